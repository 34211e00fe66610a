/*
 * Serializable, mutable record of complaint details; only _system_time must be given at
 * construction, and it is read-only.
 */
package com.zenvora.http.bean

import java.io.Serializable

class Advice(var customerId:String? = null,var complainDesc:String? = null,var complainProduct:String? = null,var type:String? = null,var mobile:String? = null,val _system_time:Long):Serializable{

}
