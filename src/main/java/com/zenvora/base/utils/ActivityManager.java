package com.zenvora.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities in creation order and tells listeners when the app goes to the
 * background (no started activity left) or comes back. Nothing is tracked before
 * {@link #initApplication(Application)}.
 */
public final class ActivityManager {

    /**
     * Told when the last started activity stops and when the first one starts again.
     */
    public interface ForegroundOrBackgroundListener {
        void foregroundToBackground();

        void backgroundToForeground();
    }

    private static final List<Activity> sActivities = new ArrayList<>();
    private static final List<ForegroundOrBackgroundListener> sListeners = new ArrayList<>();
    private static Application sApplication;
    private static int sStartedCount = 0;

    private ActivityManager() {
    }

    /**
     * Registers the lifecycle callbacks once; later calls only replace the application.
     */
    public static void initApplication(Application application) {
        boolean first = sApplication == null;
        sApplication = application;
        if (!first) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sStartedCount++;
                if (sStartedCount == 1) {
                    for (ForegroundOrBackgroundListener listener : new ArrayList<>(sListeners)) {
                        listener.backgroundToForeground();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The resumed activity becomes the top one, even if it was created earlier.
                if (sActivities.remove(activity)) {
                    sActivities.add(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                sStartedCount--;
                if (sStartedCount == 0) {
                    for (ForegroundOrBackgroundListener listener : new ArrayList<>(sListeners)) {
                        listener.foregroundToBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivities.remove(activity);
            }
        });
    }

    /**
     * The most recently resumed (or, before any resume, created) activity still alive, or null.
     */
    public static Activity getTopActivity() {
        return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
    }

    /**
     * A copy of the live activities, oldest first.
     */
    public static List<Activity> getAllActivities() {
        return new ArrayList<>(sActivities);
    }

    /**
     * True when an activity of exactly this class is alive.
     */
    public static boolean hasActivity(Class<? extends Activity> clazz) {
        for (Activity activity : sActivities) {
            if (activity.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }

    /**
     * The application given to initApplication, or null before it.
     */
    public static Context getApplicationContext() {
        return sApplication;
    }

    public static void registerForegroundOrBackgroundListener(ForegroundOrBackgroundListener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unregisterForegroundOrBackgroundListener(ForegroundOrBackgroundListener listener) {
        sListeners.remove(listener);
    }
}
