/*
 * Returns the value of 30.dp as a Float each time it is invoked.
 */
package com.zenvora.qmx.quote.activity

import com.zenvora.base.utils.dp

internal object IntervalDpProvider : () -> Float {
    override fun invoke() = 30.dp
}
