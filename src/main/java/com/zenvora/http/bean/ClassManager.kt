/*
 * A Serializable holder for a manager's display name, position and avatar link, each nullable.
 */
package com.zenvora.http.bean

import java.io.Serializable

class ClassManager(
    var fakeName: String? = null,	//尊称
    var position: String? = null,	//职位
    var avatarUrl: String? = null,	//图片链接
) : Serializable
