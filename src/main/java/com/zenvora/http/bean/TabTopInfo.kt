package com.zenvora.http.bean

/**
 * One sortable column header of a form list. type is the arrow state the header shows: "normal",
 * "down" or "up" (BaseFormTopTitleAdapter.changeIcon moves it on each tap). position is the
 * header's adapter position, filled in when a tap is reported.
 */
data class TabTopInfo(
    var name: String? = null,
    var type: String = "normal",
    var position: Int? = null
) {
    /**
     * Sort order a tap on this header asks for, read from the state before the tap: a "down"
     * arrow turns up and sorts ascending, any other state turns down and sorts descending.
     */
    val rule: String
        get() = if (type == "down") "asc" else "desc"
}
