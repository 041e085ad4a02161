// Stand-in for android-pdfview 1.0.x (com.joanzapata.pdfview:android-pdfview, not served): a view
// that shows a PDF file page by page, drawn with android.graphics.pdf.PdfRenderer; a horizontal
// swipe turns the page.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private PdfRenderer mRenderer;
    private ParcelFileDescriptor mFd;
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
            mShowMinimap = minimap;
            try {
                mFd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                mRenderer = new PdfRenderer(mFd);
            } catch (IOException | RuntimeException | LinkageError e) {
                Log.w("PDFView", "cannot open " + file, e);
                recycle();
                return;
            }
            jumpTo(defaultPage);
        }
    }

    public int getPageCount() {
        if (mRenderer == null) {
            return 0;
        }
        return mPages != null ? mPages.length : mRenderer.getPageCount();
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
        if (index < 0 || index >= mRenderer.getPageCount()) {
            return;
        }
        PdfRenderer.Page page = mRenderer.openPage(index);
        try {
            float scale = Math.min(getWidth() / (float) page.getWidth(), getHeight() / (float) page.getHeight());
            int w = Math.max(1, (int) (page.getWidth() * scale));
            int h = Math.max(1, (int) (page.getHeight() * scale));
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, new Matrix(), PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            if (mBitmap != null) {
                mBitmap.recycle();
            }
            mBitmap = bitmap;
        } finally {
            page.close();
        }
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
        if (mRenderer != null) {
            mRenderer.close();
            mRenderer = null;
        }
        if (mFd != null) {
            try {
                mFd.close();
            } catch (IOException ignored) {
            }
            mFd = null;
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
