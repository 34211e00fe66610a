package com.zenvora.qmx.quote.jsbridge

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.tencent.smtt.export.external.interfaces.PermissionRequest

class RequestPermissionWebChromeClient(private val fragment: Fragment) {

    private var mRequest: PermissionRequest? = null

    private val requestPermission = fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        mRequest?.let {
            it.grant(it.resources)
        }
    }

    fun onPermissionRequest(request: PermissionRequest)
    {
        val activity = fragment.activity ?: return
        val permission = mutableListOf<String>()

        if (!checkSelfPermission(activity, Manifest.permission.CAMERA)) permission.add(Manifest.permission.CAMERA)
        if (!checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)) permission.add(Manifest.permission.RECORD_AUDIO)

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
