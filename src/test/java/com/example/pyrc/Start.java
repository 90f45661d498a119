package com.example.pyrc;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command runs this, the host's part and no more: with the site's stand-in serving on
 * loopback, it starts the manifest's launcher activity as Android would, agrees to the first-run consent,
 * lets the countdown run out into Main and prints what Main's screen shows, after the app's own log.
 */
public class Start extends AppHarness {

    @Test
    public void start() throws Exception {
        // Sends the app's android.util.Log output to stdout, so the app's own log comes out before
        // the screen dump.
        ShadowLog.stream = System.out;
        // Without this file the site answers 404 for the logo path.
        site.files.put("/logo/logo_app.png", png());
        Welcome welcome = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        Main main = countdownIntoMain(welcome);
        run(7000); // Main asks the site for ver.json after six seconds
        // Turned off before the dump so later log lines don't mix into the view tree.
        ShadowLog.stream = null;
        System.out.println("\n==== " + main.getClass().getName() + " on screen (login_zhuangtai=" + pyrc_Config.login_zhuangtai + ") ====");
        print(main.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // View.NO_ID is -1, so a view with no id prints unnamed instead of making the resource
        // lookup fail.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String shows = view instanceof WebView ? " loads " + shadowOf((WebView) view).getLastLoadedUrl()
                : view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + shows);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
