/*
 * Gson maps each short JSON key onto one bid or ask field of a depth level.
 */
package com.zenvora.http.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Prices and volumes stay strings, and are var so a level can be updated in place.
 */
data class Level(
    @SerializedName( "L") //档位
    val bidLevel: String?,
    @SerializedName( "BP") //买价
    var bidPx: String?,
    @SerializedName( "BV") //买量
    var bidVolume: String?,
    @SerializedName( "AP") //卖价
    var askPx: String?,
    @SerializedName( "AV") //卖量
    var askVolume: String?
): Serializable
