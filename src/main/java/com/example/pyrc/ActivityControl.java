/*
 * Keeps opened activities in one static list that every instance shares. Index 0 is treated as the
 * main page, and closeAll finishes each entry above it, walking down from the end.
 */
package com.example.pyrc;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的页面栈，第一个为主页面
 */
public class ActivityControl {
    public static List<Activity> mList = new ArrayList<Activity>();

    public void add(Activity activity, String url) {
        mList.add(activity);
    }

    //关闭并移除指定页面
    public void close(Activity activity) {
        activity.finish();
        mList.remove(activity);
    }

    //关闭第一个页面之上的所有页面
    public void closeAll() {
        for (int i = mList.size() - 1; i > 0; i--) {
            close(mList.get(i));
        }
    }
}
