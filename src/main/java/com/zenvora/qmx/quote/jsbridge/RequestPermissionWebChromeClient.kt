/*
 * Answers a web page's camera and microphone permission requests by matching them to the app's
 * runtime permissions. Missing CAMERA or RECORD_AUDIO permissions are requested together through a
 * launcher registered on the fragment when this object is created. The pending request waits in
 * mRequest until the result arrives. It is then granted only the resources whose permission was
 * allowed, or denied if none remain.
 */
package com.zenvora.qmx.quote.jsbridge

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.tencent.smtt.export.external.interfaces.PermissionRequest

class RequestPermissionWebChromeClient(private val fragment: Fragment) {

    /**
     * Holds one pending request. A second request arriving before the result replaces it.
     */
    private var mRequest: PermissionRequest? = null

    /**
     * Worked case: RECORD_AUDIO is already held, so only CAMERA is asked for. If the user refuses,
     * result = {CAMERA: false}. A VIDEO+AUDIO request then keeps only AUDIO and is granted that.
     */
    private val requestPermission = fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        mRequest?.let {
            // A resource is granted when the permission it needs was granted now or was already held
            // (then it is not in the result).
            val resources = it.resources.filter { resource ->
                when (resource) {
                    PermissionRequest.RESOURCE_VIDEO_CAPTURE -> result[Manifest.permission.CAMERA] != false
                    PermissionRequest.RESOURCE_AUDIO_CAPTURE -> result[Manifest.permission.RECORD_AUDIO] != false
                    else -> true
                }
            }
            if (resources.isEmpty()) it.deny() else it.grant(resources.toTypedArray())
        }
    }

    fun onPermissionRequest(request: PermissionRequest)
    {
        // Without an activity, the method returns without granting or denying.
        val activity = fragment.activity ?: return
        val permission = mutableListOf<String>()

        // Both permissions are checked whatever resources the page named.
        if (!checkSelfPermission(activity, Manifest.permission.CAMERA)) permission.add(Manifest.permission.CAMERA)
        if (!checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)) permission.add(Manifest.permission.RECORD_AUDIO)

        // With nothing missing, every requested resource is granted at once.
        if (permission.isEmpty())
        {
            request.grant(request.resources)
            return
        }

        mRequest = request

        requestPermission.launch(permission.toTypedArray())

    }

    /**
     * deniedPermission检查是否获取到权限
     * */
    private fun checkSelfPermission(context: Context, deniedPermission: String): Boolean
    {
        val permissionCode = ContextCompat.checkSelfPermission(context, deniedPermission)
        if (permissionCode != PackageManager.PERMISSION_GRANTED) return false
        return true
    }
}
