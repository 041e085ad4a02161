/*
 * Base view for the live and stored ECG browsers. It turns paper speed, gain and sample rate into
 * pixel steps, draws the grid and an optional frame rate, and cycles the gain on tap. Scale
 * setters call the onScaleChanged hook first so a subclass can refit its buffer to the new
 * visibleSamples; only then do they notify the listener and redraw.
 */
package com.calnenex.osdk.ecgbrowser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.calnenex.osdk.ecgbrowser.grid.GridDrawer;

/**
 * Common part of the ECG browsers: paper grid (1 mm minor, 5 mm major lines), paper speed in
 * mm/s, gain in mm/mV, and the mapping of samples onto pixels. A tap steps the gain through
 * 5, 10 and 20 mm/mV and reports it through EcgBrowserInteractive.
 */
abstract class EcgBrowserBase extends View {

	/** Device units per millivolt. */
	static final float UNITS_PER_MV = 200f;
	private static final float[] GAINS = { 5f, 10f, 20f };

	final GridDrawer grid = new GridDrawer();
	final Paint tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	EcgBrowserInteractive interactive;
	float speed = 25f;
	float gain = 10f;
	int sample = 200;
	boolean showFps = false;
	float pxPerMm;
	private long lastFrameMs = 0L;
	private float fps = 0f;

	EcgBrowserBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Converts dots per inch into pixels per millimetre; without an xdpi value, a 160 dpi
		// fallback gives about 6.3.
		pxPerMm = (dm.xdpi > 0 ? dm.xdpi : 160f) / 25.4f;
		grid.setColors(Color.rgb(255, 200, 200), Color.rgb(240, 120, 120));
		tracePaint.setColor(Color.BLACK);
		tracePaint.setStyle(Paint.Style.STROKE);
		tracePaint.setStrokeWidth(2f);
		textPaint.setColor(Color.BLUE);
		textPaint.setTextSize(24f);
	}

	public final void setEcgBrowserInteractive(EcgBrowserInteractive interactive) {
		this.interactive = interactive;
	}

	public final void setSpeedAndGain(int speed, int gain) {
		setSpeedAndGain((float) speed, (float) gain);
	}

	public final void setSpeedAndGain(float speed, float gain) {
		if (speed > 0) {
			this.speed = speed;
		}
		if (gain > 0) {
			this.gain = gain;
		}
		onScaleChanged();
		notifyScale();
		postInvalidate();
	}

	public final void setSample(int sample) {
		if (sample > 0 && sample != this.sample) {
			this.sample = sample;
			onScaleChanged();
			postInvalidate();
		}
	}

	public final void showFps(boolean show) {
		this.showFps = show;
		postInvalidate();
	}

	public abstract void clearEcg();

	/** Pixels one sample advances along the time axis. */
	final float pxPerSample() {
		// For example, 25 mm/s at 6.3 px/mm and 200 Hz gives about 0.79 px per sample.
		return speed * pxPerMm / sample;
	}

	/** Samples that fit across the view. */
	final int visibleSamples() {
		float step = pxPerSample();
		// Width divided by step, truncated: a 1080 px view at 0.79 px per sample holds about 1371
		// samples.
		return step <= 0 ? 0 : (int) (getWidth() / step);
	}

	final float toY(int value) {
		// Zero sits at mid-height and positive values go up: 200 units (1 mV) at 10 mm/mV and 6.3
		// px/mm lands about 63 px above centre.
		return getHeight() / 2f - value / UNITS_PER_MV * gain * pxPerMm;
	}

	void onScaleChanged() {
	}

	private void notifyScale() {
		EcgBrowserInteractive l = interactive;
		if (l != null) {
			// Both values go out multiplied by 10 and rounded, so 10 mm/mV and 25 mm/s become 100
			// and 250.
			l.onChangeGainAndSpeed(Math.round(gain * 10), Math.round(speed * 10));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A gain not found in GAINS leaves next at 0, so the tap sets 5 mm/mV; a gain of 20
			// also wraps around to 5.
			int next = 0;
			for (int i = 0; i < GAINS.length; i++) {
				if (GAINS[i] == gain) {
					next = (i + 1) % GAINS.length;
				}
			}
			setSpeedAndGain(speed, GAINS[next]);
			performClick();
		}
		// Consuming every event, ACTION_DOWN included, is what lets the view receive the later
		// ACTION_UP.
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	final void drawGrid(Canvas canvas) {
		grid.setSteps(pxPerMm, pxPerMm);
		grid.setBounds(getWidth(), getHeight(), 0, getHeight());
		grid.draw(canvas);
	}

	final void drawFps(Canvas canvas) {
		long now = System.currentTimeMillis();
		if (lastFrameMs > 0 && now > lastFrameMs) {
			// Exponential smoothing gives each frame gap a weight of 10 %, so a steady 20 ms gap
			// moves fps toward 50. The rate is tracked even while it is hidden.
			fps = 0.9f * fps + 0.1f * (1000f / (now - lastFrameMs));
		}
		lastFrameMs = now;
		if (showFps) {
			canvas.drawText(String.format("%.1f fps", fps), 10f, 30f, textPaint);
		}
	}
}
