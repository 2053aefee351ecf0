/*
 * Butter Knife binding that fills the seven @BindView fields of UpdatePassWordActivity from a view
 * tree and sets them back to null on unbind.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;

public class UpdatePassWordActivity_ViewBinding implements Unbinder {
  private UpdatePassWordActivity target;

  @UiThread
  public UpdatePassWordActivity_ViewBinding(UpdatePassWordActivity target) {
    // With no root given, it searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePassWordActivity_ViewBinding(UpdatePassWordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.updataPwdTitleBar = Utils.findRequiredViewAsType(source, R.id.updataPassTitleBar, "field 'updataPwdTitleBar'", TitleBar.class);
    target.updataUserPassBtn = Utils.findRequiredViewAsType(source, R.id.updataUserPassBtn, "field 'updataUserPassBtn'", ImageView.class);
    target.updataUserPassPhone = Utils.findRequiredViewAsType(source, R.id.updataUserPassPhone, "field 'updataUserPassPhone'", EditText.class);
    target.updataUserPassCode = Utils.findRequiredViewAsType(source, R.id.updataUserPassCode, "field 'updataUserPassCode'", EditText.class);
    target.updataUserPassGetCode = Utils.findRequiredViewAsType(source, R.id.updataUserPassGetCode, "field 'updataUserPassGetCode'", TextView.class);
    target.updataUserPassNewPass = Utils.findRequiredViewAsType(source, R.id.updataUserPassNewPass, "field 'updataUserPassNewPass'", EditText.class);
    target.updataPwdCheck = Utils.findRequiredViewAsType(source, R.id.updataPwdCheck, "field 'updataPwdCheck'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePassWordActivity target = this.target;
    // target is cleared before the fields, so a second unbind call finds null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updataPwdTitleBar = null;
    target.updataUserPassBtn = null;
    target.updataUserPassPhone = null;
    target.updataUserPassCode = null;
    target.updataUserPassGetCode = null;
    target.updataUserPassNewPass = null;
    target.updataPwdCheck = null;
  }
}
