/*
 * Holds a term, its explanation and an unfold flag in mutable, Serializable properties.
 */
package com.zenvora.http.bean

import java.io.Serializable

/**
 * @Description:名词解释
 */

class Explanation(
    name: String? = null,
    explanation: String? = null,
    unfold: Boolean = false
) : Serializable{
    var name: String? = null
    var explanation: String? = null
    var unfold = false

    /**
     * Runs after the property initializers, so the constructor arguments replace the null and
     * false defaults.
     */
    init {
        this.name = name
        this.explanation = explanation
        this.unfold = unfold
    }
}
