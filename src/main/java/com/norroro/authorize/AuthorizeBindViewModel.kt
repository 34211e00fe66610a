/*
 * Binds this phone to the account and unbinds listed devices through AuthorizeWebservice. Each
 * outcome is posted as a LiveDataResult to bindLiveData or unBindLiveData. The requests run in
 * viewModelScope, and postValue delivers the results to observers on the main thread.
 */
package com.norroro.authorize

import android.app.Application
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dornevan.DeviceNameTools
import com.dornevan.base.data.LiveDataResult
import com.norroro.authorize.webservice.AuthorizeWebservice
import com.norroro.authorize.webservice.PostUKeyMobileDevices
import com.norroro.authorize.webservice.UKeyMobileDevices
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.http.isSuccessful
import kotlinx.coroutines.launch

class AuthorizeBindViewModel(application: Application): AndroidViewModel(application) {
  private val mBindLiveData = MutableLiveData<LiveDataResult<List<UKeyMobileDevices>>>()
  /**
   * Exposed as read-only LiveData, so only this view model can post bind results.
   */
  val bindLiveData: LiveData<LiveDataResult<List<UKeyMobileDevices>>> = mBindLiveData

  private val mUnBindLiveData = MutableLiveData<LiveDataResult<UKeyMobileDevices>>()
  val unBindLiveData: LiveData<LiveDataResult<UKeyMobileDevices>> = mUnBindLiveData

  fun unBind(uKeyMobileDevices: UKeyMobileDevices) {
    viewModelScope.launch {
      val response = AuthorizeWebservice.deleteMyUKeyMobileDevices(uKeyMobileDevices.id)
      if (response.isSuccessful()) {
        // Both branches carry the device, so the observer knows which entry was affected.
        mUnBindLiveData.postValue(LiveDataResult(true, "解除成功", uKeyMobileDevices))
      } else {
        mUnBindLiveData.postValue(LiveDataResult(false, "解除失败, 请稍后重试", uKeyMobileDevices))
      }
    }
  }

  fun bindCurrentDevice() {
    viewModelScope.launch {
      val deviceId = AuthorizeRouter.getDeviceId()
      val devicesName = DeviceNameTools.getDeviceName(getApplication<Application>())
      val devicesType = Build.MODEL
      val postUKeyMobileDevices = PostUKeyMobileDevices(deviceId, devicesName, devicesType)
      val response = AuthorizeWebservice.postMyUKeyMobileDevices(postUKeyMobileDevices)
      if (response.isSuccessful()) {
        // On success, user info is refreshed and the device list is stored through AuthorizeRouter
        // before observers are notified.
        UserService.get().refreshUerInfo()
        val uKeyMobileDevicesList =
          response.info?.devices ?: emptyList()
        AuthorizeRouter.setMyUKeyMobileDevices(uKeyMobileDevicesList)
        mBindLiveData.postValue(LiveDataResult(true, "绑定成功", uKeyMobileDevicesList))
      } else {
        // A failure posts an empty list.
        mBindLiveData.postValue(LiveDataResult(false, "绑定失败, 请稍后重试", emptyList()))
      }
    }
  }
}
