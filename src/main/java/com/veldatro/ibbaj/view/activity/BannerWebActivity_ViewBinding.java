/*
 * Binds BannerWebActivity's title bar and WebView fields by id, using either the window's decor
 * view or a given root view. Each lookup must find a view of the right type. unbind nulls both
 * fields.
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

public class BannerWebActivity_ViewBinding implements Unbinder {
  private BannerWebActivity target;

  @UiThread
  public BannerWebActivity_ViewBinding(BannerWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BannerWebActivity_ViewBinding(BannerWebActivity target, View source) {
    this.target = target;

    target.homeBannerTitleBar = Utils.findRequiredViewAsType(source, R.id.homeBannerTitleBar, "field 'homeBannerTitleBar'", TitleBar.class);
    target.homeBannerWeb = Utils.findRequiredViewAsType(source, R.id.homeBannerWeb, "field 'homeBannerWeb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerWebActivity target = this.target;
    // Guards against a double unbind: target is set to null only after this check, so any later
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeBannerTitleBar = null;
    target.homeBannerWeb = null;
  }
}
