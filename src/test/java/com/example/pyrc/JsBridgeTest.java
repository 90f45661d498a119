/*
 * Calls the JavaScript interface objects that Main's and MainShow's WebViews register as
 * login_jstojava, just as page scripts would. It then checks the shared state those calls change:
 * the preferences, pyrc_Config fields, Main's tab icons and bar, and ActivityControl.mList. Many
 * calls finish later on the main looper, so the tests wait with waitFor or idle before checking.
 * FirstFragment's static WebView is the member centre, and the last url it loaded shows which
 * script or page a call produced there.
 */
package com.example.pyrc;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the pages' bridge login_jstojava, called as a page calls it. */
public class JsBridgeTest extends AppHarness {

    /**
     * Main's pages register a Main.JsObject under that name; any other type makes the cast throw.
     */
    static Main.JsObject bridge(WebView page) {
        return (Main.JsObject) shadowOf(page).getJavascriptInterface("login_jstojava");
    }

    /**
     * MainShow's WebView registers its own MainShow.JsObject under the same name.
     */
    static MainShow.JsObject bridge(MainShow page) {
        return (MainShow.JsObject) shadowOf(page.mWebView).getJavascriptInterface("login_jstojava");
    }

    @Test
    public void loginSavesTheAccountAndShowsTheTabOfItsType() throws Exception {
        Main main = startMain();
        idle();
        // The arguments are the name, the password, the account type and the id; qy is the company
        // type here, and rc the person type below.
        bridge(mainFragment.mWebView).callOnJs_login("li", "pw1", "qy", "71");
        // The account is saved later, so the test polls the preferences for the name.
        waitFor("the company's account", () -> "li".equals(prefs().getString("user_name", "")));
        assertEquals("pw1", prefs().getString("user_pass", ""));
        assertEquals("qy", prefs().getString("user_leibie", ""));
        assertEquals("71", prefs().getString("user_id", ""));
        // login_zhuangtai is 1 after a login and 0 after a logout.
        assertEquals(1, pyrc_Config.login_zhuangtai);
        assertEquals(View.VISIBLE, main.go_pinrencai_ico.getVisibility());
        assertEquals(View.GONE, main.go_zhaogongzuo_ico.getVisibility());
        // The member centre url follows the account type: company/index.asp for qy and
        // manage/index.asp for rc.
        assertTrue(pyrc_Config.web_url_center.startsWith(SITE + "company/index.asp"));
        // The push alias is the account type followed by the id, here qy71.
        assertTrue(MiPushClient.getAllAlias(main).contains("qy71"));

        // A second login with the other type replaces every saved field and swaps which tab icon
        // is visible.
        bridge(mainFragment.mWebView).callOnJs_login("wang", "pw2", "rc", "72");
        waitFor("the person's account", () -> "72".equals(prefs().getString("user_id", "")));
        assertEquals("wang", prefs().getString("user_name", ""));
        assertEquals("rc", prefs().getString("user_leibie", ""));
        assertEquals(View.VISIBLE, main.go_zhaogongzuo_ico.getVisibility());
        assertEquals(View.GONE, main.go_pinrencai_ico.getVisibility());
        assertTrue(pyrc_Config.web_url_center.startsWith(SITE + "manage/index.asp"));
    }

    @Test
    public void exitClearsTheAccountAndCookiesShowsHomeAndZeroesTheBadge() throws Exception {
        Main main = startMain();
        idle();
        // The member centre is opened first, so FirstFragment's static WebView and its bridge
        // exist before they are used.
        tap(main.go_center_ico); // the member centre, where the logout is
        bridge(FirstFragment.mWebView).callOnJs_login("li", "pw1", "qy", "71");
        waitFor("the account", () -> "li".equals(prefs().getString("user_name", "")));
        CookieManager.getInstance().setCookie(SITE, "ASPSESSIONID=abc"); // as the site's login page leaves it
        // A badge count of 3 gives the exit something to reset to 0.
        Main.xiaoxi.setMessageNum(3);

        bridge(FirstFragment.mWebView).callOnJs_exit();
        // The test takes exitnum reaching 1 as the end of the logout; idle then runs the UI
        // updates the logout posted.
        waitFor("the logout", () -> pyrc_Config.exitnum == 1);
        idle();
        // Logout stores a fixed placeholder string, not an empty one, for the name and the id.
        assertEquals("没有保存数据", prefs().getString("user_name", ""));
        assertEquals("没有保存数据", prefs().getString("user_id", ""));
        assertNull(CookieManager.getInstance().getCookie(SITE));
        assertEquals(0, pyrc_Config.login_zhuangtai);
        assertEquals(0, Main.xiaoxi.messageNum);
        // After logout the home fragment is current and the home button shows bitmap_home_d.
        assertSame(main.fm_main, pyrc_Config.currentFragment);
        assertSame(main.bitmap_home_d, ((BitmapDrawable) main.home_but.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, main.go_zhaogongzuo_ico.getVisibility());
        assertEquals(View.GONE, main.go_pinrencai_ico.getVisibility());
        // The member centre is sent to unlogin.asp with target_id=show_wu.
        assertTrue(loaded(FirstFragment.mWebView).startsWith(SITE + "unlogin.asp?target_id=show_wu"));
    }

    @Test
    public void loginOnAPageShowsTheMemberCentreAndExitThereShowsHome() throws Exception {
        Main main = startMain();
        idle();
        // A login made on a MainShow page reaches Main, which switches to the member centre
        // fragment once fm_first exists.
        MainShow login = startShow(SITE + "login.asp");
        bridge(login).callOnJs_login("li", "pw1", "qy", "71");
        waitFor("the member centre", () -> main.fm_first != null && pyrc_Config.currentFragment == main.fm_first);
        idle();
        assertEquals("li", prefs().getString("user_name", ""));
        assertEquals(View.VISIBLE, main.go_pinrencai_ico.getVisibility());
        assertTrue(loaded(FirstFragment.mWebView).startsWith(SITE + "company/index.asp"));

        // Exit from the page brings back home and also clears the history of Main's WebView.
        bridge(login).callOnJs_exit();
        waitFor("the logout", () -> "没有保存数据".equals(prefs().getString("user_name", "")));
        idle();
        assertEquals(0, pyrc_Config.login_zhuangtai);
        assertSame(main.fm_main, pyrc_Config.currentFragment);
        assertTrue(loaded(FirstFragment.mWebView).startsWith(SITE + "unlogin.asp?target_id=show_wu"));
        assertTrue(shadowOf(main.mWebView).wasClearHistoryCalled());
    }

    @Test
    public void loginAndCloseClosesEveryPageOverMain() throws Exception {
        Main main = startMain();
        idle();
        MainShow job = startShow(SITE + "job_show.asp?id=5");
        MainShow login = startShow(SITE + "login.asp");
        // loginandclose saves the rc account as login does and also finishes every MainShow. That
        // leaves Main as the only entry in ActivityControl.mList.
        bridge(login).callOnJs_loginandclose("wang", "pw2", "rc", "72", "2");
        waitFor("the member centre", () -> main.fm_first != null && pyrc_Config.currentFragment == main.fm_first);
        idle();
        assertTrue(job.isFinishing() && login.isFinishing());
        assertSame(main, ActivityControl.mList.get(0));
        assertEquals("rc", prefs().getString("user_leibie", ""));
        assertEquals(View.VISIBLE, main.go_zhaogongzuo_ico.getVisibility());
        assertEquals(View.GONE, main.go_pinrencai_ico.getVisibility());
        assertEquals(1, ActivityControl.mList.size());
    }

    @Test
    public void mainPageCallsHideAndRestoreTheBarReloadAndClose() throws Exception {
        Main main = startMain();
        idle();
        WebView home = mainFragment.mWebView;
        shadowOf(home).getWebViewClient().onPageStarted(home, SITE + "job_list.asp", null); // records the bar's height
        // Main.layout is static and shared with the bridge, which sets its height to 0 to hide the
        // bar and back to this recorded height to show it.
        int bar = Main.layout.getHeight();
        assertTrue(bar > 0);

        bridge(home).job_list_more_hide();
        idle();
        assertEquals(0, Main.layout.getHeight());
        // With onKeyDown_lb at 1, back runs the page's hide script instead of asking to quit.
        assertEquals(1, pyrc_Config.onKeyDown_lb);
        BackExitTest.back(main); // the jobs tab was never opened
        assertEquals("javascript:androidtojs_hide()", loaded(home));
        bridge(home).job_list_more_show();
        idle();
        assertEquals(bar, Main.layout.getHeight());
        BackExitTest.back(main);
        // With the bar shown again, back asks whether to quit.
        assertTrue(shownAlert("确定要退出吗？") != null);

        bridge(home).job_list_more_hide();
        idle();
        // The bar comes back only after a delay, so the test advances run(300) and then 200 ms of
        // looper time before checking the height.
        bridge(home).job_list_onclick_VISIBLE();
        run(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(bar, Main.layout.getHeight());

        // With mainFragment as its argument, the reload loads the home page with an appid query.
        bridge(home).callOnJs_web_relaod("mainFragment");
        assertTrue(loaded(home).startsWith(SITE + "index.asp?appid="));

        // callOnJs_adr reloads Main's WebView once and finishes Main.
        bridge(home).callOnJs_adr();
        waitFor("the reload", () -> shadowOf(main.mWebView).getReloadInvocations() == 1);
        assertTrue(main.isFinishing());
        // js_close removes Main from ActivityControl.mList.
        bridge(home).js_close();
        assertFalse(ActivityControl.mList.contains(main));

        bridge(home).callOnJs_refresh_open();
        assertFalse(main.refreshLayout.autoRefresh());
        bridge(home).callOnJs_refresh_close();
        assertTrue(main.refreshLayout.autoRefresh());
    }

    @Test
    public void showPageCallsReachTheMemberCentreReloadAndClose() throws Exception {
        Main main = startMain();
        idle();
        // The member centre is opened so FirstFragment's WebView is there to receive the scripts
        // that MainShow pages send to it.
        tap(main.go_center_ico);
        MainShow resume = startShow(SITE + "manage/jianli_edit.asp");
        // The argument goes into the script call unquoted, giving weChatChk_fuc(5).
        bridge(resume).callOnJs_weChatChk_fuc("5");
        idle();
        assertEquals("javascript:weChatChk_fuc(5)", loaded(FirstFragment.mWebView));
        // js_jl_close sends jianlizt_fuc with its argument to the member centre and finishes the
        // resume page.
        bridge(resume).js_jl_close("2");
        idle();
        assertEquals("javascript:jianlizt_fuc(2)", loaded(FirstFragment.mWebView));
        assertTrue(resume.isFinishing());

        MainShow photo = startShow(SITE + "manage/photo.asp");
        // callOnJs3 passes the image url, quoted, into tx_imgload and finishes the photo page.
        bridge(photo).callOnJs3("http://app.jobsite.example/upimg/a.jpg");
        idle();
        assertEquals("javascript: tx_imgload ('http://app.jobsite.example/upimg/a.jpg')", loaded(FirstFragment.mWebView));
        assertTrue(photo.isFinishing());

        MainShow list = startShow(SITE + "job_list.asp");
        // With the page=2 list pushed to history and a link to a job page overridden, the reload
        // loads the page=2 list url rather than the job page.
        shadowOf(list.mWebView).pushEntryToHistory(SITE + "job_list.asp?page=2");
        shadowOf(list.mWebView).getWebViewClient().shouldOverrideUrlLoading(list.mWebView, SITE + "job_show.asp?id=9");
        bridge(list).callOnJs_web_relaod();
        idle();
        assertEquals(SITE + "job_list.asp?page=2", loaded(list.mWebView));
        // MainShow's refresh calls act on its own refreshLayout in the same way Main's calls act
        // on Main's.
        bridge(list).callOnJs_refresh_open();
        assertFalse(list.refreshLayout.autoRefresh());
        bridge(list).callOnJs_refresh_close();
        assertTrue(list.refreshLayout.autoRefresh());
        // js_close finishes the page and also removes it from ActivityControl.mList.
        bridge(list).js_close();
        assertTrue(list.isFinishing());
        assertFalse(ActivityControl.mList.contains(list));

        MainShow news = startShow(SITE + "news.asp");
        // From a MainShow page, callOnJs_adr reloads Main's WebView and finishes the page itself.
        bridge(news).callOnJs_adr();
        waitFor("the reload of Main", () -> shadowOf(main.mWebView).getReloadInvocations() == 1);
        assertTrue(news.isFinishing());
    }
}
