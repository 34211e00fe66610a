/*
 * Checks the collect helper for SharedFlowData. The first lambda must receive failures and the
 * second successes, in emission order, including a null success.
 */
package com.dornevan

import com.dornevan.base.data.SharedFlowData
import com.dornevan.flow.collect
import com.dornevan.flow.emitFailure
import com.dornevan.flow.emitSuccess
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

/** The view models' result flow: successes and failures reach their own callbacks. */
class SharedFlowTest {

    @Test
    fun successAndFailureReachTheirCallbacks() = runBlocking {
        val flow = MutableSharedFlow<SharedFlowData>()
        val seen = mutableListOf<String>()
        // A MutableSharedFlow without replay drops values emitted while nobody subscribes. The
        // collector therefore starts UNDISPATCHED on Unconfined, so it subscribes before the first
        // emit.
        val job = launch(Dispatchers.Unconfined, start = CoroutineStart.UNDISPATCHED) {
            flow.collect<String>({ seen += "failure:$it" }, { seen += "success:$it" })
        }
        flow.emitSuccess("600000")
        flow.emitFailure("timeout")
        flow.emitSuccess(null)
        // Lets the collector finish its handling before it is cancelled.
        yield()
        job.cancel()
        assertEquals(listOf("success:600000", "failure:timeout", "success:null"), seen)
    }
}
