/*
 * The job-list tab, which loads job_list.asp with a millisecond md value so each new fragment
 * requests a fresh URL; keep stores its WebView statically.
 */
package com.example.pyrc;

/**
 * 找工作页面
 */
public class SecondFragment extends TabFragment {
    public static Html5WebView mWebView;

    public SecondFragment() {
        this("http://app.jobsite.example/job_list.asp?md=" + System.currentTimeMillis());
    }

    public SecondFragment(String Nurl) {
        super(Nurl);
    }

    @Override
    void keep(Html5WebView webView) {
        mWebView = webView;
    }
}
