// Stand-in for the update_app library (not served): what an app does with the answer of the update check.
package com.vector.update_app;

/**
 * parseJson reads the server's answer; hasNewApp runs when the result says an update is offered,
 * noNewApp otherwise and on any error (with its message).
 */
public abstract class UpdateCallback {

    protected abstract UpdateAppBean parseJson(String json);

    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    protected void noNewApp(String error) {
    }

    protected void onBefore() {
    }

    protected void onAfter() {
    }
}
