/*
 * Describes one course with its id, type, cover, name, remark, tags and a nullable ArrayList of
 * Lesson entries, and is Java-serializable.
 */
package com.zenvora.http.bean

import java.io.Serializable
import java.util.ArrayList

class ChildLessonPackage(
    var courseId: Int? = null,
    var type: String? = null,
    var coverUrl: String? = null,
    var courseName: String? = null,
    var remark: String? = null,
    var tags: String? = null,
    var lessons: ArrayList<Lesson>? = null
) : Serializable
