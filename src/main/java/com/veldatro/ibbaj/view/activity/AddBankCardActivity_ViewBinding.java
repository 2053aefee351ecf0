/*
 * Connects the nine view fields of AddBankCardActivity to the views with matching ids, and clears
 * them again. Each lookup goes through Butter Knife's findRequiredViewAsType, which fails at once
 * if the id is missing from the layout or the view has another type. The quoted field name appears
 * in that failure message. unbind drops the activity reference first and then nulls each field.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.view.views.edittext.ContentWithSpaceEditText;

public class AddBankCardActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until the first unbind; unbind uses null here to detect a second call.
   */
  private AddBankCardActivity target;

  @UiThread
  public AddBankCardActivity_ViewBinding(AddBankCardActivity target) {
    // Searches from the window's decor view, so the activity's content view has to be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBankCardActivity_ViewBinding(AddBankCardActivity target, View source) {
    this.target = target;

    target.addBankCardTitleBar = Utils.findRequiredViewAsType(source, R.id.addBankCardTitleBar, "field 'addBankCardTitleBar'", TitleBar.class);
    target.addBankCardName = Utils.findRequiredViewAsType(source, R.id.addBankCardName, "field 'addBankCardName'", EditText.class);
    target.addBankCardNameCode = Utils.findRequiredViewAsType(source, R.id.addBankCardNameCode, "field 'addBankCardNameCode'", EditText.class);
    // The card number view in the layout has to be a ContentWithSpaceEditText; a plain EditText
    // under this id makes the lookup fail.
    target.addBankCardCode = Utils.findRequiredViewAsType(source, R.id.addBankCardCode, "field 'addBankCardCode'", ContentWithSpaceEditText.class);
    target.addBankCardCodeInfo = Utils.findRequiredViewAsType(source, R.id.addBankCardCodeInfo, "field 'addBankCardCodeInfo'", TextView.class);
    target.addBankCardPhone = Utils.findRequiredViewAsType(source, R.id.addBankCardPhone, "field 'addBankCardPhone'", EditText.class);
    target.addBankCardPhoneGetCode = Utils.findRequiredViewAsType(source, R.id.addBankCardPhoneGetCode, "field 'addBankCardPhoneGetCode'", TextView.class);
    target.addBankCardPhoneCodeContent = Utils.findRequiredViewAsType(source, R.id.addBankCardPhoneCodeContent, "field 'addBankCardPhoneCodeContent'", EditText.class);
    target.addBankCardBtn = Utils.findRequiredViewAsType(source, R.id.addBankCardBtn, "field 'addBankCardBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBankCardActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBankCardTitleBar = null;
    target.addBankCardName = null;
    target.addBankCardNameCode = null;
    target.addBankCardCode = null;
    target.addBankCardCodeInfo = null;
    target.addBankCardPhone = null;
    target.addBankCardPhoneGetCode = null;
    target.addBankCardPhoneCodeContent = null;
    target.addBankCardBtn = null;
  }
}
