/*
 * WebView subclass that configures itself when built from a context alone. It turns on JavaScript,
 * DOM storage, zoom support, a wide viewport with overview mode and UTF-8 as the default text
 * encoding, then installs its own nested chrome and view clients. The chrome client grants
 * geolocation to any origin that asks and sends new-window requests back into the same view. The
 * view client makes clicked links load in place.
 */
package com.example.pyrc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class Html5WebView extends WebView {
    private Context mContext;

    public Html5WebView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * These constructors skip init, so a view inflated from XML keeps the default settings and
     * clients, and mContext stays null.
     */
    public Html5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Html5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void init() {

        WebSettings webSetting = this.getSettings();
        webSetting.setSupportZoom(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportMultipleWindows(false);

        // Callers that set their own clients afterwards replace these two.
        this.setWebChromeClient(new BaseWebChromeClient());
        this.setWebViewClient(new BaseWebViewClient());
    }

    static class BaseWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);

        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {

            Log.i("onGeolocation","--------PermissionsShowPrompt-------1-----");
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            Log.i("onGeolocation","--------PermissionsShowPrompt----2--------");
            // Allows the origin with retain set to false, so the grant lasts only for this request
            // and the prompt returns on the next one.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);

        }

        // Opens requested new windows in the same WebView
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The transport in resultMsg.obj is given this same view. Sending the message
            // completes the request, and returning true reports that a window was supplied.
            WebView.WebViewTransport callerTransport = (WebView.WebViewTransport) resultMsg.obj;
            callerTransport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }

    }


    static class BaseWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Below Android O the client loads the URL itself and returns true to cancel the
            // original navigation. From O on it returns false and lets the WebView load the URL,
            // so the page loads in this view either way.
            if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.O) {
                view.loadUrl(url);
                return true;
            }
            return false;

        }


    }


}
