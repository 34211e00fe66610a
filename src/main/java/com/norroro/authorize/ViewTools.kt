/*
 * Inflates one row per bound device and inserts the rows into a parent layout at consecutive
 * positions starting from a given index. Each row shows the formatted update time and the device
 * name. The device whose id matches AuthorizeRouter's current id gets a tag and a disabled unbind
 * button. Every row except the last gets a bottom divider. Unbind on any other row opens a
 * confirmation dialog that, when confirmed, hands that device to the AuthorizeBindViewModel.
 */
package com.norroro.authorize

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dornevan.alert.NewAlertDialog
import com.norroro.authorize.databinding.AuthorizeActivityAuthorizeBindDevicesItemBinding
import com.norroro.authorize.webservice.UKeyMobileDevices
import com.zenvora.base.utils.DateTools
import com.zenvora.base.utils.setVisibleOrGone

internal object ViewTools {

    /**
     * 将绑定设备添加到view titleTagView 位置后面
     * @param context
     * @param rootView 绑定设备的item 合适的父布局
     * @param uKeyMobileDevicesList 绑定设备列表
     * @param startIndex 需要传titleTagView 的索引 0 开始
     * @param viewModel ViewModel
     */
    fun initBindDevicesView(
        context: Context,
        rootView: ViewGroup,
        uKeyMobileDevicesList: ArrayList<UKeyMobileDevices>,
        startIndex: Int,
        viewModel: AuthorizeBindViewModel
    ) {
        val size = uKeyMobileDevicesList.size
        uKeyMobileDevicesList.forEachIndexed { index, uKeyMobileDevices ->
            val deviceItemViewBinding =
                AuthorizeActivityAuthorizeBindDevicesItemBinding.inflate(
                    LayoutInflater.from(context),
                    rootView,
                    false
                )

            // updateTime is a string; when it does not parse as a Long, the current time is shown
            // instead.
            deviceItemViewBinding.bindTime.text = DateTools.toyyyy_MM_dd(
                uKeyMobileDevices.updateTime.toLongOrNull() ?: System.currentTimeMillis()
            )
            deviceItemViewBinding.deviceName.text = uKeyMobileDevices.name
            // Read for each row; the current device is found by plain string equality with the
            // device id.
            val currentDevice = AuthorizeRouter.getDeviceId()
            //是否当前设备
            val isCurrentDevice = currentDevice == uKeyMobileDevices.deviceId
            deviceItemViewBinding.thisDeviceTag.setVisibleOrGone(isCurrentDevice)
            // With three devices, rows 0 and 1 show the divider and row 2 hides it.
            deviceItemViewBinding.bottomDivider.setVisibleOrGone(index != size - 1)
            if (isCurrentDevice) {
                // The current device cannot unbind itself, so its button gets no click listener.
                deviceItemViewBinding.unbind.isEnabled = false
            } else {
                deviceItemViewBinding.unbind.isEnabled = true
                deviceItemViewBinding.unbind.setOnClickListener {
                    NewAlertDialog.Builder(context)
                        .setMessage("解除授权后，该设备将无法继续使用加密专属功能")
                        .setLeftButton("稍后再说")
                        .setRightButton("解除授权")
                        {
                            it.dismiss()
                            // The dialog is dismissed before the unbind request is passed to the
                            // ViewModel.
                            viewModel.unBind(uKeyMobileDevices)
                        }.show()
                }
            }
            // Rows are inflated without attaching, so they are added here at startIndex + index to
            // keep list order; with startIndex 2, the first device becomes child 2, after the
            // views already at 0 and 1.
            rootView.addView(deviceItemViewBinding.root, startIndex + index)
        }
    }
}
