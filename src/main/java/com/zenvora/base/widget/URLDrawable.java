/*
 * Drawable that paints an optional public bitmap at its top-left corner over what BitmapDrawable
 * itself draws. It also has a helper that rescales any bitmap to exact pixel dimensions.
 */
package com.zenvora.base.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

public class URLDrawable extends BitmapDrawable {
    public Bitmap bitmap;

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The bitmap is drawn at (0, 0) with this drawable's own paint, after the superclass has
        // drawn. While the field is null, only the superclass output appears.
        if (bitmap != null)
            canvas.drawBitmap(bitmap, 0, 0, getPaint());
    }

    /**
     * 按新的宽高缩放图片
     */
    public Bitmap changeBitmapSize(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The float cast avoids integer division, so 50 / 100 gives 0.5, not 0. Each axis is
        // scaled on its own: with scales 0.5 and 1.0, a 100x80 bitmap becomes 50x80, and the
        // aspect ratio is not kept.
        float scaleWidht = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap bit = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);//bitmap是原图
        int bWidth = bit.getWidth();
        int bHeight = bit.getHeight();
        return bit;
    }
}
