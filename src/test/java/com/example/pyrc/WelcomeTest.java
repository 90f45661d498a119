package com.example.pyrc;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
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
}
