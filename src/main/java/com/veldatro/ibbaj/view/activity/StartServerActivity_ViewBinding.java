/*
 * Fills StartServerActivity's view fields from its layout and later clears them. The constructor
 * looks each view up by id inside a root view and casts it to the field's type. unbind drops the
 * activity reference and nulls every field it set, so the activity no longer holds its views.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;

public class StartServerActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the bindings as cleared.
   */
  private StartServerActivity target;

  @UiThread
  public StartServerActivity_ViewBinding(StartServerActivity target) {
    // Without an explicit root, lookups search the whole window through its decor view, so this
    // must run after the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartServerActivity_ViewBinding(StartServerActivity target, View source) {
    this.target = target;

    // Each lookup throws at once, with the field name in the message, if the id is missing from
    // the layout or the view is not of the requested class. A layout change that drops or retypes
    // one of these views therefore fails here rather than later.
    target.startServerTitleBar = Utils.findRequiredViewAsType(source, R.id.startServerTitleBar, "field 'startServerTitleBar'", TitleBar.class);
    target.startServerName = Utils.findRequiredViewAsType(source, R.id.startServerName, "field 'startServerName'", TextView.class);
    target.startServerPhone = Utils.findRequiredViewAsType(source, R.id.startServerPhone, "field 'startServerPhone'", TextView.class);
    target.startServerAddress = Utils.findRequiredViewAsType(source, R.id.startServerAddress, "field 'startServerAddress'", TextView.class);
    target.startServerOrderCode = Utils.findRequiredViewAsType(source, R.id.startServerOrderCode, "field 'startServerOrderCode'", TextView.class);
    target.startServerOrderType = Utils.findRequiredViewAsType(source, R.id.startServerOrderType, "field 'startServerOrderType'", TextView.class);
    target.startServerSeleteServer = Utils.findRequiredViewAsType(source, R.id.startServerSeleteServer, "field 'startServerSeleteServer'", TextView.class);
    target.startServerServerNum = Utils.findRequiredViewAsType(source, R.id.startServerServerNum, "field 'startServerServerNum'", EditText.class);
    target.startServerServerNumUnit = Utils.findRequiredViewAsType(source, R.id.startServerServerNumUnit, "field 'startServerServerNumUnit'", TextView.class);
    target.startServerRlv = Utils.findRequiredViewAsType(source, R.id.startServerRlv, "field 'startServerRlv'", RecyclerView.class);
    target.startServerBtn = Utils.findRequiredViewAsType(source, R.id.startServerBtn, "field 'startServerBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartServerActivity target = this.target;
    // Reading and clearing the reference first makes unbind one-shot; a second call throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field bound above releases the activity's hold on the view tree.
    target.startServerTitleBar = null;
    target.startServerName = null;
    target.startServerPhone = null;
    target.startServerAddress = null;
    target.startServerOrderCode = null;
    target.startServerOrderType = null;
    target.startServerSeleteServer = null;
    target.startServerServerNum = null;
    target.startServerServerNumUnit = null;
    target.startServerRlv = null;
    target.startServerBtn = null;
  }
}
