/*
 * Connects UserInfoActivity's fields to its views and later disconnects them. The constructors
 * look up the title bar, avatar image, name label and save button by id under a source view. The
 * one-argument constructor uses the window's decor view as that source. Each view is checked
 * against its expected class and stored in the matching activity field. unbind nulls those four
 * fields and forgets the activity, so a second unbind throws.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // The decor view covers the whole window, so any view set through setContentView is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view class fails immediately at bind time, naming the field in the
    // error message.
    target.userInfoTitleBar = Utils.findRequiredViewAsType(source, R.id.userInfoTitleBar, "field 'userInfoTitleBar'", TitleBar.class);
    target.userInfoImage = Utils.findRequiredViewAsType(source, R.id.userInfoImage, "field 'userInfoImage'", CircleImageView.class);
    target.userInfoName = Utils.findRequiredViewAsType(source, R.id.userInfoName, "field 'userInfoName'", TextView.class);
    target.userInfoBtn = Utils.findRequiredViewAsType(source, R.id.userInfoBtn, "field 'userInfoBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // The target is cleared before the fields, so a repeated call is detected even if nulling
    // fails partway.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userInfoTitleBar = null;
    target.userInfoImage = null;
    target.userInfoName = null;
    target.userInfoBtn = null;
  }
}
