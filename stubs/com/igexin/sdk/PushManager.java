// Stand-in for the Getui push SDK (not served): push can't run here; initialize only records the app's intent service.
package com.igexin.sdk;

import android.content.Context;

/** No push channel exists in this build, so no client id, token or message is ever delivered. */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.context = context.getApplicationContext();
        this.intentService = service;
    }

    /** Returns false: there is no push service to report to. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
