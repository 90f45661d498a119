/*
 * Runs the app's main screen: a native header bar and five bottom icons around a container of
 * WebView pages. Five tab fragments are swapped in and out of one container by showFragment, and
 * the visible one is tracked in pyrc_Config.currentFragment.
 * Html5WebViewClient.shouldOverrideUrlLoading reads a target_id query value from each clicked
 * link. From it, the link switches tabs, goes to the system, or opens in a separate MainShow
 * activity, while JsObject lets page scripts log in, log out, toggle the header and close screens.
 * onCreate decodes the encrypted icons, builds every tab URL through fuc_ppid_url, replays a saved
 * login in the background, and starts a delayed version check and a log-upload thread. Back
 * navigation, from the key or the header button, first calls dangqian_webview so mWebView and
 * webviewHistory describe the visible page. Much state is static and shared: pyrc_Config fields,
 * the fragments' static mWebView fields, and this class's instance, layout, loading and xiaoxi.
 */
package com.example.pyrc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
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
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jdom.input.SAXBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import util.AESUtils;
import util.StringUtils;

/**
 * Activity that owns the header bar, the bottom icons and the page container. Its own Html5WebView
 * is created in onCreate, but mWebView is later repointed at whichever tab fragment's WebView is
 * visible, so most WebView calls here act on the current tab.
 */
public class Main extends Activity {
    /**
     * Text shown by the most recent onJsAlert dialog: the part before the first '#', or the whole
     * message when there is no '#'.
     */
    private String messagelist;
    /**
     * Pieces of the latest alert message split on '#'. The dialog's confirm handler reads this
     * field when the button is pressed, not a copy taken when the dialog was built.
     */
    private String[] messagearr = new String[1];
    /**
     * URL of the last entry in the copied back/forward list, refreshed by the header back button
     * and by shouldOverrideUrlLoading. Back handling will not step back while it names a personal
     * or company index page.
     */
    private String historylist = "";
    /**
     * Set to the running activity in onCreate; JsObject runnables reach the WebView through it
     * instead of through the enclosing instance.
     */
    public static Main instance = null;
    /**
     * Guest id "Userid_" plus the creation time in milliseconds. It is written when no saved user
     * name exists and read back from preferences on logout.
     */
    public static String user_temp_id;
    /**
     * Millisecond timestamp sent as the md and DateTime query values. It is reset in onCreate
     * after the tab URLs are built and again for every intercepted link, so later URLs carry a
     * newer time than the tab URLs.
     */
    public static Long xttime;
    /**
     * Optional URLs from the launching intent, read in onCreate and onNewIntent. yd_url wins over
     * xiaoxi_url when both are present, and either one replaces web_url.
     */
    public static String yd_url;
    public static String xiaoxi_url;
    public static String web_url;
    public static String web_url_home;
    public static String web_url_zhaogongzuo;
    public static String web_url_pinrencai;
    public static String web_name;
    public static String Zhaopian_url_imgurl;
    /**
     * 1 while the activity is alive and 0 after onDestroy. onStart and the refresh listener create
     * the loading dialog, and onPageFinished dismisses it, only while this is 1.
     */
    public static int xiaohui = 1;
    /**
     * Tab fragments, created lazily on first use. Several paths replace an existing instance with
     * a new one, for example go_weiliao_ico on every logged-in release. The fragment classes
     * expose their WebView as a static field that this class calls directly.
     */
    public mainFragment fm_main = null;
    public FirstFragment fm_first = null;
    public SecondFragment fm_second = null;
    public ThirdFragment fm_third = null;
    public FourthFragment fm_fourth = null;
    /**
     * Main-thread handler created in onCreate. JsObject methods, which do not run on the UI
     * thread, post view work through it.
     */
    public Handler UIhandler = null;
    public FragmentManager manager;
    private String url;
    /**
     * Installed version code, filled in by the update check only when the server reports a
     * non-zero code.
     */
    private int vercode;
    /**
     * Server version code from the update JSON; it stays 0 when the array is empty or parsing
     * fails.
     */
    private int newVerCode = 0;
    /**
     * Last progress value (0 to 100) from onProgressChanged. The timeout check and onStart treat
     * 100 as a finished page.
     */
    public int pagejiazai  = 0;
    /**
     * Chooses the back strategy. With 0, a WebView that cannot go back closes this screen through
     * activity_control; any other value walks the tab WebViews. The field starts at 1, and every
     * assignment in this class sets it to 1.
     */
    private int root_id  = 1;
    /**
     * Start URL. getParameter replaces it from the intent before weblink uses it, and
     * callOnJs_exit points it at the not-logged-in page.
     */
    private String mUrl = "http://app.jobsite.example/index.asp";
    /**
     * Request code matched in onActivityResult for a return from the app settings screen.
     */
    private final static int REQUEST_CODE_WRITE = 126;

    /**
     * Assigned only in the pre-5.1 branch of the logout cookie cleanup; onCreate uses a local
     * CookieManager of the same name instead.
     */
    public android.webkit.CookieManager cookieManager;

    /**
     * WebView state saved on every onPause. weblink restores it in preference to
     * savedInstanceState when the start URL is not the home page.
     */
    public Bundle webViewState;

    /**
     * Badge view on the go_weiliao button. Its count comes from pyrc_Config.weiliao_num, refreshed
     * in onResume and cleared to 0 on logout.
     */
    public static ImageViewBound xiaoxi;
    public RefreshLayout refreshLayout;
    /**
     * Header bar. It is hidden by setting its height to 0 (keyboard shown, page request) and
     * restored to pyrc_Config.rlStatusHeight, which is sampled from this view whenever its height
     * is non-zero.
     */
    public static RelativeLayout layout;
    public ImageView home_but;
    private ImageView fanhui_but;
    public ImageView go_center_ico;
    public ImageView go_zhaogongzuo_ico;
    public ImageView go_weiliao_ico;
    public ImageView go_pinrencai_ico;
    public static TextView title_n;
    public TextView loadtitle;
    public LinearLayout loading_list_d;
    /**
     * Second and third parts of the last page title split on '_', set by onReceivedTitle.
     */
    public String webAbout;
    public String webTitle;
    public String[] webTitle_arry;
    /**
     * Normal and "_d" bitmaps for each bottom button. Tab switches normally set all five buttons
     * at once, leaving exactly one in its "_d" variant.
     */
    public Bitmap bitmap_home ;
    public Bitmap bitmap_home_d ;
    public Bitmap bitmap_center ;
    public Bitmap bitmap_center_d ;
    public Bitmap bitmap_zhaogongzuo ;
    public Bitmap bitmap_zhaogongzuo_d ;
    public Bitmap bitmap_weiliao ;
    public Bitmap bitmap_weiliao_d ;
    public Bitmap bitmap_pinrencai ;
    public Bitmap bitmap_pinrencai_d ;

    /**
     * Points at the activity's own Html5WebView after onCreate, then at the visible fragment's
     * WebView each time dangqian_webview runs. Loads, goBack and saveState act on whichever view
     * it points to at that moment.
     */
    public Html5WebView mWebView ;
    /**
     * Last navigated URL as held before the host swap in shouldOverrideUrlLoading.
     */
    public String webURL;
    /**
     * Shared loading dialog. Null means none is showing, and onPageFinished and onDestroy dismiss
     * it and set it back to null.
     */
    public static Loading_view loading;
    SQLiteDatabase db;
    DBAdapter dbAdapter;

    /**
     * Container for the activity's own WebView. showFragment adds fragments to the same container
     * id, so tab pages and this WebView share one area.
     */
    private FrameLayout mLayout; // 用于容纳网页视图

    /**
     * Loop index of buglogsrunnable, kept as a field rather than a local.
     */
    public int bdi;
    /**
     * Files listed from FOLODER by buglogsrunnable.
     */
    public File[] bendifiles;
    /**
     * Name of the log file being uploaded, with ".txt" removed.
     */
    public String bendifilename;
    /**
     * target_id value read from the start URL or the last intercepted link by getValueByName; its
     * contents select a routing branch.
     */
    public String target_type;
    public String target_rcid;
    /**
     * Page opened in MainShow for a push-launched start URL; the leixing value chooses it in
     * weblink.
     */
    public String mi_ts_url;
    public String target_leixing;
    public String target_nameid;
    public String target_tnameid;
    /**
     * Handler for the 10-second page timeout. onPageStarted makes a new one each time, and
     * onPageFinished removes runnable_cs from the latest one.
     */
    private Handler handler_cs;
    private Runnable runnable_cs;
    private androidx.appcompat.app.AlertDialog.Builder xxbuilder;
    /**
     * Snapshot from copyBackForwardList, not a live view. dangqian_webview must refresh it before
     * back decisions, or it describes an earlier page or another WebView.
     */
    private WebBackForwardList webviewHistory;
    /**
     * Last intent built for MainShow, or the launch intent read in onCreate.
     */
    private Intent intent;
    /**
     * Log text collecting each created fragment's hidden state during a menu tap.
     */
    private String chuan="";
    /**
     * 1 while the header shows fanhui_but and a title instead of the logo and menu.
     * login_toubushow sets it; login_root_toubujiance and login_toubujiance clear it.
     */
    private int logintoubu;
    private ImageView logo_top;
    private ImageView meau_ico;
    private TextView mLogView = null;
    /**
     * Copy-on-write list, so threads adding log lines never break a reader iterating it.
     */
    public static List<String> logList = new CopyOnWriteArrayList<>();
    /**
     * Directory scanned for log files. Upload paths are built as this value plus a file name with
     * no separator added, so it needs a trailing separator.
     */
    public static final String FOLODER = pyrc_Config.FilePaths;
    Thread buglogsthread;
    /**
     * Receives the screen-on, screen-off and unlock broadcasts registered in onCreate, and only
     * logs them.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
            // Intents without an action are ignored before the switch, because switching on a null
            // String throws NullPointerException.
            if (TextUtils.isEmpty(action)) {
                return;
            }
        switch (action) {
                case Intent.ACTION_SCREEN_ON:  //屏幕点亮
                Log.d("mBroadcastReceiver", "屏幕开启，变亮");
                    break;
                case Intent.ACTION_USER_PRESENT: //用户解锁
                Log.d("mBroadcastReceiver", "解锁成功");
                    break;
                case Intent.ACTION_SCREEN_OFF:   //屏幕关闭  变黑
                Log.d("mBroadcastReceiver", "屏幕关闭，变黑");
                    break;
            }
        }
    };

    //异步消息处理
    Handler handler = new Handler(new Handler.Callback() {
        // Main-thread side of the update check. arg1 carries the server version code and arg2 the
        // installed one, and the dialog opens only when arg1 is larger, e.g. 12 against 10. A
        // failed fetch leaves both at 0, so nothing is shown.
        @Override
        public boolean handleMessage(Message msg) {
            Log.i("banben", "----1---" + msg.arg1 + "----------" + msg.arg2);

            if (msg.arg1 > msg.arg2) {
                Log.i("banben", "--2-----" + msg.arg1 + "----------" + msg.arg2);
                // The dialog is shown before its window content is replaced, since AlertDialog
                // installs its own content when first shown and would cover a layout set earlier.
                AlertDialog  dialog = new AlertDialog.Builder(Main.this).create();
                dialog.show();
                // Back presses and outside taps cannot close it; only the two buttons do.
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                window.setContentView(R.layout.dialog_gengxin);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView title = window.findViewById(R.id.title);
                TextView dialogEdit =  window.findViewById(R.id.dialog_edit);
                TextView btnCancel = window.findViewById(R.id.btn_cancel);
                TextView btnComfirm = window.findViewById(R.id.btn_comfirm);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                btnComfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets isFirstEnterApp to "true" before the update service starts, in the
                        // same preferences file that holds the saved login.
                        SharedPreferences sharedPreferences = getSharedPreferences("loginSharedPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("isFirstEnterApp", "true");//键值对数据的写入
                        editor.commit();


                        try {
                            // From Android O, services started while the app may be in the
                            // background must go through startForegroundService, and the service
                            // must then call startForeground itself.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(new Intent(Main.this, UpdataService.class));
                            }else{
                                startService(new Intent(Main.this, UpdataService.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        dialog.cancel();
                    }
                });



            }
            return false;
        }
    });
    //初始化Runnable对象
    Runnable runnable = new Runnable() {
        // Background version check started at the end of onCreate. Only while
        // pyrc_Config.open_first is 0 does it wait 6 seconds, read a JSON array from the server
        // and post the result to handler. Sleeping here keeps the main thread free.
        @Override
        public void run() {
            try {
                Log.i("banben", "----2---" +pyrc_Config.open_first+"-------------" + "http://m.jobsite.example/app/ver.json");
                if (pyrc_Config.open_first==0) {

                    //休眠6秒钟
                    Thread.sleep(6000);
                    //子线程不能更新UI,获取消息对象,sendMessage 更新UI
                    Message msg = handler.obtainMessage();
                    // Any failure in the fetch or parse is swallowed, so the message is still
                    // sent, carrying 0 and 0.
                    try {
                        //访问地址，获取版本信息对应的json格式数据
                        Log.i("banben", "----2---" + "http://m.jobsite.example/app/ver.json");
                        String myPath = "http://m.jobsite.example/app/ver.json";
                        String string = NetworkTool.getContent(myPath);
                        // Only the first array element is read. verCode is parsed as an integer,
                        // and a non-numeric value throws into the empty catch. apkname is stored
                        // for the update service.
                        JSONArray jsonArray = new JSONArray(string);
                        if (jsonArray.length() > 0) {
                            JSONObject obj = jsonArray.getJSONObject(0);
                            newVerCode = Integer.parseInt(obj.getString("verCode"));
                            pyrc_Config.UPDATE_APKNAME = obj.getString("apkname");
                            if (newVerCode != 0) {
                                // The installed code is only looked up when the server reported a
                                // non-zero one; otherwise both arguments stay 0.
                                vercode= pyrc_Config.getVerCode(Main.this);
                                msg.arg1 = newVerCode;
                                msg.arg2 = vercode;
                            }
                        }
                    }catch (Exception e) {
                    }
                    handler.sendMessage(msg);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    };

    //恢复底部按钮图标，首页为选中状态
    Runnable updateUIRunnable = new Runnable(){
        // Resets the bottom icons to "home selected". callOnJs_exit posts it through UIhandler
        // because that bridge method does not run on the UI thread.
        public void run(){
            Log.i("fanhuishouye","66666666666666666");
            go_center_ico.setImageBitmap(bitmap_center);
            go_zhaogongzuo_ico.setImageBitmap(bitmap_zhaogongzuo);
            go_weiliao_ico.setImageBitmap(bitmap_weiliao);
            go_pinrencai_ico.setImageBitmap(bitmap_pinrencai);
            home_but.setImageBitmap(bitmap_home_d);
        }
    };




    /**
     * Builds the whole screen. It calls getParameter before weblink, because weblink needs mUrl.
     * It decodes the icons before any tab handler can swap them, then fills the tab URLs and login
     * state in pyrc_Config. Last, it creates runnable_cs, which onPageStarted posts.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("FOLODER", "------------0-----------"+FOLODER);

        // The creation time stamps the tab URLs and the guest id built below.
        xttime = System.currentTimeMillis();
        // Published before anything else, so bridge code running later can reach this activity.
        instance = Main.this ;
        // 加入到 activity list
        pyrc_Config.activity_control.add(Main.this ,url);

        logintoubu = 0;
        Resources resources = this.getResources();
        Drawable myDrawable = resources.getDrawable(R.drawable.bkcolor);
        getWindow().setBackgroundDrawable(myDrawable);
        // activity_String keeps only the first activity description that reaches this point.
        if (TextUtils.isEmpty(pyrc_Config.activity_String)) {
            pyrc_Config.activity_String = this.toString() ;
        }
        // Counts Main instances opened. Only the second and later instances are added to App's
        // activity list, which App.clearActivity empties on a close_main link.
        pyrc_Config.openactivity ++;

        if  (pyrc_Config.openactivity>1) {
            App.addActivity(this);
        }

        // From Android N, installs a VM policy built with no detections, replacing any policy
        // already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //获得传递过来的参数
        getParameter();

        //渲染
        setContentView(R.layout.activity_web);
        Log.i("pyrc_Config.weiliao_num", "------"+pyrc_Config.weiliao_num+"-----");
        // The badge is only updated when the stored count is above 0; otherwise it keeps its
        // layout default.
        xiaoxi = findViewById(R.id.go_weiliao);
        if  (pyrc_Config.weiliao_num>0) {
            xiaoxi.setMessageNum(pyrc_Config.weiliao_num);
        }

        mLayout = findViewById(R.id.web_layout);

        // MATCH_PARENT on both axes makes the WebView fill mLayout.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // The activity's own WebView. weblink loads non-home start URLs into it, and it is the
        // fallback when no fragment matches.
        mWebView = new Html5WebView(this);
        mWebView.setLayoutParams(params1);
        mLayout.addView(mWebView);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);

        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setHorizontalScrollBarEnabled(false);//滚动条水平不显示
        mWebView.setVerticalScrollBarEnabled(false);//滚动条垂直不显示
        // Page scripts reach JsObject through the login_jstojava object. Every
        // @JavascriptInterface method there is callable from pages in this WebView and runs on a
        // WebView background thread, which is why those methods post view changes to the UI
        // thread.
        mWebView.addJavascriptInterface(new JsObject(), "login_jstojava");

        // These client objects, defined below, handle titles, progress, alerts, load errors and
        // link routing for this WebView.
        mWebView.setWebChromeClient(new Html5WebChromeClient());
        mWebView.setWebViewClient(new Html5WebViewClient());

        String userAgentString = mWebView.getSettings().getUserAgentString();
        Log.i("UserAgentString_O", "------"+userAgentString+"-----");
        // Appends an app marker to the default user agent, so requests from this WebView carry it.
        mWebView.getSettings().setUserAgentString(userAgentString+" Jobsiteapp/1.3.0");
        Log.i("UserAgentString_N", "------"+mWebView.getSettings().getUserAgentString()+"-----");

        //初始化控件
        fanhui_but = findViewById(R.id.fanhui);
        title_n = findViewById(R.id.title);
        logo_top  = findViewById(R.id.logo_top);
        // Icon resources are stored encrypted. Each one is read whole with getFromRaw, decrypted
        // by AESUtils with the fixed key string, and decoded to a Bitmap. Only the normal variant
        // is displayed now; the "_down" variant is kept for the selected state.
        byte[] logo_top_img= AESUtils.decrypt(getFromRaw(R.mipmap.logo_top),"AES_KEY_16_BYTES");
        Bitmap bitmap_top_logo = BitmapFactory.decodeByteArray(logo_top_img, 0,logo_top_img.length);
        logo_top.setImageBitmap(bitmap_top_logo);
        meau_ico  = findViewById(R.id.meau);
        byte[] meau_img= AESUtils.decrypt(getFromRaw(R.mipmap.meau),"AES_KEY_16_BYTES");
        Bitmap meau_ico_img = BitmapFactory.decodeByteArray(meau_img, 0,meau_img.length);
        meau_ico.setImageBitmap(meau_ico_img);
        loading_list_d  = findViewById(R.id.loading_list);
        loadtitle  = findViewById(R.id.load_title);

        go_center_ico = findViewById(R.id.go_center);
        byte[] center_img= AESUtils.decrypt(getFromRaw(R.mipmap.center),"AES_KEY_16_BYTES");
        bitmap_center = BitmapFactory.decodeByteArray(center_img, 0,center_img.length);
        go_center_ico.setImageBitmap(bitmap_center);
        byte[] center_d_img= AESUtils.decrypt(getFromRaw(R.mipmap.center_down),"AES_KEY_16_BYTES");
        bitmap_center_d = BitmapFactory.decodeByteArray(center_d_img, 0,center_d_img.length);

        go_zhaogongzuo_ico  = findViewById(R.id.go_zhaogongzuo);
        byte[] zhaogongzuo_img= AESUtils.decrypt(getFromRaw(R.mipmap.zhaogongzuo),"AES_KEY_16_BYTES");
        bitmap_zhaogongzuo = BitmapFactory.decodeByteArray(zhaogongzuo_img, 0,zhaogongzuo_img.length);
        go_zhaogongzuo_ico.setImageBitmap(bitmap_zhaogongzuo);
        byte[] zhaogongzuo_d_img= AESUtils.decrypt(getFromRaw(R.mipmap.zhaogongzuo_down),"AES_KEY_16_BYTES");
        bitmap_zhaogongzuo_d = BitmapFactory.decodeByteArray(zhaogongzuo_d_img, 0,zhaogongzuo_d_img.length);

        go_weiliao_ico = findViewById(R.id.go_weiliao);
        byte[] weiliao_img= AESUtils.decrypt(getFromRaw(R.mipmap.weiliao),"AES_KEY_16_BYTES");
        bitmap_weiliao = BitmapFactory.decodeByteArray(weiliao_img, 0,weiliao_img.length);
        go_weiliao_ico.setImageBitmap(bitmap_weiliao) ;
        byte[] weiliao_d_img= AESUtils.decrypt(getFromRaw(R.mipmap.weiliao_down),"AES_KEY_16_BYTES");
        bitmap_weiliao_d = BitmapFactory.decodeByteArray(weiliao_d_img, 0,weiliao_d_img.length);

        go_pinrencai_ico = findViewById(R.id.go_pinrencai);
        byte[] pinrencai_img= AESUtils.decrypt(getFromRaw(R.mipmap.pinrencai),"AES_KEY_16_BYTES");
        bitmap_pinrencai = BitmapFactory.decodeByteArray(pinrencai_img, 0,pinrencai_img.length);
        go_pinrencai_ico.setImageBitmap(bitmap_pinrencai);
        byte[] pinrencai_d_img= AESUtils.decrypt(getFromRaw(R.mipmap.pinrencai_down),"AES_KEY_16_BYTES");
        bitmap_pinrencai_d = BitmapFactory.decodeByteArray(pinrencai_d_img, 0,pinrencai_d_img.length);

        home_but = findViewById(R.id.ic_home) ;
        byte[] home_img= AESUtils.decrypt(getFromRaw(R.mipmap.ic_home),"AES_KEY_16_BYTES");
        bitmap_home = BitmapFactory.decodeByteArray(home_img, 0,home_img.length);
        home_but.setImageBitmap(bitmap_home) ;
        byte[] home_d_img= AESUtils.decrypt(getFromRaw(R.mipmap.ic_home_down),"AES_KEY_16_BYTES");
        bitmap_home_d = BitmapFactory.decodeByteArray(home_d_img, 0,home_d_img.length);

        layout = findViewById(R.id.rlStatus);
        // The header background image is decoded the same way and wrapped as a Drawable.
        byte[] top_bg_img= AESUtils.decrypt(getFromRaw(R.mipmap.top_bg_b),"AES_KEY_16_BYTES");
        Bitmap bitmap_top_bg = BitmapFactory.decodeByteArray(top_bg_img, 0,top_bg_img.length);
        Drawable drawable = new BitmapDrawable(getResources(), bitmap_top_bg);
        layout.setBackground(drawable);

        //获取底部的地址
        web_url_home = "http://app.jobsite.example/index.asp?md="+ xttime +"&uid="+pyrc_Config.user_temp_id;
        // fuc_ppid_url appends appid and DateTime. "index.asp?md=T&uid=U" already has a '?' and no
        // "appid=", so it gains "&appid=A&DateTime=T".
        web_url_home = fuc_ppid_url(web_url_home);

        web_url_zhaogongzuo = "http://app.jobsite.example/job_list.asp?md="+ xttime;
        web_url_zhaogongzuo = fuc_ppid_url(web_url_zhaogongzuo);

        // Defaults to the personal chat list. The saved-login branch and callOnJs_login replace it
        // for "qy" accounts.
        pyrc_Config.web_url_weiliao = "http://app.jobsite.example/manage/ChatList.asp?md="+ xttime;
        pyrc_Config.web_url_weiliao = fuc_ppid_url(pyrc_Config.web_url_weiliao);

        web_url_pinrencai = "http://app.jobsite.example/company/rclist.asp?md="+ xttime;
        web_url_pinrencai = fuc_ppid_url(web_url_pinrencai);

        // Fixed site name shown in the menu and for titles containing '/'.
        web_name = "示例招聘平台";



        //初始化下拉刷新框架
        Log.i("sessionId", "----------------" +  mUrl);
        // Pull-to-refresh is turned off when the start URL is the jianli_edit_yixiang page.
        refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        if (mUrl.contains("jianli_edit_yixiang.asp")) {
            refreshLayout.setEnableRefresh(false);
        }
        // A pull reloads pyrc_Config.MainUrl into the current tab's WebView, found by matching the
        // fragment's toString() against each class name. The loading dialog is only created when
        // none is open and the activity is still alive.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (loading==null && xiaohui==1) {
                    loading = new Loading_view(Main.this,R.style.CustomDialog);
                    loading.show();
                    Log.i("Loading_view", "----------3--------------");
                }

                Log.i("refreshLayout", "-----------------------"+  pyrc_Config.currentFragment.toString());
                if (pyrc_Config.currentFragment.toString().contains("FirstFragment")) {
                    FirstFragment.mWebView.loadUrl(pyrc_Config.MainUrl);
                }else if (pyrc_Config.currentFragment.toString().contains("SecondFragment")) {
                    SecondFragment.mWebView.loadUrl(pyrc_Config.MainUrl);
                }else if (pyrc_Config.currentFragment.toString().contains("ThirdFragment")) {
                    ThirdFragment.mWebView.loadUrl(pyrc_Config.MainUrl);
                }else if (pyrc_Config.currentFragment.toString().contains("FourthFragment")) {
                    FourthFragment.mWebView.loadUrl(pyrc_Config.MainUrl);
                }else if (pyrc_Config.currentFragment.toString().contains("mainFragment")) {
                    mainFragment.mWebView.loadUrl(pyrc_Config.MainUrl);
                }


            }
        });

        //取得sharedPreferences对象，参数1为sharedPrefences对应的xml文件名，参数2设置只有自己能访问
        SharedPreferences sharedPreferences=getSharedPreferences("loginSharedPreferences", MODE_PRIVATE);
        // Missing keys fall back to the placeholder string, which the code below treats as "no
        // saved login".
        pyrc_Config.user_name = sharedPreferences.getString("user_name","没有保存数据");
        pyrc_Config.user_pass = sharedPreferences.getString("user_pass","没有保存数据");
        pyrc_Config.user_leibie = sharedPreferences.getString("user_leibie","没有保存数据");
        pyrc_Config.user_id = sharedPreferences.getString("user_id","没有保存数据");

        // Fragment manager used by showFragment for every tab transaction.
        manager = this.getFragmentManager();

        // Guest path. A new guest id derived from xttime is persisted, the login state is 0, and
        // the center tab points at the not-logged-in page.
        if (pyrc_Config.user_name.equals("没有保存数据")) {
            //创建Editor
            SharedPreferences.Editor editor = getSharedPreferences("loginSharedPreferences", MODE_PRIVATE).edit();
            // The guest id is written to preferences and mirrored into both this class and
            // pyrc_Config.
            editor.putString("user_temp_id","Userid_"+xttime);//键值对数据的写入
            pyrc_Config.user_temp_id = user_temp_id = "Userid_"+xttime ;
            pyrc_Config.login_zhuangtai = 0;
            editor.commit();
            pyrc_Config.web_url_center = "http://app.jobsite.example/unlogin.asp?md="+ xttime ;
            pyrc_Config.web_url_center = fuc_ppid_url(pyrc_Config.web_url_center);

        } else {
            // "rc" and "qy" accounts each get their own center and chat pages. Any other stored
            // type keeps the defaults built above.
            if (pyrc_Config.user_leibie.equals("rc")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/manage/index.asp?md="+ xttime ;
                pyrc_Config.web_url_center =  fuc_ppid_url(pyrc_Config.web_url_center);
                pyrc_Config.web_url_weiliao = "http://app.jobsite.example/manage/ChatList.asp?md="+ xttime ;
                pyrc_Config.web_url_weiliao =  fuc_ppid_url(pyrc_Config.web_url_weiliao);
            }
            if (pyrc_Config.user_leibie.equals("qy")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/company/index.asp?md="+ xttime ;
                pyrc_Config.web_url_center =  fuc_ppid_url(pyrc_Config.web_url_center);
                pyrc_Config.web_url_weiliao = "http://app.jobsite.example/company/ChatList.asp?md="+ xttime ;
                pyrc_Config.web_url_weiliao =  fuc_ppid_url(pyrc_Config.web_url_weiliao);
                // Swaps go_zhaogongzuo_ico for go_pinrencai_ico. runOnUiThread runs this at once
                // here, because onCreate is already on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        go_zhaogongzuo_ico.setVisibility(View.GONE);
                        go_pinrencai_ico.setVisibility(View.VISIBLE);
                    }
                });
            }

            ( new Thread(new Runnable() {
                // Replays the saved login on a background thread, since network calls are not
                // allowed on the main thread.
                @Override
                public void run() {
                    try {
                        String strurl = "http://app.jobsite.example/ajax/rc_app_userlogin.asp?user_leibie="+pyrc_Config.user_leibie+"&mipush_regid="+pyrc_Config.xiaomi_regid+"&sj_lb=android&DateTime="+xttime;
                        strurl = fuc_ppid_url(strurl);
                        // Logs only the part before the query, so the query values are not written
                        // to the log.
                        Log.i("denglu_path", ""+strurl.substring(0, strurl.indexOf("?")));
                        URL url = new URL(strurl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        // Enabling output and writing a body makes HttpURLConnection send a POST.
                        // The form bytes come from pyrc_Config.zhanghao_form with the two field
                        // names given.
                        connection.setDoOutput(true);
                        connection.getOutputStream().write(pyrc_Config.zhanghao_form("user_name", "user_pass"));
                        connection.connect();

                        //获取响应头保存的cookie信息,有返回值
                        Map<String, List<String>> map = connection.getHeaderFields();
                        // The body is only read when at least one Set-Cookie header came back.
                        // pyrc_Config.sessionId ends up holding all cookie values appended in
                        // order.
                        List<String> cookies = map.get("Set-Cookie");
                        if (null != cookies && !cookies.isEmpty()) {
                            Log.i("denglu_path", "Set-Cookie------yes-----");
                            StringBuilder sb = new StringBuilder();
                            for (String cookie : cookies) {
                                sb.append(cookie);
                                //取到cookie的值让全局变量 session 改变
                                pyrc_Config.sessionId = sb.toString();
                            }

                            // A non-200 status skips the body, so the login state set earlier
                            // stays as it is.
                            int responseCode = connection.getResponseCode();
                            if (responseCode == 200) {
                                //加载inputStream数据
                                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                                //新建一个字符串缓存流
                                StringBuffer buffer = new StringBuffer();
                                //开始读取
                                String line = "";
                                while ((line = reader.readLine()) != null) {
                                    //这个result就是返回值
                                    Log.i("denglu_path_3", "" + line);
                                    buffer.append(line);
                                }
                                connection.disconnect();
                                Log.i("denglu", "result:" + buffer.toString());
                                // Only a body of exactly "true" counts as logged in. The guest id
                                // is then cleared and the push alias becomes type plus id, e.g.
                                // "rc" and "123" give "rc123".
                                if (buffer.toString().equals("true")) {
                                    pyrc_Config.login_zhuangtai = 1;
                                    pyrc_Config.user_temp_id = "";

                                    //MiPush 设置账号  id
                                    String target = pyrc_Config.user_leibie + pyrc_Config.user_id;
                                    MiPushClient.setAlias(Main.this, target, null);
                                }

                                Log.i("denglu_login_zhuangtai", "result:" + pyrc_Config.login_zhuangtai + "---" +pyrc_Config.user_leibie+ "--" +  pyrc_Config.user_leibie+ "--" +  pyrc_Config.user_id + "--"+ pyrc_Config.isFirstEnterApp);
                            }

                            Log.i("pyrc_Config.sessionId", "----------"+ pyrc_Config.sessionId.length());
                        } else {
                            Log.i("denglu_path", "Set-Cookie------no-----");
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            })).start();


        }

        // 监听软键盘状态的改变
        SoftKeyBoardListener.setListener(Main.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            // While the soft keyboard is up, the header collapses to height 0. The check skips the
            // layout change when it is already collapsed.
            @Override
            public void keyBoardShow(int height) {
                Log.i("键盘显示 高度:",""+layout.getHeight());
                if (layout.getHeight() != 0) {
                    //获取到布局的预先定义的属性

                    RelativeLayout.LayoutParams linearParams= (RelativeLayout.LayoutParams) layout.getLayoutParams();
                    linearParams.height=0;
                    layout.setLayoutParams(linearParams);
                }
            }

            // When the keyboard hides, the header returns to pyrc_Config.rlStatusHeight, but only
            // if it was collapsed, so a header hidden on purpose by a page is restored too.
            @Override
            public void keyBoardHide(int height) {
                Log.i("键盘隐藏 高度:",""+layout.getHeight());

                if ( layout.getHeight() == 0) {
                    //获取到布局的预先定义的属性
                    ViewGroup.LayoutParams linearParams= layout.getLayoutParams();
                    linearParams.height= pyrc_Config.rlStatusHeight;
                    layout.setLayoutParams(linearParams);
                }
            }

        });


        //如果外面有地址，那么优先加载外面的地址
        weblink(savedInstanceState,mUrl);

        // The call just before this either shows the home fragment for home URLs or loads or
        // restores the start URL in the own WebView. webURL keeps the start URL with the host
        // swapped the opposite way to shouldOverrideUrlLoading.
        webURL= mUrl.replace("app.jobsite.example","m.jobsite.example");
        // First history snapshot, so back handling has a list before any dangqian_webview call.
        webviewHistory = mWebView.copyBackForwardList();

        //加载数据 拿出绕过来的数据
        xttime = System.currentTimeMillis();
        // xttime was refreshed just above, after the tab URLs were built, so URLs made from here
        // on carry a later DateTime.
        intent = getIntent();
        this.url = intent.getStringExtra("url");

        // 设置 Cookie
        CookieSyncManager.createInstance(this);
        // Seeds the WebView cookie store with pyrc_Config.sessionId for the app host. The
        // background login above may not have replaced that value yet, in which case the earlier
        // value is set.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie("http://app.jobsite.example/", pyrc_Config.sessionId);
        CookieSyncManager.getInstance().sync();


        target_type = getValueByName(mUrl,"target_id");


        // The header starts in logo mode: the logo is shown, and the back button and title are
        // hidden.
        Log.i("setVisibility:", "-------2-------" + layout.getVisibility());
        logo_top.setVisibility(View.VISIBLE);
        fanhui_but.setVisibility(View.GONE);
        title_n.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);

        web_url = "http://app.jobsite.example/index.asp?md="+xttime+"&uid="+ pyrc_Config.user_temp_id;
        // web_url defaults to the home page with the guest id; the intent extras below override
        // it, with yd_url checked first.
        web_url = fuc_ppid_url(web_url);
        // 通过getIntent()来获取其它活动发来的数据
        Intent intent = getIntent();
        yd_url = intent.getStringExtra("yd_url");
        xiaoxi_url = intent.getStringExtra("xiaoxi_url");
        if (yd_url != null ) {
            web_url = yd_url;
        }else if(xiaoxi_url != null ) {
            web_url = xiaoxi_url;
        }

        //设置click方法。
        meau_ico.setOnClickListener(new View.OnClickListener() {
            // A menu tap calls slideDown() on the page of whichever created fragment is not
            // hidden. It records a code in pyrc_Config.caidan: 1 for fm_main, 2 fm_first, 3
            // fm_second, 4 fm_third, 5 fm_fourth. When the current fragment is not added, the own
            // WebView gets the call.
            @Override
            public void onClick(View v) {
                Log.i("meau_ico:", "---------------onclick----------");
                chuan = "";
                if (pyrc_Config.currentFragment.isAdded()) {
                    if (fm_first!=null) {
                        if (!fm_first.isHidden()) {
                            pyrc_Config.caidan = 2;
                            FirstFragment.mWebView.loadUrl("javascript:slideDown()");
                        }
                        chuan = chuan + "fm_first_2:"+fm_first.isHidden();
                    }
                    if (fm_main!=null) {
                        if (!fm_main.isHidden()) {
                            pyrc_Config.caidan = 1;
                            mainFragment.mWebView.loadUrl("javascript:slideDown()");
                        }
                        chuan = chuan + "fm_main_1:"+fm_main.isHidden();
                    }
                    if (fm_second!=null) {
                        if (!fm_second.isHidden()) {
                            pyrc_Config.caidan = 3;
                            SecondFragment.mWebView.loadUrl("javascript:slideDown()");
                        }
                        chuan = chuan + "fm_second_3:"+fm_second.isHidden();
                    }
                    if (fm_third!=null) {
                        if (!fm_third.isHidden()) {
                            pyrc_Config.caidan = 4;
                            ThirdFragment.mWebView.loadUrl("javascript:slideDown()");
                        }
                        chuan = chuan + "fm_third_4:"+fm_third.isHidden();
                    }
                    if (fm_fourth!=null) {
                        if (!fm_fourth.isHidden()) {
                            pyrc_Config.caidan = 5;
                            FourthFragment.mWebView.loadUrl("javascript:slideDown()");
                        }
                        chuan = chuan + "fm_fourth_5:"+fm_fourth.isHidden();
                    }
                    Log.i("menu:", chuan+"|"+pyrc_Config.caidan);
                } else {
                    mWebView.loadUrl("javascript:slideDown()");
                }
            }
        });

        //设置touch方法。
        home_but.setOnTouchListener(new View.OnTouchListener() {
            // On press, home_but leaves header mode, restores a collapsed header and shows the
            // home icon as selected. On release it shows fm_main, created lazily, and makes the
            // home page the refresh target. Returning false lets later touch handling still run.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        login_root_toubujiance();
                        if (layout.getHeight() == 0) {
                            //获取到布局的预先定义的属性
                            ViewGroup.LayoutParams linearParams= layout.getLayoutParams();
                            linearParams.height= pyrc_Config.rlStatusHeight;
                            layout.setLayoutParams(linearParams);
                        }
                        go_center_ico.setImageBitmap(bitmap_center);
                        go_zhaogongzuo_ico.setImageBitmap(bitmap_zhaogongzuo);
                        go_weiliao_ico.setImageBitmap(bitmap_weiliao);
                        go_pinrencai_ico.setImageBitmap(bitmap_pinrencai);
                        home_but.setImageBitmap(bitmap_home_d);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (fm_main==null) {
                            fm_main = new mainFragment("http://app.jobsite.example/index.asp?appid="+pyrc_Config.pyrcappid+"&DateTime="+xttime);
                        }
                        showFragment(fm_main,null);
                        pyrc_Config.caidan = 1;
                        pyrc_Config.MainUrl = "http://app.jobsite.example/index.asp?appid="+pyrc_Config.pyrcappid+"&DateTime="+xttime;
                        root_id = 1;
                        break;
                }
                return false;
            }
        });

        //设置touch方法。
        go_center_ico.setOnTouchListener(new View.OnTouchListener() {
            // go_center_ico follows the same press/release split. Release shows fm_first and makes
            // pyrc_Config.web_url_center the refresh target.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        login_root_toubujiance();
                        if (layout.getHeight() == 0) {
                            //获取到布局的预先定义的属性
                            ViewGroup.LayoutParams linearParams= layout.getLayoutParams();
                            linearParams.height= pyrc_Config.rlStatusHeight;
                            layout.setLayoutParams(linearParams);
                        }
                        Log.i("web_url_ACTION_DOWN", "" + pyrc_Config.web_url_center);


                        go_center_ico.setImageBitmap(bitmap_center_d);
                        go_zhaogongzuo_ico.setImageBitmap(bitmap_zhaogongzuo);
                        go_weiliao_ico.setImageBitmap(bitmap_weiliao);
                        go_pinrencai_ico.setImageBitmap(bitmap_pinrencai);
                        home_but.setImageBitmap(bitmap_home);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (fm_first==null) {
                            fm_first = new FirstFragment( );
                        } else {
                            // An existing fm_first still showing the not-logged-in page is
                            // replaced once login_zhuangtai is 1, so the tab picks up the new
                            // center URL after login.
                            if (pyrc_Config.login_zhuangtai == 1 && fm_first.Nurl.contains("unlogin.asp")) {
                                fm_first = new FirstFragment(pyrc_Config.web_url_center);
                            }
                        }
                        showFragment(fm_first,null);
                        pyrc_Config.MainUrl = pyrc_Config.web_url_center ;
                        pyrc_Config.caidan = 2;
                        meau_ico.setVisibility(View.VISIBLE);
                        logo_top.setVisibility(View.VISIBLE);
                        fanhui_but.setVisibility(View.GONE);
                        title_n.setVisibility(View.GONE);
                        logintoubu = 0;
                        root_id = 1;
                        break;
                }
                return false;
            }
        });

        //设置touch方法。
        go_zhaogongzuo_ico.setOnTouchListener(new View.OnTouchListener() {
            // login_root_toubujiance runs for every touch event here, not only on press. Release
            // shows fm_second and makes the job_list page the refresh target.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                login_root_toubujiance();
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (layout.getHeight() == 0) {
                            //获取到布局的预先定义的属性
                            ViewGroup.LayoutParams linearParams= layout.getLayoutParams();
                            linearParams.height= pyrc_Config.rlStatusHeight;
                            layout.setLayoutParams(linearParams);
                        }

                        go_center_ico.setImageBitmap(bitmap_center);
                        go_zhaogongzuo_ico.setImageBitmap(bitmap_zhaogongzuo_d);
                        go_weiliao_ico.setImageBitmap(bitmap_weiliao);
                        go_pinrencai_ico.setImageBitmap(bitmap_pinrencai);
                        home_but.setImageBitmap(bitmap_home);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (fm_second==null) {
                            Log.i("go_zhaogongzuo_ico", "5555555555555555");
                            fm_second = new SecondFragment();
                        } else {
                            Log.i("go_zhaogongzuo_ico", "666666666666666666");
                        }
                        pyrc_Config.MainUrl = "http://app.jobsite.example/job_list.asp";
                        pyrc_Config.MainUrl = fuc_ppid_url(pyrc_Config.MainUrl);
                        showFragment(fm_second,null);
                        pyrc_Config.caidan = 3;
                        root_id = 1;
                        break;
                }
                return false;
            }
        });

        //设置touch方法。
        go_weiliao_ico.setOnTouchListener(new View.OnTouchListener() {
            // Guests see go_center_ico selected on press, because release redirects them to
            // fm_first with a toast. Logged-in users get a new ThirdFragment on every release,
            // pointed at pyrc_Config.web_url_weiliao.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("login_zhuangtai", "----" + pyrc_Config.login_zhuangtai + "---ACTION_DOWN----" +pyrc_Config.web_url_weiliao);
                        if (pyrc_Config.login_zhuangtai== 1) {
                            go_weiliao_ico.setImageBitmap(bitmap_weiliao_d);
                            go_center_ico.setImageBitmap(bitmap_center);
                        } else {
                            go_weiliao_ico.setImageBitmap(bitmap_weiliao);
                            go_center_ico.setImageBitmap(bitmap_center_d);
                        }
                        go_zhaogongzuo_ico.setImageBitmap(bitmap_zhaogongzuo);
                        go_pinrencai_ico.setImageBitmap(bitmap_pinrencai);
                        home_but.setImageBitmap(bitmap_home);
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("login_zhuangtai", "----" + pyrc_Config.login_zhuangtai + "---ACTION_UP----" +pyrc_Config.web_url_weiliao);
                        if (pyrc_Config.login_zhuangtai== 1) {
                            fm_third = new ThirdFragment();
                            showFragment(fm_third,null);
                            pyrc_Config.caidan = 3;
                            root_id = 1;
                            pyrc_Config.MainUrl = pyrc_Config.web_url_weiliao ;

                        } else {
                            if (fm_first==null) {
                                fm_first = new FirstFragment( );
                            }
                            // Toast 没有登录 提示。
                            Toast.makeText(Main.this, "微聊需要登录才可以访问！", Toast.LENGTH_SHORT).show();
                            showFragment(fm_first,null);
                            pyrc_Config.MainUrl = pyrc_Config.web_url_center ;
                            pyrc_Config.caidan = 2;
                            root_id = 1;

                        }
                        break;
                }
                return false;
            }
        });

        //设置touch方法。
        go_pinrencai_ico.setOnTouchListener(new View.OnTouchListener() {
            // Same pattern for go_pinrencai_ico. Release shows fm_fourth, sets menu code 5 and
            // makes the rclist page the refresh target.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                login_root_toubujiance();
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        if (layout.getHeight() == 0) {
                            //获取到布局的预先定义的属性
                            ViewGroup.LayoutParams linearParams= layout.getLayoutParams();
                            linearParams.height= pyrc_Config.rlStatusHeight;
                            layout.setLayoutParams(linearParams);
                        }
                        go_center_ico.setImageBitmap(bitmap_center);
                        go_zhaogongzuo_ico.setImageBitmap(bitmap_zhaogongzuo);
                        go_weiliao_ico.setImageBitmap(bitmap_weiliao);
                        go_pinrencai_ico.setImageBitmap(bitmap_pinrencai_d);
                        home_but.setImageBitmap(bitmap_home);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (fm_fourth==null) {
                            Log.i("go_pinrencai_ico", "999999999999999");
                            fm_fourth = new FourthFragment();
                        }else {
                            Log.i("go_pinrencai_ico", "00000000000000000");
                        }

                        showFragment(fm_fourth,null);
                        pyrc_Config.caidan = 5;
                        pyrc_Config.MainUrl = "http://app.jobsite.example/company/rclist.asp";
                        pyrc_Config.MainUrl = fuc_ppid_url(pyrc_Config.MainUrl);
                        root_id = 1;
                        break;
                }
                return false;
            }
        });

        //设置touch方法。
        fanhui_but.setOnTouchListener(new View.OnTouchListener() {
            // The header back button mirrors the back-key path. Press restores a collapsed header.
            // Release always restores it, syncs mWebView with the visible page, then goes back,
            // closes this screen or offers to exit.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (layout.getHeight()==0) {
                            ViewGroup.LayoutParams linearParams= layout.getLayoutParams();
                            linearParams.height= pyrc_Config.rlStatusHeight;
                            layout.setLayoutParams(linearParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        ViewGroup.LayoutParams linearParams= layout.getLayoutParams();
                        linearParams.height= pyrc_Config.rlStatusHeight;
                        layout.setLayoutParams(linearParams);

                        dangqian_webview();
                        // historylist takes the last entry of the copied list; with an empty list
                        // it keeps its previous value.
                        if (webviewHistory.getSize()>0) {
                            historylist = webviewHistory.getItemAtIndex(webviewHistory.getSize() - 1).getUrl();
                        }
                        // With root_id 0 only the current WebView is considered. If it cannot go
                        // back, this screen is closed through activity_control, and an empty
                        // history also calls the page's slideYincang().
                        if (root_id==0) {
                            if ( (mWebView.canGoBack())) {
                                if (!historylist.contains("manage/index.asp") && !historylist.contains("company/index.asp")) {
                                    Log.i("canGoBack_url", "----yes------" );
                                    mWebView.goBack();
                                } else {
                                    Log.i("canGoBack_url", "----no------" );
                                }
                            } else{
                                //删除本页
                                pyrc_Config.activity_control.close(Main.this);
                                if (webviewHistory.getSize()==0) {
                                    mWebView.loadUrl("javascript:slideYincang()");
                                }
                            }
                        } else {
                            // Otherwise the first tab WebView that can go back is stepped back,
                            // checked in the order fm_main, fm_first, fm_second, fm_third,
                            // fm_fourth, then mWebView. If none can, the exit dialog opens.
                            if (!historylist.contains("manage/index.asp") && ! historylist.contains("company/index.asp") ) {
                                Log.i("canGoBack", "----------" + (fm_first != null && FirstFragment.mWebView.canGoBack()));
                                if (fm_main != null && mainFragment.mWebView.canGoBack()) {
                                    mainFragment.mWebView.goBack();
                                }else if (fm_first != null && FirstFragment.mWebView.canGoBack()) {
                                    FirstFragment.mWebView.goBack();
                                }else if (fm_second != null && SecondFragment.mWebView.canGoBack()) {
                                    SecondFragment.mWebView.goBack();
                                }else if (fm_third != null && ThirdFragment.mWebView.canGoBack()) {
                                    ThirdFragment.mWebView.goBack();
                                }else if (fm_fourth != null && FourthFragment.mWebView.canGoBack()) {
                                    FourthFragment.mWebView.goBack();
                                }else if (mWebView.canGoBack()) {
                                    mWebView.goBack();
                                }else{
                                    //退出提示
                                    dialog();
                                }
                            } else {
                                // On an index page, history is cleared a second later and the exit
                                // dialog opens. clearHistory keeps the current page but drops the
                                // entries behind it.
                                mWebView.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        Log.i("clearHistory", "-----2-----");
                                        mWebView.clearHistory();
                                    }

                                }, 1000);

                                Log.i("canGoBack_url", "----no------" );
                                //退出提示
                                dialog();
                            }
                        }

                        //登录头部检测
                        if (isTaskRoot()) {
                            // When this activity is the task root, the next back goes through the
                            // tab walk.
                            root_id = 1;
                        }
                        // Leaves header mode unless fm_first can still go back.
                        login_toubujiance();
                        break;
                }
                return false;
            }
        });


        try {
            // 需要开启的线程
            buglogsthread = new Thread(buglogsrunnable);
            // Log upload runs on its own thread so file listing and network calls stay off the
            // main thread.
            buglogsthread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Starts the delayed version check; its result returns through handler.
        new Thread(runnable).start();

        // Created on the UI thread, so tasks posted to it run there.
        UIhandler = new Handler();

        // The same receiver is registered three times with one action each. The single
        // unregisterReceiver in onDestroy removes all three registrations.
        registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF)); //息屏广播 for android 7
        registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));  //亮屏广播 for android 7
        registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));

        // On first open the header height is sampled if known. Views are not laid out yet during
        // onCreate, so getHeight() normally returns 0 here, and onPageStarted does the sampling
        // later.
        if(pyrc_Config.open_first==0) {
            if (layout.getHeight() != 0) {
                pyrc_Config.rlStatusHeight = layout.getHeight();
            }
            // open_first becomes 1 only when weblink did not create fm_main, that is, when the
            // start URL was not the home page.
            if (fm_main==null) {
                pyrc_Config.open_first=1;
            }
        }

        //页面加载超时提示
        runnable_cs = new Runnable() {
            // Timeout check, posted 10 seconds after each page start and removed by
            // onPageFinished. If it still runs and progress is not 100, it ends any refresh and
            // offers a dialog whose button reloads MainUrl into the visible WebView.
            @Override
            public void run() {
                if (pagejiazai != 100) {
                    Log.d("Timeoutpagejiazai", "..........." + pagejiazai);
                    if (refreshLayout!=null) {refreshLayout.finishRefresh();}
                    try {
                        xxbuilder = new androidx.appcompat.app.AlertDialog.Builder(Main.this,R.style.Theme_AppCompat_Light_Dialog_Alert);
                        xxbuilder.setTitle("提示");
                        xxbuilder.setMessage("超时请点击刷新！");
                        xxbuilder.setPositiveButton("刷新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                refreshLayout.finishRefresh();
                                dangqian_webview();
                                mWebView.loadUrl(pyrc_Config.MainUrl);
                            }
                        });
                        xxbuilder.show();
                    } catch (Throwable e) {
                        // Any failure while building or showing the dialog, such as one raised
                        // after the activity is gone, is logged instead of crashing.
                        e.printStackTrace();
                    }
                }

            }
        };

    }

    //获取意图
    @Override
    protected void onNewIntent(Intent intent) {
        // Only refreshes the stored URLs for a re-delivered intent; nothing here loads web_url.
        super.onNewIntent(intent);
        yd_url = intent.getStringExtra("yd_url");
        xiaoxi_url = intent.getStringExtra("xiaoxi_url");
        if (yd_url != null ) {
            web_url = yd_url;
        }else if(xiaoxi_url != null ) {
            web_url = xiaoxi_url;
        }
    }

    /**
     * With onKeyDown_lb 0 the header is restored and the same back logic as fanhui_but runs,
     * tested against pyrc_Config.DangqianUrl (set in onProgressChanged) instead of historylist.
     * With 1 the page's androidtojs_hide() is called. Other values, and other keys, go to the
     * default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK  ) {
            // Points mWebView and webviewHistory at the visible tab before any back decision.
            dangqian_webview();
            Log.i("KEYCODE_BACKcanGoBack", "---------historylist------"+historylist+"....."+"mWebView.canGoBack()..."+mWebView.canGoBack()+".........pyrc_Config.onKeyDown_lb ........." + pyrc_Config.onKeyDown_lb+".......root_id...."+root_id);

            if (pyrc_Config.onKeyDown_lb ==0 ) {
                //获取到布局的预先定义的属性
                ViewGroup.LayoutParams linearParams= layout.getLayoutParams();
                linearParams.height= pyrc_Config.rlStatusHeight;
                layout.setLayoutParams(linearParams);
                if (root_id==0) {
                    if ((mWebView.canGoBack())) {
                        Log.i("KEYCODE_BACK", "---------2---------");
                        if (!pyrc_Config.DangqianUrl.contains("manage/index.asp") && !pyrc_Config.DangqianUrl.contains("company/index.asp")) {
                            mWebView.goBack();
                        }
                    } else {
                        Log.i("KEYCODE_BACK", "---------3---------");
                        //删除本页
                        pyrc_Config.activity_control.close(Main.this);

                        if (webviewHistory.getSize()==0) {
                            mWebView.loadUrl("javascript:slideYincang()");
                        }
                    }
                } else {
                    if (!pyrc_Config.DangqianUrl.contains("manage/index.asp") && ! pyrc_Config.DangqianUrl.contains("company/index.asp") ) {
                        // A current URL containing "closehistory" clears history a second later
                        // and offers exit instead of going back.
                        if (pyrc_Config.DangqianUrl.contains("closehistory")) {
                            Log.i("KEYCODE_BACK", "---------5---------");
                            mWebView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Log.i("clearHistory", "-----2-----");
                                    mWebView.clearHistory();
                                }

                            }, 1000);

                            //退出提示
                            dialog();
                        } else if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        }else{
                            //退出提示
                            dialog();
                        }
                    } else {
                        Log.i("KEYCODE_BACK", "---------4---------");
                        mWebView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Log.i("clearHistory", "-----2-----");
                                mWebView.clearHistory();
                            }

                        }, 1000);

                        //退出提示
                        dialog();
                    }
                }

                //登录头部检测
                if (isTaskRoot()) {
                    root_id = 1;
                }
                login_toubujiance();
                // Returning true consumes the key, so the default handler does not finish the
                // activity.
                return true;
            } else if (pyrc_Config.onKeyDown_lb ==1 ) {
                mWebView.loadUrl("javascript:androidtojs_hide()");
                login_toubujiance();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one menu item whose label carries the version name from pyrc_Config.getVerhao.
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "版本："+ pyrc_Config.getVerhao(this)+"  示例招聘平台版权所有");
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Loads into whatever mWebView currently points to, which may be a tab fragment's WebView.
     */
    public void tiaozhuan_url(String url)
    {
        mWebView.loadUrl(url);
    }

    /**
     * 退出确认对话框
     */
    protected void dialog() {

        // Confirming calls killProcess, which ends the whole app process, not just this activity;
        // cancelling only closes the dialog.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this,R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("提示");

        builder.setMessage("确定要退出吗？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    //获取url 后面的参数的值
    public static String getValueByName(String url, String name) {
        // Returns the value of the first query pair that contains name anywhere, after removing
        // "name=". For "a?x=1&target_id=no_blank" and "target_id" it gives "no_blank". A URL with
        // no '?' has its whole text split, and an empty URL or no match gives "".
        String result = "";
        if (!TextUtils.isEmpty(url)) {
            int index = url.indexOf("?");
            String temp = url.substring(index + 1);
            String[] keyValue = temp.split("&");
            for (String str : keyValue) {
                if (str.contains(name)) {
                    result = str.replace(name + "=", "");
                    break;
                }
            }
        }
        return result;
    }

    //正则表达式查询到 数字
    public boolean isNumeric(String str) {
        // "[0-9]*" must match the whole string, so "123" is true, "12a" false, and an empty string
        // true because '*' allows zero digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ) {
            return false;
        }
        return true;
    }

    /**
     * @param url
     */
    public void weblink(Bundle savedInstanceState, String url) {
        // Home URLs go to fm_main, plus optional push handling; any other URL is restored or
        // loaded in the activity's own WebView.
        Log.i("weblink", url+"111111111111");
        if (url.contains("http://app.jobsite.example/index.asp")) {
            if (fm_main==null) {
                Log.i("fm_main", url+"111111111111");
                fm_main = new mainFragment(url);

            } else {
                Log.i("fm_main", url+"2222222222222");
            }

            // A target_id containing no_blank leaves the current fragment in place. Anything else
            // shows fm_main and makes this URL the refresh target.
            target_type = getValueByName(url,"target_id");                          //当点击底部的文字的时候 target_id=no_blank 在本地加载 而不是跳转
            if (target_type.contains("no_blank")) {
                Log.i("fm_main", url+"3333333333333333");
            } else {
                Log.i("fm_main", url+"44444444444444444");
                showFragment(fm_main, null);
                pyrc_Config.MainUrl = url;
            }

            home_but.setImageBitmap(bitmap_home_d);

            target_type = getValueByName(url,"target_id");
            target_leixing = getValueByName(url,"leixing");
            target_rcid = getValueByName(url,"rcid");
            target_nameid = getValueByName(url,"nameid");
            target_tnameid = getValueByName(url,"tnameid");

            // Push-launched URLs map leixing 1 to 7 to a page that is then opened in MainShow. For
            // 6 and 7 the chat list is first shown in a new ThirdFragment, then the chat page for
            // nameid and tnameid is opened, e.g. nameid a and tnameid b give
            // "chat/?nameid=a&tnameid=b" plus appid and DateTime.
            if (target_type.contains("mipush")) {
                if (target_leixing.equals("1")) {
                    mi_ts_url = "http://app.jobsite.example/company/jianli_income.asp";
                    mi_ts_url = fuc_ppid_url(mi_ts_url );
                }else if (target_leixing.equals("2")) {
                    mi_ts_url = "http://app.jobsite.example/manage/mianshi_manage.asp";
                    mi_ts_url = fuc_ppid_url(mi_ts_url );
                }else if (target_leixing.equals("3")) {
                    mi_ts_url = "http://app.jobsite.example/company/mailbox.asp";
                    mi_ts_url = fuc_ppid_url(mi_ts_url );
                }else if (target_leixing.equals("4")) {
                    mi_ts_url = "http://app.jobsite.example/manage/maillist_corp.asp";
                    mi_ts_url = fuc_ppid_url(mi_ts_url );
                }else if (target_leixing.equals("5")) {
                    mi_ts_url = "http://app.jobsite.example/company/rcshow.asp?uid="+target_rcid;
                    mi_ts_url = fuc_ppid_url(mi_ts_url );
                }else if (target_leixing.equals("6")) {
                    mi_ts_url = "http://app.jobsite.example/company/ChatList.asp";
                    mi_ts_url = fuc_ppid_url(mi_ts_url );

                    fm_third = new ThirdFragment(mi_ts_url);
                    showFragment(fm_third,null);
                    pyrc_Config.caidan = 3;

                    mi_ts_url = "http://app.jobsite.example/chat/?nameid="+target_nameid+"&tnameid="+target_tnameid;
                    mi_ts_url = fuc_ppid_url(mi_ts_url );


                    go_center_ico.setImageBitmap(bitmap_center);
                    go_zhaogongzuo_ico.setImageBitmap(bitmap_zhaogongzuo);
                    go_weiliao_ico.setImageBitmap(bitmap_weiliao_d);
                    go_pinrencai_ico.setImageBitmap(bitmap_pinrencai);
                    home_but.setImageBitmap(bitmap_home);
                }else if (target_leixing.equals("7")) {
                    mi_ts_url = "http://app.jobsite.example/manage/ChatList.asp";
                    mi_ts_url = fuc_ppid_url(mi_ts_url );
                    fm_third = new ThirdFragment(mi_ts_url);
                    showFragment(fm_third,null);
                    pyrc_Config.caidan = 3;

                    mi_ts_url = "http://app.jobsite.example/chat/?nameid="+target_nameid+"&tnameid="+target_tnameid;
                    mi_ts_url = fuc_ppid_url(mi_ts_url );

                    go_center_ico.setImageBitmap(bitmap_center);
                    go_zhaogongzuo_ico.setImageBitmap(bitmap_zhaogongzuo);
                    go_weiliao_ico.setImageBitmap(bitmap_weiliao_d);
                    go_pinrencai_ico.setImageBitmap(bitmap_pinrencai);
                    home_but.setImageBitmap(bitmap_home);
                }

                //跳转到指定页面
                intent = new Intent(Main.this,MainShow.class);
                // The page URL travels in a Bundle under "url" inside the extra "bundle", the
                // shape getParameter reads back.
                Bundle bundle = new Bundle();
                bundle.putString("url",mi_ts_url);
                intent.putExtra("bundle",bundle);
                startActivity(intent);
            }
        } else {
            // For non-home URLs, a state saved by onPause wins, then savedInstanceState, and only
            // when neither exists is the URL loaded fresh.
            if (webViewState != null) {
                Log.i("mWebView.loadUrl", "webViewState!= null");
                mWebView.restoreState(webViewState);
            } else if (savedInstanceState != null) {
                Log.i("mWebView.loadUrl", "savedInstanceState!= null");
                mWebView.restoreState(savedInstanceState);
            } else {
                Log.i("mWebView.loadUrl", "webViewState!= null  && savedInstanceState!= null");
                mWebView.loadUrl(url);
            }
        }
    }

    /**历史记录回退操作
     *
     */
    public void historygo() {
        // Runs after a confirmed alert ending in "#-1". With root_id 0 it closes this screen, and
        // with an empty history snapshot it calls slideYincang() on every created tab page.
        // Otherwise it steps back the first tab WebView that can.
        if (root_id==0) {
            //删除本页
            pyrc_Config.activity_control.close(Main.this);

            if (webviewHistory.getSize()==0) {
                if (fm_main != null) {
                    mainFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
                if (fm_first != null) {
                    FirstFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
                if (fm_second != null) {
                    SecondFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
                if (fm_third != null) {
                    ThirdFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
                if (fm_fourth != null) {
                    FourthFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
            }
        }else{
            Log.i("canGoBack", "----------" + (fm_first != null && FirstFragment.mWebView.canGoBack()));

            if (fm_main != null && mainFragment.mWebView.canGoBack()) {
                mainFragment.mWebView.goBack();
            }else if (fm_first != null && FirstFragment.mWebView.canGoBack()) {
                FirstFragment.mWebView.goBack();
            }else if (fm_second != null && SecondFragment.mWebView.canGoBack()) {
                SecondFragment.mWebView.goBack();
            }else if (fm_third != null && ThirdFragment.mWebView.canGoBack()) {
                ThirdFragment.mWebView.goBack();
            }else if (fm_fourth != null && FourthFragment.mWebView.canGoBack()) {
                FourthFragment.mWebView.goBack();
            }else if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }

    }

    /**返回当前时间戳 10位
     *
     */
    public String fuc_chijianchuo() {
        //获取当前时间戳 10位
        return String.valueOf( System.currentTimeMillis() / 1000 );
    }

    /**给URL加入appid和时间参数
     * @param url
     */
    public String fuc_ppid_url(String url) {
        // URLs that already contain "appid=" come back unchanged, so a second call adds nothing.
        // Otherwise appid and DateTime are joined with '&' or '?' depending on whether a query
        // exists: "x.asp" becomes "x.asp?appid=A&DateTime=T".
        if (!url.contains("appid=")) {
            if (url.contains("?")) {
                url = url + "&appid=" + pyrc_Config.pyrcappid+ "&DateTime=" + xttime;
            } else {
                url = url + "?appid=" + pyrc_Config.pyrcappid+ "&DateTime=" + xttime;
            }
        }

        return url;
    }

    /**取得重新传递过来的参数 用于重载操作
     *
     */
    public void getParameter() {
        // Start URL comes from the "url" string in the "bundle" extra. Without a bundle it is the
        // home page with the guest id, and a missing or empty value falls back to the bare home
        // page.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        if (bundle!=null) {
            mUrl = bundle.getString("url");
        } else {
            mUrl = "http://app.jobsite.example/index.asp?uid="+pyrc_Config.user_temp_id;
        }
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = "http://app.jobsite.example/index.asp";
        }

        // The final URL always passes through fuc_ppid_url, so weblink sees appid and DateTime.
        mUrl = fuc_ppid_url(mUrl);

        Log.i("getParameter_url", "：" + (bundle != null ? bundle.getString("url") : null) + "-" + mUrl);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("onStart", "-----Main-----onStart------------");
        // A loading dialog is only shown when none is open, the activity has not been destroyed,
        // and the page has not reached 100.
        if (loading == null && xiaohui==1 && pagejiazai != 100) {
            Log.i("Loading_view", "-------Main-------onStart");
            loading = new Loading_view(Main.this,R.style.CustomDialog);
            loading.show();
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.i("onResume", "---------onResume---------pagejiazai----"+ pagejiazai + "--------------" +pyrc_Config.login_zhuangtai);
        // Guests get the badge cleared; logged-in users start a background POST whose body is read
        // as the count of unread items.
        if (pyrc_Config.login_zhuangtai==0) {
            xiaoxi.setMessageNum(0);
        } else {
            ( new Thread(new Runnable() {
                // Runs off the main thread because it does network I/O; the count is parsed from
                // the whole body joined without line breaks.
                @Override
                public void run() {
                    try {
                        String strurl = "http://app.jobsite.example/ajax/weiliao_num_ajax.asp?loginType="+pyrc_Config.user_leibie+"&loginID="+pyrc_Config.user_id+"&DateTime="+xttime;
                        strurl = fuc_ppid_url(strurl);
                        Log.i("denglu_path", ""+strurl.substring(0, strurl.indexOf("?")));
                        URL url = new URL(strurl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoOutput(true);
                        connection.getOutputStream().write(pyrc_Config.zhanghao_form("loginname", "loginpass"));
                        connection.connect();
                        int responseCode = connection.getResponseCode();
                        if (responseCode == 200) {
                            //加载inputStream数据
                            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            //新建一个字符串缓存流
                            StringBuffer buffer = new StringBuffer();
                            //开始读取
                            String line = "";
                            while ((line = reader.readLine()) != null) {
                                buffer.append(line);
                            }
                            // A non-numeric body throws NumberFormatException, which is caught,
                            // leaving the stored count unchanged.
                            pyrc_Config.weiliao_num = Integer.parseInt(buffer.toString());
                            xiaoxi.setMessageNum(pyrc_Config.weiliao_num);
                            Log.i("pyrc_Config.weiliao_num", "onResume_result:" + pyrc_Config.weiliao_num );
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
            })).start();
        }

        if (mWebView != null) {
            mWebView.onResume();
            // resumeTimers applies to every WebView in the process, matching the pauseTimers call
            // in onPause.
            mWebView.resumeTimers();
        }

        //获取IntentFilter对象
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }


    /**暂停 WebView 并保存其状态
     *
     */
    @Override
    protected void onPause()
    {
        // Pauses the WebView and its process-wide timers while the activity is not in front.
        super.onPause();

        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }

        // Saves whatever mWebView points to at this moment, which may be a tab fragment's WebView
        // after dangqian_webview.
        webViewState = new Bundle();
        mWebView.saveState(webViewState);
    }

    /**
     * The WebView's back/forward state goes into the platform's saved state, which weblink can
     * restore on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mWebView != null) {
            mWebView.saveState(outState);
        }
    }



    @Override
    protected void onStop() {
        Log.i("onStop", "----------------------");
        super.onStop();
    }


    @Override
    protected  void onDestroy(){
        super.onDestroy();
        // One call drops the receiver for all three filters registered in onCreate.
        unregisterReceiver(mBroadcastReceiver);

        if (loading!=null) {
            loading.dismiss();
            loading=null;
        }

        // Marks the activity as gone, so the page hooks stop creating or dismissing the shared
        // loading dialog.
        xiaohui = 0;
    }

    /**
     * Builds one "key:value" line per request property, each ending in '\n', from the connection's
     * request headers.
     */
    private String getRequestHeader(HttpURLConnection connection) {
        Map<String, List<String>> requestHeader = connection.getRequestProperties();
        Iterator<String> requestIterator = requestHeader.keySet().iterator();
        StringBuilder sbRequest = new StringBuilder();
        while (requestIterator.hasNext()) {
            String requestKey = requestIterator.next();
            String requestVal = connection.getRequestProperty(requestKey);
            sbRequest.append(requestKey);
            sbRequest.append(":");
            sbRequest.append(requestVal);
            sbRequest.append("\n");
        }
        return sbRequest.toString();
    }


    /**生成随机字符串
     *
     */
    public static String NonceStr(){

        // Base64 of a random number and the current date text, cut to its first 32 characters.
        return Base64.encodeToString((Math.random()+"::"+new Date().toString()).getBytes(),Base64.DEFAULT).substring(0, 32);
    }

    /**
     * Wraps each map entry as an element named by its key inside an xml root, with values written
     * unescaped. {a=1} gives "<xml><a>1</a></xml>", and entry order follows the map's iteration.
     */
    public static String GetMapToXML(Map<String, String> param){
        StringBuffer sb = new StringBuffer();
        sb.append("<xml>");
        for (Map.Entry<String, String> entry : param.entrySet()) {
            sb.append("<"+ entry.getKey() +">");
            sb.append(entry.getValue());
            sb.append("</"+ entry.getKey() +">");
        }
        sb.append("</xml>");
        Log.i("GetMapToXML", ":"+sb.toString());
        return sb.toString();
    }

    /**
     * Builds "key=value" pairs sorted by key and joined with '&', skipping blank keys. It can
     * URL-encode values and lowercase keys: {b=2, a="x y"} with encoding gives "a=x+y&b=2". An
     * empty map gives "", and any exception gives null.
     */
    public static String formatUrlMap(Map<String, String> paraMap, boolean urlEncode, boolean keyToLower)
    {
        String buff = "";
        try
        {
            List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(paraMap.entrySet());
            // 对所有传入的参数按照字段名从小到大排序
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>()
            {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2)
                {
                    return o1.getKey().compareTo(o2.getKey());
                }
            });
            // 构造URL 键值对的格式
            StringBuilder buf = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds)
            {
                // Keys that StringUtils reports as blank are dropped, so they add neither a pair
                // nor a separator.
                if (StringUtils.isNotBlank(item.getKey()))
                {
                    String key = item.getKey();
                    String val = item.getValue();
                    if (urlEncode)
                    {
                        val = URLEncoder.encode(val, "utf-8");
                    }
                    if (keyToLower)
                    {
                        buf.append(key.toLowerCase() + "=" + val);
                    } else
                    {
                        buf.append(key + "=" + val);
                    }
                    buf.append("&");
                }

            }
            buff = buf.toString();
            // Removes the trailing '&' added after the last pair; the empty check avoids cutting
            // an empty result.
            if (!buff.isEmpty())
            {
                buff = buff.substring(0, buff.length() - 1);
            }
        } catch (Exception e)
        {
            return null;
        }
        return buff;
    }

    /**
     * 将xml格式的string解析为Map
     * @param strxml  xml字符串
     * @return
     */
    public static Map<String,String> doXMLParse(String strxml) throws Exception {
        // The encoding declaration is rewritten to UTF-8 because the text is parsed from its UTF-8
        // bytes below.
        strxml = strxml.replaceFirst("encoding=\".*\"", "encoding=\"UTF-8\"");

        Map<String,String> m = null;
        if(null == strxml || "".equals(strxml)) { return null; }

        m = new HashMap<String,String>();
        InputStream in = new ByteArrayInputStream(strxml.getBytes("UTF-8"));
        SAXBuilder saxBuilder = new SAXBuilder();
        //不加载外部实体
        saxBuilder.setEntityResolver(new EntityResolver() {
            // Every external entity resolves to an empty source, so DOCTYPE references load
            // nothing from files or the network.
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        // Only the root's direct children become map entries, keyed by element name. A later
        // duplicate name overwrites the earlier one, e.g. "<xml><a>1</a><b><c>2</c></b></xml>"
        // gives a=1 and b="<c>2</c>".
        org.jdom.Document doc = saxBuilder.build(in);
        org.jdom.Element root = doc.getRootElement();
        List list = root.getChildren();
        org.jdom.Element e = null;
        for (int i = 0; i < list.size(); i++) {
            e = (org.jdom.Element) list.get(i);
            String k = e.getName();

            String v = "";
            List children = e.getChildren();
            if(children.isEmpty() == false) {
                v = getChildrenText(children);
            } else {
                v = e.getTextNormalize();
            }
            m.put(k, v);
        }
        //关闭流
        in.close();

        return m;
    }

    /**
     * 获取子结点的xml
     * @param children
     * @return String
     */
    public static String getChildrenText(List children) {
        // Rebuilds nested elements as text recursively: each child writes its tag, its own
        // children, then its normalized text, then the closing tag.
        StringBuffer sb = new StringBuffer();
        if(!children.isEmpty()) {
            Iterator it = children.iterator();
            while(it.hasNext()) {
                org.jdom.Element e = (org.jdom.Element) it.next();
                String name = e.getName();
                String value = e.getTextNormalize();
                List list = e.getChildren();
                sb.append("<" + name + ">");
                if(!list.isEmpty()) {

                    sb.append(getChildrenText(list));
                }
                sb.append(value);
                sb.append("</" + name + ">");
            }
        }

        return sb.toString();
    }
    /**
     * Sends an optional UTF-8 form body with the given method and returns the whole response
     * joined without line breaks, or null after any failure.
     */
    public static String httpsRequest(String requestUrl, String requestMethod, String outputStr){
        try{
            URL url = new URL(requestUrl);
            HttpURLConnection conn  = (HttpURLConnection)url.openConnection();

            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod(requestMethod);

            // 设置请求属性
            conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");

            // A null outputStr sends no body; the request still goes out with output enabled.
            if (null != outputStr) {
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(outputStr.getBytes("UTF-8"));
                outputStream.close();
            }
            InputStream inputStream = conn.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            StringBuffer buffer = new StringBuffer();
            String str = null;
            while ((str = bufferedReader.readLine()) != null) {
                buffer.append(str);
            }
            bufferedReader.close();
            inputStreamReader.close();
            // 释放资源
            inputStream.close();
            conn.disconnect();
            return buffer.toString();
        } catch (ConnectException ce) {
            System.out.println("连接超时：{}"+ ce);
        } catch (Exception e) {
            System.out.println("https请求异常：{}"+ e);
        }
        return null;
    }

    public static void synCookies(Context context, String url, String cookies) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are removed before the new cookie is set, so earlier session values do
        // not remain alongside it.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, cookies);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Returns the current millisecond time, prefixed by type when given: "img" gives "img"
     * followed by the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Only logs: a return carrying request code 126 means the user came back from the settings
     * screen, and result code 2 carries an "nurl" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_WRITE) {
            Log.d("onActivityResult"," = 从app设置返回应用界面" );
        }
        if (resultCode == 2) {
            Log.d("onActivityResult", " = " + data.getStringExtra("nurl"));
        }
    }

    //base 64 转图片
    public static Bitmap base64ToBitmap(String base64String){
        // Returns whatever BitmapFactory produces, which is null when the decoded bytes are not an
        // image.
        byte[] bytes = Base64.decode(base64String,Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes,0,bytes.length);
    }

    //JS 调用Android
    class JsObject {
        /**用户 登录操作
         * @param user_u_name
         * @param user_u_pass
         * @param user_u_leibie
         * @param user_u_id
         */
        @JavascriptInterface
        public void callOnJs_login(final String user_u_name,final String user_u_pass,final String user_u_leibie,final String user_u_id) {
            // Called by the page after a web login. It sets the login state and push alias at
            // once, picks center and chat URLs by account type, then, after 100 ms on a background
            // thread, persists the credentials and replays the same login POST as onCreate.
            Log.i("callOnJs_login", "00000000000000000000000000000000000000000000");

            pyrc_Config.login_zhuangtai = 1;
            //让web告诉 app 谁登录了

            //MiPush 设置账号  id
            String target = user_u_leibie + user_u_id;
            MiPushClient.setAlias(Main.this, target, null);

            // "rc" shows go_zhaogongzuo_ico and "qy" shows go_pinrencai_ico. The swaps go through
            // runOnUiThread because this method runs on the bridge thread.
            if (user_u_leibie.equals("rc")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/manage/index.asp?md="+ xttime ;
                pyrc_Config.web_url_center =  fuc_ppid_url(pyrc_Config.web_url_center);
                pyrc_Config.web_url_weiliao = "http://app.jobsite.example/manage/ChatList.asp?md="+ xttime ;
                pyrc_Config.web_url_weiliao =  fuc_ppid_url(pyrc_Config.web_url_weiliao);

                runOnUiThread(new Runnable() {
                    public void run() {
                        go_zhaogongzuo_ico.setVisibility(View.VISIBLE);
                        go_pinrencai_ico.setVisibility(View.GONE);
                    }
                });
            }
            if (user_u_leibie.equals("qy")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/company/index.asp?md="+ xttime ;
                pyrc_Config.web_url_center =  fuc_ppid_url(pyrc_Config.web_url_center);
                pyrc_Config.web_url_weiliao = "http://app.jobsite.example/company/ChatList.asp?md="+ xttime ;
                pyrc_Config.web_url_weiliao =  fuc_ppid_url(pyrc_Config.web_url_weiliao);
                runOnUiThread(new Runnable() {
                    public void run() {
                        go_pinrencai_ico.setVisibility(View.VISIBLE);
                        go_zhaogongzuo_ico.setVisibility(View.GONE);
                    }
                });
            }
            Log.i("callOnJs_login", pyrc_Config.web_url_center);
            new Thread() {
                @Override
                public void run() {
                    try {
                        // The short sleep runs before preferences are read, so the reads happen
                        // 100 ms after the page's call.
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //取得sharedPreferences对象，参数1为sharedPrefences对应的xml文件名，参数2设置只有自己能访问
                    SharedPreferences sharedPreferences=getSharedPreferences("loginSharedPreferences", MODE_PRIVATE);
                    // Re-reads stored credentials; the placeholder default marks a device with no
                    // saved login.
                    pyrc_Config.user_name = sharedPreferences.getString("user_name","没有保存数据");
                    pyrc_Config.user_pass = sharedPreferences.getString("user_pass","没有保存数据");
                    pyrc_Config.user_leibie = sharedPreferences.getString("user_leibie","没有保存数据");
                    pyrc_Config.user_id = sharedPreferences.getString("user_id","没有保存数据");
                    pyrc_Config.user_cookie = sharedPreferences.getString("user_cookie","没有保存数据");

                    if (pyrc_Config.user_name.equals("没有保存数据")) {
                        //创建Editor
                        SharedPreferences.Editor editor = getSharedPreferences("loginSharedPreferences", MODE_PRIVATE).edit();
                        // First login on this device: the page's values are written as they are
                        // and mirrored into pyrc_Config.
                        editor.putString("user_name", user_u_name);//键值对数据的写入
                        editor.putString("user_pass", user_u_pass);//键值对数据的写入
                        editor.putString("user_leibie", user_u_leibie);//键值对数据的写入
                        editor.putString("user_id", user_u_id);//键值对数据的写入
                        pyrc_Config.user_name = user_u_name;
                        pyrc_Config.user_pass = user_u_pass;
                        pyrc_Config.user_leibie = user_u_leibie;
                        pyrc_Config.user_id = user_u_id;
                        editor.commit();
                    } else {
                        //创建Editor
                        SharedPreferences.Editor editor = getSharedPreferences("loginSharedPreferences", MODE_PRIVATE).edit();
                        // Each key ends up holding the value the page passed, because the first
                        // branch only runs when both references are the same string.
                        if (pyrc_Config.user_name == user_u_name) {
                            editor.putString("user_name", pyrc_Config.user_name);//键值对数据的写入
                        } else {
                            editor.putString("user_name", user_u_name);//键值对数据的写入
                        }

                        if (pyrc_Config.user_pass == user_u_pass) {
                            editor.putString("user_pass", pyrc_Config.user_pass);//键值对数据的写入
                        } else {
                            editor.putString("user_pass", user_u_pass);//键值对数据的写入
                        }

                        if (pyrc_Config.user_leibie == user_u_leibie) {
                            editor.putString("user_leibie", pyrc_Config.user_leibie);//键值对数据的写入
                        } else {
                            editor.putString("user_leibie", user_u_leibie);//键值对数据的写入
                        }

                        if (pyrc_Config.user_id == user_u_id) {
                            editor.putString("user_id", pyrc_Config.user_id);//键值对数据的写入
                        } else {
                            editor.putString("user_id", user_u_id);//键值对数据的写入
                        }

                        // user_cookie is only written on this branch, built from the page's id,
                        // password and name.
                        editor.putString("user_cookie", "userinfo=loginID="+user_u_id+"&loginType=1&loginpass="+user_u_pass+"&loginname="+user_u_name);//键值对数据的写入
                        editor.commit();
                    }

                    // Resetting exitnum cancels any history clear a previous logout left pending
                    // for onPageStarted.
                    pyrc_Config.exitnum = 0 ;
                    try {
                        // Same login replay as in onCreate, now with the freshly stored type and
                        // the push registration id.
                        String strurl = "http://app.jobsite.example/ajax/rc_app_userlogin.asp?user_leibie="+pyrc_Config.user_leibie+"&mipush_regid="+pyrc_Config.xiaomi_regid+"&sj_lb=android&DateTime="+xttime;
                        strurl = fuc_ppid_url(strurl);
                        Log.i("denglu_path", ""+strurl.substring(0, strurl.indexOf("?")));
                        URL url = new URL(strurl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoOutput(true);
                        connection.getOutputStream().write(pyrc_Config.zhanghao_form("user_name", "user_pass"));
                        connection.connect();

                        //获取响应头保存的cookie信息,有返回值
                        Map<String, List<String>> map = connection.getHeaderFields();
                        List<String> cookies = map.get("Set-Cookie");
                        if (null != cookies && !cookies.isEmpty()) {
                            Log.i("denglu_path", "Set-Cookie------yes-----");
                            StringBuilder sb = new StringBuilder();
                            for (String cookie : cookies) {
                                sb.append(cookie);
                                //取到cookie的值让全局变量 session 改变
                                pyrc_Config.sessionId = sb.toString();
                            }

                            int responseCode = connection.getResponseCode();
                            if (responseCode == 200) {
                                //加载inputStream数据
                                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                                //新建一个字符串缓存流
                                StringBuffer buffer = new StringBuffer();
                                //开始读取
                                String line = "";
                                while ((line = reader.readLine()) != null) {
                                    //这个result就是返回值
                                    Log.i("denglu_path_3", "" + line);
                                    buffer.append(line);
                                }
                                connection.disconnect();
                                Log.i("denglu", "result:" + buffer.toString());
                                if (buffer.toString().equals("true")) {
                                    pyrc_Config.login_zhuangtai = 1;
                                    pyrc_Config.user_temp_id = "";

                                    //MiPush 设置账号  id
                                    String target = pyrc_Config.user_leibie+pyrc_Config.user_id;
                                    MiPushClient.setAlias(Main.this, target, null);
                                }

                                Log.i("denglu_login_zhuangtai", "result:" + pyrc_Config.login_zhuangtai + "---" +pyrc_Config.user_leibie+ "--" +  pyrc_Config.user_leibie+ "--" +  pyrc_Config.user_id + "--"+ pyrc_Config.isFirstEnterApp);
                            }

                            Log.i("pyrc_Config.sessionId", "----------"+ pyrc_Config.sessionId.length());
                        } else {
                            Log.i("denglu_path", "Set-Cookie------no-----");
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

        /**刷新指定的页面
         * @param fragmentname
         */
        @JavascriptInterface
        public void callOnJs_web_relaod(String fragmentname) {
            // Reloads the last URL of the history snapshot into the named tab's WebView, or the
            // home page when the snapshot is empty. fuc_ppid_url leaves the URL unchanged when it
            // already has appid.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String url = "";
                    if (webviewHistory.getSize() < 1) {
                        url = "http://app.jobsite.example/index.asp";
                        url = fuc_ppid_url(url);
                    } else {
                        url = webviewHistory.getItemAtIndex(webviewHistory.getSize() - 1).getUrl();
                        url = fuc_ppid_url(url);
                    }
                    Log.i("target_", "pyrc_Config.web_url_on:" + url + "--------------" + url);

                    if (fragmentname.contains("FirstFragment")) {
                        FirstFragment.mWebView.loadUrl(url);
                    }else if (fragmentname.contains("SecondFragment")) {
                        SecondFragment.mWebView.loadUrl(url);
                    }else if (fragmentname.contains("ThirdFragment")) {
                        ThirdFragment.mWebView.loadUrl(url);
                    }else if (fragmentname.contains("FourthFragment")) {
                        FourthFragment.mWebView.loadUrl(url);
                    }else if (fragmentname.contains("mainFragment")) {
                        mainFragment.mWebView.loadUrl(url);
                    }
                }
            });

        }

        /**隐藏所有的 页面顶部操作条
         *
         */
        @JavascriptInterface
        public void job_list_more_hide() {
            // Collapses the header and sets onKeyDown_lb to 1, so the back key calls the page's
            // androidtojs_hide() instead of navigating.
            Log.i("job_list_more_hide", "----------hide-------"+ pyrc_Config.xialashuaxin_on);
            pyrc_Config.xialashuaxin_on=0;
            pyrc_Config.onKeyDown_lb = 1;
            runOnUiThread(new Runnable() {

                @Override

                public void run() {
                    //获取到布局的预先定义的属性
                    ViewGroup.LayoutParams linearParams= layout.getLayoutParams();
                    linearParams.height= 0;
                    layout.setLayoutParams(linearParams);
                }
            });
        }

        @JavascriptInterface
        public void job_list_more_show() {
            // Reverses job_list_more_hide: back navigation resumes and the header returns to its
            // sampled height.
            pyrc_Config.xialashuaxin_on=1;
            pyrc_Config.onKeyDown_lb = 0;
            runOnUiThread(new Runnable() {

                @Override

                public void run() {
                    ViewGroup.LayoutParams linearParams= layout.getLayoutParams();
                    linearParams.height= pyrc_Config.rlStatusHeight;
                    layout.setLayoutParams(linearParams);
                }
            });
        }

        /**打开职位或人才搜索页
         * @param url
         */
        @JavascriptInterface
        public void job_list_onclick_GONE(final String url) { //跳转页

            // "job_list" and "rc_list" open their search pages in MainShow with topbuju "1" and a
            // type of "job" or "rc". Any other value starts MainShow with an empty url and an
            // empty type.
            String url2 ="";
            String topbuju_leibie ="";

            if ( url.equals("job_list") ){
                url2 ="http://app.jobsite.example/job_list_search.asp?lailu=android";
                url2 = fuc_ppid_url(url2 );
                topbuju_leibie = "job";
            }
            if ( url.equals("rc_list") ){
                url2 ="http://app.jobsite.example/company/rclist_search.asp?lailu=android";
                url2 = fuc_ppid_url(url2 );
                topbuju_leibie = "rc";
            }
            intent = new Intent(Main.this,MainShow.class);
            Bundle bundle = new Bundle();
            bundle.putString("url",url2);
            bundle.putString("topbuju","1");
            bundle.putString("topbuju_leibie",topbuju_leibie);
            intent.putExtra("bundle",bundle);
            startActivity(intent);
        }

        /**延时恢复顶部操作条的高度
         *
         */
        @JavascriptInterface
        public void job_list_onclick_VISIBLE() {

            // Restores a collapsed header after a 200 ms delay, posted through UIhandler from the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Runnable task = new Runnable(){

                        public void run() {
                            if ( layout.getHeight()==0) {
                                ViewGroup.LayoutParams linearParams= layout.getLayoutParams();
                                linearParams.height= pyrc_Config.rlStatusHeight;
                                layout.setLayoutParams(linearParams);
                            }

                        }
                    };

                    UIhandler.postDelayed(task,200 );
                }
            });

        }

        /**开启下拉刷新
         *
         */
        @JavascriptInterface
        public void callOnJs_refresh_close() {
            // Turns pull-to-refresh on.
            refreshLayout.setEnableRefresh(true);
        }

        /**关闭下拉刷新
         *
         */
        @JavascriptInterface
        public void callOnJs_refresh_open() {
            // Turns pull-to-refresh off.
            refreshLayout.setEnableRefresh(false);
        }

        /**关闭当前页面操作
         *
         */
        @JavascriptInterface
        public void js_close() {
            // Closes this screen through the shared activity list rather than calling finish()
            // directly.
            pyrc_Config.activity_control.close(Main.this);
        }

        /**退出操作
         *
         */
        @JavascriptInterface
        public void callOnJs_exit() {
            // Logs out. It resets the login state and center URL, loads the not-logged-in page in
            // fm_first, switches to fm_main, and then, on a background thread, clears stored
            // credentials, cookies and history.
            pyrc_Config.login_zhuangtai = 0;
            pyrc_Config.web_url_center = "http://app.jobsite.example/unlogin.asp?md="+ xttime ;
            pyrc_Config.web_url_center =  fuc_ppid_url(pyrc_Config.web_url_center);
            mUrl = "http://app.jobsite.example/unlogin.asp?md="+ xttime ;
            mUrl = fuc_ppid_url(mUrl);

            // post queues the load on the UI thread, since WebView calls from the bridge thread
            // are not allowed.
            FirstFragment.mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("ceshi--------------","22222222222");
                    FirstFragment.mWebView.loadUrl("http://app.jobsite.example/unlogin.asp?target_id=show_wu&appid="+pyrc_Config.pyrcappid+"&DateTime="+xttime);
                }
            });


            if (fm_main==null) {
                fm_main = new mainFragment("http://app.jobsite.example/index.asp?uid="+pyrc_Config.user_temp_id + "&appid="+pyrc_Config.pyrcappid+"&DateTime="+xttime);
            }
            Log.i("callOnJs_exit", "---------- pyrc_Config.user_id-------"+pyrc_Config.user_id);
            runOnUiThread(new Runnable() {
                public void run() {
                    go_zhaogongzuo_ico.setVisibility(View.VISIBLE);
                    go_pinrencai_ico.setVisibility(View.GONE);
                }
            });
            showFragment(fm_main,null);
            // Marks the home icon as selected through UIhandler, on the UI thread.
            UIhandler.post(updateUIRunnable);


            new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(100);
                        // The badge is cleared after the short delay.
                        xiaoxi.setMessageNum(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    //取得sharedPreferences对象，参数1为sharedPrefences对应的xml文件名，参数2设置只有自己能访问
                    SharedPreferences sharedPreferences=getSharedPreferences("loginSharedPreferences", MODE_PRIVATE);
                    // Restores the guest id from preferences; it falls back to the placeholder
                    // when none was stored.
                    user_temp_id = sharedPreferences.getString("user_temp_id","没有保存数据") ;
                    pyrc_Config.user_temp_id = user_temp_id ;

                    //创建Editor
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The placeholder values make the next onCreate treat the device as having no
                    // saved login.
                    editor.putString("user_name", "没有保存数据");//键值对数据的写入
                    editor.putString("user_pass", "没有保存数据");//键值对数据的写入
                    editor.putString("user_leibie", "没有保存数据");//键值对数据的写入
                    editor.putString("user_id","没有保存数据");//键值对数据的写入
                    editor.commit();

                    //退出
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        // API 22 and later use removeAllCookies and flush. Older versions go
                        // through CookieSyncManager, whose sync writes the cleared store.
                        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
                        cookieManager.removeAllCookies(null);

                        cookieManager.flush();
                    } else {
                        //老版本的WebView 调用的方法，Android 版本又不兼容Android 5.1.1了
                        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(Main.this);
                        cookieManager = android.webkit.CookieManager.getInstance();
                        cookieSyncManager.startSync();
                        cookieManager.removeAllCookie();
                        cookieManager.removeSessionCookie();
                        cookieSyncManager.stopSync();
                        cookieSyncManager.sync();
                    }

                    pyrc_Config.user_name = "";
                    pyrc_Config.user_pass = "";
                    pyrc_Config.user_leibie = "";
                    pyrc_Config.user_id = "";

                    // Runs on the UI thread through the WebView's queue and clears the history of
                    // the view instance.mWebView points to when it runs.
                    mWebView.post(new Runnable() {

                        @Override
                        public void run() {
                            Log.i("clearHistory", "-----2-----");
                            instance.mWebView.clearHistory();
                        }

                    });

                    Log.i("callOnJs_exit", "----------qian-------"+pyrc_Config.exitnum);

                    // Setting exitnum to 1 makes the next onPageStarted clear fm_first's history
                    // and reset the flag to 0.
                    pyrc_Config.exitnum = 1 ;
                    Log.i("callOnJs_exit", "----------hou-------"+pyrc_Config.exitnum);
                }
            }.start();
        }

        /**关闭当前页面并重新加载
         *
         */
        @JavascriptInterface
        public void callOnJs_adr() {
            // After 100 ms it finishes this activity and reloads the page, both on the UI thread;
            // the reload is issued on the WebView of the finishing activity.
            new Thread(){
                @Override
                public void run() {
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    instance.mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            Log.i("target_", ""+ instance.mWebView.getUrl());
                            instance.mWebView.reload();
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Routes navigation and page lifecycle for the activity's own WebView. It drives the loading
     * dialog, the 10-second timeout and the header height.
     */
    class Html5WebViewClient extends Html5WebView.BaseWebViewClient {

        /**
         * A certificate error cancels the load instead of proceeding, so the page is not shown.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书校验失败时取消加载
            handler.cancel();
        }

        /**
         * Stops the failed load and shows a bundled asset error page chosen by the current tab:
         * 404.1 for mainFragment, 404.4 FirstFragment, 404.5 SecondFragment, 404.3 ThirdFragment,
         * 404.2 FourthFragment.
         */
        @Override

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i("currentFragment", "------------------------"+pyrc_Config.currentFragment);
            view.stopLoading(); // 停止加载
            if (pyrc_Config.currentFragment.toString().contains("FirstFragment")) {
                view.loadUrl("file:///android_asset/404.4.html");
            }else if (pyrc_Config.currentFragment.toString().contains("SecondFragment")) {
                view.loadUrl("file:///android_asset/404.5.html");
            }else if (pyrc_Config.currentFragment.toString().contains("ThirdFragment")) {
                view.loadUrl("file:///android_asset/404.3.html");
            }else if (pyrc_Config.currentFragment.toString().contains("FourthFragment")) {
                view.loadUrl("file:///android_asset/404.2.html");
            }else if (pyrc_Config.currentFragment.toString().contains("mainFragment")) {
                view.loadUrl("file:///android_asset/404.1.html");
            }
        }

        @Override
        public void onPageStarted(final WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i("onPageStarted", "----------111111111--------------");

            // A pending logout clear (exitnum 1) wipes fm_first's history once, then resets the
            // flag.
            if (pyrc_Config.exitnum==1) {
                FirstFragment.mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("onPageFinished", ".......pyrc_Config.exitnum...1.." + FirstFragment.mWebView.canGoBack());
                        Log.i("clearHistory", "-----2-----");
                        FirstFragment.mWebView.clearHistory();
                        pyrc_Config.exitnum = 0 ;
                        Log.d("onPageFinished", ".......pyrc_Config.exitnum...2.." + FirstFragment.mWebView.canGoBack());
                    }
                });
            }

            // Samples the header height whenever the bar is visible at full size, so later
            // restores have a non-zero value.
            if ( layout.getHeight() != 0) {
                pyrc_Config.rlStatusHeight = layout.getHeight();
            }

            Log.i("Loading_view:", "onPageStarted_loading:"+loading+"----xiaohui:"+xiaohui);

            //当点击底部的文字的时候 target_id=no_blank 在本地加载 而不是跳转
            target_type = getValueByName(url,"target_id");

            // Each page start arms the timeout on a new handler; onPageFinished removes it from
            // the latest one.
            handler_cs = new Handler();
            //打开10秒检测
            handler_cs.postDelayed(runnable_cs,10000);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("onPageFinished",".......onPageFinished....."+pagejiazai);
            Log.d("onPageFinished",".......pyrc_Config.exitnum....."+pyrc_Config.exitnum);

            //视图改变时
            view.getSettings().setBlockNetworkImage(false);

            // The loading dialog is closed only while the activity is alive.
            if (loading!=null && xiaohui==1) {
                Log.i("xiaohui_Changed", "222222222");
                loading.dismiss();
                loading=null;
            }

            // Ends any pull-to-refresh animation for this load.
            refreshLayout.finishRefresh();

            // Switches the WebView to a hardware layer once the page has finished.
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
            handler_cs.removeCallbacks(runnable_cs);
        }

        //重载加载操作
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The raw link is kept for scheme checks and the debounce. url gets appid and DateTime
            // appended without the "appid=" check that fuc_ppid_url makes.
            String link = url;
            xttime = System.currentTimeMillis();
            if (url.contains("?")) {
                url = url + "&appid=" +pyrc_Config.pyrcappid+ "&DateTime=" + xttime;
            } else {
                url = url + "?appid=" +pyrc_Config.pyrcappid+ "&DateTime=" + xttime;
            }

            Log.i("shouldOverride", "--------MAIN--------1---------" + url);

            // Syncs mWebView and the history snapshot with the visible tab before routing.
            dangqian_webview();

            int size = webviewHistory.getSize();
            Log.i("webviewHistorylist", "-------------" + size);

            for (int i = 0; i < size; i++) {
                Log.i("webviewHistorylist", "-------------" + webviewHistory.getItemAtIndex(i).getUrl());
            }

            if (webviewHistory.getSize()>0) {
                historylist = webviewHistory.getItemAtIndex(webviewHistory.getSize() - 1).getUrl();
            }

            //防重复点击机制（同一地址在间隔内重复点击视为无效操作）
            long curTime = Calendar.getInstance().getTimeInMillis();
            // A repeat of the same link within pyrc_Config.MIN_CLICK_DELAY_TIME is dropped. With
            // the last click at 1000 ms, a delay of 500 and now 1300, 300 is at most 500, so it
            // returns true without loading.
            if (pyrc_Config.openstarturl.contains(link)) {
                if (curTime - pyrc_Config.lastClickTime <= pyrc_Config.MIN_CLICK_DELAY_TIME) {
                    return true;
                }
            }
            // Only accepted clicks update the time and link used by the next comparison.
            pyrc_Config.lastClickTime = curTime ;
            pyrc_Config.openstarturl = link;



            // Any navigation restores a collapsed header.
            if ( layout.getHeight()==0) {
                ViewGroup.LayoutParams linearParams= layout.getLayoutParams();
                linearParams.height= pyrc_Config.rlStatusHeight;
                layout.setLayoutParams(linearParams);
            }

            webURL= url;
            // Links on the mobile host are rewritten to the app host, so they stay inside the app
            // in the host check below.
            url = webURL.replace("m.jobsite.example","app.jobsite.example");

            // Login links get the push registration id and switch the header to back-button mode
            // with a title.
            if (url.contains("http://app.jobsite.example/login.asp")) {
                //登录地址添加个标识符
                if (url.contains("?")) {
                    url = url + "&mipush_regid=" + pyrc_Config.xiaomi_regid ;
                } else {
                    url = url + "?mipush_regid=" + pyrc_Config.xiaomi_regid ;
                }
                login_toubushow("个人用户登录");
            }
            if (url.contains("http://app.jobsite.example/companylogin.asp")) {
                Log.i("companylogin.asp", "==========1111111111111111============" + url);
                //登录地址添加个标识符
                if (url.contains("?")) {
                    url = url + "&mipush_regid=" + pyrc_Config.xiaomi_regid ;
                } else {
                    url = url + "?mipush_regid=" + pyrc_Config.xiaomi_regid ;
                }
                login_toubushow("企业用户登录");
            }
            if (url.contains("http://app.jobsite.example/reg.asp")) {
                login_toubushow("个人用户注册");
                Log.i("reg.asp", "===========login===========");
            }
            if (url.contains("http://app.jobsite.example/companyregister.asp")) {
                login_toubushow("企业用户注册");
                Log.i("companyregister.asp", "===========login===========");
            }
            // The personal and company index pages return the header to logo mode.
            if (url.contains("http://app.jobsite.example/manage/index.asp")) {
                meau_ico.setVisibility(View.VISIBLE);
                logo_top.setVisibility(View.VISIBLE);
                fanhui_but.setVisibility(View.GONE);
                title_n.setVisibility(View.GONE);
                title_n.setText("");

            }

            if (url.contains("http://app.jobsite.example/company/index.asp")) {
                meau_ico.setVisibility(View.VISIBLE);
                logo_top.setVisibility(View.VISIBLE);
                fanhui_but.setVisibility(View.GONE);
                title_n.setVisibility(View.GONE);
                title_n.setText("");
            }

            // Mail, map, tel, payment and APK links, and http links to any other host, are handed
            // to the system with ACTION_VIEW. The scheme tests use the raw link, while the host
            // test uses the rewritten url.
            Log.i("weburl", "======================" + url);
            // 外部协议和其他网站交给系统处理
            if (link.startsWith("mailto:") || link.startsWith("geo:") ||link.startsWith("weixin://") ||  link.startsWith("alipays://")||link.startsWith("tel:")||link.endsWith(".apk")
                    || (url.startsWith("http") && !"app.jobsite.example".equals(Uri.parse(url).getHost())) ) {
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            } else if ((url.startsWith("mqqwpa:"))) {
                // mqqwpa links also go to the system, but without FLAG_ACTIVITY_NEW_TASK.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }


            //当点击底部的文字的时候 target_id=no_blank 在本地加载 而不是跳转
            target_type = getValueByName(url,"target_id");

            // close_main clears App's activity list and opens the rengoulist page in MainShow.
            if (target_type.contains("close_main")) {

                //1.退出程序
                App.clearActivity();

                //打开
                intent = new Intent(Main.this,MainShow.class);
                Bundle bundle = new Bundle();
                bundle.putString("url","http://app.jobsite.example/personal/rengoulist.asp?target_id=blank_show"+ "&appid="+pyrc_Config.pyrcappid+"&DateTime="+xttime);
                intent.putExtra("bundle",bundle);
                startActivity(intent);
                return true;
            }else if (target_type.contains("no_blank") || target_type.contains("showclose_gocenter")) {
                // no_blank and showclose_gocenter load inside the current WebView. Before O the
                // rewritten url is loaded here. From O, returning false lets the WebView load the
                // original link, without the appended values or the host swap.
                if (loading==null) {
                    Log.i("Loading_view", "-------Main-------shouldOverrideUrlLoading");
                    loading = new Loading_view(Main.this,R.style.CustomDialog);
                    loading.show();
                }
                Log.i("should ", "------1------" + webviewHistory.getSize());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }else if (target_type.contains("closehistory")) {
                // closehistory links load in place the same way; the back key later reads
                // "closehistory" from DangqianUrl.
                Log.i("should ", "-----closehistory------" + webviewHistory.getSize());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }else if (target_type.contains("pinrencai")) {
                // pinrencai shows fm_fourth, created with web_url_pinrencai if needed, closes
                // other screens in the shared list, and marks go_pinrencai_ico selected.
                if (fm_fourth==null) {
                    fm_fourth = new FourthFragment(web_url_pinrencai);
                }
                showFragment(fm_fourth,fm_fourth);
                pyrc_Config.activity_control.closeAll();
                go_center_ico.setImageBitmap(bitmap_center);
                go_zhaogongzuo_ico.setImageBitmap(bitmap_zhaogongzuo);
                go_weiliao_ico.setImageBitmap(bitmap_weiliao);
                go_pinrencai_ico.setImageBitmap(bitmap_pinrencai_d);
                home_but.setImageBitmap(bitmap_home);
                return true;
            }else if (target_type.contains("weiliao")) {
                // weiliao shows fm_third, created with the chat URL if needed, and marks
                // go_weiliao_ico selected.
                pyrc_Config.activity_control.closeAll();
                if (fm_third==null) {
                    fm_third = new ThirdFragment(pyrc_Config.web_url_weiliao);
                    Log.i("weiliao ", "--------1----null-----" + pyrc_Config.web_url_weiliao);
                } else {
                    Log.i("weiliao ", "---------2---null-----" + pyrc_Config.web_url_weiliao);
                }
                showFragment(fm_third,fm_third);
                go_center_ico.setImageBitmap(bitmap_center);
                go_zhaogongzuo_ico.setImageBitmap(bitmap_zhaogongzuo);
                go_weiliao_ico.setImageBitmap(bitmap_weiliao_d);
                go_pinrencai_ico.setImageBitmap(bitmap_pinrencai);
                home_but.setImageBitmap(bitmap_home);
                return true;
            }else if (target_type.contains("zhaogongzuo")) {
                // zhaogongzuo always builds a new SecondFragment from the rewritten url, so the
                // job tab shows the clicked page.
                Log.i("MAIN___fm_second ", "------zhaogongzuo");
                pyrc_Config.activity_control.closeAll();

                fm_second = new SecondFragment(url);

                showFragment(fm_second, fm_second);
                Log.i("MAIN___fm_second ", "------"+root_id);
                go_center_ico.setImageBitmap(bitmap_center);
                go_zhaogongzuo_ico.setImageBitmap(bitmap_zhaogongzuo_d);
                go_weiliao_ico.setImageBitmap(bitmap_weiliao);
                go_pinrencai_ico.setImageBitmap(bitmap_pinrencai);
                home_but.setImageBitmap(bitmap_home);
                return true;
            }else if (target_type.contains("huiyuan") || target_type.contains("gerenzhongxin") || target_type.contains("qiyezhongxin")) {
                // huiyuan, gerenzhongxin and qiyezhongxin show fm_first and call slideYincang() on
                // the own WebView.
                if (fm_first==null) {
                    fm_first = new FirstFragment();
                }
                showFragment(fm_first,fm_first);
                pyrc_Config.activity_control.closeAll();
                go_center_ico.setImageBitmap(bitmap_center_d);
                go_zhaogongzuo_ico.setImageBitmap(bitmap_zhaogongzuo);
                go_weiliao_ico.setImageBitmap(bitmap_weiliao);
                go_pinrencai_ico.setImageBitmap(bitmap_pinrencai);
                home_but.setImageBitmap(bitmap_home);
                mWebView.loadUrl("javascript:slideYincang()");
                return true;
            }else if (url.contains("http://app.jobsite.example/index.asp")) {
                // A plain home-page link shows fm_main and marks home selected instead of loading
                // here.
                if (fm_main==null) {
                    Log.i("MAIN___fm_main ", "------------null-----" + pyrc_Config.web_url_center);
                    fm_main = new mainFragment("http://app.jobsite.example/index.asp?appid="+pyrc_Config.pyrcappid+"&DateTime="+xttime);
                } else {
                    Log.i("MAIN___fm_main ", "------------show-----" + pyrc_Config.web_url_center);
                }
                showFragment(fm_main,null);
                pyrc_Config.activity_control.closeAll();
                go_center_ico.setImageBitmap(bitmap_center);
                go_zhaogongzuo_ico.setImageBitmap(bitmap_zhaogongzuo);
                go_weiliao_ico.setImageBitmap(bitmap_weiliao);
                go_pinrencai_ico.setImageBitmap(bitmap_pinrencai);
                home_but.setImageBitmap(bitmap_home_d);
                return true;
            } else {
                // Every other link opens in a new MainShow screen, and the menu code is reset to
                // 0.
                if (TextUtils.isEmpty(pyrc_Config.activity_String)) {
                    Log.i("Config.activity_String", "result:---------2----------");
                    pyrc_Config.activity_String = Main.this.toString();
                }

                pyrc_Config.caidan = 0;
                intent = new Intent(Main.this,MainShow.class);
                Bundle bundle = new Bundle();
                bundle.putString("url",url);
                intent.putExtra("bundle",bundle);
                startActivity(intent);

                return true;
            }
        }

        /**
         * Returns the base class's response, so requests are loaded normally.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

    }

    /**
     * Feeds page titles into the header, tracks load progress for the loading dialog and the
     * timeout, and turns page alerts into native dialogs.
     */
    class Html5WebChromeClient extends Html5WebView.BaseWebChromeClient {

        //根据页面标题设置顶部标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Titles with '/' show the site name. Titles with '_' are split: "A_B_C" shows "A" and
            // sets webTitle "B" and webAbout "C", while "A_B" sets webTitle "B" and leaves
            // webAbout as it was. Other titles are used whole.
            super.onReceivedTitle(view, title);

            if (title.contains("/")) {
                title_n.setText("示例招聘平台");
            } else if (title.contains("_")) {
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
            Log.i("onReceivedTitle", title + "--");
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress and the current URL feed the timeout check and the back-key logic; the
            // loading dialog shows the number.
            pagejiazai  = newProgress ;
            pyrc_Config.DangqianUrl = view.getUrl();
            //newProgress为加载页面的进度，100为加载完成
            if (loading!=null) {
                loading.dushu(newProgress + "");
            }
            Log.i("newProgress","newProgress："+newProgress + "----------" + view.getUrl() +"----------------"+pyrc_Config.currentFragment);


        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
        /**
         * alert 调用
         * @param view
         * @param url
         * @param message
         * @param result
         * @return
         */
        @Override
        public boolean onJsAlert(WebView view, String url, final String message, JsResult result)
        {
            // Alert text may end in "#code": "Saved#-1" shows "Saved" and steps back via historygo
            // when confirmed. Splitting with limit -1 keeps empty parts, so "Saved#" still has a
            // second element for the log line.
            final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
            Log.i("onJsAlert", "-------------------------" + message+  "----------------" + result);

            if (message.contains("#")) {
                messagearr = message.split("#", -1);
                Log.i("onJsAlert", "---------" + messagearr[0] + "----------" +messagearr.length+ "------" + messagearr[1]);
                messagelist =messagearr[0];
            }else {
                messagearr = new String[1];
                messagelist = message;
            }
            builder.setTitle("提示信息");
            builder.setMessage(messagelist);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i)
                {
                    dialog.dismiss();
                    if (messagearr.length > 1) {
                        if ( messagearr[1].equals("-1") ) {
                           historygo();
                        }
                    }
                }
            });
            // Every key is consumed, so back cannot dismiss the alert; with setCancelable(false),
            // only the button closes it.
            builder.setOnKeyListener(new AlertDialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.i("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                    // 消费
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // Confirming at once lets the page's alert() return before the user presses the
            // button.
            result.confirm();
            return true;
        }

    }

    /**判断应用是否处于后台
     * @param context
     * @return
     */
    public static boolean isBackground(Context context) {
        // Finds this app's process in the running list. It reports background for any importance
        // other than foreground, and false when the process is not listed.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace ="
                        + appProcess.importance
                        + ",context.getClass().getName()="
                        + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i("isBackground:", "处于后台" + appProcess.processName);
                    return true;
                } else {
                    Log.i("isBackground:", "处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, int pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 5 px at density 1.5 gives 3.33 + 0.5, truncated to 3.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * openSettingUI
     */
    public void openSettingUI() {
        //跳转到设置界面
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    /**
     * 关闭当前页面
     */
    public void FinishIt() {
        finish();
    }

    /**
     * Leaves back-button header mode unconditionally, showing the logo and menu again.
     */
    public void login_root_toubujiance(){
        if (logintoubu==1) {
            meau_ico.setVisibility(View.VISIBLE);
            logo_top.setVisibility(View.VISIBLE);
            fanhui_but.setVisibility(View.GONE);
            title_n.setVisibility(View.GONE);
            logintoubu = 0 ;
        }
    }
    /**mWebView 指向当前显示的页面
     *
     */
    public void dangqian_webview() {
        // Matches currentFragment's toString() against each tab class and takes that fragment's
        // static WebView plus a fresh history copy. With no match, mWebView stays as it is and
        // only the snapshot is refreshed.
        if (pyrc_Config.currentFragment.toString().contains("FirstFragment")) {
            webviewHistory = FirstFragment.mWebView.copyBackForwardList();
            mWebView = FirstFragment.mWebView;
        }else if (pyrc_Config.currentFragment.toString().contains("SecondFragment")) {
            webviewHistory = SecondFragment.mWebView.copyBackForwardList();
            mWebView = SecondFragment.mWebView;
        }else if (pyrc_Config.currentFragment.toString().contains("ThirdFragment")) {
            webviewHistory = ThirdFragment.mWebView.copyBackForwardList();
            mWebView = ThirdFragment.mWebView;
        }else if (pyrc_Config.currentFragment.toString().contains("FourthFragment")) {
            webviewHistory = FourthFragment.mWebView.copyBackForwardList();
            mWebView = FourthFragment.mWebView;
        }else if (pyrc_Config.currentFragment.toString().contains("mainFragment")) {
            webviewHistory = mainFragment.mWebView.copyBackForwardList();
            mWebView = mainFragment.mWebView;
        } else {
            webviewHistory = mWebView.copyBackForwardList();
        }
    }
    /**
     * Leaves back-button header mode only when fm_first cannot go back, so the header stays while
     * its login pages still have history.
     */
    public void login_toubujiance(){
        if (logintoubu==1) {
            if (fm_first != null && FirstFragment.mWebView.canGoBack()) {
                Log.d("login_toubujiance", "......canGoBack....");
            } else {
                meau_ico.setVisibility(View.VISIBLE);
                logo_top.setVisibility(View.VISIBLE);
                fanhui_but.setVisibility(View.GONE);
                title_n.setVisibility(View.GONE);
                logintoubu = 0 ;
            }
        }
    }
    /**
     * Enters back-button header mode with title lb. A second call while already in that mode keeps
     * the first title.
     */
    public void login_toubushow(String lb){
        if (logintoubu==0) {
            logintoubu = 1 ;
            meau_ico.setVisibility(View.GONE);
            logo_top.setVisibility(View.GONE);
            fanhui_but.setVisibility(View.VISIBLE);
            title_n.setVisibility(View.VISIBLE);
            title_n.setText(lb);
        }
    }

    /**
     * Switches tabs by hiding pyrc_Config.currentFragment and adding or showing the target in the
     * web_layout container. Nothing happens when the target is already current. A non-null
     * fragment2 also resets the header to logo mode at full height.
     */
    public void showFragment(Fragment fragment, Fragment fragment2) {
        // Identity comparison, so re-selecting the current tab does not reset the header or the
        // transaction.
        if (pyrc_Config.currentFragment != fragment) {
            Log.i("showFragment", "pyrc_Config.currentFragment:" + pyrc_Config.currentFragment + "---fragment:" + fragment);
            //用于此管理器对象为fragment碎片进行管理
            FragmentTransaction transaction = manager.beginTransaction();
            //隐藏当前正在显示的fragment
            transaction.hide(pyrc_Config.currentFragment);

            // commitAllowingStateLoss lets the switch commit even after the state is saved, at the
            // cost of losing it if the activity is recreated.
            if (fragment2 != null) {
                logo_top.setVisibility(View.VISIBLE);
                fanhui_but.setVisibility(View.GONE);
                title_n.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);

                //获取到布局的预先定义的属性
                ViewGroup.LayoutParams linearParams = layout.getLayoutParams();
                linearParams.height = pyrc_Config.rlStatusHeight;
                layout.setLayoutParams(linearParams);

                //将需要显示的fragment存到全部变量中作为一个判断标记
                pyrc_Config.currentFragment = fragment2;
                //判断transaction是否已经添加过fragment对象，如果添加过，显示fragment
                if (!fragment2.isAdded()) {
                    //如果没有添加过，添加fragment并显示
                    transaction.add(R.id.web_layout, fragment2).show(fragment2).commitAllowingStateLoss();
                } else {
                    transaction.show(fragment2).commitAllowingStateLoss();
                }
            } else {
                //将需要显示的fragment存到全部变量中作为一个判断标记
                pyrc_Config.currentFragment = fragment;
                //判断transaction是否已经添加过fragment对象，如果添加过，显示fragment
                if (fragment == null) {
                    //如果没有添加过，添加fragment并显示
                    transaction.add(R.id.web_layout, fragment).show(fragment).commitAllowingStateLoss();
                } else if (!fragment.isAdded()) {
                    //如果没有添加过，添加fragment并显示
                    transaction.add(R.id.web_layout, fragment).show(fragment).commitAllowingStateLoss();
                } else {
                    // An already-added fragment is only shown again, keeping its WebView and
                    // history.
                    transaction.show(fragment).commitAllowingStateLoss();
                }
            }
        }
    }










//////////////线程文件操作
    /**检测并上传bug日志
     *
     */
    Handler buglogshandler = new Handler(new Handler.Callback() {
        // Receives the upload thread's result; 100 in arg1 means the directory was listed and
        // every file handed to uploadFile.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.arg1 == 100) {
                Log.i("buglogshandler", "检测bug日志成功");
            }
            return false;
        }
    });
    //初始化Runnable对象
    Runnable buglogsrunnable = new Runnable() {
        // Lists FOLODER and calls uploadFile for each file, named without ".txt". If listing
        // fails, for example because listFiles returns null, the exception is swallowed and arg1
        // stays 0.
        @Override
        public void run() {
            try {
                //子线程不能更新UI,获取消息对象,sendMessage 更新UI
                Log.i("buglogsrunnable", "检测bug日志成功");
                Message msg = buglogshandler.obtainMessage();
                try
                {
                    File f=new File(FOLODER);

                    bendifiles =f.listFiles();
                    Log.i("本地文件列表：", "..." + f + ".." + FOLODER + "......" + bendifiles);
                    for (bdi = 0; bdi < bendifiles.length; bdi++)
                    {
                        bendifilename = bendifiles[bdi].getName().replace(".txt", "");
                        Log.i("本地文件列表：", "........" + bendifilename);
                        // Each file gets its own request threads in uploadFile, so this loop only
                        // starts uploads and does not wait for them.
                        uploadFile(FOLODER+bendifiles[bdi].getName(),bendifilename);

                    }

                    msg.arg1=100;
                }catch (Exception e) {
                }
                buglogshandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    //上传文件的方法 uploadFile
    public void uploadFile(final String uploadFileStr,final String filename) {
        // First asks the server about the file, identified by its name and the installed version
        // code. A reply of exactly "true" deletes the local file; any other reply sends the file
        // contents in a second request.
        String url = "http://app.jobsite.example/inc/uplogtest.asp?imgname="+filename+"_"+ pyrc_Config.getVerCode(Main.this);

        url=fuc_ppid_url(url);

        Log.d("uploadFile", "run:============== " + url);

        //创建Req
        Request req = new Request.Builder().url(url).build();

        //创建okHttp3 Call对象
        final Call call = new OkHttpClient().newCall(req);

        // OkHttp's execute() blocks, so the call runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    Response response = call.execute();
                    result = response.body().string();
                    Log.d("OkHttpClient", "run: " + result);

                    if (result.equals("true")) {
                        Log.d("kwwl","result=====del========"+uploadFileStr);
                        // The local log is deleted only after the server confirmed it, so
                        // unconfirmed files are retried on the next start.
                        File filedel = new File(uploadFileStr);
                        filedel.delete();
                    } else {
                        //服务器未确认时，上传日志文件内容
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    String httpUrl = "http://app.jobsite.example/inc/uplog.asp?imgname="+filename+"&bb="+pyrc_Config.getVerCode(Main.this);
                                    httpUrl = fuc_ppid_url(httpUrl);
                                    Log.d("kwwl","result=====OK========"+"----------"+httpUrl);
                                    URL url = new URL(httpUrl);
                                    HttpURLConnection httpURLConnection= (HttpURLConnection) url.openConnection();
                                    httpURLConnection.setDoInput(true);
                                    httpURLConnection.setDoOutput(true);
                                    httpURLConnection.setUseCaches(false);
                                    httpURLConnection.setRequestMethod("GET");
                                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                                    httpURLConnection.setRequestProperty("enctype", "multipart/form-data;boundary=" + "*****");

                                    // The file is streamed into the request body 1024 bytes at a
                                    // time.
                                    DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());

                                    Log.i("取得文件的FileInputStream", "----------"+uploadFileStr);
                                    FileInputStream fileInputStream = new FileInputStream(uploadFileStr);
                                    int bytes = 0;
                                    byte[] bufferOut = new byte[1024];
                                    while ((bytes = fileInputStream.read(bufferOut)) != -1) {
                                        dataOutputStream.write(bufferOut, 0, bytes);
                                    }

                                    // The whole response is read byte by byte, cast to char,
                                    // trimmed and stored in pyrc_Config.pic_lujing.
                                    InputStream ins = httpURLConnection.getInputStream();
                                    int ch;
                                    StringBuffer b =new StringBuffer();
                                    while( (ch = ins.read()) != -1 ){
                                        b.append((char)ch);
                                    }
                                    pyrc_Config.pic_lujing = b.toString().trim();
                                    Log.i("pyrc_Config.pic_lujing", "----------"+pyrc_Config.pic_lujing);

                                    fileInputStream.close();
                                    dataOutputStream.flush();
                                    dataOutputStream.close();
                                    httpURLConnection.disconnect();

                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //获取原始文件
    public byte[] getFromRaw(int id){
        // Reads a raw resource into a buffer sized by available() with a single read, and returns
        // null if opening or reading fails.
        try {
            //Read input stream
            InputStream ins = getResources().openRawResource(id);
            //Creating an array of bytes
            byte[] buffer = new byte[ins.available()];

            ins.read(buffer);
            ins.close();
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    }
