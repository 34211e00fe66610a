package com.norroro.qaa.webservice

/**
 * One decoration of a shortcut, such as a badge. The app reads none of its fields.
 */
class ShortcutDecoratesItem
