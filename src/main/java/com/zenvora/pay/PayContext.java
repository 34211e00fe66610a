/*
 * Holds the inputs of one payment request: the activity, the channel name, the JSON request
 * parameters and the result callback. All are fixed at construction.
 */
package com.zenvora.pay;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PayContext {
    /**
     * A weak reference, so holding this object does not keep the activity alive.
     */
    private final WeakReference<Activity> refActivity;
    private final String payChannel;
    private final JSONObject requestParams;
    private final PayCallback refCallback;

    public PayContext(Activity activity, String payChannel, JSONObject requestParams, PayCallback refCallback) {
        this.refActivity = new WeakReference<>(activity);
        this.payChannel = payChannel;
        this.requestParams = requestParams;
        this.refCallback = refCallback;
    }

    /**
     * Returns null once the activity has been garbage-collected, so callers must check before
     * using it.
     */
    public Activity getActivity() {
        return refActivity.get();
    }

    public String getPayChannel() {
        return payChannel;
    }

    public JSONObject getRequestParams() {
        return requestParams;
    }

    public PayCallback getCallback() {
        return refCallback;
    }
}
