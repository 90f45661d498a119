/*
 * Fragment that sets up a WebView the same way FirstFragment does. It stores pyrc_Config.sessionId
 * as a cookie for the site root, creates an Html5WebView in the web_layout frame with Main's inner
 * clients and JavaScript bridge, and loads a list page. Unlike FirstFragment, it attaches the
 * clients and bridge before calling loadUrl, and it does not reload when shown again. It also
 * looks up a loading row and a title view from the same layout. The hosting activity must be Main,
 * or the cast fails.
 */
package com.example.pyrc;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FourthFragment extends Fragment {
    private FrameLayout mLayout;
    /**
     * A separate static from FirstFragment.mWebView, so each fragment class exposes the WebView of
     * its own latest instance.
     */
    public static Html5WebView mWebView;
    private int deltaY;
    public float loadheight;
    View view = null;
    private LinearLayout  loading_list_d;
    Main mainActivity;
    String Nurl;
    public float getoldy=0;
    public float getnewy=0;
    public float shuaxin_start=0;
    String TAG="TAG";
    private TextView loadtitle;
    public static int  pagenum=2;
    public static int pagenum_start;
    public FourthFragment() {
        // The current time in milliseconds is appended as the md value, so each new fragment
        // requests a distinct URL.
        Nurl = "http://app.jobsite.example/company/rclist.asp?md="+System.currentTimeMillis();
    }
    public FourthFragment(String Nurl){
        this.Nurl = Nurl;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_main, container, false);

        mainActivity = (Main) getActivity();
        mLayout = view.findViewById(R.id.web_layout);

        loading_list_d = view.findViewById(R.id.loading_list);

        loadtitle = view.findViewById(R.id.load_title);

        CookieSyncManager.createInstance(mainActivity);
        CookieManager cookieManager = CookieManager.getInstance();

        String Url = "http://app.jobsite.example/";
        // The cookie is set and synced before the WebView loads anything, so the list request
        // carries the session string.
        cookieManager.setCookie(Url, pyrc_Config.sessionId);
        CookieSyncManager.getInstance().sync();

        LinearLayout.LayoutParams WC = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        mWebView = new Html5WebView(mainActivity);
        mWebView.setLayoutParams(WC);
        mLayout.addView(mWebView);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // Because the bridge and Main's clients are registered before loadUrl, the first page load
        // already goes through them and the page can reach login_jstojava.
        mWebView.addJavascriptInterface(mainActivity.new JsObject(), "login_jstojava");
        mWebView.setWebChromeClient(mainActivity.new Html5WebChromeClient());
        mWebView.setWebViewClient(mainActivity.new Html5WebViewClient());
        mWebView.loadUrl(Nurl);

        Log.i(TAG, "显示主FourthFragment"+Nurl);


        // 40 dp in pixels, for example 120 at density 3.0.
        loadheight = dip2px(mainActivity, 40);
        // Shares the single Main.loading dialog with the other fragments. A new one is shown only
        // when none exists and Main.xiaohui equals 1.
        if(Main.loading==null && Main.xiaohui==1){
            Main.loading = new Loading_view(mainActivity, R.style.CustomDialog);
            Main.loading.show();
            Log.i("Loading_view","----------3--------------");

        }
        return view;
    }



    /**
     * Same rounding as FirstFragment.dip2px. For example, 15 dp at density 1.5 gives 22.5 + 0.5 =
     * 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 45 px at density 2.0 gives 22.5 + 0.5, which truncates to 23.
     */
    public static int px2dp(Context context, int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
}
