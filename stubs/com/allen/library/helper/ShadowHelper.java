// Stand-in for SuperTextView (com.allen.library, not served): a shadow painted around a view.
package com.allen.library.helper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.allen.library.data.AttributeSetData;

public class ShadowHelper {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private AttributeSetData data = new AttributeSetData();

    public void init(View view, AttributeSetData data) {
        this.data = data;
        paint.setColor(data.shadowColor);
        view.setWillNotDraw(false);
    }

    public void onSizeChanged(int w, int h) {
        bounds.set(0, 0, w, h);
    }

    /**
     * Unlike a real shadow, this stub always fills the bounds with an unblurred rounded rect in
     * shadowColor, even when showShadow is false, and never uses shadowRadius.
     */
    public void drawBefore(Canvas canvas) {
        canvas.drawRoundRect(bounds, data.cornersRadius, data.cornersRadius, paint);
    }

    public void drawOver(Canvas canvas) {
    }
}
