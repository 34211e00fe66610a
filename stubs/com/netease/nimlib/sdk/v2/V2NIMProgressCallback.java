// Stand-in for the NetEase NIM SDK (not served): receives upload progress of a V2 call, 0 to 100.
package com.netease.nimlib.sdk.v2;

public interface V2NIMProgressCallback {

    void onProgress(int progress);
}
