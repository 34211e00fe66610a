// Stand-in for SuperTextView (com.allen.library, not served): a ConstraintLayout with a shape background.
package com.allen.library.shape;

import android.content.Context;
import android.util.AttributeSet;

import com.allen.library.helper.ShapeBuilder;

public class ShapeConstraintLayout extends androidx.constraintlayout.widget.ConstraintLayout {
    private ShapeBuilder shapeBuilder;

    public ShapeConstraintLayout(Context context) {
        super(context);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * In this stub the builder stays null until setShapeBuilder runs, whereas the library creates
     * one from the layout attributes when the layout is constructed.
     */
    public ShapeBuilder getShapeBuilder() {
        return shapeBuilder;
    }

    public void setShapeBuilder(ShapeBuilder shapeBuilder) {
        this.shapeBuilder = shapeBuilder;
        if (shapeBuilder != null) shapeBuilder.into(this);
    }
}
