package com.zenvora.common.model

/**
 * 功能: 课程权限有变化
 */
class ClassPermissionChangeEvent
