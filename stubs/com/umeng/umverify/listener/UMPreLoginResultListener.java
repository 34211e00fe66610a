// Stand-in for Umeng U-Verify (not served): result of pre-loading the one-key login page.
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {

    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String error);
}
