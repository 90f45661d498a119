/*
 * Covers the jobs that call the site over HTTP, each served by the harness's site object, which
 * holds accounts, releases, uploaded files and reported positions. These jobs are saved-login
 * restore, login in Main and MainShow, the unread badge, update download and install, crash log
 * upload, photo upload, image saving and position reporting. Each test seeds site and the saved
 * preferences, starts an activity, service or call, and uses waitFor to poll until background work
 * shows up. The evidence is pyrc_Config's static fields, site's records, started intents, toasts
 * or files on disk.
 */
package com.example.pyrc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs that talk to the site, through its stand-in. */
public class SiteJobsTest extends AppHarness {

    @Test
    public void welcomeRestoresASavedLogin() throws Exception {
        site.addAccount("zhang", "pw", "rc", "7");
        saveLogin("zhang", "pw", "rc", "7");
        launch();
        waitFor("the login", () -> pyrc_Config.login_zhuangtai == 1);
        // The push alias is the account's kind followed by its id: "rc" and "7" give "rc7".
        assertTrue(MiPushClient.getAllAlias(RuntimeEnvironment.getApplication()).contains("rc7"));
        assertTrue(CookieManager.getInstance().getCookie(".jobsite.example").contains("ASPSESSIONID="));
        assertTrue(pyrc_Config.web_url_center.startsWith("http://app.jobsite.example/manage/index.asp"));
        assertTrue(pyrc_Config.web_url_weiliao.startsWith("http://app.jobsite.example/manage/ChatList.asp"));
    }

    @Test
    public void aRefusedLoginClearsTheSavedOne() throws Exception {
        site.addAccount("zhang", "pw", "rc", "7");
        // The saved password ("old") does not match the account's, so the site refuses the login.
        saveLogin("zhang", "old", "rc", "7");
        launch();
        // A refused login overwrites the saved user_name with a marker string and leaves
        // login_zhuangtai at 0 with an empty user_name.
        waitFor("the saved login cleared", () -> prefs().getString("user_name", "").equals("没有保存数据"));
        assertEquals(0, pyrc_Config.login_zhuangtai);
        assertEquals("", pyrc_Config.user_name);
    }

    @Test
    public void mainAndMainShowLogInAgainAndShowTheCompanysTabs() throws Exception {
        site.addAccount("corp", "p&w 9", "qy", "9"); // sent as a form, the password keeps its & and space
        saveLogin("corp", "p&w 9", "qy", "9");
        Main main = startMain();
        // A "qy" account gets the company tabs: the talent tab is shown, the job-search tab is
        // gone and the centre is under company/.
        assertEquals(View.VISIBLE, main.go_pinrencai_ico.getVisibility());
        assertEquals(View.GONE, main.go_zhaogongzuo_ico.getVisibility());
        assertTrue(pyrc_Config.web_url_center.startsWith("http://app.jobsite.example/company/index.asp"));
        waitFor("Main's login", () -> pyrc_Config.login_zhuangtai == 1);
        assertTrue(pyrc_Config.sessionId.startsWith("ASPSESSIONID="));
        assertTrue(MiPushClient.getAllAlias(main).contains("qy9"));

        // Clearing the login state makes MainShow log in by itself.
        pyrc_Config.login_zhuangtai = 0;
        pyrc_Config.sessionId = "";
        startShow("http://app.jobsite.example/company/rcshow.asp?uid=3");
        waitFor("MainShow's login", () -> pyrc_Config.login_zhuangtai == 1);
        assertTrue(pyrc_Config.sessionId.startsWith("ASPSESSIONID="));
    }

    @Test
    public void mainShowsTheUnreadChatCountOfALoggedInUser() throws Exception {
        site.addAccount("zhang", "p&w 7", "rc", "7").unread = 3;
        saveLogin("zhang", "p&w 7", "rc", "7");
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, page(Main.class, "http://app.jobsite.example/index.asp")).setup();
        waitFor("the login", () -> pyrc_Config.login_zhuangtai == 1);
        // The test relies on a pause and resume after the login to fetch the unread count of 3.
        controller.pause().resume();
        waitFor("the badge", () -> Main.xiaoxi.messageNum == 3);

        pyrc_Config.login_zhuangtai = 0;
        // Once logged out, a resume sets the badge to 0 without any wait.
        controller.pause().resume();
        assertEquals(0, Main.xiaoxi.messageNum);
    }

    @Test
    public void aNewerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
        byte[] apk = "the new release".getBytes("UTF-8");
        // Version 35 is newer than the app's 34, the versionCode the crash log records, so the
        // update dialog appears.
        site.addRelease(35, "pyrc35.apk", apk);
        Main main = startMain();
        waitFor("the update dialog", () -> updateDialog(main) != null);
        updateDialog(main).findViewById(R.id.btn_comfirm).performClick();

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdataService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records a started service, so the service is built and its command run
        // here.
        Robolectric.buildService(UpdataService.class, service).create().startCommand(0, 1);
        waitFor("the installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer is opened on the downloaded file, whose bytes must equal the release's.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void aDetailPageStartsTheDownloadOfANewerRelease() throws Exception {
        site.addRelease(35, "pyrc35.apk", new byte[1]);
        startShow("http://app.jobsite.example/news.asp?id=5");
        // From a detail page, the download service is started without any confirm click in the
        // test.
        waitFor("the download", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals(UpdataService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        site.addRelease(34, "pyrc34.apk", new byte[1]);
        Main main = startMain();
        // Gives the version check 7.5 s; an equal version must raise no dialog.
        run(7500);
        assertEquals(null, updateDialog(main));
    }

    /**
     * Returns the first shown dialog that has btn_comfirm and belongs to owner, or null.
     */
    private static Dialog updateDialog(Activity owner) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // Dialogs may wrap the activity in other contexts, so the chain of base contexts is
            // unwrapped until owner is reached or a context is not a wrapper.
            while (context instanceof ContextWrapper && context != owner) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == owner && dialog.findViewById(R.id.btn_comfirm) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aCrashLogIsUploadedOnTheNextStartAndDeletedOnceTheSiteHoldsIt() throws Exception {
        // The app's default handler writes a crash_ log file into Main.FOLODER.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File[] logs = new File(Main.FOLODER).listFiles((dir, file) -> file.startsWith("crash_"));
        // The last name in sorted order is taken as the log that this crash wrote.
        Arrays.sort(logs);
        File crash = logs[logs.length - 1];
        String name = crash.getName().replace(".txt", "");

        startMain();
        // The log is stored on the site as /buglog/<log name>_34.txt, the version code appended.
        String stored = "/buglog/" + name + "_34.txt";
        waitFor("the upload", () -> site.files.containsKey(stored));
        String log = new String(site.files.get(stored), "UTF-8");
        assertTrue(log.contains("versionCode:34") && log.contains("IllegalStateException: boom"));
        // The first start uploads the log but keeps the file; only a later start, after the site
        // holds it, deletes it.
        assertTrue(crash.exists());

        startMain();
        waitFor("the log deleted", () -> !crash.exists());
    }

    @Test
    public void aPhotoIsUploadedAndItsUrlHandedToThePage() throws Exception {
        MainShow show = startShow("http://app.jobsite.example/chat/jubao.asp?nameid=1&tnameid=2");
        ((MainShow.JsObject) shadowOf(show.mWebView).getJavascriptInterface("login_jstojava")).callOnJs2("jubao");
        waitFor("Photograph", () -> shadowOf(show).peekNextStartedActivity() != null);
        Photograph photograph = Robolectric.buildActivity(Photograph.class, shadowOf(show).getNextStartedActivity()).setup().get();

        File picked = new File(photograph.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), png());
        Intent chooser = shadowOf(photograph).getNextStartedActivityForResult().intent;
        // The chooser's result points at the written PNG, which Photograph uploads.
        shadowOf(photograph).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor("the page told", () -> shadowOf(show.mWebView).getLastLoadedUrl().startsWith("javascript: imgload"));
        String path = pyrc_Config.pic_lujing;
        assertArrayEquals(png(), site.files.get(path));
        // The site path in pic_lujing starts with '/', so substring(1) drops it before it is
        // joined to SITE; the page receives both forms.
        assertEquals("javascript: imgload ('" + path + "','" + SITE + path.substring(1) + "')", shadowOf(show.mWebView).getLastLoadedUrl());
        assertTrue(photograph.isFinishing());
    }

    @Test
    public void cancellingThePhotoClosesPhotograph() {
        Photograph photograph = Robolectric.buildActivity(Photograph.class).setup().get();
        Intent chooser = shadowOf(photograph).getNextStartedActivityForResult().intent;
        // A cancelled chooser closes Photograph with nothing uploaded.
        shadowOf(photograph).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(photograph.isFinishing());
    }

    @Test
    public void aLongPressedImageIsSavedAndAFailedDownloadSaysSo() throws Exception {
        site.files.put("/upimg/photo.png", png());
        MainShow show = startShow("http://app.jobsite.example/job_show.asp?id=1");
        File album = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "相册名称");
        // The Pictures folder is created so that the save has a folder to write into.
        album.getParentFile().mkdirs();

        longPressImage(show, "http://app.jobsite.example/upimg/photo.png");
        waitFor("the toast", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saved into the album folder under the image's file name; a failed download writes no
        // file and shows a failure toast.
        assertTrue(new File(album, "photo.png").length() > 0);

        longPressImage(show, "http://app.jobsite.example/upimg/missing.png");
        waitFor("the toast", () -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(album, "missing.png").exists());
    }

    private static void longPressImage(MainShow show, String url) {
        // An IMAGE_TYPE hit makes the long press offer to save; the positive button of the latest
        // AlertDialog confirms it.
        shadowOf(show.mWebView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        shadowOf(show.mWebView).getOnLongClickListener().onLongClick(show.mWebView);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void thePagesImageIsSavedToTheGallery() throws Exception {
        site.files.put("/upimg/photo.png", png());
        MainShow show = startShow("http://app.jobsite.example/job_show.asp?id=1");
        ((MainShow.JsObject) shadowOf(show.mWebView).getJavascriptInterface("login_jstojava")).jsInvokeJava("http://app.jobsite.example/upimg/photo.png");
        idle();
        android.app.AlertDialog items = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the list the bridge opened saves the image.
        shadowOf(items).clickOnItem(0);
        // Checked right after the click: there is no toast yet, because the download runs off the
        // main thread.
        assertNull(ShadowToast.getTextOfLatestToast()); // the main thread does not wait for the download
        waitFor("the saved image", () -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File gallery = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "jobsite");
        // The image lands as the only file in Pictures/jobsite.
        assertEquals(1, gallery.list().length);
    }

    @Test
    public void thePositionIsReportedToTheSite() {
        site.addAccount("zhang", "pw", "rc", "7");
        pyrc_Config.user_name = "zhang";
        pyrc_Config.user_pass = "pw";
        pyrc_Config.jingdu = "120.15";
        pyrc_Config.weidu = "30.28";
        // No waitFor follows, so the report has reached the site by the time loginByGet returns.
        MainShow.loginByGet();
        // Recorded as the user name, jingdu and weidu, in that order and separated by spaces.
        assertEquals(Arrays.asList("zhang 120.15 30.28"), site.positions);
    }
}
