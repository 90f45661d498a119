/*
 * A started service that downloads UPDATE_URL plus pyrc_Config.UPDATE_APKNAME into the app's
 * external Downloads folder. While downloading it runs in the foreground with a progress
 * notification. The download runs on a worker thread, raises the notification's percentage as
 * bytes arrive, then opens the package installer on the file. Failure turns the notification into
 * a failure notice, and the service stops itself after either outcome. The APK name must be set
 * before the service starts.
 */
package com.example.pyrc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（通知栏显示进度），完成后打开安装界面
 */
public class UpdataService extends Service {
    private static final String UPDATE_URL = "http://m.jobsite.example/app/";
    private static final String CHANNEL_ID = "update";
    private static final int NOTIFY_ID = 1;
    private NotificationManager notificationManager;
    private Notification.Builder builder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android O a notification needs a channel, so one is created and the builder is
        // bound to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.mipmap.logo).setContentTitle("正在下载新版本").setProgress(100, 0, false);
        // The foreground notification is posted before the thread starts, so the download is not
        // left running in a background-only service.
        startForeground(NOTIFY_ID, builder.build());
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(pyrc_Config.UPDATE_APKNAME);
            }
        }).start();
        // If the system kills the service, it is not restarted, and the download is not resumed.
        return START_NOT_STICKY;
    }

    private void download(String apkName) {
        File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(UPDATE_URL + apkName).openConnection();
            // The length is -1 when the server sends none; the percentage then stays 0 until the
            // download finishes.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int done = 0, shown = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                // Example: with a total of 2,000,000 bytes and 500,000 done, the percentage is 25.
                int percent = total > 0 ? done * 100 / total : 0;
                // Only a rise in whole percent reposts the notification, so there are at most
                // about 100 updates however small the reads are.
                if (percent > shown) {
                    shown = percent;
                    builder.setProgress(100, percent, false).setContentText(percent + "%");
                    notificationManager.notify(NOTIFY_ID, builder.build());
                }
            }
            out.close();
            in.close();
            conn.disconnect();
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            // Needed because a service has no activity task to start the installer in.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
            // A progress of (0, 0) removes the bar, leaving only the failure title.
            builder.setProgress(0, 0, false).setContentTitle("新版本下载失败");
            notificationManager.notify(NOTIFY_ID, builder.build());
        }
        stopSelf();
    }
}
