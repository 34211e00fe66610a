package com.zenvora.http.bean

/**
 * Reply of the hotCourseId config. No field of it is read yet.
 */
class LiveBean
