/*
 * Wraps a container's default style, which may be null.
 */
package com.norroro.qaa.webservice

data class ShortcutContainerStyle(val default: ShortcutContainerStyleValue?)
