/*
 * Shows a short toast when a watched activity pauses and no activity is created or resumed soon
 * after, as when the app goes to the background. delayNotify sets a flag and posts a runnable on
 * the main looper with a 500 ms delay. removeNotify clears the flag and cancels the runnable. When
 * the runnable fires, it shows the toast only if the flag is still set.
 */
package com.example.pyrc;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class CoverageChecker {

    private static final String TAG = "CoverageChecker";

    private Context mContext;

    private static CoverageChecker INSTANCE;
    private Handler handler;

    private Runnable r;

    private boolean isQuit = false;

    /**
     * Keeps the application context instead of the activity, so the singleton holds no reference
     * to a paused activity.
     */
    private CoverageChecker(Context context) {
        this.mContext = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        r = new Runnable() {
            @Override
            public void run() {
                // Rechecks the flag because removeNotify may have cleared it after the runnable
                // was posted.
                if (CoverageChecker.this.isQuit()) {
                    CoverageChecker.this.showCoveredHint();
                }
            }
        };
    }

    /**
     * Lazily creates the single instance with double-checked locking. Later calls use their
     * context argument only if mContext has become null.
     */
    public static CoverageChecker getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (CoverageChecker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CoverageChecker(context);
                }
            }
        }
        if (INSTANCE.mContext == null) {
            INSTANCE.mContext = context.getApplicationContext();
        }
        return INSTANCE;
    }

    public boolean isQuit() {
        return isQuit;
    }

    public void setQuit(boolean quit) {
        this.isQuit = quit;
    }

    // Shows the hint shortly after a watched activity pauses, unless another activity resumes first
    public synchronized void delayNotify(Activity activity) {
       if(!isNeedNotify(activity)){
           return;
       }

        setQuit(true);
        handler.removeCallbacks(r);
        // Removing before posting means repeated pauses restart the 500 ms delay instead of
        // queuing several toasts.
        handler.postDelayed(r, 500);
    }

    public synchronized void removeNotify() {
        if (isQuit()) {
            setQuit(false);
            handler.removeCallbacks(r);
        }
    }
    /**
     * Matches by substring of the fully qualified class name, so any activity whose name contains
     * Welcome or Main qualifies. A name containing MainShow is already caught by the Main check.
     */
    public synchronized boolean isNeedNotify(Activity activity) {

        if (activity == null) {
            return false;
        }
        String actName = activity.getClass().getName();
        if(TextUtils.isEmpty(actName)){
            return false;
        }
        if (actName.contains("Welcome"))  return true;
        else if (actName.contains("Main"))
            return true;

        else if (actName.contains("MainShow"))   return true;

        return false;
    }

    public void showCoveredHint() {
        if (mContext == null) {
            return;
        }
        Toast.makeText(mContext, "示例应用已切换到后台。", Toast.LENGTH_SHORT).show();
    }
}
