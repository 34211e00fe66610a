/*
 * Read-only, Serializable counts of usable, used and invalid items, each nullable and defaulting
 * to 0.
 */
package com.zenvora.http.bean

import java.io.Serializable

class TicketsSummary(val usable: Int? = 0, val used: Int? = 0, val invalid: Int? = 0) : Serializable
