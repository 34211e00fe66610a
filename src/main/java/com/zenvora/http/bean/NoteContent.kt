/*
 * Mutable note by a user listing the stocks it mentions; stocks starts empty and wordLiveId starts
 * at -1.
 */
package com.zenvora.http.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class NoteContent(
    var avatar:String? = null,
    var content:String? = null,
    var nickname:String? = null,
    var stocks:ArrayList<NoteStock> = arrayListOf(),
    var userId:String? = null,
    var wordLiveId:Int = -1
):Serializable
