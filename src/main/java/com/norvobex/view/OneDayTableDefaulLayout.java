package com.norvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvobex.bean.CourseModel;

/**
 * Date filter of the department page: three weeks of days, a row per week and a column per
 * weekday from Monday; each cell shows its date and turns blue when chosen.
 */
public class OneDayTableDefaulLayout extends ScheduleTableLayout {

    private OnClickCourseListener onClickCourseListener;

    public OneDayTableDefaulLayout(Context context) {
        super(context, null);
    }

    public OneDayTableDefaulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int minColumns() {
        return 7;
    }

    @Override
    int minRows() {
        // Three rows, one per week.
        return 3;
    }

    @Override
    boolean hasRowTitles() {
        // No title column, so the day columns use the full width.
        return false;
    }

    @Override
    String columnTitle(int week) {
        // weekName takes week % 7, so column 1 uses WEEK_NAMES[1] and column 7 wraps to index 0.
        return weekName(week);
    }

    @Override
    String rowTitle(int start) {
        // Not shown: hasRowTitles returns false, so build never asks for row titles.
        return "";
    }

    public void setOnClickCourseListener(OnClickCourseListener listener) {
        onClickCourseListener = listener;
    }

    @Override
    void onCourseClick(TextView view, CourseModel course, int dataPosition, int week, int start) {
        if (onClickCourseListener != null) {
            onClickCourseListener.onClickCourse(view, course, dataPosition, week, start);
        }
    }

    @Override
    void onEmptyClick(TextView view, int week, int start) {
        if (onClickCourseListener != null) {
            onClickCourseListener.onClickEmptyCourse(view, week, start);
        }
    }

    public interface OnClickCourseListener {
        /** A slot was tapped: its view, model, index in the data, column (week) and row (start). */
        void onClickCourse(TextView textView, CourseModel course, int dataPosition, int dayPosition, int timePosition);

        /** A free cell was tapped: its column and row. */
        void onClickEmptyCourse(TextView textView, int dayPosition, int timePosition);
    }
}
