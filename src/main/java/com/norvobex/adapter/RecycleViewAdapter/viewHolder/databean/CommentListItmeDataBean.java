/*
 * Wraps one CommentBean as a list item shown through CommentListItmeViewHolder.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.CommentListItmeViewHolder;
import com.norvobex.bean.CommentBean;
import com.steve.creact.library.display.BaseDataBean;

public class CommentListItmeDataBean extends BaseDataBean<CommentBean, CommentListItmeViewHolder> {

    public CommentListItmeDataBean(CommentBean data) {
        super(data);
    }

    @Override
    public CommentListItmeViewHolder createHolder(ViewGroup parent) {
        // Inflates my_comment_item_layout against the parent and passes the view to a new holder.
        return new CommentListItmeViewHolder(getView(parent, R.layout.my_comment_item_layout));
    }
}
