/*
 * Shows a personal-information form (name, phone, ID number, job, education, bad-record source,
 * optional work unit and address) and submits it to sign an information-collection protocol.
 * onCreate applies ARouter injection and fills name and ID either from the intent or from the
 * auth-info request. It also loads sensitive info and the risk-test status, and builds three
 * drop-down lists whose labels map to codes. Each phone edit, list pick or consent toggle reruns
 * infoCollectStatus, which enables the confirm button only when all required fields are valid. A
 * successful submit marks the user collected, then closes with RESULT_OK, or first shows the
 * re-test dialog when the risk test has expired.
 */
package com.zenvora.profile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.helper.ShapeBuilder
import com.githang.statusbar.StatusBarCompat
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.isShowing
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.encrypt
import com.zenvora.common.DataManager
import com.zenvora.design.AlertDialog
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.InfoCollectionBody
import com.zenvora.http.bean.InfoCollectionData
import com.zenvora.profile.R
import com.zenvora.profile.adapter.ExpandFrameAdapter
import com.zenvora.profile.widget.InputInfoView
import com.zenvora.qmx.user.currentUser
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.UserService
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.ktx.app.ToastUtils
import com.zenvora.http.bean.User
import kotlinx.android.synthetic.main.activity_info_collection.*

/**
 *  description : 信息采集
 */
class InfoCollectionActivity : BaseActivity() {

    //工作职业
    private val jobArray: ArrayList<String> by lazy {
        arrayListOf(
            "党政机关工作人员",
            "企事业单位职工",
            "农民",
            "个体工商户",
            "注册会计师",
            "律师",
            "学生",
            "金融机构从业人员",
            "金融机构高级管理人员",
            "无业",
            "其他"
        )
    }

    //文化程度
    private val educationArray: ArrayList<String> by lazy {
        arrayListOf(
            "博士",
            "硕士",
            "本科",
            "大专",
            "中专",
            "高中",
            "初中及以下"
        )
    }

    //是否有不良行为
    private val badRecordArray: ArrayList<String> by lazy {
        arrayListOf(
            "无",
            "中国人民银行征信中心",
            "最高人民法院失信被执行人名单",
            "工商行政管理机构",
            "税务管理机构",
            "监管机构、自律组织",
            "投资者在证券经营机构的失信记录",
            "其他"
        )
    }

    // Codes sent for each job label, paired with jobArray by position in initSelectInfo, so both
    // lists must keep the same order, and this one must be at least as long (both hold 11 now).
    private val jobEnglishArray: ArrayList<String> by lazy {
        arrayListOf(
            "goverStaff",
            "enterEmployee",
            "citizen",
            "indMerchant",
            "accountant",
            "lawyer",
            "student",
            "finaStaff",
            "finaMgrStaff",
            "unemployed",
            "other"
        )
    }

    // Paired with educationArray by index, so order and length must match (7 entries each).
    private val educationEnglishArray: ArrayList<String> by lazy {
        arrayListOf(
            "doctor",
            "master",
            "undergraduate",
            "college",
            "technicalSchool",
            "highSchool",
            "juniorSchool"
        )
    }

    // Paired with badRecordArray by index, so order and length must match (8 entries each).
    private val badRecordEnglishArray: ArrayList<String> by lazy {
        arrayListOf(
            "no",
            "peopleBankCredit",
            "superPeopleCourtDishonest",
            "industryCommerceMgr",
            "taxMgr",
            "regulatoryAuthority",
            "investorDishonestRecord",
            "other"
        )
    }

    //是否同意条款状态
    private var consent = false

    //风险测评是否过期，过期时提交后展示风测弹窗
    private var isRiskTestExpired = false

    // Filled from the "id" extra; onActivityResult only checks whether it is empty.
    @JvmField
    var orderId = ""

    // Set once the invalid-phone toast has shown, so verifyMobile stays silent until the phone
    // text changes again.
    private var tipMobile = false

    // Display label to code, built in initSelectInfo; postInfoCollection looks up the label
    // currently shown in each selector, and a label not in the map gives null.
    private var jobMap = HashMap<String, String>()
    private var educationMap = HashMap<String, String>()
    private var badRecordMap = HashMap<String, String>()

    // Filled from the "name" extra; when both this and identity arrive non-empty, they are shown
    // directly and the auth-info request is skipped.
    @JvmField
    var name = ""

    // Raw ID number sent on submit, separate from what input_identity displays (which may be
    // masked); each network response carrying an idNo overwrites it.
    @JvmField
    var identity = ""
    private val jobAdapter: ExpandFrameAdapter by lazy {
        ExpandFrameAdapter()
    }
    private val educationAdapter: ExpandFrameAdapter by lazy {
        ExpandFrameAdapter()
    }
    private val badRecordAdapter: ExpandFrameAdapter by lazy {
        ExpandFrameAdapter()
    }

    // Pill backgrounds for btn_confirm, created in initSelectInfo and swapped by
    // infoCollectStatus.
    private var builderEnable: ShapeBuilder? = null
    private var builderDisable: ShapeBuilder? = null
    // Stays -1 until getProtocolIdConfig runs, and is passed as-is to the submit request.
    private var protocolId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        setContentView(R.layout.activity_info_collection)
        // Must run before the name/identity check below; otherwise both fields are still empty and
        // the auth-info request is always made.
        ARouter.getInstance().inject(this)

        title_view.setOnBackClickListener {
            finish()
        }
        title_view.showWhiteStyle()

        if (name.isNotEmpty() && identity.isNotEmpty()) {
            input_name.setNoInputContent(name)
            input_identity.setNoInputContent(identity)
        } else {
            loadPersonDate()
        }
        // This and loadPersonDate both write the name and identity asynchronously, so whichever
        // response arrives later decides what is shown.
        querySensitiveInfo()
        initSelectInfo()
        initRv()
        initView()
        getProtocolIdConfig()
        // Runs last, but submit can happen before it answers; until then isRiskTestExpired is
        // false.
        loadData()
    }

    private fun loadData() {
        // Only a status equal to "EXPIRED" sets the flag; an error leaves it false, so submit then
        // finishes without the dialog.
        RetrofitManager.model.getRiskResult()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onNext = {
                    //风险测评结果是否已经过期
                    isRiskTestExpired = it.info.status == "EXPIRED"
                }
            )
    }

    private fun querySensitiveInfo() {
        RetrofitManager.model.getUserSensitiveInfo()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                if (!it.info.phone.isNullOrEmpty()) {
                    // Fields are only overwritten when the response has a non-empty value, so
                    // intent or auth-info values survive blanks.
                    input_phone.setPhoneNumber(it.info.phone)
                }
                if (!it.info.realName.isNullOrEmpty()) {
                    input_name.setNoInputContent(it.info.realName)
                }
                if (!it.info.idNo.isNullOrEmpty()) {
                    identity = it.info.idNo ?: identity
                    // Unlike loadPersonDate, the ID number is displayed here without encrypt
                    // masking.
                    input_identity.setNoInputContent(
                        it.info.idNo)
                }

            })
    }

    // Missing name or ID shows "--". For the name, "--" is non-empty, so it still passes the
    // emptiness check in infoCollectStatus. idNo goes through encrypt(1, 1) before display.
    private fun loadPersonDate() {
        // On error only a toast shows; name and ID keep whatever they held, and identity may stay
        // empty, which keeps the button disabled.
        RetrofitManager.model.getAuthInfo()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                showLongToast(it.message)
            }, onNext = {
                input_name.setNoInputContent(it.info.realName ?: "--")
                identity = it.info.idNo ?: identity
                input_identity.setNoInputContent(
                    it.info.idNo?.encrypt(1, 1) ?: "--")
            })
    }

    private fun initSelectInfo() {
        builderEnable = ShapeBuilder().setShapeCornersRadius(150f)
            .setShapeSolidColor(ContextCompat.getColor(this, R.color.ds_button_enable_color))
        builderDisable = ShapeBuilder().setShapeCornersRadius(150f)
            .setShapeSolidColor(ContextCompat.getColor(this, R.color.ds_button_disable_color))

        // Pairs labels and codes by position, e.g. index 6 maps "学生" to "student".
        jobArray.forEachIndexed { index, s ->
            jobMap[s] = jobEnglishArray[index]
        }
        educationArray.forEachIndexed { index, s ->
            educationMap[s] = educationEnglishArray[index]
        }
        badRecordArray.forEachIndexed { index, s ->
            badRecordMap[s] = badRecordEnglishArray[index]
        }
    }

    private fun initRv() {
        rv_job.layoutManager = LinearLayoutManager(this)
        rv_job.adapter = jobAdapter
        jobAdapter.setList(jobArray)
        // Same flow for all three lists: show the picked label, recheck the button, mark the item
        // selected, then hide the list.
        jobAdapter.setOnItemClickListener { adapter, _, position ->
            val model = adapter.getItem(position) as String
            input_job.setSelectContent(model)
            infoCollectStatus()
            jobAdapter.selectedItem = model
            rv_job.gone()
        }

        rv_education.layoutManager = LinearLayoutManager(this)
        rv_education.adapter = educationAdapter
        educationAdapter.setList(educationArray)
        educationAdapter.setOnItemClickListener { adapter, _, position ->
            val model = adapter.getItem(position) as String
            input_education.setSelectContent(model)
            infoCollectStatus()
            educationAdapter.selectedItem = model
            rv_education.gone()
        }
        rv_bad_record.layoutManager = LinearLayoutManager(this)
        rv_bad_record.adapter = badRecordAdapter
        badRecordAdapter.setList(badRecordArray)
        badRecordAdapter.setOnItemClickListener { adapter, _, position ->
            val model = adapter.getItem(position) as String
            input_bad_record.setSelectContent(model)
            infoCollectStatus()
            badRecordAdapter.selectedItem = model
            rv_bad_record.gone()
        }
    }

    private fun initView() {
        // Investor and beneficiary are fixed to "本人", and postInfoCollection sends the same
        // literal for both.
        input_invest_person.setNoInputContent("本人")
        input_beneficiary.setNoInputContent("本人")
        input_phone.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                when (which) {
                    // Editing clears tipMobile so the next focus loss can warn again, and resets
                    // the frame background before rechecking the button.
                    InputInfoView.TYPE_EDIT_CHANGE -> {
                        tipMobile = false
                        input_phone.setFrameBg()
                        infoCollectStatus()
                    }
                    InputInfoView.TYPE_LOSS_FOCUS -> {
                        verifyMobile()
                    }
                }
            }
        })

        input_job.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                when (which) {
                    // Tapping toggles this list; opening it hides the other two, so at most one
                    // list shows at a time, and the phone check runs first.
                    InputInfoView.TYPE_SELECT -> {
                        verifyMobile()
                        if (rv_job.isShowing()) {
                            rv_job.gone()
                        } else {
                            rv_job.show()
                            rv_job.adapter?.notifyDataSetChanged()
                            rv_education.gone()
                            rv_bad_record.gone()
                        }
                    }
                }
            }
        })

        input_education.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                when (which) {
                    InputInfoView.TYPE_SELECT -> {
                        verifyMobile()
                        if (rv_education.isShowing()) {
                            rv_education.gone()
                        } else {
                            rv_education.show()
                            rv_education.adapter?.notifyDataSetChanged()
                            rv_job.gone()
                            rv_bad_record.gone()
                        }
                    }
                }
            }
        })

        input_bad_record.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                when (which) {
                    InputInfoView.TYPE_SELECT -> {
                        verifyMobile()
                        if (rv_bad_record.isShowing()) {
                            rv_bad_record.gone()
                        } else {
                            rv_bad_record.show()
                            rv_bad_record.adapter?.notifyDataSetChanged()
                            rv_job.gone()
                            rv_education.gone()
                        }
                    }
                }
            }
        })

        // Both the status icon and the duty text toggle consent through clickCheck.
        iv_status.setOnClickListener {
            clickCheck()
        }

        tv_duty.setOnClickListener {
            clickCheck()
        }

        btn_confirm.setOnClickListener {
            postInfoCollection()
        }
    }

    // "立即测评" closes this screen with RESULT_OK so the caller can start the test; "稍候再说" only
    // dismisses, leaving this screen open after a successful submit.
    private fun showRiskInvalidDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.warm_notice))
            .setMessage("您的风险承测评结果已过期，为保障您的投资权益，提供更好的服务，请重新测评。")
            .setMessageStyle(Gravity.START, 13f, R.color.gray)
            .setPositiveButton("稍候再说") { dialog, _ ->
                dialog.dismiss()
            }
            .setNegativeButton("立即测评") { dialog, _ ->
                setResult(Activity.RESULT_OK)
                finish()
                dialog.dismiss()
            }.create().show()
    }

    // Flips consent and its icon, after running the phone check, then re-evaluates the button.
    private fun clickCheck() {
        verifyMobile()
        if (consent) {
            consent = false
            iv_status.setImageResource(R.drawable.ic_unselect_status)
        } else {
            consent = true
            iv_status.setImageResource(R.drawable.ic_select_status)
        }
        infoCollectStatus()
    }

    private fun hideRecyclerView() {
        rv_job.gone()
        rv_education.gone()
        rv_bad_record.gone()
    }

    // Work unit and address are optional; "请选择" is the selectors' unselected text, and the ID
    // check reads the field, not the displayed text.
    private fun infoCollectStatus() {
        // 选择框全选，同意按钮可用
        if (input_name.getNoInputContent().isNotEmpty()
            && input_phone.regexMobile()
            && identity.isNotEmpty()
            && input_job.getSelectContent() != "请选择"
            && input_education.getSelectContent() != "请选择"
            && input_bad_record.getSelectContent() != "请选择"
            && consent
        ) {
            btn_confirm.isEnabled = true
            btn_confirm.setTextColor(getColors(R.color.ds_button_text_enable_color))
            builderEnable?.into(btn_confirm)
        } else {
            btn_confirm.isEnabled = false
            btn_confirm.setTextColor(getColors(R.color.ds_button_text_disable_color))
            builderDisable?.into(btn_confirm)
        }
    }

    private fun getProtocolIdConfig() {
        val protocolIdStr = DataManager.getProtocolIdByName("user-infomation")
        // The protocol id is stored as a string under "user-infomation" and parsed here.
        protocolId = protocolIdStr.toInt()
    }

    //信息采集上传接口
    private fun postInfoCollection() {
        val name = input_name.getNoInputContent()
        val phone = input_phone.getInputContent()
        // Uses the raw field, so the masked text shown in input_identity is never sent.
        val identity = this.identity
        val occupation = jobMap[input_job.getSelectContent()]
        // "请输入" is the placeholder text, sent as an empty string instead.
        val company = if (input_work_unit.getInputContent() == "请输入") {
            ""
        } else {
            input_work_unit.getInputContent()
        }
        val degree = educationMap[input_education.getSelectContent()]
        val address = if (input_contact_address.getInputContent() == "请输入") {
            ""
        } else {
            input_contact_address.getInputContent()
        }
        val badRecord = badRecordMap[input_bad_record.getSelectContent()]
        val data = InfoCollectionData(
            name,
            phone,
            identity,
            "本人",
            "本人",
            occupation,
            company,
            degree,
            address,
            badRecord
        )
        val body = InfoCollectionBody(data)
        // Bound to ON_DESTROY so the callbacks stop once the activity is destroyed; a failure only
        // shows a toast and leaves the form open for retry.
        RetrofitManager.model.signInfoCollectionProtocol(protocolId, body)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                ToastUtils.showCustomToast("信息上传失败", R.drawable.ic_white_wrong)
            }, onNext = {
                UserService.get().refreshUerInfo()
                User.currentUser?.isCollected = true
                if (isRiskTestExpired) {
                    // Keeps the activity open until the dialog choice; the collected flag is
                    // already set.
                    showRiskInvalidDialog()
                    return@subscribeBy
                }
                setResult(Activity.RESULT_OK)
                finish()
            })
    }

    private fun verifyMobile() {
        // Warns once per invalid entry; a valid number or an earlier warning skips the toast.
        if (!input_phone.regexMobile() && !tipMobile) {
            tipMobile = true
            showLongToast("请输入正确的手机号")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on RESULT_OK for request 101 and only when an order id was passed; otherwise
        // the screen stays open.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            if (orderId.isNotEmpty()) {
                UserService.get().refreshUerInfo()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
