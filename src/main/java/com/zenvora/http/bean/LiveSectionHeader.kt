/*
 * A serializable header value holding a time and a nullable live state.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class LiveSectionHeader(val time:Long,val liveState:String?):Serializable
