/*
 * Expandable-list adapter used as a flat list. Each comment is a group and no group has children,
 * so getChildrenCount is 0 and the child methods only fill the interface. getGroupView fills one
 * row from the comment and its latest reply, which toRcomment turns into an Rcomment. It also
 * shows the count of further comments and uses the video bean's doctor to decide the author badge.
 * addTheCommentData appends new comments.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ArticleComment;
import com.norvobex.bean.Rcomment;
import com.norvobex.bean.VideoBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Comments of an article, one group per ArticleComment in the item_video_comment row (as
 * CommentPlayerAdapter shows a video's): commenter, time, text, avatar, the latest reply, the
 * "more comments" count and the badge when the commenter is the author doctor. Groups have no
 * children.
 */
public class CommentArticleAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<ArticleComment> commentList;
	private VideoBean videoBean;

	public CommentArticleAdapter(Context context, List<ArticleComment> commentList, VideoBean videoBean) {
		this.context = context;
		// Keeps the caller's list rather than a copy, so edits made through either side share the
		// same data.
		this.commentList = commentList != null ? commentList : new ArrayList<ArticleComment>();
		this.videoBean = videoBean;
	}

	/** Appends a new comment and shows it. */
	public void addTheCommentData(ArticleComment comment) {
		if (comment != null) {
			// New comments go to the end, so they show last; null is ignored.
			commentList.add(comment);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getGroupCount() {
		return commentList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return commentList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Recycled rows keep their previous content, so every field below is set on both branches
		// to avoid showing an earlier comment's data.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_video_comment, parent, false);
		ArticleComment model = commentList.get(groupPosition);
		((TextView) view.findViewById(R.id.tv_comment_name)).setText(model.comment.userName);
		((TextView) view.findViewById(R.id.tv_comment_time)).setText(model.comment.createDate);
		((TextView) view.findViewById(R.id.tv_comment_comment)).setText(model.comment.content);

		TextView replyName = (TextView) view.findViewById(R.id.tv_comment_username);
		TextView replyText = (TextView) view.findViewById(R.id.tv_comment_text);
		LinearLayout replyLine = (LinearLayout) view.findViewById(R.id.tv_comment_line);
		// rcomment may be an Rcomment or a map, depending on how the comment was built.
		Rcomment reply = model.rcomment != null ? toRcomment(model.rcomment) : null;
		// The reply line is hidden when there is no reply or its content is empty. Otherwise it
		// shows "name:" followed by the text.
		if (reply != null && !TextUtils.isEmpty(reply.getContent())) {
			replyName.setText(reply.getUserName() + ":");
			replyText.setText(reply.getContent());
			replyLine.setVisibility(View.VISIBLE);
		} else {
			replyLine.setVisibility(View.GONE);
		}

		ImageView head = (ImageView) view.findViewById(R.id.video_comment_head);
		// With a logo URL, the image loads and falls back to the male placeholder on error.
		// Without one, the placeholder is picked by sex, with "1" giving the female image. Both
		// paths pass through the shared circle transform.
		if (!TextUtils.isEmpty(model.comment.userLogo)) {
			Picasso.with(context).load(model.comment.userLogo).error(R.drawable.sparrow_man)
					.transform(SiXinApplication.picassoCircleTransform).into(head);
		} else {
			int res = "1".equals(model.comment.sex) ? R.drawable.sparrow_woman : R.drawable.sparrow_man;
			Picasso.with(context).load(res).transform(SiXinApplication.picassoCircleTransform).into(head);
		}

		TextView more = (TextView) view.findViewById(R.id.tv_comment_more);
		// Shown only when count is non-null and not the string "0"; the count is placed between a
		// fixed prefix and suffix.
		if (model.count != null && !model.count.equals("0")) {
			more.setText("\u67e5\u770b" + model.count + "\u6761\u8bc4\u8bba");
			more.setVisibility(View.VISIBLE);
		} else {
			more.setVisibility(View.GONE);
		}
		TextView author = (TextView) view.findViewById(R.id.user);
		// The badge shows only when the video's doctor has a non-empty user id equal to the
		// commenter's. Any null along that chain hides it.
		boolean byAuthor = videoBean != null && videoBean.doctor != null
				&& !TextUtils.isEmpty(videoBean.doctor.userId)
				&& videoBean.doctor.userId.equals(model.comment.userId);
		author.setVisibility(byAuthor ? View.VISIBLE : View.GONE);
		return view;
	}

	/** The latest reply, which Gson leaves as a map (or as an Rcomment when set in code). */
	static Rcomment toRcomment(Object o) {
		// Returned unchanged when it is already an Rcomment.
		if (o instanceof Rcomment) {
			return (Rcomment) o;
		}
		// Only userName and content are read and other keys are ignored. Non-string values become
		// their string form, so a Double 3.0 becomes "3.0".
		if (o instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) o;
			Rcomment r = new Rcomment();
			Object name = map.get("userName"), content = map.get("content");
			r.setUserName(name == null ? null : String.valueOf(name));
			r.setContent(content == null ? null : String.valueOf(content));
			return r;
		}
		// Any other type counts as no reply.
		return null;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// With zero children per group this serves no real rows; it returns a blank view to
		// satisfy the contract.
		return convertView != null ? convertView : new View(context);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
