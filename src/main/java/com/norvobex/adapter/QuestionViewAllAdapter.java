/*
 * Binds VideoBean answers to item_doctor_questionall rows through BGARecyclerViewAdapter. The
 * answer content and a caption built from the doctor's username are filled in, and type decides
 * whether the comment date is joined to the caption or shown in a separate time view.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.norvobex.R;
import com.norvobex.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionViewAllAdapter extends BGARecyclerViewAdapter<VideoBean> {
    private Context context;
    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    private String username;
    private String type;

    public QuestionViewAllAdapter(RecyclerView recyclerView, Context context, String username, String type) {
        // The base adapter inflates item_doctor_questionall for every row.
        super(recyclerView, R.layout.item_doctor_questionall);
        this.context = context;
        this.username = username;
        this.type = type;
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, VideoBean model) {
        viewHolderHelper.setText(R.id.tv_doctor_quest, model.content);
        TextView name = viewHolderHelper.getTextView(R.id.tv_doctor_name);
        TextView time = viewHolderHelper.getTextView(R.id.tv_time_qusetion);
        // type must not be null. Type "1" joins commentDate to the caption and leaves the time
        // view unset; any other type shows the date in the time view.
        if (type.equals("1")) {
            name.setText(username + "医生回答了问题" + model.commentDate);
        } else {
            name.setText(username + "医生回答了问题");
            time.setText(model.commentDate);
        }
    }
}
