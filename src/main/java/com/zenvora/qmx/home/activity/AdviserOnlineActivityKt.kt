/*
 * Request code and extra keys for the note stock-selection result.
 */
package com.zenvora.qmx.home.activity

const val CODE_NOTE = 1000
const val CODE_CATEGORY_BACK = "CODE_CATEGORY_BACK"
const val CODE_CATEGORY_SEND = "CODE_CATEGORY_SEND"
