/*
 * Lets the user view or submit identity details (name and ID number) and switches between three
 * panels: not identified, submit form, and success. onCreate loads any existing auth info first: a
 * result shows the success panel, and no result shows the not-identified panel, whose button
 * reveals the form. A shared text watcher calls back into spliteActivite and changeButtonState
 * whenever either field changes. A successful submit stores the parsed result in authData. When
 * ARouter injected an orderId, the user is routed onward and onActivityResult returns RESULT_OK to
 * the caller; otherwise the success panel is shown in place.
 */
package com.zenvora.profile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.helper.ShapeBuilder
import com.allen.library.shape.ShapeButton
import com.google.gson.Gson
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.encrypt
import com.zenvora.base.widget.LeftRightView
import com.zenvora.base.widget.TitleView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.AuthInfoBody
import com.zenvora.http.bean.AuthInfoData
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.profile.R
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get

class IdentifyActivity : BaseActivity() {

    /**
     * Gson and the target class are created lazily on the first successful submit and reused to
     * parse the response's "info" string.
     */
    private val gson: Gson by lazy { Gson() }
    private val authInfo: Class<AuthInfoData> by lazy { AuthInfoData::class.java }
    /**
     * Holds the parsed submit result, and onActivityResult reads it, so a result arriving before
     * any successful submit does nothing.
     */
    private var authData: AuthInfoData? = null

    @JvmField
    var orderId = ""

    /**
     * Created once and shared by both edit texts, so either field's change re-checks both.
     */
    private val textWatcher: IdentifyActivityTextWatcher by lazy {
        IdentifyActivityTextWatcher(this)
    }

    /**
     * Colours a field's underline view with one colour when the field has text and another when it
     * is empty; the text watcher calls this.
     */
    fun spliteActivite(view: View, isActivite: Boolean) {
        if (isActivite) {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.ds_nature))
        } else {
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.ds_split3))
        }
    }

    fun changeButtonState() {
        val name = findViewById<EditText>(R.id.et_name).text.toString()
        val id = findViewById<EditText>(R.id.et_id).text.toString()
        // Submit is enabled only with a non-empty name and an ID of exactly 18 characters; for
        // example, a 17-character ID keeps it disabled.
        val isEnable = name.isNotEmpty() && id.isNotEmpty() && id.length == 18
        findViewById<ShapeButton>(R.id.btn_submit).isEnabled = isEnable
        if (isEnable) {
            findViewById<ShapeButton>(R.id.btn_submit).setTextColor(ContextCompat.getColor(this, R.color.ds_button_text_enable_color))
            // Both branches rebuild the background with the same 5f corner radius, and only the
            // text and solid colours differ.
            ShapeBuilder()
                .setShapeCornersRadius(5f)
                .setShapeSolidColor(ContextCompat.getColor(this, R.color.ds_button_enable_color))
                .into(findViewById<ShapeButton>(R.id.btn_submit))
        } else {
            findViewById<ShapeButton>(R.id.btn_submit).setTextColor(ContextCompat.getColor(this, R.color.ds_button_text_disable_color))
            ShapeBuilder()
                .setShapeCornersRadius(5f)
                .setShapeSolidColor(ContextCompat.getColor(this, R.color.ds_button_disable_color))
                .into(findViewById<ShapeButton>(R.id.btn_submit))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identify)
        // Must run before anything reads orderId, because it fills orderId from the intent's "id"
        // extra.
        ARouter.getInstance().inject(this)

        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            finish()
        }
        loadData()

        // Only reveals the form; nothing is sent until btn_submit is pressed.
        findViewById<ShapeButton>(R.id.btn_identify).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_not_identify).gone()
            findViewById<LinearLayout>(R.id.ll_submit_vertify).show()
        }

        findViewById<EditText>(R.id.et_name).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.et_id).addTextChangedListener(textWatcher)
        findViewById<ShapeButton>(R.id.btn_submit).setOnClickListener {
            submitAuthInfo()
        }
    }

    /**
     * The request is bound to ON_DESTROY. Non-null info shows the success panel, null info shows
     * the not-identified panel, and an error only shows a toast, so no panel becomes visible.
     */
    private fun loadData() {
        RetrofitManager.model
            .getAuthInfo()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    showLongToast("获取信息失败，请稍候再试")
                },
                onNext = {
                    it.info?.let { data ->
                        vertifySuccess(data)
                    } ?: run {
                        findViewById<LinearLayout>(R.id.ll_not_identify).show()
                    }
                }
            )
    }

    /**
     * Progress is hidden on both the error and success paths; the error toast uses the exception
     * message or a fixed fallback text.
     */
    private fun submitAuthInfo() {
        showProgress()
        val name = findViewById<EditText>(R.id.et_name).text.toString()
        val idNo = findViewById<EditText>(R.id.et_id).text.toString()
        RetrofitManager.model
            .submitAuthInfo(AuthInfoBody(idNo, name))
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    hideProgress()
                    showLongToast(it.message ?: "身份信息错误")
                },
                onNext = {
                    hideProgress()
                    val dataStr = it.optString("info")
                    authData = gson.fromJson(dataStr, authInfo)
                    if (orderId.isNotEmpty()) {
                        // Opens the info-collection route for a result, passing the parsed name,
                        // ID and orderId; request code 101 is matched in onActivityResult.
                        ARouter.getInstance()
                            .build("/me/info-collection")
                            .withString("name", authData?.realName.toString())
                            .withString("identity", authData?.idNo.toString())
                            .withString("id", orderId)
                            .navigation(this, 101)
                    } else {
                        authData?.let { data ->
                            vertifySuccess(data)
                        }
                    }
                    UserService.get().refreshUerInfo()
                }
            )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for request 101 is handled; a cancelled result leaves the screen
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            authData?.let {
                if (orderId.isNotEmpty()) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    vertifySuccess(it)
                }
            }
        }
    }

    /**
     * Hides both other panels so only the success panel stays visible whatever was shown before; a
     * null name or ID is displayed as "--", and the ID is passed through encrypt(1, 1).
     */
    private fun vertifySuccess(info: AuthInfoData) {
        findViewById<LinearLayout>(R.id.ll_not_identify).gone()
        findViewById<LinearLayout>(R.id.ll_submit_vertify).gone()
        findViewById<LinearLayout>(R.id.ll_vertify_success).show()

        findViewById<LeftRightView>(R.id.tv_name).setText(info.realName ?: "--")
        findViewById<LeftRightView>(R.id.tv_id).setText(
            info.idNo?.encrypt(1, 1) ?: "--"
        )
    }
}
