/*
 * Binds each row of a reply list from an AlreadyReplyBean: the content as title, the answer count
 * followed by a fixed suffix, and a formatted creation time. If the time cannot be parsed, the row
 * shows the current time.
 */
package com.norvobex.FragmentII;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.norvobex.R;
import com.norvobex.bean.AlreadyReplyBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DateUtil;

import java.util.Date;

public class NewPreliminaryAdapter extends BGARecyclerViewAdapter<AlreadyReplyBean> {


    public NewPreliminaryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_newpreliminary);
    }

    /**
     * Rows have no child views with their own listeners, so nothing is registered here.
     */
    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {

    }

    @Override
    public void fillData(final BGAViewHolderHelper helper, int position, final AlreadyReplyBean model) {

        helper.setText(R.id.tv_item_normal_title, model.content)
                .setText(R.id.tv_item_normal_detail, model.count + "人已回答");

        TextView tv_time = helper.getTextView(R.id.tv_item_normal_time);
        try {
            // "20" is put before createTime before it is parsed with the Date(String) constructor;
            // any parse failure falls to the catch.
            tv_time.setText(DateUtil.getTime24Display(new Date("20"+model.createTime)));
        } catch (Exception e) {
            tv_time.setText(ConsUtil.getTimeshow(System.currentTimeMillis() + "", false));
        }
    }
}
