/*
 * Exercises two schedule grids built from CourseModel slots, where week picks the day column and
 * start picks the time row. The first test gives a department filter 21 day slots and one
 * department, then taps a day cell, the department tile and commit. It checks that each tap
 * reaches the filter listener with the expected positions, and that commit hands back the same
 * slot objects with the flag the listener toggled. The second test loads a registration table with
 * null and then with two slots, checking the cell count, where the slots land and what filled and
 * free cells report. Helpers build slots and find cells by text prefix or by position.
 */
package com.norvobex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.adapter.DoctorPartGridViewAdapter;
import com.norvobex.bean.CourseModel;
import com.norvobex.bean.DoctorPartBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The schedule tables show their slots in day columns and time rows, and report the cell tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScheduleTableTest {

    @Test
    public void departmentFilterReportsTheTappedDayAndCommitsTheChosenOnes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DepartmentFilterView filter = new DepartmentFilterView(host);
        // three weeks of days, as the department page builds them: row = week, column = weekday
        List<CourseModel> days = new ArrayList<CourseModel>();
        for (int i = 0; i < 21; i++) {
            // week = i % 7 + 1 cycles 1..7, start = i / 7 + 1 gives rows 1..3, and the label is
            // day i + 1, so i = 9 gives week 3, start 2, 06月10日.
            days.add(course(i % 7 + 1, i / 7 + 1, String.format("06月%02d日", i + 1), 2));
        }
        List<DoctorPartBean> parts = new ArrayList<DoctorPartBean>();
        DoctorPartBean heart = new DoctorPartBean();
        heart.id = "7";
        heart.roleName = "心内科";
        parts.add(heart);
        final List<String> told = new ArrayList<String>();
        final List<List<CourseModel>> committed = new ArrayList<List<CourseModel>>();
        filter.setFilterOnItemClickListener(new DepartmentFilterView.FilterOnItemClickListener() {
            public void OnTvAnyPartClick() { }

            public void OnTvAnyTimeClick() { }

            public void OnCancelClick() { }

            public void OnCommitClick(List<CourseModel> durIds, List<DoctorPartBean> depIds) {
                committed.add(durIds);
                told.add("parts " + depIds.size());
            }

            public void OnGridviewClick(DoctorPartGridViewAdapter adapter, DoctorPartBean dep) {
                told.add("part " + dep.roleName);
            }

            public void OnCourseClick(TextView textView, CourseModel course, int dataPosition, int dayPosition, int timePosition) {
                course.isChoose = !course.isChoose;   // as the department page does
                // The text is the tapped cell's own label, so "06月10日 9 3 2" reads as data index
                // 9, day 3, time row 2.
                told.add(textView.getText() + " " + dataPosition + " " + dayPosition + " " + timePosition);
            }
        });
        filter.setData(days, parts);
        host.setContentView(filter);

        OneDayTableDefaulLayout table = (OneDayTableDefaulLayout) filter.findViewById(R.id.table);
        assertEquals("周一", text(table, "周一").getText().toString());   // column 1 is Monday
        text(table, "06月10日").performClick();    // second week, Wednesday
        MyGridView grid = (MyGridView) filter.findViewById(R.id.grid_part);
        // A click at position 0 with no view reaches the grid's item listener for the only
        // department, and the commit below then reports one chosen department.
        grid.performItemClick(null, 0, 0);
        filter.findViewById(R.id.bt_commit).performClick();

        assertEquals("[06月10日 9 3 2, part 心内科, parts 1]", told.toString());
        // assertSame shows that commit returns the very objects passed to setData, so the toggle
        // made in OnCourseClick is visible at index 9.
        assertSame(days.get(9), committed.get(0).get(9));
        assertTrue(committed.get(0).get(9).isChoose);
    }

    @Test
    public void registrationTableOpensEmptyAndGrowsToTheLastDay() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewGuahaoTableLayout table = new NewGuahaoTableLayout(host);
        final List<String> told = new ArrayList<String>();
        table.setOnClickCourseListener(new NewGuahaoTableLayout.OnClickCourseListener() {
            public void onClickCourse(TextView textView, CourseModel course, int dataPosition, int dayPosition, int timePosition) {
                told.add(course.name + " " + dataPosition + " " + dayPosition + " " + timePosition);
            }

            public void onClickEmptyCourse(TextView textView, int dayPosition, int timePosition) {
                told.add("empty " + dayPosition + " " + timePosition);
            }
        });
        // the first load may hand over no list at all
        table.setData(null);
        // Even with no data the frame is built: 7 day titles, 2 row titles and 14 free cells, that
        // is 7 columns by 2 rows.
        assertEquals(7 + 2 + 14, table.getChildCount());   // titles, row titles, free cells

        List<CourseModel> slots = new ArrayList<CourseModel>();
        slots.add(course(1, 1, "预约", 0));
        slots.add(course(8, 2, "已约满", 2));   // a week from today: an eighth column
        table.setData(slots);
        // Cells get real positions only once the table is the content view and the looper has run,
        // and the left and top comparisons depend on that.
        host.setContentView(table);
        ShadowLooper.idleMainLooper();
        // The week-8 slot widens the table to 8 day titles. The count adds 2 row titles and 2 slot
        // cells to 14 free cells, since 8 columns by 2 rows minus the 2 taken is 14.
        assertEquals(8 + 2 + 2 + 14, table.getChildCount());
        View full = text(table, "已约满");
        View open = text(table, "预约");
        assertTrue(full.getLeft() > open.getLeft());
        assertTrue(full.getTop() > open.getTop());

        full.performClick();
        // The free cell is found by geometry: the full slot's column (day 8) at the open slot's
        // row (time 1).
        emptyCellAt(table, full.getLeft(), open.getTop()).performClick();
        // The filled cell reports data index 1, its place in slots, while the free cell reports
        // only day and time.
        assertEquals("[已约满 1 8 2, empty 8 1]", told.toString());
    }

    private static CourseModel course(int week, int start, String name, int colorType) {
        CourseModel c = new CourseModel();
        c.week = week;
        c.start = start;
        c.step = 1;
        c.name = name;
        c.colorType = colorType;
        return c;
    }

    private static TextView text(ViewGroup group, String s) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Matching is by prefix, and the first matching child in child order wins.
            if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(s)) {
                return (TextView) v;
            }
        }
        // A missing cell fails the test with its label rather than with a null pointer.
        throw new AssertionError("no cell " + s);
    }

    private static View emptyCellAt(ViewGroup group, int left, int top) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Both left and top must match exactly, and the first child at that corner is
            // returned.
            if (v.getLeft() == left && v.getTop() == top) {
                return v;
            }
        }
        throw new AssertionError("no cell at " + left + "," + top);
    }
}
