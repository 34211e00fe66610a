/*
 * Holds only the XAxisPosition enum, three placement choices for an axis.
 */
package com.zenvora.qmx.quote.chart

class XAxis {
    enum class XAxisPosition {
        TOP,
        BOTTOM,
        CENTER//放在中线
    }
}
