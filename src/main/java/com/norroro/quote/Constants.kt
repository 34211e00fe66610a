/*
 * Holds the tools key string "MTCSM" as a compile-time constant.
 */
package com.norroro.quote

object Constants {
    const val TOOLS_KEY_MTCSM = "MTCSM"
}
