/*
 * Wires ten CashOutActivity fields to views found by id. They are a title bar, an image button,
 * two text inputs, two text labels, two RecyclerViews and two LinearLayouts. Construction from the
 * activity alone searches the window's decor view. Every lookup is required, and unbind clears the
 * target and each field.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;

public class CashOutActivity_ViewBinding implements Unbinder {
  private CashOutActivity target;

  @UiThread
  public CashOutActivity_ViewBinding(CashOutActivity target) {
    // Looking up from the decor view covers the whole window, so all ten ids must be present in
    // the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashOutActivity_ViewBinding(CashOutActivity target, View source) {
    this.target = target;

    // Each call finds the view, checks it against the given class and assigns it. The quoted field
    // name is what appears in the failure message when the id is absent or the view has another
    // type.
    target.cashOutTitleBar = Utils.findRequiredViewAsType(source, R.id.cashOutTitleBar, "field 'cashOutTitleBar'", TitleBar.class);
    target.cashOutBtn = Utils.findRequiredViewAsType(source, R.id.cashOutBtn, "field 'cashOutBtn'", ImageView.class);
    target.cashOutPriceEd = Utils.findRequiredViewAsType(source, R.id.cashOutPriceEd, "field 'cashOutPriceEd'", EditText.class);
    target.cashOutMaxPrice = Utils.findRequiredViewAsType(source, R.id.cashOutMaxPrice, "field 'cashOutMaxPrice'", TextView.class);
    target.cashOutZFBName = Utils.findRequiredViewAsType(source, R.id.cashOutZFBName, "field 'cashOutZFBName'", EditText.class);
    target.cashOutAllPrice = Utils.findRequiredViewAsType(source, R.id.cashOutAllPrice, "field 'cashOutAllPrice'", TextView.class);
    target.cashOutTypeRlv = Utils.findRequiredViewAsType(source, R.id.cashOutTypeRlv, "field 'cashOutTypeRlv'", RecyclerView.class);
    target.cashOutZFBLayout = Utils.findRequiredViewAsType(source, R.id.cashOutZFBLayout, "field 'cashOutZFBLayout'", LinearLayout.class);
    target.cashOutBankCardRlv = Utils.findRequiredViewAsType(source, R.id.cashOutBankCardRlv, "field 'cashOutBankCardRlv'", RecyclerView.class);
    target.cashOutBankCardLayout = Utils.findRequiredViewAsType(source, R.id.cashOutBankCardLayout, "field 'cashOutBankCardLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashOutActivity target = this.target;
    // After a successful unbind the target is null, so a repeated call stops here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the same order they were assigned, which drops the activity's
    // references to all ten views.
    target.cashOutTitleBar = null;
    target.cashOutBtn = null;
    target.cashOutPriceEd = null;
    target.cashOutMaxPrice = null;
    target.cashOutZFBName = null;
    target.cashOutAllPrice = null;
    target.cashOutTypeRlv = null;
    target.cashOutZFBLayout = null;
    target.cashOutBankCardRlv = null;
    target.cashOutBankCardLayout = null;
  }
}
