/*
 * Builds a fixed UpDownDistributeData for the layout editor's preview.
 */
package com.norroro.quote.widget

import com.norroro.quote.webservice.UpDownDistributeData

/**
 * Sample data shown in the layout editor.
 **/
object InEditModeDataCreate {

    /**
     * Every bucket gets a nonzero count so each bar shows; upTotal and updateTime stay zero
     * because MarketUpDownCountView.update reads only the thirteen bucket fields.
     */
    fun createUpDownDistributeData() = UpDownDistributeData(
        up10 = 99,
        up8 = 500,
        up6 = 400,
        up4 = 300,
        up2 = 200,
        up0 = 100,
        shz0 = 100,
        down0 = 100,
        down2 = 200,
        down4 = 300,
        down6 = 400,
        down8 = 500,
        down10 = 600,
        pause = 900,
        downTotal = 900,
        upTotal = 0,
        updateTime = 0L
    )


}
