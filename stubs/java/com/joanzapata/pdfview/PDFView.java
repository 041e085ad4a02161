// Stand-in for android-pdfview 1.0.x (com.joanzapata.pdfview:android-pdfview, not served): a view
// that shows a PDF file page by page; a horizontal swipe turns the page. The pages are read and
// drawn by Apache PDFBox (served, pure Java) into a java.awt image whose pixels become the Bitmap:
// android.graphics.pdf.PdfRenderer needs the platform's native code, which the host (Robolectric)
// lacks.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private PDDocument mDocument;
    private PDFRenderer mRenderer;
    /** Document page indexes to show, in order; null shows all. */
    private int[] mPages;
    private int mCurrent;
    private boolean mSwipeEnabled = true;
    private boolean mShowMinimap;
    private Bitmap mBitmap;
    private final GestureDetector mGestures;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // This stub turns a whole page only on a fling and has no pinch zoom or drag
                // scrolling, unlike the library.
                if (!mSwipeEnabled || Math.abs(vx) < Math.abs(vy)) {
                    return false;
                }
                jumpTo(getCurrentPage() + (vx < 0 ? 2 : 0));
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int[] pages;
        private int defaultPage = 1;
        private boolean swipe = true;
        private boolean minimap;

        private Configurator(File file) {
            this.file = file;
        }

        /** Only these document pages (from 0), in this order. */
        public Configurator pages(int... pages) {
            this.pages = pages;
            return this;
        }

        /** The page shown first, counted from 1 among the pages shown. */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator showMinimap(boolean showMinimap) {
            this.minimap = showMinimap;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.swipe = enableSwipe;
            return this;
        }

        /** Opens the file and shows the default page; a file that cannot be read shows nothing. */
        public void load() {
            recycle();
            mPages = pages;
            mSwipeEnabled = swipe;
            // The minimap setting is only stored and never drawn here, while the library shows a
            // minimap when zoomed in.
            mShowMinimap = minimap;
            try {
                // Opens and reads the file on the calling thread, while the library decodes it in
                // the background.
                mDocument = Loader.loadPDF(file);
                mRenderer = new PDFRenderer(mDocument);
            } catch (IOException | RuntimeException e) {
                Log.w("PDFView", "cannot open " + file, e);
                recycle();
                return;
            }
            jumpTo(defaultPage);
        }
    }

    public int getPageCount() {
        if (mDocument == null) {
            return 0;
        }
        return mPages != null ? mPages.length : mDocument.getNumberOfPages();
    }

    /** The shown page, counted from 0 among the pages shown. */
    public int getCurrentPage() {
        return mCurrent;
    }

    /** Shows the given page, counted from 1 among the pages shown (kept within the document). */
    public void jumpTo(int page) {
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        mCurrent = Math.max(0, Math.min(count - 1, page - 1));
        render();
    }

    private void render() {
        if (mRenderer == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int index = mPages != null ? mPages[mCurrent] : mCurrent;
        if (index < 0 || index >= mDocument.getNumberOfPages()) {
            return;
        }
        PDPage page = mDocument.getPage(index);
        // the page as shown: its crop box, turned by its rotation; 1 point is 1 pixel at scale 1
        boolean turned = page.getRotation() % 180 != 0;
        float pw = turned ? page.getCropBox().getHeight() : page.getCropBox().getWidth();
        float ph = turned ? page.getCropBox().getWidth() : page.getCropBox().getHeight();
        BufferedImage image;
        try {
            image = mRenderer.renderImage(index, Math.min(getWidth() / pw, getHeight() / ph));
        } catch (IOException e) {
            Log.w("PDFView", "cannot draw page " + index, e);
            return;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        render();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, (getWidth() - mBitmap.getWidth()) / 2f, (getHeight() - mBitmap.getHeight()) / 2f, null);
        }
    }

    public void recycle() {
        mRenderer = null;
        if (mDocument != null) {
            try {
                mDocument.close();
            } catch (IOException ignored) {
            }
            mDocument = null;
        }
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }
}
