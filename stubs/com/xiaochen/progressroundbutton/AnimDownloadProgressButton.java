// Stand-in for AnimDownloadProgressButton (not served): a rounded button that fills with its progress.
package com.xiaochen.progressroundbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/** state is kept for the caller (0 normal, 1 in progress); progress runs from 0 to maxProgress. */
public class AnimDownloadProgressButton extends TextView {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state;
    private int progress;
    private int maxProgress = 100;

    public AnimDownloadProgressButton(Context context) {
        this(context, null);
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colours are fixed here, and the attributes are passed on only to TextView. The
        // library reads the button's own colours and radius from its XML attributes instead.
        backgroundPaint.setColor(0x1F000000);
        progressPaint.setColor(0x66000000);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (maxProgress > 0 && progress > 0) {
            canvas.save();
            canvas.clipRect(0, 0, getWidth() * (float) progress / maxProgress, getHeight());
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
            canvas.restore();
        }
        super.onDraw(canvas);
    }
}
