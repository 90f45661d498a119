/*
 * Checks the loading dialog's progress text, pull to refresh and the 10 s timeout alert, for
 * Main's tabs and for MainShow. A page's life is simulated through the WebView's shadow clients:
 * started, then a progress value, then optionally finished. A pull goes through
 * SmartRefreshLayout's private listener, and a timeout is reached by advancing the main looper's
 * clock. A finished page dismisses the dialog and sets the static Main.loading to null, and the
 * tests rely on that null when checking later steps.
 */
package com.example.pyrc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;


import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: pull to refresh, the loading dialog and the 10 s timeout, in Main and MainShow. */
public class RefreshLoadingTest extends AppHarness {

    /** Pulls the page down: the RefreshLayout hands the pull to its OnRefreshListener. */
    static void pull(RefreshLayout layout) throws Exception {
        // The listener is a private field of SmartRefreshLayout, read by reflection so that the
        // pull reaches the same listener the app registered; if the field is renamed, this throws
        // NoSuchFieldException.
        Field listener = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        listener.setAccessible(true);
        ((OnRefreshListener) listener.get(layout)).onRefresh(layout);
        idle();
    }

    static String progress(Dialog loading) {
        return ((TextView) loading.findViewById(R.id.progress_text)).getText().toString();
    }

    /**
     * All three callbacks use the view's current URL; onPageStarted shows the dialog, and leaving
     * finished false keeps the page loading so the timeout can fire.
     */
    static void page(WebView view, int progress, boolean finished) {
        String url = view.getUrl();
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, progress);
        if (finished) {
            shadowOf(view).getWebViewClient().onPageFinished(view, url);
        }
    }

    @Test
    public void mainsLoadingShowsProgressUntilThePageFinishesAndAPullReloadsTheTab() throws Exception {
        Main main = startMain();
        WebView home = mainFragment.mWebView;
        page(home, 40, false);
        assertEquals("加载中 40%", progress(Main.loading));
        shadowOf(home).getWebViewClient().onPageFinished(home, home.getUrl());
        assertNull(Main.loading);

        main.findViewById(R.id.meau).performClick();
        // A pull on the home tab shows the dialog and reloads fm_main.Nurl.
        pull(main.refreshLayout); // the first screen: the home page
        assertTrue(Main.loading.isShowing());
        assertEquals(main.fm_main.Nurl, loaded(home));

        tap(main.go_zhaogongzuo_ico);
        pull(main.refreshLayout);
        // On the job tab, a pull reloads pyrc_Config.MainUrl, which is the job list with appid.
        assertEquals(pyrc_Config.MainUrl, loaded(SecondFragment.mWebView));
        assertTrue(pyrc_Config.MainUrl.startsWith("http://app.jobsite.example/job_list.asp?appid="));
    }

    @Test
    public void pullOnTheCentreReachedThroughChatReloadsTheCentre() throws Exception {
        Main main = startMain();
        tap(main.go_zhaogongzuo_ico);
        // Without a login, the chat tab leads to the member centre, so the pull reloads
        // web_url_center in FirstFragment.
        tap(main.go_weiliao_ico); // not logged in: the centre
        pull(main.refreshLayout);
        assertEquals(pyrc_Config.web_url_center, loaded(FirstFragment.mWebView));
    }

    @Test
    public void mainsPageStillLoadingAfterTenSecondsAsksToRefreshTheVisibleTab() {
        Main main = startMain();
        WebView home = mainFragment.mWebView;
        page(home, 100, true);
        // A page that has finished never raises the alert, even after 11 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shownAlert("超时请点击刷新！"));

        tap(main.go_zhaogongzuo_ico);
        WebView jobs = SecondFragment.mWebView;
        // Loading a different URL (page=2) shows that the refresh below reloads MainUrl rather
        // than repeating the last load.
        jobs.loadUrl(SITE + "job_list.asp?page=2");
        page(jobs, 62, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shownAlert("超时请点击刷新！"));
        // The alert appears only once a full 10 s have passed (9 s, then 1 s more) while the page
        // is still at 62%.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shownAlert("超时请点击刷新！").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(pyrc_Config.MainUrl, loaded(jobs));
    }

    @Test
    public void detailPagePullAndTimeoutReloadItsPage() throws Exception {
        String url = "http://app.jobsite.example/news.asp?id=5";
        MainShow show = startShow(url);
        page(show.mWebView, 30, false);
        assertEquals("加载中 30%", progress(show.loading));
        show.meau_ico.performClick();
        // Still at 30% after 10 s, the detail page raises the alert, and its positive button
        // reloads the page's own url.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        shownAlert("超时请点击刷新！").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(url, loaded(show.mWebView));

        page(show.mWebView, 100, true);
        // Finishing the page dismisses the dialog and clears show.loading to null; the pull then
        // creates a new dialog that is showing.
        assertNull(show.loading);
        show.meau_ico.performClick();
        pull(show.refreshLayout);
        assertTrue(show.loading.isShowing());
        assertEquals(url, loaded(show.mWebView));
    }
}
