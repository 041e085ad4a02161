/*
 * Lists group members in item_recentuser rows, marking admins and muted members and showing
 * alphabetical letter headers. setDataBeans sets the display order: it flags muted members from
 * gagUserIds, then either drops the current user (AtUser mode) or moves admins out to lead the
 * list, sorts the rest by user_pinyin, and copies the result into beans. The admin and muted id
 * lists are copied in the constructor and replaced by updateGroupMember, which neither re-flags
 * members nor refreshes the list, so setDataBeans must run again for those changes to show.
 * getView and getLetterSelection depend on this pinyin order for section labels and jump targets.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.GroupMemberBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.view.ImageNineBoxView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GroupMemberAdapter extends BaseAdapter {

	private static final String TAG = "GroupMemberAdapter";
	private Context mContext;
	private ArrayList<GroupMemberBean> beans = null;
	private ArrayList<String> adminids = new ArrayList<String>();
	private ArrayList<String> gagUserIds = new ArrayList<String>();
	private boolean isLableCanShow = false;

	public GroupMemberAdapter(Context mcontext, ArrayList<String> adminids,
			ArrayList<String> gaguserids, boolean islable) {
		this.mContext = mcontext;
		if (adminids != null)
			this.adminids.addAll(adminids);
		if (gaguserids != null)
			this.gagUserIds.addAll(gaguserids);
		this.isLableCanShow = islable;
	}

	//更新管理员和禁言成员列表
	public void updateGroupMember(ArrayList<String> admins, ArrayList<String> gagusers) {
		// A null argument keeps the current list, while an empty one clears it.
		if (admins != null) {
			this.adminids.clear();
			this.adminids.addAll(admins);
		}
		if (gagusers != null) {
			this.gagUserIds.clear();
			this.gagUserIds.addAll(gagusers);
		}
	}

	public void setDataBeans(ArrayList<GroupMemberBean> userbeans, boolean AtUser) {
		if (beans == null) {
			beans = new ArrayList<GroupMemberBean>();
		}
		// beans is emptied on every call, so only the latest member set is shown.
		beans.clear();
		if (userbeans != null && userbeans.size() > 0) {
			ArrayList<GroupMemberBean> admins = new ArrayList<GroupMemberBean>();
			// userbeans is changed in place. After a remove, i-- makes the loop look again at the
			// element that moved into slot i.
			for (int i = 0; i < userbeans.size(); i++) {
				GroupMemberBean gm = userbeans.get(i);
				//判断是否禁言
				if (gagUserIds != null
						&& gagUserIds.contains(gm.user_id)) {
					gm.isgag = true;
				} else {
					gm.isgag = false;
				}
				//判断是否是@最近使用人，默认排除自己
				if (AtUser) {
					// In this mode admins are neither flagged nor moved, so everyone except the
					// current user is sorted by pinyin together.
					if (ConsUtil.user_id
							.equals(gm.user_id)) {
						userbeans.remove(i);
						i--;
					}
				} else {
					//判断是否是群管理员
					if (adminids != null && adminids.contains(gm.user_id)) {
						gm.isGroupAdmin = true;
						admins.add(gm);
						userbeans.remove(i);
						i--;
					}
				}
			}
			try{
				// Orders by String.compareTo on user_pinyin, which compares UTF-16 code units. Any
				// exception, such as one from a null pinyin, is printed, and the members are still
				// added below.
				Collections.sort(userbeans, new Comparator<GroupMemberBean>() {
					@Override
					public int compare(GroupMemberBean lhs, GroupMemberBean rhs) {
						String str1 =lhs.user_pinyin;
						String str2 =rhs.user_pinyin;
						return str1.compareTo(str2);
					}});
			}catch(Exception e){
				e.printStackTrace();
			}
			if (admins.size() > 0) {
				// Admins keep their original relative order ahead of the sorted members.
				userbeans.addAll(0, admins);
			}
			// beans is empty at this point, so inserting at 0 is the same as appending. It holds
			// the same member objects as userbeans.
			beans.addAll(0, userbeans);
		}
		// Also runs for null or empty input, which leaves an empty list on screen.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public GroupMemberBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_recentuser, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageNineBoxView) convertView
					.findViewById(R.id.item_iv_userhead);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.item_tv_username);
			holder.tv_jobname = (TextView) convertView
					.findViewById(R.id.item_tv_jobname);
			holder.tv_orgname = (TextView) convertView
					.findViewById(R.id.item_tv_orgname);
			holder.tv_isadimn = (TextView) convertView
					.findViewById(R.id.tv_admin_icon);
			holder.tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);
			holder.iv_usergag = (ImageView) convertView.findViewById(R.id.iv_usergag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupMemberBean user = beans.get(position);
		if (user.isGroupAdmin) {
			holder.tv_isadimn.setVisibility(View.VISIBLE);
			holder.tv_lable.setVisibility(View.GONE);//管理员不显示字母标签
			holder.iv_usergag.setVisibility(View.GONE);
		} else {
			holder.tv_isadimn.setVisibility(View.GONE);
			// A letter is shown when the first character of the pinyin differs from the previous
			// row's. For example, li, liu, wang give the labels l, none, w, and row 0 is always
			// labelled.
			if (isLableCanShow) {
				String pinyin = beans.get(position).user_pinyin;
				String catalog = pinyin.substring(0, 1);
				if (position == 0) {
					holder.tv_lable.setVisibility(View.VISIBLE);
					holder.tv_lable.setText(catalog);
				} else {
					String lastCatalog = beans.get(position - 1).user_pinyin.substring(0, 1);
					if (catalog.equals(lastCatalog)) {
						holder.tv_lable.setVisibility(View.GONE);
					} else {
						holder.tv_lable.setVisibility(View.VISIBLE);
						holder.tv_lable.setText(catalog);
					}
				}
			}
			if (beans.get(position).isgag) {
				holder.iv_usergag.setVisibility(View.VISIBLE);
			} else {
				holder.iv_usergag.setVisibility(View.GONE);
			}
		}
		// The literal string "null" is also treated as having no image.
		if (user.user_image != null && user.user_image.length() > 0&& !user.user_image.equals("null")) {
			holder.iv_head.setImageUrl(user.user_image, 1);
		} else {
			holder.iv_head.setDefaultImage(1);
		}
		holder.tv_username.setText(user.user_name);
		// user_jobnames is rendered through toString; the bracketed null forms fall back to the
		// default text, and otherwise the brackets are removed, so [[a, b]] shows as a, b.
		if(user.user_jobnames != null&&!"[[null]]".equals(user.user_jobnames.toString())
				&&!"[null]".equals(user.user_jobnames.toString())
				&&!"null".equals(user.user_jobnames.toString())){
		holder.tv_jobname.setText(user.user_jobnames.toString().replace("[","").replace("]",""));
		}else{
			holder.tv_jobname.setText("职位未定义");
		}
		holder.tv_orgname.setText(user.user_orgnames);
		return convertView;
	}

	private class ViewHolder {
		public ImageNineBoxView iv_head;
		public TextView tv_username;
		public TextView tv_jobname;
		public TextView tv_orgname;
		public TextView tv_isadimn;
		public TextView tv_lable;
		public ImageView iv_usergag;
	}

	public void delGroupMemberByUserId(String ruserId) {
		if (ruserId != null) {
			// Requires setDataBeans to have run first, since beans starts as null. Only the first
			// matching member is removed.
			for (int i = 0; i < beans.size(); i++) {
				GroupMemberBean ruser = beans.get(i);
				if (ruser.user_id.equals(ruserId)) {
					beans.remove(i);
					break;
				}
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the index of the first non-admin whose pinyin starts with s. It returns 0 when there
	 * is no match, which is the same as the first row.
	 */
	public int getLetterSelection(String s) {
		if (s != null && beans != null) {
			for (int i = 0; i < beans.size(); i++) {
				if (!beans.get(i).isGroupAdmin) {
					if (beans.get(i).user_pinyin.substring(0, 1)
							.equals(s)) {
						return i;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Flips the mute flag of the first member with this id, so calling it twice restores the
	 * original state.
	 */
	public void setGroupMemberIsGAG(String user_id) {
		if (user_id != null && beans != null) {
			for (int i = 0; i < beans.size(); i++) {
				GroupMemberBean gm = beans.get(i);
				if (gm.user_id.equals(user_id)) {
					if (beans.get(i).isgag) {
						beans.get(i).isgag = false;
					} else {
						beans.get(i).isgag = true;
					}
					break;
				}
			}
		}
		notifyDataSetChanged();
	}
	
	public void changeUserImage(String userId,String userImg){
		// Only the first matching member is updated, and the list is refreshed only when both
		// arguments are non-null.
		if(userId != null&&userImg != null){
			for(int i=0;i<beans.size();i++){
				GroupMemberBean tempBean = beans.get(i);
				if(tempBean.user_id != null)
					if(tempBean.user_id.equals(userId)){
					    tempBean.user_image = userImg;
					    break;
				}
			}
			notifyDataSetChanged();
		}
	}
}
