/*
 * Declares the app's custom permission names as string constants, each prefixed with the app
 * package, for push messages and a push content provider, so code can refer to them without
 * retyping the strings.
 */
package com.veldatro.ibbaj;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.veldatro.ibbaj.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.veldatro.ibbaj.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.veldatro.ibbaj.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.veldatro.ibbaj.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.veldatro.ibbaj.permission.PUSH_WRITE_PROVIDER";
  }
}
