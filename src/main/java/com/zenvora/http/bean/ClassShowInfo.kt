/*
 * Mutable Serializable holder of user lists, names and ids; every property defaults to null, so
 * calling it with no arguments gives an empty instance.
 */
package com.zenvora.http.bean

import java.io.Serializable
import java.util.ArrayList

class ClassShowInfo(
    var userList: ArrayList<User>? = null,
    var groupName: String? = null,
    var remark: String? = null,
    var fakeUserList: ArrayList<ClassManager>? = null,
    var schedulerIds: ArrayList<Int>? = null,
    var roomId: Int? = null,
    var avatarUrl: String? = null,
    var speakState: String? = null,
) : Serializable
