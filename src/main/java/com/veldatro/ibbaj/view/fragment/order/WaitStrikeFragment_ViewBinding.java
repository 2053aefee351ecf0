/*
 * Links the three bound view fields of WaitStrikeFragment to the views with matching ids in the
 * given root view; unbind sets them back to null.
 */
package com.veldatro.ibbaj.view.fragment.order;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veldatro.ibbaj.R;

public class WaitStrikeFragment_ViewBinding implements Unbinder {
  private WaitStrikeFragment target;

  @UiThread
  public WaitStrikeFragment_ViewBinding(WaitStrikeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in its message.
    target.waitStrikeSRL = Utils.findRequiredViewAsType(source, R.id.waitStrikeSRL, "field 'waitStrikeSRL'", SmartRefreshLayout.class);
    target.waitStrikeRlv = Utils.findRequiredViewAsType(source, R.id.waitStrikeRlv, "field 'waitStrikeRlv'", RecyclerView.class);
    target.waitStrikeFragNullOrderLayout = Utils.findRequiredViewAsType(source, R.id.waitStrikeFragNullOrderLayout, "field 'waitStrikeFragNullOrderLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitStrikeFragment target = this.target;
    // A second unbind finds target null and throws, because the reference is cleared before the
    // fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waitStrikeSRL = null;
    target.waitStrikeRlv = null;
    target.waitStrikeFragNullOrderLayout = null;
  }
}
