/*
 * Holds a shortcut's decorator items; both this object and its list may be null.
 */
package com.norroro.qaa.webservice

data class ShortcutDecorates(val items: List<ShortcutDecoratesItem>?)
