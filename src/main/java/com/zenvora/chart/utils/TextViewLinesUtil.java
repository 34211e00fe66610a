/*
 * Counts how many lines a TextView would show at a given measured width by laying its text out
 * off-screen in a StaticLayout that copies the view's text, paint, spacing and wrapping settings.
 * getTextViewLines uses the builder on API 23 and later and the older constructor below that, then
 * clamps the layout's line count by the view's max-lines setting.
 */
package com.zenvora.chart.utils;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextViewLinesUtil {

    public static int getTextViewLines(TextView textView, int measuredWidth) {
        // Compound paddings include drawable and padding space on both sides, so the layout wraps
        // at the same width as the text area, e.g. 600 measured minus 40 and 40 gives 520.
        int availableTextWidth = measuredWidth - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();

        StaticLayout myStaticLayout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myStaticLayout = getStaticLayout23(textView, availableTextWidth);
        } else {
            myStaticLayout = getStaticLayout(textView, availableTextWidth);
        }
        int realLns = myStaticLayout.getLineCount();
        int limitedMaxLns= textView.getMaxLines();
        // Keeps the smaller of the two values, e.g. 5 laid-out lines with maxLines 3 gives 3; the
        // pre-23 layout does not apply maxLines itself, so this clamp is what limits it there.
        int ellipsizedLns = limitedMaxLns > realLns ? realLns : limitedMaxLns;

        return ellipsizedLns;
    }

    private static StaticLayout getStaticLayout23(TextView textView, int availableTextWidth) {
StaticLayout.Builder readyToCalculateLayoutEllipsizedBuilder= StaticLayout.Builder.obtain(textView.getText(), 0
                , textView.getText().length(), textView.getPaint(), availableTextWidth).setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR).setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding()).setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency()).setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());
        // Justification mode exists only from API 26, so it is copied only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            readyToCalculateLayoutEllipsizedBuilder.setJustificationMode(textView.getJustificationMode());
        }
        // Ellipsis is applied only when the view has an ellipsize mode and no key listener, i.e.
        // its text is not editable, and it is fitted to the same width used for wrapping.
        if (textView.getEllipsize() != null
                && textView.getKeyListener() == null) {
            readyToCalculateLayoutEllipsizedBuilder.setEllipsize(textView.getEllipsize())
                    .setEllipsizedWidth(availableTextWidth);
        }
        return readyToCalculateLayoutEllipsizedBuilder.build();
    }

    private static StaticLayout getStaticLayout(TextView textView, int availableTextWidth) {
        StaticLayout calaculateLayout = new StaticLayout(textView.getText(), 0, textView.getText().length()
                , textView.getPaint(), availableTextWidth, Layout.Alignment.ALIGN_NORMAL
                , textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra()
                , textView.getIncludeFontPadding(), textView.getEllipsize(), availableTextWidth);
        return calaculateLayout;
    }
}
