package com.dornevan.base.data

/**
 * State holder: Initial before any result, then Success with a non-null payload, or Failure.
 */
sealed class StateFlowResult {
    data class Success(val payload: Any) : StateFlowResult() {

        @Suppress("UNCHECKED_CAST")
        fun <T> getPayloadData(): T {
            return payload as T
        }
    }

    object Initial : StateFlowResult()

    /**
     * Carries only the failure message; the payload is unchecked as in Success.
     */
    data class Failure(val message: String) : StateFlowResult()
}
