// Stand-in for Umeng U-Verify (not served): result of an environment check or a login-token request, as JSON.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {

    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
