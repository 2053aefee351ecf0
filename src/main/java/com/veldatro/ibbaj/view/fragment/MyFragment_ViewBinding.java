/*
 * Copies views from an inflated layout into the view fields of a MyFragment, and later drops them
 * again. The constructor searches the given root view by id for each field, checks the view's type
 * and assigns it. Utils.findRequiredViewAsType throws if a view is missing or has the wrong type,
 * so the layout must contain all of these ids. unbind sets the target and every field back to
 * null, and it can only be called once per binding.
 */
package com.veldatro.ibbaj.view.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatro.ibbaj.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The fragment whose fields are set; it is non-null from construction until the first unbind call.
 */
public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Also used as a flag: null means the bindings are already cleared.
   */
  private MyFragment target;

  /**
   * Must run on the UI thread. source must be the root view that holds every id below. The quoted
   * field name only appears in the failure message when a lookup fails.
   */
  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // Each lookup is independent, so if one id is missing, the fields assigned before it are
    // already set when the exception escapes.
    target.myView = Utils.findRequiredViewAsType(source, R.id.myView, "field 'myView'", LinearLayout.class);
    target.myStartSetting = Utils.findRequiredViewAsType(source, R.id.myStartSetting, "field 'myStartSetting'", ImageView.class);
    // The lookup casts to CircleImageView, so a plain ImageView with this id in the layout fails
    // here rather than later.
    target.myIocn = Utils.findRequiredViewAsType(source, R.id.myIocn, "field 'myIocn'", CircleImageView.class);
    target.myName = Utils.findRequiredViewAsType(source, R.id.myName, "field 'myName'", TextView.class);
    target.mySkillRlv = Utils.findRequiredViewAsType(source, R.id.mySkillRlv, "field 'mySkillRlv'", RecyclerView.class);
    target.myTextOne = Utils.findRequiredViewAsType(source, R.id.myTextOne, "field 'myTextOne'", TextView.class);
    target.myTextTwo = Utils.findRequiredViewAsType(source, R.id.myTextTwo, "field 'myTextTwo'", TextView.class);
    target.myTextThree = Utils.findRequiredViewAsType(source, R.id.myTextThree, "field 'myTextThree'", TextView.class);
    target.myTextFour = Utils.findRequiredViewAsType(source, R.id.myTextFour, "field 'myTextFour'", TextView.class);
    target.myWalletMoney = Utils.findRequiredViewAsType(source, R.id.myWalletMoney, "field 'myWalletMoney'", TextView.class);
    target.myWalletMoneyLayout = Utils.findRequiredViewAsType(source, R.id.myWalletMoneyLayout, "field 'myWalletMoneyLayout'", LinearLayout.class);
    target.myBankCardNum = Utils.findRequiredViewAsType(source, R.id.myBankCardNum, "field 'myBankCardNum'", TextView.class);
    target.myBankCardLayout = Utils.findRequiredViewAsType(source, R.id.myBankCardLayout, "field 'myBankCardLayout'", LinearLayout.class);
    target.myStartSkillManger = Utils.findRequiredViewAsType(source, R.id.myStartSkillManger, "field 'myStartSkillManger'", TextView.class);
    target.myStartCommentary = Utils.findRequiredViewAsType(source, R.id.myStartCommentary, "field 'myStartCommentary'", TextView.class);
    target.myStartInvitationCode = Utils.findRequiredViewAsType(source, R.id.myStartInvitationCode, "field 'myStartInvitationCode'", TextView.class);
    target.myStartBankCard = Utils.findRequiredViewAsType(source, R.id.myStartBankCard, "field 'myStartBankCard'", TextView.class);
    target.myStartCompany = Utils.findRequiredViewAsType(source, R.id.myStartCompany, "field 'myStartCompany'", TextView.class);
    target.myStartCustomerService = Utils.findRequiredViewAsType(source, R.id.myStartCustomerService, "field 'myStartCustomerService'", TextView.class);
    target.myStartAboutUs = Utils.findRequiredViewAsType(source, R.id.myStartAboutUs, "field 'myStartAboutUs'", TextView.class);
    // Bound as a CheckBox, so its checked state can be read or set through this field.
    target.myWalletMoneyCheck = Utils.findRequiredViewAsType(source, R.id.myWalletMoneyCheck, "field 'myWalletMoneyCheck'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy so the fields can still be cleared after this.target is set to null.
    MyFragment target = this.target;
    // A second unbind, or one after a failed constructor left target unset, ends here instead of
    // writing to a null fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field removes the fragment's hold on the old views, so they can be collected
    // while the fragment object lives on.
    target.myView = null;
    target.myStartSetting = null;
    target.myIocn = null;
    target.myName = null;
    target.mySkillRlv = null;
    target.myTextOne = null;
    target.myTextTwo = null;
    target.myTextThree = null;
    target.myTextFour = null;
    target.myWalletMoney = null;
    target.myWalletMoneyLayout = null;
    target.myBankCardNum = null;
    target.myBankCardLayout = null;
    target.myStartSkillManger = null;
    target.myStartCommentary = null;
    target.myStartInvitationCode = null;
    target.myStartBankCard = null;
    target.myStartCompany = null;
    target.myStartCustomerService = null;
    target.myStartAboutUs = null;
    target.myWalletMoneyCheck = null;
  }
}
