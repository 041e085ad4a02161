package com.norvobex.view.sound;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view of the audio strip that knows its place (child index) in the strip.
 */
public class IndexView extends View {

    /**
     * Defaults to 0 until setIndex is called; nothing here keeps it in step with the view's real
     * place among its siblings.
     */
    private int index;

    public IndexView(Context context) {
        super(context);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
