package com.zenvora.http.bean

/**
 * 横向滚动列表
 */
interface IHorizontalScrollList {
}
