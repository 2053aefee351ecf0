/*
 * Logs in once, then opens each listed fragment and each activity the package manager reports for
 * the app, one after another. Fragments are added to and removed from the screen that login leaves
 * in front. Activities are built by Robolectric with the extras chosen by extras() and taken
 * through their whole lifecycle. Each failure is caught and recorded with a shortened stack trace,
 * so one broken screen does not hide the others, and a single assertion at the end reports them
 * all.
 */
package com.veldatro.ibbaj;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.veldatro.ibbaj.view.fragment.HomeFragment;
import com.veldatro.ibbaj.view.fragment.MyFragment;
import com.veldatro.ibbaj.view.fragment.OrderFragment;
import com.veldatro.ibbaj.view.fragment.PublicOrderFragment;
import com.veldatro.ibbaj.view.fragment.order.AfterSaleFragment;
import com.veldatro.ibbaj.view.fragment.order.AllFragment;
import com.veldatro.ibbaj.view.fragment.order.ServerIngFragment;
import com.veldatro.ibbaj.view.fragment.order.SuccessFragment;
import com.veldatro.ibbaj.view.fragment.order.WaitServerFragment;
import com.veldatro.ibbaj.view.fragment.order.WaitStrikeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Every activity of the manifest and every fragment opens, with the extras its callers give. */
public class ScreensTest extends JobTest {
    /**
     * One order as JSON text, handed unchanged to the detail screen under orderDetail and to the
     * three service screens under orderInfo.
     */
    private static final String ORDER = "{\"status\":-1,\"code\":\"T1\",\"title\":\"空调维修\",\"workId\":1,"
            + "\"advancePayment\":50,\"express\":0,\"lat\":39.9,\"lon\":116.4,\"workAppletsName\":\"挂机清洗/台\",\"number\":1}";

    /**
     * Picks extras by the activity's simple class name, which is compared as a string, so a
     * renamed activity falls to default and gets the intent with no extras at all.
     */
    private Intent extras(Intent i, String screen) {
        switch (screen) {
            case "AgreementActivity":
                return i.putExtra("agreement", 1);
            case "BannerWebActivity":
                // The link is built from host.backend.url(), so the web screen loads a page from
                // the test's own backend.
                return i.putExtra("linkUrl", host.backend.url() + "page/notice");
            case "OrderDetailActivity":
                return i.putExtra("orderDetail", ORDER);
            case "StartServerActivity":
            // These cases fall through on purpose: all three service screens take the same
            // orderInfo extra.
            case "StopServerActivity":
            case "ServerSuccessActivity":
                return i.putExtra("orderInfo", ORDER);
            case "AddSkillActivity":
                return i.putExtra("skill", "[]");
            case "CompanyActivity":
                // The literal types matter here: 1L stores a long and 1 an int, and Intent's typed
                // getters return their default when the stored type differs.
                return i.putExtra("companyId", 1L).putExtra("companyName", "C").putExtra("companyType", 1)
                        .putExtra("companyAddress", "A");
            case "InvitationCodeActivity":
                return i.putExtra("inviteCode", "ABCDEFG").putExtra("identityCard", "");
            case "CashOutActivity":
                return i.putExtra("walletMoney", "100.00");
            case "UpdatePassWordActivity":
                return i.putExtra("updataPass", true);
            default:
                return i;
        }
    }

    @Test
    public void everyScreenAndFragmentOpens() throws Exception {
        // The cast below needs the screen left in front after login to be a FragmentActivity; if
        // it is not, the test fails here, outside any try.
        login("13800000001", "123456");
        List<String> failed = new ArrayList<>();
        FragmentActivity shell = (FragmentActivity) host.front();
        Class<?>[] fragments = {HomeFragment.class, PublicOrderFragment.class, OrderFragment.class, AllFragment.class,
                WaitStrikeFragment.class, WaitServerFragment.class, ServerIngFragment.class, SuccessFragment.class,
                AfterSaleFragment.class, MyFragment.class};
        for (Class<?> cls : fragments) {
            try {
                // newInstance needs a public no-argument constructor; any reflection error lands
                // in the catch and is recorded like any other failure.
                Fragment f = (Fragment) cls.newInstance();
                // commitNow runs the transaction at once, so the fragment's views exist before
                // settle() runs. Removing it afterwards keeps the fragments from piling up on
                // android.R.id.content.
                shell.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
                host.settle();
                shell.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
            } catch (Throwable t) {
                failed.add(cls.getSimpleName() + ": " + trace(t));
            }
        }
        // GET_ACTIVITIES fills the activities array from the manifest, so a new activity is tested
        // without any change here.
        ActivityInfo[] all = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(),
                PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo a : all) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(a.name);
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls,
                        extras(new Intent(host.app, cls), cls.getSimpleName())).setup();
                host.settle();
                // Each activity is torn down before the next one is built.
                c.pause().stop().destroy();
            } catch (Throwable t) {
                failed.add(a.name + ": " + trace(t));
            }
        }
        // The count check keeps a near-empty activity list from passing without testing anything;
        // the message gives the count and every recorded failure.
        assertTrue(all.length + " activities; failed:\n" + String.join("\n", failed), failed.isEmpty() && all.length > 28);
    }

    /**
     * Prints the full stack trace into a string and keeps at most its first 1500 characters;
     * Math.min keeps substring in range when the trace is shorter.
     */
    private static String trace(Throwable t) {
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        String s = w.toString();
        return s.substring(0, Math.min(s.length(), 1500));
    }
}
