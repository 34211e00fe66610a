/*
 * Keeps one shared lifecycle callback on the Application that passes each activity's resume, pause
 * and destroy on to a QuoteProvider. bind first checks that the context is an Application. It then
 * creates the callback once, or on later calls swaps the new provider into it, and registers it on
 * the Application. The callbacks act only while a provider is set.
 */
package com.zenvora.socket.quote;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.zenvora.socket.QuoteProvider;

public class QuoteLifecycleBinder {
    /**
     * One instance shared by every bind call, so later calls can update and re-register it instead
     * of adding a second callback.
     */
    private static Object activityLifecycleCallback;

    public static void bind(Context application, QuoteProvider quoteProvider) {
        //检查 Context
        if (application == null || !(application instanceof Application)) {
            // Any other Context, such as an Activity, is logged and ignored, since only
            // Application offers lifecycle callback registration.
            LogUtils.e(QuoteLifecycleBinder.class.getSimpleName(), "Context is not application !");
            return;
        }
        //自动唤醒
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Unregistering before registering below keeps a single registration on the same
            // Application, however many times bind runs.
            QuoteActivityLifecycleCallbacks callbacks;
            // The first call creates the callback, and later calls only replace its provider.
            if ((callbacks = ((QuoteActivityLifecycleCallbacks) activityLifecycleCallback)) == null) {
                activityLifecycleCallback = new QuoteActivityLifecycleCallbacks(quoteProvider);
            } else {
                callbacks.setProvider(quoteProvider);
            }
            ((Application) application).unregisterActivityLifecycleCallbacks((QuoteActivityLifecycleCallbacks) activityLifecycleCallback);
            ((Application) application).registerActivityLifecycleCallbacks((QuoteActivityLifecycleCallbacks) activityLifecycleCallback);
        }
    }

    static class QuoteActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        private QuoteProvider provider;

        public QuoteActivityLifecycleCallbacks(QuoteProvider provider) {
            this.provider = provider;
        }

        public QuoteProvider getProvider() {
            return provider;
        }

        public void setProvider(QuoteProvider provider) {
            this.provider = provider;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        /**
         * A null provider, for example one passed to bind as null, makes these forwards do
         * nothing.
         */
        @Override public void onActivityResumed(Activity activity) {
            if (provider != null) {
                provider.resume(activity);
            }
        }

        @Override public void onActivityPaused(Activity activity) {
            if (provider != null) {
                provider.pause(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (provider != null) {
                provider.destroy(activity);
            }
        }
    }
}
