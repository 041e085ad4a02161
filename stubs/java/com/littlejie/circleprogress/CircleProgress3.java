// Stand-in for littlejie CircleProgress (GitHub source, never published; the app's copies
// CircleProgress1/2/3 sit in its package): the ring for the highest of three values, in its own colour.
package com.littlejie.circleprogress;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class CircleProgress3 extends CircleProgress {
    public CircleProgress3(Context context) {
        super(context);
    }

    public CircleProgress3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int arcColor() {
        return Color.rgb(0xF5, 0x8B, 0x4C);
    }
}
