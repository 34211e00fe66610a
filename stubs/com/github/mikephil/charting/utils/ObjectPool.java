// Stand-in for MPAndroidChart's ObjectPool (com.github.mikephil.charting.utils), holding only what the project calls.
package com.github.mikephil.charting.utils;

import java.util.List;

/**
 * A fixed-size pool of reusable objects. Each pool gets an id, and an object remembers which pool
 * holds it so it is never recycled twice.
 */
public class ObjectPool<T extends ObjectPool.Poolable> {

    private static int ids = 0;

    private int poolId;
    private int desiredCapacity;
    private Object[] objects;
    private int objectsPointer;
    private final T modelObject;
    private float replenishPercentage;

    public static synchronized ObjectPool create(int withCapacity, Poolable object) {
        ObjectPool result = new ObjectPool(withCapacity, object);
        result.poolId = ids;
        ids++;
        return result;
    }

    private ObjectPool(int withCapacity, T object) {
        if (withCapacity <= 0) {
            throw new IllegalArgumentException("Object Pool must be instantiated with a capacity greater than 0!");
        }
        this.poolId = 0;
        this.desiredCapacity = withCapacity;
        this.objects = new Object[desiredCapacity];
        this.objectsPointer = 0;
        this.modelObject = object;
        this.replenishPercentage = 1.0f;
        refillPool();
    }

    public int getPoolId() {
        return poolId;
    }

    public void setReplenishPercentage(float percentage) {
        replenishPercentage = Math.max(0f, Math.min(1f, percentage));
    }

    public float getReplenishPercentage() {
        return replenishPercentage;
    }

    private void refillPool() {
        refillPool(replenishPercentage);
    }

    private void refillPool(float percentage) {
        int portionOfCapacity = (int) (desiredCapacity * percentage);
        if (portionOfCapacity < 1) {
            portionOfCapacity = 1;
        } else if (portionOfCapacity > desiredCapacity) {
            portionOfCapacity = desiredCapacity;
        }
        for (int i = 0; i < portionOfCapacity; i++) {
            objects[i] = modelObject.instantiate();
        }
        objectsPointer = portionOfCapacity - 1;
    }

    @SuppressWarnings("unchecked")
    public synchronized T get() {
        if (objectsPointer == -1 && replenishPercentage > 0f) {
            refillPool();
        }
        T result = (T) objects[objectsPointer];
        result.currentOwnerId = Poolable.NO_OWNER;
        objectsPointer--;
        return result;
    }

    public synchronized void recycle(T object) {
        if (object.currentOwnerId != Poolable.NO_OWNER) {
            if (object.currentOwnerId == poolId) {
                throw new IllegalArgumentException("The object passed is already stored in this pool!");
            }
            throw new IllegalArgumentException("The object to recycle already belongs to poolId "
                    + object.currentOwnerId + ".  Object cannot belong to two different pool instances simultaneously!");
        }
        objectsPointer++;
        if (objectsPointer >= objects.length) {
            resizePool();
        }
        object.currentOwnerId = poolId;
        objects[objectsPointer] = object;
    }

    public synchronized void recycle(List<T> objects) {
        for (T object : objects) {
            recycle(object);
        }
    }

    private void resizePool() {
        int oldCapacity = desiredCapacity;
        desiredCapacity *= 2;
        Object[] temp = new Object[desiredCapacity];
        System.arraycopy(objects, 0, temp, 0, oldCapacity);
        objects = temp;
    }

    public int getPoolCapacity() {
        return objects.length;
    }

    public int getPoolCount() {
        return objectsPointer + 1;
    }

    public abstract static class Poolable {
        public static int NO_OWNER = -1;
        int currentOwnerId = NO_OWNER;

        protected abstract Poolable instantiate();
    }
}
