/*
 * Holds the outcome of a speaking attempt: a success flag and message text.
 */
package com.dornevan.live.living

data class LivingSpeakLiveData(
    val successful: Boolean,
    val message: String
)
