// Stand-in for littlejie CircleProgress (GitHub source, never published; the app's copies
// CircleProgress1/2/3 sit in its package): the ring for the lowest of three values, in its own colour.
package com.littlejie.circleprogress;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class CircleProgress1 extends CircleProgress {
    public CircleProgress1(Context context) {
        super(context);
    }

    public CircleProgress1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int arcColor() {
        return Color.rgb(0x4A, 0x90, 0xE2);
    }
}
