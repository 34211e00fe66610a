/*
 * Limits the combination method to exactly two singleton choices, union and intersection.
 */
package com.dornevan.jjfw.main

sealed class CombinationMethod {
    object Union : CombinationMethod()
    object Intersection : CombinationMethod()
}
