/*
 * Request body for a questionnaire answer post: the answers array plus the order id and scene it
 * belongs to.
 */
package com.dornevan.order.webservice

/**
 * 测评上报实体
 */
data class PostAnswersData(
        val answers: IntArray,
        val data: Data
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PostAnswersData

        if (!answers.contentEquals(other.answers)) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        // contentHashCode keeps hashing consistent with the content-based equals; multiplying by
        // 31 mixes in data's hash.
        var result = answers.contentHashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    data class Data(
            val orderId: String,
            val scene: String
    ) {
        /**
         * Values meant for the scene field.
         */
        companion object {
            const val SCENE_RISK_EVALUATION = "risk-evaluation"
            const val SCENE_ORDER_QUESTIONNAIRE = "order-questionnaire"
        }
    }
}
