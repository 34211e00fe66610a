/*
 * Empty marker class with no state, used as a logout signal.
 */
package com.zenvora.qmx.user

class LogoutEvent
