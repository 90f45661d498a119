package com.example.pyrc;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.WebView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the soft keyboard hides Main's top bar; closing it gives the bar its height back. */
public class KeyboardTest extends AppHarness {

    /**
     * Sends the window a bottom IME inset of the given height, as the soft keyboard does when it
     * opens, resizes or closes. A height of 0 means closed. idle() lets Main's inset listener
     * resize the bar before the caller checks it.
     */
    static void keyboard(View decor, int height) {
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, height)).build());
        idle();
    }

    @Test
    public void keyboardHidesTheTopBarAndClosingItRestoresIt() {
        Main main = startMain();
        idle();
        WebView home = mainFragment.mWebView;
        shadowOf(home).getWebViewClient().onPageStarted(home, "http://app.jobsite.example/index.asp", null); // records the bar's height
        int bar = Main.layout.getHeight();
        assertTrue(bar > 0);
        // The height given back after the keyboard closes is this recorded value, so it must equal
        // the bar's laid-out height before any inset arrives.
        assertEquals(bar, pyrc_Config.rlStatusHeight);
        View decor = main.getWindow().getDecorView();

        keyboard(decor, decor.getHeight() / 4); // a quarter of the window is no keyboard
        assertEquals(bar, Main.layout.getHeight());
        // Half the window counts as an open keyboard, so the bar drops to height 0.
        keyboard(decor, decor.getHeight() / 2);
        assertEquals(0, Main.layout.getHeight());
        keyboard(decor, 0);
        assertEquals(bar, Main.layout.getHeight());
    }
}
