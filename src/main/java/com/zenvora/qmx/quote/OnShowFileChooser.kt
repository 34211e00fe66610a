/*
 * Handles file uploads from a web page by opening a system image picker through the owning
 * fragment and passing the picked URIs back to the page. Either the single-URI callback or the
 * array callback is stored, and then the chooser is launched with request code 135. The fragment
 * must forward its onActivityResult here, so that the stored callback is answered and cleared.
 */
package com.zenvora.qmx.quote

import android.content.Intent
import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

internal class OnShowFileChooser(private val fullScreenWebViewFragment: FullScreenWebViewFragment) : WebChromeClient() {

    private var uploadMessage: ValueCallback<Uri>? = null
    private val FILE_CHOOSER_RESULT_CODE = 135
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String?, capture: String?) {
        this.uploadMessage = valueCallback
        openImageChooserActivity()
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        uploadMessageAboveL = filePathCallback
        openImageChooserActivity()
        // Returning true means this client has taken the callback, which is answered later in
        // onActivityResultAboveL.
        return true
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != this@OnShowFileChooser.FILE_CHOOSER_RESULT_CODE) return
        if (uploadMessage == null && uploadMessageAboveL == null) return
        // -1 is Activity.RESULT_OK; a cancelled pick or a missing intent sends null to the
        // single-URI callback.
        val result = if (intent == null || resultCode != -1) null else intent.data

        // The array callback is checked first. If both are pending, only it is answered, and the
        // single-URI callback stays stored.
        if (uploadMessageAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, intent)
        } else if (uploadMessage != null) {
            uploadMessage!!.onReceiveValue(result)
            uploadMessage = null
        }
    }

    private fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        fullScreenWebViewFragment.startActivityForResult(Intent.createChooser(i, "Image Chooser"), this@OnShowFileChooser.FILE_CHOOSER_RESULT_CODE)
    }

    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != this@OnShowFileChooser.FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) return
        var results: Array<Uri?>? = null
        if (resultCode == -1) {
            if (intent != null) {
                val dataString = intent.dataString
                val clipData = intent.clipData
                // A multi-item result fills one slot per clip item. A non-null data string then
                // replaces that array with a single parsed URI.
                if (clipData != null) {
                    results = arrayOfNulls<Uri>(clipData.itemCount)
                    val n = clipData.itemCount
                    var i = 0
                    while (i < n) {
                        val item = clipData.getItemAt(i)
                        results[i] = item.uri
                        i++
                    }
                }
                if (dataString != null)
                    results = arrayOf(Uri.parse(dataString))
            }
        }
        // results stays null on a cancelled pick or a missing intent, so the page receives null.
        @Suppress("UNCHECKED_CAST")
        uploadMessageAboveL?.onReceiveValue(results as Array<Uri>?)
        uploadMessageAboveL = null
    }
}
