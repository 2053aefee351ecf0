/*
 * Assigns the activity's three bound fields, the title bar, the refresh layout and the list, from
 * a view tree; the lookup fails if any id is missing or has another type. unbind sets those fields
 * back to null and may run only once.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veldatro.ibbaj.R;

public class WalletAllItemIzedActivity_ViewBinding implements Unbinder {
  private WalletAllItemIzedActivity target;

  @UiThread
  public WalletAllItemIzedActivity_ViewBinding(WalletAllItemIzedActivity target) {
    // Uses the window's decor view as the source, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletAllItemIzedActivity_ViewBinding(WalletAllItemIzedActivity target, View source) {
    this.target = target;

    target.walletAllItemIzedTitleBar = Utils.findRequiredViewAsType(source, R.id.walletAllItemIzedTitleBar, "field 'walletAllItemIzedTitleBar'", TitleBar.class);
    target.walletAllItemIzedSRL = Utils.findRequiredViewAsType(source, R.id.walletAllItemIzedSRL, "field 'walletAllItemIzedSRL'", SmartRefreshLayout.class);
    target.walletAllItemIzedRlv = Utils.findRequiredViewAsType(source, R.id.walletAllItemIzedRlv, "field 'walletAllItemIzedRlv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletAllItemIzedActivity target = this.target;
    // A second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.walletAllItemIzedTitleBar = null;
    target.walletAllItemIzedSRL = null;
    target.walletAllItemIzedRlv = null;
  }
}
