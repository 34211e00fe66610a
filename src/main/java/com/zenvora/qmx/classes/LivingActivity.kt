package com.zenvora.qmx.classes

/**
 * Adds no members; all behaviour is inherited from com.dornevan.live.LivingActivity.
 */
class LivingActivity : com.dornevan.live.LivingActivity()
