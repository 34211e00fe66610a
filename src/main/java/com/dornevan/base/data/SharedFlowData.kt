package com.dornevan.base.data

/**
 * Closed result type: Success carries a nullable payload and Failure carries a message.
 */
sealed class SharedFlowData {
    data class Success(
        val payload: Any?,
    ) : SharedFlowData() {

        @Suppress("UNCHECKED_CAST")
        fun <T> getPayloadData(): T {
            return payload as T
        }
    }

    data class Failure(
        val message: String,
    ) : SharedFlowData()
}
