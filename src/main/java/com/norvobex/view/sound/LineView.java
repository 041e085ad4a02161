package com.norvobex.view.sound;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Marker between the audio pieces of the strip: a centre line with the icon of the message type
 * (notice, picture, text; audio has none).
 */
public class LineView extends IndexView {

    private final MediaType type;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable icon;

    public LineView(Context context, MediaType type) {
        super(context);
        this.type = type;
        paint.setColor(0xffcccccc);
        paint.setStrokeWidth(2);
        // A null type or a resId of -1 leaves icon null, so only the line is drawn.
        if (type != null && type.resId != -1) {
            icon = context.getResources().getDrawable(type.resId);
        }
    }

    public MediaType getType() {
        return type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        canvas.drawLine(cx, 0, cx, getHeight(), paint);
        if (icon != null) {
            // The icon is a square of 3/5 of the shorter side, centred. Worked: 40 x 100 gives
            // size 24, left 8, top 38.
            int size = Math.min(getWidth(), getHeight()) * 3 / 5;
            int left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
            icon.setBounds(left, top, left + size, top + size);
            icon.draw(canvas);
        }
    }
}
