/*
 * Binds views from a home fragment's layout to fields of the HomeFragment, and later clears them.
 * The constructor looks up each view by id inside the given source view, checks its type, and
 * stores it in the matching field of the target. unbind sets those same fields back to null and
 * drops the target, so it works only once per binding. The constructor must run on the UI thread
 * once the layout holding every listed id has been inflated.
 */
package com.veldatro.ibbaj.view.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veldatro.ibbaj.R;
import com.stx.xhb.androidx.XBanner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were already cleared.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup is independent, so the order has no effect, but a field added here also needs a
    // matching null assignment in unbind.
    target.homeView = Utils.findRequiredViewAsType(source, R.id.homeView, "field 'homeView'", LinearLayout.class);
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.homeBanner, "field 'homeBanner'", XBanner.class);
    target.homeThisAddress = Utils.findRequiredViewAsType(source, R.id.homeThisAddress, "field 'homeThisAddress'", TextView.class);
    target.homeOrderRemindNum = Utils.findRequiredViewAsType(source, R.id.homeOrderRemindNum, "field 'homeOrderRemindNum'", TextView.class);
    target.homeStartSetting = Utils.findRequiredViewAsType(source, R.id.homeStartSetting, "field 'homeStartSetting'", ImageView.class);
    target.homeStartOrderRemindList = Utils.findRequiredViewAsType(source, R.id.homeStartOrderRemindList, "field 'homeStartOrderRemindList'", ImageView.class);
    target.homeSRL = Utils.findRequiredViewAsType(source, R.id.homeSRL, "field 'homeSRL'", SmartRefreshLayout.class);
    target.homeWaitServerNum = Utils.findRequiredViewAsType(source, R.id.homeWaitServerNum, "field 'homeWaitServerNum'", TextView.class);
    target.homeServeringNum = Utils.findRequiredViewAsType(source, R.id.homeServeringNum, "field 'homeServeringNum'", TextView.class);
    target.homeAfterSaleNum = Utils.findRequiredViewAsType(source, R.id.homeAfterSaleNum, "field 'homeAfterSaleNum'", TextView.class);
    target.homeOrderTilerLayout = Utils.findRequiredViewAsType(source, R.id.homeOrderTilerLayout, "field 'homeOrderTilerLayout'", RelativeLayout.class);
    target.homeOrderTilerStartAll = Utils.findRequiredViewAsType(source, R.id.homeOrderTilerStartAll, "field 'homeOrderTilerStartAll'", LinearLayout.class);
    target.homeMyNoOrderLayout = Utils.findRequiredViewAsType(source, R.id.homeMyNoOrderLayout, "field 'homeMyNoOrderLayout'", LinearLayout.class);
    target.homeStartJieDan = Utils.findRequiredViewAsType(source, R.id.homeStartJieDan, "field 'homeStartJieDan'", CheckBox.class);
    target.homeMyOrderRlv = Utils.findRequiredViewAsType(source, R.id.homeMyOrderRlv, "field 'homeMyOrderRlv'", RecyclerView.class);
    target.homeStartServiceLayout = Utils.findRequiredViewAsType(source, R.id.homeStartServiceLayout, "field 'homeStartServiceLayout'", LinearLayout.class);
    target.homeStartOrderRemindListLayout = Utils.findRequiredViewAsType(source, R.id.homeStartOrderRemindListLayout, "field 'homeStartOrderRemindListLayout'", RelativeLayout.class);
    target.homeOrderNumCardView = Utils.findRequiredViewAsType(source, R.id.homeOrderNumCardView, "field 'homeOrderNumCardView'", CardView.class);
  }

  /**
   * Throws IllegalStateException on a second call because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call to unbind reaches the check above and
    // fails.
    this.target = null;

    // Nulling each field means the fragment no longer holds its views, which can then be collected
    // while the fragment object stays alive.
    target.homeView = null;
    target.homeBanner = null;
    target.homeThisAddress = null;
    target.homeOrderRemindNum = null;
    target.homeStartSetting = null;
    target.homeStartOrderRemindList = null;
    target.homeSRL = null;
    target.homeWaitServerNum = null;
    target.homeServeringNum = null;
    target.homeAfterSaleNum = null;
    target.homeOrderTilerLayout = null;
    target.homeOrderTilerStartAll = null;
    target.homeMyNoOrderLayout = null;
    target.homeStartJieDan = null;
    target.homeMyOrderRlv = null;
    target.homeStartServiceLayout = null;
    target.homeStartOrderRemindListLayout = null;
    // This list has to stay in step with the assignments in the constructor, or stale views stay
    // referenced.
    target.homeOrderNumCardView = null;
  }
}
