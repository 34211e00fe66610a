/*
 * Integer codes for the risk screen states and for the source of a tested result.
 */
package com.zenvora.profile.activity

const val TESTED_FROM_TESTED = 0
const val TESTED_FROM_TESTING = 1
const val TESTED_FROM_PAY = 2
const val RISK_TYPE_NOTEST = 0
const val RISK_TYPE_TESTING = 1
const val RISK_TYPE_TESTED = 2
const val RISK_TYPE_MATCH = 3
const val RISK_TYPE_DONE = 4
