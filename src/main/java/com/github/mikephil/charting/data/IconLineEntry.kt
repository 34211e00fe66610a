/*
 * Entry subclass that adds a mutable needDrawIcon flag, false by default.
 */
package com.github.mikephil.charting.data

class IconLineEntry : Entry {
    var needDrawIcon = false

    constructor(x: Float, y: Float, data: Any) : super(x, y, data) {}
}
