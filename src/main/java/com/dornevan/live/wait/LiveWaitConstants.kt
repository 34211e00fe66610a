/*
 * String values for a lesson's fragment status and fragment mode; LiveWaitHelper compares
 * fragmentMode against FRAGMENT_MODE_MULTIPLE.
 */
package com.dornevan.live.wait

object LiveWaitConstants {

    const val FRAGMENTS_STATUS_SCHEDULED = "scheduled"

    const val FRAGMENTS_STATUS_STARTED = "started"

    const val FRAGMENTS_STATUS_ENDED = "ended"

    const val FRAGMENT_MODE_SINGLE = "single"

    const val FRAGMENT_MODE_MULTIPLE = "multiple"

}
