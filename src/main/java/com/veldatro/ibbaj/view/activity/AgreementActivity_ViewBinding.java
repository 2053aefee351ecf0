/*
 * Connects AgreementActivity's title bar and WebView by id with Butter Knife's
 * findRequiredViewAsType, which fails on a missing id or a wrong view type; unbind nulls both.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target, View source) {
    this.target = target;

    target.agreementTitleBar = Utils.findRequiredViewAsType(source, R.id.agreementTitleBar, "field 'agreementTitleBar'", TitleBar.class);
    target.argeementWeb = Utils.findRequiredViewAsType(source, R.id.argeementWeb, "field 'argeementWeb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreementTitleBar = null;
    target.argeementWeb = null;
  }
}
