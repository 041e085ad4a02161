/*
 * Draws 27 labels (A to Z, then #) in equal-height bands down the view, with the chosen one
 * coloured and bold. dispatchTouchEvent turns the touch y into a band index, stores it in choose
 * and calls the listener. onDraw reads choose and showBkg to paint the result.
 */
package com.norvobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Alphabet side bar of the contact lists: touching or sliding over it reports the letter under
 * the finger (once per change), and lifting the finger reports onTouchingActionUp.
 */
public class MyLetterListView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the highlighted letter; -1 means none.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * True while a finger is down, adding a translucent dark background.
     */
    private boolean showBkg = false;

    public MyLetterListView(Context context) {
        super(context);
        init();
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBkg) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int height = getHeight();
        int width = getWidth();
        // Each letter's baseline is the bottom of its band. Example: height 540 gives 20 px bands,
        // and "C" (index 2) is drawn at y 60.
        float single = height / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Centres each letter by its own measured width.
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            float y = single * i + single;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Example: y 95 in a 540 px view gives 95/540*27 = 4.75, so index 4 ("E"); the clamp keeps
        // drags above or below the view on "A" or "#".
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        c = Math.max(0, Math.min(LETTERS.length - 1, c));
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                showBkg = true;
                // The listener hears only changes, not every move within one band.
                if (c != choose) {
                    choose = c;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[c], c);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBkg = false;
                // Cleared so that touching the same letter again reports it again.
                choose = -1;
                invalidate();
                if (listener != null) {
                    listener.onTouchingActionUp();
                }
                break;
        }
        // Every event is consumed and super is not called, so no other touch handling of this view
        // runs.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s, int index);

        void onTouchingActionUp();
    }
}
