/*
 * Tab-page indices in display order, plus TYPE_ANALYSE, a type argument equal to TYPE_WEALTH.
 */
@file:JvmName("Private30FragmentKt")

package com.zenvora.vip.fragment

const val TYPE_SELECT_STOCK = 0     //选股

const val TYPE_WEALTH = 1      //财富锦囊

const val TYPE_LIVING_COURSE = 2    //直播课

const val TYPE_METHOD_COURSE = 3    //方法课

const val TYPE_ANALYSE = 1
