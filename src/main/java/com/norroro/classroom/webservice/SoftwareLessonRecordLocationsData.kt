/*
 * Holds one lesson record location entry as a nullable key, label and backgroud value.
 */
package com.norroro.classroom.webservice

data class SoftwareLessonRecordLocationsData(val key:String?,val label:String?,val backgroud:String?)
