/*
 * Binds the title bar and list view of the skill management screen into its activity fields by id,
 * and nulls both fields on unbind.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;

public class SkillMangerActivity_ViewBinding implements Unbinder {
  private SkillMangerActivity target;

  @UiThread
  public SkillMangerActivity_ViewBinding(SkillMangerActivity target) {
    // With the decor view as source, the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SkillMangerActivity_ViewBinding(SkillMangerActivity target, View source) {
    this.target = target;

    target.skillMangerTitleBar = Utils.findRequiredViewAsType(source, R.id.skillMangerTitleBar, "field 'skillMangerTitleBar'", TitleBar.class);
    target.skillMangerRlv = Utils.findRequiredViewAsType(source, R.id.skillMangerRlv, "field 'skillMangerRlv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillMangerActivity target = this.target;
    // Because target is cleared before the views are released, a second unbind finds it null and
    // throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skillMangerTitleBar = null;
    target.skillMangerRlv = null;
  }
}
