package com.veldatro.ibbaj.view.views.dialog.lunzige;

import android.content.Context;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Plain dialog without a title bar; the app's own dialogs (PayPasswordDialog) build their content
 * on it and hand it to their listeners.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
