/*
 * Binds the activity's four view fields to views found by ID, and clears them on unbind. The
 * one-argument constructor searches the window's decor view, while the two-argument one searches
 * any given root. Every lookup is required, so a missing ID or a wrong view type fails at binding
 * time. unbind may run only once per binding.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veldatro.ibbaj.R;

public class OrderMessageRemindListActivity_ViewBinding implements Unbinder {
  private OrderMessageRemindListActivity target;

  @UiThread
  public OrderMessageRemindListActivity_ViewBinding(OrderMessageRemindListActivity target) {
    // The decor view is the root of the whole window, so all four IDs are searched across the
    // activity's full layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderMessageRemindListActivity_ViewBinding(OrderMessageRemindListActivity target,
      View source) {
    this.target = target;

    // The field name in the message identifies which binding failed when the view is absent or of
    // another type.
    target.orderMessageRemindListTitleBar = Utils.findRequiredViewAsType(source, R.id.orderMessageRemindListTitleBar, "field 'orderMessageRemindListTitleBar'", TitleBar.class);
    target.orderMessageRemindListSRL = Utils.findRequiredViewAsType(source, R.id.orderMessageRemindListSRL, "field 'orderMessageRemindListSRL'", SmartRefreshLayout.class);
    target.orderMessageRemindListRlv = Utils.findRequiredViewAsType(source, R.id.orderMessageRemindListRlv, "field 'orderMessageRemindListRlv'", RecyclerView.class);
    target.orderMessageRemindListNullOrderLayout = Utils.findRequiredViewAsType(source, R.id.orderMessageRemindListNullOrderLayout, "field 'orderMessageRemindListNullOrderLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderMessageRemindListActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.orderMessageRemindListTitleBar = null;
    target.orderMessageRemindListSRL = null;
    target.orderMessageRemindListRlv = null;
    target.orderMessageRemindListNullOrderLayout = null;
  }
}
