/*
 * Carries one read-only subscribe flag, fixed when the instance is built.
 */
package com.zenvora.common.model

class TGPointSubscribeEvent(val subscribe: Boolean)
