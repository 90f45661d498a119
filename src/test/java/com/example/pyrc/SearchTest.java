/*
 * Checks the search page that the bridge's job_list_onclick_GONE opens, for the job list and for
 * the talent list. Its search box and submit button are visible, with a hint that depends on the
 * list. Submitting loads a javascript:addsearchword call and then the list URL with the encoded
 * words as Key. A shadow WebView records every loadUrl in a static list, which is cleared before
 * each test and again just before each submit so that only the submit's loads are compared.
 */
package com.example.pyrc;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the search page, opened by the bridge, searches the job or talent list. */
@Config(shadows = SearchTest.ShadowLoadsWebView.class)
public class SearchTest extends AppHarness {

    /** Robolectric's WebView, keeping every URL loaded in order (its own shadow keeps the last only). */
    @Implements(WebView.class)
    public static class ShadowLoadsWebView extends ShadowWebView {
        /**
         * Static and shared by every WebView, so it must be cleared between tests and before each
         * comparison.
         */
        static final List<String> loads = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loads.add(url);
            // The stock shadow is still called, so its record of the last loaded URL stays
            // current.
            super.loadUrl(url);
        }
    }

    @Before
    public void noLoads() {
        ShadowLoadsWebView.loads.clear();
    }

    /**
     * Starts the search MainShow from the captured intent, as the app would.
     */
    static MainShow open(Intent search) {
        return Robolectric.buildActivity(MainShow.class, search).setup().get();
    }

    @Test
    public void jobSearchButtonLoadsTheJobListWithTheEncodedWords() {
        Main main = startMain();
        idle();
        // Called from Main with "job_list", it opens job_list_search.asp with lailu=android and
        // appid.
        JsBridgeTest.bridge(mainFragment.mWebView).job_list_onclick_GONE("job_list");
        Intent search = shadowOf(main).getNextStartedActivity();
        assertTrue(search.getBundleExtra("bundle").getString("url").startsWith("http://app.jobsite.example/job_list_search.asp?lailu=android&appid="));
        MainShow page = open(search);
        EditText box = page.findViewById(R.id.dosearch);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.dosubmit).getVisibility());
        assertEquals("搜索职位/公司名称", box.getHint().toString());

        box.setText("前端 开发");
        ShadowLoadsWebView.loads.clear();
        tap(page.findViewById(R.id.dosubmit));
        // The typed words are percent-encoded as UTF-8, with the space sent as '+', and are
        // identical in the script call and in Key; the script call comes first.
        assertEquals(Arrays.asList("javascript:addsearchword('%E5%89%8D%E7%AB%AF+%E5%BC%80%E5%8F%91')",
                "http://app.jobsite.example/job_list.asp?lailu=android&Key=%E5%89%8D%E7%AB%AF+%E5%BC%80%E5%8F%91"), ShadowLoadsWebView.loads);
    }

    @Test
    public void talentSearchFromAPageSearchesOnEnterWithAnEmptyKey() {
        MainShow list = startShow("http://app.jobsite.example/company/rclist.asp");
        // Called from a MainShow with "rc_list", it opens rclist_search.asp with no appid.
        JsBridgeTest.bridge(list).job_list_onclick_GONE("rc_list");
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals("http://app.jobsite.example/company/rclist_search.asp?lailu=android", search.getBundleExtra("bundle").getString("url"));
        MainShow page = open(search);
        EditText box = page.findViewById(R.id.dosearch);
        assertEquals("请输入职位名称", box.getHint().toString());

        ShadowLoadsWebView.loads.clear();
        // Enter's ACTION_UP does nothing; only ACTION_DOWN submits, and an empty box gives an
        // empty word and an empty Key.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(0, ShadowLoadsWebView.loads.size());
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(Arrays.asList("javascript:addsearchword('')",
                "http://app.jobsite.example/company/rclist.asp?lailu=android&Key="), ShadowLoadsWebView.loads);
    }
}
