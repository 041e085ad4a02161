/*
 * Feeds a list with an endless, cycling run of RecordsData rows. getCount reports
 * Integer.MAX_VALUE for any non-empty list, and every position is wrapped into the list with
 * modulo, so the records repeat in order. Each row shows three text fields of its record on one of
 * seven background images chosen by the same wrapped index. refreshData swaps in a new list and
 * redraws.
 */
package com.norvobex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.RecordsData;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {
    ArrayList<RecordsData> nos = new ArrayList<RecordsData>();
    private Context context;
    private float centerY = (float) 0;
    public MyAdapter(Context context, ArrayList<RecordsData> nos) {
        this.context = context;
        this.nos=nos;
    }
    /**
     * Replaces the reference and does not copy; the list must not be null because getCount calls
     * isEmpty on it.
     */
    public void refreshData(ArrayList<RecordsData> nos){
        this.nos=nos;
        notifyDataSetChanged();
    }
    /**
     * Seven backgrounds; with 10 records, record 8 uses index 8 % 7 = 1, the second image, and
     * with 3 records only the first three are used.
     */
    private int[] mColors = new int[]{
            R.mipmap.item4_rds,
            R.mipmap.item6_rds,
            R.mipmap.item5_rds,
            R.mipmap.item2_rds,
            R.mipmap.item1_rds,
            R.mipmap.item7_rds,
            R.mipmap.item3_rds
    };
    @Override
    public int getCount() {
        // Every position maps back into nos, so an empty list reports no rows and the modulo
        // below is never reached.
        return nos.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
    @Override
    public Object getItem(int position) {
        // With 4 records, position 9 maps to record 9 % 4 = 1.
        return nos.get(position%nos.size());
    }
    @Override
    public long getItemId(int position) {
        // The raw position is used, so repeats of the same record get different ids.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
            if(convertView ==null ){
                holder = new ViewHolder();
                // Inflated with a null parent, so the root's layout params from the XML are not
                // applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_records, null);
                holder.records_value = (TextView) convertView.findViewById(R.id.tv_no);
                holder.records_tit = (TextView) convertView.findViewById(R.id.records_tie);
                holder.records_er = (TextView) convertView.findViewById(R.id.records_er);
                holder.linearLayout = (RelativeLayout) convertView.findViewById(R.id.item_ll_value);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.records_value.setText(nos.get(position%nos.size()).getValue());
            holder.records_tit.setText(nos.get(position%nos.size()).getTit());
            holder.records_er.setText(nos.get(position%nos.size()).getErnuber());
            // Background is picked with the same index as the record, wrapped to the size of
            // mColors.
            holder.linearLayout.setBackgroundResource(mColors[position%nos.size()%mColors.length]);
        return convertView;
    }
    private class ViewHolder {
        RelativeLayout linearLayout;
        TextView records_value;
        TextView records_tit;
        TextView records_er;
    }
}
