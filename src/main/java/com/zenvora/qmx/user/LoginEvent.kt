/*
 * Empty marker type with no fields or members, so an instance carries only its type.
 */
package com.zenvora.qmx.user

class LoginEvent
