/*
 * Application subclass that does its setup once at startup. It caches the application context in a
 * static field, installs MyCrashHandler as the default uncaught-exception handler and points
 * pyrc_Config.FOLODER at the external images directory. It also hooks activity lifecycle events
 * into the CoverageChecker singleton. Activities passed to addActivity are kept in a static list
 * so that clearActivity can finish them all together.
 */
package com.example.pyrc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    private static Context c;
    /**
     * Activities stay referenced here until clearActivity finishes each one and empties the list.
     */
    private static List<Activity> lists = new ArrayList<Activity>();

    public static void addActivity(Activity atv) {
        lists.add(atv);
    }

    /**
     * Finishes every activity registered so far, then clears the list so a later call does not
     * finish them again.
     */
    public static void clearActivity() {
        if (lists != null) {
            for (Activity atv : lists) {
                atv.finish();
            }
            lists.clear();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();

        c = getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(new MyCrashHandler());

        // getAppContext reads the field assigned just above, so this line must stay after that
        // assignment.
        pyrc_Config.FOLODER = getAppContext().getExternalFilesDir("images").getAbsolutePath();

        // A pause of a watched activity schedules the background hint, and a create or resume of
        // any activity cancels it. Moving from one activity to the next within the delay therefore
        // shows nothing.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                CoverageChecker.getInstance(activity).removeNotify();
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                CoverageChecker.getInstance(activity).removeNotify();
            }

            @Override
            public void onActivityPaused(Activity activity) {

                CoverageChecker.getInstance(activity).delayNotify(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });


    }

    public static Context getAppContext() {
        return App.c;
    }


}
