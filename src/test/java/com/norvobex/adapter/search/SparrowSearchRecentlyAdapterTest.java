/*
 * Puts SparrowSearchRecentlyAdapter in a RecyclerView with a vertical LinearLayoutManager and
 * registers a click listener that records the term at the clicked adapter position. It loads two
 * terms and lays out the list in a bare Activity. It then checks the second row's text, taps that
 * row, checks that only its term was reported, and clears the data down to a count of zero.
 */
package com.norvobex.adapter.search;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Recent searches show one row each, report the row tapped, and can be cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SparrowSearchRecentlyAdapterTest {

    @Test
    public void recentSearches() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The row layout is passed in, and each row's text is looked up in it by R.id.tv.
        final SparrowSearchRecentlyAdapter adapter = new SparrowSearchRecentlyAdapter(R.layout.sparrow_recently_search_item);
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(adapter);
        final List<String> told = new ArrayList<String>();
        adapter.setItemClickListener(new BasicRecyViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int adapterPosition) {
                // The listener gets only a position, so the term is read back from the adapter's
                // data.
                told.add(adapter.getData(adapterPosition));
            }
        });
        adapter.refreshDatas(Arrays.asList("高血压", "糖尿病"));
        // Child 1 exists only if both rows are laid out within this 800 px height.
        host.setContentView(rv, new FrameLayout.LayoutParams(400, 800));
        ShadowLooper.idleMainLooper();

        View second = rv.getChildAt(1);
        assertEquals("糖尿病", ((TextView) second.findViewById(R.id.tv)).getText().toString());
        second.performClick();
        // A single tap reports exactly one term, the one at position 1.
        assertEquals("[糖尿病]", told.toString());

        adapter.clear();
        // clear empties the data but does not refresh the list itself, so the test notifies it
        // explicitly.
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertEquals(0, adapter.getDataCount());
    }
}
