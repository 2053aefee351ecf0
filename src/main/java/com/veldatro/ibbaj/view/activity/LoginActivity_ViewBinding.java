/*
 * Copies each view found by id in a source view into a field of LoginActivity, and clears those
 * fields again on unbind. The one-argument constructor searches the activity's whole window. The
 * two-argument constructor fills all twenty-one fields in one pass, and each lookup fails at once
 * if its id is absent or the view has another type. unbind nulls the same fields and then refuses
 * any further call, so one binding is cleared at most once.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatro.ibbaj.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so every id in the content layout can be
    // reached; the layout has to be set before this runs or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found or the view is not of the given class; the quoted
    // text names the field in that error message.
    target.iphoneLogin = Utils.findRequiredViewAsType(source, R.id.iphone_login, "field 'iphoneLogin'", RelativeLayout.class);
    target.namePwdLogin = Utils.findRequiredViewAsType(source, R.id.namePwd_login, "field 'namePwdLogin'", RelativeLayout.class);
    target.iphoneLogin_Btn = Utils.findRequiredViewAsType(source, R.id.iphone_login_btn, "field 'iphoneLogin_Btn'", TextView.class);
    target.namePwdLogin_Btn = Utils.findRequiredViewAsType(source, R.id.namePwd_login_btn, "field 'namePwdLogin_Btn'", TextView.class);
    target.namePwdloginBtn = Utils.findRequiredViewAsType(source, R.id.namePwdloginBtn, "field 'namePwdloginBtn'", ImageView.class);
    target.iphoneloginBtn = Utils.findRequiredViewAsType(source, R.id.iphoneloginBtn, "field 'iphoneloginBtn'", ImageView.class);
    target.iphoneCode = Utils.findRequiredViewAsType(source, R.id.iphoneCode, "field 'iphoneCode'", TextView.class);
    target.iphoneEd = Utils.findRequiredViewAsType(source, R.id.iphoneEd, "field 'iphoneEd'", EditText.class);
    target.iphoneCodeEd = Utils.findRequiredViewAsType(source, R.id.iphoneCodeEd, "field 'iphoneCodeEd'", EditText.class);
    target.nameEd = Utils.findRequiredViewAsType(source, R.id.nameEd, "field 'nameEd'", EditText.class);
    target.passwordEd = Utils.findRequiredViewAsType(source, R.id.passwordEd, "field 'passwordEd'", EditText.class);
    target.loginCheck = Utils.findRequiredViewAsType(source, R.id.login_check, "field 'loginCheck'", CheckBox.class);
    target.loginStartRegister = Utils.findRequiredViewAsType(source, R.id.loginStartRegister, "field 'loginStartRegister'", ImageView.class);
    target.iphoneCodeLayout = Utils.findRequiredViewAsType(source, R.id.iphoneCodeLayout, "field 'iphoneCodeLayout'", RelativeLayout.class);
    target.phoneTextLayout = Utils.findRequiredViewAsType(source, R.id.phoneTextLayout, "field 'phoneTextLayout'", RelativeLayout.class);
    target.codeTextLayout = Utils.findRequiredViewAsType(source, R.id.codeTextLayout, "field 'codeTextLayout'", RelativeLayout.class);
    target.nameTextLayout = Utils.findRequiredViewAsType(source, R.id.nameTextLayout, "field 'nameTextLayout'", RelativeLayout.class);
    target.passTextLayout = Utils.findRequiredViewAsType(source, R.id.passTextLayout, "field 'passTextLayout'", RelativeLayout.class);
    target.wangJiPass = Utils.findRequiredViewAsType(source, R.id.wangJiPass, "field 'wangJiPass'", TextView.class);
    target.loginAgerrmentCheck = Utils.findRequiredViewAsType(source, R.id.loginAgerrmentCheck, "field 'loginAgerrmentCheck'", CheckBox.class);
    target.loginAgerrmentHint = Utils.findRequiredViewAsType(source, R.id.loginAgerrmentHint, "field 'loginAgerrmentHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local first so it can be cleared before the views are released; a
    // second call then sees null and throws.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected with the window even if the activity
    // object stays alive.
    target.iphoneLogin = null;
    target.namePwdLogin = null;
    target.iphoneLogin_Btn = null;
    target.namePwdLogin_Btn = null;
    target.namePwdloginBtn = null;
    target.iphoneloginBtn = null;
    target.iphoneCode = null;
    target.iphoneEd = null;
    target.iphoneCodeEd = null;
    target.nameEd = null;
    target.passwordEd = null;
    target.loginCheck = null;
    target.loginStartRegister = null;
    target.iphoneCodeLayout = null;
    target.phoneTextLayout = null;
    target.codeTextLayout = null;
    target.nameTextLayout = null;
    target.passTextLayout = null;
    target.wangJiPass = null;
    target.loginAgerrmentCheck = null;
    target.loginAgerrmentHint = null;
  }
}
