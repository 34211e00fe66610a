/*
 * Mutable holder for a name, a tag and five probability values defaulting to 0.0.
 */
package com.zenvora.http.bean

class LTXWTop10Info(
    var  salesName: String?=null,
    var  increaseProbability1: Double=0.0,
    var  increaseProbability2: Double=0.0,
    var  increaseProbability3: Double=0.0,
    var  increaseProbability5: Double=0.0,
    var  increaseProbability10: Double=0.0,
    var tag: String?=null,
)
