/*
 * Stand-in for the zbar QR scanner (cn.bertsir.zbar), which no registry serves.
 * Written from the app's callers only: getInstance().init(QrConfig).startScan(activity, callback).
 * There is no camera: startScan starts the stand-in scan screen cn.bertsir.zbar.QrScanActivity
 * for a result (through the activity's ActivityResultRegistry, so the app's onActivityResult is
 * not involved). When it comes back RESULT_OK with the String extra "scan_result"
 * (QrScanActivity.EXTRA_SCAN_RESULT), the callback gets that text. Under Robolectric a test host
 * answers with ShadowActivity.receiveResult(startedIntent, RESULT_OK,
 * new Intent().putExtra("scan_result", text)).
 */
package cn.bertsir.zbar;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import cn.bertsir.zbar.Qr.ScanResult;

/**
 * Starts scans.
 */
public final class QrManager {

    private static final QrManager INSTANCE = new QrManager();
    private static final AtomicInteger REQUEST_KEY = new AtomicInteger();

    private QrConfig config = new QrConfig.Builder().create();

    private QrManager() {
    }

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    /** The options of the current scan. */
    public QrConfig getConfig() {
        return config;
    }

    /**
     * Starts a scan; {@code callback} gets the text read.
     */
    public void startScan(ComponentActivity activity, final OnScanResultCallback callback) {
        final List<ActivityResultLauncher<Intent>> holder = new ArrayList<>(1);
        ActivityResultLauncher<Intent> launcher = activity.getActivityResultRegistry().register(
                "QrManager#" + REQUEST_KEY.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (!holder.isEmpty()) {
                            holder.get(0).unregister();
                        }
                        Intent data = result.getData();
                        String text = data != null ? data.getStringExtra(QrScanActivity.EXTRA_SCAN_RESULT) : null;
                        if (result.getResultCode() == Activity.RESULT_OK && text != null && callback != null) {
                            callback.onScanSuccess(new ScanResult(text));
                        }
                    }
                });
        holder.add(launcher);
        launcher.launch(new Intent(activity, QrScanActivity.class));
    }

    /**
     * Gets the text of a successful scan.
     */
    public interface OnScanResultCallback {

        void onScanSuccess(ScanResult result);
    }
}
