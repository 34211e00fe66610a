/*
 * Checks a remote config service for a newer app version, shows an UpdateDialog and then either
 * opens an app-store page or downloads and installs the apk. Two entry points exist: the first
 * queries through RetrofitManager and always sends the user to a market, while the second runs
 * through UpdateAppManager, whose callback parses the response, checks the version with
 * compareVersion and chooses the update route by build channel. In both, the caller's callback
 * runs when the query fails or reports no update, or when the dialog is dismissed. updateInMarket
 * and install are the shared final steps.
 */
package com.zenvora.appupdate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.dornevan.base.ChannelReaderCompat
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateAppManager
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.getAppVersionName
import com.zenvora.base.utils.ActivityManager
import com.zenvora.base.utils.ConfigCenter
import com.zenvora.http.RetrofitManager
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import java.io.File
import org.json.JSONException
import org.json.JSONObject

object UpdateService {

    private const val TAG = "UpdateService"

    /**
     * Order matters: updateInMarket opens the first store in this list that is installed on the
     * device.
     */
    private val marketPacket by lazy {
        arrayListOf(
            "com.huawei.appmarket",
            "com.tencent.android.qqdownloader",
            "com.xiaomi.market",
            "com.oppo.market",
            "com.bbk.appstore",
            "com.wandoujia.phoenix2",
            "com.qihoo.appstore"
        )
    }

    fun queryFullUpdate(
        context: Context,
        callback: () -> Unit
    ) {
        // Failed requests, including those rejected by filterApiError, still call callback so the
        // caller's flow goes on.
        RetrofitManager.model.getConfigs("checkUpgrade", "version")
            .filterApiError()
            .subscribeBy(
                onError = {
                    callback()
                },
                onNext = { json ->
                    val info = json.optJSONObject("info")
                    val updateBean = UpdateAppBean()
                    if (info != null) {
                        // The server's boolean needUpdate is stored as a "Yes"/"No" string on the
                        // bean; if info is absent the bean keeps its defaults.
                        updateBean
                            .setUpdate(if (info.optBoolean("needUpdate")) "Yes" else "No")
                            .setNewVersion(info.optString("latestVersion"))
                            .setApkFileUrl(info.optString("downloadUrl"))
                            .setUpdateLog(info.optString("description"))
                            .setConstraint(info.optBoolean("forceUpdate"))
                    }
                    if (updateBean.isUpdate) {
                        // Here the update button only redirects to a market; no in-app download
                        // happens on this path.
                        val dialog = UpdateDialog(context, updateBean).apply {
                            onUpdate {
                                updateInMarket()
                            }
                            setOnDismissListener {
                                callback()
                            }
                            show()
                        }
                    } else {
                        callback()
                    }
                }
            )
    }

    /**
     * Returns without calling callback when the config carries no activity.
     */
    fun queryFullUpdate(config: UpdateConfig, callback: () -> Unit) {
        val activity = config.activity ?: return
        val params = HashMap<String, String>()

        val channel = ChannelReaderCompat.getChannel(activity.applicationContext)
        val versionName = activity.getAppVersionName()
        // These fields travel as request parameters of the checkUpgrade call; _package carries the
        // build channel read above.
        params["tag"] = "version"
        params["profile"] = "android"
        params["_platform"] = "android"
        params["_package"] = channel
        params["_appId"] = "qmx"
        params["_version"] = versionName
        params["_device"] = RetrofitManager.deviceId

        val mManager = UpdateAppManager.Builder()
            .setActivity(activity)
            .setHttpManager(OkGoUpdateHttpUtil())
            .setUpdateUrl(ConfigCenter.getString("base_api") + "public/config-service/configs/checkUpgrade")
            .setParams(params)
            .build()
        val callBack = AppUpdateCallBack().apply {
            // Turns the raw response into a bean; an update is offered only if the server flags it
            // and latestVersion is numerically newer, e.g. "1.2.0" against installed "1.10"
            // compares 2 with 10 and yields "No".
            parseJson {
                LogUtils.d(TAG, it)
                val updateBean = UpdateAppBean()
                try {
                    val json = JSONObject(it)
                    val ret = json.optInt("ret")
                    val info = json.optJSONObject("info")
                    if (ret == 0 && info != null) {
                        val newVersion = info.optString("latestVersion")
                        updateBean
                            .setUpdate(if (info.optBoolean("needUpdate") && compareVersion(newVersion, versionName) > 0) "Yes" else "No")
                            .setNewVersion(newVersion)
                            .setApkFileUrl(info.optString("downloadUrl"))
                            .setUpdateLog(info.optString("description"))
                            .setConstraint(info.optBoolean("forceUpdate"))
                    }
                } catch (e: JSONException) {
                    // Malformed JSON leaves updateBean at its defaults, so no version data is
                    // filled in.
                    e.printStackTrace()
                }
                updateBean
            }
            hasNewApp { updateApp, updateAppManager ->
                val dialog = UpdateDialog(activity, updateApp).apply {
                    onUpdate {
                        activity.showLongToast("应用在后台下载中...")
                        // Only the listed channels download the apk inside the app; every other
                        // channel goes to a store.
                        when (channel) {
                            "debug",
                            "guanwang",
                            "gongzhonghao" -> {
                                // these channels download the apk in-app, others go to a market
                                val apkUrl = updateApp.apkFileUrl
                                // With no download URL, these channels fall back to the market as
                                // well.
                                if (!apkUrl.isNullOrEmpty()) {
                                    val downloadCallback =
                                        AppDownloadCallback().apply {
                                            onFinish {
                                                // The downloaded file is passed straight to the
                                                // system installer.
                                                install(activity, it)
                                                false
                                            }
                                        }
                                    updateAppManager.download(downloadCallback)
                                } else {
                                    updateInMarket()
                                }
                            }
                            else -> {
                                updateInMarket()
                            }
                        }


                    }
                    // Dismissing the dialog, for whatever reason, resumes the caller's flow.
                    setOnDismissListener {
                        callback()
                    }
                    show()
                }
            }

            // No update available: continue at once.
            noNewApp {
                callback()
            }
        }

        mManager.checkNewApp(callBack)
    }

    /**
     * Uses the current top activity and opens this app's details page in the first installed
     * store; if none of the listed stores is installed, nothing happens.
     */
    fun updateInMarket() {
        val activity = ActivityManager.getTopActivity()
        for (packet in marketPacket) {
            if (isAvilible(activity, packet)) {
                val packageName = AppUtils.getAppPackageName()
                launchAppDetail(activity, packageName, packet)
                break
            }
        }
    }

    /**
     * Compares dotted versions segment by segment after keeping only digits in each segment; a
     * missing, digitless or too-long segment counts as 0. E.g. "1.2.3-beta" vs "1.2.3" gives 0,
     * "1.2" vs "1.2.0" gives 0, "2.0" vs "1.9.9" gives positive.
     */
    private fun compareVersion(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i)?.filter { it.isDigit() }?.toLongOrNull() ?: 0L
            val y = pb.getOrNull(i)?.filter { it.isDigit() }?.toLongOrNull() ?: 0L
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

    /**
     * Collects every installed package name and checks membership; a null packageName never
     * matches, so it returns false.
     */
    private fun isAvilible(context: Context, packageName: String?): Boolean {
        val packageManager = context.packageManager
        val pinfo = packageManager.getInstalledPackages(0)
        val pName = ArrayList<String>()
        for (element in pinfo) {
            val pf: String = element.packageName
            pName.add(pf)
        }
        return pName.contains(packageName)
    }

    /**
     * An empty appPkg opens nothing; exceptions such as no activity handling the market URI are
     * only printed.
     */
    private fun launchAppDetail(mContext: Context, appPkg: String, marketPkg: String?) {
        try {
            if (appPkg.isEmpty()) return
            val uri = Uri.parse("market://details?id=$appPkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Pins the intent to the chosen store so no app chooser appears.
            if (!marketPkg.isNullOrEmpty()) intent.setPackage(marketPkg)
            // NEW_TASK allows starting the activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Launches the package installer for appFile; any failure is printed and the user sees
     * nothing.
     */
    internal fun install(
        context: Context,
        appFile: File
    ) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The installer needs this grant to read a content URI from FileProvider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // From API 24 a file URI cannot be shared with another app, so a content URI is built
            // instead; this needs a FileProvider declared with the authority
            // "<packageName>.provider" whose paths cover appFile.
            if (Build.VERSION.SDK_INT >= 24) {
                val authority = "${context.applicationContext.packageName}.provider"
                intent.setDataAndType(
                    FileProvider.getUriForFile(
                        context,
                        authority,
                        appFile
                    ), "application/vnd.android.package-archive"
                )
            } else {
                intent.setDataAndType(
                    Uri.fromFile(appFile),
                    "application/vnd.android.package-archive"
                )
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
