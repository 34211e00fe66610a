/*
 * Shows a product with its slave products and its risk level beside the user's risk result, lists
 * the protocols to read, and checks on confirm whether the two risk levels match. initView fills
 * productId and slaveProductIds before it starts the preview request, and isMatch later reads the
 * same fields. A match starts two signing requests that must both succeed before the confirm page
 * opens. A mismatch shows a dialog that can ask for a new risk test through EventBus. riskResult
 * comes from outside through setRiskLevel, and productEvaluateUrl is filled by previewProduct.
 */
package com.zenvora.profile

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.dornevan.order.protocol.ProtocolActivity
import com.dornevan.order.webservice.SimpleProtocol
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.getColors
import com.zenvora.base.utils.listToString
import com.zenvora.common.DataManager
import com.zenvora.common.model.RiskTestTypeEvent
import com.zenvora.common.service.queryProtocal
import com.zenvora.common.startPDF
import com.zenvora.common.widget.MyLinearLayout
import com.zenvora.design.AlertDialog
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.ProductInfoBody
import com.zenvora.http.bean.Protocal
import com.zenvora.http.bean.SignData
import com.zenvora.http.bean.SignProtocalBody
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class RiskMatchFragment : BaseFragment() {

    /**
     * 产品信息
     */
    private val productInfoBody by lazy { arguments?.run { getSerializable("productInfo") as ProductInfoBody? } }

    /**
     * 订单id
     */
    private val orderId by lazy { arguments?.getString("id") ?: "" }

    /**
     * 风险揭示书
     */
    private val riskWarnId by lazy { DataManager.getProtocolIdByName("risk-warning") }

    /**
     * 产品测评协议 product-risk-protocol2
     */
    private val productRiskId by lazy { DataManager.getProtocolIdByName("product-risk-protocol2") }

    /**
     * 风险等级匹配
     */
    private val riskMatchId by lazy { DataManager.getProtocolIdByName("risk-level-match-protocol") }

    /**
     * 风险偏好结果
     */
    private var riskResult = ""

    /**
     * 产品id
     */
    private var productId = ""

    /**
     * 从产品id
     */
    private var slaveProductIds = ""

    /**
     * 产品测评跳转链接
     */
    private var productEvaluateUrl = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_risk_match
    }

    override fun initView() {
        // Both ids go into one comma-joined query, and the returned list is the lambda receiver
        // handed to addProtocals.
        queryProtocal("$productRiskId,$riskWarnId") {
            addProtocals(this)
        }
        // 取产品风险等级
        val productRisk = DataManager.getRiskLevel(productInfoBody?.productRisk ?: "")
        productInfoBody?.let {
            // Joins names with "、", so product "A" with slaves ["B","C"] shows "A、B、C".
            val sb = StringBuilder()
            sb.append(it.productName)
            it.slaveProductNameList?.forEach { slave ->
                sb.append("、$slave")
            }
            (view?.findViewById<View>(R.id.tv_product) as TextView).text = sb
            (view?.findViewById<View>(R.id.tv_product_risk) as TextView).text = productRisk
            // These must be set before previewProduct and isMatch send them, and each becomes
            // empty when the value is missing.
            productId = it.productId ?: ""
            slaveProductIds = it.slaveProductIdList?.listToString() ?: ""
        }
        (view?.findViewById<View>(R.id.tv_risk_level) as TextView).text = riskResult
        (view?.findViewById<View>(R.id.btn_confirm_watch) as ShapeButton).setOnClickListener {
            isMatch()
        }
        // Runs after productId and slaveProductIds are assigned, so the preview request carries
        // them.
        previewProduct()
    }

    // 风险等级是否匹配接口
    private fun isMatch() {
        RetrofitManager.model.isRiskMatch(productId)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy {
                    // Only "MATCHED" leads to signing; a missing info object gives "" and goes to
                    // the notice dialog.
                    val status = it.optJSONObject("info")?.optString("status") ?: ""
                    // May be null, in which case showMatchNotice uses the risk_not_match string.
                    val reason = it.optJSONObject("info")?.optString("reason")
                    if (status == "MATCHED") {
                        // 风险揭示书签约
                        signProtocals()
                    } else {
                        showMatchNotice(reason)
                    }
                }
    }

    // 合并风险揭示书，产品测评书
    private fun signProtocals() {
        showProgress()
        val data = SignData(orderId = orderId)
        val body = SignProtocalBody(data, null)
        // The risk warning and risk match protocols are signed in one call with comma-joined ids
        // and the same order body.
        val webSign1 = RetrofitManager.model.signMuliteSameProtocal("$riskWarnId,$riskMatchId", body)
        // The product evaluation is signed separately because it also needs the product and slave
        // product ids.
        val webSign2 = RetrofitManager.model.signProductEvaluate(productRiskId, productId, slaveProductIds, body)
        // zip emits a pair only after both requests succeed, and an error from either one reaches
        // onError, which hides the progress and shows a toast.
        Observable.zip(webSign1, webSign2, BiFunction { file1: JSONObject, file2: JSONObject ->
            return@BiFunction Pair(file1, file2)
        })
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(onError = {
                    hideProgress()
                    showLongToast("签署失败，请稍候再试")
                }) {
                    // The product name passed on is the text shown in tv_product, and request code
                    // 103 is used for the result in mActivity.
                    hideProgress()
                    ARouter.getInstance()
                            .build("/me/confirm")
                            .withString("productName", view?.findViewById<TextView>(R.id.tv_product)?.text.toString())
                            .withString("id", orderId)
                            .navigation(mActivity, 103)
                }
    }

    private fun addProtocals(protocals: List<Protocal>) {
        (view?.findViewById<View>(R.id.ll_protocals) as MyLinearLayout).removeAllViews()
        for (protocal in protocals) {
            val textView = TextView(mActivity).apply {
                text = "《${protocal.name}》"
                textSize = 14f
                setTextColor(mActivity.getColors(R.color.blue))
                // Ids are compared as strings. The evaluation protocol is inserted at index 0 and
                // opens the PDF from productEvaluateUrl, which uses whatever value previewProduct
                // has stored by the time of the tap.
                if (protocal.id.toString() == productRiskId) {
                    setOnClickListener {
                        it.startPDF(productEvaluateUrl, protocal.name,
                                ContextCompat.getColor(requireContext(), R.color.white),
                                ContextCompat.getColor(requireContext(), R.color._FF323232))
                    }
                    (view?.findViewById<View>(R.id.ll_protocals) as MyLinearLayout).addView(this, 0)
                } else {
                    // Every other protocol is appended in list order and opens in ProtocolActivity
                    // with its id, name and signType.
                    setOnClickListener {
                        ProtocolActivity.toProtocolActivity(requireContext(),
                                SimpleProtocol(protocal.id, protocal.name, protocal.signType))
                    }
                    (view?.findViewById<View>(R.id.ll_protocals) as MyLinearLayout).addView(this)
                }
            }
        }
    }

    // 预览产品测评
    private fun previewProduct() {
        RetrofitManager.model.previewProductEvaluate(productRiskId, productId, slaveProductIds)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy {
                    // Falls back to an empty string when the response has no info or previewFile.
                    productEvaluateUrl = it?.optJSONObject("info")?.optString("previewFile") ?: ""
                }
    }

    /**
     * Can be called before the view exists; in that case only the field is stored, and initView
     * shows it later.
     */
    fun setRiskLevel(riskResult: String) {
        this.riskResult = riskResult
        view?.findViewById<TextView>(R.id.tv_risk_level)?.text = riskResult
    }

    // 提示风险等级不匹配对话框
    private fun showMatchNotice(reason: String?) {
        // The dialog is not cancelable, so the user must choose a button. The positive button only
        // dismisses it.
        AlertDialog.Builder(mActivity)
                .setTitle(getString(R.string.notice))
                .setMessage(reason ?: getString(R.string.risk_not_match))
                .setMessageStyle(Gravity.START, 13F, R.color.gray)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.i_think)) { dialog, _ ->
                    dialog.dismiss()
                }
                .setNegativeButton(getString(R.string.test_again)) { dialog, _ ->
                    dialog.dismiss()
                    // The retest button dismisses the dialog first and then posts
                    // RiskTestTypeEvent(0) on the default EventBus.
                    EventBus.getDefault().post(RiskTestTypeEvent(0))
                }
                .create()
                .show()
    }

}
