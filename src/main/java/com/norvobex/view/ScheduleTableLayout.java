/*
 * Lays out a timetable grid itself rather than through a stock layout: build() turns courseList
 * into child TextViews tagged with Cell params, onMeasure sizes each child from its cell, and
 * onLayout places it by column and row. The grid grows past minColumns() and minRows() to fit the
 * largest week and the last row any slot covers, and every cell no slot covers gets an empty
 * clickable view. setData replaces the list and rebuilds all children, so a change made directly
 * to a child view is lost on the next call. Subclasses choose the titles and whether to show them,
 * and receive taps with the slot's list index, day and row.
 */
package com.norvobex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.CourseModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Grid shared by the schedule tables: a column per day (CourseModel.week, from 1), a row per
 * time slot (CourseModel.start, from 1, spanning step rows), a header row of column titles and a
 * column of row titles. Each slot is a TextView with the model's name; every free cell is an
 * empty TextView. Taps on either are handed to the subclass, which tells its own listener.
 */
abstract class ScheduleTableLayout extends ViewGroup {

    /**
     * Seven day names; dayTitle looks them up with Calendar.DAY_OF_WEEK - 1, so index 0 is the
     * name for Calendar.SUNDAY, and weekName wraps a non-negative number into 0..6 with % 7, so 7
     * maps to index 0 as well.
     */
    private static final String[] WEEK_NAMES = {"\u5468\u65e5", "\u5468\u4e00", "\u5468\u4e8c",
            "\u5468\u4e09", "\u5468\u56db", "\u5468\u4e94", "\u5468\u516d"};

    /**
     * getCourseList hands out this same list, and style() reads isChoose and colorType from its
     * entries each time build() runs.
     */
    protected final List<CourseModel> courseList = new ArrayList<CourseModel>();
    /**
     * Recomputed by every build() and read by measure and layout; these count data columns and
     * rows only, not the title column or the header row.
     */
    private int columns;
    private int rows;
    /**
     * Pixel sizes fixed at construction; a title strip the subclass turns off gets size 0, so the
     * data cells start at that edge.
     */
    private final int headerHeight;
    private final int rowTitleWidth;
    private final int cellHeight;

    ScheduleTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = hasColumnTitles() ? dp(44) : 0;
        rowTitleWidth = hasRowTitles() ? dp(48) : 0;
        cellHeight = dp(52);
        // The first build runs here, so the grid shows at its minimum size with titles before any
        // setData call.
        build();
    }

    /** Columns shown even when no slot falls in the last ones. */
    abstract int minColumns();

    /** Rows shown even when no slot falls in the last ones. */
    abstract int minRows();

    /**
     * Returning false means no views are made for row 0 and headerHeight is 0; hasRowTitles does
     * the same for column 0 and rowTitleWidth.
     */
    boolean hasColumnTitles() {
        return true;
    }

    boolean hasRowTitles() {
        return true;
    }

    /** Title of column week (from 1). */
    String columnTitle(int week) {
        return dayTitle(week);
    }

    /** Title of row start (from 1). */
    abstract String rowTitle(int start);

    /**
     * dataPosition is the slot's index in courseList; week and start repeat the slot's own fields.
     */
    abstract void onCourseClick(TextView view, CourseModel course, int dataPosition, int week, int start);

    /**
     * Called for a free cell, with its column and row counted from 1.
     */
    abstract void onEmptyClick(TextView view, int week, int start);

    /** Shows these slots; null shows an empty table. The list is kept, not copied. */
    public void setData(List<CourseModel> list) {
        // Clearing before adding makes repeated calls replace the slots rather than append to
        // them.
        courseList.clear();
        if (list != null) {
            courseList.addAll(list);
        }
        build();
    }

    /** The slots shown, with the flags the taps have set on them. */
    public List<CourseModel> getCourseList() {
        return courseList;
    }

    /** Date of column week counted from today (column 1), as "MM-dd" over the day's name. */
    static String dayTitle(int week) {
        // Calendar.add rolls over month and year, so on the last day of a month column 2 shows the
        // 1st of the next month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, week - 1);
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(c.getTime()) + "\n"
                + WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    static String weekName(int week) {
        return WEEK_NAMES[week % 7];
    }

    private void build() {
        // Every child is dropped first, so no stale slot or empty views survive a rebuild.
        removeAllViews();
        columns = minColumns();
        rows = minRows();
        for (CourseModel c : courseList) {
            // A slot at week 9 widens the grid to 9 columns even if minColumns() is 7; a slot with
            // start 5 and step 3 covers rows 5 to 7, so rows becomes at least 7. A step below 1
            // counts as one row.
            columns = Math.max(columns, c.week);
            rows = Math.max(rows, c.start + Math.max(1, c.step) - 1);
        }
        if (hasColumnTitles()) {
            for (int col = 1; col <= columns; col++) {
                TextView title = cell(columnTitle(col), 0xff666666);
                title.setBackgroundColor(0xfff5f5f5);
                addView(title, new Cell(col, 0, 1));
            }
        }
        if (hasRowTitles()) {
            for (int row = 1; row <= rows; row++) {
                TextView title = cell(rowTitle(row), 0xff666666);
                title.setBackgroundColor(0xfff5f5f5);
                addView(title, new Cell(0, row, 1));
            }
        }
        // Indexed from 1, hence the extra slot in each dimension; columns and rows already cover
        // every slot whose week and start are at least 1, so the marking below stays in range.
        boolean[][] taken = new boolean[columns + 1][rows + 1];
        for (int i = 0; i < courseList.size(); i++) {
            final CourseModel course = courseList.get(i);
            // A slot with week or start below 1 gets no view but keeps its list index, so the
            // positions passed to onCourseClick for later slots still match courseList.
            if (course.week < 1 || course.start < 1) {
                continue;
            }
            // Copies captured by the click listener, which runs long after the loop has moved on.
            final int position = i;
            int span = Math.max(1, course.step);
            for (int r = course.start; r < course.start + span; r++) {
                taken[course.week][r] = true;
            }
            // Colour 0 leaves the text colour to style(), which sets it on the next line.
            final TextView view = cell(course.name, 0);
            style(view, course);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCourseClick(view, course, position, course.week, course.start);
                }
            });
            // One view stands for the whole slot; its Cell span makes it step rows tall.
            addView(view, new Cell(course.week, course.start, span));
        }
        // Each cell no slot marked gets its own white one-row view, so taps on free time reach
        // onEmptyClick.
        for (int col = 1; col <= columns; col++) {
            for (int row = 1; row <= rows; row++) {
                if (taken[col][row]) {
                    continue;
                }
                final int week = col, start = row;
                final TextView view = cell("", 0xff333333);
                view.setBackgroundColor(Color.WHITE);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEmptyClick(view, week, start);
                    }
                });
                addView(view, new Cell(col, row, 1));
            }
        }
        // Needed because the children changed outside a layout pass, and the measured size changes
        // whenever columns or rows did.
        requestLayout();
        invalidate();
    }

    /** Colours of a slot: chosen ones blue, open ones (colorType 0) light, booked (1) green, full (2) grey. */
    void style(TextView view, CourseModel course) {
        // The chosen flag wins over colorType: a chosen slot is blue whatever its colorType.
        if (course.isChoose) {
            view.setBackgroundResource(R.drawable.bg_course_table_blue_selector);
            view.setTextColor(getResources().getColor(R.color.color_white));
        } else if (course.colorType == 1) {
            view.setBackgroundColor(0xff4ebb7f);
            view.setTextColor(Color.WHITE);
        } else if (course.colorType == 2) {
            view.setBackgroundResource(R.drawable.bg_course_table_gray_selector);
            view.setTextColor(0xff999999);
        } else {
            view.setBackgroundResource(R.drawable.bg_course_table_gray_selector);
            view.setTextColor(getResources().getColor(R.color.color_sparrow_regist_black_text));
        }
    }

    /**
     * A color of 0 keeps the TextView's default text colour.
     */
    private TextView cell(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setText(text);
        if (color != 0) {
            tv.setTextColor(color);
        }
        return tv;
    }

    /**
     * Converts dp to pixels for this screen, truncating: at density 3, dp(52) is 156.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private int columnWidth(int width) {
        // The title column comes off first and the rest is split by integer division: width 1080,
        // rowTitleWidth 144 and 7 columns give 133 px each, leaving 5 px unused at the right. With
        // no columns it returns 0 instead of dividing by zero.
        return columns == 0 ? 0 : (width - rowTitleWidth) / columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit from the parent, each column gets 48 dp.
            width = rowTitleWidth + columns * dp(48);
        }
        // Always tall enough for every row; resolveSize below clamps it to the parent's limit.
        int height = headerHeight + rows * cellHeight;
        int colWidth = columnWidth(width);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Cell cell = (Cell) child.getLayoutParams();
            // Column 0 children are row titles and take the title width; row 0 children are column
            // titles and take the header height; every other child is cellHeight times its span.
            int w = cell.column == 0 ? rowTitleWidth : colWidth;
            int h = cell.row == 0 ? headerHeight : cellHeight * cell.span;
            // Measuring each child one pixel short in both directions leaves a one-pixel gap
            // between neighbouring cells.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w - 1), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, h - 1), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int colWidth = columnWidth(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Cell cell = (Cell) child.getLayoutParams();
            // Position comes from the Cell alone, not from child order: column c starts at
            // rowTitleWidth + (c - 1) * colWidth, so with 144 and 133 column 3 starts at 410.
            int left = cell.column == 0 ? 0 : rowTitleWidth + (cell.column - 1) * colWidth;
            int top = cell.row == 0 ? 0 : headerHeight + (cell.row - 1) * cellHeight;
            // The measured height is used, so a slot spanning 2 rows covers the area of the row
            // below it too.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // A child added without params lands in column 1, row 1.
        return new Cell(1, 1, 1);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof Cell;
    }

    /** Place of a child: column 0 is the row titles, row 0 the column titles. */
    static class Cell extends LayoutParams {
        /**
         * Counted from 1 for data cells; span is the number of rows covered and is read only for
         * children whose row is above 0.
         */
        final int column;
        final int row;
        final int span;

        Cell(int column, int row, int span) {
            super(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            this.column = column;
            this.row = row;
            this.span = span;
        }
    }
}
