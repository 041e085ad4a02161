/*
 * Fills a comment row with the commenter's avatar, full name and feedback text.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.view.View;
import android.widget.ImageView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.CommentBean;
import com.squareup.picasso.Picasso;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(beanName = "CommentListItmeDataBean", data = CommentBean.class)
public class CommentListItmeViewHolder extends BaseRecyclerViewHolder<CommentBean> {

    public static final int LAYOUT_ID = R.layout.my_comment_item_layout;

    public CommentListItmeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(CommentBean bean) {
        // A null or empty logo loads the default drawable without cropping. Otherwise the URL is
        // loaded with a circle crop and falls back to the same default drawable if loading fails.
        // bean.user must be non-null.
        if (bean.user.userLogo == null || "".equals(bean.user.userLogo)) {
            Picasso.with(getContext()).load(R.drawable.sparrow_man)
                    .into((ImageView) getView(R.id.iv_head));
        } else {
            Picasso.with(getContext())
                    .load(bean.user.userLogo)
                    .error(R.drawable.sparrow_man)
                    .transform(SiXinApplication.picassoCircleTransform)
                    .into((ImageView) getView(R.id.iv_head));
        }
        setText(R.id.tv_name, bean.user.fullName);
        setText(R.id.tv_comment, bean.feedbackContent);
    }
}
