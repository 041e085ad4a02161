package com.norvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvobex.bean.CourseModel;

/**
 * Voice consultation hours of a doctor: a column for today and each of the next two days, a row
 * per hour (row start is the hour from 9:00, that is start + 8).
 */
public class CourseTableVoiceLayout extends ScheduleTableLayout {

    private OnClickCourseListener onClickCourseListener;

    public CourseTableVoiceLayout(Context context) {
        super(context, null);
    }

    public CourseTableVoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int minColumns() {
        // Today and the next two days.
        return 3;
    }

    @Override
    int minRows() {
        return 1;
    }

    @Override
    String rowTitle(int start) {
        // Row 1 is the 9:00 slot: start 1 gives "9:00\n10:00", start 5 gives "13:00\n14:00".
        int hour = start + 8;
        return hour + ":00\n" + (hour + 1) + ":00";
    }

    public void setOnClickCourseListener(OnClickCourseListener listener) {
        onClickCourseListener = listener;
    }

    @Override
    void onCourseClick(TextView view, CourseModel course, int dataPosition, int week, int start) {
        // Without a listener, taps on slots do nothing.
        if (onClickCourseListener != null) {
            onClickCourseListener.onClickCourse(view, course, dataPosition, week, start);
        }
    }

    @Override
    void onEmptyClick(TextView view, int week, int start) {
        // Without a listener, taps on free cells do nothing.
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
