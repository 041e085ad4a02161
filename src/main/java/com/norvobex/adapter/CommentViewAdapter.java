/*
 * Binds each VideoBean to an item_doctor_comment row. The row shows the content and createTime,
 * shows the divider only when isshow is true, and shows the user's name masked to its first
 * character.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.norvobex.R;
import com.norvobex.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class CommentViewAdapter extends BGARecyclerViewAdapter<VideoBean> {
    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    private Context context;
    private String type;

    public CommentViewAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.item_doctor_comment);
        this.context = context;
        this.type = type;
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, VideoBean model) {
        viewHolderHelper.setText(R.id.tv_doctor_comment, model.content)
                .setText(R.id.tv_time, model.createTime);
        TextView name = viewHolderHelper.getTextView(R.id.tv_doctor_name);
        View view = viewHolderHelper.getView(R.id.line);
        // Both branches are needed because recycled rows keep the divider state of the item they
        // showed before.
        if (model.isshow) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(model.userName)) {
            // The name is masked to its first character plus "**", so "Wang" becomes "W**". A null
            // or empty userName leaves whatever text the view already had.
            name.setText(model.userName.charAt(0) + "**");
        }
    }
}
