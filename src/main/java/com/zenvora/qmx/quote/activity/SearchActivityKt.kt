/*
 * Mode codes for SearchActivity. Unlisted values follow the TYPE_BXZJ path.
 */
package com.zenvora.qmx.quote.activity

const val TYPE_RZRQ = 1

const val TYPE_SMLYB = 2

const val TYPE_GMQXB = 3

const val TYPE_BXZJ = 0
