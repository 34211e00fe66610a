/*
 * Serializable pair of flags saying whether vertical and horizontal screen orientations are
 * supported.
 */
package com.norroro.classroom.webservice

import java.io.Serializable

data class ScreenModeData(
        val vertical: Boolean,//是否支持竖屏
        val horizontal: Boolean //是否支持横屏
) : Serializable
