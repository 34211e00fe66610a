/*
 * Declares a class with no supertype, constructor parameters or members.
 */
package com.zenvora.qmx.home.widget

class TripleLockTitleView
