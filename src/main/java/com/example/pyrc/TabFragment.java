/*
 * Base for the tab fragments. Each subclass supplies a URL and a keep hook. onCreateView builds a
 * fresh Html5WebView inside the web_layout frame, wires Main's JavaScript interface and clients
 * into it, and loads the URL. The host activity must be Main, because it is cast and its inner
 * classes are instantiated.
 */
package com.example.pyrc;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 主页、找工作、微聊页面共用：在 Main 中显示网页 Nurl
 */
abstract class TabFragment extends Fragment {
    Main mainActivity;
    String Nurl;

    TabFragment(String Nurl) {
        this.Nurl = Nurl;
    }

    //保存本页的网页视图
    abstract void keep(Html5WebView webView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main, container, false);
        mainActivity = (Main) getActivity();
        FrameLayout mLayout = view.findViewById(R.id.web_layout);

        // Set before loadUrl, so the first request already carries the session id.
        CookieManager.getInstance().setCookie("http://app.jobsite.example/", pyrc_Config.sessionId);

        Html5WebView mWebView = new Html5WebView(mainActivity);
        // keep runs before the load, so the subclass's static field points at this view from the
        // start.
        keep(mWebView);
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mLayout.addView(mWebView);

        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.addJavascriptInterface(mainActivity.new JsObject(), "login_jstojava");
        mWebView.setWebChromeClient(mainActivity.new Html5WebChromeClient());
        mWebView.setWebViewClient(mainActivity.new Html5WebViewClient());
        mWebView.loadUrl(Nurl);
        Log.i("TabFragment", "显示" + this + Nurl);

        // Shows the shared dialog only when none exists yet and Main.xiaohui is 1, so later tabs
        // reuse it.
        if (Main.loading == null && Main.xiaohui == 1) {
            Main.loading = new Loading_view(mainActivity, R.style.CustomDialog);
            Main.loading.show();
        }
        return view;
    }
}
