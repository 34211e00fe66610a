/*
 * Holds per-bucket rise and fall counts, each nullable, plus non-null up and down totals and an
 * update time.
 */
package com.norroro.quote.webservice

data class UpDownDistributeData(
    val down0: Int?,
    val down10: Int?,
    val down2: Int?,
    val down4: Int?,
    val down6: Int?,
    val down8: Int?,
    val downTotal: Int,
    val pause: Int?,
    val shz0: Int?,
    val up0: Int?,
    val up10: Int?,
    val up2: Int?,
    val up4: Int?,
    val up6: Int?,
    val up8: Int?,
    val upTotal: Int,
    val updateTime: Long
)
