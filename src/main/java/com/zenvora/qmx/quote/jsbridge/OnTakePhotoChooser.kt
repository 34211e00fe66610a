/*
 * Answers the web page's file-input requests by opening the camera, to take a photo or record a
 * video, instead of a file picker. The first accept type chooses the mode. The class creates an
 * empty file in the app's external pictures or movies directory and turns it into a URI, through
 * FileProvider from Android N on. It stores that URI and launches one of two launchers registered
 * on the host at construction, so the object has to be built before the host fragment is STARTED.
 * When the camera finishes, the stored URI, or null on failure, goes to whichever page callback is
 * pending, and that callback is then cleared.
 */
package com.zenvora.qmx.quote.jsbridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.zenvora.qmx.quote.FullScreenWebViewFragment
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 拍照/录像
 */
class OnTakePhotoChooser(private val host: FullScreenWebViewFragment): WebChromeClient() {

    /**
     * At most one of these is used per result. The array callback is checked first in every
     * handler.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    /**
     * The camera writes into this URI. The launchers return only a Boolean, so the result handlers
     * read the location back from here and from videoUri.
     */
    private var photoUri: Uri? = null

    private var videoUri: Uri? = null

    /**
     * Only this value picks the mode. For example, acceptTypes ["video/mp4", "image/png"] gives
     * "video/mp4" and so the video branch. An empty or missing list gives null and falls through
     * to the photo default.
     */
    private var currentAcceptType: String? = null



    /**
     * TakePicture reports only whether the picture was saved to the URI passed to launch.
     */
    private val takePictureLauncher: ActivityResultLauncher<Uri> =
        host.registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {

                handlePhotoResult()

            } else {

                handleNullResult()
            }
        }

    /**
     * A custom contract is used so the output URI can go in EXTRA_OUTPUT. Success means only
     * RESULT_OK, and the returned intent is ignored because the video is expected at videoUri.
     */
    private val takeVideoLauncher = host.registerForActivityResult(object : ActivityResultContract<Uri, Boolean>() {
        override fun createIntent(context: Context, input: Uri?): Intent {
            return Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK
        }

    }) { isSuccess ->
        if (isSuccess) {
            handleVideoResult()
        } else {
            handleNullResult()
        }
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        // Grants every resource the page asked for, with no runtime permission check. A null
        // request is ignored.
        request?.grant(request.resources)
    }


    override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String?, capture: String?) {
        uploadMessage = valueCallback
        currentAcceptType = acceptType
        openImageChooserActivity()
    }

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams?
    ): Boolean {
        uploadMessageAboveL = filePathCallback

        currentAcceptType = fileChooserParams?.acceptTypes?.firstOrNull()

        openImageChooserActivity()
        return true
    }


    private fun openImageChooserActivity() {
        // 根据accept类型决定请求图片还是视频
        when {
            currentAcceptType?.contains("video") == true -> {
                // 视频请求
               val tempVideoUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Unlike the image branches, this has no try. An IOException from
                    // createVideoFile propagates out of this method.
                    FileProvider.getUriForFile(host.requireContext(), "com.norroro.stock.provider", createVideoFile())
                } else {
                    Uri.fromFile(createVideoFile())
                }

                videoUri = tempVideoUri
                takeVideoLauncher.launch(tempVideoUri)
            }
            currentAcceptType?.contains("image") == true -> {
                // 图片请求
                try {
                    // On IOException only the stack trace is printed. No camera starts and the
                    // stored page callback stays pending.
                    val photoFile = createImageFile()
                    val tempPhotoUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(
                            host.requireContext(),
                            "com.norroro.stock.provider",
                            photoFile
                        )
                    } else {
                        Uri.fromFile(photoFile)
                    }

                    photoUri = tempPhotoUri
                    takePictureLauncher.launch(tempPhotoUri)
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }
            else -> {
                // 默认使用图片请求
                try {
                    val photoFile = createImageFile()
                    val tempPhotoUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(
                            host.requireContext(),
                            "com.norroro.stock.provider",
                            photoFile
                        )
                    } else {
                        Uri.fromFile(photoFile)
                    }

                    photoUri = tempPhotoUri
                    takePictureLauncher.launch(tempPhotoUri)
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }
        }

    }

    /**
     * Nothing is delivered if photoUri is null.
     */
    private fun handlePhotoResult() {
        photoUri?.let { uri ->
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL!!.onReceiveValue(arrayOf(uri))
                uploadMessageAboveL = null
            } else if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(uri)
                uploadMessage = null
            }
        }
    }

    private fun handleVideoResult() {
        videoUri?.let { uri ->
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL!!.onReceiveValue(arrayOf(uri))
                uploadMessageAboveL = null
            } else if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(uri)
                uploadMessage = null
            }
        }
    }

    /**
     * Null tells the page that no file was chosen.
     */
    private fun handleNullResult() {
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL!!.onReceiveValue(null)
            uploadMessageAboveL = null
        } else if (uploadMessage != null) {
            uploadMessage!!.onReceiveValue(null)
            uploadMessage = null
        }
    }

    /**
     * createTempFile inserts generated characters between the prefix and ".jpg", so names are
     * unique within the same second. If host.context is null, or there is no external storage
     * directory, the directory is null and the default temp directory is used.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
            Date()
        )
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File? = host.context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
    }



    /**
     * Same naming scheme as createImageFile, with a "Video_" prefix, ".mp4" suffix and the movies
     * directory.
     */
    @Throws(IOException::class)
    private fun createVideoFile(): File {
        // Create a video file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
            Date()
        )
        val videoFileName = "Video_" + timeStamp + "_"
        val storageDir: File? = host.context?.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        return File.createTempFile(
            videoFileName,  /* prefix */
            ".mp4",  /* suffix */
            storageDir /* directory */
        )
    }
}
