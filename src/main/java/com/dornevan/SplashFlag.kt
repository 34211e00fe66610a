/*
 * Holds one process-wide mutable flag, false until set.
 */
package com.dornevan

object SplashFlag {

    var mainActivityIsStart = false

}
