// Stand-in for the NetEase NIM SDK (not served): a pending SDK call whose answer goes to a RequestCallback.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
