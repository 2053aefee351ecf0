/*
 * Finds OrderFragment's title bar, tab layout and frame layout by id under the given root view and
 * assigns them to its fields, failing if any is missing or has the wrong type. unbind sets the
 * three fields and the stored target to null. A second call to unbind throws.
 */
package com.veldatro.ibbaj.view.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  @UiThread
  public OrderFragment_ViewBinding(OrderFragment target, View source) {
    this.target = target;

    target.orderFragTitleBar = Utils.findRequiredViewAsType(source, R.id.orderFragTitleBar, "field 'orderFragTitleBar'", TitleBar.class);
    target.orderTabLayout = Utils.findRequiredViewAsType(source, R.id.orderTabLayout, "field 'orderTabLayout'", TabLayout.class);
    target.orderFL = Utils.findRequiredViewAsType(source, R.id.orderFL, "field 'orderFL'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    // The target being null means unbind has already run, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call is rejected by the check above.
    this.target = null;

    target.orderFragTitleBar = null;
    target.orderTabLayout = null;
    target.orderFL = null;
  }
}
