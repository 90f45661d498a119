/*
 * Tests Main's bottom tab bar and its menu button. Each tap must make one fragment current in
 * pyrc_Config.currentFragment, load that fragment's page, and show the tapped icon's selected
 * bitmap while the previously selected icon goes back to its plain one. logIn goes through the
 * page's JavaScript bridge rather than the site, so a test can change the user type partway
 * through a run, and the company-tab and chat checks depend on that. Icons are compared with
 * assertSame, so each check relies on Main keeping one Bitmap object per icon state.
 */
package com.example.pyrc;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the bottom tabs and the menu button. */
public class TabsTest extends AppHarness {

    /**
     * Reads back the bitmap the tab shows. The cast assumes Main set a BitmapDrawable; any other
     * drawable fails the test with a ClassCastException.
     */
    static Bitmap icon(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The page logs a user of the type in through the bridge, as the site's login page does. */
    static void logIn(String type) {
        ((Main.JsObject) shadowOf(mainFragment.mWebView).getJavascriptInterface("login_jstojava")).callOnJs_login("zhang", "pw1", type, "7");
        // Lets any work the bridge call posted run, so callers can assert on the tab bar straight
        // away.
        idle();
    }

    /**
     * Taps centre, jobs, talent, then home in that order, and each step also checks the tab
     * selected just before. Reordering the taps changes which plain bitmap is expected.
     */
    @Test
    public void eachTabShowsItsPageAndSelectsItsIcon() {
        Main main = startMain();
        tap(main.go_center_ico);
        assertTrue(pyrc_Config.currentFragment instanceof FirstFragment);
        // Nobody has logged in yet, so the centre tab loads the unlogged page.
        assertTrue(loaded(FirstFragment.mWebView).startsWith("http://app.jobsite.example/unlogin.asp?md="));
        assertSame(main.bitmap_center_d, icon(main.go_center_ico));
        assertSame(main.bitmap_home, icon(main.home_but));

        tap(main.go_zhaogongzuo_ico);
        assertTrue(pyrc_Config.currentFragment instanceof SecondFragment);
        assertTrue(loaded(SecondFragment.mWebView).startsWith("http://app.jobsite.example/job_list.asp?"));
        assertSame(main.bitmap_zhaogongzuo_d, icon(main.go_zhaogongzuo_ico));
        assertSame(main.bitmap_center, icon(main.go_center_ico));

        logIn("qy"); // a company sees the talent tab instead of the jobs tab
        assertEquals(View.VISIBLE, main.go_pinrencai_ico.getVisibility());
        assertEquals(View.GONE, main.go_zhaogongzuo_ico.getVisibility());
        tap(main.go_pinrencai_ico);
        assertTrue(pyrc_Config.currentFragment instanceof FourthFragment);
        assertTrue(loaded(FourthFragment.mWebView).startsWith("http://app.jobsite.example/company/rclist.asp?"));
        assertSame(main.bitmap_pinrencai_d, icon(main.go_pinrencai_ico));
        assertSame(main.bitmap_zhaogongzuo, icon(main.go_zhaogongzuo_ico));

        // Home shows fm_main and hides all three other tabs, rather than adding a new page over
        // them.
        tap(main.home_but);
        assertSame(main.fm_main, pyrc_Config.currentFragment);
        assertTrue(main.fm_first.isHidden() && main.fm_second.isHidden() && main.fm_fourth.isHidden() && !main.fm_main.isHidden());
        assertSame(main.bitmap_home_d, icon(main.home_but));
        assertSame(main.bitmap_pinrencai, icon(main.go_pinrencai_ico));
    }

    /**
     * Tapping chat without a login does not open the chat list: it shows a toast and selects the
     * centre tab instead, and the chat icon stays plain.
     */
    @Test
    public void chatWithoutLoginToastsAndShowsTheCentre() {
        Main main = startMain();
        tap(main.go_weiliao_ico);
        assertEquals("微聊需要登录才可以访问！", ShadowToast.getTextOfLatestToast());
        assertTrue(pyrc_Config.currentFragment instanceof FirstFragment);
        assertSame(main.bitmap_center_d, icon(main.go_center_ico));
        assertSame(main.bitmap_weiliao, icon(main.go_weiliao_ico));
    }

    /**
     * Logging in as "rc" through the bridge is enough to unlock chat, which then shows
     * ThirdFragment's chat list.
     */
    @Test
    public void chatAfterLoggingInOnThePageShowsTheChatList() {
        Main main = startMain();
        logIn("rc");
        tap(main.go_weiliao_ico);
        assertTrue(pyrc_Config.currentFragment instanceof ThirdFragment);
        assertTrue(loaded(ThirdFragment.mWebView).startsWith("http://app.jobsite.example/manage/ChatList.asp?md="));
        assertSame(main.bitmap_weiliao_d, icon(main.go_weiliao_ico));
        assertSame(main.bitmap_center, icon(main.go_center_ico));
    }

    /**
     * Follows a link on the home page first and then switches to the jobs tab. This checks that
     * the menu slides down the page now visible, not the page where the last link was followed.
     */
    @Test
    public void menuSlidesDownTheVisibleTabsPageAlsoAfterALinkInAnother() {
        Main main = startMain();
        shadowOf(mainFragment.mWebView).pushEntryToHistory(main.fm_main.Nurl); // the home page has loaded
        shadowOf(mainFragment.mWebView).getWebViewClient().shouldOverrideUrlLoading(mainFragment.mWebView, "http://app.jobsite.example/job_show.asp?id=1");
        tap(main.go_zhaogongzuo_ico);
        main.findViewById(R.id.meau).performClick();
        assertEquals("javascript:slideDown()", loaded(SecondFragment.mWebView));
        assertNotEquals("javascript:slideDown()", loaded(mainFragment.mWebView));
    }
}
