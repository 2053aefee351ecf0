/*
 * Connects InvitationCodeActivity's five view fields to views in a layout tree and clears them
 * again. The one-argument constructor roots the lookup at the activity's window decor view. The
 * two-argument constructor resolves each id in source through ButterKnife's
 * findRequiredViewAsType, which fails when a view is missing or of another type. unbind nulls each
 * field and the stored target, so clearing is allowed only once.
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

public class InvitationCodeActivity_ViewBinding implements Unbinder {
  private InvitationCodeActivity target;

  @UiThread
  public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target, View source) {
    this.target = target;

    target.invitationCodeTitleBar = Utils.findRequiredViewAsType(source, R.id.invitationCodeTitleBar, "field 'invitationCodeTitleBar'", TitleBar.class);
    target.invitationCodeText = Utils.findRequiredViewAsType(source, R.id.invitationCodeText, "field 'invitationCodeText'", TextView.class);
    target.invitationCodeCopy = Utils.findRequiredViewAsType(source, R.id.invitationCodeCopy, "field 'invitationCodeCopy'", TextView.class);
    target.invitationCodeEd = Utils.findRequiredViewAsType(source, R.id.invitationCodeEd, "field 'invitationCodeEd'", EditText.class);
    target.invitationCodeBtn = Utils.findRequiredViewAsType(source, R.id.invitationCodeBtn, "field 'invitationCodeBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationCodeActivity target = this.target;
    // After the first unbind, target is null, so any further call throws here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.invitationCodeTitleBar = null;
    target.invitationCodeText = null;
    target.invitationCodeCopy = null;
    target.invitationCodeEd = null;
    target.invitationCodeBtn = null;
  }
}
