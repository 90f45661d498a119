/*
 * Covers Welcome on the first launch and on a later one. On the first launch, a consent dialog
 * holds clickable spans, and each span opens MainShow with a url in its bundle. Cancelling that
 * dialog finishes Welcome without writing isFirstEnterApp. Once that preference is stored, the
 * consent is skipped and a warning dialog appears. The splash then replaces its built-in logo with
 * the one the stub site serves, and only after the countdown shows does a tap open Main.
 */
package com.example.pyrc;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the first-run consent and the splash. */
public class ConsentSplashTest extends AppHarness {

    /**
     * Returns the first dialog that is still showing and contains viewId, or null. Dismissed
     * dialogs stay in getShownDialogs, which is why isShowing is checked.
     */
    static Dialog shownWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Works only when the view holds a BitmapDrawable; any other drawable makes the cast throw.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void consentLinksOpenTheirPagesInMainShow() throws Exception {
        Welcome welcome = launch();
        TextView content = shownWith(R.id.tv_content).findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        List<String> opened = new ArrayList<>();
        for (ClickableSpan span : spans) {
            // Each link covers just one title in 《》 brackets, with no bracket inside it.
            assertTrue(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().matches("《[^《》]*》"));
            // The click starts MainShow from Welcome; getNextStartedActivity removes that intent
            // from the queue, so each loop step sees only its own.
            span.onClick(content);
            Intent intent = shadowOf(welcome).getNextStartedActivity();
            assertEquals(MainShow.class.getName(), intent.getComponent().getClassName());
            opened.add(intent.getBundleExtra("bundle").getString("url"));
        }
        assertTrue(opened.contains("http://app.jobsite.example/ABOUT/ServiceAgreement.asp"));
        assertTrue(opened.contains("http://app.jobsite.example/About/PrivacyStatement.asp"));
        assertTrue(opened.contains("https://dev.mi.com/distribute/doc/details?pId=1534"));
        // There are exactly three links, each opening a different page.
        assertEquals(3, opened.size());

        // Building MainShow from the first link's url shows that the bundle's url is what its
        // WebView loads.
        MainShow show = Robolectric.buildActivity(MainShow.class, page(MainShow.class, opened.get(0))).setup().get();
        assertEquals(opened.get(0), shadowOf(show.mWebView).getLastLoadedUrl());
    }

    @Test
    public void cancelClosesTheAppWithoutConsent() throws Exception {
        Welcome welcome = launch();
        shownWith(R.id.tv_cancel).findViewById(R.id.tv_cancel).performClick();
        assertTrue(welcome.isFinishing());
        assertNull(shownWith(R.id.tv_content));
        assertFalse(prefs().contains("isFirstEnterApp"));
    }

    @Test
    public void secondStartWarnsOfTheSignatureAndSkipsConsentToTheSplash() throws Exception {
        prefs().edit().putString("isFirstEnterApp", "true").commit();
        // The stub site serves png() at the logo path; its height of 72 tells it apart from the
        // built-in logo's 640.
        site.files.put("/logo/logo_app.png", png());
        Welcome welcome = launch();
        assertNull(shownWith(R.id.tv_content));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("检测到星河求职站APP签名错误,禁止运行！", ((TextView) warning.findViewById(android.R.id.message)).getText().toString());

        ImageView logo = welcome.findViewById(R.id.home_logo);
        TextView skip = welcome.findViewById(R.id.home_text);
        assertEquals(640, shown(logo).getHeight());
        logo.performClick();
        // Before the countdown shows, a tap on the logo starts nothing.
        assertNull(shadowOf(welcome).peekNextStartedActivity()); // no skipping before the countdown shows
        // waitFor polls until the countdown label is visible; by then the logo has already been
        // replaced.
        waitFor("the countdown", () -> skip.getVisibility() == View.VISIBLE);
        assertEquals("跳过：3秒", skip.getText().toString());
        assertEquals(72, shown(logo).getHeight()); // the site's logo

        // Once the countdown shows, a tap on the logo opens Main at the site's index page and
        // finishes Welcome.
        logo.performClick();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Main.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://app.jobsite.example/index.asp", intent.getBundleExtra("bundle").getString("url"));
        assertTrue(welcome.isFinishing());
    }
}
