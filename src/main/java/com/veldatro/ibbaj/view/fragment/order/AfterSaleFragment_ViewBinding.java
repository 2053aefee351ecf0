/*
 * Fills AfterSaleFragment's three bound view fields from an inflated view and clears them again
 * when the views are released. It follows the ButterKnife binder form.
 */
package com.veldatro.ibbaj.view.fragment.order;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veldatro.ibbaj.R;

public class AfterSaleFragment_ViewBinding implements Unbinder {
    private AfterSaleFragment target;

    @UiThread
    public AfterSaleFragment_ViewBinding(AfterSaleFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has a
        // different type.
        target.afterSaleSRL = Utils.findRequiredViewAsType(source, R.id.afterSaleSRL, "field 'afterSaleSRL'", SmartRefreshLayout.class);
        target.afterSaleRlv = Utils.findRequiredViewAsType(source, R.id.afterSaleRlv, "field 'afterSaleRlv'", RecyclerView.class);
        target.afterSaleFragNullOrderLayout = Utils.findRequiredViewAsType(source, R.id.afterSaleFragNullOrderLayout, "field 'afterSaleFragNullOrderLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AfterSaleFragment target = this.target;
        // target is nulled on the first call, so a second unbind fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are set to null so that it stops holding the released views.
        target.afterSaleSRL = null;
        target.afterSaleRlv = null;
        target.afterSaleFragNullOrderLayout = null;
    }
}
