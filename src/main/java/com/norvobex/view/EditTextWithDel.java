/*
 * Keeps a clear icon in the right compound-drawable slot of an EditText, shown only while the box
 * has focus and text. setDrawable() rechecks this after every text change and focus change.
 * onTouchEvent treats a finger lifted over the icon area as a request to clear the text.
 */
package com.norvobex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.norvobex.R;

/**
 * Search box with a delete icon at its right end: the icon shows while the box has focus and
 * text, and a tap on it clears the text.
 */
public class EditTextWithDel extends EditText {

    private Drawable imgDel;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        imgDel = getResources().getDrawable(R.drawable.del_btn_nor);
        // The icon bounds follow the text size, so 40 px text gives a 48 px square icon;
        // setCompoundDrawables needs explicit bounds.
        int size = (int) (getTextSize() * 1.2f);
        imgDel.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setDrawable();
            }
        });
        setDrawable();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setDrawable();
    }

    private void setDrawable() {
        Drawable[] ds = getCompoundDrawables();
        boolean show = length() > 0 && isFocused();
        // The left, top and bottom drawables are kept as they are; only the right slot changes.
        setCompoundDrawables(ds[0], ds[1], show ? imgDel : null, ds[3]);
    }

    /** True when the delete icon shows. */
    public boolean isDelShown() {
        // This is an identity check against the one drawable this view sets, so any other right
        // drawable counts as not shown.
        return getCompoundDrawables()[2] == imgDel;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imgDel != null && event.getAction() == MotionEvent.ACTION_UP && isDelShown()) {
            // The hit area starts one compound padding left of the icon: width 600, right padding
            // 20, icon 48 and padding 10 give x ≥ 522. The full height counts.
            int left = getWidth() - getPaddingRight() - imgDel.getBounds().width();
            if (event.getX() >= left - getCompoundDrawablePadding()) {
                // Clearing triggers afterTextChanged, which hides the icon again; the event is
                // consumed so EditText does not also handle it.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
