/*
 * Fragment that fills its layout's web_layout frame with a new Html5WebView and loads a page URL,
 * taken from pyrc_Config.web_url_center or from the constructor. Before loading, it stores
 * pyrc_Config.sessionId as a cookie for the site root. The hosting activity must be Main, whose
 * inner Html5WebChromeClient, Html5WebViewClient and JsObject replace the view's default clients
 * and act as its JavaScript bridge. Each time the fragment is shown again it reloads the central
 * URL. On creation it may open Main's shared Loading_view dialog.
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

import java.io.DataInputStream;
import java.io.InputStream;

public class FirstFragment extends Fragment {
    private FrameLayout mLayout;
    /**
     * Static, so other code reaches the WebView of the most recently created FirstFragment through
     * this field.
     */
    public static Html5WebView mWebView;
    View view = null;
    String TAG="TAG";
    Main mainActivity;
    String Nurl;
    public float loadheight;
    public String target_type;
    public FirstFragment(){
        Nurl = pyrc_Config.web_url_center;
    }
    public FirstFragment(String Nurl){
        this.Nurl = Nurl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_main, container, false);

        // The cast fails with ClassCastException if the fragment is attached to any activity other
        // than Main.
        mainActivity = (Main) getActivity();

        mLayout = view.findViewById(R.id.web_layout);

        CookieSyncManager.createInstance(mainActivity);
        CookieManager cookieManager = CookieManager.getInstance();

        String Url = "http://app.jobsite.example/";
        // The session string is set as a cookie for the site root and synced before loadUrl, so
        // the first request to that host carries it.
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
        mWebView.loadUrl(Nurl);

        // These replace the BaseWebChromeClient and BaseWebViewClient that Html5WebView installs
        // in its own constructor.
        mWebView.setWebChromeClient(mainActivity.new Html5WebChromeClient());
        mWebView.setWebViewClient(mainActivity.new Html5WebViewClient());

        // Pages call into Main.JsObject through the JavaScript global named login_jstojava.
        mWebView.addJavascriptInterface(mainActivity.new JsObject(), "login_jstojava");
        Log.i(TAG, "显示主FirstFragment"+Nurl);
        // 40 dp converted to pixels, for example 80 at density 2.0.
        loadheight = dip2px(mainActivity, 40);
        target_type = Main.getValueByName(Nurl, "target_id");

        if(target_type.contains("huiyuan") || target_type.contains("gerenzhongxin")){

            Log.i("FirstFragment_huiyuan:","------------null-----"+ Nurl);
        }
        // Main.loading is shared across fragments. A new dialog is created and shown only when
        // none exists yet and Main.xiaohui equals 1.
        if(Main.loading==null && Main.xiaohui==1){
            Main.loading = new Loading_view(mainActivity, R.style.CustomDialog);
            Main.loading.show();
            Log.i("Loading_view","----------3--------------");

        }
        return view;
    }



    /**
     * Takes everything after the first '?', or the whole URL when there is none, because indexOf
     * then gives -1 and start becomes 0. It splits that on '&' and returns the first segment
     * containing name, with "name=" removed. For "a?x=1&target_id=7" and target_id it returns "7".
     * Matching uses contains rather than equality, and the method returns "" when no segment
     * matches.
     */
    public static String getValueByName(final String url, final String name) {
        String[] arrSplit;
        int start = url.indexOf("?") + 1;
        final String strUrlParam = url.substring(start);

        arrSplit = strUrlParam.split("&");

        for (final String strSplit : arrSplit) {
            if (strSplit.contains(name)) {
                return strSplit.replace(name + "=", "");
            }
        }
        return "";

    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. For example, 15 dp at density 1.5
     * gives 22.5 + 0.5 = 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding. For example, 45 px at density 2.0 gives 22.5 + 0.5
     * = 23.
     */
    public static int px2dp(Context context, int px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the central URL, not Nurl, each time the fragment becomes visible. Any
        // navigation made inside the page before it was hidden is replaced.
        if(!hidden){
            Log.i("onHiddenChanged", " --- 当前可见()"+pyrc_Config.web_url_center);
            mWebView.loadUrl(pyrc_Config.web_url_center);

        }else{
            Log.i("onHiddenChanged"," --- 当前隐藏()"+pyrc_Config.web_url_center);
        }
    }
    /**
     * Sizes the buffer from available() and reads the raw resource in one call. If anything
     * throws, it prints the stack trace and returns null.
     */
    public byte[] getFromRaw(int name) {
        try {
            InputStream is = getResources().openRawResource(name);
            int length = is.available();
            byte[] buffer = new byte[length];
            new DataInputStream(is).readFully(buffer);
            is.close();

            return buffer;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
