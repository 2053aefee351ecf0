/*
 * Binds SetWalletPasswordActivity's title bar, both password inputs, the confirmation row and the
 * submit button from the layout, and clears them again in unbind. The listeners in initViewClick
 * dereference these fields, so binding has to happen before they are attached.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.view.views.view.InputPassView;

public class SetWalletPasswordActivity_ViewBinding implements Unbinder {
  private SetWalletPasswordActivity target;

  @UiThread
  public SetWalletPasswordActivity_ViewBinding(SetWalletPasswordActivity target) {
    // Searches the window's decor view, so the content view must already be attached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetWalletPasswordActivity_ViewBinding(SetWalletPasswordActivity target, View source) {
    this.target = target;

    target.setWalletPasswordTitleBar = Utils.findRequiredViewAsType(source, R.id.setWalletPasswordTitleBar, "field 'setWalletPasswordTitleBar'", TitleBar.class);
    // Both password ids must be InputPassView instances in the layout, or the lookup throws.
    target.setWalletPasswordView = Utils.findRequiredViewAsType(source, R.id.setWalletPasswordView, "field 'setWalletPasswordView'", InputPassView.class);
    target.setWalletPasswordViewTwice = Utils.findRequiredViewAsType(source, R.id.setWalletPasswordViewTwice, "field 'setWalletPasswordViewTwice'", InputPassView.class);
    target.setWalletPasswordViewTwiceLayout = Utils.findRequiredViewAsType(source, R.id.setWalletPasswordViewTwiceLayout, "field 'setWalletPasswordViewTwiceLayout'", LinearLayout.class);
    target.setWalletPasswordBtn = Utils.findRequiredViewAsType(source, R.id.setWalletPasswordBtn, "field 'setWalletPasswordBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetWalletPasswordActivity target = this.target;
    // Throws on a second call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setWalletPasswordTitleBar = null;
    target.setWalletPasswordView = null;
    target.setWalletPasswordViewTwice = null;
    target.setWalletPasswordViewTwiceLayout = null;
    target.setWalletPasswordBtn = null;
  }
}
