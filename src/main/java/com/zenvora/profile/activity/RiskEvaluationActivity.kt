/*
 * Runs a risk-evaluation flow that swaps four fragments in one container, based on an integer
 * state held in currentRiskType. The starting state comes from the current user's risk level and
 * from whether ARouter injected an order id. A network check can then move the flow to the
 * untested screen when the stored result has expired. Later changes arrive as RiskTestTypeEvent
 * posts on EventBus, which onRiskTypeChange turns into a new level, state, title and fragment.
 */
package com.zenvora.profile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.githang.statusbar.StatusBarCompat
import com.dornevan.order.evaluation.RiskTestingFragment
import com.dornevan.order.evaluation.RiskTestingInterface
import com.zenvora.base.BaseActivity
import com.zenvora.base.utils.FragmentShowHelper
import com.zenvora.base.utils.replace
import com.zenvora.common.BuryService
import com.zenvora.common.DataManager
import com.zenvora.common.model.RiskTestTypeEvent
import com.zenvora.design.AlertDialog
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.ProductInfoBody
import com.zenvora.http.bean.RiskResult
import com.zenvora.http.bean.RiskTimeResult
import com.zenvora.http.bean.User
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.profile.R
import com.zenvora.profile.RiskMatchFragment
import com.zenvora.profile.RiskNoTestFragment
import com.zenvora.profile.RiskTestedFragment
import com.zenvora.qmx.user.getCurrentUser
import kotlinx.android.synthetic.main.activity_risk_evaluation.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RiskEvaluationActivity : BaseActivity(), RiskTestingInterface {
    @JvmField
    var orderId: String = ""
    /**
     * Level text handed to the tested and match fragments, taken from DataManager.getRiskLevel or
     * from a String event.
     */
    private var riskLevel: String = ""
    /**
     * One of the TESTED_FROM_* constants, passed to the tested fragment as "type"; it stays -1
     * until a tested state sets it.
     */
    private var riskTypeFromTabHome: Int = -1
    /**
     * Latest answers, filled in place by replace and copied into the tested fragment's arguments.
     */
    private val questionResult: ArrayList<Int> by lazy { ArrayList<Int>() }
    private var showHelper: FragmentShowHelper? = null
    private var currentRiskType: Int = 0
    /**
     * Each fragment is created lazily on first display and reused afterwards.
     */
    private var riskNoTestFragment: RiskNoTestFragment? = null
    private var riskMatchFragment: RiskMatchFragment? = null
    private var riskTestingFragment: RiskTestingFragment? = null
    private var riskTestedFragment: RiskTestedFragment? = null
    @JvmField
    var productInfoBody: ProductInfoBody? = null
    private var riskTimeResult: RiskTimeResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        setContentView(R.layout.activity_risk_evaluation)
        // Injection must run before initView, which reads orderId to choose the starting state.
        ARouter.getInstance().inject(this)
        initView()
        loadData()
    }

    private fun initView() {
        EventBus.getDefault().register(this)
        title_view.showWhiteStyle()
        title_view.setOnBackClickListener {
            // Back from the post-test result screen returns to the questions; every other state
            // closes the activity.
            if (currentRiskType == RISK_TYPE_TESTED) {
                currentRiskType = RISK_TYPE_TESTING
                setFragment(currentRiskType)
            } else
                finish()
        }
        showHelper = FragmentShowHelper(R.id.fl_content, supportFragmentManager)

        // Example: a user with a level and orderId "" starts at RISK_TYPE_DONE with
        // TESTED_FROM_TESTED; with an order id the start is RISK_TYPE_MATCH; a blank level gives
        // RISK_TYPE_NOTEST either way.
        val user = User.getCurrentUser()
        // This local shadows the field; only the converted level is stored on the field.
        var riskLevel = user?.riskLevel ?: ""
        if (riskLevel.isNotEmpty()) {
            this.riskLevel = DataManager.getRiskLevel(riskLevel)
            if (orderId.isNotEmpty()) {
                currentRiskType = RISK_TYPE_MATCH
            } else {
                currentRiskType = RISK_TYPE_DONE
                riskTypeFromTabHome = TESTED_FROM_TESTED
            }
        } else
            currentRiskType = RISK_TYPE_NOTEST
        setFragment(currentRiskType)
        changeTitle()
    }

    private fun loadData() {
        // The subscription is bound to ON_DESTROY through bindUntilEvent.
        RetrofitManager.model.getRiskResult()
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy {
                    // Cached so onRiskTypeChange can read its retryable flag later.
                    riskTimeResult = it.info
                    // Only an "EXPIRED" status acts: with an order the flow jumps straight to
                    // retesting, and without one a dialog lets the user choose.
                    if (riskTimeResult?.status == "EXPIRED") {
                        if (orderId.isNotEmpty()) {
                            currentRiskType = RISK_TYPE_NOTEST
                            setFragment(RISK_TYPE_NOTEST)
                            changeTitle()
                        } else
                            showRiskInvalidDialog()
                    }
                }
    }

    private fun showRiskInvalidDialog() {
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.warm_notice))
                .setMessage("您的风险承测评结果已过期，为保障您的投资权益，提供更好的服务，请重新测评。")
                .setMessageStyle(Gravity.START, 13f, R.color.gray)
                .setPositiveButton("稍候再说") { dialog, _ ->
                    dialog.dismiss()
                }
                .setNegativeButton("立即测评") { dialog, _ ->
                    currentRiskType = RISK_TYPE_NOTEST
                    // This button restarts the flow at the untested screen.
                    setFragment(currentRiskType)
                    changeTitle()
                    dialog.dismiss()
                }
                .create()
                .show()
    }

    private fun showRiskFrequentlyDialog() {
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.warm_notice))
                .setMessage("您的风险测评操作过于频繁，请稍作休息, 稍候再试。")
                .setMessageStyle(Gravity.START, 13f, R.color.gray)
                .setNegativeButton(getString(R.string.i_known)) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
    }

    private fun changeTitle() {
        // Only the match state gets its own title; every other state shares one.
        if (currentRiskType == RISK_TYPE_MATCH)
            title_view.setTitle("适当性匹配意见")
        else
            title_view.setTitle("风险测评")
    }

    private fun setFragment(riskType: Int) {
        // Analytics key carries the numeric state, e.g. "me_risk_test_3" for RISK_TYPE_MATCH.
        BuryService.bury("me_risk_test_$riskType")
        when (riskType) {
            RISK_TYPE_NOTEST -> {
                if (riskNoTestFragment == null)
                    riskNoTestFragment = RiskNoTestFragment()
                showHelper?.showFragment(riskNoTestFragment!!, "no_test")
            }
            RISK_TYPE_TESTING -> {
                if (riskTestingFragment == null)
                    // orderId is read only when the fragment is first created.
                    riskTestingFragment = RiskTestingFragment.newInstance(orderId)
                showHelper?.showFragment(riskTestingFragment!!, "testing")
            }
            // Both states share one fragment and differ only in the "type" argument from
            // riskTypeFromTabHome.
            RISK_TYPE_TESTED, RISK_TYPE_DONE -> {
                if (riskTestedFragment == null)
                    riskTestedFragment = RiskTestedFragment()
                // A fresh bundle is built on each display so the fragment gets the current type
                // and answers.
                val bundle = Bundle()
                bundle.putInt("type", riskTypeFromTabHome)
                bundle.putIntegerArrayList("data", questionResult)
                riskTestedFragment?.arguments = bundle
                riskTestedFragment?.setRiskLevel(riskLevel)
                showHelper?.showFragment(riskTestedFragment!!, "tested")
            }
            RISK_TYPE_MATCH -> {
                if (riskMatchFragment == null)
                    riskMatchFragment = RiskMatchFragment()
                val bundle = Bundle()
                // This may be null when no product extra was passed.
                bundle.putSerializable("productInfo", productInfoBody)
                bundle.putString("id", orderId)
                riskMatchFragment?.arguments = bundle
                riskMatchFragment?.setRiskLevel(riskLevel)
                showHelper?.showFragment(riskMatchFragment!!, "test_match")
            }
        }
    }

    /**
     * Delivered on the main thread because the handler changes the title and fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRiskTypeChange(event: RiskTestTypeEvent) {
        val obj = event.obj
        var riskLevel = ""
        // A RiskResult supplies answers and a raw level, and a String is used as the level as is;
        // any other payload clears the level.
        if (obj is RiskResult) {
            questionResult.replace(obj.questionResultList)
            riskLevel = DataManager.getRiskLevel(obj.level ?: "")
        } else if (obj is String)
            riskLevel = obj
        this.riskLevel = riskLevel
        when (event.type) {
            // Example: a finished test with orderId "" records TESTED_FROM_TESTING, and with an
            // order it records TESTED_FROM_PAY.
            RISK_TYPE_TESTED ->
                riskTypeFromTabHome = if (orderId.isEmpty()) TESTED_FROM_TESTING else TESTED_FROM_PAY
            RISK_TYPE_DONE ->
                riskTypeFromTabHome = TESTED_FROM_TESTED
            RISK_TYPE_NOTEST -> {
                // The reload is asynchronous, so the check reads riskTimeResult from the last
                // finished load; retryable false shows a dialog and leaves the state unchanged.
                loadData()
                if (riskTimeResult != null && riskTimeResult!!.retryable == false) {
                    showRiskFrequentlyDialog()
                    return
                }
            }
        }
        // In all other cases the event's type becomes the new state directly.
        currentRiskType = event.type
        changeTitle()
        setFragment(currentRiskType)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 103 with an OK result passes OK back to the caller and closes.
        if (resultCode == Activity.RESULT_OK && requestCode == 103) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Attaches a copy of the answers to the result and posts it as a tested event, so it takes the
     * same onRiskTypeChange path as fragment events.
     */
    override fun calculateRisk(answers: List<Int>, riskResult: RiskResult) {
        EventBus.getDefault().post(RiskTestTypeEvent(RISK_TYPE_TESTED, riskResult.apply {
            questionResultList = ArrayList(answers)
        }))
    }
}
