/*
 * Connects OrderDetailActivity's view fields to the views inside a source view and later clears
 * them. The one-argument constructor passes the window's decor view to the two-argument one, which
 * does all lookups. That means it must run after the activity's layout is set, or the first lookup
 * throws. The target reference is kept only so unbind can reach the same fields, and setting it to
 * null marks the binding as spent.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;

/**
 * Binds each view field of OrderDetailActivity to its view in the layout. unbind() clears those
 * fields again so the activity's views, the map among them, can be released.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards.
   */
  private OrderDetailActivity target;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // The decor view contains the whole window, so every id in the content layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    // Stored before the lookups, which assign straight into the target's fields.
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has another
    // type, so dropping or retyping one of these views fails here, at bind time.
    target.orderDetailTitleBar = Utils.findRequiredViewAsType(source, R.id.orderDetailTitleBar, "field 'orderDetailTitleBar'", TitleBar.class);
    // The header block: container, status, customer name, phone, call action and address.
    target.orderDetailView = Utils.findRequiredViewAsType(source, R.id.orderDetailView, "field 'orderDetailView'", RelativeLayout.class);
    target.orderDetailStatus = Utils.findRequiredViewAsType(source, R.id.orderDetailStatus, "field 'orderDetailStatus'", TextView.class);
    target.orderDetailName = Utils.findRequiredViewAsType(source, R.id.orderDetailName, "field 'orderDetailName'", TextView.class);
    target.orderDetailPhone = Utils.findRequiredViewAsType(source, R.id.orderDetailPhone, "field 'orderDetailPhone'", TextView.class);
    target.orderDetailCallPhone = Utils.findRequiredViewAsType(source, R.id.orderDetailCallPhone, "field 'orderDetailCallPhone'", TextView.class);
    target.orderDetailAddress = Utils.findRequiredViewAsType(source, R.id.orderDetailAddress, "field 'orderDetailAddress'", TextView.class);
    // The only field without the orderDetail prefix; its id matches the field name as written.
    target.startMapRoute = Utils.findRequiredViewAsType(source, R.id.startMapRoute, "field 'startMapRoute'", TextView.class);
    // The list of icons; it is bound as a plain RecyclerView, so its adapter and layout manager
    // are set elsewhere.
    target.orderDetailIconRlv = Utils.findRequiredViewAsType(source, R.id.orderDetailIconRlv, "field 'orderDetailIconRlv'", RecyclerView.class);
    target.orderDetailContent = Utils.findRequiredViewAsType(source, R.id.orderDetailContent, "field 'orderDetailContent'", TextView.class);
    // The map's CardView is bound before the map view itself; both are separate fields.
    target.orderDetailMapCardView = Utils.findRequiredViewAsType(source, R.id.orderDetailMapCardView, "field 'orderDetailMapCardView'", CardView.class);
    // An AMap MapView; binding only finds it and does not call any of its lifecycle methods.
    target.orderDetailMap = Utils.findRequiredViewAsType(source, R.id.orderDetailMap, "field 'orderDetailMap'", MapView.class);
    target.orderDetailTitle = Utils.findRequiredViewAsType(source, R.id.orderDetailTitle, "field 'orderDetailTitle'", TextView.class);
    // Service content and quantity rows: each RelativeLayout row is bound apart from the TextViews
    // inside it.
    target.orderDetailServerContentLayout = Utils.findRequiredViewAsType(source, R.id.orderDetailServerContentLayout, "field 'orderDetailServerContentLayout'", RelativeLayout.class);
    target.orderDetailServerContent = Utils.findRequiredViewAsType(source, R.id.orderDetailServerContent, "field 'orderDetailServerContent'", TextView.class);
    target.orderDetailServerNumLayout = Utils.findRequiredViewAsType(source, R.id.orderDetailServerNumLayout, "field 'orderDetailServerNumLayout'", RelativeLayout.class);
    target.orderDetailServerContentNum = Utils.findRequiredViewAsType(source, R.id.orderDetailServerContentNum, "field 'orderDetailServerContentNum'", TextView.class);
    target.orderDetailServerContentNumUnit = Utils.findRequiredViewAsType(source, R.id.orderDetailServerContentNumUnit, "field 'orderDetailServerContentNumUnit'", TextView.class);
    // Price rows follow the same pairing of row layout and value TextView, except
    // orderDetailReservationPrice, which has no row field of its own.
    target.orderDetailPriceLayout = Utils.findRequiredViewAsType(source, R.id.orderDetailPriceLayout, "field 'orderDetailPriceLayout'", RelativeLayout.class);
    target.orderDetailPrice = Utils.findRequiredViewAsType(source, R.id.orderDetailPrice, "field 'orderDetailPrice'", TextView.class);
    target.orderDetailCopeWithPriceLayout = Utils.findRequiredViewAsType(source, R.id.orderDetailCopeWithPriceLayout, "field 'orderDetailCopeWithPriceLayout'", RelativeLayout.class);
    target.orderDetailCopeWithPrice = Utils.findRequiredViewAsType(source, R.id.orderDetailCopeWithPrice, "field 'orderDetailCopeWithPrice'", TextView.class);
    target.orderDetailRushFeePriceLayout = Utils.findRequiredViewAsType(source, R.id.orderDetailRushFeePriceLayout, "field 'orderDetailRushFeePriceLayout'", RelativeLayout.class);
    target.orderDetailRushFeePrice = Utils.findRequiredViewAsType(source, R.id.orderDetailRushFeePrice, "field 'orderDetailRushFeePrice'", TextView.class);
    target.orderDetailReservationPrice = Utils.findRequiredViewAsType(source, R.id.orderDetailReservationPrice, "field 'orderDetailReservationPrice'", TextView.class);
    target.orderDetailFinalPriceLayout = Utils.findRequiredViewAsType(source, R.id.orderDetailFinalPriceLayout, "field 'orderDetailFinalPriceLayout'", RelativeLayout.class);
    target.orderDetailFinalPrice = Utils.findRequiredViewAsType(source, R.id.orderDetailFinalPrice, "field 'orderDetailFinalPrice'", TextView.class);
    // The hint card and its third hint text.
    target.orderDetailHintCardView = Utils.findRequiredViewAsType(source, R.id.orderDetailHintCardView, "field 'orderDetailHintCardView'", CardView.class);
    target.orderDetailHintThree = Utils.findRequiredViewAsType(source, R.id.orderDetailHintThree, "field 'orderDetailHintThree'", TextView.class);
    // The after-sale text is bound before the CardView that holds it.
    target.orderDetailAfterSaleContent = Utils.findRequiredViewAsType(source, R.id.orderDetailAfterSaleContent, "field 'orderDetailAfterSaleContent'", TextView.class);
    target.orderDetailAfterSaleContentCardView = Utils.findRequiredViewAsType(source, R.id.orderDetailAfterSaleContentCardView, "field 'orderDetailAfterSaleContentCardView'", CardView.class);
    // Order code, time, expected time and remarks, all as TextViews.
    target.orderDetailCode = Utils.findRequiredViewAsType(source, R.id.orderDetailCode, "field 'orderDetailCode'", TextView.class);
    target.orderDetailTime = Utils.findRequiredViewAsType(source, R.id.orderDetailTime, "field 'orderDetailTime'", TextView.class);
    target.orderDetailExpectationsTime = Utils.findRequiredViewAsType(source, R.id.orderDetailExpectationsTime, "field 'orderDetailExpectationsTime'", TextView.class);
    target.orderDetailRemarks = Utils.findRequiredViewAsType(source, R.id.orderDetailRemarks, "field 'orderDetailRemarks'", TextView.class);
    // The scroll view holding the detail content.
    target.orderDetailScrollView = Utils.findRequiredViewAsType(source, R.id.orderDetailScrollView, "field 'orderDetailScrollView'", ScrollView.class);
    // Three bottom bars, each a RelativeLayout with its ImageView buttons: waiting-to-take has
    // one, waiting-to-serve has one, and in-service has two.
    target.orderDetailBottomWaitTakeOrderLayout = Utils.findRequiredViewAsType(source, R.id.orderDetailBottomWaitTakeOrderLayout, "field 'orderDetailBottomWaitTakeOrderLayout'", RelativeLayout.class);
    target.orderDetailTakeOrderBtn = Utils.findRequiredViewAsType(source, R.id.orderDetailTakeOrderBtn, "field 'orderDetailTakeOrderBtn'", ImageView.class);
    target.orderDetailBottomWaitServerLayout = Utils.findRequiredViewAsType(source, R.id.orderDetailBottomWaitServerLayout, "field 'orderDetailBottomWaitServerLayout'", RelativeLayout.class);
    target.orderDetailStartServerBtn = Utils.findRequiredViewAsType(source, R.id.orderDetailStartServerBtn, "field 'orderDetailStartServerBtn'", ImageView.class);
    target.orderDetailBottomServeringLayout = Utils.findRequiredViewAsType(source, R.id.orderDetailBottomServeringLayout, "field 'orderDetailBottomServeringLayout'", RelativeLayout.class);
    target.orderDetailServerSuccessBtn = Utils.findRequiredViewAsType(source, R.id.orderDetailServerSuccessBtn, "field 'orderDetailServerSuccessBtn'", ImageView.class);
    // The last lookup; if any earlier one throws, later fields stay unassigned.
    target.orderDetailStopServerBtn = Utils.findRequiredViewAsType(source, R.id.orderDetailStopServerBtn, "field 'orderDetailStopServerBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy, so the fields can still be reached after this.target is cleared.
    OrderDetailActivity target = this.target;
    // A second unbind() call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call hits the check above at once.
    this.target = null;

    // Sets to null every field that the constructor assigned, 43 in all, in the same order.
    target.orderDetailTitleBar = null;
    target.orderDetailView = null;
    target.orderDetailStatus = null;
    target.orderDetailName = null;
    target.orderDetailPhone = null;
    target.orderDetailCallPhone = null;
    target.orderDetailAddress = null;
    target.startMapRoute = null;
    target.orderDetailIconRlv = null;
    target.orderDetailContent = null;
    target.orderDetailMapCardView = null;
    // Only the reference to the MapView is dropped here; the view itself is not paused or
    // destroyed by this method.
    target.orderDetailMap = null;
    target.orderDetailTitle = null;
    target.orderDetailServerContentLayout = null;
    target.orderDetailServerContent = null;
    target.orderDetailServerNumLayout = null;
    target.orderDetailServerContentNum = null;
    target.orderDetailServerContentNumUnit = null;
    target.orderDetailPriceLayout = null;
    target.orderDetailPrice = null;
    target.orderDetailCopeWithPriceLayout = null;
    target.orderDetailCopeWithPrice = null;
    target.orderDetailRushFeePriceLayout = null;
    target.orderDetailRushFeePrice = null;
    target.orderDetailReservationPrice = null;
    target.orderDetailFinalPriceLayout = null;
    target.orderDetailFinalPrice = null;
    target.orderDetailHintCardView = null;
    target.orderDetailHintThree = null;
    target.orderDetailAfterSaleContent = null;
    target.orderDetailAfterSaleContentCardView = null;
    target.orderDetailCode = null;
    target.orderDetailTime = null;
    target.orderDetailExpectationsTime = null;
    target.orderDetailRemarks = null;
    // The scroll view and the bottom bars are cleared last, matching the binding order.
    target.orderDetailScrollView = null;
    target.orderDetailBottomWaitTakeOrderLayout = null;
    target.orderDetailTakeOrderBtn = null;
    target.orderDetailBottomWaitServerLayout = null;
    target.orderDetailStartServerBtn = null;
    target.orderDetailBottomServeringLayout = null;
    target.orderDetailServerSuccessBtn = null;
    // After this line the activity holds no bound view references.
    target.orderDetailStopServerBtn = null;
  }
}
