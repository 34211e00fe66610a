// Stand-in for the update_app library (not served): runs the update check and the download through the app's HttpManager.
package com.vector.update_app;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * checkNewApp asks updateUrl with the params (GET) and hands the answer to the
 * callback; download fetches the apk of the last result found into the app's cache folder
 * "update". Nothing is installed or shown by this class.
 */
public class UpdateAppManager {
    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final Map<String, String> params;
    private UpdateAppBean updateApp;

    UpdateAppManager(Builder builder) {
        this.activity = builder.activity;
        this.httpManager = builder.httpManager;
        this.updateUrl = builder.updateUrl;
        this.params = builder.params;
    }

    public void checkNewApp(final UpdateCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onBefore();
        if (httpManager == null || updateUrl == null || updateUrl.isEmpty()) {
            callback.onAfter();
            callback.noNewApp("no HttpManager or update URL set");
            return;
        }
        HttpManager.Callback httpCallback = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                UpdateAppBean bean;
                try {
                    bean = callback.parseJson(result);
                } catch (Exception e) {
                    callback.noNewApp("cannot read the update answer: " + e.getMessage());
                    return;
                }
                if (bean != null && bean.isUpdate()) {
                    updateApp = bean;
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("no new version");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        httpManager.asyncGet(updateUrl, params, httpCallback);
    }

    public void download(final DownloadCallback callback) {
        final UpdateAppBean bean = updateApp;
        if (bean == null || bean.getApkFileUrl() == null || bean.getApkFileUrl().isEmpty()) {
            if (callback != null) {
                callback.onError("no apk URL to download");
            }
            return;
        }
        if (httpManager == null) {
            if (callback != null) {
                callback.onError("no HttpManager set");
            }
            return;
        }
        String apkUrl = bean.getApkFileUrl();
        String fileName = Uri.parse(apkUrl).getLastPathSegment();
        if (fileName == null || fileName.isEmpty()) {
            fileName = "update.apk";
        }
        File base = activity != null ? activity.getExternalCacheDir() : null;
        if (base == null && activity != null) {
            base = activity.getCacheDir();
        }
        String path = base != null ? new File(base, "update").getAbsolutePath() : null;
        if (path == null) {
            if (callback != null) {
                callback.onError("no folder to download into");
            }
            return;
        }
        new File(path).mkdirs();
        httpManager.download(apkUrl, path, fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onProgress(float progress, long total) {
                if (callback != null) {
                    callback.onProgress(progress, total);
                }
            }

            @Override
            public void onResponse(File file) {
                if (callback != null) {
                    callback.onFinish(file);
                }
            }

            @Override
            public void onError(String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private Map<String, String> params = new HashMap<>();

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params != null ? params : new HashMap<>();
            return this;
        }

        /**
         * Unlike the update_app library, whose build throws when the activity, HttpManager or
         * update URL is missing, this stub builds anyway; checkNewApp then reports noNewApp, and
         * download reports onError.
         */
        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
