// Stand-in for Umeng U-Verify (not served): one-key login can't run here; the checks and token requests report failure so the app falls back to phone login.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMActivityResultListener;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.view.UMAuthUIConfig;

/**
 * checkEnvAvailable and getLoginToken answer onTokenFailed with {"code":"-1","msg":...}, and
 * accelerateLoginPage answers onTokenFailed; all on the main thread. No login page is ever shown.
 */
public class UMVerifyHelper {
    /** The code of every failure this stand-in reports. */
    public static final String CODE_UNAVAILABLE = "-1";
    private static final String UNAVAILABLE_MESSAGE = "one-key login is not available in this build";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UMTokenResultListener checkListener;
    private UMTokenResultListener authListener;

    private UMVerifyHelper(UMTokenResultListener checkListener) {
        this.checkListener = checkListener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(listener);
    }

    public void setAuthSDKInfo(String info) {
    }

    public void checkEnvAvailable(int type) {
        reportFailure(checkListener);
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.authListener = listener;
    }

    public void getLoginToken(Context context, int timeout) {
        reportFailure(authListener);
    }

    public void accelerateLoginPage(int timeout, final UMPreLoginResultListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.onTokenFailed("", UNAVAILABLE_MESSAGE));
        }
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
    }

    public void setActivityResultListener(UMActivityResultListener listener) {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    private void reportFailure(final UMTokenResultListener listener) {
        if (listener == null) {
            return;
        }
        UMTokenRet ret = new UMTokenRet();
        ret.setCode(CODE_UNAVAILABLE);
        ret.setMsg(UNAVAILABLE_MESSAGE);
        final String json = ret.toJsonString();
        mainHandler.post(() -> listener.onTokenFailed(json));
    }
}
