/*
 * The home tab, which loads index.asp with a millisecond md value so each new fragment requests a
 * fresh URL; keep stores its WebView statically.
 */
package com.example.pyrc;

/**
 * 主页页面
 */
public class mainFragment extends TabFragment {
    public static Html5WebView mWebView;

    public mainFragment() {
        this("http://app.jobsite.example/index.asp?md=" + System.currentTimeMillis());
    }

    public mainFragment(String Nurl) {
        super(Nurl);
    }

    @Override
    void keep(Html5WebView webView) {
        mWebView = webView;
    }
}
