/*
 * Verifies that a list with section headers turns sections into flat adapter positions and reports
 * clicks in section terms. An anonymous sectioned adapter serves two sections, of two and three
 * items, from a string table. The list becomes the activity content and the main looper is drained
 * before any child is read. Clicks at flat positions then reach the listener, which looks items up
 * in the same table.
 */
package com.norvobex.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Department lists: a click on a row is told as section and position within the section. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinnedHeaderListViewTest {

    @Test
    public void clicksAreToldBySection() {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final String[][] sections = {{"a0", "a1"}, {"b0", "b1", "b2"}};
        SectionedBaseAdapter adapter = new SectionedBaseAdapter() {
            @Override
            public Object getItem(int section, int position) {
                return sections[section][position];
            }

            @Override
            public long getItemId(int section, int position) {
                // Item ids are just the position within the section, and the click listener
                // ignores them.
                return position;
            }

            @Override
            public int getSectionCount() {
                return sections.length;
            }

            @Override
            public int getCountForSection(int section) {
                return sections[section].length;
            }

            @Override
            public View getItemView(int section, int position, View convertView, ViewGroup parent) {
                // A new view on every call, ignoring convertView, keeps each row's text tied to
                // its own section and position.
                TextView tv = new TextView(host);
                tv.setText(sections[section][position]);
                return tv;
            }

            @Override
            public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
                TextView tv = new TextView(host);
                tv.setText("header " + section);
                return tv;
            }
        };
        PinnedHeaderListView list = new PinnedHeaderListView(host);
        list.setAdapter(adapter);
        final List<String> clicks = new ArrayList<>();
        list.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                clicks.add(sections[section][position]);
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
                clicks.add("section " + section);
            }
        });
        host.setContentView(list);
        // Draining the looper lets the pending layout run, so getChildAt returns real row views
        // for the clicks below.
        ShadowLooper.idleMainLooper();

        // Seven rows: header, a0, a1 for section 0, then header, b0, b1, b2 for section 1, so
        // position 3 is the second header and 4 is b0.
        assertEquals(7, list.getCount());
        assertEquals(1, adapter.getSectionForPosition(4));
        // Position 4 is reported as section 1, position 0 (b0). Position 3, a header, goes to
        // onSectionClick, and position 2 is a1.
        list.performItemClick(list.getChildAt(4), 4, 4);
        list.performItemClick(list.getChildAt(3), 3, 3);
        list.performItemClick(list.getChildAt(2), 2, 2);
        List<String> expected = new ArrayList<>();
        expected.add("b0");
        expected.add("section 1");
        expected.add("a1");
        assertEquals(expected, clicks);
    }
}
