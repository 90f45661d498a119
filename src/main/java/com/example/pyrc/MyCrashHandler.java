/*
 * An uncaught-exception handler that writes the version code, the time and the stack trace as
 * UTF-8 into a crash_<time>.txt file under Main.FOLODER. It then passes the same exception on to
 * the previous default handler, if there is one.
 */
package com.example.pyrc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 未捕获异常处理：把崩溃日志写入 Main.FOLODER，下次启动时由 Main 上传
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Read when this object is built, so it is whatever handler was installed before; the order of
     * building and installing decides what gets chained.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // The pattern uses only underscores and digits, so the stamp can go straight into the
            // file name.
            String time = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
            StringWriter log = new StringWriter();
            PrintWriter writer = new PrintWriter(log);
            writer.println("versionCode:" + pyrc_Config.getVerCode(App.getAppContext()));
            writer.println("time:" + time);
            ex.printStackTrace(writer);
            writer.flush();
            File dir = new File(Main.FOLODER);
            // The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
            // throws and the catch below handles it.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, "crash_" + time + ".txt"));
            out.write(log.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when writing the log failed, so the earlier handler still sees every crash.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
