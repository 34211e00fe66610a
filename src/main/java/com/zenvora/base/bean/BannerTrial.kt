/*
 * Holds the buttons of a trial banner, and the list itself cannot be null.
 */
package com.zenvora.base.bean

data class BannerTrial(
    val buttons: List<BannerButtons>
)
