/*
 * Stand-in for the zbar QR scanner (cn.bertsir.zbar), which no registry serves: the scan screen.
 * There is no camera, so the screen asks for the code's text instead: the title bar of the
 * QrConfig (if shown), the description (if shown), a text field and a confirm button. Confirm
 * finishes with RESULT_OK and the String extra EXTRA_SCAN_RESULT ("scan_result"); back cancels.
 * Manifest: <activity android:name="cn.bertsir.zbar.QrScanActivity" />
 */
package cn.bertsir.zbar;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the text of a code, in place of a camera scan.
 */
public class QrScanActivity extends Activity {

    /** Result extra (String): the text read. */
    public static final String EXTRA_SCAN_RESULT = "scan_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QrConfig config = QrManager.getInstance().getConfig();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        if (config.isShowTitle()) {
            TextView title = new TextView(this);
            title.setText(config.getTitleText());
            title.setTextSize(18);
            title.setGravity(Gravity.CENTER);
            title.setPadding(pad, pad, pad, pad);
            title.setBackgroundColor(color(config.getTitleBackgroundColor()));
            title.setTextColor(color(config.getTitleTextColor()));
            root.addView(title, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (config.isShowDes() && !TextUtils.isEmpty(config.getDesText())) {
            TextView des = new TextView(this);
            des.setText(config.getDesText());
            des.setGravity(Gravity.CENTER);
            des.setPadding(pad, pad, pad, 0);
            root.addView(des, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final EditText input = new EditText(this);
        input.setHint("相机不可用，请输入二维码内容");
        input.setSingleLine(true);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.setMargins(pad, pad, pad, 0);
        root.addView(input, inputParams);

        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_RESULT, text));
                finish();
            }
        });
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmParams.setMargins(pad, pad, pad, pad);
        root.addView(confirm, confirmParams);

        setContentView(root);
    }

    /**
     * {@code value} as a colour: the colour resource it names, or the value itself.
     */
    private int color(int value) {
        if ((value >>> 24) == 0 || (value >>> 24) > 0x7F) {
            // Not in the range of resource ids: a colour value.
            return value;
        }
        try {
            return getResources().getColor(value, getTheme());
        } catch (Resources.NotFoundException e) {
            return value;
        }
    }
}
