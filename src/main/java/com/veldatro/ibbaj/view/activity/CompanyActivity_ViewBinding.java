/*
 * Connects CompanyActivity's seven view fields to views in a layout tree and clears them again.
 * The one-argument constructor uses the activity's window decor view as the root. The two-argument
 * constructor looks up each id in source and assigns it, and ButterKnife's findRequiredViewAsType
 * fails when a view is absent or of a different type. unbind nulls every field and the stored
 * target, so bindings can be cleared only once.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;

public class CompanyActivity_ViewBinding implements Unbinder {
  private CompanyActivity target;

  @UiThread
  public CompanyActivity_ViewBinding(CompanyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyActivity_ViewBinding(CompanyActivity target, View source) {
    this.target = target;

    target.companyTitleBar = Utils.findRequiredViewAsType(source, R.id.companyTitleBar, "field 'companyTitleBar'", TitleBar.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.companyName, "field 'companyName'", TextView.class);
    target.companyType = Utils.findRequiredViewAsType(source, R.id.companyType, "field 'companyType'", TextView.class);
    target.companyAddress = Utils.findRequiredViewAsType(source, R.id.companyAddress, "field 'companyAddress'", TextView.class);
    target.outCompanyBtn = Utils.findRequiredViewAsType(source, R.id.outCompanyBtn, "field 'outCompanyBtn'", ImageView.class);
    target.companyLayout = Utils.findRequiredViewAsType(source, R.id.companyLayout, "field 'companyLayout'", RelativeLayout.class);
    target.nullCompanyLayout = Utils.findRequiredViewAsType(source, R.id.nullCompanyLayout, "field 'nullCompanyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyActivity target = this.target;
    // Because target is nulled below, a second unbind call reaches this check and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyTitleBar = null;
    target.companyName = null;
    target.companyType = null;
    target.companyAddress = null;
    target.outCompanyBtn = null;
    target.companyLayout = null;
    target.nullCompanyLayout = null;
  }
}
