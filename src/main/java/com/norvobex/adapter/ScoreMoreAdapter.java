/*
 * Binds ScoreDate items to item_score_comment rows through the BGA recycler adapter, showing the
 * type name, the time and a score that is signed and colored by source_type. It registers
 * long-click on tv_comment_more and keeps swipe layouts to close together.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.norvobex.R;
import com.norvobex.bean.ScoreDate;

import java.util.ArrayList;
import java.util.List;

public class ScoreMoreAdapter extends BGARecyclerViewAdapter<ScoreDate> {

    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    private Context context;
    public ScoreMoreAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.item_score_comment);
        this.context = context;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
        viewHolderHelper.setItemChildLongClickListener(R.id.tv_comment_more);
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, final int position, ScoreDate model) {
        // The plain fraction written here is always replaced by the signed text or "--" in the
        // lines below.
        viewHolderHelper.setText(R.id.tv_score_text, model.typeName)
                .setText(R.id.tv_score_time, model.time)
                .setText(R.id.score, model.fraction);
        TextView score = viewHolderHelper.getTextView(R.id.score);
        // The sign depends on the time: a non-empty time gives a signed score, while an empty or
        // null time shows "--". source_type "1" gives "+" in green, and any other value gives "-"
        // in red. For example, fraction "5" with source_type "2" shows "-5" in red.
        if(!TextUtils.isEmpty(model.time)){
            if(model.source_type.equals("1")){
                score.setText("+"+model.fraction);
                score.setTextColor(context.getResources().getColor(R.color.greencolor));
            }else{
                score.setText("-"+model.fraction);
                score.setTextColor(context.getResources().getColor(R.color.redcolor));
            }
        }else{
            score.setText("--");
        }
    }

    /**
     * 关闭之前打开的item菜单
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        // Closes every remembered layout with animation, then empties the list so it is not closed
        // twice.
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }
}
