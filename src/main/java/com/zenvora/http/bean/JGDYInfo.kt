/*
 * Holds one immutable record of numeric and text fields and implements IRankTabList; only code and
 * name are non-null, so every other field may be missing.
 */
package com.zenvora.http.bean

/**
 * As a data class, equality, hashCode and copy use all 21 constructor fields, so two records with
 * the same code but different numbers are unequal.
 */
data class JGDYInfo(
    val abroad: Int?,
    val activityNums: Int?,
    val activityPartyNum: Int?,
    val activityType: String?,
    val bank: Int?,
    val broker: Int?,
    val chgPct: Float?,
    val circulationMarketValue: Float?,
    val code: String,
    val currentPrice: Float?,
    val institutionHoldPrpt: Float?,
    val insurance: Int?,
    val lastSurveyDate: Long?,
    val name: String,
    val other: Int?,
    val person: Int?,
    val privateFund: Int?,
    val publicFund: Int?,
    val receptionistName: String?,
    val subordinateToTheIndustry: String?,
    val turnoverVal: Float?,
    ): IRankTabList
