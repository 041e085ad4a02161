/*
 * Binds ScoreDate items to item_score_infor rows through the BGA recycler adapter, filling the
 * name, fraction and description texts. It registers long-click on the tv_comment_more child. A
 * list of swipe item layouts is kept so that closeOpenedSwipeItemLayoutWithAnim can close all of
 * them at once.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.norvobex.R;
import com.norvobex.bean.ScoreDate;

import java.util.ArrayList;
import java.util.List;

public class ScoreInforAdapter extends BGARecyclerViewAdapter<ScoreDate> {

    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    private Context context;
    public ScoreInforAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.item_score_infor);
        this.context = context;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
        viewHolderHelper.setItemChildLongClickListener(R.id.tv_comment_more);
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, final int position, ScoreDate model) {
        viewHolderHelper.setText(R.id.sname, model.sName)
                .setText(R.id.sFraction, model.sFraction)
                .setText(R.id.sDesc, model.sDesc);
    }

    /**
     * 关闭之前打开的item菜单
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        // Each layout closes with animation, then the list is emptied, so a second call closes
        // nothing.
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }
}
