/*
 * Stand-in for com.lxj.xpopup.XPopup of the XPopup library (not served by any registry): the
 * builder that sets up a popup before it is shown.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Entry point of the popups.
 */
public class XPopup {

    private XPopup() {
    }

    /**
     * Sets how a popup may be closed, then hands it back ready to show().
     */
    public static class Builder {

        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
        }

        /**
         * Whether the back key closes the popup (default true).
         */
        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            this.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        /**
         * Whether a touch outside the popup closes it (default true).
         */
        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /**
         * The app's own popup, with these settings.
         */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.applyDismissRules(dismissOnBackPressed, dismissOnTouchOutside);
            return popupView;
        }
    }
}
