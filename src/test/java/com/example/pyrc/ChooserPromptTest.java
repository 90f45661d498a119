/*
 * Drives two flows that hand results back to the app. In the first, MainShow's web chrome client
 * starts a file chooser for a result, and the result is fed back through
 * ShadowActivity.receiveResult to the page's callback. In the second, Welcome starts with
 * isFirstEnterApp already stored as true. With notifications disabled it shows an AlertDialog
 * whose positive button opens the app's notification settings; with them enabled it shows no such
 * dialog.
 */
package com.example.pyrc;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.ValueCallback;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The web file chooser and the notification prompt. */
public class ChooserPromptTest extends AppHarness {

    @Test
    public void aChosenFileReachesThePageAndACancelledChooserHandsBackNothing() {
        MainShow show = startShow("http://app.jobsite.example/manage/jianli_edit_userinfo.asp");
        List<Uri[]> received = new ArrayList<>();
        // The page's callback only records each array it receives, so the number and order of
        // deliveries can be checked.
        ValueCallback<Uri[]> page = received::add;
        Uri chosen = Uri.parse("content://media/external/images/media/7");

        shadowOf(show.mWebView).getWebChromeClient().onShowFileChooser(show.mWebView, page, null);
        // The chooser is started for a result with MainShow's request code, and receiveResult
        // sends the answer back under that same code.
        ShadowActivity.IntentForResult chooser = shadowOf(show).getNextStartedActivityForResult();
        assertEquals(MainShow.INPUT_FILE_REQUEST_CODE, chooser.requestCode);
        shadowOf(show).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        assertArrayEquals(new Uri[]{chosen}, received.get(0));

        shadowOf(show.mWebView).getWebChromeClient().onShowFileChooser(show.mWebView, page, null);
        // A cancel with no data still calls the callback once, with null, so received grows to two
        // entries.
        shadowOf(show).receiveResult(shadowOf(show).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, received.size());
        assertNull(received.get(1));
    }

    @Test
    public void withNotificationsOffWelcomeAsksToTurnThemOn() throws Exception {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Robolectric reports notifications as enabled unless told otherwise, which is the state
        // the last test relies on.
        shadowOf(notifications).setNotificationsEnabled(false);
        prefs().edit().putString("isFirstEnterApp", "true").commit();
        Welcome welcome = launch();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the work the click posts, starting the settings screen, is done
        // before the started intent is read.
        idle();
        Intent settings = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(welcome.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void withNotificationsOnThereIsNoPrompt() throws Exception {
        prefs().edit().putString("isFirstEnterApp", "true").commit();
        launch();
        // The check passes whether there is no dialog at all or some other kind of dialog; only
        // the androidx AlertDialog the prompt uses would fail it.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
