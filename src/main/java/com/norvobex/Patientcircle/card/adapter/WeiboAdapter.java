/*
 * Binds each card of a list to a recycled row. The holder looks up the row's views once. Binding
 * fills them through the FillContent helpers, using the context cast to Activity. It also sets the
 * title's visibility and the comment-count text, and attaches a click that opens the detail screen
 * by class name with the card as an extra. setData swaps the list without notifying, so the caller
 * triggers the redraw.
 */
package com.norvobex.Patientcircle.card.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.cardlist.CardBean;
import com.norvobex.common.FillContent;
import com.norvobex.view.emojitextview.EmojiTextView;

import java.util.ArrayList;

/**
 * 病友圈卡片列表的适配器：作者栏、正文、图片和评论数；点击卡片打开详情（评论和回复）。
 * The context must be the Activity that shows the list (the title bar and pictures are filled
 * through it).
 */
public class WeiboAdapter extends RecyclerView.Adapter<WeiboAdapter.WeiboViewHolder> {

    private static final String DETAIL_ACTIVITY = "com.norvobex.Patientcircle.commonDetail.WeiboCommentDetailActivity";

    /**
     * Held by reference, so the caller's later changes to the list show after the next notify.
     */
    private ArrayList<CardBean> mDatas;
    private Context mContext;

    public WeiboAdapter(ArrayList<CardBean> datas, Context context) {
        this.mDatas = datas;
        this.mContext = context;
    }

    public void setData(ArrayList<CardBean> data) {
        this.mDatas = data;
    }

    @Override
    public WeiboViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params, and
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_circle_card, parent, false);
        return new WeiboViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WeiboViewHolder holder, int position) {
        final CardBean cardBean = mDatas.get(position);
        // Throws ClassCastException if the adapter was built with a non-Activity context.
        Activity activity = (Activity) mContext;
        FillContent.fillTitleBar(activity, cardBean.userTemplate, cardBean.createDate, holder.profile_img,
                holder.profile_verified, holder.profile_name, holder.profile_time, holder.weibo_comefrom);
        // Null or empty titles hide the row and others show it again, since a recycled row keeps
        // the previous card's visibility.
        if (TextUtils.isEmpty(cardBean.cardTitle)) {
            holder.weibo_title.setVisibility(View.GONE);
        } else {
            holder.weibo_title.setVisibility(View.VISIBLE);
            holder.weibo_title.setText(cardBean.cardTitle);
        }
        FillContent.fillWeiBoContent(cardBean.cardContent, activity, holder.weibo_content);
        FillContent.fillWeiBoImgList(cardBean, activity, holder.imageList);
        // A missing reply count shows as "0条评论"; otherwise the string is shown as it is, without
        // parsing.
        holder.tv_comment_num.setText((TextUtils.isEmpty(cardBean.replyNumber) ? "0" : cardBean.replyNumber) + "条评论");
        // A new listener on each bind captures this card, so a recycled row opens the card it
        // currently shows.
        holder.origin_weibo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the detail screen (commonDetail.WeiboCommentDetailActivity) is named, not linked, so
                // the list does not load the classes of every screen behind it
                Intent intent = new Intent();
                intent.setClassName(mContext, DETAIL_ACTIVITY);
                // putExtra compiles here only because CardBean is Serializable or Parcelable; the
                // detail screen reads it under "weiboitem".
                intent.putExtra("weiboitem", cardBean);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * A card's id is its number; the list wrapper asks for stable ids.
     */
    @Override
    public long getItemId(int position) {
        // Ids of 1 to 18 digits always fit in a long and are used as they are, so "1024" gives
        // 1024. Any other id uses its hash code masked to an unsigned 32-bit value, so a hash of
        // -1 gives 4294967295. A null id falls back to the position.
        String cardId = mDatas.get(position).cardId;
        if (cardId != null && cardId.matches("\\d{1,18}")) {
            return Long.parseLong(cardId);
        }
        return cardId == null ? position : cardId.hashCode() & 0xffffffffL;
    }

    /**
     * Views are looked up once per inflated row and reused on every bind.
     */
    public static class WeiboViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout origin_weibo_layout;
        public ImageView profile_img;
        public ImageView profile_verified;
        public TextView profile_name;
        public TextView profile_time;
        public TextView weibo_comefrom;
        public TextView weibo_title;
        public EmojiTextView weibo_content;
        public RecyclerView imageList;
        public TextView tv_comment_num;

        public WeiboViewHolder(View v) {
            super(v);
            origin_weibo_layout = (LinearLayout) v.findViewById(R.id.origin_weibo_layout);
            profile_img = (ImageView) v.findViewById(R.id.profile_img);
            profile_verified = (ImageView) v.findViewById(R.id.profile_verified);
            profile_name = (TextView) v.findViewById(R.id.profile_name);
            profile_time = (TextView) v.findViewById(R.id.profile_time);
            weibo_comefrom = (TextView) v.findViewById(R.id.weiboComeFrom);
            weibo_title = (TextView) v.findViewById(R.id.weibo_title);
            weibo_content = (EmojiTextView) v.findViewById(R.id.weibo_Content);
            imageList = (RecyclerView) v.findViewById(R.id.weibo_image);
            tv_comment_num = (TextView) v.findViewById(R.id.tv_comment_num);
        }
    }
}
