// Stand-in for pdfium-android (native renderer, no JVM build): an opened document, kept as the page
// sizes read when it was opened.
package com.shockwave.pdfium;

import android.graphics.RectF;

import com.shockwave.pdfium.util.Size;

public class PdfDocument {
    final Size[] pageSizes;

    PdfDocument(Size[] pageSizes) {
        this.pageSizes = pageSizes;
    }

    /** Document information; the stand-in reads none. */
    public static class Meta {
    }

    /** An outline entry; the stand-in reads no outline. */
    public static class Bookmark {
    }

    /** A link on a page; the stand-in reads no links, so none is made. */
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
