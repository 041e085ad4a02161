/*
 * Backs a list widget with FamilyBean entries, each row showing a full name and an image that
 * Picasso loads from the bean's relationshipImg. setData swaps in a new list and signals
 * observers. getView inflates the row layout only when no recycled view is offered. It caches the
 * two child views in a Holder kept as the view's tag, so rebinding a recycled row skips the
 * lookups.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.FamilyBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class myAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 until setData is called.
     */
    private List<FamilyBean> leftStr = new ArrayList<>();
    private Context context;
    private View view;

    public myAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return leftStr.size();
    }

    @Override
    public Object getItem(int position) {
        return leftStr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow items across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sparrow_list_pre_item, null);
            holder.left_list_item = (TextView) convertView.findViewById(R.id.name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(holder);
        } else {
            // Recycled rows already carry the Holder attached in the branch above.
            holder = (Holder) convertView.getTag();
        }
        view = convertView;
        holder.left_list_item.setText(leftStr.get(position).fullname);
        Picasso.with(context).load(leftStr.get(position).relationshipImg).into(holder.imageView);
        return convertView;
    }

    public void setData(List<FamilyBean> leftStr) {
        this.leftStr = leftStr;
        // Invalidation tells observers the previous data set is gone, not merely changed.
        notifyDataSetInvalidated();
    }

    private class Holder {
        private TextView left_list_item;
        private ImageView imageView;
    }
}
