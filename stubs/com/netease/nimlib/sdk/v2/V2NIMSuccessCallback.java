// Stand-in for the NetEase NIM SDK (not served): receives the result of a successful V2 call.
package com.netease.nimlib.sdk.v2;

public interface V2NIMSuccessCallback<T> {

    void onSuccess(T result);
}
