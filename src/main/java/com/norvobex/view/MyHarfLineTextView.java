/*
 * Single line, cut with an ellipsis at the end. Every non-empty text set while the app runs first
 * passes through FaceDataUtil.getExpressionString, and TextView stores what that returns.
 */
package com.norvobex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line message preview: text that does not fit ends in "...", and emoji codes show as their
 * pictures.
 */
public class MyHarfLineTextView extends TextView {

    public MyHarfLineTextView(Context context) {
        super(context);
        init();
    }

    public MyHarfLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyHarfLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Skipped in the layout editor, where only the raw text is shown.
        if (text != null && text.length() > 0 && !isInEditMode()) {
            // The scale argument 0.5f is passed as is.
            text = com.norvobex.utile.FaceDataUtil.getIns(getContext()).getExpressionString(getContext(), text.toString(), 0.5f);
        }
        super.setText(text, type);
    }
}
