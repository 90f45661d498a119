/*
 * Drives the link routing of Main's tab WebViews and MainShow's detail WebView by calling their
 * WebViewClient callbacks through Robolectric shadows. After each call it checks what was started,
 * which tab became current, what was loaded and which views changed. tapLink asks the client's
 * shouldOverrideUrlLoading and drains posted work, and opened pops the next started activity and
 * reads its url. Static state is shared between steps, including pyrc_Config.currentFragment, each
 * fragment's static mWebView, Main.loading and Main.title_n, so the order of taps inside a test
 * matters. Each MainShow tap first sets the shadow's hit test result, because a tap with an
 * UNKNOWN_TYPE hit is handled as a redirect.
 */
package com.example.pyrc;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import static com.example.pyrc.TabsTest.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: where the pages' links go, in Main and MainShow, and their error pages. */
public class LinkRoutingTest extends AppHarness {

    /** The WebView asks its client about a link the user tapped (or a redirect, for MainShow with no hit). */
    static boolean tapLink(WebView view, String url) {
        // The returned boolean is the client's verdict: true means the app dealt with the link
        // itself, by starting an activity or switching a tab, and false lets the WebView load it
        // in place.
        boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        // Called so that work the client posted has run before the caller checks started
        // activities or view state.
        idle();
        return handled;
    }

    /**
     * Returns null when nothing was started, which the tests use to prove that a tap was ignored;
     * getNextStartedActivity consumes the intent, so each start is seen once.
     */
    static String opened(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // Every page the app opens from a link here must be a MainShow; any other activity fails
        // the test at this point.
        assertEquals(MainShow.class.getName(), intent.getComponent().getClassName());
        // The url travels inside a nested Bundle stored under the key "bundle", not as a direct
        // extra of the intent.
        return intent.getBundleExtra("bundle").getString("url");
    }

    /**
     * A second tap within MIN_CLICK_DELAY_TIME is still consumed (returns true) but starts
     * nothing; a tap after the delay opens the page again.
     */
    @Test
    public void mainOpensOtherLinksInMainShowWithAppidAndDateTimeAndIgnoresARepeatedTap() throws Exception {
        Main main = startMain();
        String link = "http://app.jobsite.example/job_show.asp?id=3";
        assertTrue(tapLink(mainFragment.mWebView, link));
        // With no login, appid is appended empty, and DateTime is one or more digits; the
        // parameters are joined with & because the link already has a query.
        assertTrue(opened(main).matches("http://app\\.jobsite\\.example/job_show\\.asp\\?id=3&appid=&DateTime=\\d+"));
        assertTrue(tapLink(mainFragment.mWebView, link));
        assertNull(opened(main));
        // A real sleep of 100 ms past MIN_CLICK_DELAY_TIME separates the taps.
        Thread.sleep(pyrc_Config.MIN_CLICK_DELAY_TIME + 100);
        tapLink(mainFragment.mWebView, link);
        assertNotNull(opened(main));
    }

    @Test
    public void systemLinksGoToTheSystemAsTapped() {
        Main main = startMain();
        MainShow show = startShow("http://app.jobsite.example/news.asp?id=5");
        // Mail, phone, map and other-app schemes, an .apk download and another host's page must
        // each leave the app as ACTION_VIEW carrying the exact tapped URI.
        for (String link : new String[]{"mailto:hr@jobsite.example", "tel:0000-0000000", "geo:0,0?q=jobsite",
                "weixin://dl/chat", "alipays://platformapi/startapp", "http://app.jobsite.example/app/pyrc_134.apk",
                "http://news.other.example/a.html"}) { // another site's page, kept away from the app's bridge
            assertTrue(tapLink(mainFragment.mWebView, link));
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(link), intent.getData());
        }
        for (String link : new String[]{"tel:0000-0000001", "https://news.other.example/b.html"}) {
            // Without an SRC_ANCHOR_TYPE hit, MainShow would treat the call as a redirect rather
            // than a tap.
            shadowOf(show.mWebView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
            assertTrue(tapLink(show.mWebView, link));
            Intent intent = shadowOf(show).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(link), intent.getData());
        }
    }

    @Test
    public void loginAndRegistrationPagesShowTheBackButtonAndTheirTitle() {
        Main main = startMain();
        View back = main.findViewById(R.id.fanhui);
        assertTrue(tapLink(mainFragment.mWebView, "http://app.jobsite.example/login.asp"));
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals("个人用户登录", Main.title_n.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.meau).getVisibility());
        // The login link is still opened in MainShow, with the push registration id appended as
        // mipush_regid.
        assertTrue(opened(main).contains("&mipush_regid="));

        // Tapping home hides the back button again, so the next link's effect on it can be seen.
        tap(main.home_but);
        assertEquals(View.GONE, back.getVisibility());
        // With target_id=no_blank the client returns false and the page loads in place, yet the
        // back button and the title are still set.
        assertFalse(tapLink(mainFragment.mWebView, "http://app.jobsite.example/companyregister.asp?target_id=no_blank"));
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals("企业用户注册", Main.title_n.getText().toString());
    }

    /**
     * A chain of target_id routes: pinrencai goes to FourthFragment, weiliao to ThirdFragment,
     * zhaogongzuo to SecondFragment, gerenzhongxin to FirstFragment and shouye to fm_main, each
     * setting that tab's pressed icon. Every tap comes from the WebView of the tab the step before
     * selected.
     */
    @Test
    public void mainsTargetRoutesSwitchTabsAndCloseTheDetailPages() {
        Main main = startMain();
        MainShow show = startShow("http://app.jobsite.example/news.asp?id=5");
        assertTrue(tapLink(mainFragment.mWebView, "http://app.jobsite.example/company/rclist.asp?target_id=pinrencai"));
        assertTrue(pyrc_Config.currentFragment instanceof FourthFragment);
        assertSame(main.bitmap_pinrencai_d, icon(main.go_pinrencai_ico));
        // Switching Main's tab also finishes the MainShow that was open.
        assertTrue(show.isFinishing());

        assertTrue(tapLink(FourthFragment.mWebView, "http://app.jobsite.example/manage/ChatList.asp?target_id=weiliao"));
        assertTrue(pyrc_Config.currentFragment instanceof ThirdFragment);
        assertSame(main.bitmap_weiliao_d, icon(main.go_weiliao_ico));

        assertTrue(tapLink(ThirdFragment.mWebView, "http://app.jobsite.example/job_list.asp?target_id=zhaogongzuo&key=java"));
        assertTrue(pyrc_Config.currentFragment instanceof SecondFragment);
        // The zhaogongzuo route keeps its query (key=java) and loads it in SecondFragment with
        // appid and DateTime appended.
        assertTrue(loaded(SecondFragment.mWebView).startsWith("http://app.jobsite.example/job_list.asp?target_id=zhaogongzuo&key=java&appid=&DateTime="));

        assertTrue(tapLink(SecondFragment.mWebView, "http://app.jobsite.example/manage/index.asp?target_id=gerenzhongxin"));
        assertTrue(pyrc_Config.currentFragment instanceof FirstFragment);
        assertSame(main.bitmap_center_d, icon(main.go_center_ico));
        // Leaving the job tab loads javascript:slideYincang() into that tab's WebView.
        assertEquals("javascript:slideYincang()", loaded(SecondFragment.mWebView));

        assertTrue(tapLink(FirstFragment.mWebView, "http://app.jobsite.example/index.asp?target_id=shouye"));
        assertSame(main.fm_main, pyrc_Config.currentFragment);
        assertSame(main.bitmap_home_d, icon(main.home_but));

        MainShow other = startShow("http://app.jobsite.example/news.asp?id=6");
        // close_main finishes the open MainShow and opens rengoulist.asp with target_id=blank_show
        // in a new one.
        assertTrue(tapLink(mainFragment.mWebView, "http://app.jobsite.example/personal/x.asp?target_id=close_main"));
        assertTrue(other.isFinishing());
        assertTrue(opened(main).startsWith("http://app.jobsite.example/personal/rengoulist.asp?target_id=blank_show&appid="));
    }

    @Test
    public void inPlaceLinksLoadInTheirOwnPage() {
        startMain();
        WebView home = mainFragment.mWebView;
        // A page that started and finished leaves Main.loading null, so the isShowing check below
        // proves the no_blank tap created the dialog.
        shadowOf(home).getWebViewClient().onPageStarted(home, home.getUrl(), null);
        shadowOf(home).getWebViewClient().onPageFinished(home, home.getUrl());
        assertNull(Main.loading);
        assertFalse(tapLink(home, "http://app.jobsite.example/job_list.asp?target_id=no_blank"));
        assertTrue(Main.loading.isShowing());
        assertFalse(tapLink(home, "http://app.jobsite.example/news.asp?target_id=closehistory"));

        MainShow show = startShow("http://app.jobsite.example/news.asp?id=5");
        String link = "http://app.jobsite.example/news.asp?id=7";
        shadowOf(show.mWebView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        assertTrue(tapLink(show.mWebView, link));
        // A MainShow anchor opens the URL unchanged, without the appid and DateTime that Main
        // adds.
        assertEquals(link, opened(show));
        assertTrue(tapLink(show.mWebView, link));
        assertNull(opened(show));
        shadowOf(show.mWebView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        assertFalse(tapLink(show.mWebView, "http://app.jobsite.example/news.asp?id=8")); // a redirect: loads in place
        assertNull(opened(show));
    }

    /**
     * From a detail page, pinrencai finishes that page and selects fm_fourth; showclose_gocenter
     * finishes both stacked MainShows and selects fm_first while Main keeps running.
     */
    @Test
    public void detailPagesTargetRoutesSwitchMainsTabsAndCloseThemselves() {
        Main main = startMain();
        MainShow show = startShow("http://app.jobsite.example/news.asp?id=5");
        String link = "http://app.jobsite.example/company/rclist.asp?target_id=pinrencai";
        shadowOf(show.mWebView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        assertTrue(tapLink(show.mWebView, link));
        assertTrue(show.isFinishing());
        assertSame(main.fm_fourth, pyrc_Config.currentFragment);

        MainShow first = startShow("http://app.jobsite.example/news.asp?id=6");
        MainShow second = startShow("http://app.jobsite.example/news.asp?id=7");
        link = "http://app.jobsite.example/manage/index.asp?target_id=showclose_gocenter";
        shadowOf(second.mWebView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        assertTrue(tapLink(second.mWebView, link));
        assertTrue(first.isFinishing() && second.isFinishing());
        assertSame(main.fm_first, pyrc_Config.currentFragment);
        assertFalse(main.isFinishing());
    }

    @Test
    public void detailPagesEditRouteOpensTheResumeEditorInTheMemberCentre() {
        Main main = startMain();
        MainShow show = startShow("http://app.jobsite.example/news.asp?id=5");
        String link = "http://app.jobsite.example/manage/index.asp?target_id=showclose_gocenter_edit";
        shadowOf(show.mWebView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        assertTrue(tapLink(show.mWebView, link));
        assertTrue(show.isFinishing());
        assertSame(main.fm_first, pyrc_Config.currentFragment);
        // The edit route selects the member centre tab and loads the resume editor into
        // FirstFragment's WebView.
        assertEquals("http://app.jobsite.example/manage/jianli_edit.asp", loaded(FirstFragment.mWebView));
    }

    /**
     * Each Main tab falls back to its own numbered asset page (404.1 for home, 404.5 for jobs);
     * MainShow reloads its url on ERROR_FILE_NOT_FOUND but shows 404.html on ERROR_TIMEOUT.
     */
    @Test
    public void failedPagesShowTheir404PageAndSslErrorsCancel() {
        Main main = startMain();
        WebViewClient home = shadowOf(mainFragment.mWebView).getWebViewClient();
        // This is the four-argument onReceivedError overload; MainShow is tested below through the
        // request and error overload.
        home.onReceivedError(mainFragment.mWebView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "http://app.jobsite.example/index.asp");
        assertEquals("file:///android_asset/404.1.html", loaded(mainFragment.mWebView));
        tap(main.go_zhaogongzuo_ico);
        shadowOf(SecondFragment.mWebView).getWebViewClient().onReceivedError(SecondFragment.mWebView, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", "http://app.jobsite.example/job_list.asp");
        assertEquals("file:///android_asset/404.5.html", loaded(SecondFragment.mWebView));

        String url = "http://app.jobsite.example/news.asp?id=5";
        MainShow show = startShow(url);
        WebViewClient detail = shadowOf(show.mWebView).getWebViewClient();
        detail.onReceivedError(show.mWebView, request(url), error(WebViewClient.ERROR_FILE_NOT_FOUND));
        assertEquals(url, loaded(show.mWebView));
        detail.onReceivedError(show.mWebView, request(url), error(WebViewClient.ERROR_TIMEOUT));
        assertEquals("file:///android_asset/404.html", loaded(show.mWebView));

        // Single-element flags in an array, so that the anonymous handlers can set them from
        // inside cancel.
        boolean[] cancelled = new boolean[2];
        // The SslError is null, so both clients must cancel without inspecting the error.
        home.onReceivedSslError(mainFragment.mWebView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        detail.onReceivedSslError(show.mWebView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[1] = true;
            }
        }, null);
        assertTrue(cancelled[0] && cancelled[1]);
    }

    /**
     * A main-frame GET to url, not a redirect and without a gesture, for the onReceivedError
     * overload that takes a request.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /**
     * Carries only the error code under test, with a fixed description.
     */
    static WebResourceError error(int code) {
        return new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return "net::ERR"; }
        };
    }
}
