// Stand-in for MPAndroidChart's MPPointF (com.github.mikephil.charting.utils), holding only what the project calls.
package com.github.mikephil.charting.utils;

/**
 * A pooled float point.
 */
public class MPPointF extends ObjectPool.Poolable {

    private static final ObjectPool<MPPointF> pool;

    public float x;
    public float y;

    static {
        pool = ObjectPool.create(32, new MPPointF(0, 0));
        pool.setReplenishPercentage(0.5f);
    }

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        MPPointF result = pool.get();
        result.x = x;
        result.y = y;
        return result;
    }

    public static MPPointF getInstance() {
        return pool.get();
    }

    public static MPPointF getInstance(MPPointF copy) {
        return getInstance(copy.x, copy.y);
    }

    public static void recycleInstance(MPPointF instance) {
        pool.recycle(instance);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    protected ObjectPool.Poolable instantiate() {
        return new MPPointF(0, 0);
    }
}
