/*
 * Pairs a shortcut container's optional styles with its list of Shortcut entries.
 */
package com.norroro.qaa.webservice

data class MyShortcuts(
    val container: MyShortcutsContainer,
    val items: List<Shortcut>
)
