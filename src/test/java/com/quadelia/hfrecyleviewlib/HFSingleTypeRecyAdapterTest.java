/*
 * Sets up a two-column GridLayoutManager whose span lookup is tied to the header/footer adapter.
 * The test fills the adapter with three names and a foot view and lays the RecyclerView out by
 * hand at 480 by 800. It then checks the counts, the bound text, click reporting and the span
 * sizes. The lookup gets the adapter and the manager before it is installed, and the click
 * listener and data are set before the manual layout, so the rows are built with both in place.
 */
package com.quadelia.hfrecyleviewlib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvobex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The header/footer list shows its items, reports item clicks and lets the foot span the grid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HFSingleTypeRecyAdapterTest {

    /**
     * Small subclass: the super constructor takes the tab_view_label layout used for each item,
     * buildViewHolder wraps the view in a Holder, and binding writes the item string into its
     * tab_label text view.
     */
    static class NameAdapter extends HFSingleTypeRecyAdapter<String, NameAdapter.Holder> {
        NameAdapter() {
            super(R.layout.tab_view_label);
        }

        @Override
        public Holder buildViewHolder(View itemView) {
            return new Holder(itemView);
        }

        @Override
        public void bindDataToHolder(Holder holder, String data, int position) {
            holder.name.setText(data);
        }

        /**
         * Looks up the label once, when the holder is made, so binding does no view search.
         */
        static class Holder extends BasicRecyViewHolder {
            final TextView name;

            Holder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tab_label);
            }
        }
    }

    @Test
    public void rowsShowItemsAndReportClicks() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        GridLayoutManager manager = new GridLayoutManager(host, 2);
        final NameAdapter adapter = new NameAdapter();
        // Given both the adapter and the manager before being set on the manager, so it has both
        // by the time layout asks for span sizes.
        HFGridSpanSizeLookup lookup = new HFGridSpanSizeLookup();
        lookup.setAdapter(adapter);
        lookup.setLayoutManager(manager);
        manager.setSpanSizeLookup(lookup);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        host.setContentView(list);

        final List<String> clicked = new ArrayList<>();
        // Maps the clicked adapter position back to its item with getData, so the list records
        // names rather than positions.
        adapter.setItemClickListener(new BasicRecyViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int adapterPosition) {
                clicked.add(adapter.getData(adapterPosition));
            }
        });
        adapter.refreshDatas(Arrays.asList("ann", "bob", "cid"));
        TextView foot = new TextView(host);
        adapter.updateFootView(foot);
        // A manual measure and layout create the rows at once, so getChildAt works without running
        // the looper.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(3, adapter.getDataCount());
        // Three items plus the foot view make four; this test sets no header.
        assertEquals(4, adapter.getItemCount());
        assertEquals("bob", ((TextView) list.getChildAt(1).findViewById(R.id.tab_label)).getText().toString());
        // Clicking child 2 must report position 2, which getData maps to cid.
        list.getChildAt(2).performClick();
        assertEquals(Arrays.asList("cid"), clicked);
        // items take one cell of the grid, the foot view the whole row
        assertEquals(1, lookup.getSpanSize(2));
        assertEquals(2, lookup.getSpanSize(3));
        assertEquals(foot, list.getChildAt(3));
    }
}
