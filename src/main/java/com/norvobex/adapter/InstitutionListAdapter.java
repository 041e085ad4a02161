/*
 * Binds a list of institutions to rows that show a name and a logo loaded through Picasso.
 * setDataBeans swaps in the caller's list and redraws. getView reuses row views through a
 * ViewHolder kept in the view tag.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.InstitutionBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class InstitutionListAdapter extends BaseAdapter {

    /**
     * Null until a non-null list is set; getCount returns 0 until then.
     */
    private ArrayList<InstitutionBean> beans = null;
    private LayoutInflater layoutInflater;
    private Context context;


    public InstitutionListAdapter(Context context) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * Stores the caller's list itself, so later changes to it show after the next notify. A null
     * argument keeps the current list and triggers no redraw.
     */
    public void setDataBeans(ArrayList<InstitutionBean> institutionList) {
        if (institutionList == null) return;
        beans = institutionList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public InstitutionBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {

        TextView textView_institutionName;
        ImageView imageView_institution;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_my_institution, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView_institution = (ImageView) convertView.findViewById(R.id.imageView_institution);
            viewHolder.textView_institutionName = (TextView) convertView.findViewById(R.id.textView_institutionName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        InstitutionBean institutionBean = beans.get(position);
        viewHolder.textView_institutionName.setText(institutionBean.name);
        // headerimage shows both while the logo loads and when loading fails, so a recycled row
        // does not keep the previous institution's logo on screen.
        Picasso.with(context).load(institutionBean.logoUrl).placeholder(R.drawable.headerimage).error(R.drawable.headerimage).into(viewHolder.imageView_institution);
        return convertView;
    }
}
