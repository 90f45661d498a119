/*
 * Process-wide state that many classes read and write through public static fields, without
 * locking. Strings start as empty and ints as 0. The methods read the installed package's version
 * through the PackageManager, falling back to -1 or an empty name when the lookup fails.
 * zhanghao_form builds a URL-encoded login body from the current user_name and user_pass.
 */
package com.example.pyrc;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 全局共享的状态与配置
 */
public class pyrc_Config {
    public static String FilePaths = "";
    public static String FOLODER = "";
    public static String web_url_center = "";
    public static String web_url_weiliao = "";
    public static String MainUrl = "";
    public static String DangqianUrl = "";
    public static String DangqianshowUrl = "";
    public static String openstarturl = "";
    public static String sessionId = "";
    public static String isFirstEnterApp = "";
    public static String user_name = "";
    public static String user_pass = "";
    public static String user_leibie = "";
    public static String user_id = "";
    public static String user_temp_id = "";
    public static String user_cookie = "";
    public static String xiaomi_regid = "";
    public static String pyrcappid = "";
    public static String activity_String = "";
    public static String UPDATE_APKNAME = "";
    public static String pic_lujing = "";
    public static String pic_fenlei = "";
    public static String jingdu = "";
    public static String weidu = "";

    public static int login_zhuangtai;
    public static int welcome_click;
    public static int welcome_start;
    public static int wangluozhuangtai;
    public static int openactivity;
    public static int weiliao_num;
    public static int caidan;
    public static int open_first;
    public static int rlStatusHeight;
    public static int onKeyDown_lb;
    public static int xialashuaxin_on;
    public static int exitnum;
    public static int dingwei_start;

    //防重复点击：同一地址两次打开的最小间隔(毫秒)
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    public static long lastClickTime;

    //当前显示的fragment，未显示任何页面时为占位的空fragment
    public static Fragment currentFragment = new Fragment();
    /**
     * The list inside ActivityControl is static, so replacing this instance does not clear the
     * pages it tracks.
     */
    public static ActivityControl activity_control = new ActivityControl();

    //已安装的版本号
    public static int getVerCode(Context context) {
        PackageInfo info = packageInfo(context);
        // -1 marks a failed lookup, so it can never be mistaken for a real version code.
        return info == null ? -1 : info.versionCode;
    }

    //已安装的版本名
    public static String getVerhao(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    //账号密码作为表单放在请求体中，不出现在网址里
    public static byte[] zhanghao_form(String nameKey, String passKey) throws UnsupportedEncodingException {
        // Only the values are encoded, not the keys. Example: keys u and p with name "a b&c" and
        // password x give u=a+b%26c&p=x. user_name and user_pass must be set before this call.
        return (nameKey + "=" + URLEncoder.encode(user_name, "UTF-8") + "&" + passKey + "=" + URLEncoder.encode(user_pass, "UTF-8")).getBytes("UTF-8");
    }

    /**
     * A package lookup failure becomes null, and each caller maps that to its own default.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
