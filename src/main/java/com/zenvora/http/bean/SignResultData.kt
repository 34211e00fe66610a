/*
 * Declares a result type that has no properties or methods.
 */
package com.zenvora.http.bean

class SignResultData
