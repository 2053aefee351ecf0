/*
 * Binds RegisterActivity's ten @BindView fields: each view is looked up by id under a root view
 * and cast to the field's declared type. unbind() later sets all of those fields back to null. By
 * default the root is the activity window's decor view, so views anywhere in the layout are found.
 * One instance binds one activity, and unbinding clears its reference so a second unbind fails.
 */
package com.veldatro.ibbaj.view.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatro.ibbaj.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the window's decor view as the root, so the lookup covers the whole content set by
        // the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws when the id is missing or the view has
        // another type, and the quoted field name appears in that error.
        target.rIphone = Utils.findRequiredViewAsType(source, R.id.rIphone, "field 'rIphone'", EditText.class);
        target.rCodeGet = Utils.findRequiredViewAsType(source, R.id.rCodeGet, "field 'rCodeGet'", TextView.class);
        target.rCode = Utils.findRequiredViewAsType(source, R.id.rCode, "field 'rCode'", EditText.class);
        target.rPassword = Utils.findRequiredViewAsType(source, R.id.rPassword, "field 'rPassword'", EditText.class);
        target.rYaoQingMa = Utils.findRequiredViewAsType(source, R.id.rYaoQingMa, "field 'rYaoQingMa'", EditText.class);
        target.registerBtn = Utils.findRequiredViewAsType(source, R.id.registerBtn, "field 'registerBtn'", ImageView.class);
        target.registerCheck = Utils.findRequiredViewAsType(source, R.id.register_check, "field 'registerCheck'", CheckBox.class);
        target.tongyiCheck = Utils.findRequiredViewAsType(source, R.id.tongyiCheck, "field 'tongyiCheck'", CheckBox.class);
        target.rCodeGetLayout = Utils.findRequiredViewAsType(source, R.id.rCodeGetLayout, "field 'rCodeGetLayout'", LinearLayout.class);
        target.startBBAJAgreement = Utils.findRequiredViewAsType(source, R.id.startBBAJAgreement, "field 'startBBAJAgreement'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind() throws IllegalStateException instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields, so this binding no longer holds on to
        // the activity.
        this.target = null;

        target.rIphone = null;
        target.rCodeGet = null;
        target.rCode = null;
        target.rPassword = null;
        target.rYaoQingMa = null;
        target.registerBtn = null;
        target.registerCheck = null;
        target.tongyiCheck = null;
        target.rCodeGetLayout = null;
        target.startBBAJAgreement = null;
    }
}
