package com.norvobex.view.sound;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * Waveform of one audio file in the strip: a bar per sample (its absolute value against the
 * largest), so the view is as wide as its samples times the bar pitch.
 */
public class PcmView extends IndexView {

    private int[] data = new int[0];
    private String musicFile;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int pitch;

    public PcmView(Context context) {
        super(context);
        paint.setColor(0xff3399ff);
        // At least one pixel, so bars never collapse onto each other. Worked: 2dp at density 1.5
        // gives 3 px, stroke 1.5.
        pitch = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        paint.setStrokeWidth(Math.max(1, pitch / 2f));
    }

    public void setData(int[] data) {
        // Null becomes empty, so onMeasure and onDraw can always read data.length.
        this.data = data != null ? data : new int[0];
        // The width depends on the sample count, so a new array needs a new layout and not only a
        // redraw.
        requestLayout();
        invalidate();
    }

    public int[] getData() {
        return data;
    }

    public void setMusicFile(String musicFile) {
        this.musicFile = musicFile;
    }

    public String getMusicFile() {
        return musicFile;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The width spec is ignored: 100 samples at a pitch of 3 give 300 px.
        setMeasuredDimension(data.length * pitch, height);
    }

    /** Height of bar i in a view h pixels high. */
    float barHeight(int i, int h) {
        // Starting at 1 keeps the division defined when every sample is 0; such bars have height
        // 0.
        int max = 1;
        for (int v : data) {
            max = Math.max(max, Math.abs(v));
        }
        return Math.abs(data[i]) * (float) h / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        float mid = h / 2f;
        for (int i = 0; i < data.length; i++) {
            float half = barHeight(i, h) / 2;
            // Each bar sits in the middle of its pitch-wide slot.
            float x = i * pitch + pitch / 2f;
            canvas.drawLine(x, mid - half, x, mid + half, paint);
        }
    }
}
