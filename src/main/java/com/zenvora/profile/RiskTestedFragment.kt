/*
 * Shows a risk test outcome and lets the user either retake the test or confirm the result. The
 * mode and answers arrive through fragment arguments and the level text through setRiskLevel, and
 * refreshUI redraws from both. Confirming signs two protocols and submits the answers in parallel,
 * then posts a mode-dependent event and refreshes the user info.
 */
package com.zenvora.profile

import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.replace
import com.zenvora.common.DataManager
import com.zenvora.common.model.RiskTestTypeEvent
import com.zenvora.common.service.queryProtocal
import com.zenvora.http.HttpResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Protocal
import com.zenvora.http.bean.RiskAnswerBody
import com.zenvora.http.bean.RiskResult
import com.zenvora.http.bean.SignData
import com.zenvora.http.bean.SignProtocalBody
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.profile.activity.RiskEvaluationActivity
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.fragment_risk_tested.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class RiskTestedFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_risk_tested

    /**
     * Mode taken from the "type" argument: 0 shows only the retake button, any other value shows
     * the confirm button, and 2 also changes its label and the event code posted.
     */
    private var type = 0
    private val questionResult: ArrayList<Int> by lazy { arrayListOf<Int>() }
    private var riskResult = ""
    private var protocal: Protocal? = null

    override fun initView() {

        refreshUI()

        // Stored for lookupProtocal; until this callback runs, tapping the link does nothing.
        queryProtocal(id) {
            protocal = first()
        }

        tv_watch_risk_level.apply {
            setOnClickListener { lookupProtocal() }
        }
        btn_confirm.apply {
            setOnClickListener { saveResultAndSignProtocal() }
        }
        btn_test_again.apply {
            setOnClickListener {
                // Code 0 sends the listener back to the test.
                EventBus.getDefault().post(RiskTestTypeEvent(0))
            }
        }
    }

    private fun lookupProtocal() {
        protocal?.apply {
            ARouter.getInstance().build("/me/protocal")
                    .withSerializable("protocal", this.convertSimpleProtocal())
                    .navigation()
        }
    }

    private val id: String by lazy {
        DataManager.getProtocolIdByName("product-risk-protocol")
    }

    private val riskResultId: String by lazy {
        DataManager.getProtocolIdByName("risk-level-result-protocol")
    }

    private fun saveResultAndSignProtocal() {
        showProgress()
        // Both protocols are signed under the order id of the host activity, which must be a
        // RiskEvaluationActivity for this cast.
        val signProtocalBody = SignProtocalBody(SignData(
                (mActivity as RiskEvaluationActivity).orderId), null)


        // zip waits for both requests, so the success branch runs only after signing and risk
        // calculation each emit, and an error from either only hides the progress. The RiskResult
        // is not read; the event carries the riskResult given to setRiskLevel.
        Observable
                .zip(
                        RetrofitManager.model.signMuliteSameProtocal("$id,$riskResultId", signProtocalBody),
                        RetrofitManager.model.calculateRisk(RiskAnswerBody(questionResult)),
                        BiFunction<JSONObject, HttpResp<RiskResult>, Pair<JSONObject, HttpResp<RiskResult>>> { t1, t2 -> Pair(t1, t2) }
                )
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(onNext = {
                    hideProgress()
                    if (type == 2) {
                        // Code 3 for mode 2, code 4 for any other mode.
                        EventBus.getDefault().post(RiskTestTypeEvent(3, riskResult))
                    } else {
                        EventBus.getDefault().post(RiskTestTypeEvent(4, riskResult))
                    }
                    UserService.get().refreshUerInfo()
                }, onError = {
                    hideProgress()
                })
    }


    private fun refreshUI() {

        // Re-read on every refresh, so the arguments always reset the type and, when present, the
        // answers.
        type = arguments?.getInt("type", 0) ?: 0
        val question = arguments?.getIntegerArrayList("data")
        if (question != null) {
            questionResult.replace(question)
        }

        // Safe calls let setRiskLevel run before the view exists, in which case only the field is
        // updated.
        tv_risk_result?.apply {
            text = riskResult
        }
        btn_confirm?.apply {
            showElseGone { type != 0 }

        }
        btn_test_again?.apply {
            showElseGone { type == 0 }

        }
        btn_confirm?.apply {
            text = if (type == 2) getString(R.string.confirm_to_match) else getString(R.string.read_and_confirm)
        }
    }

    fun setRiskLevel(riskResult: String) {
        this.riskResult = riskResult
        refreshUI()
    }
}
