/*
 * An ImageView that, while the count is positive, draws a red circle holding the count in its
 * top-right corner. setMessageNum only stores the count and calls postInvalidate.
 */
package com.example.pyrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带未读消息数角标的图标
 */
public class ImageViewBound extends ImageView {
    /**
     * Volatile, so onDraw on the UI thread sees a count written from another thread.
     */
    volatile int messageNum;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageViewBound(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    //设置未读数，0 时隐藏角标；可在任意线程调用
    public void setMessageNum(int num) {
        messageNum = num;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (messageNum <= 0) {
            return;
        }
        // Example: a view 100 px high and 80 px wide gives radius 20, centre (60, 20), text size
        // 24 and baseline 28.
        float radius = getHeight() / 5f;
        float x = getWidth() - radius, y = radius;
        paint.setColor(Color.RED);
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius * 1.2f);
        canvas.drawText(String.valueOf(messageNum), x, y + radius * 0.4f, paint);
    }
}
