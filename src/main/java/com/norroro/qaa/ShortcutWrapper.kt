/*
 * Holds one pager page: its shortcuts and the row height its cells use.
 */
package com.norroro.qaa

import com.norroro.qaa.webservice.Shortcut

data class ShortcutWrapper(val rowHeight: Float, val data: List<Shortcut>)
