/*
 * Lets a page pick one gallery image. selectPhotos stores the callback and launches a pick intent,
 * and the registered launcher receives the result. handleImage then reads the chosen image's
 * bytes, measures the image and passes its name, Base64 text and size to the stored callback.
 */
package com.zenvora.qmx.quote.jsbridge

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * 相册选图: picks one image from the gallery and hands the page its file name, its bytes as Base64
 * and its width and height. Must be created before the host fragment is started, since it
 * registers the result launcher.
 */
class SelectPhotos(private val host: Fragment) {

    /**
     * Pending callback; only the most recent selectPhotos call is kept, and it lives until the
     * next result arrives.
     */
    private var onSelected: ((filename: String, base64Image: String, originalWidth: Int, originalHeight: Int) -> Unit)? =
        null

    private val selectImageLauncher: ActivityResultLauncher<Intent> =
        host.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.data
            if (result.resultCode == Activity.RESULT_OK && uri != null) {
                handleImage(uri)
            }
            // Cleared after every result, including a cancel, so one pick answers at most once.
            onSelected = null
        }

    fun selectPhotos(
        onSelected: (filename: String, base64Image: String, originalWidth: Int, originalHeight: Int) -> Unit
    ) {
        this.onSelected = onSelected
        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.type = "image/*"
        selectImageLauncher.launch(pickIntent)
    }

    private fun handleImage(uri: Uri) {
        val callback = onSelected ?: return
        // Nothing is delivered when the fragment has no context, the stream can't be opened or
        // reading fails.
        val resolver = host.context?.contentResolver ?: return
        val bytes = try {
            resolver.openInputStream(uri)?.use { it.readBytes() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return
        // Decoding bounds only fills outWidth and outHeight without building a bitmap.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        // Takes the display name from the media provider first, then the URI's last path segment,
        // then an empty name.
        val name = resolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
            ?: uri.lastPathSegment ?: ""
        // NO_WRAP keeps the Base64 text on one line with no line breaks.
        callback(name, Base64.encodeToString(bytes, Base64.NO_WRAP), options.outWidth, options.outHeight)
    }
}
