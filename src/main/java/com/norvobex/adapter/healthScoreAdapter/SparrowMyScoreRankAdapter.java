/*
 * Binds the user's score items to rows built in code. The holder adds a vertical column with the
 * name and description, which takes the spare width, then the score on the right; bindDataToHolder
 * fills the three texts.
 */
package com.norvobex.adapter.healthScoreAdapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.bean.myrankBean.MyRankGetBean;
import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.quadelia.hfrecyleviewlib.HFSingleTypeRecyAdapter;

/**
 * The user's score items: name, description and score; a winning item (code "1") is marked.
 */
public class SparrowMyScoreRankAdapter extends HFSingleTypeRecyAdapter<MyRankGetBean, SparrowMyScoreRankAdapter.RecyViewHolder> {

    public SparrowMyScoreRankAdapter(int itemLayoutResId) {
        super(itemLayoutResId);
    }

    @Override
    public RecyViewHolder buildViewHolder(View view) {
        return new RecyViewHolder(view);
    }

    @Override
    public void bindDataToHolder(RecyViewHolder holder, MyRankGetBean data, int position) {
        // Code "1" appends a space and a fixed suffix to the name; any other code, including null,
        // shows the name alone.
        holder.name.setText("1".equals(data.code) ? data.name + " \u4f18\u80dc" : data.name);
        holder.depict.setText(data.depict);
        // A null score shows nothing; otherwise the score gets a fixed suffix, so "85" becomes
        // "85" followed by it.
        holder.fraction.setText(data.fraction == null ? "" : data.fraction + "\u5206");
    }

    /** The row layout is an empty LinearLayout: the holder puts its three texts in it. */
    public static class RecyViewHolder extends BasicRecyViewHolder {
        TextView name;
        TextView depict;
        TextView fraction;

        public RecyViewHolder(View view) {
            super(view);
            ViewGroup row = (ViewGroup) view;
            if (row instanceof LinearLayout) {
                ((LinearLayout) row).setOrientation(LinearLayout.HORIZONTAL);
            }
            // Name (15sp dark) and description (12sp grey) stack in this column; weight 1 on it
            // keeps the orange 15sp score at the row's end.
            LinearLayout texts = new LinearLayout(view.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            name = text(texts, 15, 0xff333333);
            depict = text(texts, 12, 0xff999999);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            fraction = text(row, 15, 0xffff9c00);
        }

        /**
         * Creates a wrap-content TextView of the given size and colour and adds it to parent as
         * its last child.
         */
        private static TextView text(ViewGroup parent, int sp, int color) {
            TextView tv = new TextView(parent.getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            tv.setTextColor(color);
            parent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return tv;
        }
    }
}
