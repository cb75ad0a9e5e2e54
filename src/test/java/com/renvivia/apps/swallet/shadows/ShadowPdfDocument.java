/*
 * Lets PdfDocument run under Robolectric by replacing its native hooks. Each page gets a canvas
 * from Canvas's own raster init, so drawn text is recorded. finishPage copies that text before
 * delegating to the real method, and nativeWriteTo emits everything gathered so far. The output
 * therefore holds only pages finished before writeTo.
 */
package com.renvivia.apps.swallet.shadows;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stand-in for the host's PDF renderer, which Robolectric lacks: each finished page keeps its
 * number and the texts drawn on its canvas, and writeTo writes them page by page as plain text.
 * Runs in the default (legacy) graphics mode.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    /**
     * Robolectric injects the shadowed document; the reflector needs it to run the real
     * finishPage.
     */
    @RealObject
    private PdfDocument realDocument;
    /**
     * Gathers text across every finishPage and is never cleared, so a second writeTo writes all
     * pages again.
     */
    private final StringBuilder content = new StringBuilder();

    @Implementation
    protected long nativeCreateDocument() {
        // Every hook here ignores the handle; it only has to be non-zero.
        return 1;
    }

    @Implementation
    protected static long nativeStartPage(long document, int pageWidth, int pageHeight,
                                          int left, int top, int right, int bottom) {
        // Page size and content rectangle are ignored; the canvas only has to record drawing.
        return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster", ClassParameter.from(long.class, 0L));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        // The text history is read before delegating, as the real finishPage ends the page.
        ShadowLegacyCanvas canvas = Shadow.extract(page.getCanvas());
        // For example, page 1 with "Total" drawn adds "page 1\nTotal\n".
        content.append("page ").append(page.getInfo().getPageNumber()).append('\n');
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            content.append(canvas.getDrawnTextEvent(i).text).append('\n');
        }
        // @Direct runs PdfDocument's own finishPage body instead of this shadow, which would
        // otherwise call itself.
        reflector(DocumentReflector.class, realDocument).finishPage(page);
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        // The chunk buffer is unused; all recorded text goes out as UTF-8 in one write.
        out.write(content.toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Implementation
    protected void nativeClose(long document) {
    }

    @ForType(PdfDocument.class)
    interface DocumentReflector {
        @Direct
        void finishPage(PdfDocument.Page page);
    }
}
