/*
 * Drives a left-hand list of department names, with each row drawn as selected or not. setData
 * supplies two parallel lists, departments and flags, matched by position. getView records the
 * current row in the view field and then asks that row's Holder to set its text and colors. Holder
 * is an inner class that reads leftStr, flagArray, view and context from the adapter, so view must
 * be set before updataView runs.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.DepartmentsNewBean;

import java.util.ArrayList;
import java.util.List;

public class LeftListAdapter extends BaseAdapter {


    private Context context;

    /**
     * Starts empty, so getCount returns 0 before setData.
     */
    private List<DepartmentsNewBean> leftStr = new ArrayList<>();
    /**
     * Must hold at least as many entries as leftStr, because updataView reads it at each leftStr
     * position.
     */
    private List<Boolean> flagArray = new ArrayList<>();

    public LeftListAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        return leftStr.size();
    }

    @Override
    public Object getItem(int i) {
        return leftStr.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Its 21 entries pair position by position with drawableIdPress; several drawables repeat at
     * more than one position.
     */
    private int[] drawableIdNormal = {
            R.drawable.sparrow_1_n,
            R.drawable.sparrow_2_n,
            R.drawable.sparrow_3_n,
            R.drawable.sparrow_5_n,
            R.drawable.sparrow_4_n,
            R.drawable.sparrow_6_n,
            R.drawable.sparrow_7_n,
            R.drawable.sparrow_8_n,
            R.drawable.sparrow_9_n,
            R.drawable.sparrow_3_n,
            R.drawable.sparrow_5_n,
            R.drawable.sparrow_1_n,
            R.drawable.sparrow_7_n,
            R.drawable.sparrow_8_n,
            R.drawable.sparrow_9_n,
            R.drawable.sparrow_5_n,
            R.drawable.sparrow_4_n,
            R.drawable.sparrow_6_n,
            R.drawable.sparrow_3_n,
            R.drawable.sparrow_5_n,
            R.drawable.sparrow_1_n
    };
    private int[] drawableIdPress = {
            R.drawable.sparrow_1_p,
            R.drawable.sparrow_2_p,
            R.drawable.sparrow_3_p,
            R.drawable.sparrow_5_p,
            R.drawable.sparrow_4_p,
            R.drawable.sparrow_6_p,
            R.drawable.sparrow_7_p,
            R.drawable.sparrow_8_p,
            R.drawable.sparrow_9_p,
            R.drawable.sparrow_3_p,
            R.drawable.sparrow_5_p,
            R.drawable.sparrow_1_p,
            R.drawable.sparrow_7_p,
            R.drawable.sparrow_8_p,
            R.drawable.sparrow_9_p,
            R.drawable.sparrow_5_p,
            R.drawable.sparrow_4_p,
            R.drawable.sparrow_6_p,
            R.drawable.sparrow_3_p,
            R.drawable.sparrow_5_p,
            R.drawable.sparrow_1_p
    };
    /**
     * Holds the row most recently passed through getView; it only refers to the right row during
     * that call.
     */
    private View view;

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sparrow_list_pre_item, null);
            holder.left_list_item = (TextView) convertView.findViewById(R.id.name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        view = convertView;

        holder.updataView(position);


        return convertView;
    }

    /**
     * Both lists are stored by reference, not copied, and notifyDataSetInvalidated makes the list
     * rebuild every row. Example: flags [false, true, false] paint row 1 white with title-colored
     * text, and rows 0 and 2 with the advice background.
     */
    public void setData(List<DepartmentsNewBean> leftStr, List<Boolean> flagArray) {
        this.leftStr = leftStr;
        this.flagArray = flagArray;
        notifyDataSetInvalidated();
    }

    private class Holder {
        private TextView left_list_item;
        private ImageView imageView;

        /**
         * Both branches set the background and the text color, so a recycled row never keeps the
         * previous row's state.
         */
        public void updataView(int position) {
            left_list_item.setText(leftStr.get(position).departmentName);
            if (flagArray.get(position)) {
                view.setBackgroundColor(Color.WHITE);
                left_list_item.setTextColor(context.getResources().getColor(R.color.color_sparrow_title));
            } else {
                view.setBackgroundColor(context.getResources().getColor(R.color.color_sparrow_advice_bg));
                left_list_item.setTextColor(context.getResources().getColor(R.color.color_sparrow_regist_black_text));
            }
        }
    }

}
