/*
 * Holds label and value categories for abuse reports on live and chat.
 */
package com.dornevan.live.webservice

data class AbuseReportData(val live: Category, val chat: Category) {
    data class Category(val categories: List<Data>) {
        data class Data(val label: String, val value: String)
    }
}
