/*
 * An adapter seeded with one empty-string item, so it starts with a single empty-details row.
 */
package com.norroro.classroom.classroom.details

import com.norroro.classroom.databinding.ClassroomVhDetailsEmptyBinding
import com.zenvora.base.BaseViewBindingQuickAdapterV2

class DetailsEmptyAdapter :
    BaseViewBindingQuickAdapterV2<String, ClassroomVhDetailsEmptyBinding>(listOf(""))
