// Stand-in for the NetEase NIM SDK (not served): the answer to an asynchronous SDK call.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
