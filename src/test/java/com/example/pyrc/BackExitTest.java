/*
 * Robolectric tests of back handling: the back key and the fanhui view on Main's tabs and on
 * MainShow detail pages. Each test moves a page with the on helper and sets the shadow's canGoBack
 * to fake history. It then checks goBack counts, the exit question, visibility or whether the
 * activity is finishing. Every action idles the main looper, so posted work has run before the
 * asserts.
 */
package com.example.pyrc;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;

import java.time.Duration;

import static com.example.pyrc.LinkRoutingTest.tapLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the back key and the back button (fanhui) in Main and MainShow. */
public class BackExitTest extends AppHarness {

    /**
     * Sends only ACTION_DOWN, then idles the looper so anything the key handler posts has run.
     */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The page the tab is on now, as the WebView tells its chrome client while loading it. */
    static void on(WebView view, String url) {
        // Both steps are needed: the load records the shadow's last URL, and the progress call
        // runs the app's chrome client.
        view.loadUrl(url);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
    }

    static MainShow showOverMain(String url) {
        // MainShow is started alone; the task-root flag below decides whether it is treated as
        // opened over Main.
        MainShow show = startShow(url);
        shadowOf(show).setIsTaskRoot(false); // opened from Main, in Main's task
        return show;
    }

    @Test
    public void backOnMainsTopPageAsksToExitAndGoesBackInATabsHistory() {
        Main main = startMain();
        back(main);
        AlertDialog question = shownAlert("确定要退出吗？");
        question.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(question.isShowing());

        WebView home = mainFragment.mWebView;
        assertFalse(tapLink(home, "http://app.jobsite.example/job_list.asp?target_id=no_blank"));
        on(home, "http://app.jobsite.example/job_list.asp?target_id=no_blank");
        // Without this the shadow reports no history, and back would ask to exit again.
        shadowOf(home).setCanGoBack(true);
        back(main);
        assertEquals(1, shadowOf(home).getGoBackInvocations());
        assertNull(shownAlert("确定要退出吗？"));
    }

    @Test
    public void backAfterATabSwitchActsOnTheVisibleTab() {
        Main main = startMain();
        tap(main.go_zhaogongzuo_ico);
        WebView jobs = SecondFragment.mWebView;
        tapLink(jobs, "http://app.jobsite.example/job_list.asp?page=2&target_id=no_blank");
        on(jobs, "http://app.jobsite.example/job_list.asp?page=2&target_id=no_blank");
        shadowOf(jobs).setCanGoBack(true);
        tap(main.home_but);
        back(main);
        assertEquals(0, shadowOf(jobs).getGoBackInvocations());
        assertTrue(shownAlert("确定要退出吗？") != null);
    }

    @Test
    public void backOnTheCentresIndexOrAClosehistoryPageAsksToExit() {
        Main main = startMain();
        WebView home = mainFragment.mWebView;
        tapLink(home, "http://app.jobsite.example/news.asp?target_id=closehistory");
        on(home, "http://app.jobsite.example/news.asp?target_id=closehistory");
        shadowOf(home).setCanGoBack(true);
        back(main);
        shownAlert("确定要退出吗？").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Advances the looper clock a second, so delayed posts run before the history check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(home).wasClearHistoryCalled());
        assertEquals(0, shadowOf(home).getGoBackInvocations());

        tap(main.go_center_ico); // the centre's page is manage/index.asp once logged in
        tapLink(FirstFragment.mWebView, "http://app.jobsite.example/manage/index.asp?target_id=no_blank");
        on(FirstFragment.mWebView, "http://app.jobsite.example/manage/index.asp?target_id=no_blank");
        shadowOf(FirstFragment.mWebView).setCanGoBack(true);
        back(main);
        assertTrue(shownAlert("确定要退出吗？") != null);
        assertEquals(0, shadowOf(FirstFragment.mWebView).getGoBackInvocations());
    }

    @Test
    public void backButtonOnALoginPageGoesBackInTheTabThenAsksToExit() {
        Main main = startMain(); // the other tabs were never opened
        View fanhui = main.findViewById(R.id.fanhui);
        WebView home = mainFragment.mWebView;
        assertFalse(tapLink(home, "http://app.jobsite.example/login.asp?target_id=no_blank"));
        shadowOf(home).setCanGoBack(true);
        tap(fanhui);
        assertEquals(1, shadowOf(home).getGoBackInvocations());
        assertEquals(View.GONE, fanhui.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.meau).getVisibility());
        assertNull(shownAlert("确定要退出吗？"));

        // History is removed so the later fanhui tap has nothing to go back to.
        shadowOf(home).setCanGoBack(false);
        tap(main.go_zhaogongzuo_ico);
        TabsTest.logIn("qy");
        tap(main.go_pinrencai_ico);
        tap(main.go_weiliao_ico);
        tap(main.home_but);
        assertFalse(tapLink(home, "http://app.jobsite.example/reg.asp?target_id=no_blank"));
        // The title shows the reg page was handled, so the fanhui state is set up before the tap.
        assertEquals("个人用户注册", Main.title_n.getText().toString());
        tap(fanhui);
        assertTrue(shownAlert("确定要退出吗？") != null);
    }

    @Test
    public void backOnADetailPageGoesBackInItsHistoryOrClosesIt() {
        startMain();
        MainShow show = showOverMain("http://app.jobsite.example/news.asp?id=5");
        shadowOf(show.mWebView).setCanGoBack(true);
        back(show);
        assertEquals(1, shadowOf(show.mWebView).getGoBackInvocations());
        assertFalse(show.isFinishing());

        shadowOf(show.mWebView).setCanGoBack(false);
        back(show);
        // Lets delayed work run for 100 ms, so the close and the list removal have happened before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(show.isFinishing());
        assertFalse(ActivityControl.mList.contains(show));

        // This page is closed on back even though history is set, and goBack is never called.
        MainShow list = showOverMain("http://app.jobsite.example/manage/maillist_system.asp");
        on(list.mWebView, "http://app.jobsite.example/manage/maillist_system.asp");
        shadowOf(list.mWebView).setCanGoBack(true);
        back(list);
        assertTrue(list.isFinishing());
        assertEquals(0, shadowOf(list.mWebView).getGoBackInvocations());
    }

    @Test
    public void backButtonOnADetailPageGoesBackInItsHistoryOrClosesIt() {
        startMain();
        MainShow show = showOverMain("http://app.jobsite.example/news.asp?id=5");
        View fanhui = show.findViewById(R.id.fanhui);
        assertEquals(View.VISIBLE, fanhui.getVisibility());
        shadowOf(show.mWebView).setCanGoBack(true);
        tap(fanhui);
        assertEquals(1, shadowOf(show.mWebView).getGoBackInvocations());
        assertFalse(show.isFinishing());

        shadowOf(show.mWebView).setCanGoBack(false);
        tap(fanhui);
        assertTrue(show.isFinishing());

        MainShow pushed = startShow("http://app.jobsite.example/news.asp?id=6"); // a push's page, the root of its task
        View back = pushed.findViewById(R.id.fanhui);
        tap(back);
        assertTrue(pushed.isFinishing());
        tap(back); // tapped again before it has gone: no tab but home was opened
        // A count of 0 shows the repeated tap did not trigger goBack on Main's home tab.
        assertEquals(0, shadowOf(mainFragment.mWebView).getGoBackInvocations());
    }
}
