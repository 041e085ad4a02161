// Stand-in for Android-PickerView 3.2.x (com.bigkoo:pickerview, jcenter only, not served):
// the date/time picker with its Builder. It offers the fields of its Type as wheels within the
// range and calls the OnTimeSelectListener with the chosen time on submit.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows each field of the chosen Type, from year to second, on its own platform NumberPicker,
 * where the library uses its own WheelView, and keeps the picked time in mSelected. Every wheel
 * change goes through onWheelChanged, which sets that field, keeps the day within the new month,
 * clamps the time to the range and calls refreshWheels to narrow each wheel's bounds at the
 * range's ends. returnData rebuilds the time from the shown wheels and hands it to the listener
 * with a null view.
 */
public class TimePickerView extends BasePickerView {
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR_MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener mListener;
    private final boolean[] mShown;
    private final Calendar mStart, mEnd;
    private final Calendar mSelected = Calendar.getInstance();
    private final NumberPicker[] mWheels = new NumberPicker[6];

    private TimePickerView(Builder b) {
        super(b.context);
        mListener = b.listener;
        mShown = shownFields(b.type);
        textSubmit = b.textSubmit;
        textCancel = b.textCancel;
        textTitle = b.textTitle;
        colorSubmit = b.colorSubmit;
        colorCancel = b.colorCancel;
        colorTitle = b.colorTitle;
        colorCenter = b.colorCenter;
        sizeTitle = b.sizeTitle;
        sizeContent = b.sizeContent;
        cancelable = b.cancelable;
        cyclic = b.cyclic;
        centerLabel = b.centerLabel;
        mStart = b.start != null ? (Calendar) b.start.clone() : yearStart(1900);
        mEnd = b.end != null ? (Calendar) b.end.clone() : yearEnd(2100);
        if (mStart.after(mEnd)) {
            throw new IllegalArgumentException("the range starts after it ends");
        }
        setDate(null);
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        return c;
    }

    private static Calendar yearEnd(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
        return c;
    }

    private static boolean[] shownFields(Type type) {
        switch (type) {
            case YEAR_MONTH_DAY:
                return new boolean[]{true, true, true, false, false, false};
            case HOURS_MINS:
                return new boolean[]{false, false, false, true, true, false};
            case MONTH_DAY_HOUR_MIN:
                return new boolean[]{false, true, true, true, true, false};
            case YEAR_MONTH:
                return new boolean[]{true, true, false, false, false, false};
            case YEAR_MONTH_DAY_HOUR_MIN:
                return new boolean[]{true, true, true, true, true, false};
            default:
                return new boolean[]{true, true, true, true, true, true};
        }
    }

    /** The time the wheels start at; null means now. It is kept within the range. */
    public void setDate(Calendar date) {
        mSelected.setTimeInMillis(date != null ? date.getTimeInMillis() : System.currentTimeMillis());
        clampSelected();
        if (mWheels[0] != null) {
            refreshWheels();
        }
    }

    /** The time the wheels show now. */
    public Date getSelectedDate() {
        return mSelected.getTime();
    }

    private void clampSelected() {
        if (mSelected.before(mStart)) {
            mSelected.setTimeInMillis(mStart.getTimeInMillis());
        } else if (mSelected.after(mEnd)) {
            mSelected.setTimeInMillis(mEnd.getTimeInMillis());
        }
    }

    @Override
    protected void initWheels() {
        for (int i = 0; i < 6; i++) {
            final int index = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheelChanged(index, newVal);
                }
            });
            mWheels[i] = wheel;
            if (mShown[i]) {
                wheelsRow.addView(wheel, wheelParams());
            }
        }
        refreshWheels();
    }

    /** Value of a field as a wheel shows it (months from 1). */
    private int shownValue(int i) {
        int v = mSelected.get(FIELDS[i]);
        return FIELDS[i] == Calendar.MONTH ? v + 1 : v;
    }

    private void onWheelChanged(int i, int newVal) {
        if (FIELDS[i] == Calendar.MONTH) {
            newVal -= 1;
        }
        if (FIELDS[i] == Calendar.YEAR || FIELDS[i] == Calendar.MONTH) {
            // keep the day within the new month
            int day = mSelected.get(Calendar.DAY_OF_MONTH);
            mSelected.set(Calendar.DAY_OF_MONTH, 1);
            mSelected.set(FIELDS[i], newVal);
            mSelected.set(Calendar.DAY_OF_MONTH, Math.min(day, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            mSelected.set(FIELDS[i], newVal);
        }
        clampSelected();
        refreshWheels();
    }

    /** Sets each wheel's bounds from the range and the fields before it, then its value. */
    private void refreshWheels() {
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int min, max;
            int field = FIELDS[i];
            Calendar probe = (Calendar) mSelected.clone();
            min = probe.getActualMinimum(field);
            max = probe.getActualMaximum(field);
            if (atStart) {
                min = Math.max(min, mStart.get(field));
            }
            if (atEnd) {
                max = Math.min(max, mEnd.get(field));
            }
            atStart &= mSelected.get(field) == mStart.get(field);
            atEnd &= mSelected.get(field) == mEnd.get(field);
            int offset = field == Calendar.MONTH ? 1 : 0;
            NumberPicker wheel = mWheels[i];
            final String label = centerLabel ? "" : LABELS[i];
            wheel.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (value < 10 ? "0" + value : String.valueOf(value)) + label;
                }
            });
            if (min + offset > wheel.getMaxValue()) {
                wheel.setMaxValue(max + offset);
                wheel.setMinValue(min + offset);
            } else {
                wheel.setMinValue(min + offset);
                wheel.setMaxValue(max + offset);
            }
            wheel.setValue(shownValue(i));
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    /** Reports the time the wheels show; fields without a wheel keep their values from setDate. */
    @Override
    public void returnData() {
        if (mWheels[0] != null) {
            Calendar chosen = (Calendar) mSelected.clone();
            chosen.set(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0; i < 6; i++) {
                if (!mShown[i] || FIELDS[i] == Calendar.DAY_OF_MONTH) {
                    continue;
                }
                chosen.set(FIELDS[i], mWheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
            int day = mShown[2] ? mWheels[2].getValue() : mSelected.get(Calendar.DAY_OF_MONTH);
            chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
            mSelected.setTimeInMillis(chosen.getTimeInMillis());
            clampSelected();
        }
        if (mListener != null) {
            mListener.onTimeSelect(mSelected.getTime(), null);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.ALL;
        private String textSubmit = "确定", textCancel = "取消", textTitle = "";
        private int colorSubmit = 0xFF057DFF, colorCancel = 0xFF057DFF, colorTitle = 0xFF000000, colorCenter = 0xFF2A2A2A;
        private int sizeTitle = 18, sizeContent = 18;
        private boolean cancelable = true, cyclic, centerLabel = true;
        private Calendar start, end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setSubmitText(String text) {
            textSubmit = text;
            return this;
        }

        public Builder setCancelText(String text) {
            textCancel = text;
            return this;
        }

        public Builder setTitleText(String text) {
            textTitle = text;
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

        public Builder setTitleColor(int color) {
            colorTitle = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            colorCenter = color;
            return this;
        }

        public Builder setTitleSize(int sp) {
            sizeTitle = sp;
            return this;
        }

        public Builder setContentSize(int sp) {
            sizeContent = sp;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** true: only the selected row carries the unit label; false: every row does. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        /** The range offered; a null end stays open (1900 to 2100). */
        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
