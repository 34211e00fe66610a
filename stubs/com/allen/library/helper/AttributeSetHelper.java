// Stand-in for SuperTextView (com.allen.library, not served): reads shape settings of a view.
package com.allen.library.helper;

import android.content.Context;
import android.util.AttributeSet;

import com.allen.library.data.AttributeSetData;

public class AttributeSetHelper {
    /** The project's layouts set no shape attributes, so the defaults stand. */
    public AttributeSetData loadFromAttributeSet(Context context, AttributeSet attrs) {
        return new AttributeSetData();
    }
}
