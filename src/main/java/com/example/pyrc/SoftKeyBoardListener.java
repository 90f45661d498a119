/*
 * Reports the keyboard opening and closing by watching window insets on the activity's decor view.
 * The listener fires only when that state flips. The state lives in the anonymous insets listener,
 * so each setListener call tracks its own and starts as hidden. Installing replaces any earlier
 * insets listener on that decor view.
 */
package com.example.pyrc;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * 监听软键盘的打开与关闭
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            private boolean shown;

            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                //键盘的高度：系统窗口底部被键盘占去的部分
                int height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? insets.getInsets(WindowInsets.Type.ime()).bottom
                        : insets.getSystemWindowInsetBottom();
                // Example: a 2000 px tall view gives a 500 px threshold, so an 800 px inset counts
                // as shown and a 100 px inset as hidden.
                boolean show = height > view.getHeight() / 4;
                if (show != shown) {
                    shown = show;
                    if (show) {
                        listener.keyBoardShow(height);
                    } else {
                        listener.keyBoardHide(height);
                    }
                }
                // Hands the insets on to the view's own handling, so default layout behaviour is
                // kept.
                return view.onApplyWindowInsets(insets);
            }
        });
    }
}
