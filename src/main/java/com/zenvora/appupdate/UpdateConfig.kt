package com.zenvora.appupdate

import android.app.Activity

/**
 * What UpdateService.queryFullUpdate needs from its caller: the activity that shows the update
 * dialog. With no activity the query is skipped.
 */
class UpdateConfig {
    var activity: Activity? = null
}
