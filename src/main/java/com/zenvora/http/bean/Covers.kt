package com.zenvora.http.bean

/**
 * Cover images of a week course. No field of it is read yet.
 */
class Covers
