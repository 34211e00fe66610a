// Stand-in for AndroidUtilCode's SpannableStringUtils (absent from the served utilcodex): a Builder over SpanUtils.
package com.blankj.utilcode.util;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;

public final class SpannableStringUtils {
    private SpannableStringUtils() {
    }

    public static Builder getBuilder(CharSequence text) {
        return new Builder().append(text);
    }

    public static class Builder {
        private final SpanUtils spans = new SpanUtils();

        public Builder append(CharSequence text) {
            spans.append(text);
            return this;
        }

        public Builder appendImage(Drawable drawable) {
            spans.appendImage(drawable);
            return this;
        }

        public Builder appendImage(int resourceId) {
            spans.appendImage(resourceId);
            return this;
        }

        public Builder setForegroundColor(int color) {
            spans.setForegroundColor(color);
            return this;
        }

        public Builder setBackgroundColor(int color) {
            spans.setBackgroundColor(color);
            return this;
        }

        public Builder setFontSize(int size) {
            spans.setFontSize(size);
            return this;
        }

        public Builder setFontSize(int size, boolean isDp) {
            spans.setFontSize(size, isDp);
            return this;
        }

        public Builder setBold() {
            spans.setBold();
            return this;
        }

        public Builder setBoldItalic() {
            spans.setBoldItalic();
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            spans.setTypeface(typeface);
            return this;
        }

        public Builder setDrawable(Drawable drawable) {
            return setDrawable(drawable, ImageSpan.ALIGN_BOTTOM);
        }

        /**
         * Draws the drawable in place of the text appended last; align is an ImageSpan alignment.
         */
        public Builder setDrawable(Drawable drawable, int align) {
            if (drawable.getBounds().isEmpty()) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            spans.setSpans(new ImageSpan(drawable, align));
            return this;
        }

        public Builder setClickSpan(ClickableSpan clickSpan) {
            spans.setClickSpan(clickSpan);
            return this;
        }

        public SpannableStringBuilder create() {
            return spans.create();
        }
    }
}
