/*
 * Stand-in for Sophix hot-fix (com.taobao.sophix), which no registry serves.
 * Names the real application class; put it on a class nested in the SophixApplication subclass
 * (or on that subclass itself).
 */
package com.taobao.sophix;

import android.app.Application;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The application class SophixApplication creates and runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SophixEntry {

    Class<? extends Application> value();
}
