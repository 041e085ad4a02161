package com.norvobex.view.picker;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Bottom dialog with an hour wheel (0-23) and a minute wheel (0-59), opening on the current
 * time; confirm reports {hour, minute}.
 */
public class TimePickerDialog extends Dialog {

    private final LoopView hourView;
    private final LoopView minuteView;
    private OnTimeSelectedListener listener;

    public TimePickerDialog(Context context) {
        super(context);
        PickerFrame frame = new PickerFrame(context);
        hourView = frame.addWheel(context);
        minuteView = frame.addWheel(context);
        hourView.setArrayList(numbers(24, "\u65f6"));
        minuteView.setArrayList(numbers(60, "\u5206"));
        Calendar now = Calendar.getInstance();
        hourView.setPosition(now.get(Calendar.HOUR_OF_DAY));
        minuteView.setPosition(now.get(Calendar.MINUTE));
        frame.attach(this);
        PickerFrame.bind(this, frame.confirm, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTimeSelected(getSelectedTime());
                }
            }
        });
        PickerFrame.bind(this, frame.cancel, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private static List<String> numbers(int count, String unit) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            list.add((i < 10 ? "0" + i : "" + i) + unit);
        }
        return list;
    }

    /** {hour, minute} in the middle rows. */
    public int[] getSelectedTime() {
        return new int[]{hourView.getSelectedItem(), minuteView.getSelectedItem()};
    }

    public static class Builder {
        private final Context context;
        private OnTimeSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnTimeSelectedListener(OnTimeSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public TimePickerDialog create() {
            TimePickerDialog dialog = new TimePickerDialog(context);
            dialog.listener = listener;
            return dialog;
        }
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(int[] times);
    }
}
