/*
 * Sort keys for the three tabs, sent as the default orderBy.
 */
@file:JvmName("OrganizationFragmentKt")

package com.zenvora.qmx.quote.fragment

const val ORG_PROFIT = "profitValue"
const val ORG_FUND = "fundNetInflow"
const val ORG_DAY = "conAccDay"
