/*
 * Fills the fragment's three bound view fields from the inflated layout by id, each required to
 * exist with the matching type. unbind sets them back to null.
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

public class AllFragment_ViewBinding implements Unbinder {
  private AllFragment target;

  @UiThread
  public AllFragment_ViewBinding(AllFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails here, with the field named in the message.
    target.allFragSRL = Utils.findRequiredViewAsType(source, R.id.allFragSRL, "field 'allFragSRL'", SmartRefreshLayout.class);
    target.allFragRlv = Utils.findRequiredViewAsType(source, R.id.allFragRlv, "field 'allFragRlv'", RecyclerView.class);
    target.allFragNullOrderLayout = Utils.findRequiredViewAsType(source, R.id.allFragNullOrderLayout, "field 'allFragNullOrderLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allFragSRL = null;
    target.allFragRlv = null;
    target.allFragNullOrderLayout = null;
  }
}
