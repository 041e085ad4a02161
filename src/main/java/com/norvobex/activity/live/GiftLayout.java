package com.norvobex.activity.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The room's strip where gift notices are stacked, newest at the bottom. */
public class GiftLayout extends LinearLayout {

    public GiftLayout(Context context) {
        this(context, null);
    }

    public GiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so each added notice goes below the earlier ones.
        setOrientation(VERTICAL);
    }
}
