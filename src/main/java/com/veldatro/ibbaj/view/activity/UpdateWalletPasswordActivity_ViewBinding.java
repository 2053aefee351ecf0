/*
 * Connects the update-wallet-password screen's fields to its views and later disconnects them. The
 * two-argument constructor finds seven views by id under a source view, checks each against its
 * expected class, and stores them in the activity's fields. The one-argument constructor uses the
 * activity's window decor view as that source. unbind nulls every field and forgets the activity,
 * so the binding is used once: bind, then unbind.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.view.views.view.InputPassView;

public class UpdateWalletPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; null after unbind, which is how a second unbind is detected.
   */
  private UpdateWalletPasswordActivity target;

  @UiThread
  public UpdateWalletPasswordActivity_ViewBinding(UpdateWalletPasswordActivity target) {
    // Searching from the decor view covers the whole window, so every id below must exist in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateWalletPasswordActivity_ViewBinding(UpdateWalletPasswordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when an id is missing or has the wrong class; the
    // quoted field name appears in that failure message.
    target.updateWalletPasswordTitleBar = Utils.findRequiredViewAsType(source, R.id.updateWalletPasswordTitleBar, "field 'updateWalletPasswordTitleBar'", TitleBar.class);
    target.updateWalletPasswordView = Utils.findRequiredViewAsType(source, R.id.updateWalletPasswordView, "field 'updateWalletPasswordView'", InputPassView.class);
    target.updateWalletPasswordViewTwice = Utils.findRequiredViewAsType(source, R.id.updateWalletPasswordViewTwice, "field 'updateWalletPasswordViewTwice'", InputPassView.class);
    target.updateWalletPasswordBtn = Utils.findRequiredViewAsType(source, R.id.updateWalletPasswordBtn, "field 'updateWalletPasswordBtn'", ImageView.class);
    target.updateWalletPasswordPhone = Utils.findRequiredViewAsType(source, R.id.updateWalletPasswordPhone, "field 'updateWalletPasswordPhone'", EditText.class);
    target.updateWalletPasswordCode = Utils.findRequiredViewAsType(source, R.id.updateWalletPasswordCode, "field 'updateWalletPasswordCode'", EditText.class);
    target.updateWalletPasswordGetCode = Utils.findRequiredViewAsType(source, R.id.updateWalletPasswordGetCode, "field 'updateWalletPasswordGetCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateWalletPasswordActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once the screen is torn
    // down.
    target.updateWalletPasswordTitleBar = null;
    target.updateWalletPasswordView = null;
    target.updateWalletPasswordViewTwice = null;
    target.updateWalletPasswordBtn = null;
    target.updateWalletPasswordPhone = null;
    target.updateWalletPasswordCode = null;
    target.updateWalletPasswordGetCode = null;
  }
}
