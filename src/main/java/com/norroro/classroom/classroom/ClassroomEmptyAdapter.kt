/*
 * Shows a single empty-state row by backing the adapter with a one-element placeholder list.
 */
package com.norroro.classroom.classroom

import com.norroro.classroom.databinding.ClassroomVhEmptyBinding
import com.zenvora.base.BaseViewBindingQuickAdapterV2

class ClassroomEmptyAdapter : BaseViewBindingQuickAdapterV2<String, ClassroomVhEmptyBinding>(
    listOf("")
)
