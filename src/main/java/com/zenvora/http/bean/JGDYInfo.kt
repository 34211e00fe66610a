package com.zenvora.http.bean

/**
 * Row for IRankTabList. Only code and name are non-null; every count, price and date may be null,
 * so callers must check them.
 */
data class JGDYInfo(
    val abroad: Int?,
    val activityNums: Int?,
    val activityPartyNum: Int?,
    val activityType: String?,
    val bank: Int?,
    val broker: Int?,
    override val chgPct: Float?,
    override val circulationMarketValue: Float?,
    override val code: String,
    override val currentPrice: Float?,
    override val institutionHoldPrpt: Float?,
    val insurance: Int?,
    val lastSurveyDate: Long?,
    override val name: String,
    val other: Int?,
    val person: Int?,
    val privateFund: Int?,
    val publicFund: Int?,
    val receptionistName: String?,
    val subordinateToTheIndustry: String?,
    override val turnoverVal: Float?,
    ): IRankTabList
