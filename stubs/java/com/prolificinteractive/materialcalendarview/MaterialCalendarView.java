// Stand-in for material-calendarview 2.0.x (com.prolificinteractive:material-calendarview, 2.x on
// jitpack only; the served 1.4.x lacks this API): a month grid with arrows to change month. A tap
// on a day in range selects it (one at a time); a long press reports it; days outside the
// minimum/maximum cannot be selected.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;

import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {
    public static final int SHOW_NONE = 0;
    public static final int SHOW_OTHER_MONTHS = 1;
    public static final int SHOW_OUT_OF_RANGE = 2;
    /**
     * This flag has no effect in this stub, which has no decorators and never reads it in
     * render(), while in the library it shows days that a decorator disabled.
     */
    public static final int SHOW_DECORATED_DISABLED = 4;
    public static final int SHOW_ALL = 7;

    /**
     * The header shows the year and month as numbers here, while the library's default title
     * formatter writes the month's name followed by the year.
     */
    private static final DateTimeFormatter TITLE = DateTimeFormatter.ofPattern("yyyy-MM");
    private final ImageView mLeft, mRight;
    private final TextView mTitle;
    private final TextView[] mWeekDays = new TextView[7];
    private final TextView[] mCells = new TextView[42];
    private final LocalDate[] mCellDates = new LocalDate[42];
    private LocalDate mMonth = LocalDate.now().withDayOfMonth(1);
    private CalendarDay mSelected;
    private State mState = new State(null, null);
    /**
     * Other days are hidden by default here, while the library defaults to SHOW_DEFAULTS, which is
     * SHOW_DECORATED_DISABLED.
     */
    private int mShowOtherDates = SHOW_NONE;
    private int mSelectionColor = 0xFF5CC6AC;
    private OnDateSelectedListener mSelectedListener;
    private OnDateLongClickListener mLongClickListener;
    private OnMonthChangedListener mMonthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        mLeft = new ImageView(context);
        mLeft.setImageResource(android.R.drawable.ic_media_previous);
        mLeft.setPadding(pad, pad, pad, pad);
        // Months change only through these arrows in this stub, while the library also lets the
        // user swipe between months in a pager.
        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canGoBack()) {
                    changeMonth(mMonth.minusMonths(1));
                }
            }
        });
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mRight = new ImageView(context);
        mRight.setImageResource(android.R.drawable.ic_media_next);
        mRight.setPadding(pad, pad, pad, pad);
        mRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canGoForward()) {
                    changeMonth(mMonth.plusMonths(1));
                }
            }
        });
        header.addView(mLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(mRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout weekRow = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            // Sunday first
            DayOfWeek dow = DayOfWeek.SUNDAY.plus(i);
            mWeekDays[i] = cell(context);
            mWeekDays[i].setText(dow.getDisplayName(TextStyle.SHORT, Locale.getDefault()));
            weekRow.addView(mWeekDays[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int w = 0; w < 6; w++) {
            LinearLayout row = new LinearLayout(context);
            for (int d = 0; d < 7; d++) {
                final int index = w * 7 + d;
                TextView day = cell(context);
                day.setPadding(0, pad, 0, pad);
                day.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClicked(index);
                    }
                });
                day.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return onDayLongClicked(index);
                    }
                });
                mCells[index] = day;
                row.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        render();
    }

    private static TextView cell(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        mSelectedListener = listener;
    }

    public void setOnDateLongClickListener(OnDateLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        mMonthListener = listener;
    }

    public void setLeftArrow(int drawableRes) {
        mLeft.setImageResource(drawableRes);
    }

    public void setRightArrow(int drawableRes) {
        mRight.setImageResource(drawableRes);
    }

    public void setHeaderTextAppearance(int resId) {
        mTitle.setTextAppearance(getContext(), resId);
    }

    public void setDateTextAppearance(int resId) {
        for (TextView cell : mCells) {
            cell.setTextAppearance(getContext(), resId);
        }
        render();
    }

    public void setWeekDayTextAppearance(int resId) {
        for (TextView tv : mWeekDays) {
            tv.setTextAppearance(getContext(), resId);
        }
    }

    /** Which days outside the month or the range are shown: SHOW_* flags. */
    public void setShowOtherDates(int showOtherDates) {
        mShowOtherDates = showOtherDates;
        render();
    }

    public State state() {
        return mState;
    }

    public CalendarDay getSelectedDate() {
        return mSelected;
    }

    /** Selects a day without telling the listener; null clears the selection. */
    public void setSelectedDate(CalendarDay day) {
        mSelected = day;
        if (day != null) {
            mMonth = day.getDate().withDayOfMonth(1);
        }
        render();
    }

    /** The first day of the month shown. */
    public CalendarDay getCurrentDate() {
        return CalendarDay.from(mMonth);
    }

    public void setCurrentDate(CalendarDay day) {
        mMonth = day.getDate().withDayOfMonth(1);
        render();
    }

    public boolean canGoBack() {
        return mState.minimumDate == null || mMonth.isAfter(mState.minimumDate.getDate().withDayOfMonth(1));
    }

    public boolean canGoForward() {
        return mState.maximumDate == null || mMonth.isBefore(mState.maximumDate.getDate().withDayOfMonth(1));
    }

    private void changeMonth(LocalDate month) {
        mMonth = month;
        render();
        if (mMonthListener != null) {
            mMonthListener.onMonthChanged(this, CalendarDay.from(mMonth));
        }
    }

    private boolean inRange(LocalDate date) {
        return CalendarDay.from(date).isInRange(mState.minimumDate, mState.maximumDate);
    }

    private void onDayClicked(int index) {
        LocalDate date = mCellDates[index];
        if (date == null || !mCells[index].isEnabled()) {
            return;
        }
        mSelected = CalendarDay.from(date);
        render();
        if (mSelectedListener != null) {
            mSelectedListener.onDateSelected(this, mSelected, true);
        }
    }

    private boolean onDayLongClicked(int index) {
        LocalDate date = mCellDates[index];
        if (date == null || !mCells[index].isEnabled() || mLongClickListener == null) {
            return false;
        }
        mLongClickListener.onDateLongClick(this, CalendarDay.from(date));
        return true;
    }

    private void render() {
        mTitle.setText(TITLE.format(mMonth));
        mLeft.setEnabled(canGoBack());
        mLeft.setAlpha(canGoBack() ? 1f : 0.3f);
        mRight.setEnabled(canGoForward());
        mRight.setAlpha(canGoForward() ? 1f : 0.3f);
        // Sunday-first grid: back up from the 1st to its Sunday
        LocalDate start = mMonth.minusDays(mMonth.getDayOfWeek().getValue() % 7);
        for (int i = 0; i < 42; i++) {
            LocalDate date = start.plusDays(i);
            boolean inMonth = date.getMonthValue() == mMonth.getMonthValue();
            boolean inRange = inRange(date);
            boolean visible = inMonth ? (inRange || (mShowOtherDates & SHOW_OUT_OF_RANGE) != 0)
                    : (mShowOtherDates & SHOW_OTHER_MONTHS) != 0;
            TextView cell = mCells[i];
            mCellDates[i] = date;
            cell.setText(String.valueOf(date.getDayOfMonth()));
            cell.setVisibility(visible ? VISIBLE : INVISIBLE);
            cell.setEnabled(inMonth && inRange);
            boolean selected = mSelected != null && mSelected.getDate().equals(date) && inMonth;
            cell.setSelected(selected);
            if (selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(mSelectionColor);
                cell.setBackground(circle);
                cell.setTextColor(Color.WHITE);
            } else {
                cell.setBackground(null);
                cell.setTextColor(inMonth && inRange ? Color.BLACK : Color.LTGRAY);
            }
        }
    }

    /** The calendar's bounds; edit() returns a builder whose commit() applies new ones. */
    public class State {
        public final CalendarDay minimumDate;
        public final CalendarDay maximumDate;

        State(CalendarDay minimumDate, CalendarDay maximumDate) {
            this.minimumDate = minimumDate;
            this.maximumDate = maximumDate;
        }

        public StateBuilder edit() {
            return new StateBuilder(this);
        }
    }

    public class StateBuilder {
        private CalendarDay minimumDate;
        private CalendarDay maximumDate;

        StateBuilder(State state) {
            minimumDate = state.minimumDate;
            maximumDate = state.maximumDate;
        }

        public StateBuilder setMinimumDate(LocalDate date) {
            minimumDate = CalendarDay.from(date);
            return this;
        }

        public StateBuilder setMaximumDate(LocalDate date) {
            maximumDate = CalendarDay.from(date);
            return this;
        }

        /** Applies the bounds; a selection outside them is cleared. */
        public void commit() {
            mState = new State(minimumDate, maximumDate);
            if (mSelected != null && !mSelected.isInRange(minimumDate, maximumDate)) {
                mSelected = null;
            }
            render();
        }
    }
}
