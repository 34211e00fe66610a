@file:JvmName("SelectedFactorGroupKt")

package com.dornevan.jjfw.main

val SelectedFactorGroup.isEmpty get() = addFactorSize() == 0

/** Total count of factors in the out list and in all groups. */
fun SelectedFactorGroup.addFactorSize(): Int {
    var size = 0
    size += outList.size
    inGroup.forEach { (_, item) ->
        size += item.size
    }
    return size
}

/**
 * True when there are no groups or every group's list is empty; outList is not counted.
 */
fun SelectedFactorGroup.inGroupIsEmpty(): Boolean {
    return if (inGroup.isEmpty()) {
        true
    } else {
        var allEmpty = true
        inGroup.forEach { (_, groupFactors) ->
            if (groupFactors.isNotEmpty()) {
                allEmpty = false
                // This ends only the current entry's lambda; later entries still run but never set
                // allEmpty back to true.
                return@forEach
            }
        }
        allEmpty
    }
}
