// Stand-in for pdfium-android's PdfiumCore (a native renderer whose libraries load only on Android
// devices): the calls android-pdf-viewer makes, over Apache PDFBox. A document's page count and page
// sizes are read when it opens; pages are drawn as plain white pages.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PdfiumCore {

    public PdfiumCore(Context context) {
    }

    /** Reads the file and closes the descriptor. */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return newDocument(out.toByteArray(), password);
        }
    }

    /**
     * A file that is not a PDF, or an encrypted one the password does not open, throws an
     * IOException. Page sizes are in points (1/72 inch), turned by the page's rotation; the viewer
     * scales pages to its own width.
     */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        try (PDDocument document = Loader.loadPDF(data, password == null ? "" : password)) {
            Size[] sizes = new Size[document.getNumberOfPages()];
            for (int i = 0; i < sizes.length; i++) {
                PDPage page = document.getPage(i);
                PDRectangle box = page.getCropBox();
                int width = Math.round(box.getWidth());
                int height = Math.round(box.getHeight());
                sizes[i] = page.getRotation() % 180 == 0 ? new Size(width, height) : new Size(height, width);
            }
            return new PdfDocument(sizes);
        }
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pageSizes.length;
    }

    public Size getPageSize(PdfDocument doc, int index) {
        return doc.pageSizes[index];
    }

    /** Pages need no opening here; the page index serves as its handle. */
    public long openPage(PdfDocument doc, int pageIndex) {
        return pageIndex;
    }

    /** Fills the page's rectangle in the bitmap (startX, startY, drawSizeX by drawSizeY) white. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        new Canvas(bitmap).drawRect(startX, startY, startX + drawSizeX, startY + drawSizeY, paint);
    }

    /** Maps a rectangle in page space (points, up from the bottom-left corner) into the drawn page. */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        Size page = doc.pageSizes[pageIndex];
        float scaleX = sizeX / (float) page.getWidth();
        float scaleY = sizeY / (float) page.getHeight();
        return new RectF(startX + coords.left * scaleX, startY + (page.getHeight() - coords.top) * scaleY,
                startX + coords.right * scaleX, startY + (page.getHeight() - coords.bottom) * scaleY);
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return new ArrayList<>();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return new ArrayList<>();
    }

    /** The document was read whole when it opened; nothing stays open. */
    public void closeDocument(PdfDocument doc) {
    }
}
