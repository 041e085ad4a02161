package com.calnenex.osdk.ecgbrowser;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Live ECG view in sweep mode: new samples overwrite the trace from left to right, with a small
 * gap ahead of the write position. EcgOpenApiHelper.setEcgBrowser feeds it.
 */
public class RealTimeEcgBrowser extends EcgBrowserBase {

	private static final int GAP = 10;
	private final Object lock = new Object();
	private int[] trace = new int[0];
	private int writePos = 0;
	private int filled = 0;

	public RealTimeEcgBrowser(Context context) {
		this(context, null);
	}

	public RealTimeEcgBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Physical screen size, so that mm/s and mm/mV come out right.
	 *
	 * @param screenInches diagonal in inches
	 */
	public final void setScreenDPI(float screenInches, int widthPixels, int heightPixels) {
		if (screenInches > 0 && widthPixels > 0 && heightPixels > 0) {
			double diagonalPx = Math.sqrt((double) widthPixels * widthPixels + (double) heightPixels * heightPixels);
			pxPerMm = (float) (diagonalPx / screenInches / 25.4);
			onScaleChanged();
			postInvalidate();
		}
	}

	/** Appends samples to the trace; callable from any thread. */
	public final void addEcg(int[] samples) {
		synchronized (lock) {
			if (trace.length == 0) {
				resize();
			}
			if (trace.length == 0) {
				return;
			}
			for (int v : samples) {
				trace[writePos] = v;
				writePos = (writePos + 1) % trace.length;
				filled = Math.min(trace.length, filled + 1);
			}
		}
		postInvalidate();
	}

	@Override
	public final void clearEcg() {
		synchronized (lock) {
			writePos = 0;
			filled = 0;
		}
		postInvalidate();
	}

	@Override
	void onScaleChanged() {
		synchronized (lock) {
			resize();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		onScaleChanged();
	}

	private void resize() {
		int n = visibleSamples();
		if (n != trace.length) {
			trace = new int[Math.max(0, n)];
			writePos = 0;
			filled = 0;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawGrid(canvas);
		float step = pxPerSample();
		synchronized (lock) {
			for (int i = 1; i < filled; i++) {
				// The samples just ahead of the write position are blanked, so the newest sample is
				// not joined to the oldest one.
				int ahead = (i - writePos + trace.length) % trace.length;
				if (ahead < GAP) {
					continue;
				}
				canvas.drawLine((i - 1) * step, toY(trace[i - 1]), i * step, toY(trace[i]), tracePaint);
			}
		}
		drawFps(canvas);
	}
}
