/*
 * Fills the eleven view fields of StopServerActivity: the title bar, the three reason rows and
 * their check boxes, the free-text reason area, the photo grid and the submit button. Each field
 * is found by id inside a root view and cast to its declared type. unbind reverses this once by
 * dropping the activity reference and nulling the same fields.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;

public class StopServerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here is how a repeated unbind is detected.
   */
  private StopServerActivity target;

  @UiThread
  public StopServerActivity_ViewBinding(StopServerActivity target) {
    // Defaults the lookup root to the window's decor view, which only contains these views once
    // the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StopServerActivity_ViewBinding(StopServerActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes this lookup throw with the field name in the
    // message. The layout and these field types must therefore stay in step.
    target.stopServerTitleBar = Utils.findRequiredViewAsType(source, R.id.stopServerTitleBar, "field 'stopServerTitleBar'", TitleBar.class);
    target.stopServerXzOneTextLayout = Utils.findRequiredViewAsType(source, R.id.stopServerXzOneTextLayout, "field 'stopServerXzOneTextLayout'", RelativeLayout.class);
    target.stopServerXzOne = Utils.findRequiredViewAsType(source, R.id.stopServerXzOne, "field 'stopServerXzOne'", CheckBox.class);
    target.stopServerXzTwoTextLayout = Utils.findRequiredViewAsType(source, R.id.stopServerXzTwoTextLayout, "field 'stopServerXzTwoTextLayout'", RelativeLayout.class);
    target.stopServerXzTwo = Utils.findRequiredViewAsType(source, R.id.stopServerXzTwo, "field 'stopServerXzTwo'", CheckBox.class);
    target.stopServerXzOtherTextLayout = Utils.findRequiredViewAsType(source, R.id.stopServerXzOtherTextLayout, "field 'stopServerXzOtherTextLayout'", RelativeLayout.class);
    target.stopServerXzOther = Utils.findRequiredViewAsType(source, R.id.stopServerXzOther, "field 'stopServerXzOther'", CheckBox.class);
    target.stopServerOtherContentLayout = Utils.findRequiredViewAsType(source, R.id.stopServerOtherContentLayout, "field 'stopServerOtherContentLayout'", LinearLayout.class);
    target.stopServerOtherContent = Utils.findRequiredViewAsType(source, R.id.stopServerOtherContent, "field 'stopServerOtherContent'", EditText.class);
    target.stopServerRlv = Utils.findRequiredViewAsType(source, R.id.stopServerRlv, "field 'stopServerRlv'", RecyclerView.class);
    target.stopServerBtn = Utils.findRequiredViewAsType(source, R.id.stopServerBtn, "field 'stopServerBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StopServerActivity target = this.target;
    // Clearing the reference before the fields makes unbind one-shot; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled, so the activity no longer references its
    // views.
    target.stopServerTitleBar = null;
    target.stopServerXzOneTextLayout = null;
    target.stopServerXzOne = null;
    target.stopServerXzTwoTextLayout = null;
    target.stopServerXzTwo = null;
    target.stopServerXzOtherTextLayout = null;
    target.stopServerXzOther = null;
    target.stopServerOtherContentLayout = null;
    target.stopServerOtherContent = null;
    target.stopServerRlv = null;
    target.stopServerBtn = null;
  }
}
