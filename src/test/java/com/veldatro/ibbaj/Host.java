/*
 * Runs the app under Robolectric as a device would, playing one text step at a time and printing
 * what follows so that tests can check the output. The constructor starts the Backend, points the
 * app's URLs and HTTP clients at it, resets library statics and grants the manifest's permissions.
 * Activities live in stack, with the request code of each start at the same index in requestCodes;
 * pump opens what the app started, answers camera, gallery, scanner and outside intents itself,
 * and removes finished screens, passing results down. settle repeats the looper and pump until
 * nothing moves and no HTTP call runs, and every step ends with it around one second of looper
 * time.
 */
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
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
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
    /**
     * Open activities, oldest first, with the front one last; requestCodes holds at the same index
     * the request code a screen was started with, or -1.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /**
     * How many toasts show has already printed, so each show prints only newer ones.
     */
    private int toastsSeen;
    /**
     * One-shot answers set by the photo and scan steps and cleared by answer once used.
     */
    private File photo;
    private String scan;

    public Host(PrintStream out) throws Exception {
        this.out = out;
        // Retrofit hands its callbacks to the main thread, as on a device, only when it sees Android's VM
        okhttp3.internal.platform.Platform.get();
        // OkHttp's platform is initialised before the swap, so it is chosen under the real VM
        // name; the name is changed only while retrofit2.Platform loads and is restored even if
        // loading fails.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        backend = new Backend();
        backend.start();
        // The URLs change before newClients drops the singletons, so the rebuilt clients use the
        // backend's address.
        Api.BASE_URL = backend.url() + "app/";
        Api.BASE_RELEASE_IMG_URL = backend.url() + "file/";
        Api.AT_PAY_URL = backend.url() + "app/";
        newClients();
        app = RuntimeEnvironment.getApplication();
        // blankj's Utils and SPUtils keep a former test's application and stored data in statics
        com.blankj.utilcode.util.Utils.init(app);
        try {
            // Clearing SPUtils' map of instances makes the next getInstance open preferences in
            // the current application.
            java.lang.reflect.Field f = com.blankj.utilcode.util.SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            // Grants every permission the manifest requests; a test that needs a refusal denies
            // one afterwards.
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        out.println("backend at " + backend.url() + ", app " + app.getClass().getSimpleName());
    }

    private static final Class<?>[] RETROFITS = {com.veldatro.ibbaj.net.RetrofitUtils.class,
            com.veldatro.ibbaj.net.RetrofitUtilsPublic.class, com.veldatro.ibbaj.net.RetrofitUtilsService2.class};

    /**
     * The Retrofit singletons read Api.BASE_URL once, when first built, and live as long as the
     * test JVM: drops them so that the next call builds them on the current URL.
     */
    public static void newClients() {
        for (Class<?> c : RETROFITS) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField("mInstance");
                f.setAccessible(true);
                // Clears the static field; a missing field fails at once with
                // IllegalStateException.
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Launches the app as its launcher icon does. */
    public void launch() {
        // -1 marks a start that asked for no result.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
    }

    public void stop() {
        closeAll();
        backend.stop();
    }

    /** Closes every open screen, newest first, with the request codes kept beside them. */
    private void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            close(stack.get(i));
        }
        stack.clear();
        requestCodes.clear();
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
        // The first word picks the command, and rest is everything after the first run of
        // whitespace, or empty: "type nameEd 1380" gives rest "nameEd 1380".
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap":
                click(find(rest));
                break;
            case "tapText":
                tapText(rest);
                break;
            case "type": {
                String[] p = rest.split("\\s+", 2);
                View v = find(p[0]);
                if (!(v instanceof EditText)) {
                    throw new IllegalStateException("not an EditText: " + p[0]);
                }
                String text = p.length > 1 ? p[1] : "";
                // $CODE is replaced with the backend's last issued code; with none issued the step
                // fails instead of typing "null".
                if (text.contains("$CODE") && backend.lastCode() == null) {
                    throw new IllegalStateException("no SMS code was issued");
                }
                ((EditText) v).setText(text.replace("$CODE", String.valueOf(backend.lastCode())));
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
                // Three more seconds of looper time after the settle; with the second every step
                // adds, a wait moves timers on by four seconds.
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
                // push takes TITLE CONTENT EXTRAS, split at most three ways so the extras may hold
                // spaces; pushOpen uses its whole rest as extras, with an empty title and content.
                String[] p = words[0].equals("push") ? rest.split("\\s+", 3) : new String[]{"", "", rest};
                Intent i = new Intent(words[0].equals("push") ? cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED
                        : cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED);
                i.setPackage(app.getPackageName());
                i.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_TITLE, p[0]);
                i.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_CONTENT, p.length > 1 ? p[1] : "");
                i.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRAS, p.length > 2 ? p[2] : "{}");
                app.sendBroadcast(i);
                break;
            }
            case "broadcast": {
                String[] p = rest.split("\\s+", 2);
                Intent i = new Intent(p[0]);
                try {
                    // Each value of the JSON object becomes a string extra; text that is not a
                    // JSON object fails the step.
                    org.json.JSONObject extras = new org.json.JSONObject(p.length > 1 ? p[1] : "{}");
                    for (java.util.Iterator<String> k = extras.keys(); k.hasNext(); ) {
                        String key = k.next();
                        i.putExtra(key, extras.get(key).toString());
                    }
                } catch (org.json.JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                app.sendBroadcast(i);
                break;
            }
            case "refresh":
            case "more": {
                com.scwang.smart.refresh.layout.api.RefreshLayout r = (com.scwang.smart.refresh.layout.api.RefreshLayout) find(rest);
                // autoRefresh and autoLoadMore return false when the layout does not start, and
                // the step then fails.
                if (!(words[0].equals("refresh") ? r.autoRefresh() : r.autoLoadMore())) {
                    throw new IllegalStateException("cannot " + words[0] + " " + rest);
                }
                break;
            }
            case "apk": { // `apk PATH PACKAGE`: the file at PATH in external storage reads as an APK of PACKAGE signed like this app
                String[] p = rest.split("\\s+");
                // This app gets a signature if it has none, and the archive shares the same array,
                // so both packages carry identical signatures.
                android.content.pm.PackageInfo mine = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
                if (mine.signatures == null || mine.signatures.length == 0) {
                    mine.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("0a1b2c3d")};
                }
                android.content.pm.PackageInfo apk = new android.content.pm.PackageInfo();
                apk.packageName = p[1];
                apk.signatures = mine.signatures;
                shadowOf(app.getPackageManager()).setPackageArchiveInfo(
                        new File(android.os.Environment.getExternalStorageDirectory(), p[0]).getAbsolutePath(), apk);
                break;
            }
            case "restart":
                // Closes every screen, leaving stored data as it is, then launches again from the
                // launcher intent.
                closeAll();
                launch();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        // Settling before and after the clock moves lets work started by the step, and by timers
        // then due, finish.
        settle();
        // a user takes about a second a step
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /** Lets the main looper, the screens it opens and the pending HTTP calls settle. */
    public void settle() {
        // At most 400 rounds, each sleeping 25 ms, so a settle that never goes quiet gives up
        // after roughly ten seconds plus the work done.
        for (int round = 0; round < 400; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = pump();
            // Quiet means this round opened or closed nothing, backend.quietFor(150) holds, no
            // HTTP call runs and the main looper has nothing due.
            if (!moved && backend.quietFor(150) && callsEnded() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt restores the flag and ends settling early.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * True when no HTTP call of the app is on its way: none runs in the clients of BaseOkHttp and
     * of the Retrofit singletons, and no RxJava io thread (about to make one) or Glide thread is at work.
     */
    private static boolean callsEnded() {
        try {
            // Reads private fields: BaseOkHttp's static baseClient and each built singleton's
            // okHttpClient; a singleton not yet built adds no client.
            java.lang.reflect.Field f = com.kongzue.baseokhttp.HttpRequest.class.getDeclaredField("baseClient");
            f.setAccessible(true);
            List<Object> clients = new ArrayList<>(Collections.singletonList(f.get(null)));
            for (Class<?> c : RETROFITS) {
                f = c.getDeclaredField("mInstance");
                f.setAccessible(true);
                Object r = f.get(null);
                if (r != null) {
                    f = c.getDeclaredField("okHttpClient");
                    f.setAccessible(true);
                    clients.add(f.get(r));
                }
            }
            for (Object c : clients) {
                // A null client is skipped; any running call means not ended.
                if (c != null && ((okhttp3.OkHttpClient) c).dispatcher().runningCallsCount() > 0) {
                    return false;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Threads are matched by the name prefixes of RxJava's cached io scheduler and of Glide,
        // and only a RUNNABLE one counts, so parked pool threads do not hold settling up.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ((t.getName().startsWith("RxCachedThreadScheduler") || t.getName().startsWith("glide-"))
                    && t.getState() == Thread.State.RUNNABLE) {
                return false;
            }
        }
        return true;
    }

    public Activity front() {
        // null when no screen is open.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Starts what the app asked to start and closes what it finished; true when anything moved. */
    private boolean pump() {
        boolean moved = false;
        Intent i;
        // Drains every start the app made since the last pump, oldest first.
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            moved = true;
            int code = -1;
            Activity requester = front();
            if (requester != null) {
                // A start counts as one for a result only when the front activity's next result
                // request is this very Intent object; that request is then consumed, and plain
                // starts keep code -1.
                ShadowActivity.IntentForResult r = shadowOf(requester).peekNextStartedActivityForResult();
                if (r != null && r.intent == i) {
                    shadowOf(requester).getNextStartedActivityForResult();
                    code = r.requestCode;
                }
            }
            // answer takes the intents that no app screen should open; the rest are started here.
            if (!answer(requester, i, code)) {
                start(i, code);
            }
        }
        // Walks from the top down, so removing index k leaves the indexes still to visit
        // unchanged.
        for (int k = stack.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> c = stack.get(k);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                moved = true;
                stack.remove(k);
                // requestCodes loses the same index to stay aligned with stack.
                int code = requestCodes.remove(k);
                close(c);
                out.println("  closed " + c.get().getClass().getSimpleName());
                // The screen below comes back only when the removed one was on top: with stack [A,
                // B] and B finished, k is 1 and the size after removal is 1, so A gets B's result
                // if B was started for one, and is restarted through to resumed and visible.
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
        // Camera and gallery: a set photo is copied to the picker's output path when the intent
        // gives one, otherwise returned as a file Uri; with none set the request is cancelled.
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
                // A photo answers one request only.
                photo = null;
            }
            out.println("  " + (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) ? "camera" : "gallery")
                    + (result == Activity.RESULT_OK ? " gives the photo" : " cancelled"));
            shadowOf(requester).receiveResult(i, result, data);
            return true;
        }
        String cls = i.getComponent() == null ? null : i.getComponent().getClassName();
        // The QR scanner returns the scan text with RESULT_OK, or cancels when no scan step set
        // one; either way the text is cleared.
        if (cls != null && cls.equals(cn.bertsir.zbar.QrScanActivity.class.getName())) {
            Intent data = new Intent().putExtra(cn.bertsir.zbar.QrScanActivity.EXTRA_SCAN_RESULT, scan);
            out.println("  scanner reads " + scan);
            shadowOf(requester).receiveResult(i, scan == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            scan = null;
            return true;
        }
        // Intents with no explicit component, and classes outside the app's package that are not
        // loadable Activity classes, are printed as leaving the app and not started; && binds
        // tighter than ||.
        if (cls == null || !cls.startsWith(app.getPackageName()) && !isActivity(cls)) {
            out.println("  outside app: " + i.toUri(0));
            return true;
        }
        return false;
    }

    /**
     * A class not found on the classpath counts as not an Activity.
     */
    private static boolean isActivity(String cls) {
        try {
            return Activity.class.isAssignableFrom(Class.forName(cls));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent i, int code) {
        // FLAG_ACTIVITY_CLEAR_TASK finishes every open screen now; pump removes and destroys them
        // on its next pass.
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
        // The old top is paused and stopped only when it is not already finishing.
        if (top != null && !top.isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        // The controller is built with the intent so getIntent returns it; setup then runs the
        // screen through to resumed and visible.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, i);
        stack.add(c);
        requestCodes.add(code);
        out.println("  opened " + cls.getSimpleName());
        c.setup();
    }

    private static void close(ActivityController<? extends Activity> c) {
        // A destroyed screen is left alone; pause or stop may throw for a screen already in that
        // state, which is ignored so destroy still runs.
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

    /** The open dialogs over the front activity (or over every window, when they have no activity). */
    private List<Dialog> dialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Unwraps ContextWrapper layers until an Activity or the innermost context; a dialog
            // with no Activity counts as over every window.
            android.content.Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && (!(c instanceof Activity) || c == front())) {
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

    /** The windows a tap can reach, front first: the open dialogs down to a modal one, else on to the activity. */
    private List<View> reachable() {
        List<View> r = new ArrayList<>();
        List<Dialog> open = dialogs();
        for (int i = open.size() - 1; i >= 0; i--) {
            r.add(open.get(i).getWindow().getDecorView());
            // A dialog without FLAG_NOT_TOUCH_MODAL takes all touches, so the windows behind it
            // are not reachable.
            if ((open.get(i).getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
                return r;
            }
        }
        if (front() == null) {
            throw new IllegalStateException("no window is open");
        }
        r.add(front().getWindow().getDecorView());
        return r;
    }

    public View find(String idName) {
        // The name is looked up among the app's ids first, then the platform's.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android"); // e.g. a stand-in dialog's "edit" field
        }
        View v = null;
        for (View r : reachable()) {
            // Keeps the first match in front-to-back order; with id 0 nothing is searched and the
            // step fails.
            v = v != null || id == 0 ? v : first(r, id, null);
        }
        if (v == null) {
            throw new IllegalStateException("no such view: " + idName);
        }
        return v;
    }

    /** Clicks the view that shows the text, else the link (ClickableSpan) over that text in a TextView. */
    private void tapText(String text) {
        // Whole texts are tried in every reachable window before any link, so a view showing the
        // text wins over a span holding it.
        for (View r : reachable()) {
            View v = first(r, 0, text);
            if (v != null) {
                click(v);
                return;
            }
        }
        for (View r : reachable()) {
            if (clickSpan(r, text)) {
                return;
            }
        }
        throw new IllegalStateException("no view or link shows: " + text);
    }

    private static boolean clickSpan(View v, String text) {
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned s = (Spanned) ((TextView) v).getText();
            for (ClickableSpan c : s.getSpans(0, s.length(), ClickableSpan.class)) {
                // The text the span covers, trimmed, must equal the text; onClick is called
                // directly, as a tap on the link would.
                if (s.subSequence(s.getSpanStart(c), s.getSpanEnd(c)).toString().trim().equals(text)) {
                    c.onClick(v);
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickSpan(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View first(View v, int id, String text) {
        // Hidden views and their subtrees are skipped. A view matches by id when id is non-zero,
        // or by its whole trimmed text; the search is depth-first and the first hit wins.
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
        // Climbs to the nearest clickable ancestor, where a tap on a child lands; when no ancestor
        // is clickable, performClick goes to v itself.
        while (!c.isClickable() && c.getParent() instanceof View) {
            c = (View) c.getParent();
        }
        (c.isClickable() ? c : v).performClick();
    }

    private void item(String[] p) {
        View v = find(p[0]);
        // A RecyclerView is a list; otherwise a ViewPager at or inside v makes the step a page
        // swipe.
        View pager = v instanceof RecyclerView ? null : inside(v, androidx.viewpager.widget.ViewPager.class);
        if (pager != null) {
            page((androidx.viewpager.widget.ViewPager) pager, Integer.parseInt(p[1]), p[0]);
            return;
        }
        if (!(v instanceof RecyclerView)) {
            throw new IllegalStateException("not a list: " + p[0]);
        }
        RecyclerView rv = (RecyclerView) v;
        int n = Integer.parseInt(p[1]);
        if (rv.getAdapter() == null || n >= rv.getAdapter().getItemCount()) {
            throw new IllegalStateException("no row " + n + " in " + p[0]);
        }
        // Scrolling and a forced layout bind the row, so its holder exists even for a row off the
        // first screen.
        rv.scrollToPosition(n);
        layout(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
        if (h == null) {
            throw new IllegalStateException("row " + n + " of " + p[0] + " is not shown");
        }
        View target = h.itemView;
        // An optional third word names a view inside the row to click instead of the whole row.
        if (p.length > 2) {
            int id = app.getResources().getIdentifier(p[2], "id", app.getPackageName());
            target = id == 0 ? null : first(h.itemView, id, null);
            if (target == null) {
                throw new IllegalStateException("no " + p[2] + " in row " + n);
            }
        }
        click(target);
    }

    /** v or the first view of that class inside it, else null. */
    private static View inside(View v, Class<?> c) {
        // Depth-first; descending stops once v itself is of the class.
        for (int i = 0; !c.isInstance(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = inside(((ViewGroup) v).getChildAt(i), c);
            if (f != null) {
                return f;
            }
        }
        return c.isInstance(v) ? v : null;
    }

    /** Swipes a pager (e.g. a banner) to page n and clicks the page then shown. */
    private void page(androidx.viewpager.widget.ViewPager vp, int n, String name) {
        if (vp.getAdapter() == null || n >= vp.getAdapter().getCount()) {
            throw new IllegalStateException("no page " + n + " in " + name);
        }
        // No smooth scroll, so the pager's scroll position is final at once.
        vp.setCurrentItem(n, false);
        layout(vp);
        for (int i = 0; i < vp.getChildCount(); i++) {
            // The shown page is the child whose left edge, less the padding, equals the scroll
            // offset: on page 1 of a 1080-wide pager with no padding and no page margin, scrollX
            // is 1080 and the child at left 1080 is clicked.
            if (vp.getChildAt(i).getLeft() - vp.getPaddingLeft() == vp.getScrollX()) {
                click(vp.getChildAt(i));
                return;
            }
        }
        throw new IllegalStateException("page " + n + " of " + name + " is not shown");
    }

    private void layout(View v) {
        View r = v.getRootView();
        // Measures and lays out the whole window at exactly 1080 by 1920, then runs pending
        // main-thread work, so views get bounds and list rows bind.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The back key, pressed and released on the front window. */
    private void back() {
        List<Dialog> open = dialogs();
        // Down then up, to the newest dialog when one is open, otherwise to the front activity;
        // with nothing open the key goes nowhere.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (!open.isEmpty()) {
                open.get(open.size() - 1).dispatchKeyEvent(e);
            } else if (front() != null) {
                front().dispatchKeyEvent(e);
            }
        }
    }

    /** Prints the front activity, its visible views with ids or texts, open dialogs and new toasts. */
    public String show() {
        StringBuilder b = new StringBuilder();
        b.append("screen ").append(front() == null ? "(none)" : front().getClass().getSimpleName()).append('\n');
        for (Dialog d : dialogs()) {
            ViewGroup content = d.findViewById(android.R.id.content);
            // Anonymous dialog classes have no simple name, so the first view in their content
            // names them instead.
            Object named = d.getClass().isAnonymousClass() && content != null && content.getChildCount() > 0 ? content.getChildAt(0) : d;
            b.append("dialog ").append(named.getClass().getSimpleName()).append('\n');
        }
        // Views are dumped only when some window is open, since reachable throws otherwise.
        if (front() != null || !dialogs().isEmpty()) {
            for (View r : reachable()) {
                dump(r, b);
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        // Only toasts shown since the last show are printed.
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
        // Only ids of the app's own resources, whose top byte is 0x7f, are named; other ids print
        // as "-" followed by their text, and views with neither a name nor text are left out.
        String name = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? app.getResources().getResourceEntryName(v.getId()) : null;
        // Line breaks become spaces so each view takes one output line.
        String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : null;
        if (name != null || text != null && !text.isEmpty()) {
            b.append("  ").append(name == null ? "-" : name);
            if (text != null) {
                b.append(": \"").append(text).append('"');
            }
            if (v instanceof CompoundButton) {
                b.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            }
            if (v instanceof EditText && !v.isEnabled()) {
                b.append(" (locked)");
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
            // A text toast has no view here, so its text is read from the shadow's private text
            // field.
            return String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(shadowOf(t), "text"));
        }
        StringBuilder b = new StringBuilder();
        List<View> views = new ArrayList<>(Collections.singletonList(t.getView()));
        // Breadth-first: the texts of all TextViews in the toast's layout are joined in that
        // order.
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
        // A root that was never laid out gets the same 1080 by 1920 size that layout uses.
        int w = r.getWidth() > 0 ? r.getWidth() : 1080;
        int h = r.getHeight() > 0 ? r.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        r.draw(new Canvas(bitmap));
        if (file.getAbsoluteFile().getParentFile() != null) {
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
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
        // City and district go in as extras only when both are given.
        if (p.length > 3) {
            android.os.Bundle place = new android.os.Bundle();
            place.putString("city", p[2]);
            place.putString("district", p[3]);
            l.setExtras(place);
        }
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // GPS and network are both enabled, each with its own copy of the fix, so a lookup on
        // either provider finds it.
        for (String provider : Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            Location copy = new Location(l);
            copy.setProvider(provider);
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).setLastKnownLocation(provider, copy);
        }
    }
}
