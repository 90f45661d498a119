/*
 * Tests the WebChromeClient that Main and MainShow put on their pages. An alert shows a dialog
 * titled 提示信息 with the text before '#'. Only the suffix "-1" makes the positive button go back on
 * Main or finish MainShow. Page titles are cut at the first '_' for the top bar. alert calls
 * onJsAlert directly and takes the newest dialog; confirm clicks the positive button and idles, so
 * the action has run before the assertions.
 */
package com.example.pyrc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the pages' alerts (提示信息, "#-1" goes back) and titles in the top bar. */
public class WebAlertTest extends AppHarness {

    static WebChromeClient chrome(WebView page) {
        return shadowOf(page).getWebChromeClient();
    }

    static AlertDialog alert(WebView page, String message) {
        // The JsResult callback does nothing; the tests check the dialog and the page, not the
        // result.
        chrome(page).onJsAlert(page, SITE, message, new JsResult(r -> { }));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void alertShowsTheMessageAndGoesBackOnlyForMinusOne() {
        startMain();
        idle();
        WebView home = mainFragment.mWebView; // the other tabs were never opened
        // Gives the page back history, so the goBack counts below depend only on the alert's
        // suffix.
        shadowOf(home).setCanGoBack(true);
        AlertDialog saved = alert(home, "保存成功#-1");
        assertEquals("提示信息", shadowOf(saved).getTitle().toString());
        assertEquals("保存成功", shadowOf(saved).getMessage().toString());
        // Going back waits for the button; showing the dialog alone does not do it.
        assertEquals(0, shadowOf(home).getGoBackInvocations());
        confirm(saved);
        assertEquals(1, shadowOf(home).getGoBackInvocations());

        AlertDialog plain = alert(home, "请填写姓名");
        assertEquals("请填写姓名", shadowOf(plain).getMessage().toString());
        confirm(plain);
        assertEquals(1, shadowOf(home).getGoBackInvocations());

        AlertDialog bare = alert(home, "已保存#"); // nothing after the separator
        assertEquals("已保存", shadowOf(bare).getMessage().toString());
        confirm(bare);
        assertEquals(1, shadowOf(home).getGoBackInvocations());
    }

    @Test
    public void detailPageClosesForMinusOneOnly() {
        startMain();
        idle();
        // Opens a MainShow detail page on top of Main.
        MainShow page = startShow(SITE + "manage/jianli_edit.asp");
        confirm(alert(page.mWebView, "已保存#"));
        assertFalse(page.isFinishing());
        confirm(alert(page.mWebView, "删除成功#-1"));
        assertTrue(page.isFinishing());
        // Closing the detail page with "-1" also sends slideYincang to Main's home page.
        assertEquals("javascript:slideYincang()", loaded(mainFragment.mWebView));

        // Gives the home page a later URL, so the next check can see whether a plain alert loads
        // anything into it.
        mainFragment.mWebView.loadUrl(SITE + "index.asp"); // the home page goes on
        confirm(alert(page.mWebView, "请填写姓名"));
        assertEquals(SITE + "index.asp", loaded(mainFragment.mWebView));
    }

    @Test
    public void titleShowsItsFirstPartInTheTopBar() {
        startMain();
        idle();
        WebView home = mainFragment.mWebView;
        chrome(home).onReceivedTitle(home, "职位列表_示例招聘_找工作");
        assertEquals("职位列表", Main.title_n.getText().toString());
        chrome(home).onReceivedTitle(home, "关于我们");
        assertEquals("关于我们", Main.title_n.getText().toString());
        // A title that is only the address gives Main's bar the fixed name 示例招聘平台.
        chrome(home).onReceivedTitle(home, "app.jobsite.example/job_list.asp"); // the address, before the page has a title
        assertEquals("示例招聘平台", Main.title_n.getText().toString());

        MainShow page = startShow(SITE + "job_show.asp?id=5");
        chrome(page.mWebView).onReceivedTitle(page.mWebView, "职位详情_示例招聘");
        assertEquals("职位详情", MainShow.title_n.getText().toString());
        chrome(page.mWebView).onReceivedTitle(page.mWebView, "app.jobsite.example/job_show.asp");
        // On MainShow, an address-only title leaves the previous title in place.
        assertEquals("职位详情", MainShow.title_n.getText().toString());
    }
}
