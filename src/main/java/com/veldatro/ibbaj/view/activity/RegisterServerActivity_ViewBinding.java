/*
 * Binds the six annotated view fields of RegisterServerActivity to views looked up by id, and sets
 * them back to null on unbind. The one-argument constructor searches the activity's decor view.
 * findRequiredViewAsType throws if a view is missing or has the wrong type.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;

public class RegisterServerActivity_ViewBinding implements Unbinder {
  private RegisterServerActivity target;

  @UiThread
  public RegisterServerActivity_ViewBinding(RegisterServerActivity target) {
    // Uses the whole window's decor view as the root of the search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterServerActivity_ViewBinding(RegisterServerActivity target, View source) {
    this.target = target;

    // Each description string is used in the error message when its view cannot be found or cast.
    target.registerServerTitleBar = Utils.findRequiredViewAsType(source, R.id.registerServerTitleBar, "field 'registerServerTitleBar'", TitleBar.class);
    target.registerServerSeleteSkill = Utils.findRequiredViewAsType(source, R.id.registerServerSeleteSkill, "field 'registerServerSeleteSkill'", TextView.class);
    target.registerServerSeleteSkillNameRlv = Utils.findRequiredViewAsType(source, R.id.registerServerSeleteSkillNameRlv, "field 'registerServerSeleteSkillNameRlv'", RecyclerView.class);
    target.registerServerZFB = Utils.findRequiredViewAsType(source, R.id.registerServerZFB, "field 'registerServerZFB'", EditText.class);
    target.registerServerSeleteSkillStrt = Utils.findRequiredViewAsType(source, R.id.registerServerSeleteSkillStrt, "field 'registerServerSeleteSkillStrt'", LinearLayout.class);
    target.registerServerNextBtn = Utils.findRequiredViewAsType(source, R.id.registerServerNextBtn, "field 'registerServerNextBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterServerActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerServerTitleBar = null;
    target.registerServerSeleteSkill = null;
    target.registerServerSeleteSkillNameRlv = null;
    target.registerServerZFB = null;
    target.registerServerSeleteSkillStrt = null;
    target.registerServerNextBtn = null;
  }
}
