/*
 * Shows a VIP application QR code and lets the user save it to shared storage. onCreate injects
 * the vipApply extra through ARouter, uses workQrCode or falls back to enterpriseWechat, and loads
 * the result into iv_code. The save button goes through checkPermissions, which either requests
 * WRITE_EXTERNAL_STORAGE or calls saveImage directly; a later grant reaches saveImage through
 * onPermissionsGranted. saveImage reads whatever drawable iv_code holds at that moment, so it does
 * nothing until the image has loaded.
 */
package com.zenvora.profile.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.blankj.utilcode.util.ImageUtils
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.http.bean.VipApply
import com.zenvora.profile.R
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import pub.devrel.easypermissions.EasyPermissions

class VipApplyActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    @JvmField
    var vipApply: VipApply? = null

    private val permissions =arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_apply)
        // Must run before vipApply is read below, because until inject fills the field both QR
        // choices come out null.
        ARouter.getInstance().inject(this)
        /**
         * 二维码地址为空时改用企业微信地址
         */
        val qrCode =if(vipApply?.workQrCode.isNullOrEmpty())  {
            vipApply?.enterpriseWechat
        } else {
            vipApply?.workQrCode
        }
        val ivCode=findViewById<ImageView>(R.id.iv_code)
        ivCode.setImageUrl(qrCode)
        registerListener()
    }

    private fun registerListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<ShapeButton>(R.id.btn_back_home).setOnClickListener {
            // The screen finishes only in onArrival, so if navigation to /app/main does not
            // arrive, this activity stays open.
            ARouter.getInstance().build("/app/main").withString("action", "home").navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {
                    finish()
                }
            })
        }
        findViewById<ShapeButton>(R.id.btn_save).setOnClickListener {
            checkPermissions()
        }
    }

    private fun saveImage() {

        // Returns without any toast when the QR image has not loaded or failed to load.
        if (findViewById<ImageView>(R.id.iv_code).drawable == null) {
            return
        }

        val bmp = ImageUtils.drawable2Bitmap(findViewById<ImageView>(R.id.iv_code).drawable)

        // Build.BOARD is upper-cased before comparison; the two listed names get
        // DCIM/Camera/images and every other board gets DCIM/images.
        val appDir = if (Build.BOARD.uppercase(Locale.getDefault()) == "XIAOMI" || Build.BOARD.uppercase(Locale.getDefault()) == "HUAWEI") {
            // 适配小米手机
            File(Environment.getExternalStorageDirectory().path + "/DCIM/Camera/", "images")
        } else {
            File(Environment.getExternalStorageDirectory().path + "/DCIM/", "images")
        }

        if (!appDir.exists()) {
            // mkdir creates only the last directory level, so the DCIM or DCIM/Camera parent has
            // to exist already.
            appDir.mkdir()
        }
        // Names each file after the current millisecond count, so repeated saves normally produce
        // distinct files.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, fileName)

        try {
            BufferedOutputStream(FileOutputStream(file)).use { fos ->
                bmp?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
            showShortToast("保存成功")
        } catch (e: IOException) {
            showShortToast("保存失败")
            e.printStackTrace()
        }
        //通知相册更新
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))
        sendBroadcast(intent)
    }

    private fun checkPermissions() {
        if (!hasAllNeededPermissions()) {
            requestPermission()
        } else {
            saveImage()
        }
    }

    private fun requestPermission() {
        // Request code 1 is passed, but the permission callbacks below do not look at requestCode.
        ActivityCompat.requestPermissions(
            this,
            permissions,
            1
        )
    }

    private fun hasAllNeededPermissions(): Boolean {
        return EasyPermissions.hasPermissions(
            this,
            *permissions
        )
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only informs the user; the save is not retried until the button is pressed again.
        showShortToast("请打开权限，否则无法保存该图片")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Rechecks the whole permission set before saving, since this callback can report a
        // partial grant.
        if (hasAllNeededPermissions()){
            saveImage()
        }
    }

}
