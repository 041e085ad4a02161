// Stand-in for Android-PickerView 3.2.x (com.bigkoo:pickerview, jcenter only, not served):
// the options picker with its Builder. It offers the given values on a wheel and calls the
// OnOptionsSelectListener with the chosen index on submit.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one list of values on a single platform NumberPicker, where the library uses its own
 * WheelView and can link up to three lists. The chosen index lives in mOption1, which setPicker,
 * setSelectOptions and wheel scrolls keep within the list. returnData reports that index with 0
 * for the other two options and a null view, and skips the call when the list is empty.
 */
public class OptionsPickerView<T> extends BasePickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener mListener;
    private List<T> mItems = new ArrayList<>();
    private int mOption1;
    private NumberPicker mWheel;

    private OptionsPickerView(Builder b) {
        super(b.context);
        mListener = b.listener;
        textSubmit = b.textSubmit;
        textCancel = b.textCancel;
        colorSubmit = b.colorSubmit;
        colorCancel = b.colorCancel;
        sizeSubmitCancel = b.sizeSubmitCancel;
        sizeContent = b.sizeContent;
        centerLabel = b.centerLabel;
        dialogMode = b.dialog;
        mOption1 = b.option1;
    }

    /** The values offered; the wheel starts at the builder's selected option if the list has it. */
    public void setPicker(List<T> items) {
        mItems = items != null ? items : new ArrayList<T>();
        mOption1 = Math.max(0, Math.min(mOption1, mItems.size() - 1));
        if (mWheel != null) {
            fillWheel();
        }
    }

    public void setSelectOptions(int option1) {
        mOption1 = Math.max(0, Math.min(option1, mItems.size() - 1));
        if (mWheel != null) {
            mWheel.setValue(mOption1);
        }
    }

    @Override
    protected void initWheels() {
        mWheel = new NumberPicker(context);
        mWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheel.setWrapSelectorWheel(false);
        mWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mOption1 = newVal;
            }
        });
        fillWheel();
        wheelsRow.addView(mWheel, wheelParams());
    }

    private void fillWheel() {
        String[] shown = new String[Math.max(1, mItems.size())];
        shown[0] = "";
        for (int i = 0; i < mItems.size(); i++) {
            shown[i] = String.valueOf(mItems.get(i));
        }
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(shown.length - 1);
        mWheel.setDisplayedValues(shown);
        mWheel.setValue(mOption1);
    }

    /** Reports the chosen index; the second and third wheels are not used, so they report 0. */
    @Override
    public void returnData() {
        if (mListener != null && !mItems.isEmpty()) {
            mListener.onOptionsSelect(mOption1, 0, 0, null);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String textSubmit = "确定", textCancel = "取消";
        private int colorSubmit = 0xFF057DFF, colorCancel = 0xFF057DFF;
        private int sizeSubmitCancel = 17, sizeContent = 18;
        private boolean centerLabel, dialog;
        private int option1;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String text) {
            textSubmit = text;
            return this;
        }

        public Builder setCancelText(String text) {
            textCancel = text;
            return this;
        }

        public Builder setSubCalSize(int sp) {
            sizeSubmitCancel = sp;
            return this;
        }

        public Builder setContentTextSize(int sp) {
            sizeContent = sp;
            return this;
        }

        public Builder setSubmitColor(int color) {
            colorSubmit = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            colorCancel = color;
            return this;
        }

        /** The option the first wheel starts at (the other two are not used here). */
        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        /** true: shown in a dialog; false: at the bottom of the activity. */
        public Builder isDialog(boolean dialog) {
            this.dialog = dialog;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }
}
