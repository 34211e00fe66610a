// Stand-in for the update_app library (not served): progress and result of downloading the new package.
package com.vector.update_app;

import java.io.File;

public interface DownloadCallback {

    void onStart();

    /** progress runs from 0 to 1; totalSize is in bytes, or -1 when unknown. */
    void onProgress(float progress, long totalSize);

    /** Returns whether the file was handled; this stand-in installs nothing by itself either way. */
    boolean onFinish(File file);

    void onError(String msg);
}
