/*
 * A closed set of speak kinds, with Speck as its only case.
 */
package com.dornevan.live.living

sealed class LivingSpeakType {
    object Speck : LivingSpeakType()
}
