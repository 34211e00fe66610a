package com.norroro.qaa.webservice

/**
 * The styles of one shortcut; default holds the components drawn for it.
 */
data class ShortcutStyle(val default: ShortcutStyleValue)

/**
 * Components may be null, and callers treat that as nothing to draw.
 */
data class ShortcutStyleValue(val components: List<Component>?)
