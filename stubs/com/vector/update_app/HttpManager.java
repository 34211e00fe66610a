// Stand-in for the update_app library (not served): the HTTP layer an app supplies for the update check and the download.
package com.vector.update_app;

import java.io.File;
import java.util.Map;

public interface HttpManager {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    /** Downloads url into the file fileName inside the directory path. */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        void onBefore();

        /** progress runs from 0 to 1; total is the size in bytes, or -1 when unknown. */
        void onProgress(float progress, long total);

        void onResponse(File file);

        void onError(String error);
    }
}
