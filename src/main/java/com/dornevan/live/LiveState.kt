/*
 * A closed set of singleton live-room states, so a `when` over LiveState can cover every case
 * without an else branch.
 */
package com.dornevan.live

sealed class LiveState {
    object LiveWait : LiveState()
    object LiveFinish : LiveState()
    object LiveUndone : LiveState()

    /**
     * 直播中
     */
    object Living : LiveState()
    object LiveOver : LiveState()
    object LiveReplay : LiveState()

    object LiveClose : LiveState()

    object PrivateWait : LiveState()

    object Unknown : LiveState()
}
