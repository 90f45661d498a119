/*
 * The tab that shows pyrc_Config.web_url_weiliao, read when the no-argument constructor runs; keep
 * stores its WebView statically.
 */
package com.example.pyrc;

/**
 * 微聊页面
 */
public class ThirdFragment extends TabFragment {
    public static Html5WebView mWebView;

    public ThirdFragment() {
        this(pyrc_Config.web_url_weiliao);
    }

    public ThirdFragment(String Nurl) {
        super(Nurl);
    }

    @Override
    void keep(Html5WebView webView) {
        mWebView = webView;
    }
}
