/*
 * Exposes the stock-picking backend calls as suspend functions. Each one switches to
 * Dispatchers.IO, calls one shared Retrofit proxy and returns the wrapped response. Each call also
 * catches Exception and uses the createError extensions to turn it into an error object of the
 * same wrapper type. A failed request therefore arrives as a response value instead of a thrown
 * exception. Only the stock-result call builds its JSON body by hand, rewriting bkIds as an array
 * before sending.
 */
package com.dornevan.jjfw.webservice

import com.dornevan.webservice.GsonManager
import com.dornevan.webservice.RetrofitManager
import com.dornevan.webservice.createErrorInfoListResponse
import com.dornevan.webservice.createErrorListInfoResponse
import com.dornevan.webservice.createErrorResponse
import com.zenvora.http.BaseInfoListResponse
import com.zenvora.http.BaseListInfoResponse
import com.zenvora.http.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * The suppression silences the IDE warning about blocking calls in suspend code, since each body
 * already runs inside withContext(Dispatchers.IO).
 */
@Suppress("BlockingMethodInNonBlockingContext")
object JJFWWebservice {

    /**
     * Created once, on first use of the object, from the Retrofit instance RetrofitManager holds
     * under the key "base"; every method below shares this proxy.
     */
    private val baseApiRetrofit: JJFWWebserviceApi =
        RetrofitManager.getRetrofit("base").create(JJFWWebserviceApi::class.java)

    /**
     * 获取所有投顾因子信息
     */
    suspend fun getVipFactors(date: String): BaseInfoListResponse<VipFactorsData> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                baseApiRetrofit.getVipFactors(date)
            } catch (e: Exception) {
                // A network or HTTP failure thrown by the request becomes an error
                // BaseInfoListResponse here instead of propagating to the caller.
                e.createErrorInfoListResponse()
            }
        }

    /**
     * 保存历史条件
     */

    suspend fun saveMyFactorQuery(myFactorQueryData: MyFactorQueryData): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                baseApiRetrofit.saveMyFactorQuery(myFactorQueryData)
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }

    /**
     * 获取历史条件
     */

    suspend fun getMyFactorQuery(): BaseResponse<MyFactorQueryData> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                baseApiRetrofit.getMyFactorQuery()
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }

    /**
     * 获取条件选股结果
     */

    suspend fun postFactorResultStocks(
        date: String,
        pageNum: Int,
        pageSize: Int,
        orderBy: String,
        direction: String,
        myFactorQueryData: MyFactorQueryData,
        bkIds: Array<String>?
    ): BaseListInfoResponse<FactorResultStocksData> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                //接口只支持bkIds为数组类型，所以需要手动设置一下
                var myFactorQueryDataJson =
                    GsonManager.gson.toJson(myFactorQueryData)
                // With bkIds null or empty, the Gson output is sent unchanged, carrying whatever
                // Gson wrote for the query data.
                if (!bkIds.isNullOrEmpty()) {
                    val factorQueryObj = JSONObject(myFactorQueryDataJson)
                    val bkIdsArr = JSONArray()
                    bkIds.forEach { bkIdsArr.put(it) }
                    // put replaces any bkIds key Gson already wrote; for bkIds of ["a","b"] the
                    // body gets "bkIds":["a","b"].
                    factorQueryObj.put("bkIds", bkIdsArr)
                    myFactorQueryDataJson = factorQueryObj.toString()
                }
                val body = myFactorQueryDataJson.toRequestBody()
                baseApiRetrofit.postFactorResultStocks(
                    date, pageNum, pageSize, orderBy, direction, body
                )
            } catch (e: Exception) {
                e.createErrorListInfoResponse()
            }
        }

    /**
     * 获取条件选股的板块列表
     */
    suspend fun postFactorResultBks(
        date: String,
        bkType: String,
        myFactorQueryData: MyFactorQueryData
    ): BaseListInfoResponse<FactorResultBksData> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                // Here the query object goes to Retrofit unchanged, so its converter serializes it
                // and bkIds is not rewritten as in postFactorResultStocks.
                baseApiRetrofit.postFactorResultBks(
                    date, bkType, myFactorQueryData
                )
            } catch (e: Exception) {
                e.createErrorListInfoResponse()
            }
        }

    /**
     * 获取证券金基配置
     */

    suspend fun getzljjConfig(): BaseResponse<Map<String,String>> =
        withContext(Dispatchers.IO) {
            return@withContext try {
                baseApiRetrofit.getzljjConfig()
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
}
