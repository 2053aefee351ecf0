/*
 * Wires ServerIngFragment's three bound fields to views in an inflated layout. The constructor
 * finds each id in source with findRequiredViewAsType, checks it against the field's type, and
 * passes the field name for its error message. unbind sets the fields back to null and drops the
 * target, so it may run only once: a second call finds target null and throws
 * IllegalStateException.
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

public class ServerIngFragment_ViewBinding implements Unbinder {
  private ServerIngFragment target;

  @UiThread
  public ServerIngFragment_ViewBinding(ServerIngFragment target, View source) {
    this.target = target;

    target.serveringSRL = Utils.findRequiredViewAsType(source, R.id.serveringSRL, "field 'serveringSRL'", SmartRefreshLayout.class);
    target.serveringRlv = Utils.findRequiredViewAsType(source, R.id.serveringRlv, "field 'serveringRlv'", RecyclerView.class);
    target.serveringFragNullOrderLayout = Utils.findRequiredViewAsType(source, R.id.serveringFragNullOrderLayout, "field 'serveringFragNullOrderLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerIngFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serveringSRL = null;
    target.serveringRlv = null;
    target.serveringFragNullOrderLayout = null;
  }
}
