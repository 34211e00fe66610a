// Stand-in for MPAndroidChart's IHighlighter (com.github.mikephil.charting.highlight), holding only what the project calls.
package com.github.mikephil.charting.highlight;

/**
 * Finds the highlight for a touch point.
 */
public interface IHighlighter {

    Highlight getHighlight(float x, float y);
}
