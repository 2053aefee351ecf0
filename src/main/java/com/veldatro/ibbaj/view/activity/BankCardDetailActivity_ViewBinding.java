/*
 * Fills and clears the single title-bar field of BankCardDetailActivity. Construction resolves the
 * bar from the window's decor view, or from a given root, and fails if the id is missing or not a
 * TitleBar. unbind nulls the field and forgets the target.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;

public class BankCardDetailActivity_ViewBinding implements Unbinder {
  private BankCardDetailActivity target;

  @UiThread
  public BankCardDetailActivity_ViewBinding(BankCardDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankCardDetailActivity_ViewBinding(BankCardDetailActivity target, View source) {
    this.target = target;

    target.bankCardDetaiTitleBar = Utils.findRequiredViewAsType(source, R.id.bankCardDetaiTitleBar, "field 'bankCardDetaiTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardDetailActivity target = this.target;
    // Calling unbind twice throws IllegalStateException, since the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankCardDetaiTitleBar = null;
  }
}
