/*
 * Implements the chatroom-side storage service: it registers upload scenes, creates, runs and
 * cancels upload tasks, resolves short URLs, downloads files and message attachments, and builds
 * thumbnail and video-cover URLs. Most asynchronous methods first check isServiceReady, validate
 * their input and report bad input through notifyError, then create an Invocation that success,
 * error and progress results are posted through. StorageCache is the shared state: it maps task
 * ids to running upload runnables for cancellation, and short URLs to resolved long URLs.
 * chatroomInstance.isHighAvailable chooses between high-available download tasks and managers on
 * one side, and NOS tasks with URLs built by MediaUrlBuilder on the other. Transfer progress is
 * reduced to an integer percent and posted only when that percent changes.
 */
package com.netease.nimlib.v2.chatroom.storage;

import android.text.TextUtils;

import com.netease.nim.highavailable.enums.HAvailableFCSErrorCode;
import com.netease.nimlib.SdkGlobals;
import com.netease.nimlib.biz.request.storage.ShortUrlToLongRequest;
import com.netease.nimlib.biz.response.Response;
import com.netease.nimlib.biz.response.storage.ShortUrlToLongResponse;
import com.netease.nimlib.invocation.Invocation;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.net.transfer.download.DownloadListener;
import com.netease.nimlib.net.transfer.download.DownloadUtil;
import com.netease.nimlib.net.transfer.download.HttpDownloadTask;
import com.netease.nimlib.net.transfer.media.MediaUrlBuilder;
import com.netease.nimlib.net.transfer.media.ThumbnailMode;
import com.netease.nimlib.net.transfer.upload.UploadCallback;
import com.netease.nimlib.sdk.NosTokenSceneConfig;
import com.netease.nimlib.sdk.v2.V2NIMErrorCode;
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMProgressCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAttachment;
import com.netease.nimlib.sdk.v2.storage.V2NIMStorageScene;
import com.netease.nimlib.sdk.v2.storage.V2NIMStorageService;
import com.netease.nimlib.sdk.v2.storage.V2NIMUploadFileParams;
import com.netease.nimlib.sdk.v2.storage.V2NIMUploadFileTask;
import com.netease.nimlib.sdk.v2.storage.enums.V2NIMDownloadAttachmentType;
import com.netease.nimlib.sdk.v2.storage.model.V2NIMSize;
import com.netease.nimlib.sdk.v2.storage.params.V2NIMDownloadMessageAttachmentParams;
import com.netease.nimlib.sdk.v2.storage.result.V2NIMGetMediaResourceInfoResult;
import com.netease.nimlib.util.FileMd5Util;
import com.netease.nimlib.util.IdUtil;
import com.netease.nimlib.v2.chatroom.notification.ChatroomNotificationCenter;
import com.netease.nimlib.v2.chatroom.task.ShortUrlToLongTask;
import com.netease.nimlib.v2.download.FileDownloadTask;
import com.netease.nimlib.v2.download.NosDownloadTask;
import com.netease.nimlib.v2.highavailable.HighAvailableDownloadTask;
import com.netease.nimlib.v2.invocation.ProgressInvocation;
import com.netease.nimlib.v2.storage.StorageCache;
import com.netease.nimlib.v2.storage.StorageSceneImpl;
import com.netease.nimlib.v2.storage.model.param.AttachmentDownloadParams;
import com.netease.nimlib.v2.storage.model.param.ImageThumbParams;
import com.netease.nimlib.v2.storage.model.param.VideoCoverParams;
import com.netease.nimlib.v2.storage.model.result.MediaResourceInfoResult;
import com.netease.nimlib.v2.upload.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chatroom-scoped V2NIMStorageService; chatroomInstance, isServiceReady, isV2ModeValid,
 * notifyError, createInvocation, sendRequest, getManagers and getTaskOwner all come from
 * ChatroomServiceBase.
 */
public class ChatroomStorageService extends ChatroomServiceBase implements V2NIMStorageService {
    /**
     * Unlike the asynchronous methods, this is gated only on isV2ModeValid and returns null when
     * that fails. Otherwise it records the scene globally and returns a new StorageSceneImpl
     * whether or not the service is ready.
     */
    @Override
    public V2NIMStorageScene addCustomStorageScene(String scene, long expireTime) {
        if (!isV2ModeValid("V2NIMChatroomStorageService", "addCustomStorageScene")) {
            NimLog.error("V2NIMChatroomStorageService", "addCustomStorageScene" + " failed, v2 mode invalid");
            return null;
        }

        // The global scene config is updated before the login check, so getStorageSceneList lists
        // the scene even if no upload manager received it yet. expireTime is taken in
        // milliseconds, as the appended method's name says.
        NosTokenSceneConfig config = SdkGlobals.getNosTokenSceneConfig().appendCustomSceneByMilliseconds(scene, expireTime);
        boolean isLogin = isServiceReady("addCustomStorageScene");
        NimLog.debug("V2NIMChatroomStorageService", "addCustomStorageScene loginState:" + isLogin);
        // Only a ready service pushes the updated config into this chatroom's UploadManager, keyed
        // by the instance id; a null manager is skipped silently.
        if (isLogin) {
            UploadManager mgr = chatroomInstance.getUploadManager();
            if (mgr != null) {
                mgr.addSceneConfig(chatroomInstance.getInstanceId(), config);
            }
        }

        return new StorageSceneImpl(scene, expireTime);
    }

    /**
     * This only validates the params and pairs them with a fresh id from IdUtil.newTaskId; nothing
     * is uploaded until uploadFile receives the returned task. It returns null when the service is
     * not ready or the params are null or invalid.
     */
    @Override
    public V2NIMUploadFileTask createUploadFileTask(V2NIMUploadFileParams uploadFileParams) {
        if (!isServiceReady("createUploadFileTask")) {
            NimLog.error("V2NIMChatroomStorageService", "createUploadFileTask" + " failed, v2 mode invalid");
            return null;
        }

        if (uploadFileParams == null || !uploadFileParams.isValid()) {
            NimLog.error("V2NIMChatroomStorageService", "createUploadFileTask" + " failed, fileTask uploadFileParams is invalid");
            return null;
        }

        return new V2NIMUploadFileTask(IdUtil.newTaskId(), uploadFileParams);
    }

    @Override
    public void uploadFile(V2NIMUploadFileTask fileTask, V2NIMSuccessCallback<String> successCallback, V2NIMFailureCallback failureCallback, V2NIMProgressCallback progressCallback) {
        // When the service is not ready, the method returns without calling notifyError or
        // creating an invocation.
        if (!isServiceReady("uploadFile")) {
            return;
        }

        // The checks run from the cheapest to the most costly: task, task id, params, path, then
        // file existence. Each failure stops at the first problem found.
        if (fileTask == null) {
            NimLog.error("V2NIMChatroomStorageService", "uploadFile" + " failed, fileTask is invalid");
            notifyError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER);
            return;
        }

        if (TextUtils.isEmpty(fileTask.getTaskId())) {
            NimLog.error("V2NIMChatroomStorageService", "uploadFile" + " failed, fileTask taskId is invalid");
            notifyError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER);
            return;
        }

        V2NIMUploadFileParams uploadFileParams = fileTask.getUploadParams();
        if (uploadFileParams == null || !uploadFileParams.isValid()) {
            NimLog.error("V2NIMChatroomStorageService", "uploadFile" + " failed, fileTask uploadFileParams is invalid");
            notifyError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER);
            return;
        }
        String file = uploadFileParams.getFilePath();
        if (TextUtils.isEmpty(file)) {
            NimLog.error("V2NIMChatroomStorageService", "uploadFile" + " failed, fileTask filePath is invalid");
            notifyError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER);
            return;
        }
        // A missing file is reported as FILE_NOT_FOUND, separate from the INVALID_PARAMETER used
        // for malformed arguments.
        File sourceFile = new File(file);
        if (!sourceFile.exists()) {
            NimLog.error("V2NIMChatroomStorageService", "uploadFile" + " failed, file not exist");
            notifyError(V2NIMErrorCode.V2NIM_ERROR_CODE_FILE_NOT_FOUND);
            return;
        }

        // The invocation is created before the upload starts so that the anonymous callback below
        // can capture it and post results and progress to it.
        Invocation resultCallback = createInvocation();
        boolean isHighAvailable = chatroomInstance.isHighAvailable();
        // The MD5 is computed here, before the upload call, and passed to the UploadManager
        // together with the path and the scene name.
        String md5 = FileMd5Util.getFileMd5(file);

        // upload returns the runnable that is cached under the task id right after this call.
        // Without that cache entry, cancelUploadFile cannot find the upload to cancel.
        UploadManager.UploadRunnable uploadRunnable = chatroomInstance.getUploadManager().upload(isHighAvailable, chatroomInstance.getInstanceId(), file, "", md5, resultCallback, uploadFileParams.getSceneName(), true, new UploadCallback() {
            // Starting at -1 ensures the first computed percent, even 0, differs and gets posted.
            private int lastProgress = -1;

            @Override
            public void onProgress(Object arg, long progress, long total) {
                NimLog.info("V2NIMChatroomStorageService", "upload progress: " + progress + "/" + total);

                // Progress is forwarded only when the invocation is a ProgressInvocation that
                // actually carries a progress callback; otherwise it is just logged.
                if (resultCallback instanceof ProgressInvocation) {
                    V2NIMProgressCallback progressCallback = ((ProgressInvocation) resultCallback).getProgressCallback();
                    if (progressCallback == null) {
                        return;
                    }
                    // Float division avoids integer truncation before scaling. For example,
                    // progress 512 of total 2048 gives 512 * 100 / 2048 = 25.
                    int percent = (int) (progress * 100.f / total);
                    // Many byte-level updates map to the same percent; repeats are dropped so the
                    // caller sees each value at most once in a row.
                    if (percent == lastProgress) {
                        return;
                    }
                    lastProgress = percent;
                    // The progress callback is posted through ChatroomNotificationCenter with
                    // resultCallback as the target rather than being called inline from the upload
                    // callback.
                    ChatroomNotificationCenter.postToTarget(new Runnable() {
                        @Override
                        public void run() {
                            progressCallback.onProgress(percent);
                        }
                    }, resultCallback);
                }
            }

            @Override
            public void onSuccess(Object arg, String result) {
                // Removing the cache entry on completion means a later cancelUploadFile for this
                // task finds nothing and reports RESOURCE_NOT_EXIST.
                StorageCache.getInstance().removeUploadTask(fileTask.getTaskId());

                if (resultCallback != null) {
                    resultCallback.setResult(result).post();
                }
            }

            @Override
            public void onFailure(Object arg, int code, HAvailableFCSErrorCode fcsErrorCode, String errorMessage) {
                StorageCache.getInstance().removeUploadTask(fileTask.getTaskId());

                if (resultCallback != null) {
                    // An upload code of 5, or the FCS kInvalidTag code, is reported as
                    // INVALID_PARAMETER with a "scene invalid" message. Every other failure
                    // becomes FILE_UPLOAD_FAILED. Both messages include the raw arg, code, FCS
                    // code and text.
                    if (code == 5 || fcsErrorCode == HAvailableFCSErrorCode.kInvalidTag) {
                        resultCallback.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER.getCode(), String.format("scene invalid: %s %s %s %s", arg, code, fcsErrorCode, errorMessage)).post();
                    } else {
                        resultCallback.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_FILE_UPLOAD_FAILED.getCode(), String.format("upload onFailure: %s %s %s %s", arg, code, fcsErrorCode, errorMessage)).post();
                    }
                }
            }

            @Override
            public void onCanceled(Object arg) {
                // A cancelled upload is removed from the cache and reported as CANCELLED on the
                // upload's own invocation.
                StorageCache.getInstance().removeUploadTask(fileTask.getTaskId());

                if (resultCallback != null) {
                    resultCallback.setError(V2NIMErrorCode.V2NIM_ERROR_CODE_CANCELLED.getCode(), "onCanceled: " + arg).post();
                }
            }
        });


        // 缓存对应任务的请求指针，以便取消
        StorageCache.getInstance().putUploadTask(fileTask.getTaskId(), uploadRunnable);
    }

    /**
     * This repeats uploadFile's task, id and params checks, but not the file checks. It then takes
     * the runnable out of the cache, asks the UploadManager to cancel it, and posts SUCCESS on a
     * fresh invocation.
     */
    @Override
    public void cancelUploadFile(V2NIMUploadFileTask fileTask, V2NIMSuccessCallback<Void> successCallback, V2NIMFailureCallback failureCallback) {
        if (!isServiceReady("cancelUploadFile")) {
            return;
        }
        if (fileTask == null) {
            NimLog.error("V2NIMChatroomStorageService", "cancelUploadFile" + " failed, fileTask is invalid");
            notifyError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER);
            return;
        }

        if (TextUtils.isEmpty(fileTask.getTaskId())) {
            NimLog.error("V2NIMChatroomStorageService", "cancelUploadFile" + " failed, fileTask taskId is invalid");
            notifyError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER);
            return;
        }

        // The cancel lookup uses only the task id; the params are checked here just to reject the
        // same malformed tasks uploadFile would reject.
        V2NIMUploadFileParams uploadFileParams = fileTask.getUploadParams();
        if (uploadFileParams == null || !uploadFileParams.isValid()) {
            NimLog.error("V2NIMChatroomStorageService", "cancelUploadFile" + " failed, fileTask uploadFileParams is invalid");
            notifyError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER);
            return;
        }

        // 获取对应任务的请求指针，以便取消
        UploadManager.UploadRunnable uploadRunnable = StorageCache.getInstance().removeUploadTask(fileTask.getTaskId());
        // A null runnable means no upload is cached under this id: it was never started, has
        // already succeeded or failed, or was already cancelled. All of these report
        // RESOURCE_NOT_EXIST.
        if (uploadRunnable == null) {
            NimLog.error("V2NIMChatroomStorageService", "cancelUploadFile" + " failed, fileTask uploadRunnable is invalid");
            notifyError(V2NIMErrorCode.V2NIM_ERROR_CODE_RESOURCE_NOT_EXIST);
            return;
        }
        // The upload's own onCanceled callback, if it fires, posts CANCELLED to the upload
        // invocation. The success posted below belongs to this cancel call.
        chatroomInstance.getUploadManager().cancel(uploadRunnable);

        createInvocation().setResultCode(V2NIMErrorCode.V2NIM_ERROR_CODE_SUCCESS).post();
    }

    /**
     * This builds a snapshot of the global scene map, wrapping each entry as a StorageSceneImpl.
     * The result is null when v2 mode is invalid and empty when no scenes exist.
     */
    @Override
    public List<V2NIMStorageScene> getStorageSceneList() {
        if (!isV2ModeValid("V2NIMChatroomStorageService", "getStorageSceneList")) {
            NimLog.error("V2NIMChatroomStorageService", "getStorageSceneList" + " failed, v2 mode invalid");
            return null;
        }

        HashMap<String, Long> sceneConfig = SdkGlobals.getNosTokenSceneConfig().getNosTokenScene();
        List<V2NIMStorageScene> storageScenes = new ArrayList<>();
        // The list order follows HashMap iteration and is unspecified.
        for (Map.Entry<String, Long> entry : sceneConfig.entrySet()) {
            storageScenes.add(new StorageSceneImpl(entry.getKey(), entry.getValue()));
        }
        return storageScenes;
    }

    // 短连转长连
    @Override
    public void shortUrlToLong(String url, V2NIMSuccessCallback<String> successCallback, V2NIMFailureCallback failureCallback) {
        // Resolution order: in-memory cache first, then URLs that are not short are echoed back,
        // and only true short URLs go to the server through ShortUrlToLongRequest.
        if (!isServiceReady("shortUrlToLong"))
            return;

        if (TextUtils.isEmpty(url)) {
            NimLog.error("V2NIMChatroomStorageService", "shortUrlToLong" + " failed, url is invalid");
            notifyError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER);
            return;
        }

        // The invocation is created before the cache check so both shortcut paths can post their
        // result through it.
        Invocation resultCallback = createInvocation();

        String tempUrl = StorageCache.getInstance().getLongUrl(url);
        if (!TextUtils.isEmpty(tempUrl)) {
            NimLog.debug("V2NIMChatroomStorageService", "shortUrlToLong get from cache success, longUrl: " + tempUrl);
            resultCallback.setResult(tempUrl).post();
            return;
        }
        // A URL that isDownloadUtil.isShortUrl does not recognize is returned unchanged and cached
        // as mapping to itself, so a repeat call is answered from the cache.
        if (!DownloadUtil.isShortUrl(url)) {
            NimLog.debug("V2NIMChatroomStorageService", "shortUrlToLong url is not short url: " + url);
            resultCallback.setResult(url).post();
            StorageCache.getInstance().putLongUrl(url, url);
            return;
        }

        ShortUrlToLongRequest request = new ShortUrlToLongRequest(url);
        ShortUrlToLongTask task = new ShortUrlToLongTask(chatroomInstance, request) {
            @Override
            public void onResponse(Response response) {
                // super.onResponse runs first. Caching happens only afterwards, and only for a
                // successful response with a non-empty long URL, so a failure leaves the cache
                // empty and the next call asks the server again.
                super.onResponse(response);
                if (!response.isSuccess()) {
                    return;
                }
                if (response instanceof ShortUrlToLongResponse) {
                    ShortUrlToLongResponse r = (ShortUrlToLongResponse) response;
                    if (!TextUtils.isEmpty(r.getLongUrl())) {
                        // 缓存到内存中
                        StorageCache.getInstance().putLongUrl(url, r.getLongUrl());
                    }
                }
            }
        };
        // Send the task; the cache-filling override above runs when the server replies.
        sendRequest(task);
    }

    /**
     * This downloads url to filePath and reports the final path. It uses a high-available task or
     * a NOS task depending on the instance mode, and the task is queued on the shared download
     * manager.
     */
    @Override
    public void downloadFile(String url, String filePath, V2NIMSuccessCallback<String> successCallback, V2NIMFailureCallback failureCallback, V2NIMProgressCallback progressCallback) {
        if (!isServiceReady("downloadFile"))
            return;

        if (TextUtils.isEmpty(url)) {
            NimLog.error("V2NIMChatroomStorageService", "downloadFile" + " failed, url is invalid");
            notifyError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER);
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            NimLog.error("V2NIMChatroomStorageService", "downloadFile" + " failed, filePath is invalid");
            notifyError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER);
            return;
        }

        // The cast relies on createInvocation yielding a ProgressInvocation here; setResultPath
        // and getProgressCallback are used from that type.
        ProgressInvocation target = (ProgressInvocation) createInvocation();
        File file = new File(filePath);
        // An existing file at filePath is reported as the result immediately without downloading,
        // and its content is not checked.
        if (file.exists()) {
            NimLog.debug("V2NIMChatroomStorageService", "downloadFile file already exists, filePath: " + filePath);
            target.setResultPath(filePath).post();
            return;
        }

        // The listener maps outcomes as follows: onOK reports success with the task's file path,
        // onFail and onExpire report FILE_DOWNLOAD_FAILED with the error text, and onCancel
        // reports CANCELLED.
        DownloadListener listener = new DownloadListener() {
            private int lastProgress = -1;
            // totalLength stays 0 until onGetLength delivers the size; until then, onProgress
            // posts nothing.
            private long totalLength;

            @Override
            public void onStart(HttpDownloadTask task) {
                NimLog.debug("V2NIMChatroomStorageService", "downloadFile" + " onStart");
            }

            @Override
            public void onOK(HttpDownloadTask task) {
                notifySuccess(target, task.getFilePath());
            }

            @Override
            public void onFail(HttpDownloadTask task, String error) {
                notifyFailure(target, V2NIMErrorCode.V2NIM_ERROR_CODE_FILE_DOWNLOAD_FAILED.getCode(), error);
            }

            @Override
            public void onCancel(HttpDownloadTask task) {
                notifyFailure(target, V2NIMErrorCode.V2NIM_ERROR_CODE_CANCELLED.getCode(), V2NIMErrorCode.V2NIM_ERROR_CODE_CANCELLED.getDescription());
            }

            @Override
            public void onProgress(HttpDownloadTask task, long currentSize) {
                // 获取进度回调
                V2NIMProgressCallback progressCallback = target.getProgressCallback();
                if (progressCallback == null) {
                    return;
                }
                // 不存在总长度时，不回调进度
                if (totalLength == 0) {
                    return;
                }
                // This is the same percent rule as the upload. For example, 1000 bytes of 4000
                // gives 25, and further chunks that still round down to 25 are skipped.
                int percent = (int) (currentSize * 100.f / totalLength);
                if (percent == lastProgress) {
                    return;
                }
                lastProgress = percent;
                // 通过外层包装分发进度回调函数
                ChatroomNotificationCenter.postToTarget(() -> notifyProgress(progressCallback, percent), target);

            }

            private static void notifyProgress(V2NIMProgressCallback progressCallback, int percent) {
                progressCallback.onProgress(percent);
            }

            // Whatever size the task reports is stored as is; a reported 0 keeps progress
            // suppressed for the rest of the download.
            @Override
            public void onGetLength(HttpDownloadTask task, long totalSize) {
                NimLog.debug("V2NIMChatroomStorageService", "downloadFile" + " onGetLength length: " + totalSize);
                this.totalLength = totalSize;
            }

            @Override
            public void onExpire(HttpDownloadTask task, String error) {
                notifyFailure(target, V2NIMErrorCode.V2NIM_ERROR_CODE_FILE_DOWNLOAD_FAILED.getCode(), error);
            }
        };

        // The choice of task follows the same isHighAvailable flag that the upload path passes to
        // the UploadManager.
        FileDownloadTask nimTask;
        if (chatroomInstance.isHighAvailable()) {
            nimTask = new HighAvailableDownloadTask(url, filePath, listener);
        } else {
            nimTask = new NosDownloadTask(url, filePath, listener);
        }
        // The owner is set before the task is handed to the download manager.
        nimTask.setOwner(getTaskOwner());
        getManagers().getDownloadManager().download(nimTask);
    }

    /**
     * This downloads a message attachment, either the original, a generated thumbnail, or a video
     * cover, to the path taken from the params. Validity, the path, the URL, the size and the type
     * all come from AttachmentDownloadParams.
     */
    @Override
    public void downloadAttachment(V2NIMDownloadMessageAttachmentParams params, V2NIMSuccessCallback<String> successCallback, V2NIMFailureCallback failureCallback, V2NIMProgressCallback progressCallback) {
        if (!isServiceReady("downloadAttachment"))
            return;

        AttachmentDownloadParams param = new AttachmentDownloadParams(params);

        if (!param.isValid()) {
            NimLog.error("V2NIMChatroomStorageService", "downloadAttachment" + " failed, downloadParam is invalid");
            notifyError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER);
            return;
        }

        ProgressInvocation target = (ProgressInvocation) createInvocation();

        String filePath = param.getFilePath();
        // A null path skips the existing-file shortcut and is passed on to the download task as
        // is.
        if (filePath != null && new File(filePath).exists()) {
            target.setResultPath(filePath).post();
            return;
        }

        String url = param.getUrl();

        // This listener behaves the same as the one in downloadFile, but reports under the
        // downloadAttachment log tag.
        DownloadListener listener = new DownloadListener() {
            private int lastProgress = -1;
            private long totalLength;

            @Override
            public void onStart(HttpDownloadTask task) {
                NimLog.debug("V2NIMChatroomStorageService", "downloadAttachment" + " onStart");
            }

            @Override
            public void onOK(HttpDownloadTask task) {
                notifySuccess(target, task.getFilePath());
            }

            @Override
            public void onFail(HttpDownloadTask task, String error) {
                // 回调失败
                notifyFailure(target, V2NIMErrorCode.V2NIM_ERROR_CODE_FILE_DOWNLOAD_FAILED.getCode(), error);
            }

            @Override
            public void onCancel(HttpDownloadTask task) {
                notifyFailure(target, V2NIMErrorCode.V2NIM_ERROR_CODE_CANCELLED.getCode(), V2NIMErrorCode.V2NIM_ERROR_CODE_CANCELLED.getDescription());
            }

            @Override
            public void onProgress(HttpDownloadTask task, long currentSize) {
                // 获取进度回调
                V2NIMProgressCallback progressCallback = target.getProgressCallback();
                if (progressCallback == null) {
                    return;
                }
                // 不存在总长度时，不回调进度
                if (totalLength == 0) {
                    return;
                }
                // For example, currentSize 300 with totalLength 1200 gives 25 percent.
                int percent = (int) (currentSize * 100.f / totalLength);
                if (percent == lastProgress) {
                    return;
                }
                lastProgress = percent;
                // 通过外层包装分发进度回调函数
                ChatroomNotificationCenter.postToTarget(() -> notifyProgress(progressCallback, percent), target);
            }

            private static void notifyProgress(V2NIMProgressCallback progressCallback, int percent) {
                progressCallback.onProgress(percent);
            }

            @Override
            public void onGetLength(HttpDownloadTask task, long totalSize) {
                NimLog.debug("V2NIMChatroomStorageService", "downloadAttachment" + " onGetLength length: " + totalSize);
                this.totalLength = totalSize;
            }

            @Override
            public void onExpire(HttpDownloadTask task, String error) {
                notifyFailure(target, V2NIMErrorCode.V2NIM_ERROR_CODE_FILE_DOWNLOAD_FAILED.getCode(), error);
            }
        };

        // In high-available mode the original URL is kept; width and height reach the download
        // manager through downloadThumbnail or downloadVideoCover.
        if (chatroomInstance.isHighAvailable()) {
            HighAvailableDownloadTask nimTask = new HighAvailableDownloadTask(url, filePath, listener);
            nimTask.setOwner(getTaskOwner());
            V2NIMDownloadAttachmentType downloadAttachmentType = param.getType();
            switch (downloadAttachmentType) {
                case V2NIM_DOWNLOAD_ATTACHMENT_TYPE_THUMBNAIL: {
                    // 下载生成的缩略图
                    getManagers().getDownloadManager().downloadThumbnail(nimTask, param.getWidth(), param.getHeight());
                    break;
                }
                case V2NIM_DOWNLOAD_ATTACHMENT_TYPE_VIDEO_COVER: {
                    // 下载生成的视频封面
                    getManagers().getDownloadManager().downloadVideoCover(nimTask, param.getWidth(), param.getHeight());
                    break;
                }
                default: {
                    // 包含原始图片/视频/文件等
                    getManagers().getDownloadManager().download(nimTask);
                    break;
                }
            }
        } else {
            // In NOS mode the type is switched on twice. The first switch rewrites the URL for
            // thumbnails and covers; the second picks the download manager method for the task
            // built from that rewritten URL.
            V2NIMDownloadAttachmentType downloadAttachmentType = param.getType();
            switch (downloadAttachmentType) {
                // The thumbnail URL uses ThumbnailMode.Internal with the requested width and
                // height, the same mode getImageThumbUrl uses.
                case V2NIM_DOWNLOAD_ATTACHMENT_TYPE_THUMBNAIL: {
                    // 下载生成的缩略图
                    url = MediaUrlBuilder.buildThumbUrl(url, ThumbnailMode.Internal, param.getWidth(), param.getHeight());
                    break;
                }
                case V2NIM_DOWNLOAD_ATTACHMENT_TYPE_VIDEO_COVER: {
                    // 下载生成的视频封面
                    url = MediaUrlBuilder.buildVideoCoverUrl(url, param.getWidth(), param.getHeight());
                    break;
                }
                default: {
                    // 包含原始图片/视频/文件等
                    break;
                }
            }


            // The task must be built after the first switch so it downloads the rewritten URL, not
            // the original one.
            NosDownloadTask nimTask = new NosDownloadTask(url, filePath, listener);
            nimTask.setOwner(getTaskOwner());
            // The NOS task also goes through downloadThumbnail and downloadVideoCover with the
            // same size, even though the size is already part of its URL.
            switch (downloadAttachmentType) {
                case V2NIM_DOWNLOAD_ATTACHMENT_TYPE_THUMBNAIL: {
                    // 下载生成的缩略图
                    getManagers().getDownloadManager().downloadThumbnail(nimTask, param.getWidth(), param.getHeight());
                    break;
                }
                case V2NIM_DOWNLOAD_ATTACHMENT_TYPE_VIDEO_COVER: {
                    // 下载生成的视频封面
                    getManagers().getDownloadManager().downloadVideoCover(nimTask, param.getWidth(), param.getHeight());
                    break;
                }
                default: {
                    // 包含原始图片/视频/文件等
                    getManagers().getDownloadManager().download(nimTask);
                    break;
                }
            }
        }
    }


    /**
     * In high-available mode the MediaResourceManager fills the invocation asynchronously. In NOS
     * mode the URL is built locally and posted at once, so both modes deliver the result through
     * the same invocation.
     */
    @Override
    public void getImageThumbUrl(V2NIMMessageAttachment attachment, V2NIMSize thumbSize, V2NIMSuccessCallback<V2NIMGetMediaResourceInfoResult> successCallback, V2NIMFailureCallback failureCallback) {
        if (!isServiceReady("getImageThumbUrl"))
            return;

        // ImageThumbParams pulls the URL and the size from the attachment and the requested
        // thumbnail size; an invalid combination is rejected before any invocation is created.
        ImageThumbParams param = new ImageThumbParams(attachment, thumbSize);

        if (!param.isValid()) {
            NimLog.error("V2NIMChatroomStorageService", "getImageThumbUrl" + " failed, getImageThumbUrl params are invalid");
            notifyError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER);
            return;
        }

        Invocation resultCallback = createInvocation();
        if (chatroomInstance.isHighAvailable()) {
            NimLog.debug("V2NIMChatroomStorageService", "getImageThumbUrl" + " getImageThumbUrl from high available manager");
            getManagers().getMediaResourceManager().getImageThumbUrl(resultCallback, param.getUrl(), param.getWidth(), param.getHeight());
        } else {
            NimLog.debug("V2NIMChatroomStorageService", "getImageThumbUrl" + " getImageThumbUrl from nos");
            String resultUrl = MediaUrlBuilder.buildThumbUrl(param.getUrl(), ThumbnailMode.Internal, param.getWidth(), param.getHeight());
            // The NOS result carries only the built URL; its map is always empty.
            MediaResourceInfoResult result = new MediaResourceInfoResult(resultUrl, new HashMap<>(0));
            resultCallback.setResult(result).post();
        }
    }

    /**
     * This mirrors getImageThumbUrl, but uses VideoCoverParams and buildVideoCoverUrl, which takes
     * no thumbnail mode.
     */
    @Override
    public void getVideoCoverUrl(V2NIMMessageAttachment videoAttachment, V2NIMSize thumbSize, V2NIMSuccessCallback<V2NIMGetMediaResourceInfoResult> successCallback, V2NIMFailureCallback failureCallback) {
        if (!isServiceReady("getVideoCoverUrl"))
            return;

        VideoCoverParams param = new VideoCoverParams(videoAttachment, thumbSize);

        if (!param.isValid()) {
            NimLog.error("V2NIMChatroomStorageService", "getVideoCoverUrl" + " failed, getVideoCoverUrl params are invalid");
            notifyError(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER);
            return;
        }

        Invocation resultCallback = createInvocation();
        if (chatroomInstance.isHighAvailable()) {
            NimLog.debug("V2NIMChatroomStorageService", "getVideoCoverUrl" + " getVideoCoverUrl from high available manager");
            getManagers().getMediaResourceManager().getVideoCoverUrl(resultCallback, param.getUrl(), param.getWidth(), param.getHeight());
        } else {
            NimLog.debug("V2NIMChatroomStorageService", "getVideoCoverUrl" + " getVideoCoverUrl from nos");
            // The cover URL is derived locally from the attachment URL and the requested size,
            // without a network call.
            String resultUrl = MediaUrlBuilder.buildVideoCoverUrl(param.getUrl(), param.getWidth(), param.getHeight());
            MediaResourceInfoResult result = new MediaResourceInfoResult(resultUrl, new HashMap<>(0));
            resultCallback.setResult(result).post();
        }
    }

    /**
     * This returns the same literal used as the log tag throughout this class.
     */
    @Override
    String getServiceName() {
        return "V2NIMChatroomStorageService";
    }
}
