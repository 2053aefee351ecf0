package com.veldatro.ibbaj;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.veldatro.ibbaj.api.Api;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host under Robolectric: starts the stand-in backend and points the app at it, launches
 * the app from its manifest's launcher with the permissions granted, and plays steps on the front
 * window (an open dialog, else the front activity), printing what happens. README lists the steps.
 */
public class Host {
    public final Backend backend;
    public final Application app;
    private final PrintStream out;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private int toastsSeen;
    private File photo;
    private String scan;

    public Host(PrintStream out) throws Exception {
        this.out = out;
        backend = new Backend();
        backend.start();
        Api.BASE_URL = backend.url() + "app/";
        Api.BASE_RELEASE_IMG_URL = backend.url() + "file/";
        Api.AT_PAY_URL = backend.url() + "app/";
        app = RuntimeEnvironment.getApplication();
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        out.println("backend at " + backend.url() + ", app " + app.getClass().getSimpleName());
    }

    /** Launches the app as its launcher icon does. */
    public void launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            close(stack.get(i));
        }
        stack.clear();
        backend.stop();
    }

    /** Plays the steps of a file, one a line; blank lines and lines starting with # are skipped. */
    public void run(List<String> lines) {
        for (String line : lines) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                step(line.trim());
            }
        }
    }

    public void step(String line) {
        out.println("> " + line);
        String[] a = line.split("\\s+", 2);
        String rest = a.length > 1 ? a[1] : "";
        switch (a[0]) {
            case "tap":
                click(find(rest));
                break;
            case "tapText":
                click(findText(rest));
                break;
            case "type": {
                String[] p = rest.split("\\s+", 2);
                View v = find(p[0]);
                if (!(v instanceof EditText)) {
                    throw new IllegalStateException("not an EditText: " + p[0]);
                }
                ((EditText) v).setText(p.length > 1 ? p[1].replace("$CODE", String.valueOf(backend.lastCode())) : "");
                break;
            }
            case "item":
                item(rest.split("\\s+"));
                break;
            case "back":
                back();
                break;
            case "wait":
                settle();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                break;
            case "show":
                show();
                break;
            case "shot":
                shot(new File(rest));
                break;
            case "photo":
                photo = new File(rest);
                break;
            case "scan":
                scan = rest;
                break;
            case "location":
                location(rest.split("\\s+"));
                break;
            case "push":
            case "pushOpen": {
                String[] p = a[0].equals("push") ? rest.split("\\s+", 3) : new String[]{"", "", rest};
                Intent i = new Intent(a[0].equals("push") ? cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED
                        : cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED);
                i.setPackage(app.getPackageName());
                i.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_TITLE, p[0]);
                i.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_CONTENT, p.length > 1 ? p[1] : "");
                i.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRAS, p.length > 2 ? p[2] : "{}");
                app.sendBroadcast(i);
                break;
            }
            case "broadcast":
                app.sendBroadcast(new Intent(rest));
                break;
            case "restart":
                for (int i = stack.size() - 1; i >= 0; i--) {
                    close(stack.get(i));
                }
                stack.clear();
                launch();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        settle();
        // a user takes about a second a step
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /** Lets the main looper, the screens it opens and the pending HTTP calls settle. */
    public void settle() {
        for (int round = 0; round < 400; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = pump();
            if (!moved && backend.quietFor(150) && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Starts what the app asked to start and closes what it finished; true when anything moved. */
    private boolean pump() {
        boolean moved = false;
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            moved = true;
            int code = -1;
            Activity requester = front();
            if (requester != null) {
                ShadowActivity.IntentForResult r = shadowOf(requester).peekNextStartedActivityForResult();
                if (r != null && r.intent == i) {
                    shadowOf(requester).getNextStartedActivityForResult();
                    code = r.requestCode;
                }
            }
            if (!answer(requester, i, code)) {
                start(i, code);
            }
        }
        for (int k = stack.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> c = stack.get(k);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                moved = true;
                stack.remove(k);
                int code = requestCodes.remove(k);
                close(c);
                out.println("  closed " + c.get().getClass().getSimpleName());
                if (k == stack.size() && !stack.isEmpty()) {
                    ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                    if (code >= 0) {
                        ShadowActivity s = shadowOf(c.get());
                        shadowOf(top.get()).receiveResult(c.get().getIntent(), s.getResultCode(), s.getResultIntent());
                    }
                    top.restart().start().resume().visible();
                }
            }
        }
        return moved;
    }

    /** Camera, gallery, QR scan and outside apps: what a device or the user answers. */
    private boolean answer(Activity requester, Intent i, int code) {
        String action = i.getAction() == null ? "" : i.getAction();
        if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) || action.equals(Intent.ACTION_GET_CONTENT)
                || action.equals(Intent.ACTION_PICK)) {
            Intent data = new Intent();
            int result = Activity.RESULT_CANCELED;
            if (photo != null) {
                try {
                    String target = i.getStringExtra("com.luck.picture.lib.OUTPUT_PATH");
                    if (target != null) {
                        Files.copy(photo.toPath(), new File(target).toPath(),
                                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    } else {
                        data.setData(Uri.fromFile(photo.getAbsoluteFile()));
                    }
                    result = Activity.RESULT_OK;
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                photo = null;
            }
            out.println("  " + (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) ? "camera" : "gallery")
                    + (result == Activity.RESULT_OK ? " gives the photo" : " cancelled"));
            shadowOf(requester).receiveResult(i, result, data);
            return true;
        }
        String cls = i.getComponent() == null ? null : i.getComponent().getClassName();
        if (cls != null && cls.equals(cn.bertsir.zbar.QrScanActivity.class.getName())) {
            Intent data = new Intent().putExtra(cn.bertsir.zbar.QrScanActivity.EXTRA_SCAN_RESULT, scan);
            out.println("  scanner reads " + scan);
            shadowOf(requester).receiveResult(i, scan == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            scan = null;
            return true;
        }
        if (cls == null || !cls.startsWith(app.getPackageName()) && !isActivity(cls)) {
            out.println("  outside app: " + i.toUri(0));
            return true;
        }
        return false;
    }

    private static boolean isActivity(String cls) {
        try {
            return Activity.class.isAssignableFrom(Class.forName(cls));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent i, int code) {
        if ((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) {
                c.get().finish();
            }
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity top = front();
        if (top != null && !top.isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, i);
        stack.add(c);
        requestCodes.add(code);
        out.println("  opened " + cls.getSimpleName());
        c.setup();
    }

    private static void close(ActivityController<? extends Activity> c) {
        if (!c.get().isDestroyed()) {
            try {
                c.pause();
            } catch (RuntimeException ignored) {
                // already paused
            }
            try {
                c.stop();
            } catch (RuntimeException ignored) {
                // already stopped
            }
            c.destroy();
        }
    }

    private List<Dialog> dialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                open.add(d);
            }
        }
        return open;
    }

    /** The front window's root view: the newest open dialog, else the front activity. */
    public View root() {
        List<Dialog> open = dialogs();
        if (!open.isEmpty()) {
            return open.get(open.size() - 1).getWindow().getDecorView();
        }
        if (front() == null) {
            throw new IllegalStateException("no window is open");
        }
        return front().getWindow().getDecorView();
    }

    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View v = id == 0 ? null : first(root(), id, null);
        if (v == null) {
            throw new IllegalStateException("no such view: " + idName);
        }
        return v;
    }

    private View findText(String text) {
        View v = first(root(), 0, text);
        if (v == null) {
            throw new IllegalStateException("no view shows: " + text);
        }
        return v;
    }

    private static View first(View v, int id, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (id != 0 && v.getId() == id
                || text != null && v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), id, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private void click(View v) {
        View c = v;
        while (!c.isClickable() && c.getParent() instanceof View) {
            c = (View) c.getParent();
        }
        (c.isClickable() ? c : v).performClick();
    }

    private void item(String[] p) {
        View v = find(p[0]);
        if (!(v instanceof RecyclerView)) {
            throw new IllegalStateException("not a list: " + p[0]);
        }
        RecyclerView rv = (RecyclerView) v;
        int n = Integer.parseInt(p[1]);
        if (rv.getAdapter() == null || n >= rv.getAdapter().getItemCount()) {
            throw new IllegalStateException("no row " + n + " in " + p[0]);
        }
        rv.scrollToPosition(n);
        layout(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
        if (h == null) {
            throw new IllegalStateException("row " + n + " of " + p[0] + " is not shown");
        }
        View target = h.itemView;
        if (p.length > 2) {
            int id = app.getResources().getIdentifier(p[2], "id", app.getPackageName());
            target = id == 0 ? null : first(h.itemView, id, null);
            if (target == null) {
                throw new IllegalStateException("no " + p[2] + " in row " + n);
            }
        }
        click(target);
    }

    private void layout(View v) {
        View r = v.getRootView();
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void back() {
        List<Dialog> open = dialogs();
        if (!open.isEmpty()) {
            open.get(open.size() - 1).onBackPressed();
        } else if (front() != null) {
            front().onBackPressed();
        }
    }

    /** Prints the front activity, its visible views with ids or texts, open dialogs and new toasts. */
    public String show() {
        StringBuilder b = new StringBuilder();
        b.append("screen ").append(front() == null ? "(none)" : front().getClass().getSimpleName()).append('\n');
        for (Dialog d : dialogs()) {
            b.append("dialog ").append(d.getClass().getSimpleName()).append('\n');
        }
        dump(root(), b);
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            b.append("toast ").append(toastText(toasts.get(i))).append('\n');
        }
        toastsSeen = toasts.size();
        out.print(b);
        return b.toString();
    }

    private void dump(View v, StringBuilder b) {
        if (!v.isShown()) {
            return;
        }
        String name = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? app.getResources().getResourceEntryName(v.getId()) : null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : null;
        if (name != null || text != null && !text.isEmpty()) {
            b.append("  ").append(name == null ? "-" : name);
            if (text != null) {
                b.append(": \"").append(text).append('"');
            }
            if (v instanceof CompoundButton) {
                b.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            }
            b.append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    private static String toastText(Toast t) {
        if (t.getView() == null) {
            return String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(shadowOf(t), "text"));
        }
        StringBuilder b = new StringBuilder();
        List<View> views = new ArrayList<>(Collections.singletonList(t.getView()));
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v instanceof TextView) {
                b.append(((TextView) v).getText());
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return b.toString();
    }

    private void shot(File file) {
        View r = root();
        int w = r.getWidth() > 0 ? r.getWidth() : 1080;
        int h = r.getHeight() > 0 ? r.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        r.draw(new Canvas(bitmap));
        try (OutputStream o = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        out.println("  saved " + file);
    }

    /** `location LAT LON [CITY DISTRICT]`: the device's fix, with the place it lies in as its extras. */
    private void location(String[] p) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(Double.parseDouble(p[0]));
        l.setLongitude(Double.parseDouble(p[1]));
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        if (p.length > 3) {
            android.os.Bundle place = new android.os.Bundle();
            place.putString("city", p[2]);
            place.putString("district", p[3]);
            l.setExtras(place);
        }
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        for (String provider : Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            Location copy = new Location(l);
            copy.setProvider(provider);
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).setLastKnownLocation(provider, copy);
        }
    }
}
