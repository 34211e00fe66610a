/*
 * Wraps the IM endpoints so that each request runs on the IO dispatcher. Any exception becomes an
 * error BaseResponse through createErrorResponse, so callers check the response instead of
 * catching exceptions.
 */
package com.norroro.im.webservice

import com.dornevan.webservice.RetrofitManager
import com.dornevan.webservice.createErrorResponse
import com.zenvora.http.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ImWebservice {
    /**
     * Created once, when the object is first used, from the "base" Retrofit instance.
     */
    private val baseApiRetrofit = RetrofitManager.getRetrofit("base").create(ImWebserviceAPi::class.java)

    suspend fun postImAuth(): BaseResponse<PostImAuth> = withContext(Dispatchers.IO) {
        try {
            baseApiRetrofit.postImAuth()
        } catch (e: Exception) {
            e.createErrorResponse()
        }
    }

    suspend fun getConfigsImData(): BaseResponse<ConfigsImData> {
        return withContext(Dispatchers.IO) {
            try {
                baseApiRetrofit.getConfigsImData()
            } catch (e: Exception) {
                e.createErrorResponse()
            }
        }
    }
}
