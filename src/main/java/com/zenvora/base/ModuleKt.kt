/*
 * Flavor and build-type names. BUILD_TYPE_RELEASE is Module.install's default buildType.
 */
@file:JvmName("ModuleKt")

package com.zenvora.base

const val FLAVOR_DEV = "dev"
const val FLAVOR_NORMAL = "normal"

const val BUILD_TYPE_DEBUG = "debug"
const val BUILD_TYPE_RELEASE = "release"
