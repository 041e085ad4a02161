/*
 * Routes every text set on this view, including text from XML, through FaceDataUtil's
 * getExpressionString, so emoji codes are replaced before TextView stores the result.
 */
package com.norvobex.view.emojitextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvobex.utile.FaceDataUtil;

/**
 * TextView that shows the emoji codes in its text ("[微笑]") as their pictures.
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text passes through unchanged, as does text in the layout editor;
        // toString() drops any spans the incoming text carried.
        if (text != null && text.length() > 0 && !isInEditMode()) {
            text = FaceDataUtil.getIns(getContext()).getExpressionString(getContext(), text.toString(), 0.7f);
        }
        super.setText(text, type);
    }
}
