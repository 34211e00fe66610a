/*
 * Deep-link handler that claims the exact path /classroom/details. It opens the classroom details
 * screen only when courseId parses as a Long. It still returns true otherwise, so a missing or bad
 * courseId is consumed without opening anything.
 */
package com.zenvora.qmx.scheme

import android.content.Context
import android.net.Uri
import com.norroro.classroom.classroom.details.ClassroomDetailsActivity

class ClassroomDetailsScheme : QmxScheme {

    companion object {
        private const val PATH = "/classroom/details"
    }

    override fun handlerScheme(context: Context, uri: Uri): Boolean {
        if (PATH != uri.path) {
            return false
        } else {
            uri.getQueryParameter("courseId")?.toLongOrNull()?.let {
                ClassroomDetailsActivity.toClassroomDetailsActivity(context, it)
            }
            return true
        }
    }
}
