// Stand-in for SuperTextView (com.allen.library, not served): builds a GradientDrawable background.
package com.allen.library.helper;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.allen.library.data.AttributeSetData;

public class ShapeBuilder {
    private float cornersRadius;
    private float topLeftRadius;
    private float topRightRadius;
    /**
     * This stub has no setters for the bottom radii, so they stay 0 unless set elsewhere; the
     * library's ShapeBuilder has setShapeCornersBottomLeftRadius and
     * setShapeCornersBottomRightRadius.
     */
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private Integer solidColor;
    private int strokeWidth;
    private int strokeColor;
    private Integer gradientStartColor;
    private Integer gradientCenterColor;
    private Integer gradientEndColor;
    private ShapeGradientAngle gradientAngle = ShapeGradientAngle.LEFT_RIGHT;

    public ShapeBuilder setShapeCornersRadius(float radius) {
        cornersRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeCornersTopLeftRadius(float radius) {
        topLeftRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeCornersTopRightRadius(float radius) {
        topRightRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public ShapeBuilder setShapeStrokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public ShapeBuilder setShapeStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public ShapeBuilder setShapeGradientStartColor(int color) {
        gradientStartColor = color;
        return this;
    }

    public ShapeBuilder setShapeGradientCenterColor(int color) {
        gradientCenterColor = color;
        return this;
    }

    public ShapeBuilder setShapeGradientEndColor(int color) {
        gradientEndColor = color;
        return this;
    }

    public ShapeBuilder setShapeGradientAngle(ShapeGradientAngle angle) {
        gradientAngle = angle;
        return this;
    }

    public void init(View view, AttributeSetData data) {
        cornersRadius = data.cornersRadius;
        if (data.solidColor != 0) solidColor = data.solidColor;
        strokeWidth = data.strokeWidth;
        strokeColor = data.strokeColor;
        into(view);
    }

    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        // This stub always builds a rectangle, unlike the library, whose setShapeType picks other
        // shapes.
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (gradientStartColor != null && gradientEndColor != null) {
            drawable.setOrientation(gradientAngle.orientation);
            drawable.setColors(gradientCenterColor == null
                    ? new int[]{gradientStartColor, gradientEndColor}
                    : new int[]{gradientStartColor, gradientCenterColor, gradientEndColor});
        } else if (solidColor != null) {
            drawable.setColor(solidColor);
        }
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
            drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        } else {
            drawable.setCornerRadius(cornersRadius);
        }
        if (strokeWidth > 0) drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public void into(View view) {
        if (view != null) view.setBackground(build());
    }
}
