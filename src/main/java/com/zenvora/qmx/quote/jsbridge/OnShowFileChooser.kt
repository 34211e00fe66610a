/*
 * Hands the web page's file-input requests to the system content picker for images and gives the
 * chosen URIs back to the page, and passes camera and microphone permission requests to
 * RequestPermissionWebChromeClient. Either chooser entry point stores its callback and starts the
 * picker through the fragment. The host fragment must forward its results to onActivityResult,
 * which delivers them to the stored callback and clears it. The array callback takes priority over
 * the single-URI callback.
 */
package com.zenvora.qmx.quote.jsbridge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class OnShowFileChooser(private val fullScreenWebViewFragment: Fragment) : WebChromeClient() {

    private var uploadMessage: ValueCallback<Uri>? = null
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    /**
     * Request code used both when launching the picker and when filtering results in
     * onActivityResult.
     */
    private val FILE_CHOOSER_RESULT_CODE = 135

    /**
     * The helper registers an activity-result launcher in its constructor, so this client has to
     * be built before the fragment reaches STARTED.
     */
    private val mPermissionRequest = RequestPermissionWebChromeClient(fullScreenWebViewFragment)

    override fun onPermissionRequest(request: PermissionRequest?) {
        super.onPermissionRequest(request)
        if (request == null) return
        mPermissionRequest.onPermissionRequest(request)
    }

    override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String?, capture: String?) {
        uploadMessage = valueCallback
        openImageChooserActivity()
    }

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams?): Boolean {
        uploadMessageAboveL = filePathCallback
        openImageChooserActivity()
        return true
    }

    /**
     * Results reach this class only through this method, so the host must forward them. Both
     * callbacks are nulled after delivery, so a repeated result for the same code returns early at
     * the null check.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        if (requestCode == FILE_CHOOSER_RESULT_CODE)
        {
            if (null == uploadMessage && null == uploadMessageAboveL) return
            // Only the single-URI path uses this value. For example, RESULT_CANCELED or a missing
            // intent yields null, which is what the page receives.
            val result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data
            if (uploadMessageAboveL != null)
            {
                onActivityResultAboveL(requestCode, resultCode, data)
            }
            else if (uploadMessage != null)
            {
                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
            }
        }
    }

    private fun openImageChooserActivity()
    {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"

        fullScreenWebViewFragment.startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE)
    }

    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?)
    {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) return

        var results: Array<Uri>? = null
        if (resultCode == Activity.RESULT_OK)
        {
            if (intent != null)
            {
                val dataString = intent.dataString
                val clipData = intent.clipData
                if (clipData != null)
                {
                    // Builds one URI per clip item when the picker returns several files.
                    results = Array(clipData.itemCount) {
                        val item = clipData.getItemAt(it)
                        item.uri
                    }
                }
                // When dataString is also present, this single URI replaces the array built from
                // the clip items.
                if (dataString != null) results = arrayOf(Uri.parse(dataString))
            }
        }
        // The page receives null when the result was not OK or the intent was missing.
        uploadMessageAboveL?.onReceiveValue(results)
        uploadMessageAboveL = null
    }
}
