/*
 * Fills the five view fields of WalletActivity with ButterKnife from a root view and clears them
 * again on unbind. Each lookup is required and checked for its type, so a missing or wrongly typed
 * view fails at bind time and names the field.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    // With no root view given, the activity window's decor view is searched, which covers the
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    // Each call fails if the ID is not found or if the view is not of the given class; the quoted
    // text names the field in that error.
    target.walletTitleBar = Utils.findRequiredViewAsType(source, R.id.walletTitleBar, "field 'walletTitleBar'", TitleBar.class);
    target.walletMoney = Utils.findRequiredViewAsType(source, R.id.walletMoney, "field 'walletMoney'", TextView.class);
    target.walletCashOutBtn = Utils.findRequiredViewAsType(source, R.id.walletCashOutBtn, "field 'walletCashOutBtn'", ImageView.class);
    target.startWalletAllItemIzed = Utils.findRequiredViewAsType(source, R.id.startWalletAllItemIzed, "field 'startWalletAllItemIzed'", TextView.class);
    target.walletItemIzedRlv = Utils.findRequiredViewAsType(source, R.id.walletItemIzedRlv, "field 'walletItemIzedRlv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.walletTitleBar = null;
    target.walletMoney = null;
    target.walletCashOutBtn = null;
    target.startWalletAllItemIzed = null;
    target.walletItemIzedRlv = null;
  }
}
