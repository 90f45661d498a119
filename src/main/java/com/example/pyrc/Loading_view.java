/*
 * A dialog whose layout holds a progress TextView. dushu rewrites that TextView as the progress
 * with a percent sign, starting from 0 once the dialog is created.
 */
package com.example.pyrc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 页面加载中的提示框，显示加载进度
 */
public class Loading_view extends Dialog {
    private TextView progressText;

    public Loading_view(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_view);
        progressText = findViewById(R.id.progress_text);
        dushu("0");
    }

    //显示加载进度
    public void dushu(String progress) {
        // Before onCreate has run, the view is still null, so the call does nothing and the next
        // call shows the value.
        if (progressText != null) {
            progressText.setText("加载中 " + progress + "%");
        }
    }
}
