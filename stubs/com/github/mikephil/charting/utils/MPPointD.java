// Stand-in for MPAndroidChart's MPPointD (com.github.mikephil.charting.utils), holding only what the project calls.
package com.github.mikephil.charting.utils;

/**
 * A pooled double point, used for value positions.
 */
public class MPPointD extends ObjectPool.Poolable {

    private static final ObjectPool<MPPointD> pool;

    public double x;
    public double y;

    static {
        pool = ObjectPool.create(64, new MPPointD(0, 0));
        pool.setReplenishPercentage(0.5f);
    }

    private MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointD getInstance(double x, double y) {
        MPPointD result = pool.get();
        result.x = x;
        result.y = y;
        return result;
    }

    public static void recycleInstance(MPPointD instance) {
        pool.recycle(instance);
    }

    @Override
    protected ObjectPool.Poolable instantiate() {
        return new MPPointD(0, 0);
    }

    @Override
    public String toString() {
        return "MPPointD, x: " + x + ", y: " + y;
    }
}
