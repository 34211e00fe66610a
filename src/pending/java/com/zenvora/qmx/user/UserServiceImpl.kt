package com.zenvora.qmx.user

/**
 * Storage keys. Renaming them orphans values saved under the old names.
 */
const val SP_USER_INFO = "sp_user_info"
const val SP_USER_TOKEN = "sp_user_token"
