/*
 * Holds one shortcut entry from the service, with constants to compare its theme and action
 * strings against.
 */
package com.norroro.qaa.webservice

data class Shortcut(
    val name: String?,
    val url: String,
    val action: String?,
    val theme: String?,
    val styles: ShortcutStyle,
    val decorators: ShortcutDecorates?,
) {
    override fun toString(): String {
        // Uses the second default-style component's content as a label and falls back to the
        // data-class string when anything is missing.
        return styles.default.components?.getOrNull(1)?.content ?: super.toString()
    }

    companion object {
        const val THEME_IM = "im"
        const val THEME_QUOTE = "quote"
        const val THEME_NORMAL = "normal"

        const val ACTION_FORWARD = "forward"
    }
}
