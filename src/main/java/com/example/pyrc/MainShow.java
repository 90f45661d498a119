/*
 * Shows one page of the job site in a WebView built here, under a native toolbar, and routes every
 * link that page opens. getParameter reads the page URL and toolbar mode from the launching
 * Intent's "bundle" extra. onCreate then sets the toolbar by matching that URL, logs in again in
 * the background when credentials are stored, and hands the URL to weblink. From then on
 * Html5WebViewClient.shouldOverrideUrlLoading decides for each link, mostly by its target_id query
 * parameter, whether to load it in place, start another MainShow, switch a tab fragment held by
 * Main.instance, or pass it to the system. State is shared through static fields of pyrc_Config,
 * Main, the fragment classes and this class, and through the "loginSharedPreferences" file; page
 * scripts call back through JsObject, and worker threads report back with Handler posts or
 * runOnUiThread.
 */
package com.example.pyrc;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import util.AESUtils;
import util.StringUtils;

/**
 * Each instance shows one page; a link that needs a new window starts another MainShow on top, and
 * the static instance field points at the newest one.
 */
public class MainShow extends Activity {
    /**
     * Installed version code; the version-check runnable fills it only when the fetched verCode is
     * non-zero.
     */
    private int vercode;
    /**
     * Version code read from the server's ver.json; it stays 0 when the fetch or parse fails,
     * which leaves msg.arg1 at 0 so handler starts no update service.
     */
    private int newVerCode = 0;
    private String url;
    /**
     * Last load progress reported by onProgressChanged, from 0 to 100; onStart skips the loading
     * dialog, and the 10-second timer skips its prompt, only when this is exactly 100.
     */
    public int pagejiazai = 0;
    private Intent intent;
    /**
     * Back-navigation mode: onCreate sets it to 0, so back closes this screen or steps back in its
     * own WebView; once the activity is found to be the task root it becomes 1, and back steps
     * through the tab fragments' WebViews instead.
     */
    private int root_id = 1;
    /**
     * Page URL for this screen; getParameter replaces this default, and the search actions
     * overwrite it so that pull-to-refresh and the timeout prompt reload the latest search.
     */
    private String mUrl = "http://app.jobsite.example/index.asp";

    public RefreshLayout refreshLayout;

    /**
     * Toolbar mode from the launch bundle: "1" shows dosearch_text and dosubmit_but, null (a
     * bundle without this key) picks buttons by URL, and the default "0" leaves the inflated
     * layout as it is.
     */
    private String topbuju = "0";
    /**
     * Used with mode "1": "job" or "rc" picks both the hint text and the list page that a search
     * loads.
     */
    private String topbuju_leibie = "";
    /**
     * Millisecond timestamp appended as md or DateTime to request URLs; onCreate assigns it twice,
     * so URLs built before an assignment carry the previous value.
     */
    public static Long xttime;
    public static String yd_url;//导航地址
    public static String xiaoxi_url;//消息地址
    /**
     * Most recently created MainShow; Zhaopian_url loads into this instance rather than into the
     * one it is called on.
     */
    public static MainShow instance;

    /**
     * Shared page URLs; onCreate fills them from xttime and user_temp_id, and web_url is then
     * replaced by yd_url or xiaoxi_url when the Intent carries one.
     */
    public static String user_temp_id, web_url, web_url_home, web_url_zhaogongzuo, web_url_pinrencai, web_name;
    public static TextView title_n;
    /**
     * Parts of the page title split on "_": index 0 goes to title_n, index 1 to webTitle and index
     * 2 to webAbout.
     */
    public String[] webTitle_arry;
    public String webTitle;
    public String webURL;
    public String webAbout;
    private EditText dosearch_text;
    private ImageView fanhui_but, fenxiang_but, shoucang_but, biaoji_but, dosubmit_but, logo_top;
    public ImageView meau_ico, jubao_ico;
    public LinearLayout loading_list_d;
    /**
     * Text shown by the last JavaScript alert, plus the "#"-separated parts it came from; the
     * alert's OK button reads messagearr at tap time.
     */
    private String messagelist;
    private String[] messagearr = new String[1];
    /**
     * Snapshot of the WebView's back/forward list, taken again in onCreate and on each intercepted
     * link; an empty snapshot makes the back paths call slideYincang() when closing.
     */
    private WebBackForwardList webviewHistory;
    public static RelativeLayout layout;
    private InputMethodManager keymanager;
    /**
     * URL of the last entry in that snapshot; it is the empty string until the first link is
     * intercepted, and callOnJs_web_relaod reloads it.
     */
    private String historylist = "";
    public String target_type;
    public String target_leixing, target_rcid, mi_ts_url;
    public TextView loadtitle;
    /**
     * Progress dialog; every caller creates it only while this is null, and onPageFinished or
     * onDestroy dismisses and nulls it, so these paths show at most one at a time.
     */
    public Loading_view loading;
    /**
     * Created on the main thread in onCreate, so callOnJs_exit, which runs on the JavaScript
     * bridge thread, can post updateUIRunnable to the UI thread.
     */
    public Handler UIhandler = null;
    /**
     * Page-load timeout pair: onPageStarted creates both and posts runnable_cs for 10 seconds, and
     * onPageFinished and onDestroy remove it; both stay null until the first page starts.
     */
    private Handler handler_cs;
    private Runnable runnable_cs;
    private AlertDialog.Builder xxbuilder;

    /**
     * WebView state captured in onPause; weblink restores from it in preference to
     * savedInstanceState.
     */
    public Bundle webViewState;
    /**
     * Normal and selected shoucang_but images, kept in fields so onJsAlert can swap them when the
     * page answers an addfavor() call.
     */
    public Bitmap bitmap_shoucang;
    public Bitmap bitmap_shoucang_d;
    /**
     * 40dp converted to pixels in onCreate.
     */
    public float loadheight;
    /**
     * Image URL last passed to Zhaopian_url.
     */
    public static String Zhaopian_url_imgurl;
    public FragmentManager manager;
    /**
     * Request code for the single-Uri chooser path in onActivityResult; INPUT_FILE_REQUEST_CODE
     * serves the Uri[] path started by onShowFileChooser.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Single-Uri chooser callback; onActivityResult hands it one result, or null on cancel, and
     * then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    public Html5WebView mWebView;
    private FrameLayout mLayout;

    public static final int INPUT_FILE_REQUEST_CODE = 1;
    /**
     * Callback handed in by onShowFileChooser; onActivityResult answers it once, with null when
     * there is no result, and then clears it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private String mCameraPhotoPath;
    private static final String CONSTANTS_GO_BACK = "/CONSTANTS_GO_BACK#";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance first, so static callers such as Zhaopian_url reach the newest
        // screen.
        instance = this;
        // Registers with the shared activity_control, which the back paths and JsObject use to
        // close screens.
        pyrc_Config.activity_control.add(this, url);
        Drawable d = getResources().getDrawable(R.drawable.bkcolor);
        getWindow().setBackgroundDrawable(d);
        keymanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // activity_String records only the first MainShow created in the process; later screens
        // leave it alone.
        if (TextUtils.isEmpty(pyrc_Config.activity_String)) {
            pyrc_Config.activity_String = this.toString();
        }
        // openactivity counts MainShow creations, and only the second and later ones are added to
        // App's list.
        pyrc_Config.openactivity++;
        if (pyrc_Config.openactivity > 1) {
            App.addActivity(this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // Must run before setContentView; the framework rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reads mUrl and the toolbar mode first, because everything below branches on them.
        getParameter();
        // Example: at density 3.0, 40 * 3.0 + 0.5 = 120.5, which truncates to 120 pixels.
        loadheight = dip2px(this, 40f);

        setContentView(R.layout.activity_web);


        mLayout = findViewById(R.id.web_layout);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The WebView is built in code and added to the web_layout container, which the private
        // showFragment also uses for fragments.
        mWebView = new Html5WebView(this);
        mWebView.setLayoutParams(params);
        mLayout.addView(mWebView);


        mWebView.getSettings().setJavaScriptEnabled(true);      //设置运行JS脚本
        mWebView.getSettings().setGeolocationEnabled(true);     //启用地理定位

        mWebView.getSettings().setBuiltInZoomControls(false);    //隐藏缩放工具按钮
        // Lets https pages load http sub-resources instead of blocking them.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);       //s使用http、https混合加载
        mWebView.setHorizontalScrollBarEnabled(false); //滚动条水平是否显示
        mWebView.setVerticalScrollBarEnabled(false); //滚动条垂直是否显示


        //设置js时回调
        mWebView.addJavascriptInterface(new JsObject(), "login_jstojava");

        // Page scripts reach JsObject's @JavascriptInterface methods through the "login_jstojava"
        // object registered just above.
        mWebView.setWebChromeClient(new Html5WebChromeClient());
        mWebView.setWebViewClient(new Html5WebViewClient());

        // The suffix appended to the default user agent lets the server tell this app's requests
        // apart from a browser's.
        String userAgentString = mWebView.getSettings().getUserAgentString();
        Log.i("UserAgentString_O", "------" + userAgentString + "-----");
        mWebView.getSettings().setUserAgentString(userAgentString + " Jobapp/1.3.0");
        Log.i("UserAgentString_N", "------" + mWebView.getSettings().getUserAgentString() + "-----");
        //给图片添加长按保存
        mWebView.setLongClickable(true);
        //图片的点击事件
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                // Only plain images and linked images open the save
                                                // dialog and consume the long press by returning
                                                // true; any other target returns false, so the
                                                // WebView handles it as usual.
                                                final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                                                //如果是图片类型或者是带有图片链接的类型
                                                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                                                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                                                    // 弹出保存图片的对话框
                                                    android.app.AlertDialog.Builder builder = new
                                                            android.app.AlertDialog.Builder(MainShow.this);
                                                    builder.setTitle("提示");
                                                    builder.setMessage("保存图片到本地");
                                                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            //获取图片的路径
                                                            String saveImgUrl = hitTestResult.getExtra();
                                                            // The URL goes into the LongpicUrl field because
                                                            // save2Album later takes the file name from it; the
                                                            // download runs on its own thread because network
                                                            // access on the main thread throws.
                                                            LongpicUrl = saveImgUrl;
                                                            //保存
                                                            new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    url2bitmap(LongpicUrl);
                                                                }
                                                            }).start();
                                                        }
                                                    });
                                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    });
                                                    builder.create().show();
                                                    return true;
                                                }
                                                return false;
                                            }
                                        }

        );

        fanhui_but = findViewById(R.id.fanhui);
        // Each toolbar icon is stored encrypted as a raw resource: getFromRaw reads the bytes,
        // AESUtils.decrypt turns them back into image data with one shared key, and BitmapFactory
        // decodes the result.
        byte fanhui_img[] = AESUtils.decrypt(getFromRaw(R.mipmap.fanhui), "YOUR_AES_KEY_16B");
        Bitmap bitmap_fanhui = BitmapFactory.decodeByteArray(fanhui_img, 0, fanhui_img.length);
        fanhui_but.setImageBitmap(bitmap_fanhui);

        fenxiang_but = findViewById(R.id.fenxiang);
        byte fenxiang_img[] = AESUtils.decrypt(getFromRaw(R.mipmap.fenxiang), "YOUR_AES_KEY_16B");
        Bitmap bitmap_fenxiang = BitmapFactory.decodeByteArray(fenxiang_img, 0, fenxiang_img.length);
        fenxiang_but.setImageBitmap(bitmap_fenxiang);

        shoucang_but = findViewById(R.id.shoucang);
        byte shoucang_img[] = AESUtils.decrypt(getFromRaw(R.mipmap.shoucang), "YOUR_AES_KEY_16B");
        // This bitmap and bitmap_shoucang_d stay in fields; onJsAlert switches shoucang_but
        // between them.
        bitmap_shoucang = BitmapFactory.decodeByteArray(shoucang_img, 0, shoucang_img.length);
        shoucang_but.setImageBitmap(bitmap_shoucang);
        byte shoucang_d_img[] = AESUtils.decrypt(getFromRaw(R.mipmap.shoucang_suc), "YOUR_AES_KEY_16B");
        bitmap_shoucang_d = BitmapFactory.decodeByteArray(shoucang_d_img, 0, shoucang_d_img.length);
        biaoji_but = findViewById(R.id.biaoji);
        byte biaoji_img[] = AESUtils.decrypt(getFromRaw(R.mipmap.biaoji), "YOUR_AES_KEY_16B");
        Bitmap bitmap_biaoji = BitmapFactory.decodeByteArray(biaoji_img, 0, biaoji_img.length);
        biaoji_but.setImageBitmap(bitmap_biaoji);

        dosubmit_but = findViewById(R.id.dosubmit);
        byte search_img[] = AESUtils.decrypt(getFromRaw(R.mipmap.search_btn), "YOUR_AES_KEY_16B");
        Bitmap bitmap_search = BitmapFactory.decodeByteArray(search_img, 0, search_img.length);
        dosubmit_but.setImageBitmap(bitmap_search);

        logo_top = findViewById(R.id.logo_top);
        byte logo_top_img[] = AESUtils.decrypt(getFromRaw(R.mipmap.logo_top), "YOUR_AES_KEY_16B");
        Bitmap bitmap_top_logo = BitmapFactory.decodeByteArray(logo_top_img, 0, logo_top_img.length);
        logo_top.setImageBitmap(bitmap_top_logo);

        meau_ico = findViewById(R.id.meau);
        byte meau_img[] = AESUtils.decrypt(getFromRaw(R.mipmap.meau), "YOUR_AES_KEY_16B");
        Bitmap bitmap_meau = BitmapFactory.decodeByteArray(meau_img, 0, meau_img.length);
        meau_ico.setImageBitmap(bitmap_meau);

        jubao_ico = findViewById(R.id.jubao);
        byte jubao_img[] = AESUtils.decrypt(getFromRaw(R.mipmap.jubao), "YOUR_AES_KEY_16B");
        Bitmap bitmap_jubao = BitmapFactory.decodeByteArray(jubao_img, 0, jubao_img.length);
        jubao_ico.setImageBitmap(bitmap_jubao);

        dosearch_text = findViewById(R.id.dosearch);
        title_n = findViewById(R.id.title);
        loading_list_d = findViewById(R.id.loading_list);
        loadtitle = findViewById(R.id.load_title);

        layout = findViewById(R.id.rlStatus);
        // These URLs use xttime as it stands now; it is reassigned further down, so they keep the
        // earlier value.
        web_url_home = "http://app.jobsite.example/index.asp?md=" + xttime + "&uid=" + pyrc_Config.user_temp_id;
        web_url_zhaogongzuo = "http://app.jobsite.example/job_list.asp?md=" + xttime;
        web_url_pinrencai = "http://app.jobsite.example/company/rclist.asp?md=" + xttime;
        web_name = "示例招聘网";
        pyrc_Config.web_url_weiliao = "http://app.jobsite.example/manage/ChatList.asp?md=" + xttime;

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh starts disabled on the two jianli_edit pages and microHire/index.asp;
        // pages can also switch it through callOnJs_refresh_close and callOnJs_refresh_open.
        if (mUrl.contains("jianli_edit_yixiang.asp") || mUrl.contains("jianli_edit_userinfo.asp") || mUrl.contains("microHire/index.asp")) {
            refreshLayout.setEnableRefresh(false);//关闭刷新
        }
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh shows the dialog only if none is up, then reloads mUrl rather than the
                // WebView's current URL, so a page reached by in-place navigation goes back to the
                // screen's starting page or last search.
                if (loading == null) {
                    Log.i("Loading_view", "-------mainshow--refreshLayout----onPageStarted");
                    loading = new Loading_view(MainShow.this, R.style.CustomDialog);
                    loading.show();
                }
                mWebView.loadUrl(mUrl);
            }
        });
        Log.i("murl", "--------------" + mUrl);
        // Toolbar layout depends on topbuju: "1" shows the search controls, null picks buttons
        // from mUrl below, and any other value, including the default "0", changes nothing here.
        if (topbuju != null) {
            if (topbuju.equals("1")) {//有上部导航时
                logo_top.setVisibility(View.GONE);
                fanhui_but.setVisibility(View.VISIBLE);
                title_n.setVisibility(View.GONE);
                meau_ico.setVisibility(View.GONE);
                jubao_ico.setVisibility(View.GONE);
                dosearch_text.setVisibility(View.VISIBLE);
                dosubmit_but.setVisibility(View.VISIBLE);
                // The two kinds only set the hint here; dosubmit_but and the Enter key use the
                // same value to pick the list page.
                if (topbuju_leibie.equals("job")) {
                    dosearch_text.setHint("搜索职位/公司名称");
                }
                if (topbuju_leibie.equals("rc")) {
                    dosearch_text.setHint("请输入职位名称");
                }

            }
        } else {
            logo_top.setVisibility(View.GONE);
            fanhui_but.setVisibility(View.VISIBLE);
            dosearch_text.setVisibility(View.GONE);
            dosubmit_but.setVisibility(View.GONE);
            // The checks nest by substring: any show.asp page shows fenxiang_but, job_show.asp and
            // rcshow.asp also show shoucang_but, and only rcshow.asp adds biaoji_but. Example:
            // ".../company/rcshow.asp?uid=5" shows all three and hides meau_ico.
            if (mUrl.contains("show.asp") || mUrl.contains("microHire/index.asp")) {//显示分享
                fenxiang_but.setVisibility(View.VISIBLE);
                if (mUrl.contains("job_show.asp") || mUrl.contains("rcshow.asp")) {//显示收藏
                    shoucang_but.setVisibility(View.VISIBLE);
                    if (mUrl.contains("rcshow.asp")) {//显示标记
                        biaoji_but.setVisibility(View.VISIBLE);
                    }
                }
                meau_ico.setVisibility(View.GONE);
            } else if (mUrl.contains("/chat/")) {
                // Pages under /chat/ hide the other buttons and show jubao_ico, except jubao.asp
                // itself, where the nested check hides it as well.
                fenxiang_but.setVisibility(View.GONE);
                shoucang_but.setVisibility(View.GONE);
                biaoji_but.setVisibility(View.GONE);
                meau_ico.setVisibility(View.GONE);
                jubao_ico.setVisibility(View.VISIBLE);
                if (mUrl.contains("/chat/jubao.asp")) {
                    fenxiang_but.setVisibility(View.GONE);
                    shoucang_but.setVisibility(View.GONE);
                    biaoji_but.setVisibility(View.GONE);
                    meau_ico.setVisibility(View.GONE);
                    jubao_ico.setVisibility(View.GONE);
                }
            } else if (mUrl.contains("ServiceAgreement.asp") || mUrl.contains("PrivacyStatement.asp")) {
                // ServiceAgreement.asp and PrivacyStatement.asp get no action buttons and no
                // meau_ico.
                fenxiang_but.setVisibility(View.GONE);
                shoucang_but.setVisibility(View.GONE);
                biaoji_but.setVisibility(View.GONE);
                meau_ico.setVisibility(View.GONE);
            } else {
                // Every other page hides the three action buttons and shows meau_ico, whose click
                // calls slideDown() in the page.
                fenxiang_but.setVisibility(View.GONE);
                shoucang_but.setVisibility(View.GONE);
                biaoji_but.setVisibility(View.GONE);
                meau_ico.setVisibility(View.VISIBLE);
            }
            title_n.setVisibility(View.VISIBLE);
        }
        //------------------------------------------------------------------------------
        //检索用户信息
        SharedPreferences userctrl = this.getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE);
        // Missing keys fall back to one shared default string; the check below treats that default
        // in user_name as no stored login.
        pyrc_Config.user_name = userctrl.getString("user_name", "没有保存数据");
        pyrc_Config.user_pass = userctrl.getString("user_pass", "没有保存数据");
        pyrc_Config.user_leibie = userctrl.getString("user_leibie", "没有保存数据");
        pyrc_Config.user_id = userctrl.getString("user_id", "没有保存数据");
        // xttime is taken now, after the tab URLs above were built.
        xttime = System.currentTimeMillis();
        // manager is used only by the private showFragment, so that method must not run before
        // this line.
        manager = getFragmentManager();


        // No stored login: "Userid_" plus xttime is saved as user_temp_id and mirrored in both
        // static fields, login_zhuangtai becomes 0, and web_url_center points at unlogin.asp.
        // Example: xttime 1000 gives "Userid_1000".
        if (pyrc_Config.user_name.equals("没有保存数据")) {
            SharedPreferences sp = this.getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("user_temp_id", "Userid_" + xttime); //用putString的方法保存数据
            user_temp_id = "Userid_" + xttime;
            pyrc_Config.user_temp_id = "Userid_" + xttime;
            pyrc_Config.login_zhuangtai = 0;
            editor.commit(); //提交当前数据
            pyrc_Config.web_url_center = "http://app.jobsite.example/unlogin.asp?md=" + xttime;
        } else {
            // Stored login: "rc" and "qy" accounts get their own center and chat-list pages; any
            // other value keeps whatever pyrc_Config held.
            if (pyrc_Config.user_leibie.equals("rc")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/manage/index.asp?md=" + xttime;
                pyrc_Config.web_url_weiliao = "http://app.jobsite.example/manage/ChatList.asp?md=" + xttime;
            }
            if (pyrc_Config.user_leibie.equals("qy")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/company/index.asp?md=" + xttime;
                pyrc_Config.web_url_weiliao = "http://app.jobsite.example/company/ChatList.asp?md=" + xttime;
            }
            //已经登录过则执行登录操作
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Background login: the form from pyrc_Config.zhanghao_form is written as the
                    // request body, Set-Cookie headers become the session for the WebView, and a
                    // body of exactly "true" marks the user logged in.
                    String StrURL = "http://app.jobsite.example/ajax/rc_app_userlogin.asp?" +
                            "user_leibie=" + pyrc_Config.user_leibie +
                            "&mipush_regid=" + pyrc_Config.xiaomi_regid +
                            "&sj_lb=android" + "&DateTime=" + xttime;
                    try {
                        HttpURLConnection cn = (HttpURLConnection) new URL(StrURL).openConnection();
                        // setDoOutput(true) together with a written body makes HttpURLConnection
                        // send a POST.
                        cn.setDoOutput(true);
                        cn.getOutputStream().write(pyrc_Config.zhanghao_form("user_name", "user_pass"));
                        cn.connect();
                        // Reading the headers completes the request; with no Set-Cookie header the
                        // thread stops here, so login_zhuangtai and the push alias stay unchanged.
                        List<String> cookies = cn.getHeaderFields().get("Set-Cookie");
                        if (cookies == null || cookies.isEmpty()) {
                            return;
                        }
                        StringBuilder sessionId = new StringBuilder();
                        // All Set-Cookie values are appended with no separator, and sessionId is
                        // rewritten on every pass, so it ends as the concatenation of all of them.
                        for (String cookie : cookies) {
                            sessionId.append(cookie);
                            pyrc_Config.sessionId = sessionId.toString();
                        }
                        // The session goes into CookieManager for the site root, so later WebView
                        // requests to the site carry it.
                        CookieManager.getInstance().setCookie("http://app.jobsite.example/", pyrc_Config.sessionId);
                        if (cn.getResponseCode() != 200) return;
                        InputStream is = cn.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        StringBuffer response = new StringBuffer();
                        String readLine = "";
                        while ((readLine = br.readLine()) != null) {
                            response.append(readLine);
                        }
                        cn.disconnect();
                        // Only the exact body "true" counts as success: login_zhuangtai becomes 1,
                        // user_temp_id is cleared, and MiPushClient's alias is set to the account
                        // type plus user id, for example "rc" and "42" give "rc42".
                        if (response.toString().equals("true")) {
                            pyrc_Config.login_zhuangtai = 1;
                            pyrc_Config.user_temp_id = "";
                            MiPushClient.setAlias(MainShow.this, pyrc_Config.user_leibie + pyrc_Config.user_id, null);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        // While the soft keyboard is up, the rlStatus layout is squashed to height 0, and when it
        // hides, pyrc_Config.rlStatusHeight is put back; the height checks skip layout passes that
        // would change nothing.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (layout.getHeight() != 0) {
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) layout.getLayoutParams(); //取当前的布局参数
                    linearParams.height = 0;// 控件的高强制设成0
                    layout.setLayoutParams(linearParams);
                }

            }

            @Override
            public void keyBoardHide(int height) {
                if (layout.getHeight() == 0) {
                    ViewGroup.LayoutParams params = layout.getLayoutParams();
                    params.height = pyrc_Config.rlStatusHeight;
                    layout.setLayoutParams(params);

                }
            }
        });
        // weblink either switches Main's home fragment, for home URLs, or restores or loads mUrl
        // in this WebView.
        weblink(savedInstanceState, mUrl);
        // webURL is the same address on the m. host.
        webURL = mUrl.replace("app.jobsite.example", "m.jobsite.example");
        // First history snapshot; the back paths test its size even before any link has been
        // intercepted.
        webviewHistory = mWebView.copyBackForwardList();

        // xttime is taken again, so web_url below and later requests use this newer value.
        xttime = System.currentTimeMillis();
        intent = getIntent();
        url = intent.getStringExtra("url");
        // The session cookie is set again and synced here; the login thread may still be running,
        // so this copies whatever pyrc_Config.sessionId holds at this moment.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie("http://app.jobsite.example/", pyrc_Config.sessionId);
        CookieSyncManager.getInstance().sync();
        target_type = getValueByName(mUrl, "target_id");
        // The rlStatus layout starts hidden, and root_id 0 makes back close this screen rather
        // than step through the tab fragments.
        layout.setVisibility(View.GONE);
        root_id = 0;
        web_url = "http://app.jobsite.example/index.asp?md=" + xttime + "&uid=" + pyrc_Config.user_temp_id;
        //------------------------------------------------------------------------------
        intent = getIntent();
        yd_url = intent.getStringExtra("yd_url");
        xiaoxi_url = intent.getStringExtra("xiaoxi_url");


        // A yd_url extra wins over xiaoxi_url; with neither, web_url stays the home page built
        // just above.
        if (yd_url != null) {
            web_url = yd_url;
        } else if (xiaoxi_url != null) {
            web_url = xiaoxi_url;
        }

        //meau_ico----------------------------------------------
        meau_ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches call the page's slideDown(), so history size does not change what
                // meau_ico does.
                if (webviewHistory.getSize() == 0) {
                    mWebView.loadUrl("javascript:slideDown()");
                } else {
                    mWebView.loadUrl("javascript:slideDown()");
                }
            }
        });
        //jubao_ico----------------------------------------------
        jubao_ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jubao.asp gets nameid and tnameid copied from this page's URL and opens in a new
                // MainShow.
                String nameid = getValueByName(mUrl, "nameid");
                String tnameid = getValueByName(mUrl, "tnameid");
                intent = new Intent(MainShow.this, MainShow.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://app.jobsite.example/chat/jubao.asp?nameid=" + nameid + "&tnameid=" + tnameid);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        //fanhui_but----------------------------------------------
        fanhui_but.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On fanhui_but, ACTION_DOWN only restores the rlStatus height and the real work
                // runs on ACTION_UP; returning false lets later touch handling see the event too.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (layout.getHeight() == 0) {
                            ViewGroup.LayoutParams params = layout.getLayoutParams();
                            params.height = pyrc_Config.rlStatusHeight;
                            layout.setLayoutParams(params);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Refreshes weiliao_num on a worker thread with the same request that
                        // onKeyDown sends.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //访问服务器端的Servlet或JSP等程序，账号密码放在请求体中
                                String StrURL = "http://app.jobsite.example/ajax/weiliao_num_ajax.asp?"
                                        + "loginType=" + pyrc_Config.user_leibie + "&loginID=" + pyrc_Config.user_id
                                        + "&DateTime=" + xttime;
                                // The body must be a plain integer; anything else is caught as
                                // NumberFormatException and leaves weiliao_num unchanged, and only
                                // counts above 0 update Main.xiaoxi.
                                try {
                                    HttpURLConnection cn = (HttpURLConnection) new URL(StrURL).openConnection();
                                    cn.setDoOutput(true);
                                    cn.getOutputStream().write(pyrc_Config.zhanghao_form("loginname", "loginpass"));
                                    cn.connect();
                                    if (cn.getResponseCode() == 200) {
                                        InputStream is = cn.getInputStream();
                                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                                        StringBuffer response = new StringBuffer();
                                        String readLine = "";
                                        while ((readLine = br.readLine()) != null) {
                                            response.append(readLine);
                                        }
                                        pyrc_Config.weiliao_num = Integer.parseInt(response.toString());
                                        if (pyrc_Config.weiliao_num > 0) {
                                            Main.xiaoxi.setMessageNum(pyrc_Config.weiliao_num);
                                        }
                                    }
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (ProtocolException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        ViewGroup.LayoutParams params = layout.getLayoutParams();
                        params.height = pyrc_Config.rlStatusHeight;
                        layout.setLayoutParams(params);
                        // Same decision as the hardware back key in onKeyDown, without the 100 ms
                        // delay before closing.
                        if (root_id == 0) {
                            if (mWebView.canGoBack()) {
                                if (pyrc_Config.DangqianshowUrl.contains("manage/index.asp") || pyrc_Config.DangqianshowUrl.contains("company/index.asp") || pyrc_Config.DangqianshowUrl.contains("file:///android_asset/404.html") ||
                                        pyrc_Config.DangqianshowUrl.contains("http://app.jobsite.example/company/WhoLookMe.asp") || pyrc_Config.DangqianshowUrl.contains("http://app.jobsite.example/company/shoucang_manage.asp") ||
                                        pyrc_Config.DangqianshowUrl.contains("http://app.jobsite.example/company/jianli_manage.asp") || pyrc_Config.DangqianshowUrl.contains("http://app.jobsite.example/manage/maillist_corp.asp") ||
                                        pyrc_Config.DangqianshowUrl.contains("http://app.jobsite.example/manage/maillist_system.asp")) {
                                    pyrc_Config.activity_control.close(MainShow.this);
                                } else {
                                    mWebView.goBack();
                                }
                            } else {
                                pyrc_Config.activity_control.close(MainShow.this);
                                if (webviewHistory.getSize() == 0) {
                                    mWebView.loadUrl("javascript:slideYincang()");
                                }
                            }
                        } else {
                            // In task-root mode, a center index page as the last history entry
                            // only clears this WebView's history after one second; otherwise the
                            // first WebView that can go back takes the step, checked in the order
                            // main, First to Fourth, then this screen's own.
                            if (historylist.contains("manage/index.asp") || historylist.contains("company/index.asp")) {
                                mWebView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWebView.clearHistory();
                                    }
                                }, 1 * 1000);
                            } else {
                                if (mainFragment.mWebView != null && mainFragment.mWebView.canGoBack()) {
                                    mainFragment.mWebView.goBack();
                                } else if (FirstFragment.mWebView != null && FirstFragment.mWebView.canGoBack()) {
                                    FirstFragment.mWebView.goBack();
                                } else if (SecondFragment.mWebView != null && SecondFragment.mWebView.canGoBack()) {
                                    SecondFragment.mWebView.goBack();
                                } else if (ThirdFragment.mWebView != null && ThirdFragment.mWebView.canGoBack()) {
                                    ThirdFragment.mWebView.goBack();
                                } else if (FourthFragment.mWebView != null && FourthFragment.mWebView.canGoBack()) {
                                    FourthFragment.mWebView.goBack();
                                } else if (mWebView.canGoBack()) {
                                    mWebView.goBack();
                                }
                            }
                        }
                        // Once this screen is the task root, later back presses use the fragment
                        // branch.
                        if (isTaskRoot()) {
                            root_id = 1;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        //fenxiang_but----------------------------------------------
        fenxiang_but.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // fenxiang_but only shows a notice.
                        Toast.makeText(MainShow.this, "分享功能暂停使用，对您造成的不便请谅解！", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        //biaoji_but----------------------------------------------
        biaoji_but.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("biaoji_but", "-----------2-------");
                        // biaoji_but and shoucang_but only call page functions; the page answers
                        // through alert text, which onJsAlert uses to swap shoucang_but's image.
                        mWebView.loadUrl("javascript:addbiaoji()");
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        //shoucang_but----------------------------------------------
        shoucang_but.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("shoucang_but", "-----------2-------");
                        mWebView.loadUrl("javascript:addfavor()");
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        //dosubmit_but----------------------------------------------
        dosubmit_but.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The search runs on ACTION_DOWN: it shows the loading dialog if none is
                        // up and hides the keyboard first.
                        if (loading == null) {
                            loading = new Loading_view(MainShow.this, R.style.CustomDialog);
                            loading.show();
                            Log.i("Loading_view", "----------3--------------");
                        }
                        if (keymanager.isActive()) {  //判断键盘是否打开
                            //隐藏软键盘
                            keymanager.hideSoftInputFromWindow(dosearch_text.getApplicationWindowToken(), 0);

                        }
                        // With a kind other than "job" or "rc" the prefix stays empty and the URL
                        // becomes "&Key=...".
                        String urlKey_front = "";
                        if (topbuju_leibie.equals("job")) {
                            urlKey_front = "http://app.jobsite.example/job_list.asp?lailu=android";
                        }
                        if (topbuju_leibie.equals("rc")) {
                            urlKey_front = "http://app.jobsite.example/company/rclist.asp?lailu=android";
                        }
                        // Example: kind "job" gives ".../job_list.asp?lailu=android&Key=" followed
                        // by the text as encoded by StringUtils.utf8Encode.
                        String urlKey_after = "Key=" + StringUtils.utf8Encode(dosearch_text.getText().toString());
                        // The page's addsearchword() gets the encoded term before the WebView
                        // navigates away; mUrl is then updated so refresh and the timeout prompt
                        // repeat this search.
                        mWebView.loadUrl("javascript:addsearchword('" + StringUtils.utf8Encode(dosearch_text.getText().toString()) + "')");
                        mUrl = urlKey_front + "&" + urlKey_after;
                        mWebView.loadUrl(urlKey_front + "&" + urlKey_after);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        //检查新版本
        new Thread(runnable).start();
        //dosearch_text----------------------------------------------
        UIhandler = new Handler();
        dosearch_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // 回车键事件
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Enter on ACTION_DOWN repeats the dosubmit_but search; returning false still
                    // passes the key to the EditText.
                    if (loading == null) {
                        loading = new Loading_view(MainShow.this, R.style.CustomDialog);
                        loading.show();
                        Log.i("Loading_view", "----------3--------------");
                    }
                    if (keymanager.isActive()) {  //判断键盘是否打开
                        //隐藏软键盘
                        keymanager.hideSoftInputFromWindow(dosearch_text.getApplicationWindowToken(), 0);

                    }
                    String urlKey_front = "";
                    if (topbuju_leibie.equals("job")) {
                        urlKey_front = "http://app.jobsite.example/job_list.asp?lailu=android";
                    }
                    if (topbuju_leibie.equals("rc")) {
                        urlKey_front = "http://app.jobsite.example/company/rclist.asp?lailu=android";
                    }
                    String urlKey_after = "Key=" + StringUtils.utf8Encode(dosearch_text.getText().toString());
                    mWebView.loadUrl("javascript:addsearchword('" + StringUtils.utf8Encode(dosearch_text.getText().toString()) + "')");
                    mUrl = urlKey_front + "&" + urlKey_after;
                    mWebView.loadUrl(urlKey_front + "&" + urlKey_after);

                }
                return false;
            }
        });
    }

    /**
     * Sends user_name, user_pass and the stored coordinates as a GET query to dingwei.asp with a
     * 5-second connect timeout, after setting dingwei_start to 1. It returns "true" on every path,
     * failures included, and the response body is not read.
     */
    public static String loginByGet() {
        String strURL = "http://app.jobsite.example/dingwei.asp?" + "user_name=" + pyrc_Config.user_name + "&user_pass=" + pyrc_Config.user_pass
                + "&DateTime=" + xttime + "&map_x=" + pyrc_Config.jingdu + "&map_y=" + pyrc_Config.weidu;
        String temp = "true";
        try {
            pyrc_Config.dingwei_start = 1;
            HttpURLConnection conn = (HttpURLConnection) new URL(strURL).openConnection();
            conn.setConnectTimeout(5 * 1000); //5秒超时
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code == 200) {
                InputStream in = conn.getInputStream();
                temp = "true";
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only web_url changes and nothing reloads here; yd_url again wins over xiaoxi_url.
        yd_url = intent.getStringExtra("yd_url");
        xiaoxi_url = intent.getStringExtra("xiaoxi_url");
        if (yd_url != null) {
            web_url = yd_url;
        } else if (xiaoxi_url != null) {
            web_url = xiaoxi_url;
        }
        super.onNewIntent(intent);
    }

    //屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key: the rlStatus height comes back, then the screen either closes or steps back,
        // depending on root_id and the URL recorded by onProgressChanged; returning true keeps the
        // default finish from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.height = pyrc_Config.rlStatusHeight;
            layout.setLayoutParams(params);
            // In screen mode, the listed center, list and 404 pages close the screen even when the
            // WebView has history, and other pages step back one entry.
            if (root_id == 0) {
                if (mWebView.canGoBack()) {
                    if (pyrc_Config.DangqianshowUrl.contains("manage/index.asp") || pyrc_Config.DangqianshowUrl.contains("company/index.asp") || pyrc_Config.DangqianshowUrl.contains("file:///android_asset/404.html") ||
                            pyrc_Config.DangqianshowUrl.contains("http://app.jobsite.example/company/WhoLookMe.asp") || pyrc_Config.DangqianshowUrl.contains("http://app.jobsite.example/company/shoucang_manage.asp") ||
                            pyrc_Config.DangqianshowUrl.contains("http://app.jobsite.example/company/jianli_manage.asp") || pyrc_Config.DangqianshowUrl.contains("http://app.jobsite.example/manage/maillist_corp.asp") ||
                            pyrc_Config.DangqianshowUrl.contains("http://app.jobsite.example/manage/maillist_system.asp")) {
                        Log.i("activity_control.close", "----1------");
                        pyrc_Config.activity_control.close(this);
                    } else {
                        Log.i("activity_control.close", "----2------");
                        mWebView.goBack();
                    }
                } else {
                    // With no history, closing waits 100 ms on a main-thread Handler.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            pyrc_Config.activity_control.close(MainShow.this);
                            if (webviewHistory.getSize() == 0) {
                                mWebView.loadUrl("javascript:slideYincang()");
                            }
                        }
                    }, 100);

                }
            } else {
                // In task-root mode the listed pages clear this WebView's history after one second
                // instead of stepping back.
                if (pyrc_Config.DangqianshowUrl.contains("manage/index.asp") || pyrc_Config.DangqianshowUrl.contains("company/index.asp") || pyrc_Config.DangqianshowUrl.contains("file:///android_asset/404.html") ||
                        pyrc_Config.DangqianshowUrl.contains("http://app.jobsite.example/company/WhoLookMe.asp") || pyrc_Config.DangqianshowUrl.contains("http://app.jobsite.example/company/shoucang_manage.asp") ||
                        pyrc_Config.DangqianshowUrl.contains("http://app.jobsite.example/company/jianli_manage.asp") || pyrc_Config.DangqianshowUrl.contains("http://app.jobsite.example/manage/maillist_corp.asp") ||
                        pyrc_Config.DangqianshowUrl.contains("http://app.jobsite.example/manage/maillist_system.asp")) {
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("clearHistory", "-----2-----");
                            mWebView.clearHistory();
                        }
                    }, 1 * 1000);
                } else {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }
                }
            }
            if (isTaskRoot()) {
                root_id = 1;
            }
            //访问服务器端的Servlet或JSP等程序，账号密码放在请求体中
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Same weiliao_num refresh as the fanhui_but ACTION_UP path.
                    String StrURL = "http://app.jobsite.example/ajax/weiliao_num_ajax.asp?" + "loginType=" + pyrc_Config.user_leibie
                            + "&loginID="
                            + pyrc_Config.user_id + "&DateTime=" + xttime;
                    try {
                        HttpURLConnection cn = (HttpURLConnection) new URL(StrURL).openConnection();
                        cn.setDoOutput(true);
                        cn.getOutputStream().write(pyrc_Config.zhanghao_form("loginname", "loginpass"));
                        cn.connect();
                        if (cn.getResponseCode() == 200) {
                            InputStream is = cn.getInputStream();
                            BufferedReader br = new BufferedReader(new InputStreamReader(is));
                            StringBuffer response = new StringBuffer();
                            String readLine = "";
                            while ((readLine = br.readLine()) != null) {
                                response.append(readLine);
                            }
                            pyrc_Config.weiliao_num = Integer.parseInt(response.toString());
                            if (pyrc_Config.weiliao_num > 0) {
                                Main.xiaoxi.setMessageNum(pyrc_Config.weiliao_num);
                            }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            return true;
        }
        // Other keys keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    //屏蔽按键抬起事件
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up is consumed after super runs.
        super.onKeyUp(keyCode, event);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one item whose title carries the version from pyrc_Config.getVerhao, in added order
        // with no group.
        int groupId = 0;
        int itemId = Menu.NONE;
        int order = Menu.NONE;
        String title = "版本：" + pyrc_Config.getVerhao(this) + "  示例招聘网版权所有";
        // 第一个参数表示组别，如果不分组的话就写Menu.NONE,
        // 第二个参数表示menu的id，这个项在你必须对不同的项进行操作的时候用到
        // 第三个参数表示顺序，那个在前那个再后,Menu.NONE表示按添加顺序显示
        // 第四个是要显示的信息
        menu.add(groupId, itemId, order, title);
        return super.onCreateOptionsMenu(menu);
    }

    /**************** 不同主页面之间的跳转 *******************/
    public void tiaozhuan_url(String url) {
        // Loads the given URL directly, so it skips the target_id routing in
        // shouldOverrideUrlLoading.
        mWebView.loadUrl(url);
    }

    /**
     * Passes the image URL to the page's imgload(): the "yyzz" and "jubao" categories send
     * pyrc_Config.pic_lujing as the first argument, and any other category sends user_id. It loads
     * into MainShow.instance, the newest screen, which need not be this one.
     */
    public void Zhaopian_url(String url) {
        Zhaopian_url_imgurl = url;
        if (pyrc_Config.pic_fenlei.equals("yyzz")) {
            MainShow.instance.mWebView.loadUrl("javascript: imgload ('" + pyrc_Config.pic_lujing + "','" + url + "')");//营业执照上传
        } else if (pyrc_Config.pic_fenlei.equals("jubao")) {
            MainShow.instance.mWebView.loadUrl("javascript: imgload ('" + pyrc_Config.pic_lujing + "','" + url + "')");//聊天举报上传
        } else {
            MainShow.instance.mWebView.loadUrl("javascript: imgload ('" + pyrc_Config.user_id + "','" + url + "')");//头像上传
        }
    }


    /******************获取webview链接后接的参数*********************/
    public static String getValueByName(String url, String name) {
        String result = "";
        // Returns "" for a null or empty URL and when no segment contains name.
        if (!TextUtils.isEmpty(url)) {
            //截取?后面的字符串  //username=king&pwd=123&from=xxx&code=this is code
            String temp = url.substring(url.indexOf("?") + 1);//temp值：username=king&pwd=123&from=xxx
            // The text after the first "?" is split on "&"; with no "?", indexOf gives -1, so the
            // whole string is used.
            String[] temps = temp.split("&");//
            for (String s : temps) {
                // Matching is by substring, so the first segment containing name wins, and "name="
                // is then removed. Example: "a.asp?nameid=5&tnameid=7" with name "tnameid" skips
                // "nameid=5" and returns "7".
                if (s.contains(name)) {
                    s = s.replace(name + "=", "");
                    result = s;
                    return result;
                }
            }
        }
        return result;
    }

    public boolean isNumeric(String str) {
        // The pattern allows zero digits, so "" returns true, "123" returns true and "12a" returns
        // false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    //重定向
    public void weblink(Bundle savedInstanceState, String murl) {
        // Home URLs are not loaded into this WebView: Main's home fragment is created if missing
        // and shown for no_blank targets, the home icon is selected, and mipush targets open their
        // page in a new MainShow.
        if (murl.contains("http://app.jobsite.example/index.asp")) {//页面的跳转
            if (Main.instance.fm_main == null) {
                Main.instance.fm_main = new mainFragment(murl);
            }
            target_type = getValueByName(murl, "target_id");
            if (target_type.contains("no_blank")) {
                Main.instance.showFragment(Main.instance.fm_main, null);
            }
            Main.instance.home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_down));
            target_type = getValueByName(murl, "target_id");
            target_leixing = getValueByName(murl, "leixing");
            target_rcid = getValueByName(murl, "rcid");
            // leixing values "1" to "5" pick the page; any other value leaves mi_ts_url with its
            // earlier value, and a null url then makes the new screen's getParameter fall back to
            // the home page.
            if (target_type.contains("mipush")) {
                if (target_leixing.equals("1")) {
                    mi_ts_url = "http://app.jobsite.example/company/jianli_income.asp?target_id=&";
                } else if (target_leixing.equals("2")) {
                    mi_ts_url = "http://app.jobsite.example/manage/mianshi_manage.asp?target_id=";
                } else if (target_leixing.equals("3")) {
                    mi_ts_url = "http://app.jobsite.example/company/mailbox.asp?target_id=";
                } else if (target_leixing.equals("4")) {
                    mi_ts_url = "http://app.jobsite.example/manage/maillist_corp.asp?target_id=";
                } else if (target_leixing.equals("5")) {
                    mi_ts_url = "http://app.jobsite.example/company/rcshow.asp?uid=" + target_rcid + "&target_id=";
                }
                intent = new Intent(MainShow.this, MainShow.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", mi_ts_url);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        } else {
            // Non-home URLs: state saved in onPause wins, then the system-saved Bundle, and only
            // with neither is the URL loaded fresh.
            if (webViewState != null) {
                mWebView.restoreState(webViewState);
            } else if (savedInstanceState != null) {
                mWebView.restoreState(savedInstanceState);
            } else {
                mWebView.loadUrl(murl);
            }
        }
    }

    //历史记录
    public void historygo() {
        // Called from onJsAlert when the alert's second part is "-1". Screen mode closes this
        // screen and, if its history snapshot is empty, calls slideYincang() in each tab fragment
        // Main has created; task-root mode steps back in the first WebView with history, in the
        // same order as fanhui_but.
        if (root_id == 0) {
            pyrc_Config.activity_control.close(MainShow.this);
            if (webviewHistory.getSize() == 0) {
                if (Main.instance.fm_main != null) {
                    mainFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
                if (Main.instance.fm_first != null) {
                    FirstFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
                if (Main.instance.fm_second != null) {
                    SecondFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
                if (Main.instance.fm_third != null) {
                    ThirdFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
                if (Main.instance.fm_fourth != null) {
                    FourthFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
            }
        } else {
            if (mainFragment.mWebView.canGoBack()) {
                mainFragment.mWebView.goBack();
            } else if (FirstFragment.mWebView.canGoBack()) {
                FirstFragment.mWebView.goBack();
            } else if (SecondFragment.mWebView.canGoBack()) {
                SecondFragment.mWebView.goBack();
            } else if (ThirdFragment.mWebView.canGoBack()) {
                ThirdFragment.mWebView.goBack();
            } else if (FourthFragment.mWebView.canGoBack()) {
                FourthFragment.mWebView.goBack();
            } else if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }
    }

    //获取时间戳
    public String fuc_chijianchuo() {
        // Whole seconds by integer division; for example 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000); //返回的是秒
    }
    /************************获取地址栏参数*********************/
    public void getParameter() {
        // The launch Intent's "bundle" extra carries url, topbuju and topbuju_leibie, and a
        // missing key reads as null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            topbuju = bundle.getString("topbuju");
            mUrl = bundle.getString("url");
            topbuju_leibie = bundle.getString("topbuju_leibie");
        } else {
            // Without a bundle, the home page is used with user_temp_id appended, and topbuju
            // keeps its default "0".
            mUrl = "http://app.jobsite.example/index.asp?uid=" + pyrc_Config.user_temp_id;
        }

        //判断地址栏是否为空，为空时使用首页地址
        if (TextUtils.isEmpty(mUrl)) {
            // A bundle whose url is null or empty also lands on the home page;
            // job_list_onclick_GONE with an unknown value sends "" and ends up here.
            mUrl = "http://app.jobsite.example/index.asp";
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The dialog comes up on every start unless the page already reported 100 percent, so
        // returning to a fully loaded screen shows none.
        if (loading == null) {
            if (pagejiazai != 100) {
                Log.i("Loading_view", "-------mainshow-------onStart");
                loading = new Loading_view(this, R.style.CustomDialog);
                loading.show();
            }
        }
        Log.i("onStart", "----------onStart------------");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("onRestart", "----------onRestart------------");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes this WebView and the timers paused in onPause; on jianli_edit.asp it also calls
        // the page's get_jianli_json().
        if (mUrl.contains("jianli_edit.asp")) {
            if (mWebView != null) {
                mWebView.onResume();
                mWebView.resumeTimers();
                mWebView.loadUrl("javascript:get_jianli_json()");//打开简历
            }
        } else {
            if (mWebView != null) {
                mWebView.onResume();
                mWebView.resumeTimers();
            }
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
            // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
            // one, so onResume must resume them.
            mWebView.pauseTimers();
        }
        // A fresh Bundle on each pause holds the state that weblink restores.
        webViewState = new Bundle();
        mWebView.saveState(webViewState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView's state goes into the system Bundle, so weblink can restore it after the
        // activity is recreated.
        if (mWebView != null) {
            mWebView.saveState(outState);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
        // handler_cs is null until the first onPageStarted, and the catch covers that; iurl.asp
        // screens never post the timer, so they skip the removal.
        try {
            if (!mUrl.contains("iurl.asp")) {
                handler_cs.removeCallbacks(runnable_cs);
            }
        } catch (Exception e) {
            System.out.println("Error :" + e.getMessage());
        }
    }

    /****************获取请求的头**********************/
    private String getRequestHeader(HttpURLConnection httpURLConnection) {
        // Lists the connection's request properties as "key:value" lines, one value per key from
        // getRequestProperty.
        StringBuilder responseHeaderBuilder = new StringBuilder();
        Iterator<String> headerIterator = httpURLConnection.getRequestProperties().keySet().iterator();
        while (headerIterator.hasNext()) {
            String key = headerIterator.next();
            String value = httpURLConnection.getRequestProperty(key);
            responseHeaderBuilder.append(key).append(":").append(value).append("\n");
        }
        return responseHeaderBuilder.toString();
    }


    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // arg1 is the server's version code and arg2 the installed one, and an update starts
            // only when the server's is higher. Example: 14 and 13 start the service; 0 and 0
            // after a failed check do not.
            if (msg.arg1 > msg.arg2) {
                //启动更新服务
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android O, a service started while the app may be in the background has
                    // to be started with startForegroundService.
                    startForegroundService(new Intent(MainShow.this, UpdataService.class));
                } else {
                    startService(new Intent(MainShow.this, UpdataService.class));
                }
            }
            return false;
        }
    });

    //检查新版本，新版本号大于当前版本时通知handler
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // onCreate starts this on a plain thread. It waits 3 seconds, reads the first
                // object of the ver.json array, and swallows any fetch or parse error; the message
                // is sent either way, and with both args at 0 handler ignores it.
                Thread.sleep(3000);
                Message msg = handler.obtainMessage();
                try {
                    String verjson = NetworkTool.getContent("http://m.jobsite.example/app/ver.json");
                    JSONArray array = new JSONArray(verjson);
                    if (array.length() > 0) {
                        JSONObject obj = array.getJSONObject(0);
                        newVerCode = Integer.parseInt(obj.getString("verCode"));
                        // apkname is stored before the zero check, so it is set even when no
                        // update follows.
                        pyrc_Config.UPDATE_APKNAME = obj.getString("apkname");
                        if (newVerCode != 0) {
                            vercode = pyrc_Config.getVerCode(MainShow.this);
                            msg.arg1 = newVerCode;
                            msg.arg2 = vercode;
                        }
                    }
                } catch (Exception e) {
                }
                handler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    //更新底部导航图标为首页选中状态
    Runnable updateUIRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted through UIhandler by callOnJs_exit: every tab icon is shown unselected and
            // the home icon selected.
            Main.instance.go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
            Main.instance.go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
            Main.instance.go_weiliao_ico.setImageDrawable(getResources().getDrawable(R.mipmap.weiliao));
            Main.instance.go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
            Main.instance.home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_down));
        }
    };

    public static String NonceStr() {
        // Base64 of a random double, "::" and the date text, cut to 32 characters. The input is at
        // least 33 bytes, and every 3 bytes encode to 4 characters, so there are always more than
        // 32 to cut from.
        return Base64.encodeToString(((Math.random() + "::" + new Date().toString()).getBytes()), Base64.DEFAULT).substring(0, 32);
    }

    /**
     * Wraps each entry as <key>value</key> inside <xml>, in the map's iteration order, writing
     * keys and values verbatim. Example: {a=1} gives "<xml><a>1</a></xml>".
     */
    public static String GetMapToXML(Map<String, String> param) {
        StringBuffer sb = new StringBuffer();
        sb.append("<xml>");
        for (Map.Entry<String, String> entry : param.entrySet()) {
            sb.append("<" + entry.getKey() + ">");
            sb.append(entry.getValue());
            sb.append("</" + entry.getKey() + ">");
        }
        sb.append("</xml>");
        return sb.toString();
    }

    public static String formatUrlMap(Map<String, String> paraMap, boolean urlEncode, boolean keyToLower) {
        String buff = "";
        try {
            // Sorting with String.compareTo orders keys by char code, so every upper-case key
            // comes before any lower-case one.
            List<Map.Entry<String, String>> infoIds = new ArrayList<>(paraMap.entrySet());
            // 对所有传入的参数按照字段名从小到大排序
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return o1.getKey().compareTo(o2.getKey());
                }
            });
            // 构造URL 键值对的格式
            StringBuilder buf = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds) {
                // Entries with a blank key are dropped. Example: {b=2, a=x y} with urlEncode on
                // gives "a=x+y&b=2", because URLEncoder turns a space into "+".
                if (StringUtils.isNotBlank(item.getKey())) {
                    String key = item.getKey();
                    String val = item.getValue();
                    if (urlEncode) {
                        val = URLEncoder.encode(val, "utf-8");
                    }
                    if (keyToLower) {
                        buf.append(key.toLowerCase() + "=" + val);
                    } else {
                        buf.append(key + "=" + val);
                    }
                    buf.append("&");
                }
            }
            buff = buf.toString();
            // Removes the trailing "&"; an empty map, or one with only blank keys, yields "".
            if (buff.isEmpty() == false) {
                buff = buff.substring(0, buff.length() - 1);
            }
        } catch (Exception e) {
            // Any failure, such as a null value while urlEncode is on, returns null rather than a
            // partial string.
            return null;
        }
        return buff;
    }

    public static Map<String, String> doXMLParse(String strxml) throws Exception {
        // The declared encoding is set to UTF-8 to match the UTF-8 bytes the string is turned into
        // below.
        strxml = strxml.replaceFirst("encoding=\".*\"", "encoding=\"UTF-8\"");
        if (null == strxml || "".equals(strxml)) {
            return null;
        }
        Map<String, String> m = new HashMap<String, String>();
        InputStream in = new ByteArrayInputStream(strxml.getBytes("UTF-8"));
        SAXBuilder builder = new SAXBuilder();
        //不解析外部实体
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // Every external entity resolves to empty input, so the parser fetches no DTD or
                // entity file.
                return new InputSource(new StringReader(""));
            }
        });
        Document doc = builder.build(in);
        Element root = doc.getRootElement();
        List<Object> list = root.getChildren();
        Iterator<Object> it = list.iterator();
        while (it.hasNext()) {
            Element e = (Element) it.next();
            String k = e.getName();
            String v = "";
            List<Object> children = e.getChildren();
            // Only the root's direct children become keys: a leaf keeps its trimmed text, and a
            // child with elements of its own is stored as XML text rebuilt by getChildrenText.
            // Example: "<xml><a> 1 </a><b><c>2</c></b></xml>" gives a="1" and b="<c>2</c>".
            if (children.isEmpty()) {
                v = e.getTextNormalize();
            } else {
                v = getChildrenText(children);
            }
            // A repeated tag name keeps only its last value.
            m.put(k, v);
        }
        //关闭流
        in.close();
        return m;
    }

    public static String httpsRequest(String requestUrl, String requestMethod, String output) {
        String result = null;
        try {
            URL url = new URL(requestUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Sends output, when non-null, as a UTF-8 form body and reads the reply as UTF-8 lines
            // joined without line breaks; any exception, a connect failure included, is printed
            // and the method returns null.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod(requestMethod);
            conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            if (null != output) {
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(output.getBytes("UTF-8"));
                outputStream.close();
            }
            // 从输入流读取返回内容
            InputStream inputStream = conn.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String str = null;
            StringBuffer buffer = new StringBuffer();
            while ((str = bufferedReader.readLine()) != null) {
                buffer.append(str);
            }
            // 释放资源
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            conn.disconnect();
            result = buffer.toString();
        } catch (ConnectException ce) {
            System.out.println("连接超时：{}" + ce);
        } catch (Exception e) {
            System.out.println("https请求异常：{}" + e);
        }
        return result;
    }

    /***************同步cookies**************/
    public static void synCookies(Context context, String url, String str) {
        // removeSessionCookie drops the existing session cookies before the given value is set.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();//移除旧的
        cookieManager.setCookie(url, str);
        CookieSyncManager.getInstance().sync();
    }

    private String buildTransaction(final String type) {
        // Example: type "img" gives "img" followed by the current milliseconds, and null gives the
        // milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static String getChildrenText(List children) {
        StringBuffer sb = new StringBuffer();
        if (!children.isEmpty()) {
            Iterator<Element> it = children.iterator();
            Element e = null;
            while (it.hasNext()) {
                e = it.next();
                String name = e.getName();
                String value = e.getTextNormalize();
                List<Element> list = e.getChildren();
                // Rebuilds each element as <name>...</name>, placing its children's text before
                // its own trimmed text. Example: <b>x<c>2</c></b> yields "<b><c>2</c>x</b>".
                sb.append("<" + name + ">");
                if (!list.isEmpty()) {
                    sb.append(getChildrenText(list));
                }
                sb.append(value);
                sb.append("</" + name + ">");
            }
        }
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Uri[] results = null;
        Log.d("onActivityResult", "---------1-------" + requestCode);
        // Single-Uri chooser: with no pending callback there is nothing to answer, and a cancelled
        // result or a missing Intent answers null.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Log.d("onActivityResult", "---------2-------");
            if (null == mUploadMessage) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            Log.d("onActivityResult", "---------3-------1--------" + resultCode + "-----------" + mFilePathCallback);
            // Uri[] chooser from onShowFileChooser: OK with no Intent means the camera wrote to
            // mCameraPhotoPath, OK with an Intent uses its data string, and anything else answers
            // null.
            if (resultCode == Activity.RESULT_OK) {
                Log.d("onActivityResult", "---------4------" + intent);
                if (intent == null) {// if there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        Log.d("camera_photo_path", mCameraPhotoPath);
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    Log.d("camera_dataString", dataString);
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // In this branch the callback is answered once, null included, and then cleared.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else {
            // Other request codes return here, so the check below runs only after a chooser
            // result.
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        //收藏,标记 回调
        if (resultCode == 2) {
            // Result code 2 carries an "nurl" extra, which is only logged.
            String backurl = intent.getStringExtra("nurl");
            Log.d("onActivityResult", " = " + backurl);
        }
    }
    /********************base64 ==> bitmap加密转图片算法*******************************/
    public static Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on bad input, and valid Base64 that is not
        // an image gives a null Bitmap.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

    }

    /*******************根据手机分辨率将dp转为相应手机的px单位（像素）*****************************************/
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest integer: 11dp at
        // density 1.5 is 16.5 + 0.5 = 17.0, giving 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /********************根据手机分辨率将px（像素）转为手机dp值*********************************/
    public static int px2dp(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 100 px at density 3.0 is 33.33 + 0.5, which truncates to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    public void openSettingUI() {    //打开设置界面
        // Opens the system Settings screen.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    public void FinishIt() { //
        finish();
    }

    //切换显示的fragment
    private void showFragment(Fragment currentFragment, Fragment targetFragment) {
        // Acts only when currentFragment differs from pyrc_Config.currentFragment. The recorded
        // fragment is hidden, then either targetFragment (with the toolbar reset to its home look
        // and rlStatus shown) or currentFragment becomes the recorded one, added to web_layout on
        // first use and shown after that. Needs manager from onCreate.
        if (pyrc_Config.currentFragment != currentFragment) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(pyrc_Config.currentFragment);
            if (targetFragment != null) {
                logo_top.setVisibility(View.VISIBLE);
                fanhui_but.setVisibility(View.GONE);
                title_n.setVisibility(View.GONE);
                fenxiang_but.setVisibility(View.GONE);
                shoucang_but.setVisibility(View.GONE);
                biaoji_but.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                params.height = pyrc_Config.rlStatusHeight;
                layout.setLayoutParams(params);
                pyrc_Config.currentFragment = targetFragment;
                if (!targetFragment.isAdded()) {
                    transaction.add(R.id.web_layout, targetFragment).show(targetFragment).commit();
                } else {
                    transaction.show(targetFragment).commit();
                }
            } else {
                pyrc_Config.currentFragment = currentFragment;
                if (!currentFragment.isAdded()) {
                    transaction.add(R.id.web_layout, currentFragment).show(currentFragment).commit();
                } else {
                    transaction.show(currentFragment).commit();
                }
            }
        }
    }

    class Html5WebChromeClient extends Html5WebView.BaseWebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles containing "/" leave the toolbar as is. Otherwise "A_B_C" shows "A" and sets
            // webTitle "B" and webAbout "C"; "A_B" sets only webTitle; "A_" splits to one part,
            // since trailing empties are dropped, and changes only title_n; a title without "_"
            // fills all three.
            if (title.contains("/")) {
            } else {
                if (title.contains("_")) {
                    webTitle_arry = title.split("_");
                    title_n.setText(webTitle_arry[0]);
                    if (webTitle_arry.length > 2) {
                        webTitle = webTitle_arry[1];
                        webAbout = webTitle_arry[2];
                    }
                    if (webTitle_arry.length > 1) {
                        webTitle = webTitle_arry[1];
                    }
                } else {
                    title_n.setText(title);
                    webTitle = title;
                    webAbout = title;
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress feeds three things: the 10-second timer and onStart compare pagejiazai with
            // 100, the back paths read pyrc_Config.DangqianshowUrl, and the loading dialog shows
            // the number.
            pagejiazai = newProgress;
            pyrc_Config.DangqianshowUrl = view.getUrl();
            if (loading != null) {
                loading.dushu("" + newProgress);
            }
            Log.i("newProgress", "newProgress：" + newProgress);
            // At 100 the pull-to-refresh spinner is ended.
            if (newProgress == 100) {
                refreshLayout.finishRefresh();
            }
        }


        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }


        @Override
        public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            return super.onCreateWindow(view, dialog, userGesture, resultMsg);
        }

        /**************************************************/
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Handles alerts natively and shows the text before the first "#". split with limit -1
            // keeps trailing empty parts, so any message containing "#" yields at least two parts
            // and the log's read of messagearr[1] stays inside the array.
            Log.i("onJsAlert", "-------------------------" + message + "----------------" + result);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(view.getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
            if (message.contains("#")) {
                messagearr = message.split("#", -1);
                Log.i("onJsAlert", "---------" + messagearr[0] + "------" + messagearr.length + "----------" + messagearr[1]);
                messagelist = messagearr[0];
            } else {
                messagearr = new String[1];
                messagelist = message;
            }
            Log.i("messagelist", "------" + messagelist);
            // Two exact replies switch shoucang_but, one to the selected image and the other back
            // to the normal one.
            if (messagelist.equals("收藏成功")) {
                Log.i("收藏成功", "------");
                shoucang_but.setImageBitmap(bitmap_shoucang_d);
            } else if (messagelist.equals("取消收藏")) {
                Log.i("取消收藏", "------");
                shoucang_but.setImageBitmap(bitmap_shoucang);
            }
            builder.setTitle("提示信息");
            builder.setMessage(messagelist);
            builder.setPositiveButton(
                    "确认",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // A second part of "-1" makes OK call historygo. Example: "Done#-1"
                            // shows "Done" and navigates back after OK, while "Done#1" only closes
                            // the dialog.
                            if (messagearr.length > 1 && messagearr[1].equals("-1")) {
                                historygo();
                            }
                        }
                    }
            );
            // The back key and outside taps are blocked, so OK is the only way to close the
            // dialog.
            builder.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 屏蔽按键，返回键不能关闭对话框
                    return true;
                }
            });
            builder.setCancelable(false);//禁止点击空白界面
            builder.create().show();
            // The JavaScript call is released at once rather than when OK is tapped, so the page
            // keeps running while the dialog is up; returning true stops the WebView's own alert.
            result.confirm();
            result.cancel();
            return true;
        }

        //网页的文件选择：选图或拍照，结果在 onActivityResult 中交回网页
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mFilePathCallback = filePathCallback;
            File photo = new File(getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            mCameraPhotoPath = Uri.fromFile(photo).toString();
            startActivityForResult(Photograph.chooser(photo), INPUT_FILE_REQUEST_CODE);
            return true;
        }
    }

    class Html5WebViewClient extends Html5WebView.BaseWebViewClient {


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so such pages never display and no prompt is
            // offered.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            int errorCode = error.getErrorCode();

            Log.i("onReceivedError", "..............onReceivedError..............." + errorCode + "..........." + request.getUrl());

            // Only host-lookup, connect, timeout and unknown errors swap in the bundled 404 page,
            // whose URL the back paths treat as a closing page; other codes keep the WebView's
            // default handling.
            if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT || errorCode == ERROR_UNKNOWN) {
                view.loadUrl("file:///android_asset/404.html");
            }

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new Handler and runnable are made for each page start; after 10 seconds, if
            // progress is not yet 100, the refresh spinner ends and a dialog offers to reload
            // mUrl.
            handler_cs = new Handler();
            runnable_cs = new Runnable() {
                @Override
                public void run() {
                    Log.d("Timeoutpagejiazai", ".....runnable_cs......" + pagejiazai);
                    if (pagejiazai != 100) {
                        Log.d("Timeoutpagejiazai", "..........." + pagejiazai);
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        // Showing a dialog on an activity that is finishing throws
                        // WindowManager.BadTokenException, and the catch keeps the delayed
                        // runnable from crashing the app.
                        try {
                            xxbuilder = new AlertDialog.Builder(MainShow.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                            xxbuilder.setTitle("提示").setMessage("超时请点击刷新！");
                            xxbuilder.setPositiveButton("刷新", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    refreshLayout.finishRefresh();
                                    mWebView.loadUrl(mUrl);
                                }
                            });
                            xxbuilder.show();
                        } catch (Throwable e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            };
            // iurl.asp screens never get the timeout, and onPageFinished and onDestroy skip the
            // removal for them to match.
            if (!mUrl.contains("iurl.asp")) {
                handler_cs.postDelayed(runnable_cs, 10 * 1000);
            }
            // Records the rlStatus layout's real height while it is visible; the keyboard
            // listener, the back paths and showFragment restore this value after it has been
            // squashed to 0.
            if (layout.getHeight() != 0) {
                pyrc_Config.rlStatusHeight = layout.getHeight();
            }
            // target_type follows the page that is starting.
            target_type = MainShow.getValueByName(url, "target_id");

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Network images are allowed again once the page has finished.
            view.getSettings().setBlockNetworkImage(false); //设置webview加载网络图片
            Log.i("onPageFinished", "-------------onPageFinished-----------");
            if (loading != null) {
                Log.i("loading", "--------------onPageFinished-------------------");
                loading.dismiss();
                loading = null;
            }

            // After a center index page or unlogin.asp finishes, FirstFragment's WebView history
            // is cleared a second later; FirstFragment.mWebView must already exist for this to
            // run.
            if (url.contains("manage/index.asp") || url.contains("company/index.asp") || url.contains("http://app.jobsite.example/unlogin.asp")) {
                FirstFragment.mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FirstFragment.mWebView.clearHistory();
                    }
                }, 1 * 1000);
            }

            super.onPageFinished(view, url);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null); //硬加速器
            try {
                // Cancels the pending timeout, so a page that finished in time gets no prompt.
                if (!mUrl.contains("iurl.asp")) {
                    handler_cs.removeCallbacks(runnable_cs);
                }
            } catch (Exception e) {
                Log.i("onPageFinished", "-------------removeCallbacks-----------");
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String urls) {
            String u = urls;
            // Takes a fresh history snapshot and keeps its last entry's URL in historylist for
            // callOnJs_web_relaod.
            webviewHistory = mWebView.copyBackForwardList();
            int list = webviewHistory.getSize();
            Log.i("webviewHistorylist", "-------------" + list);
            WebHistoryItem[] item = new WebHistoryItem[list];
            for (int j = 0; j < list; j++) {
                item[j] = webviewHistory.getItemAtIndex(j);
                Log.i("webviewHistorylist", "-------------" + item[j].getUrl());
            }
            if (list > 0) {
                historylist = item[list - 1].getUrl();
            }
            WebView.HitTestResult hit = view.getHitTestResult();
            // A navigation not started by tapping an element (empty hit extra or UNKNOWN_TYPE) is
            // marked to load in place. Example: ".../a.asp" becomes
            // ".../a.asp?target_id=no_blank", and ".../a.asp?id=3" becomes
            // ".../a.asp?id=3&target_id=no_blank".
            if (TextUtils.isEmpty(hit.getExtra()) || hit.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                if (u.contains("?")) {
                    u = u + "&" + "target_id=no_blank";
                } else {
                    u = u + "?" + "target_id=no_blank";
                }
                Log.e("重定向", "重定向: " + hit.getType() + " && EXTRA（）" + hit.getExtra() + "------");
                Log.e("重定向", "GetURL: " + view.getUrl() + "\ngetOriginalUrl()" + view.getOriginalUrl());
                Log.d("重定向", "URL: " + u);
            }


            //获取当前系统时间，短时间内重复打开同一地址时忽略
            Long nowtime = Calendar.getInstance().getTimeInMillis();
            Log.i("shouldOvelLoading", "==================MainShow=============================" + nowtime + "============" + (nowtime - pyrc_Config.lastClickTime) + "========" + u + "======" + pyrc_Config.openstarturl);
            // If the last accepted URL contains this one and no more than MIN_CLICK_DELAY_TIME ms
            // have passed, the link is swallowed; only accepted links update the stored time and
            // URL.
            if (pyrc_Config.openstarturl.contains(u) && (nowtime - pyrc_Config.lastClickTime) <= pyrc_Config.MIN_CLICK_DELAY_TIME) {
                Log.i("shouldOverride", "------------2--------" + u);
                return true;
            }
            pyrc_Config.lastClickTime = nowtime;
            pyrc_Config.openstarturl = u;

            // Any accepted navigation restores the rlStatus height if the keyboard had squashed
            // it.
            if (layout.getHeight() == 0) {
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                params.height = pyrc_Config.rlStatusHeight;
                layout.setLayoutParams(params);
            }
            // webURL keeps the address before the m. host is rewritten to app., so the routing
            // below sees app. host URLs.
            webURL = u;
            u = u.replace("m.jobsite.example", "app.jobsite.example");

            //权限申请
            if (u.contains("http://app.jobsite.example/ABOUT/PrivacyStatement.asp") || u.contains("http://app.jobsite.example/ABOUT/ServiceAgreement.asp")) {
                Log.i("quanxianshenqing:", "--------------------0-----------");
            }

            // Both login pages get the push registration id appended. Example: ".../login.asp"
            // becomes ".../login.asp?mipush_regid=" plus the id.
            if (u.contains("http://app.jobsite.example/login.asp")) {
                if (u.contains("?")) {
                    u = u + "&mipush_regid=" + pyrc_Config.xiaomi_regid;
                } else {
                    u = u + "?" + "mipush_regid=" + pyrc_Config.xiaomi_regid;
                }
            }
            if (u.contains("http://app.jobsite.example/companylogin.asp")) {
                if (u.contains("?")) {
                    u = u + "&mipush_regid=" + pyrc_Config.xiaomi_regid;
                } else {
                    u = u + "?" + "mipush_regid=" + pyrc_Config.xiaomi_regid;
                }
            }
            // 外部 scheme 和其他网站交给系统处理
            if (u.startsWith("mailto:") || u.startsWith("geo:") || u.startsWith("weixin://") || u.startsWith("alipays://") || u.startsWith("tel:")
                    || u.endsWith(".apk") || (u.startsWith("http") && !"app.jobsite.example".equals(Uri.parse(u).getHost()))) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(u));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    //防止没有安装的情况
                    e.printStackTrace();
                }
            } else if (u.startsWith("mqqwpa:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(u));
                MainShow.this.startActivity(intent);
                return true;
            } else if (u.startsWith("alipays:")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(u));
                MainShow.this.startActivity(intent);
                return true;
            } else { //

                // Site links are routed by target_id, first substring match winning;
                // "showclose_gocenter_edit" also contains "showclose_gocenter", which is why that
                // branch excludes it explicitly.
                target_type = MainShow.getValueByName(u, "target_id");
                // close_main clears App's activity list, opens a new MainShow on rengoulist.asp
                // and ends at the final return true.
                if (target_type.contains("close_main")) {//关闭
                    App.clearActivity();//清除所有打开的activity
                    intent = new Intent(MainShow.this, MainShow.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://app.jobsite.example/personal/rengoulist.asp?target_id=blank_show");
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else if (target_type.contains("no_blank")) {//在当前窗口跳转
                    // no_blank loads in this screen: below Android O the WebView is told to load u
                    // and true is returned, while from O on, returning false lets the WebView
                    // continue the navigation itself.
                    if (loading == null) {
                        loading = new Loading_view(MainShow.this, R.style.CustomDialog);
                        loading.show();
                        Log.i("Loading_view", "---------shouldOverrideUrlLoading--------no_blank------");
                    }
                    Log.i("shouldOverride", "------------1--------" + u);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        view.loadUrl(u);
                        return true;
                    }
                    return false;
                } else if (target_type.contains("pinrencai")) {//人才
                    // pinrencai closes every screen tracked by activity_control, creates Main's
                    // fourth fragment on first use with web_url_pinrencai and shows it, marks its
                    // bottom icon, and calls this page's slideYincang().
                    pyrc_Config.activity_control.closeAll();
                    if (Main.instance.fm_fourth == null) {
                        Main.instance.fm_fourth = new FourthFragment(web_url_pinrencai);
                    }
                    Main.instance.showFragment(Main.instance.fm_fourth, Main.instance.fm_fourth);
                    Main.instance.go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                    Main.instance.go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                    Main.instance.go_weiliao_ico.setImageDrawable(getResources().getDrawable(R.mipmap.weiliao));
                    Main.instance.go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai_down));
                    Main.instance.home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
                    mWebView.loadUrl("javascript:slideYincang()");
                    return true;
                } else if (target_type.contains("weiliao")) {//微聊
                    // weiliao targets open u in a new MainShow.
                    intent = new Intent(MainShow.this, MainShow.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", u);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    return true;
                } else if (target_type.contains("zhaogongzuo")) {  //招工作
                    // Same steps as pinrencai for the second fragment, which is created on first
                    // use with job_list.asp.
                    pyrc_Config.activity_control.closeAll();
                    if (Main.instance.fm_second == null) {
                        Main.instance.fm_second = new SecondFragment("http://app.jobsite.example/job_list.asp");
                    }
                    Main.instance.showFragment(Main.instance.fm_second, Main.instance.fm_second);
                    Main.instance.go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                    Main.instance.go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo_down));
                    Main.instance.go_weiliao_ico.setImageDrawable(getResources().getDrawable(R.mipmap.weiliao));
                    Main.instance.go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                    Main.instance.home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
                    mWebView.loadUrl("javascript:slideYincang()");
                    return true;
                } else if (target_type.contains("huiyuan") || target_type.contains("gerenzhongxin")) {
                    // huiyuan and gerenzhongxin show the first fragment, creating it if missing,
                    // before the screens are closed.
                    if (Main.instance.fm_first == null) {
                        Main.instance.fm_first = new FirstFragment();
                    }
                    Main.instance.showFragment(Main.instance.fm_first, Main.instance.fm_first);
                    pyrc_Config.activity_control.closeAll();
                    Main.instance.go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center_down));
                    Main.instance.go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                    Main.instance.go_weiliao_ico.setImageDrawable(getResources().getDrawable(R.mipmap.weiliao));
                    Main.instance.go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                    Main.instance.home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
                    mWebView.loadUrl("javascript:slideYincang()");
                    return true;
                } else if (target_type.contains("showclose_gocenter") && !target_type.contains("showclose_gocenter_edit")) { //跳入个人中心并关闭所有show
                    // Closes every tracked activity from the last index down to 1, keeping index
                    // 0, so 4 entries close 3, 2 and 1; the first fragment is then created with
                    // its default page if missing and shown with no target.
                    Log.i("showclose_gocenter", "------------------");
                    for (int j = ActivityControl.mList.size() - 1; j > 0; j--) {
                        Log.i("showclose_gocenter", "------in-----" + j + "--------");
                        pyrc_Config.activity_control.close(ActivityControl.mList.get(j));
                    }
                    if (Main.instance.fm_first == null) {
                        Main.instance.fm_first = new FirstFragment();
                    }
                    Main.instance.go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center_down));
                    Main.instance.go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                    Main.instance.go_weiliao_ico.setImageDrawable(getResources().getDrawable(R.mipmap.weiliao));
                    Main.instance.go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                    Main.instance.home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));

                    Main.instance.showFragment(Main.instance.fm_first, null);
                    return true;
                } else if (target_type.contains("showclose_gocenter_edit")) { //跳入个人中心并关闭所有show
                    // The edit variant starts a new first fragment on jianli_edit.asp, but an
                    // existing one keeps whatever page it has.
                    Log.i("showclose_gocenter_edit", "------------------");
                    for (int j = ActivityControl.mList.size() - 1; j > 0; j--) {
                        Log.i("showclose_gocenter", "------in-----" + j + "--------");
                        pyrc_Config.activity_control.close(ActivityControl.mList.get(j));
                    }
                    if (Main.instance.fm_first == null) {
                        Main.instance.fm_first = new FirstFragment("http://app.jobsite.example/manage/jianli_edit.asp");
                    }
                    Main.instance.go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center_down));
                    Main.instance.go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                    Main.instance.go_weiliao_ico.setImageDrawable(getResources().getDrawable(R.mipmap.weiliao));
                    Main.instance.go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                    Main.instance.home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));

                    Main.instance.showFragment(Main.instance.fm_first, null);
                    return true;
                } else if (u.contains("http://app.jobsite.example/index.asp")) {  //首页
                    // Home: Main's home fragment is shown, every screen is closed, the home icon
                    // is selected, and Main's own WebView gets slideYincang().
                    if (Main.instance.fm_main == null) {
                        Main.instance.fm_main = new mainFragment("http://app.jobsite.example/index.asp");
                    }
                    Main.instance.showFragment(Main.instance.fm_main, null);
                    pyrc_Config.activity_control.closeAll();
                    Main.instance.go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                    Main.instance.go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                    Main.instance.go_weiliao_ico.setImageDrawable(getResources().getDrawable(R.mipmap.weiliao));
                    Main.instance.go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                    Main.instance.home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_down));

                    Main.instance.mWebView.loadUrl("javascript:slideYincang()");
                    return true;
                } else if (u.contains("http://app.jobsite.example/chat/?nameid=")) {  // 微聊

                    // Links to /chat/?nameid= are not opened here; only weiliao_num is fetched,
                    // and unlike the other polls the count is passed to Main.xiaoxi even when it
                    // is 0.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //访问服务器端的Servlet或JSP等程序，账号密码放在请求体中
                            String StrURL = "http://app.jobsite.example/ajax/weiliao_num_ajax.asp?" + "loginType=" + pyrc_Config.user_leibie
                                    + "&loginID="
                                    + pyrc_Config.user_id + "&DateTime=" + xttime;
                            try {
                                HttpURLConnection cn = (HttpURLConnection) new URL(StrURL).openConnection();
                                cn.setDoOutput(true);
                                cn.getOutputStream().write(pyrc_Config.zhanghao_form("loginname", "loginpass"));
                                cn.connect();
                                if (cn.getResponseCode() == 200) {
                                    InputStream is = cn.getInputStream();
                                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                                    StringBuffer response = new StringBuffer();
                                    String readLine = "";
                                    while ((readLine = br.readLine()) != null) {
                                        response.append(readLine);
                                    }
                                    pyrc_Config.weiliao_num = Integer.parseInt(response.toString());
                                    Main.xiaoxi.setMessageNum(pyrc_Config.weiliao_num);
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (ProtocolException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    return true;

                } else { //另开一个窗口
                    // Any other site link opens in a new MainShow with u as its url, and caidan is
                    // reset to 0.
                    if (TextUtils.isEmpty(pyrc_Config.activity_String)) {
                        pyrc_Config.activity_String = MainShow.this.toString();
                    }
                    pyrc_Config.caidan = 0; //----菜单 --静态
                    intent = new Intent(MainShow.this, MainShow.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", u);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    return true;
                }
            }
            // Reached after the external-app and close_main branches; true keeps the WebView from
            // loading the URL itself.
            return true;
        }

    }

    /**
     * Methods exposed to page scripts as login_jstojava; the WebView calls them on its own bridge
     * thread rather than the UI thread, which is why view changes go through runOnUiThread or
     * View.post.
     */
    class JsObject {
        @JavascriptInterface
        public void callOnJs_login(String user_u_name, String user_u_pass, String user_u_leibie, String user_u_id) {
            // Sets login_zhuangtai to 1 and the center and chat URLs for "rc" or "qy", and toggles
            // go_pinrencai_ico and go_zhaogongzuo_ico; then, after 100 ms on a worker thread, it
            // stores the four values in the prefs and shows the first fragment.
            Log.i("callOnJs_login", "00000000000000000000000000000000000000000000");
            pyrc_Config.login_zhuangtai = 1;
            if (user_u_leibie.equals("rc")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/manage/index.asp?md=" + xttime;
                pyrc_Config.web_url_weiliao = "http://app.jobsite.example/manage/ChatList.asp?md=" + xttime;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("callOnJs_lndclose_qy", "---------------------");
                        Main.instance.go_pinrencai_ico.setVisibility(View.GONE);
                        Main.instance.go_zhaogongzuo_ico.setVisibility(View.VISIBLE);
                    }
                });
            }
            if (user_u_leibie.equals("qy")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/company/index.asp?md=" + xttime;
                pyrc_Config.web_url_weiliao = "http://app.jobsite.example/company/ChatList.asp?md=" + xttime;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("callOnJs_lndclose_qy", "---------------------");
                        Main.instance.go_zhaogongzuo_ico.setVisibility(View.GONE);
                        Main.instance.go_pinrencai_ico.setVisibility(View.VISIBLE);
                    }
                });
            }
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SharedPreferences userctrl = getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE);
                    pyrc_Config.user_name = userctrl.getString("user_name", "没有保存数据");
                    pyrc_Config.user_pass = userctrl.getString("user_pass", "没有保存数据");
                    pyrc_Config.user_leibie = userctrl.getString("user_leibie", "没有保存数据");
                    pyrc_Config.user_id = userctrl.getString("user_id", "没有保存数据");
                    SharedPreferences.Editor editor;

                    // Nothing stored yet: all four values are written and mirrored in pyrc_Config.
                    if (pyrc_Config.user_name.equals("没有保存数据")) {
                        editor = getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE).edit();
                        editor.putString("user_name", user_u_name); //用putString的方法保存数据
                        editor.putString("user_pass", user_u_pass);
                        editor.putString("user_leibie", user_u_leibie);
                        editor.putString("user_id", user_u_id);
                        pyrc_Config.user_name = user_u_name;
                        pyrc_Config.user_pass = user_u_pass;
                        pyrc_Config.user_leibie = user_u_leibie;
                        pyrc_Config.user_id = user_u_id;
                        editor.commit(); //提交当前数据
                    } else {
                        editor = getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE).edit();
                        // Each pair ends with the page's value written, because the first branch
                        // runs only when both references point to the same string; in this branch
                        // the pyrc_Config fields keep the values just read from the prefs.
                        if (pyrc_Config.user_name == user_u_name) {
                            editor.putString("user_name", pyrc_Config.user_name); //用putString的方法保存数据
                        } else {
                            editor.putString("user_name", user_u_name);
                        }
                        if (pyrc_Config.user_pass == user_u_pass) {
                            editor.putString("user_pass", pyrc_Config.user_pass);
                        } else {
                            editor.putString("user_pass", user_u_pass);
                        }
                        if (pyrc_Config.user_leibie == user_u_leibie) {
                            editor.putString("user_leibie", pyrc_Config.user_leibie);
                        } else {
                            editor.putString("user_leibie", user_u_leibie);
                        }
                        if (pyrc_Config.user_id == user_u_id) {
                            editor.putString("user_id", pyrc_Config.user_id);
                        } else {
                            editor.putString("user_id", user_u_id);
                        }
                        editor.commit(); //提交当前数据
                    }
                    // Showing the fragment has to happen on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Main.instance.fm_first == null) {
                                Main.instance.fm_first = new FirstFragment();
                            }
                            Main.instance.showFragment(Main.instance.fm_first, null);
                        }
                    });
                }
            }.start();
        }

        //-----------启用下拉刷新-----------
        @JavascriptInterface
        public void callOnJs_refresh_close() {
            refreshLayout.setEnableRefresh(true);
        }

        //-----------禁用下拉刷新-----------
        @JavascriptInterface
        public void callOnJs_refresh_open() {
            refreshLayout.setEnableRefresh(false);
        }

        //保存用户信息并关闭所有页跳转到用户中心
        @JavascriptInterface
        public void callOnJs_loginandclose(final String user_u_name, final String user_u_pass, final String user_u_leibie, final String user_u_id, final String closenum) {
            // Stores the login as callOnJs_login does, then closes every tracked screen above
            // index 0 and selects the center icon; closenum and the history size are only logged.
            Log.i("callOnJs_loginandclose", "00000000000000000000000000000000000000000000");
            pyrc_Config.login_zhuangtai = 1;
            if (user_u_leibie.equals("rc")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/manage/index.asp?md=" + xttime;
                pyrc_Config.web_url_weiliao = "http://app.jobsite.example/manage/ChatList.asp?md=" + xttime;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("callOnJs_lndclose_qy", "---------------------");
                        Main.instance.go_pinrencai_ico.setVisibility(View.GONE);
                        Main.instance.go_zhaogongzuo_ico.setVisibility(View.VISIBLE);
                    }
                });
            }
            if (user_u_leibie.equals("qy")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/company/index.asp?md=" + xttime;
                pyrc_Config.web_url_weiliao = "http://app.jobsite.example/company/ChatList.asp?md=" + xttime;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("callOnJs_lndclose_qy", "---------------------");
                        Main.instance.go_zhaogongzuo_ico.setVisibility(View.GONE);
                        Main.instance.go_pinrencai_ico.setVisibility(View.VISIBLE);
                    }
                });
            }
            Log.i("callOnJs_loginandclose", pyrc_Config.web_url_center);
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SharedPreferences userctrl = getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE);
                    pyrc_Config.user_name = userctrl.getString("user_name", "没有保存数据");
                    pyrc_Config.user_pass = userctrl.getString("user_pass", "没有保存数据");
                    pyrc_Config.user_leibie = userctrl.getString("user_leibie", "没有保存数据");
                    pyrc_Config.user_id = userctrl.getString("user_id", "没有保存数据");
                    SharedPreferences.Editor editor;

                    if (pyrc_Config.user_name.equals("没有保存数据")) {
                        editor = getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE).edit();
                        editor.putString("user_name", user_u_name); //用putString的方法保存数据
                        editor.putString("user_pass", user_u_pass);
                        editor.putString("user_leibie", user_u_leibie);
                        editor.putString("user_id", user_u_id);
                        pyrc_Config.user_name = user_u_name;
                        pyrc_Config.user_pass = user_u_pass;
                        pyrc_Config.user_leibie = user_u_leibie;
                        pyrc_Config.user_id = user_u_id;
                        editor.commit(); //提交当前数据
                    } else {
                        editor = getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE).edit();
                        if (pyrc_Config.user_name == user_u_name) {
                            editor.putString("user_name", pyrc_Config.user_name); //用putString的方法保存数据
                        } else {
                            editor.putString("user_name", user_u_name);
                        }
                        if (pyrc_Config.user_pass == user_u_pass) {
                            editor.putString("user_pass", pyrc_Config.user_pass);
                        } else {
                            editor.putString("user_pass", user_u_pass);
                        }
                        if (pyrc_Config.user_leibie == user_u_leibie) {
                            editor.putString("user_leibie", pyrc_Config.user_leibie);
                        } else {
                            editor.putString("user_leibie", user_u_leibie);
                        }
                        if (pyrc_Config.user_id == user_u_id) {
                            editor.putString("user_id", pyrc_Config.user_id);
                        } else {
                            editor.putString("user_id", user_u_id);
                        }
                        editor.commit(); //提交当前数据
                    }
                    int historyNum = webviewHistory.getSize();
                    Log.i("callOnJs_loginandclose", "-----out------" + historyNum + "--------" + closenum + "--------" + ActivityControl.mList.size());
                    // Example: with 3 tracked screens, indexes 2 and 1 are closed and index 0
                    // stays.
                    for (int j = ActivityControl.mList.size() - 1; j > 0; j--) {
                        Log.i("callOnJs_loginandclose", "------in-----" + j + "--------" + closenum);
                        pyrc_Config.activity_control.close(ActivityControl.mList.get(j));
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Main.instance.fm_first == null) {
                                Main.instance.fm_first = new FirstFragment();
                            }
                            Main.instance.go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center_down));
                            Main.instance.go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                            Main.instance.go_weiliao_ico.setImageDrawable(getResources().getDrawable(R.mipmap.weiliao));
                            Main.instance.go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                            Main.instance.home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
                            Main.instance.showFragment(Main.instance.fm_first, null);
                        }
                    });
                }
            }.start();

        }

        //点击图片弹出保存选项
        @JavascriptInterface
        public void jsInvokeJava(final String img) throws IOException {
            // Offers a one-item menu for an image URL sent by the page; choosing it downloads the
            // image on a worker thread with a 6-second connect timeout and saves it with
            // saveImageToGallery on the UI thread.
            Log.i("songe", "被点击的图片地址为：" + img);
            final String[] items = {"保存图片"};
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainShow.this);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    URL url = new URL(img);
                                    HttpURLConnection conn = (HttpURLConnection)
                                            url.openConnection();
                                    conn.setConnectTimeout(6 * 1000);                     //超时设置
                                    conn.setDoInput(true);                                  //打开输入流，以便于从服务器获取数据
                                    conn.setUseCaches(false);                               //不使用缓存
                                    conn.connect();
                                    InputStream is = conn.getInputStream();              //以输入流的形式下下来
                                    // decodeStream returns null when the data is not an image.
                                    final Bitmap bm = BitmapFactory.decodeStream(is);               //以Bitmap形式来接收下载图片
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            saveImageToGallery(MainShow.this, bm);
                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            });
            builder.show();
        }

        //重新加载记录的页面
        @JavascriptInterface
        public void callOnJs_web_relaod() {//
            // Reloads historylist, the last history entry seen at the latest intercepted link.
            MainShow.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("target_", "pyrc_Config.web_url_on:" + historylist);
                    mWebView.loadUrl(historylist);
                }
            });
        }

        //微聊回调未读信息数
        @JavascriptInterface
        public void callOnJs_weChatChk_fuc(final String strnum) {
            Log.i("callOnJs_weChatChk_fuc", "----------22222222222----------");
            FirstFragment.mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // strnum is put into the call unquoted, so the page receives it as a literal;
                    // for example "3" gives weChatChk_fuc(3).
                    FirstFragment.mWebView.loadUrl("javascript:weChatChk_fuc(" + strnum + ")");
                }
            });
        }

        @JavascriptInterface
        public void job_list_onclick_GONE(String Findwhat) {//创建搜索页面
            // "job_list" and "rc_list" map to their search page and kind, passed with topbuju "1"
            // so the new screen shows dosearch_text; any other value sends an empty url, which
            // getParameter turns into the home page.
            String urlKey = "";
            String leibie = "";
            if (Findwhat.equals("job_list")) {
                urlKey = "http://app.jobsite.example/job_list_search.asp?lailu=android";
                leibie = "job";
            }
            if (Findwhat.equals("rc_list")) {
                urlKey = "http://app.jobsite.example/company/rclist_search.asp?lailu=android";
                leibie = "rc";
            }
            intent = new Intent(MainShow.this, MainShow.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", urlKey);
            bundle.putString("topbuju", "1");
            bundle.putString("topbuju_leibie", leibie);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }

        @JavascriptInterface
        public void js_close() { //关闭当前页
            // Closes this screen through activity_control.
            pyrc_Config.activity_control.close(MainShow.this);
        }

        @JavascriptInterface
        public void js_jl_close(final String strnum) { //关闭当前页并回调简历状态
            Log.i("callOnJs_js_jl_close", "----------22222222222----------");
            // The call reaches FirstFragment's page through post, so it runs on the UI thread
            // after this method has already asked for this screen to close.
            FirstFragment.mWebView.post(new Runnable() {
                @Override
                public void run() {
                    FirstFragment.mWebView.loadUrl("javascript:jianlizt_fuc(" + strnum + ")");
                }
            });
            pyrc_Config.activity_control.close(MainShow.this);
        }

        //退出登录
        @JavascriptInterface
        public void callOnJs_exit() {//
            // Sets login_zhuangtai to 0, points web_url_center and FirstFragment's page at
            // unlogin.asp, shows Main's home fragment, and resets the tab icons through UIhandler.
            pyrc_Config.login_zhuangtai = 0;//访问登录状态置为 0
            pyrc_Config.web_url_center = "http://app.jobsite.example/unlogin.asp?md=" + xttime;
            FirstFragment.mWebView.post(new Runnable() {
                @Override
                public void run() {
                    FirstFragment.mWebView.loadUrl("http://app.jobsite.example/unlogin.asp?target_id=show_wu&md=" + xttime);
                }
            });
            if (Main.instance.fm_main == null) {
                Main.instance.fm_main = new mainFragment("http://app.jobsite.example/index.asp?uid=" + pyrc_Config.user_temp_id);
            }
            Main.instance.showFragment(Main.instance.fm_main, null);
            UIhandler.post(updateUIRunnable);//调用更新UI
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SharedPreferences userctrl = getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE);
                    // After 100 ms, user_temp_id is restored from the prefs and the four login
                    // keys are overwritten with the default string that onCreate tests, so the
                    // next start finds no stored login.
                    user_temp_id = userctrl.getString("user_temp_id", "没有保存数据");
                    pyrc_Config.user_temp_id = user_temp_id;
                    SharedPreferences.Editor editor = userctrl.edit();
                    editor.putString("user_name", "没有保存数据");
                    editor.putString("user_pass", "没有保存数据");
                    editor.putString("user_leibie", "没有保存数据");
                    editor.putString("user_id", "没有保存数据");
                    editor.commit(); //提交当前数据
                    // Main's WebView history is cleared on that view's thread.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            Main.instance.mWebView.clearHistory();
                        }
                    });

                }
            }.start();
        }

        //关闭当前窗口并刷新主页面
        @JavascriptInterface
        public void callOnJs_adr() {
            // After 100 ms both steps run on Main's WebView thread: this screen finishes and
            // Main's page reloads.
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Main.instance.mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            Main.instance.mWebView.reload();
                        }
                    });

                }
            }.start();
        }

        @JavascriptInterface
        public void callOnJs2(String pic_fenlei) {
            // pic_fenlei is read later by Zhaopian_url to pick the first argument of the page's
            // imgload().
            pyrc_Config.pic_fenlei = pic_fenlei;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setClass(MainShow.this, Photograph.class);
                    // Photograph opens in a new task and stays out of the recents list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    MainShow.this.startActivity(intent);
                }
            }.start();
        }

        @JavascriptInterface
        public void callOnJs2() {//打开拍照页面
            // The no-argument form clears pic_fenlei, so Zhaopian_url sends user_id.
            pyrc_Config.pic_fenlei = "";
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setClass(MainShow.this, Photograph.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    MainShow.this.startActivity(intent);
                }
            }.start();
        }

        @JavascriptInterface
        public void callOnJs3(final String imgurl) {
            // This screen finishes first; the posted call then hands imgurl to tx_imgload() in
            // FirstFragment's page.
            MainShow.this.finish();
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    FirstFragment.mWebView.loadUrl("javascript: tx_imgload ('" + imgurl + "')");//头像上传
                }
            });
        }

    }

    //-----------保存图片到图库-----------
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "jobsite");
        // mkdir creates only the last folder level; the name is "jobsite_" plus the current
        // milliseconds, so repeated saves get distinct files.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "jobsite_" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100, the highest setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.e("saveImageToGallery111", e.getMessage());
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        String path = file.getAbsolutePath();
        try {
            // insertImage adds a separate MediaStore copy alongside the file written above.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    path, fileName, null);
        } catch (FileNotFoundException e) {
            Log.i("saveImageToGallery333", e.getMessage());
            e.printStackTrace();
        }
        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast asks the media scanner to index the file itself.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        // Callers run this on the UI thread, which Toast needs.
        Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();

    }

    /**
     * Image URL set by the long-press dialog; save2Album takes the file name from it.
     */
    public String LongpicUrl;

    /****************
     * 保存网络图片
     *****************/
    public void url2bitmap(String saveImgUrl) {
        //加载图片
        try {
            // Runs on a worker thread: downloads and decodes the image and hands a non-null Bitmap
            // to save2Album; any exception shows a failure toast on the UI thread, and a null
            // Bitmap saves nothing and shows no message.
            URL url = new URL(saveImgUrl);
            //打开连接
            URLConnection conn = url.openConnection();
            //获取内容长度
            int totalSize = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();

            // The buffer matches the reported length, or 8192 bytes when the length is unknown
            // (-1); for example 50000 gives a 50000-byte buffer.
            BufferedInputStream bis = new BufferedInputStream(is, totalSize > 0 ? totalSize : 8192);
            //利用bitmap解码工厂生成bitmap
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
            if (bitmap != null) {
                //保存方法
                save2Album(bitmap);
            }


        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainShow.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });

            e.printStackTrace();
        }
    }

    /***************
     * save to album
     *******************/

    private void save2Album(Bitmap bitmap) {
        //1：获取下载的文件夹、文件名、创建文件
        File dirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "相册名称");
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        String[] arr = LongpicUrl.split("/");
        // The file takes the last "/" segment of LongpicUrl, query included, so
        // ".../img/a.png?v=2" becomes "a.png?v=2"; JPEG data is written whatever the extension,
        // and an existing file of that name is overwritten.
        String name = arr[arr.length - 1];

        File file = new File(dirFile, name);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            //通知系统图库是更新
            onSaveSuccess(file);

        } catch (IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainShow.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });

            e.printStackTrace();
        }
    }

    /******************
     * success save
     ******************/
    private void onSaveSuccess(final File file) {

        // Called from the worker thread, so the scan broadcast and the toast go through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Toast.makeText(MainShow.this, "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 从raw中读取
     */
    public byte[] getFromRaw(int id) {
        byte[] buffer = null;
        try {
            InputStream inputStream = getResources().openRawResource(id);
            // Sizes the buffer from available() and fills it with one read; any failure returns
            // null.
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            buffer = null;
        }
        return buffer;
    }
}
