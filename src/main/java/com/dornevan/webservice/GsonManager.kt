/*
 * Holds one shared default Gson instance for the whole process.
 */
package com.dornevan.webservice

import com.google.gson.Gson

object GsonManager {
    val gson = Gson()
}
