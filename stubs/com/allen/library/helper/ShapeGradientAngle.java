// Stand-in for SuperTextView (com.allen.library, not served): gradient directions.
package com.allen.library.helper;

import android.graphics.drawable.GradientDrawable;

public enum ShapeGradientAngle {
    LEFT_RIGHT(GradientDrawable.Orientation.LEFT_RIGHT),
    RIGHT_LEFT(GradientDrawable.Orientation.RIGHT_LEFT),
    TOP_BOTTOM(GradientDrawable.Orientation.TOP_BOTTOM),
    BOTTOM_TOP(GradientDrawable.Orientation.BOTTOM_TOP);

    final GradientDrawable.Orientation orientation;

    ShapeGradientAngle(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
    }
}
