/*
 * Starts MainShow on different kinds of site url and checks its bottom bar. The favourite and mark
 * buttons are seen to work through the javascript: urls they make the WebView load. The favourite
 * icon follows the alerts the page raises, which are fed in directly through the chrome client's
 * onJsAlert. bar checks each button in BUTTONS for a given url, expecting it to be visible if
 * listed and gone if not.
 */
package com.example.pyrc;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.JsResult;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the bar of MainShow's detail pages: share, favourite, mark and report. */
public class DetailPageTest extends AppHarness {
    static final int[] BUTTONS = {R.id.fenxiang, R.id.shoucang, R.id.biaoji, R.id.jubao, R.id.meau};

    /**
     * Reads the bitmap an ImageView button shows; the asserts compare it by identity with the
     * page's own bitmap fields.
     */
    static Bitmap icon(MainShow page, int id) {
        return ((BitmapDrawable) ((ImageView) page.findViewById(id)).getDrawable()).getBitmap();
    }

    static void alert(MainShow page, String message) {
        // The JsResult gets a handler that ignores confirm and cancel, since only the alert text
        // matters here.
        shadowOf(page.mWebView).getWebChromeClient().onJsAlert(page.mWebView, page.mWebView.getUrl(), message, new JsResult(r -> { }));
    }

    @Test
    public void talentPageSharesFavouritesAndMarks() {
        MainShow page = startShow(SITE + "company/rcshow.asp?uid=4");
        tap(page.findViewById(R.id.fenxiang));
        assertEquals("分享功能暂停使用，对您造成的不便请谅解！", ShadowToast.getTextOfLatestToast());
        tap(page.findViewById(R.id.shoucang));
        assertEquals("javascript:addfavor()", loaded(page.mWebView));
        tap(page.findViewById(R.id.biaoji));
        assertEquals("javascript:addbiaoji()", loaded(page.mWebView));

        alert(page, "收藏成功");
        // The alert text alone decides the icon: one message switches it to bitmap_shoucang_d, the
        // other switches it back to bitmap_shoucang.
        assertSame(page.bitmap_shoucang_d, icon(page, R.id.shoucang));
        alert(page, "取消收藏");
        assertSame(page.bitmap_shoucang, icon(page, R.id.shoucang));
    }

    @Test
    public void chatPageReportsTheTwoPeopleOfTheChat() {
        MainShow chat = startShow(SITE + "chat/?nameid=3&tnameid=9");
        chat.findViewById(R.id.jubao).performClick();
        // Report opens the report page and carries over the chat's two ids from its query.
        assertEquals(SITE + "chat/jubao.asp?nameid=3&tnameid=9",
                shadowOf(chat).getNextStartedActivity().getBundleExtra("bundle").getString("url"));
    }

    /** Which of share, favourite, mark, report and menu each kind of page shows. */
    @Test
    public void eachKindOfPageShowsItsButtons() {
        bar(SITE + "job_show.asp?id=5", R.id.fenxiang, R.id.shoucang);
        bar(SITE + "company/rcshow.asp?uid=4", R.id.fenxiang, R.id.shoucang, R.id.biaoji);
        bar(SITE + "news_show.asp?id=1", R.id.fenxiang);
        bar(SITE + "chat/?nameid=3&tnameid=9", R.id.jubao);
        // Listing no ids means all five buttons must be gone, as here for the report page and the
        // privacy page.
        bar(SITE + "chat/jubao.asp?nameid=3&tnameid=9");
        bar(SITE + "ABOUT/PrivacyStatement.asp");
        bar(SITE + "manage/jianli_edit.asp", R.id.meau);
    }

    /**
     * For each of the five buttons, expected is true when its id is among shown. For example, the
     * chat url expects jubao VISIBLE and the other four GONE. The failure message names the url
     * and the button.
     */
    static void bar(String url, int... shown) {
        MainShow page = startShow(url);
        for (int id : BUTTONS) {
            boolean expected = false;
            for (int s : shown) {
                expected |= s == id;
            }
            assertEquals(url + " " + page.getResources().getResourceEntryName(id),
                    expected ? View.VISIBLE : View.GONE, page.findViewById(id).getVisibility());
        }
    }
}
