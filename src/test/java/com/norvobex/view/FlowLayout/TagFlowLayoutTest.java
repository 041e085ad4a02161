/*
 * Builds a TagFlowLayout of four TextView tags from a TagAdapter whose preset selection is
 * position 0, and caps the selection at two. It records what the select and click listeners
 * receive. Calling performClick on the child views simulates taps, and the test checks that a tap
 * adds a tag, that a tap at the cap is refused, and that a tap on a selected tag removes it.
 */
package com.norvobex.view.FlowLayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Interest tags: preset selection shows, taps toggle up to the maximum, clicks are reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TagFlowLayoutTest {

    @Test
    public void tapsSelectUpToTheMaximum() {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TagFlowLayout flow = new TagFlowLayout(host);
        host.setContentView(flow);
        List<String> tags = Arrays.asList("a", "b", "c", "d");
        TagAdapter<String> adapter = new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(host);
                tv.setText(s);
                return tv;
            }
        };
        // The preset selection and the cap are set before setAdapter, and the layout's selected
        // list is checked right after it.
        adapter.setSelectedList(new HashSet<>(Collections.singletonList(0)));
        flow.setMaxSelectCount(2);
        // Arrays let the anonymous listeners store results for the test to read.
        final Set<Integer>[] reported = new Set[1];
        final int[] tapped = {-1};
        flow.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                reported[0] = selectPosSet;
            }
        });
        flow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                tapped[0] = position;
                return true;
            }
        });
        flow.setAdapter(adapter);
        assertEquals(new HashSet<>(Arrays.asList(0)), flow.getSelectedList());

        // Child index equals adapter position here. Clicking position 2 reports 2 to the click
        // listener and turns the selection {0} into {0, 2}.
        flow.getChildAt(2).performClick();
        assertEquals(2, tapped[0]);
        assertEquals(new HashSet<>(Arrays.asList(0, 2)), reported[0]);
        // a third tag is refused at the maximum of two
        flow.getChildAt(3).performClick();
        // With two tags already selected, position 3 is not added.
        assertEquals(new HashSet<>(Arrays.asList(0, 2)), flow.getSelectedList());
        // tapping a selected tag unselects it
        flow.getChildAt(0).performClick();
        // Clicking position 0 while it is selected removes it, so {0, 2} becomes {2}.
        assertEquals(new HashSet<>(Arrays.asList(2)), flow.getSelectedList());
    }
}
