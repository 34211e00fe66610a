package com.zenvora.http.bean

/**
 * 排行标签页列表项
 */
interface IRankTabList {
}
