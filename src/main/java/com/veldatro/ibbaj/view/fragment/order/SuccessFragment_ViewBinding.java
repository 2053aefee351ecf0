/*
 * Wires three views of SuccessFragment's layout into its fields and releases them again. The
 * constructor looks up each id under the given root view, checks its type and stores it in the
 * fragment. unbind nulls the same fields and its own target, so a second unbind call throws
 * IllegalStateException rather than running twice.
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

public class SuccessFragment_ViewBinding implements Unbinder {
  private SuccessFragment target;

  @UiThread
  public SuccessFragment_ViewBinding(SuccessFragment target, View source) {
    this.target = target;

    target.successSRL = Utils.findRequiredViewAsType(source, R.id.successSRL, "field 'successSRL'", SmartRefreshLayout.class);
    target.successRlv = Utils.findRequiredViewAsType(source, R.id.successRlv, "field 'successRlv'", RecyclerView.class);
    target.successFragNullOrderLayout = Utils.findRequiredViewAsType(source, R.id.successFragNullOrderLayout, "field 'successFragNullOrderLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.successSRL = null;
    target.successRlv = null;
    target.successFragNullOrderLayout = null;
  }
}
