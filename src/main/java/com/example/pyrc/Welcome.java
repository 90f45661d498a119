/*
 * Runs the app's launch screen: it shows a decrypted bundled logo, warns with an exit button on a
 * rooted device or a failed signature check, asks for consent on first launch, and then in startgo
 * restores the saved login and runs a five-second skip countdown before opening Main. startgo is
 * reached either straight from onCreate or from the consent dialog's agree button. It starts three
 * background threads: a logo download whose bitmap thandler later shows, a login POST whose
 * cookies are copied into the WebView cookie store, and a chat-count request. MyTask ticks once a
 * second on a Timer, decrementing recLen and posting to thandler on the main thread, which updates
 * the skip text and calls Start at zero. Results are shared through static fields of pyrc_Config
 * and the loginSharedPreferences store.
 */
package com.example.pyrc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import util.AESUtils;
import util.SignCheckUtil;

/**
 * <p>
 * Title: Welcome.java
 * </p>
 * 欢迎页面
 */
public class Welcome extends Activity {
    private static final int WRITE_EXTERNAL_STORAGE = 123;
    /**
     * Static reference to the Welcome instance, reassigned on every onCreate.
     */
    public static Welcome instance;
    DBAdapter dbAdapter;
    SQLiteDatabase db;
    public ConnectivityManager cwjManager;
    Thread logothread;
    public TimerTask task;
    public SharedPreferences mSharedPreferences;//用于保存登陆信息
    /**
     * Fetched by LOGOrunnable; a 200 response replaces the splash image once the countdown reaches
     * 3.
     */
    private String logo_url = "http://app.jobsite.example/logo/logo_app.png"; //Logo图片网址
    /**
     * Only the File path is set, in startgo; this class never writes to it.
     */
    public static File LogoImg;
    /**
     * Millisecond timestamp set in onCreate and refreshed partway through startgo; it is appended
     * as the md or DateTime parameter and builds the temporary user id.
     */
    public static Long xttime;
    /**
     * Set only when no login was saved, mirroring pyrc_Config.user_temp_id.
     */
    public static String user_temp_id;
    private WifiInfo info;
    private int wl_zt;
    /**
     * Written by the logo thread and read by thandler on the main thread; stays null if the
     * download throws or does not return 200.
     */
    private Bitmap bitmap;
    private ImageView imageView;
    private TextView listtxtView;
    public String FOLODER;

    /*** Called when the activity is first created.*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        //定义根目录
        pyrc_Config.FilePaths = this.getFilesDir() + "/";
        FOLODER = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        Log.i("pyrc_Config.FilePaths", "----------pyrc_Config.FilePaths------------" + pyrc_Config.FilePaths);
        Log.i("pyrc_Config.FilePaths", "-----------FOLODER-----------" + FOLODER);
        instance = this;
        xttime = System.currentTimeMillis();//获取系统时间
        listtxtView = findViewById(R.id.home_text);
        imageView = findViewById(R.id.home_logo);
        //解密图片
        byte[] result = this.getFromRaw(R.mipmap.logo);
        Log.i("pyrc_Config.FilePaths", "----------------------" + result);
        // The bundled logo resource holds encrypted bytes, so it is read raw rather than as a
        // drawable and decrypted with AESUtils; the decrypted bytes must be an encoded image for
        // BitmapFactory to decode.
        byte[] bytes = AESUtils.decrypt(result, "YOUR_AES_KEY_16B");//解密
        //数据转换为位图bitmap
        Bitmap logoBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        imageView.setImageBitmap(logoBitmap);
        // All login fields, the consent flag and the temporary id live in this one private
        // preferences file.
        mSharedPreferences = getSharedPreferences("loginSharedPreferences", MODE_PRIVATE);
        //检测是第一次进入APP
        pyrc_Config.isFirstEnterApp = mSharedPreferences.getString("isFirstEnterApp", "false");
        Log.i("isFirstEnterApp", "------------1----------" + pyrc_Config.isFirstEnterApp);
        //初始化微聊模块网址
        pyrc_Config.web_url_weiliao = "http://app.jobsite.example/manage/ChatList.asp?md=" + xttime;
        Log.i("getFilesDir", "----------1------------" + getFilesDir());
        Log.i("getFilesDir", "----------2------------" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/com.example.pyrc/buglog/");
        Log.i("getFilesDir", "----------3------------" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        //在应用私有目录下创建或打开目录fileDir
        File dir2 = this.getDir("fileDir", Context.MODE_PRIVATE);
        // getDir already creates the directory, so mkdirs only matters if it was removed in
        // between.
        if (dir2.exists() == false) {
            dir2.mkdirs();
        }
        try {
            // Overwrites the same fixed text on each launch; flush followed by getFD().sync()
            // forces the bytes to disk before close, and any failure is only logged.
            File f = new File(dir2, "hello_file.txt");//在目录fileDir下创建一个文件
            FileOutputStream out = new FileOutputStream(f);
            out.write("Hello world".getBytes());
            out.flush();
            out.getFD().sync();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog does not stop onCreate: the consent dialog or startgo still runs, and the
        // process ends only when the user taps the exit button.
        boolean isRoot = CheckRootPathSU();
        if (isRoot) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("警告");
            builder.setMessage("检测到您的手机被Root,禁止运行！");
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            builder.show();//如果root了，给予弹框提示
        }
        // Same non-blocking pattern as the root check; check() decides whether the exit dialog
        // appears.
        SignCheckUtil mm = new SignCheckUtil(this, "MD5");
        boolean check = mm.check();
        if (check) {
            Log.i("签名检测", "----------签名正确------------");
        } else {
            Log.i("签名检测", "----------签名错误------------");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("警告");
            builder.setMessage("检测到星河求职站APP签名错误,禁止运行！");
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            builder.show();//签名错误，给予弹框提示
        }
        // Compares with the literal "false"; any other stored value, including "true", goes
        // straight to startgo.
        if (pyrc_Config.isFirstEnterApp.equals("false")) {
            Log.i("isFirstEnterApp", "-----------2------------" + pyrc_Config.isFirstEnterApp);
            startDialog();

        } else {
            startgo();
        }
    }

    /**
     * 读取raw资源为字节数组
     *
     * @param id
     * @return
     */
    public byte[] getFromRaw(int id) {
        // The buffer is sized from available() and filled by a single read; any exception returns
        // null instead of throwing.
        byte[] data;
        try {
            InputStream is = getResources().openRawResource(id);
            int length = is.available();
            data = new byte[length];
            is.read(data);
            is.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    protected void startgo() {
        logothread = new Thread(LOGOrunnable);
        LogoImg = new File(pyrc_Config.FilePaths, "welcome_logo.jpg");
        pyrc_Config.web_url_center = "http://app.jobsite.example/unlogin.asp?md=" + xttime;
        task = new MyTask();
        // First tick after 1 s, then every 1 s; Timer.schedule throws IllegalStateException on a
        // cancelled Timer, which is why reStart builds a new one.
        timer.schedule(task, 1000, 1000);
        logothread.start();
        //---------连接网站恢复登录状态-------------//
        //查询用户名 如果值不存在则返回 "没有保存数据"
        pyrc_Config.user_name = mSharedPreferences.getString("user_name", "没有保存数据");
        final String saved_name = pyrc_Config.user_name; //登录线程失败时会清空 user_name，是否登录以保存的为准
        pyrc_Config.user_pass = mSharedPreferences.getString("user_pass", "没有保存数据");
        //查询用户类别
        pyrc_Config.user_leibie = mSharedPreferences.getString("user_leibie", "没有保存数据");
        pyrc_Config.user_id = mSharedPreferences.getString("user_id", "没有保存数据");
        // In-memory jar for this one client: each response replaces the whole cookie list for its
        // host, so cookies absent from the latest response are dropped, and an unknown host gets
        // an empty list.
        CookieJar cookieJar = new CookieJar() {
            private final Map<String, List<Cookie>> cookiesMap = new HashMap<String, List<Cookie>>();

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                String host = url.host();
                List<Cookie> cookies1 = cookiesMap.get(host);
                if (cookies1 != null) {
                    cookiesMap.remove(host);
                }
                cookiesMap.put(host, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = cookiesMap.get(url.host());
                return cookies == null ? new ArrayList<Cookie>() : cookies;
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {


                    // Only the connect timeout is set (5000 ms); read and write timeouts keep the
                    // OkHttp defaults.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(5000, TimeUnit.MILLISECONDS)//设置连接超时时间
                            .cookieJar(cookieJar) // 设置cookie
                            .build();
                    Log.d("OkHttpClient", "-------1-------" + pyrc_Config.user_name);
                    // FormBody.Builder.add needs non-null values, so every pyrc_Config field sent
                    // here must hold a string.
                    FormBody requestBody = new FormBody.Builder()
                            .add("user_name", pyrc_Config.user_name)
                            .add("user_pass", pyrc_Config.user_pass)
                            .add("user_leibie", pyrc_Config.user_leibie)
                            .add("mipush_regid", pyrc_Config.xiaomi_regid)
                            .add("sj_lb", "android")
                            .add("DateTime", "" + xttime)
                            .build();
                    Request request = new Request.Builder()
                            .url("http://app.jobsite.example/ajax/rc_app_userlogin.asp")
                            .post(requestBody)
                            .build();
                    // execute() blocks until the server answers, which is why this whole block
                    // runs on its own thread.
                    Response response = client.newCall(request).execute();
                    // string() reads and closes the body, so the body cannot be read again after
                    // this log line.
                    Log.d("OkHttpClient", "-------0-------" + response.body().string());
                    Headers headers = response.headers();
                    // Login success is judged only by whether the response carries Set-Cookie
                    // headers, not by status code or body.
                    List<Cookie> cookies = Cookie.parseAll(request.url(), headers);
                    if (!cookies.isEmpty()) {
                        ArrayList<String> cookieList = new ArrayList<>();
                        for (Cookie cookie : cookies) {
                            cookieList.add(cookie.name() + "=" + cookie.value());
                            Log.d("OkHttpClient", "cookieStr:" + "----1---- " + cookie.name() + "------" + cookie.value());
                        }
                        // Copies the name=value pairs into the WebView CookieManager so WebView
                        // requests to that domain carry the same session.
                        syncCookie(".jobsite.example", cookieList);
                        pyrc_Config.login_zhuangtai = 1;
                        pyrc_Config.user_temp_id = "";
                        Log.d("MiPushClient", "----1---- " + pyrc_Config.user_leibie + "------" + pyrc_Config.user_id);
                        // The push alias is the category followed by the id, e.g. "rc" and "42"
                        // give "rc42".
                        MiPushClient.setAlias(Welcome.this, pyrc_Config.user_leibie + pyrc_Config.user_id, null);
                    } else {
                        // -------未获取到cookie，清除保存的登录信息-------//
                        SharedPreferences.Editor editor = getSharedPreferences("loginSharedPreferences", MODE_PRIVATE).edit();
                        editor.putString("user_name", "没有保存数据");
                        editor.putString("user_pass", "没有保存数据");
                        editor.putString("user_leibie", "没有保存数据");
                        editor.putString("user_id", "没有保存数据");
                        editor.commit();
                        pyrc_Config.user_name = "";
                        pyrc_Config.user_pass = "";
                        pyrc_Config.user_leibie = "";
                        pyrc_Config.user_id = "";
                        // API 22 and above clear and flush through CookieManager alone; older
                        // versions wrap the removal in a CookieSyncManager sync.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            CookieManager.getInstance().removeAllCookies(null);
                            CookieManager.getInstance().flush();
                        } else {
                            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(Welcome.this);
                            cookieSyncManager.startSync();
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.removeAllCookie();
                            cookieManager.removeSessionCookie();
                            cookieSyncManager.stopSync();
                            cookieSyncManager.sync();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        //---------发送免登陆-------------//
        //检测微聊++++++++++++++++++
        String actionUrl_weiliao_num = "http://app.jobsite.example/ajax/weiliao_num_ajax.asp?loginType=" + pyrc_Config.user_leibie + "&loginID=" + pyrc_Config.user_id + "&DateTime=" + xttime;
        Log.d("actionUrl_weiliao_num", "-----------------: " + actionUrl_weiliao_num);

        OkHttpClient okHttpClient_weiliao_num = new OkHttpClient();
        Request request_weiliao_num = new Request.Builder()
                .url(actionUrl_weiliao_num)
                .post(new FormBody.Builder().add("loginname", pyrc_Config.user_name).add("loginpass", pyrc_Config.user_pass).build())
                .build();
        // Only the Call is created here; it is executed on the thread below because execute()
        // blocks.
        final Call call_weiliao_num = okHttpClient_weiliao_num.newCall(request_weiliao_num);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response_weiliao_num = call_weiliao_num.execute();
                    String result_num = response_weiliao_num.body().string();
                    Log.d("OkHttpClient", "run_weiliao_num: " + result_num);
                    if (result_num.equals("true")) {
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Refreshed so the temporary id and URLs below use this moment rather than onCreate's.
        xttime = System.currentTimeMillis();//获取系统时间
        Log.i("denglu_username", pyrc_Config.user_name + "----" + pyrc_Config.user_leibie + "------------" + pyrc_Config.xiaomi_regid + "------------" + pyrc_Config.isFirstEnterApp);
        // Example: no saved login and xttime 12345 give "Userid_12345", stored in preferences and
        // both static fields, with login state 0.
        if (saved_name.equals("没有保存数据")) { //若没登录
            SharedPreferences.Editor editor = getSharedPreferences("loginSharedPreferences", MODE_PRIVATE).edit();
            editor.putString("user_temp_id", "Userid_" + xttime);
            pyrc_Config.user_temp_id = user_temp_id = "Userid_" + xttime;
            pyrc_Config.login_zhuangtai = 0;
            editor.commit();
            pyrc_Config.web_url_center = "http://app.jobsite.example/unlogin.asp?md=" + xttime;
        } else {
            // Any category other than "rc" or "qy" keeps the unlogin center URL set at the top of
            // startgo and the chat URL set in onCreate.
            if (pyrc_Config.user_leibie.equals("rc")) { // 登陆了,判断个人
                pyrc_Config.web_url_center = "http://app.jobsite.example/manage/index.asp?md=" + xttime;
                pyrc_Config.web_url_weiliao = "http://app.jobsite.example/manage/ChatList.asp?md=" + xttime;
            }
            if (pyrc_Config.user_leibie.equals("qy")) { // 登陆了,判断企业
                pyrc_Config.web_url_center = "http://app.jobsite.example/company/index.asp?md=" + xttime;
                pyrc_Config.web_url_weiliao = "http://app.jobsite.example/company/ChatList.asp?md=" + xttime;
            }
        }
        Log.i("user_temp_id", user_temp_id + "");

        // The logo acts as a skip button only when recLen < 4, i.e. from the second tick (recLen
        // 3); cancelling the timer stops thandler from also calling Start.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("imageView", pyrc_Config.welcome_click + "");
                if (recLen < 4) {
                    Intent intent = new Intent(Welcome.this, Main.class);
                    //获得Bundle存储URL
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://app.jobsite.example/index.asp");
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    finish();
                    timer.cancel();
                }
            }
        });
        //检测通知权限是否获得
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
        if (!isOpened) {
            dialog();
        }
    }

    protected void dialog() {


        // Uses the AppCompat builder with an explicit light alert theme, unlike the platform
        // dialogs in onCreate.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("提示");
        builder.setMessage("请在“通知”中打开通知权限,否则您将收不到简历或面试通知！");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                // Branches by API level: 26+ uses the official package extra, 21–25 the
                // app_package/app_uid extras, exactly 19 the app details page, and other levels
                // from 15 (15–18 and 20) also the details page with NEW_TASK; e.g. API 20 takes
                // the last branch.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //API 26 及以上
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    //API 21——25
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);

                } else if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {

                    //API 19
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getPackageName()));

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

                    //API 15 及以上的其余版本，打开应用详情页
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);

                }
                startActivity(intent);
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

    public void Start() {
        // Runs on a new thread; the uid parameter is the temporary id set in startgo when no login
        // was saved, or empty after the login thread received cookies.
        new Thread() {

            @Override
            public void run() {
                Log.i("Start", "-------1-------" + pyrc_Config.welcome_click + "--------banbenhao----------" + pyrc_Config.getVerCode(Welcome.this));

                Intent intent = new Intent(Welcome.this, Main.class);
                //获得Bundle存储URL
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://app.jobsite.example/index.asp?uid=" + pyrc_Config.user_temp_id);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                // Cleared after launching Main; onStart sets it back to 1 while this screen is
                // visible.
                pyrc_Config.welcome_start = 0;
                finish();
            }

        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the welcome screen as started; Start resets it to 0 when handing off to Main.
        pyrc_Config.welcome_start = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    /**
     * Created with the instance; cancelled in onDestroy, by thandler at zero, and by the logo
     * click.
     */
    public Timer timer = new Timer();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops MyTask from posting ticks once the activity is gone.
        timer.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("welcome_netWorkState", "-------网络状态监听注销-------" + pyrc_Config.wangluozhuangtai);
    }

    /**
     * A cancelled Timer cannot be reused, so a new one is created; recLen is not reset, so the
     * countdown resumes from its current value.
     */
    public void reStart() {
        logothread = new Thread(LOGOrunnable);
        logothread.start();
        timer = new Timer();
        task = new MyTask();
        timer.schedule(task, 1000, 1000);
        // Runs right after scheduling, before any tick; e.g. called with recLen 0, the first tick
        // makes it -1, and thandler then cancels and calls Start.
        if (recLen < 0) {
            Log.i("recLen", ".........." + recLen);
            timer.cancel();
        }

    }

    /**
     * The no-arg Handler field is built during activity construction on the main thread, so it
     * handles messages there; arg1 100 marks a logo download attempt that did not throw.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.arg1 == 100) {
                Log.i("handler", "获取新的LOGO图片开始");
                pyrc_Config.welcome_click = 0;
            }
            return false;
        }
    });

    /**
     * Runs on the Timer's own thread, so it only decrements and posts; all view changes happen in
     * thandler.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            recLen--;
            Log.i("MyTask", ".........." + recLen);
            Message message = new Message();
            // what = 1 is the only value thandler acts on.
            message.what = 1;
            thandler.sendMessage(message);
        }
    }

    /**
     * Seconds left: ticks take it 5, 4, 3, 2, 1, 0, and the skip text and logo click work from 3
     * down.
     */
    private int recLen = 5;    //跳过倒计时提示5秒

    // 在Handler中获取消息，
    // 重写handleMessage()方法
    final Handler thandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Trace: at recLen 3, 2 and 1 the text shows "跳过：n秒"; at 0 the text is set, then
            // hidden, and Start runs.
            if (msg.what == 1) {
                if (recLen < 4) {
                    // Re-applied on each tick, so a download that finishes late still replaces the
                    // decrypted logo.
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }

                    listtxtView.setVisibility(View.VISIBLE);
                    listtxtView.setText("跳过：" + recLen + "秒");
                    // Cancelling both the timer and the task here means later ticks cannot call
                    // Start again.
                    if (recLen <= 0) {
                        timer.cancel();
                        task.cancel();
                        listtxtView.setVisibility(View.GONE);
                        Start();
                    }
                }
            }
        }

    };
    /**
     * Runs on logothread, started by startgo and reStart; its result reaches the UI only through
     * the bitmap field and handler.
     */
    Runnable LOGOrunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Log.i("LOGOrunnable", "建立检查封面线程");
                //定义消息对象
                Message m = handler.obtainMessage();
                try {
                    //建立连接
                    URL url = new URL(logo_url);
                    //获得连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");    //设置请求方式
                    conn.connect();
                    int result = conn.getResponseCode();
                    Log.i("LOGOrunnable", "result====" + result + "=========200");
                    // Only status 200 decodes a new bitmap; other codes keep the previous one.
                    if (result == 200) {
                        InputStream is = conn.getInputStream();
                        bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        Log.i("LOGOrunnable", "result=============");
                    }
                    // Set only if connecting and reading the status did not throw; otherwise the
                    // message goes out with arg1 0 and welcome_click is left unchanged.
                    m.arg1 = 100;
                    conn.disconnect();    //断开连接
                } catch (Exception e3) {
                }
                //发送消息
                handler.sendMessage(m);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    };

    private void startDialog() {
        // show() comes first, then the window content is replaced with the custom layout;
        // setCancelable(false) means back or outside taps do not close it, only the two buttons.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // Without a window the dialog stays shown with no buttons wired up.
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.dialog_initmate);
        window.setGravity(Gravity.CENTER);
        TextView tvContent = window.findViewById(R.id.tv_content);
        TextView tvCancel = window.findViewById(R.id.tv_cancel);
        TextView tvAgree = window.findViewById(R.id.tv_agree);

        // The span offsets below index into this exact text, so editing it shifts which characters
        // become links.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append("本政策仅适用于星河市蓝海数字信息科技发展公司开发的星河求职站APP产品或服务。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《星河求职站服务协议》与《星河求职站隐私政策》，以帮助您了解我们对您的个人信息的收集/保存/使用/对外提供/保护等情况以及您享有的相关权利。\n" +
                "1.您可以选择使用招聘信息浏览、人才信息浏览的基本功能模式。为向您提供安全保障功能，我们将仅收集部分无法识别您个人身份的设备参数，不会收集设备MAC地址、国际移动设备识别码（如：android ID/IMEI）及唯一设备标识符（如：IDFA/OAID）等可能识别您个人身份的设备信息。\n" +
                "2.为向您提供账号注册/登录功能，我们将收集您的手机号信息；为向您提供个性化内容推荐功能，我们将收集您的设备信息、日志信息；为向您提供信息发布、交流互动功能，我们可能会申请您的相机、相册、麦克风权限，以实现您的内容的发布与分享。\n" +
                "3.我们仅会根据您使用我们产品与服务的具体功能需要，收集必要的用户信息。您的系统权限（包括相机、相册、麦克风）仅在您的授权同意后，在您授权的范围内进行访问。\n" +
                "4.未经您的授权同意，我们不会和任何第三方共享您的个人信息。\n" +
                "星河求职站APP申请及使用权限如下：\n" +
                "1．权限名：存储权限\n" +
                "使用目的及场景：图片上传和下载（如头像图片上传/更换等）；保存图片；数据恢复、数据备份、反馈日志上传等功能时;\n" +
                "2．权限名：相机/摄像头权限\n" +
                "使用目的及场景：头像上传拍照、实名认证分享图片等功能时;\n" +
                "3．权限名：照片权限\n" +
                "使用目的及场景：上传照片/图片在保存图片到本地、上传/更新头像等;\n" +
                "4．权限名：位置权限\n" +
                "使用目的及场景：使用附近功能工作等；\n" +
                "5．权限名：通知权限\n" +
                "使用目的及场景：使用面试通知、求职简历消息提醒等；\n" +
                "我们可能收集的个人信息\n" +
                "在您使用我们的服务时，允许我们收集您自行向我们提供的或为向您提供服务所必要的信息包括：电话号码、学历、毕业学校、专业、期望工作地区、期望工作性质和现居住城市等。对于我们收集的用户信息，我们将用于为您提供人力资源服务，帮助个人寻找职业，帮助雇主寻找雇员、帮助个人投递简历、帮助雇主搜索简历等服务。 我们保证会依法对收集后的用户信息进行去标识化或匿名化处理，对于无法单独或者与其他信息结合识别自然人个人身份的信息，不属于法律意义上的个人信息。如果我们将非个人信息与其他信息结合识别到您的个人身份时，或者与您的个人信息结合使用时，我们会在结合使用期间，将此类信息作为您的个人信息按照本隐私政策对其进行处理和保护。\n" +
                "IP地址\n" +
                "星河求职站使用使用者IP地址是为了帮助识别服务器的问题，以便改进自身网站的管理，同时用于数据统计。\n" +
                "Cookie\n" +
                "星河求职站使用cookie来实现联机体验的个性化，cookie是由网页浏览器储存在你硬盘中的文本文件。Cookie不能用来运行程序或传送病毒，每位用户的cookie是唯一的，您可以接受或者拒绝使用cookie。大多数浏览器会自动接受cookie，但用户可以根据自己需要修改浏览器需要，如果选择拒绝cookie,用户可能无法完全体验所访问的星河求职站的服务或网站的互动功能。\n" +
                "信息的修改\n" +
                "求职者在网站发布的信息求职者本人可随意修改或者申请删除，除信息发布本人外任何人无权修改或删除他人信息，本网站有权根据其判断保留修改或删除任何不适信息的权利。\n" +
                "应用中集成了第三方SDK\n" +
                "以下列举了具体的授权合作伙伴，并提供了该第三方的隐私政策链接，我们建议您阅读该第三方的隐私政策： com.xiaomi.mipush(小米;小米推送)com.xiaomi.push(小米;小米推送) 用于向您推送职位信息，面试信息等有关招聘、应聘的相关信息。保障您可以及时接收到我们向您推送的消息。我们集成【小米推送SDK】由北京小米移动软件有限公司开发，需要收集使用您的设备标识(OAID、加密的Android ID)、推送消息内容、设备信息(设备厂商、型号、归属地、运营商名称等)、通知栏设置。可能调用权限：访问网络状态、获取设备信息、写入设备存储，为便于您更好地理解【小米推送SDK】个人信息收集使用规则，您点击查看小米推送SDK《隐私政策》。\n" +
                "应用中获取用户权限说明\n" +
                "录制音频：用于用户之间发送语音。\n" +
                "拍摄照片：用于用户上传头像和个人形象照片更好的展示自己。\n" +
                "读取存储卡上的照片、媒体内容和文件：用于用户上传头像和个人形象照片更好的展示自己。\n" +
                "如何联系我们\n" +
                "如果您对本隐私政策有任何疑问、意见或建议，通过以下方式与我们联系：\n" +
                "电子邮件：service@talent.example\n" +
                "电　　话：0000-0000000\n" +
                "传　　真：0000-0000000\n" +
                "我们设立了用户信息保护专职部门，您可以通过以下方式与相关人员联系：0000-0000001\n" +
                "一般情况下，我们将在十五天内回复。");

        //设置《隐私政策》点击事件
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(Welcome.this, MainShow.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://app.jobsite.example/About/PrivacyStatement.asp");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Links use the app's color resource with no underline.
                ds.setColor(getResources().getColor(R.color.gaoqing));
                ds.setUnderlineText(false);
            }
        };
        //设置《服务协议》点击事件
        ClickableSpan clickableSpanAgreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(Welcome.this, MainShow.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://app.jobsite.example/ABOUT/ServiceAgreement.asp");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.gaoqing));
                ds.setUnderlineText(false);
            }
        };
        //设置小米推送隐私政策点击事件
        ClickableSpan clickableSpanXiaomi = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(Welcome.this, MainShow.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://dev.mi.com/distribute/doc/details?pId=1534");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.gaoqing));
                ds.setUnderlineText(false);
            }
        };
        // Offsets are UTF-16 character positions, end exclusive: the agreement link spans 71 to 82
        // (11 characters), privacy 83 to 94 (11), and the push SDK policy 1733 to 1739 (6).
        spannable.setSpan(clickableSpanPrivacy, 83, 94, 0);
        spannable.setSpan(clickableSpanAgreement, 71, 82, 0);
        spannable.setSpan(clickableSpanXiaomi, 1733, 1739, 0);
        // LinkMovementMethod is required for the ClickableSpans to receive taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannable, TextView.BufferType.SPANNABLE);


        // 取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining leaves the flag unsaved, so the next launch shows this dialog again.
                dialog.cancel();
                Welcome.this.finish();
            }
        });
        // 同意
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // commit() writes synchronously, so the flag is stored before startgo starts its
                // threads.
                SharedPreferences.Editor editor = getSharedPreferences("loginSharedPreferences", MODE_PRIVATE).edit();
                editor.putString("isFirstEnterApp", "true");//已经进入过app
                editor.commit();
                // startgo begins the countdown and login while the dialog is still up; the dialog
                // closes right after.
                startgo();
                dialog.cancel();
            }
        });
    }

    private void syncCookie(String domain, ArrayList<String> cookieList) {
        // createInstance must precede CookieSyncManager.getInstance on older versions, which the
        // pre-21 branch below relies on.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // A null or empty list skips straight to the attribute writes.
        if (cookieList != null && cookieList.size() > 0) {
            for (String cookie : cookieList) {
                cookieManager.setCookie(domain, cookie);
            }
        }
        // Domain, Path and HttpOnly are each passed as a separate setCookie string, not appended
        // to the name=value pairs.
        cookieManager.setCookie(domain, "Domain=" + domain);
        cookieManager.setCookie(domain, "Path=/");
        cookieManager.setCookie(domain, "HttpOnly");

        // API 21 and above persist through flush(); older versions use the CookieSyncManager
        // created above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
        Log.i("cookieList", "----------" + cookieManager.getCookie(domain));
    }

    /**
     * Returns true as soon as any listed directory holds an su file, e.g. /system/xbin/su gives
     * true at the second entry; an exception stops the loop and the method returns false.
     */
    public static boolean CheckRootPathSU() {
        String[] cmds = new String[]{"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        for (String cmd : cmds) {
            try {
                File file = new File(cmd + "su");
                if (file.exists()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return false;
    }
}
