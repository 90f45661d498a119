/*
 * Checks the delayed background hint using Robolectric's main looper, whose clock only moves when
 * the test advances it. Each case reads the toast count before pausing an activity, so toasts from
 * setup never count. It then moves the clock in steps with wait, which pins the delay at exactly
 * 500 ms: no toast at 499 ms, one toast at 500 ms.
 */
package com.example.pyrc;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: leaving the app shows 示例应用已切换到后台。 half a second later, unless the app comes back first. */
public class BackgroundHintTest extends AppHarness {
    static final String HINT = "示例应用已切换到后台。";

    /**
     * Advances the main looper's clock by millis and runs every task that falls due, so delayed
     * posts fire at a known moment.
     */
    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void leavingFromWelcomeOrMainShowsTheHintAfterHalfASecond() {
        // The same timing checks run for Welcome and for Main; Main is built with the intent page
        // gives for its start url.
        for (ActivityController<? extends Activity> page : new ActivityController[]{
                Robolectric.buildActivity(Welcome.class).setup(),
                Robolectric.buildActivity(Main.class, page(Main.class, "http://app.jobsite.example/index.asp")).setup()}) {
            int toasts = ShadowToast.shownToastCount();
            page.pause();
            wait(499);
            assertEquals(toasts, ShadowToast.shownToastCount());
            wait(1);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(HINT, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void openingAnotherPageOrComingBackInTimeShowsNothing() {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class, page(Main.class, "http://app.jobsite.example/index.asp")).setup();
        int toasts = ShadowToast.shownToastCount();
        main.pause();
        // A second page starts right after Main pauses, inside the delay, so the pause of Main
        // must lead to no hint even after 600 ms.
        ActivityController<MainShow> show = Robolectric.buildActivity(MainShow.class, page(MainShow.class, "http://app.jobsite.example/job_show.asp?id=5")).setup();
        wait(600);
        // A pause followed by a resume 300 ms later, under the 500 ms delay, also cancels the
        // hint.
        show.pause();
        wait(300);
        show.resume();
        wait(600);
        assertEquals(toasts, ShadowToast.shownToastCount());

        show.pause(); // MainShow leaves the app as well
        wait(500);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(HINT, ShadowToast.getTextOfLatestToast());
    }
}
