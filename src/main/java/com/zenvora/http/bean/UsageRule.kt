/*
 * Serializable holder for an optional TicketRule, null unless one is supplied.
 */
package com.zenvora.http.bean

import java.io.Serializable

class UsageRule(var rule: TicketRule? = null) : Serializable
