/*
 * Tests the launcher Welcome activity. Agreeing in the consent dialog stores isFirstEnterApp as
 * "true", and the countdown then opens Main on its home tab with Main.instance set. Pressing back
 * during the countdown, with consent already stored, starts no activity.
 */
package com.example.pyrc;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeTest extends AppHarness {

    @Test
    public void launcherGoesThroughConsentAndSplashToMainsHomeTab() throws Exception {
        Welcome welcome = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.tv_agree).performClick();
        assertEquals("true", prefs().getString("isFirstEnterApp", ""));

        Main main = countdownIntoMain(welcome);
        assertTrue(pyrc_Config.currentFragment instanceof mainFragment);
        assertTrue(shadowOf(mainFragment.mWebView).getLastLoadedUrl().startsWith("http://app.jobsite.example/index.asp?uid=Userid_"));
        assertEquals(main, Main.instance);
    }

    @Test
    public void backDuringTheCountdownLeavesWithoutOpeningMain() throws Exception {
        // Consent is stored before launch, as after an earlier first run.
        prefs().edit().putString("isFirstEnterApp", "true").commit();
        ActivityController<Welcome> splash = Robolectric.buildActivity(Welcome.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        run(6500); // past the countdown's five seconds
        // No intent is waiting, so Main was never started after back and destroy.
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }
}
