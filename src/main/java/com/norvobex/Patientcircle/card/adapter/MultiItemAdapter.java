/*
 * Binds a list of MyMessage records to RecyclerView rows through the refresh library's
 * BaseRecyclerAdapter. Each record's messageType picks the row layout: 0 uses the level1 layout
 * and any other value uses the level2 layout. Type 1 also fills a quoted reply line. Binding fills
 * the avatar through Picasso, the author, the origin organisation, a relative time, the quoted
 * post text and the comment text. setData replaces the backing list and refreshes everything,
 * while insert, remove and clear pass the current list to base-class helpers.
 */
package com.norvobex.Patientcircle.card.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.mymessage.MyMessage;
import com.norvobex.common.FillContent;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.weibo.DateUtils;
import com.norvobex.utile.weibo.TimeUtils;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class MultiItemAdapter extends BaseRecyclerAdapter<MultiItemAdapter.SimpleAdapterViewHolder> {
	private Context mContext;
	private List<MyMessage> list;

	public MultiItemAdapter(Context context, List<MyMessage> list) {
		this.mContext = context;
		this.list = list;

	}

	@Override
	public void onBindViewHolder(SimpleAdapterViewHolder holder, int position, boolean isItem) {

		MyMessage myMessage = list.get(position);
		// The type is read again from the record here because it decides whether the reply line
		// below is filled.
		int type = getAdapterItemViewType(position);

		FillContent.fillEmojiContent("原文：" + myMessage.cardTemplate.cardContent, mContext, holder.tv_weibo);

		// A non-empty logo URL loads with the circle transform and falls back to sparrow_man on
		// error. Without a URL, the default drawable loads directly, with no circle transform.
		if (myMessage.userTemplate.userLogo != null && !"".equals(myMessage.userTemplate.userLogo)) {
			Picasso.with(mContext).load(myMessage.userTemplate.userLogo).transform(SiXinApplication.picassoCircleTransform).error(R.drawable.sparrow_man).into(holder.profile_img);
		} else {
			Picasso.with(mContext).load(R.drawable.sparrow_man).into(holder.profile_img);
		}
		holder.weiboComeFrom.setText("来自" + myMessage.userTemplate.orgName);
		holder.profile_name.setText(myMessage.userTemplate.fullname);
		// createDate must match "yyyy-MM-dd HH:mm:ss". Its millisecond value feeds
		// buildTimeString, and three spaces are appended to the result.
		Date data = DateUtils.parseDate(myMessage.createDate, "yyyy-MM-dd HH:mm:ss");
		TimeUtils timeUtils = TimeUtils.instance(mContext);
		holder.profile_time.setText(timeUtils.buildTimeString(data.getTime()) + "   ");

		FillContent.fillEmojiComment(myMessage.content, mContext, holder.tv_comment, myMessage.userTemplate.fullname);

		// Only type 1 fills tv_comment_level1, and that view is looked up only for type 1 in init.
		// Other non-zero types get the level2 layout without this line.
		if (type == 1) {

			String name = "";
			// A reply written by the logged-in user, matched by ConsUtil.user_name, is shown as
			// "我" instead of the full name.
			if (ConsUtil.user_name.equals(myMessage.replyTemplate.userTemplate.fullname)) {
				name = "我";
			} else {
				name = myMessage.replyTemplate.userTemplate.fullname;
			}
			holder.tv_comment_level1.setText(name + ":" + myMessage.replyTemplate.content);
		}

	}

	@Override
	public int getAdapterItemViewType(int postion) {
		// A null or empty list reports type 0.
		if (list != null && list.size() > 0) {
			return list.get(postion).messageType;
		} else {
			return 0;
		}

	}

	@Override
	public int getAdapterItemCount() {
		return list.size();
	}

	@Override
	public SimpleAdapterViewHolder getViewHolder(View view) {
		// The holder built here passes isItem false, so init skips every lookup and all of its
		// view fields stay null.
		return new SimpleAdapterViewHolder(view, false);
	}

	public void setData(List<MyMessage> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
		View v;

		// viewType 0 inflates level1, and every other value, not only 1, inflates level2.
		if (viewType == 0) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message_level1, parent, false);
		} else {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message_level2, parent, false);
		}
		return new SimpleAdapterViewHolder(v, viewType, true);
	}

	public void insert(MyMessage person, int position) {
		insert(list, person, position);
	}

	public void remove(int position) {
		remove(list, position);
	}

	public void clear() {
		clear(list);
	}

	public MyMessage getItem(int postion) {

		// Positions at or past the list size return null instead of throwing.
		return postion < list.size() ? list.get(postion) : null;

	}

	public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

		public ImageView profile_img;
		public TextView profile_name;
		public TextView profile_time;
		public TextView tv_weibo;
		public TextView tv_comment;
		public TextView tv_comment_level1;
		public TextView weiboComeFrom;

		public SimpleAdapterViewHolder(View itemView, boolean isItem) {
			super(itemView);

			init(itemView, -1, isItem);
		}

		public SimpleAdapterViewHolder(View itemView, int viewType, boolean isItem) {
			super(itemView);

			init(itemView, viewType, isItem);
		}

		/**
		 * When isItem is false nothing is looked up. The viewType of -1 from the two-argument
		 * constructor falls through to default, so tv_comment_level1 stays null.
		 */
		private void init(View itemView, int viewType, boolean isItem) {
			if (isItem) {
				profile_img = (ImageView) itemView.findViewById(R.id.profile_img);
				profile_name = (TextView) itemView.findViewById(R.id.profile_name);
				weiboComeFrom = (TextView) itemView.findViewById(R.id.weiboComeFrom);
				profile_time = (TextView) itemView.findViewById(R.id.profile_time);
				tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
				tv_weibo = (TextView) itemView.findViewById(R.id.tv_weibo);
				switch (viewType) {
				case 1:
					tv_comment_level1 = (TextView) itemView.findViewById(R.id.tv_comment_level1);
					break;
				default:
					break;
				}
			}
		}
	}
}
