package com.norvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvobex.bean.CourseModel;

/**
 * Registration table of one clinic: a column per day from today (column 1), morning and afternoon
 * rows; a slot shows whether it is open, booked by the user or full.
 */
public class NewGuahaoTableLayout extends ScheduleTableLayout {

    private OnClickCourseListener onClickCourseListener;

    public NewGuahaoTableLayout(Context context) {
        // Without attributes.
        super(context, null);
    }

    public NewGuahaoTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int minColumns() {
        // At least seven day columns, starting from today. Slots further out add columns.
        return 7;
    }

    @Override
    int minRows() {
        // At least two rows. A slot that starts later or spans further adds rows.
        return 2;
    }

    @Override
    String rowTitle(int start) {
        // Rows 1 to 3 have titles. Any other row gets an empty title.
        return start == 1 ? "\u4e0a\u5348" : start == 2 ? "\u4e0b\u5348" : start == 3 ? "\u665a\u4e0a" : "";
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
