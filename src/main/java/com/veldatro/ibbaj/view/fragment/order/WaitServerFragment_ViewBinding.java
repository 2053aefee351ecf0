/*
 * Binds WaitServerFragment's refresh layout, recycler view and empty-order layout from the
 * inflated view, and clears them on unbind. The constructor looks up each id under source and
 * checks its type before writing the fragment's field. unbind nulls the same three fields and its
 * own target, so later code sees null views and a repeated unbind throws IllegalStateException.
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

public class WaitServerFragment_ViewBinding implements Unbinder {
  private WaitServerFragment target;

  @UiThread
  public WaitServerFragment_ViewBinding(WaitServerFragment target, View source) {
    this.target = target;

    target.waitServerSRL = Utils.findRequiredViewAsType(source, R.id.waitServerSRL, "field 'waitServerSRL'", SmartRefreshLayout.class);
    target.waitServerRlv = Utils.findRequiredViewAsType(source, R.id.waitServerRlv, "field 'waitServerRlv'", RecyclerView.class);
    target.waitServerFragNullOrderLayout = Utils.findRequiredViewAsType(source, R.id.waitServerFragNullOrderLayout, "field 'waitServerFragNullOrderLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitServerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waitServerSRL = null;
    target.waitServerRlv = null;
    target.waitServerFragNullOrderLayout = null;
  }
}
