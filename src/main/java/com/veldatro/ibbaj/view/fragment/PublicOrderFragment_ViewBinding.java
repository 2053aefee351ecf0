/*
 * Binds the fragment's four annotated view fields. The constructor finds each view in the given
 * root by id and assigns it, stopping with an error if a view is missing or of the wrong type.
 * unbind nulls those fields again and may run only once per binding.
 */
package com.veldatro.ibbaj.view.fragment;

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

public class PublicOrderFragment_ViewBinding implements Unbinder {
  private PublicOrderFragment target;

  @UiThread
  public PublicOrderFragment_ViewBinding(PublicOrderFragment target, View source) {
    this.target = target;

    target.publicOrderFragTitleBar = Utils.findRequiredViewAsType(source, R.id.publicOrderFragTitleBar, "field 'publicOrderFragTitleBar'", TitleBar.class);
    target.publicOrderFragSRL = Utils.findRequiredViewAsType(source, R.id.publicOrderFragSRL, "field 'publicOrderFragSRL'", SmartRefreshLayout.class);
    target.publicOrderFragRlv = Utils.findRequiredViewAsType(source, R.id.publicOrderFragRlv, "field 'publicOrderFragRlv'", RecyclerView.class);
    target.publicOrderFragNullOrderLayout = Utils.findRequiredViewAsType(source, R.id.publicOrderFragNullOrderLayout, "field 'publicOrderFragNullOrderLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicOrderFragment target = this.target;
    // target is nulled below, so a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicOrderFragTitleBar = null;
    target.publicOrderFragSRL = null;
    target.publicOrderFragRlv = null;
    target.publicOrderFragNullOrderLayout = null;
  }
}
