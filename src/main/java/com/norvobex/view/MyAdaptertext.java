/*
 * A cycling list of record titles with one index highlighted. Like MyAdapter, it reports
 * Integer.MAX_VALUE rows for a non-empty list and wraps each position with modulo. refreshData
 * sets which wrapped index to highlight and redraws, so every repetition of that record gets the
 * highlight color while the rest use the normal color.
 */
package com.norvobex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.RecordsData;

import java.util.ArrayList;

public class MyAdaptertext extends BaseAdapter {
    ArrayList<RecordsData> nos = new ArrayList<RecordsData>();
    private Context context;
    /**
     * Compared with the wrapped index; -1 highlights nothing, as does any value outside 0 to
     * size-1.
     */
    private  int item = -1;
    public MyAdaptertext(Context context, ArrayList<RecordsData> nos) {
        this.context = context;
        this.nos=nos;
    }
    /**
     * Pass an index into nos, not a raw list position, because getView compares against position
     * modulo size.
     */
    public void refreshData(int item){
        this.item=item;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Same endless-loop trick as MyAdapter; an empty nos reports no rows, so no modulo runs.
        return nos.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
    @Override
    public Object getItem(int position) {
        return nos.get(position%nos.size());
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
            if(convertView ==null ){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_records_text, null);
                holder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
                holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.lin_bg_rds);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
        // With 5 records and item 2, positions 2, 7, 12 and so on are highlighted.
        if(position%nos.size()==item) {
            holder.tv_no.setText(nos.get(position%nos.size()).getTit());
            // Text and background take the same color resource, in both branches; only the title
            // text is the same either way.
            holder.tv_no.setTextColor(context.getResources().getColor(R.color.records_textview_color));
            holder.linearLayout.setBackground(context.getResources().getDrawable(R.color.records_textview_color));

        }else {
            holder.tv_no.setText(nos.get(position%nos.size()).getTit());
            holder.tv_no.setTextColor(context.getResources().getColor(R.color.main_tabl_color));
            holder.linearLayout.setBackground(context.getResources().getDrawable(R.color.main_tabl_color));

        }
        return convertView;
    }
    private class ViewHolder {
        TextView tv_no;
        LinearLayout linearLayout;
    }
}
