/*
 * Serializable result of a user ticket query, holding a total count, the ticket list and a
 * summary.
 */
package com.zenvora.http.bean

import java.io.Serializable

class QueryUserTickets(
    val total: Int, val list: ArrayList<TicketInfo>, val summary: TicketsSummary
):Serializable{
}
