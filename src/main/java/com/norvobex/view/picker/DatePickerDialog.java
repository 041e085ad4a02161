/*
 * A three-wheel date picker bounded by min and max, each stored as {year, month, day}. Builder
 * normalises the bounds, then create stores them and calls setSelectedDate. That call builds the
 * year rows once and cascades into fillMonths and then fillDays. Afterwards, the year wheel's
 * listener rebuilds months and days, and the month wheel's listener rebuilds days, each keeping
 * the previous month or day when it still fits and clamping it when it does not. min and max must
 * be set before setSelectedDate runs; the constructor alone leaves them null.
 */
package com.norvobex.view.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with year, month and day wheels between a lowest and a highest date; confirm
 * reports {year, month (1-12), day}. The wheels only offer dates inside the bounds: changing the
 * year or month rebuilds the wheels to its right.
 */
public class DatePickerDialog extends Dialog {

    /**
     * Year bounds that Builder uses when setMinYear or setMaxYear is never called.
     */
    private static final int DEFAULT_MIN_YEAR = 1900;
    private static final int DEFAULT_MAX_YEAR = 2100;

    private final LoopView yearView;
    private final LoopView monthView;
    private final LoopView dayView;
    private OnDateSelectedListener listener;
    /** Bounds as {year, month, day}. */
    private int[] min;
    private int[] max;
    /**
     * Numeric values, one per wheel row, in row order. The wheels show text with a unit suffix, so
     * a wheel index is turned into a value through these lists.
     */
    private final List<Integer> years = new ArrayList<Integer>();
    private final List<Integer> months = new ArrayList<Integer>();
    private final List<Integer> days = new ArrayList<Integer>();

    public DatePickerDialog(Context context) {
        super(context);
        PickerFrame frame = new PickerFrame(context);
        yearView = frame.addWheel(context);
        monthView = frame.addWheel(context);
        dayView = frame.addWheel(context);
        yearView.setNotLoop();
        monthView.setNotLoop();
        dayView.setNotLoop();
        yearView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Runs after the year wheel has settled but before the months are rebuilt, so
                // getSelectedDate still yields the old month and day as targets for the new year.
                fillMonths(getSelectedDate()[1], getSelectedDate()[2]);
            }
        });
        monthView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // The day wheel still holds the old month's days here, so the previous day becomes
                // the target and is clamped, for example 31 into a 30-day month.
                fillDays(getSelectedDate()[2]);
            }
        });
        frame.attach(this);
        PickerFrame.bind(this, frame.confirm, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDateSelected(getSelectedDate());
                }
            }
        });
        PickerFrame.bind(this, frame.cancel, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /** {year, month (1-12), day} in the middle rows. */
    public int[] getSelectedDate() {
        // The lists are empty only before setSelectedDate has run. Math.min keeps a wheel index
        // inside the current list.
        int year = years.isEmpty() ? min[0] : years.get(yearView.getSelectedItem());
        int month = months.isEmpty() ? 1 : months.get(Math.min(monthView.getSelectedItem(), months.size() - 1));
        int day = days.isEmpty() ? 1 : days.get(Math.min(dayView.getSelectedItem(), days.size() - 1));
        return new int[]{year, month, day};
    }

    /** Shows date (clamped into the bounds) in the middle rows. */
    public void setSelectedDate(int year, int month, int day) {
        // Clamping first keeps the target inside the bounds; with min 2020-03-10, asking for
        // 2019-12-31 gives 2020-03-10.
        int[] d = clamp(year, month, day);
        years.clear();
        List<String> texts = new ArrayList<String>();
        // Years run from min to max inclusive; the defaults give 201 rows.
        for (int y = min[0]; y <= max[0]; y++) {
            years.add(y);
            texts.add(y + "\u5e74");
        }
        yearView.setArrayList(texts);
        // The row is the offset from the lowest year, so 2024 with a minimum of 1900 sits at row
        // 124.
        yearView.setPosition(d[0] - min[0]);
        fillMonths(d[1], d[2]);
    }

    private int[] clamp(int year, int month, int day) {
        // Month goes into 1-12 and day into that month's length, so 2023-02-30 becomes 2023-02-28.
        month = Math.max(1, Math.min(12, month));
        day = Math.max(1, Math.min(DateUtil.getDaysOfMonth(year, month), day));
        // Encodes the date as yyyyMMdd so that a single int comparison orders it; 2024-03-05
        // becomes 20240305. This works because month and day are both below 100.
        int value = year * 10000 + month * 100 + day;
        if (value < min[0] * 10000 + min[1] * 100 + min[2]) {
            // Returns a copy so the caller never holds the bounds array itself.
            return min.clone();
        }
        if (value > max[0] * 10000 + max[1] * 100 + max[2]) {
            return max.clone();
        }
        return new int[]{year, month, day};
    }

    private void fillMonths(int month, int day) {
        // Reads the year from the wheel, so the year wheel must already be positioned.
        int year = years.get(yearView.getSelectedItem());
        // Months are cut only in the boundary years; with a minimum of 2020-03, the year 2020
        // offers 3..12.
        int from = year == min[0] ? min[1] : 1;
        int to = year == max[0] ? max[1] : 12;
        months.clear();
        List<String> texts = new ArrayList<String>();
        for (int m = from; m <= to; m++) {
            months.add(m);
            texts.add(m + "\u6708");
        }
        monthView.setArrayList(texts);
        // Clamps the target into from..to and turns it into a row; with from 3 and month 1, row 0
        // shows March.
        monthView.setPosition(Math.max(from, Math.min(month, to)) - from);
        fillDays(day);
    }

    private void fillDays(int day) {
        int year = years.get(yearView.getSelectedItem());
        int month = months.get(monthView.getSelectedItem());
        // The first day is raised only in the minimum year and month. The last day is the month's
        // length, lowered only in the maximum year and month; a maximum of 2024-02-15 offers
        // February 1..15 in 2024.
        int from = (year == min[0] && month == min[1]) ? min[2] : 1;
        int to = DateUtil.getDaysOfMonth(year, month);
        if (year == max[0] && month == max[1]) {
            to = Math.min(to, max[2]);
        }
        days.clear();
        List<String> texts = new ArrayList<String>();
        for (int d = from; d <= to; d++) {
            days.add(d);
            texts.add(d + "\u65e5");
        }
        dayView.setArrayList(texts);
        // Clamps the day as fillMonths clamps the month, so day 31 lands on the last row of a
        // shorter month.
        dayView.setPosition(Math.max(from, Math.min(day, to)) - from);
    }

    /**
     * The select setters take the value less one (month 3 is setSelectMonth(2)), as callers pass
     * list positions; without them the dialog opens on today. The min and max setters take plain
     * values (month 1-12).
     */
    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        private Integer selectYear, selectMonth, selectDay;
        private int minYear = DEFAULT_MIN_YEAR, minMonth = 1, minDay = 1;
        private int maxYear = DEFAULT_MAX_YEAR, maxMonth = 12, maxDay = 31;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSelectYear(int year) {
            // Adds one back to the given value, so setSelectYear(2023) targets 2024; create later
            // clamps the result into the bounds.
            selectYear = year + 1;
            return this;
        }

        public Builder setSelectMonth(int month) {
            selectMonth = month + 1;
            return this;
        }

        public Builder setSelectDay(int day) {
            selectDay = day + 1;
            return this;
        }

        public void setMinYear(int minYear) {
            this.minYear = minYear;
        }

        public void setMinMonth(int minMonth) {
            this.minMonth = minMonth;
        }

        public void setMinDay(int minDay) {
            this.minDay = minDay;
        }

        public void setMaxYear(int maxYear) {
            this.maxYear = maxYear;
        }

        public void setMaxMonth(int maxMonth) {
            this.maxMonth = maxMonth;
        }

        public void setMaxDay(int maxDay) {
            this.maxDay = maxDay;
        }

        public DatePickerDialog create() {
            DatePickerDialog dialog = new DatePickerDialog(context);
            dialog.listener = listener;
            // Normalises the lower bound: month into 1-12, then day into that month's length. The
            // 0 is only a placeholder until the next line fills it.
            int[] lo = {minYear, Math.max(1, Math.min(12, minMonth)), 0};
            lo[2] = Math.max(1, Math.min(DateUtil.getDaysOfMonth(lo[0], lo[1]), minDay));
            // The upper year is never below the lower year. If the upper date still falls before
            // the lower one, for example an earlier month in the same year, it becomes a copy of
            // the lower bound, so at least one date is always offered.
            int[] hi = {Math.max(maxYear, minYear), Math.max(1, Math.min(12, maxMonth)), 0};
            hi[2] = Math.max(1, Math.min(DateUtil.getDaysOfMonth(hi[0], hi[1]), maxDay));
            if (hi[0] * 10000 + hi[1] * 100 + hi[2] < lo[0] * 10000 + lo[1] * 100 + lo[2]) {
                hi = lo.clone();
            }
            dialog.min = lo;
            dialog.max = hi;
            // Each unset select field falls back to today on its own; for example, only
            // setSelectMonth(0) gives January of the current year on today's day number.
            List<Integer> today = DateUtil.getDateForString(DateUtil.getToday());
            dialog.setSelectedDate(selectYear != null ? selectYear : today.get(0),
                    selectMonth != null ? selectMonth : today.get(1),
                    selectDay != null ? selectDay : today.get(2));
            return dialog;
        }
    }

    public interface OnDateSelectedListener {
        /**
         * dates is {year, month 1-12, day}, built as a new array on each call.
         */
        void onDateSelected(int[] dates);

        void onCancel();
    }
}
