/*
 * Binds the find page's light apps to rows whose views are built in code rather than inflated. The
 * library inflates the given row layout and passes it to buildViewHolder, whose holder adds a 40dp
 * logo, a name that takes the spare width and a red count at the end. bindDataToHolder then sets
 * the name, loads the logo with Picasso and shows or hides the count.
 */
package com.norvobex.adapter.find;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.ExplorationAppsBean;
import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.quadelia.hfrecyleviewlib.HFSingleTypeRecyAdapter;
import com.squareup.picasso.Picasso;

/**
 * Light apps of the find page: each row shows the app's logo and name, and its unread count when
 * it has one.
 */
public class SparrowFindAdapter extends HFSingleTypeRecyAdapter<ExplorationAppsBean, SparrowFindAdapter.RecyViewHolder> {

    public SparrowFindAdapter(int itemLayoutResId) {
        super(itemLayoutResId);
    }

    @Override
    public RecyViewHolder buildViewHolder(View view) {
        return new RecyViewHolder(view);
    }

    @Override
    public void bindDataToHolder(RecyViewHolder holder, ExplorationAppsBean data, int position) {
        holder.name.setText(data.name);
        // An empty or null logo URL skips Picasso and shows the default share image; otherwise the
        // same image is the placeholder while loading and the fallback on error.
        if (data.logo != null && data.logo.length() > 0) {
            Picasso.with(holder.itemView.getContext()).load(data.logo).placeholder(R.drawable.share_default)
                    .error(R.drawable.share_default).into(holder.logo);
        } else {
            holder.logo.setImageResource(R.drawable.share_default);
        }
        // The count shows only when isShowNum is set and newsNum is a non-empty string other than
        // "0": "3" shows 3, while "0" or null hides it.
        boolean unread = data.isShowNum && data.newsNum != null && data.newsNum.length() > 0 && !"0".equals(data.newsNum);
        holder.num.setVisibility(unread ? View.VISIBLE : View.GONE);
        // The text is cleared when hidden so a recycled row does not keep an older count.
        holder.num.setText(unread ? data.newsNum : "");
    }

    /** The row layout is an empty LinearLayout: the holder puts logo, name and count in it. */
    public static class RecyViewHolder extends BasicRecyViewHolder {
        ImageView logo;
        TextView name;
        TextView num;

        public RecyViewHolder(View view) {
            super(view);
            ViewGroup row = (ViewGroup) view;
            if (row instanceof LinearLayout) {
                ((LinearLayout) row).setOrientation(LinearLayout.HORIZONTAL);
                ((LinearLayout) row).setGravity(Gravity.CENTER_VERTICAL);
            }
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, view.getResources().getDisplayMetrics());
            logo = new ImageView(view.getContext());
            row.addView(logo, new LinearLayout.LayoutParams(size, size));
            name = new TextView(view.getContext());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setTextColor(0xff333333);
            name.setPadding(size / 3, 0, 0, 0);
            // Width 0 with weight 1 lets the name fill the space between logo and count, pushing
            // the count to the right edge.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            num = new TextView(view.getContext());
            num.setTextColor(0xffff0000);
            row.addView(num, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
