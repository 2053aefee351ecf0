/*
 * Connects AddSkillActivity's title bar, RecyclerView and save ImageView by id with Butter Knife's
 * findRequiredViewAsType, which fails on a missing id or a wrong view type; unbind nulls them
 * again.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;

public class AddSkillActivity_ViewBinding implements Unbinder {
  private AddSkillActivity target;

  @UiThread
  public AddSkillActivity_ViewBinding(AddSkillActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSkillActivity_ViewBinding(AddSkillActivity target, View source) {
    this.target = target;

    target.addSkillTitleBar = Utils.findRequiredViewAsType(source, R.id.addSkillTitleBar, "field 'addSkillTitleBar'", TitleBar.class);
    target.addSkillRlv = Utils.findRequiredViewAsType(source, R.id.addSkillRlv, "field 'addSkillRlv'", RecyclerView.class);
    target.addSkillSava = Utils.findRequiredViewAsType(source, R.id.addSkillSava, "field 'addSkillSava'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSkillActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addSkillTitleBar = null;
    target.addSkillRlv = null;
    target.addSkillSava = null;
  }
}
