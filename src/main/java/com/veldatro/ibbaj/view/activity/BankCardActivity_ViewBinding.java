/*
 * Connects BankCardActivity's title bar, refresh layout and RecyclerView fields to the views with
 * matching ids, and clears them again on unbind. The one-argument constructor searches from the
 * window's decor view. Each lookup is required, so a missing or mistyped view fails with a message
 * naming the field.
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

public class BankCardActivity_ViewBinding implements Unbinder {
  private BankCardActivity target;

  @UiThread
  public BankCardActivity_ViewBinding(BankCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankCardActivity_ViewBinding(BankCardActivity target, View source) {
    this.target = target;

    target.bankCardTitleBar = Utils.findRequiredViewAsType(source, R.id.bankCardTitleBar, "field 'bankCardTitleBar'", TitleBar.class);
    target.bankCardSRL = Utils.findRequiredViewAsType(source, R.id.bankCardSRL, "field 'bankCardSRL'", SmartRefreshLayout.class);
    target.bankCardRlv = Utils.findRequiredViewAsType(source, R.id.bankCardRlv, "field 'bankCardRlv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankCardTitleBar = null;
    target.bankCardSRL = null;
    target.bankCardRlv = null;
  }
}
