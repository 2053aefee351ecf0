/*
 * Connects the order-success screen's fields to the views of its layout and later releases them,
 * through the Butter Knife Unbinder contract. The two-argument constructor looks up each view id
 * under a root view and writes the result straight into the activity's package-visible fields. The
 * one-argument constructor supplies the window's decor view as that root. unbind reverses the work
 * by nulling the same fields and dropping the activity reference, so it may run only once per
 * binding and only after construction.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;

public class ServerSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; it becomes null after unbind, which is how a
   * second unbind call is detected.
   */
  private ServerSuccessActivity target;

  /**
   * Uses the whole window as the search root, so the activity's content view must already be set
   * before this runs or the lookups fail.
   */
  @UiThread
  public ServerSuccessActivity_ViewBinding(ServerSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are found under source rather than under the activity itself, so any view group holding
   * these ids will do; it runs on the UI thread because it touches the view tree.
   */
  @UiThread
  public ServerSuccessActivity_ViewBinding(ServerSuccessActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view is
    // not the requested class, and names the field from the quoted description; one failing lookup
    // stops the binding of every field after it.
    target.serverSuccessTitleBar = Utils.findRequiredViewAsType(source, R.id.serverSuccessTitleBar, "field 'serverSuccessTitleBar'", TitleBar.class);
    target.serverSuccessName = Utils.findRequiredViewAsType(source, R.id.serverSuccessName, "field 'serverSuccessName'", TextView.class);
    target.serverSuccessPhone = Utils.findRequiredViewAsType(source, R.id.serverSuccessPhone, "field 'serverSuccessPhone'", TextView.class);
    target.serverSuccessAddress = Utils.findRequiredViewAsType(source, R.id.serverSuccessAddress, "field 'serverSuccessAddress'", TextView.class);
    target.serverSuccessOrderCode = Utils.findRequiredViewAsType(source, R.id.serverSuccessOrderCode, "field 'serverSuccessOrderCode'", TextView.class);
    target.serverSuccessOrderType = Utils.findRequiredViewAsType(source, R.id.serverSuccessOrderType, "field 'serverSuccessOrderType'", TextView.class);
    target.serverSuccessPrice = Utils.findRequiredViewAsType(source, R.id.serverSuccessPrice, "field 'serverSuccessPrice'", TextView.class);
    target.serverSuccessRushFeePrice = Utils.findRequiredViewAsType(source, R.id.serverSuccessRushFeePrice, "field 'serverSuccessRushFeePrice'", TextView.class);
    target.serverSuccessServerInfo = Utils.findRequiredViewAsType(source, R.id.serverSuccessServerInfo, "field 'serverSuccessServerInfo'", TextView.class);
    target.serverSuccessUpdatePriceText = Utils.findRequiredViewAsType(source, R.id.serverSuccessUpdatePriceText, "field 'serverSuccessUpdatePriceText'", TextView.class);
    target.serverSuccessCopeWithPrice = Utils.findRequiredViewAsType(source, R.id.serverSuccessCopeWithPrice, "field 'serverSuccessCopeWithPrice'", TextView.class);
    target.serverSuccessTotalPrice = Utils.findRequiredViewAsType(source, R.id.serverSuccessTotalPrice, "field 'serverSuccessTotalPrice'", TextView.class);
    target.serverSuccessServerInfoNum = Utils.findRequiredViewAsType(source, R.id.serverSuccessServerInfoNum, "field 'serverSuccessServerInfoNum'", TextView.class);
    target.serverSuccessServerInfoNumUnit = Utils.findRequiredViewAsType(source, R.id.serverSuccessServerInfoNumUnit, "field 'serverSuccessServerInfoNumUnit'", TextView.class);
    // The editable price field is the only EditText bound here; the other text fields are plain
    // TextViews, so swapping its tag in the layout needs the matching class here.
    target.serverSuccessUpdatePrice = Utils.findRequiredViewAsType(source, R.id.serverSuccessUpdatePrice, "field 'serverSuccessUpdatePrice'", EditText.class);
    target.serverSuccessRlv = Utils.findRequiredViewAsType(source, R.id.serverSuccessRlv, "field 'serverSuccessRlv'", RecyclerView.class);
    target.serverSuccessBtn = Utils.findRequiredViewAsType(source, R.id.serverSuccessBtn, "field 'serverSuccessBtn'", ImageView.class);
    target.serverSuccessReservationPrice = Utils.findRequiredViewAsType(source, R.id.serverSuccessReservationPrice, "field 'serverSuccessReservationPrice'", TextView.class);
    target.serverSuccessUpdatePriceLayout = Utils.findRequiredViewAsType(source, R.id.serverSuccessUpdatePriceLayout, "field 'serverSuccessUpdatePriceLayout'", LinearLayout.class);
    // Layout containers are bound with their concrete classes, so changing the layout tag for
    // either id to another container type makes this lookup throw.
    target.serverSuccessRushFeePriceLayout = Utils.findRequiredViewAsType(source, R.id.serverSuccessRushFeePriceLayout, "field 'serverSuccessRushFeePriceLayout'", RelativeLayout.class);
    target.serverSuccessUpdatePriceSure = Utils.findRequiredViewAsType(source, R.id.serverSuccessUpdatePriceSure, "field 'serverSuccessUpdatePriceSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerSuccessActivity target = this.target;
    // A second call finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops holding the activity no matter how the
    // nulling below goes.
    this.target = null;

    // Nulling the fields lets the old view tree be released while the activity object itself may
    // live on.
    target.serverSuccessTitleBar = null;
    target.serverSuccessName = null;
    target.serverSuccessPhone = null;
    target.serverSuccessAddress = null;
    target.serverSuccessOrderCode = null;
    target.serverSuccessOrderType = null;
    target.serverSuccessPrice = null;
    target.serverSuccessRushFeePrice = null;
    target.serverSuccessServerInfo = null;
    target.serverSuccessUpdatePriceText = null;
    target.serverSuccessCopeWithPrice = null;
    target.serverSuccessTotalPrice = null;
    target.serverSuccessServerInfoNum = null;
    target.serverSuccessServerInfoNumUnit = null;
    target.serverSuccessUpdatePrice = null;
    target.serverSuccessRlv = null;
    target.serverSuccessBtn = null;
    target.serverSuccessReservationPrice = null;
    target.serverSuccessUpdatePriceLayout = null;
    target.serverSuccessRushFeePriceLayout = null;
    target.serverSuccessUpdatePriceSure = null;
  }
}
