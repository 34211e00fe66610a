/*
 * Fetches sector-strength data from QuoteWebservice once, caches it, and publishes either its
 * concept or its industry list on bkStrengthDataList, while hideTop tells collectors whether both
 * lists came back non-empty. sortBy reorders the list most recently published by getBkStrengthList
 * on Dispatchers.Default and emits the result on the same flow. Call getBkStrengthList first:
 * sorting returns at once until a list has been published.
 */
package com.norroro.quote.mtcsm.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornevan.tools.toBigDecimal
import com.norroro.quote.webservice.BkStrengthData
import com.norroro.quote.webservice.BkStrengthDataV2
import com.norroro.quote.webservice.QuoteWebservice
import com.zenvora.http.isSuccessful
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MtcsmMainViewModel : ViewModel() {
    /**
     * Full response cache; once set, later getBkStrengthList calls skip the network and only pick
     * a list by type.
     */
    private var mData: BkStrengthDataV2?=null
    /**
     * Unsorted list last published by emitByType; every sort starts from it, so successive sorts
     * never build on each other.
     */
    private var mDataList: List<BkStrengthData>?=null
    /**
     * Created with no replay, so a value emitted while nothing collects is dropped.
     */
    private val mBkStrengthDataList = MutableSharedFlow<List<BkStrengthData>>()
    val bkStrengthDataList: SharedFlow<List<BkStrengthData>> = mBkStrengthDataList.asSharedFlow()


    private val mHideTop = MutableSharedFlow<Boolean>()
    val hideTop: SharedFlow<Boolean> = mHideTop.asSharedFlow()
    fun getBkStrengthList(type: String) {
        viewModelScope.launch {
            if (mData!=null){
                emitByType(mData!!,type)
                return@launch
            }
            QuoteWebservice.getBkStrength().run {
                // On failure or null info, an empty list is emitted and mData stays null, so the
                // next call retries the request; mDataList keeps its earlier value.
                if (isSuccessful().not()) {
                    msg
                    mBkStrengthDataList.emit(emptyList())
                    return@launch
                }
                if (info==null) {
                    mBkStrengthDataList.emit(emptyList())
                    return@launch
                }
                mData = info
                val emptyIndustry = info!!.industryBkList.isNullOrEmpty()
                val emptyConcept = info!!.conceptBkList.isNullOrEmpty()
                // hideTop is false only when both lists are non-empty; one missing list is enough
                // to hide.
                if (emptyIndustry.not() && emptyConcept.not()) {
                    mHideTop.emit(false)
                }else {
                    mHideTop.emit(true)
                }
                emitByType(info!!, type)
            }
        }
    }

    fun sortByDefault(){
        sortBy("strengthRank", true)
    }

    /**
     * upDown true sorts ascending; false negates each key to sort descending.
     */
    fun sortBy(sortBy:String, upDown:Boolean){
        val dataList = mDataList ?: return
        viewModelScope.launch {
            sort(dataList,sortBy,upDown)
        }
    }

    private suspend fun emitByType(data:BkStrengthDataV2, type:String){
        // Any type other than "conceptBkList" selects the industry list.
        val list = if (type=="conceptBkList"){
            data.conceptBkList?: emptyList()
        }else{
            data.industryBkList?: emptyList()
        }
        mDataList = list
        mBkStrengthDataList.emit(list)
    }
    private suspend fun sort(dataList: List<BkStrengthData>,  sortBy:String="strengthRank", upDown:Boolean = true) {
        withContext(Dispatchers.Default){
            // Unknown sortBy keys fall back to strengthRank; for example, with upDown false,
            // strengths 1.5 and 3 become keys -1.5 and -3, so 3 comes first.
            val data = dataList.sortedBy {
                when(sortBy){
                  "strengthRank"->{BigDecimal.valueOf(it.strengthRank.toLong())}
                  "strength"->{it.strength.toBigDecimal()}
                  "netInflowChgPctM_L_XL"->{it.netInflowChgPctM_L_XL.toBigDecimal()}
                  "netInflowValM_L_XL"->{it.netInflowValM_L_XL.toBigDecimal()}
                  "instHoldValChgPct"->{it.instHoldValChgPct.toBigDecimal()}
                  "turnoverRate"->{it.turnoverRate.toBigDecimal()}
                  "rotationStatus"->{(if (it.rotationStatus) BigDecimal.ONE else BigDecimal.ZERO)}
                  "rotationRank"->{BigDecimal.valueOf(it.rotationRank.toLong())}
                  "rotationIndex"->{it.rotationIndex.toBigDecimal()}
                  "rotationAcceleration"->{it.rotationAcceleration.toBigDecimal()}
                  "chgPct"->{it.chgPct.toBigDecimal()}
                  "marginNetVal"->{it.marginNetVal.toBigDecimal()}
                  "northCirculationHoldPct"->{it.northCirculationHoldPct.toBigDecimal()}
                  "northCirculationHoldPctChg"->{it.northCirculationHoldPctChg.toBigDecimal()}
                  "rankTotal"->{BigDecimal.valueOf(it.rankTotal.toLong())}
                  else->{BigDecimal.valueOf(it.strengthRank.toLong())}
                }?.run {
                    if (upDown){
                        this
                    }else{
                        negate()
                    }
                } ?: BigDecimal.valueOf(Long.MAX_VALUE) // missing values always sort last
            }
            // The sorted list is emitted but not stored in mDataList.
            mBkStrengthDataList.emit(data)
        }
    }
}
