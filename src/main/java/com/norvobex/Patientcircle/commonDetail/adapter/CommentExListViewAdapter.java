/*
 * Adapts a list of ReplyBean comments to an ExpandableListView. Each top-level comment is a group
 * row with avatar, name, time and emoji-rendered text. That comment's replys are its child rows,
 * each drawn as one line prefixed with the sender's name and, when present, the target's name. The
 * name and logo helpers choose display names and avatars by sendType, preferring the doctor fields
 * for doctor senders. setData replaces the list and addLoadMore appends a page, and both refresh
 * the view. Row clicks go to OnItemClickListener with the whole comment list and the positions.
 */
package com.norvobex.Patientcircle.commonDetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.homebean.User;
import com.norvobex.bean.reply.ReplyBean;
import com.norvobex.common.FillContent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 帖子详情的评论列表：每条评论是一组，组下是对它（和组内回复）的回复，“甲 回复 乙：内容”。
 * Clicking a comment or a reply hands it to the listener, which answers it next.
 */
public class CommentExListViewAdapter extends BaseExpandableListAdapter {

    /**
     * 评论者的发送类型：医生
     */
    private static final String SEND_TYPE_DOCTOR = "1";

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Never null, because the initializer and setData both supply a list, so getGroupCount can
     * call size() directly.
     */
    private ArrayList<ReplyBean> mReplys = new ArrayList<ReplyBean>();

    public CommentExListViewAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 替换评论列表（第一页或回复后的重新加载）
     */
    public void setData(ArrayList<ReplyBean> replys) {
        // The caller's list is kept by reference, so later addLoadMore calls append into that same
        // list object.
        mReplys = replys == null ? new ArrayList<ReplyBean>() : replys;
        notifyDataSetChanged();
    }

    /**
     * 加载更多：追加下一页的评论
     */
    public void addLoadMore(ArrayList<ReplyBean> replys) {
        if (replys != null) {
            mReplys.addAll(replys);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mReplys.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A comment without a reply list counts as having no children. getChild does no such check
        // and relies on being asked only for positions below this count.
        ArrayList<ReplyBean> answers = mReplys.get(groupPosition).replys;
        return answers == null ? 0 : answers.size();
    }

    @Override
    public ReplyBean getGroup(int groupPosition) {
        return mReplys.get(groupPosition);
    }

    @Override
    public ReplyBean getChild(int groupPosition, int childPosition) {
        return mReplys.get(groupPosition).replys.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids. hasStableIds returns false, so the list does not rely on ids
        // surviving a data change.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // Group rows cache their views in a GroupHolder tag, so a recycled row skips the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weibo_comment_group, parent, false);
            holder = new GroupHolder();
            holder.profile_img = (ImageView) convertView.findViewById(R.id.profile_img);
            holder.profile_name = (TextView) convertView.findViewById(R.id.profile_name);
            holder.profile_time = (TextView) convertView.findViewById(R.id.profile_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_comment);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        ReplyBean reply = mReplys.get(groupPosition);
        String logo = logo(reply.sendType, reply.userTemplate, reply.doctorTemplate);
        if (!TextUtils.isEmpty(logo)) {
            Picasso.with(mContext).load(logo).error(R.drawable.sparrow_man).into(holder.profile_img);
        } else {
            // A recycled row must have its avatar reset, so the default image is set directly when
            // there is no logo instead of leaving the previous row's picture.
            holder.profile_img.setImageResource(R.drawable.sparrow_man);
        }
        holder.profile_name.setText(name(reply.sendType, reply.userTemplate, reply.doctorTemplate));
        holder.profile_time.setText(reply.createDate);
        FillContent.fillEmojiContent(reply.content, mContext, holder.content);
        // A new listener is attached on each bind, so a click reports this row's current position,
        // not the one the view was first inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnGroupViewClick(v, mReplys, groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            // Child rows keep no holder, so the text view is looked up on every bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weibo_comment_child, parent, false);
        }
        textView = (TextView) convertView.findViewById(R.id.tv_comment);
        ReplyBean reply = getChild(groupPosition, childPosition);
        String name = name(reply.sendType, reply.userTemplate, reply.doctorTemplate);
        // Example: a user named A replying to a doctor B with replySendType "1" gives the prefix
        // "A 回复 B". When neither a target user nor a target doctor is set, to is empty and the
        // prefix is just A.
        String to = name(reply.replySendType, reply.replyUserTemplate, reply.replyDoctorTemplate);
        if (!TextUtils.isEmpty(to)) {
            name = name + " 回复 " + to;
        }
        FillContent.fillEmojiComment(reply.content, mContext, textView, name);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnSubViewClick(v, mReplys, groupPosition, childPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 医生显示医生的名字，用户显示全名（没有时用用户名）
     */
    private static String name(String sendType, User user, Doctor doctor) {
        // Example: sendType "1" with a doctor whose fullname is empty gives the doctor's username.
        // Any other sendType uses the user, preferring fullname over username. With no user it
        // falls back to the doctor's fullname, and with neither it returns an empty string.
        if (SEND_TYPE_DOCTOR.equals(sendType) && doctor != null) {
            return !TextUtils.isEmpty(doctor.fullname) ? doctor.fullname : doctor.username;
        }
        if (user != null) {
            return !TextUtils.isEmpty(user.fullname) ? user.fullname : user.username;
        }
        return doctor == null ? "" : doctor.fullname;
    }

    private static String logo(String sendType, User user, Doctor doctor) {
        // The doctor's logo is used only for sendType "1". Otherwise the user's logo is used, or
        // null when there is no user even if a doctor is attached, which makes getGroupView show
        // the default avatar.
        if (SEND_TYPE_DOCTOR.equals(sendType) && doctor != null) {
            return doctor.userLogo;
        }
        return user == null ? null : user.userLogo;
    }

    private static class GroupHolder {
        ImageView profile_img;
        TextView profile_name;
        TextView profile_time;
        TextView content;
    }

    /**
     * 点击评论（组）或回复（子项）
     */
    public interface OnItemClickListener {
        void OnGroupViewClick(View view, ArrayList<ReplyBean> replyList, int groupPosition);

        void OnSubViewClick(View view, ArrayList<ReplyBean> replyList, int groupPosition, int childPosition);
    }
}
