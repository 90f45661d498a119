package com.example.pyrc;

import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void welcome() throws Exception {
        ShadowLog.stream = System.out;
        Welcome w = Robolectric.buildActivity(Welcome.class).setup().get();
        System.out.println("dialog: " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        Intent i = new Intent(w, Main.class);
        android.os.Bundle b = new android.os.Bundle(); b.putString("url", "http://app.jobsite.example/index.asp?uid=x"); i.putExtra("bundle", b);
        Main m = Robolectric.buildActivity(Main.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("main url " + shadowOf(mainFragment.mWebView).getLastLoadedUrl());
    }
}
