// Stand-in for the NetEase NIM SDK (not served): receives the error of a failed V2 call.
package com.netease.nimlib.sdk.v2;

public interface V2NIMFailureCallback {

    void onFailure(V2NIMError error);
}
