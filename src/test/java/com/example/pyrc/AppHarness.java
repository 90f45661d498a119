package com.example.pyrc;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import site.JobSite;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the site's stand-in (started once, as the JVM's HTTP proxy), the app's static
 * state set back to a fresh process before each test, and waiting for work the app does on its threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    static final String SITE = "http://app.jobsite.example/";
    static JobSite site;

    @Before
    public void freshProcess() throws Exception {
        // Started once per JVM and shared by every test class.
        if (site == null) {
            site = JobSite.start();
        }
        site.useAsProxy(); // a test class with other shadows runs in a sandbox, and with a site, of its own
        // Cleared so that no test sees accounts, files, releases or positions left by another.
        site.accounts.clear();
        site.files.clear();
        site.releases.clear();
        site.positions.clear();
        // Sets every non-final public static field back to its type's default, as in a new
        // process: strings to "", int and long to 0, anything else to null.
        for (Field field : pyrc_Config.class.getFields()) {
            // Finals keep their value, MIN_CLICK_DELAY_TIME among them.
            if (!Modifier.isFinal(field.getModifiers())) {
                Class<?> type = field.getType();
                field.set(null, type == String.class ? "" : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null);
            }
        }
        pyrc_Config.FilePaths = RuntimeEnvironment.getApplication().getFilesDir() + "/"; // as Welcome sets it before Main loads
        // These two were nulled above; they get back the objects their initializers create.
        pyrc_Config.currentFragment = new Fragment();
        pyrc_Config.activity_control = new ActivityControl();
        // mList is static, so a new ActivityControl does not empty it.
        ActivityControl.mList.clear();
        Main.xiaohui = 1;
        Main.loading = null;
        // Otherwise these static fields would keep a previous test's views.
        mainFragment.mWebView = FirstFragment.mWebView = SecondFragment.mWebView = ThirdFragment.mWebView = FourthFragment.mWebView = null;
    }

    static SharedPreferences prefs() {
        // The file name must match the one the app uses.
        return RuntimeEnvironment.getApplication().getSharedPreferences("loginSharedPreferences", Activity.MODE_PRIVATE);
    }

    /** Saves a login as the app keeps it after the consent was given. */
    static void saveLogin(String name, String pass, String type, String id) {
        prefs().edit().putString("isFirstEnterApp", "true").putString("user_name", name).putString("user_pass", pass)
                .putString("user_leibie", type).putString("user_id", id).commit();
    }

    /** The intent the app itself uses to open a page: the URL in the "bundle" extra. */
    static Intent page(Class<? extends Activity> activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("bundle", bundle);
    }

    /** Starts the manifest's launcher activity as Android would. */
    static Welcome launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is taken from the manifest. The cast fails if another activity becomes the
        // launcher.
        Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return (Welcome) Robolectric.buildActivity(activity, launcher).setup().get();
    }

    /** Lets the splash countdown run out and starts the page Welcome hands on. */
    static Main countdownIntoMain(Welcome welcome) throws Exception {
        // Only peeked here, so getNextStartedActivity can still take it below.
        waitFor("the countdown into Main", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(Main.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
    }

    static Main startMain() {
        return Robolectric.buildActivity(Main.class, page(Main.class, "http://app.jobsite.example/index.asp?uid=")).setup().get();
    }

    static MainShow startShow(String url) {
        return Robolectric.buildActivity(MainShow.class, page(MainShow.class, url)).setup().get();
    }

    /** A finger down and up on a view whose touch listener does the work, as the app's icons have. */
    static void tap(View view) {
        // Both events are at time 0 and point (0, 0); a listener that reads only the action sees a
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Runs whatever the listener posted to the main looper.
        idle();
    }

    static String loaded(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    /** The latest dialog, if it is a showing AlertDialog with this message. */
    static AlertDialog shownAlert(String message) {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is of another kind, is closed or shows a different message.
        // Earlier dialogs are never looked at.
        if (latest instanceof AlertDialog && latest.isShowing()
                && message.equals(((TextView) latest.findViewById(android.R.id.message)).getText().toString())) {
            return (AlertDialog) latest;
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the app's threads post their results to it. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // A 15 s cap. Each pass idles the looper so posted results run, then sleeps 50 ms so other
        // threads can move on.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** Runs the main looper for a while, for work that must not happen. */
    static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        // One last idle for anything posted during the final sleep.
        idle();
    }

    static byte[] png() throws IOException {
        // The path is relative to the directory the tests run in.
        return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/mipmap/logo_top.png"));
    }
}
