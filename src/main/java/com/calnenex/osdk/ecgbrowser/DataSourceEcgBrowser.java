package com.calnenex.osdk.ecgbrowser;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Shows a stored ECG a window at a time; the window is moved by sample offset
 * (setOffsetPackageTo) or by second (setOffsetTimeTo), and each move is reported through
 * DataSourceIndex.
 */
public class DataSourceEcgBrowser extends EcgBrowserBase {

	public interface DataSourceIndex {
		/**
		 * @param indexSecond second at the window's left edge
		 * @param startSecond first second shown
		 * @param endSecond   last second shown
		 */
		void updateIndex(int indexSecond, int startSecond, int endSecond);
	}

	private DataSourceReader reader;
	private DataSourceIndex index;
	private long offset = 0L;
	private int[] window = new int[0];

	public DataSourceEcgBrowser(Context context) {
		this(context, null);
	}

	public DataSourceEcgBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setDataSourceIndex(DataSourceIndex index) {
		this.index = index;
	}

	public final void setDataSourceReader(DataSourceReader reader) {
		this.reader = reader;
		if (reader != null && reader.getSample() > 0) {
			setSample(reader.getSample());
		}
		setOffsetPackageTo(0L);
	}

	public final void setOffsetTimeTo(int second) {
		setOffsetPackageTo((long) second * sample);
	}

	/**
	 * @param samples offset of the window's left edge, in samples from the start
	 */
	public final void setOffsetPackageTo(long samples) {
		DataSourceReader r = reader;
		if (r == null) {
			return;
		}
		long total = (long) r.getSeconds() * sample;
		offset = Math.max(0L, Math.min(samples, Math.max(0L, total - 1)));
		int startSecond = (int) (offset / sample);
		int visible = Math.max(1, visibleSamples());
		int endSecond = (int) Math.min(Math.max(0, r.getSeconds() - 1), (offset + visible - 1) / sample);
		int[] data = r.getInterceptEcgData(startSecond, endSecond - startSecond + 1);
		int skip = (int) (offset - (long) startSecond * sample);
		int n = data == null ? 0 : Math.max(0, Math.min(visible, data.length - skip));
		int[] w = new int[n];
		if (n > 0) {
			System.arraycopy(data, skip, w, 0, n);
		}
		synchronized (this) {
			window = w;
		}
		DataSourceIndex l = index;
		if (l != null) {
			l.updateIndex(startSecond, startSecond, endSecond);
		}
		postInvalidate();
	}

	@Override
	public final void clearEcg() {
		synchronized (this) {
			window = new int[0];
		}
		postInvalidate();
	}

	@Override
	void onScaleChanged() {
		setOffsetPackageTo(offset);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setOffsetPackageTo(offset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawGrid(canvas);
		float step = pxPerSample();
		int[] w;
		synchronized (this) {
			w = window;
		}
		for (int i = 1; i < w.length; i++) {
			canvas.drawLine((i - 1) * step, toY(w[i - 1]), i * step, toY(w[i]), tracePaint);
		}
		drawFps(canvas);
	}
}
