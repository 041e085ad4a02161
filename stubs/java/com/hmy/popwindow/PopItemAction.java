// Stand-in for HMY PopWindow (com.hmy.popwindow, not on Maven Central): one action of a PopWindow.
package com.hmy.popwindow;

public class PopItemAction {
    public enum PopItemStyle {
        Normal, Warning, Cancel
    }

    public interface OnClickListener {
        void onClick();
    }

    private final String mText;
    private final PopItemStyle mStyle;
    private final OnClickListener mListener;

    public PopItemAction(String text) {
        this(text, PopItemStyle.Normal, null);
    }

    public PopItemAction(String text, PopItemStyle style) {
        this(text, style, null);
    }

    public PopItemAction(String text, PopItemStyle style, OnClickListener listener) {
        mText = text;
        mStyle = style;
        mListener = listener;
    }

    public String getText() {
        return mText;
    }

    public PopItemStyle getStyle() {
        return mStyle;
    }

    /** Runs the action's listener, if it has one. */
    public void onClick() {
        if (mListener != null) {
            mListener.onClick();
        }
    }
}
