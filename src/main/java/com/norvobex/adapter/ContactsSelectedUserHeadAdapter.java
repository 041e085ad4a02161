/*
 * Keeps an ordered list of selected user or group heads and binds each entry to a head image and a
 * delete mark. Adding an entry that has the same id and user type as an existing one moves it to
 * the front. Removing an entry drops it from this list and from the application-wide
 * chooseUserOrGroup list. When addBean runs before any list is set, the adapter adopts that shared
 * list itself, so later edits change it directly; setData and addBeanAll keep the caller's list as
 * given.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.UserBean;
import com.norvobex.utile.ConsUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ContactsSelectedUserHeadAdapter extends BaseAdapter {
	private static final String TAG = "ContactsSelectedUserHeadAdapter";
	/**
	 * Null until setData, addBean or addBeanAll supplies a list; getCount treats null as empty,
	 * while getItem and getView index it directly.
	 */
	private ArrayList<UserBean> beans = null;
	private LayoutInflater layoutInflater;
	private Context mContext;

	public ContactsSelectedUserHeadAdapter(Context context) {
		mContext = context;
		layoutInflater = LayoutInflater.from(mContext);
	}

	public void setData(ArrayList<UserBean> addressList) {
		beans = addressList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beans == null || beans.size() <= 0 ? 0 : beans.size();
	}

	/**
	 * Returns the held list itself, so a caller's edits change what the adapter shows;
	 * getAllUserBeans returns a copy instead.
	 */
	public ArrayList<UserBean> getBottomList() {
		return beans;
	}

	@Override
	public UserBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null bean only refreshes the view. Re-adding an entry moves it to the front: with [A, B,
	 * C], adding B again removes B and inserts it first, giving [B, A, C]. Only the first match is
	 * removed.
	 */
	public void addBean(UserBean bean) {
		if (this.beans == null) {
			this.beans = SiXinApplication.getIns().chooseUserOrGroup;
		}
		if (bean != null) {
			for (int i = 0; i < beans.size(); i++) {
				UserBean user = beans.get(i);
				if (user.id.equals(bean.id)
						&& user.userType == bean.userType) {
					beans.remove(i);
					break;
				}
			}
			beans.add(0, bean);
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the held list in place; when that list is the shared application list, the shared
	 * list is emptied too.
	 */
	public void ClearBean() {
		if (this.beans != null) {
			beans.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.item_contacts_user_heads, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_user_head);
			viewHolder.iv_delet = (ImageView) convertView.findViewById(R.id.imageview_del);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final UserBean bean = beans.get(position);

		// A null or empty URL shows the default head at once; otherwise the same drawable is shown
		// while Picasso loads the URL.
		if (bean.imgUrl == null || bean.imgUrl.length() == 0) {
			viewHolder.iv_head.setImageResource(R.drawable.headerimage);
		} else {
			Picasso.with(mContext)
					.load(bean.imgUrl)
					.placeholder(R.drawable.headerimage)
					.transform(SiXinApplication.userHeaderImageTransformation)
					.into(viewHolder.iv_head);
		}
		// The delete mark is hidden for the current user and shown for every other entry, so a
		// recycled row always matches the bean it now holds.
		if (bean.id.equals(ConsUtil.user_id)) {
			viewHolder.iv_delet.setVisibility(View.GONE);
		} else {
			viewHolder.iv_delet.setVisibility(View.VISIBLE);
		}
		return convertView;

	}

	private class ViewHolder {
		public  ImageView iv_head;
		public  ImageView iv_delet;
	}

	/**
	 * Both lists match on id and user type, and the first match is removed from each. When beans
	 * is the shared list itself, the first loop has already removed the entry, so the second loop
	 * finds nothing.
	 */
	public void removeBean(String userId, int userType) {
		if (userId != null && beans != null) {
			for (int i = 0; i < beans.size(); i++) {
				UserBean user = beans.get(i);
				if (user.id.equals(userId) && user.userType == userType) {
					beans.remove(i);
					break;
				}
			}
			ArrayList<UserBean> userBeans = SiXinApplication.getIns().chooseUserOrGroup;
			for (int i = 0; i < userBeans.size(); i++) {
				UserBean user = userBeans.get(i);
				if (user.id.equals(userId) && user.userType == userType) {
					userBeans.remove(i);
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	public ArrayList<UserBean> getAllUserBeans() {
		ArrayList<UserBean> bean = new ArrayList<UserBean>();
		if (beans != null) {
			bean.addAll(beans);
		}
		return bean;
	}

	/**
	 * Starts from gt_discus and switches to gt_blend at the first entry that is not a user. For
	 * example, [user, user] gives gt_discus and [user, group] gives gt_blend.
	 */
	public String getSelectUserGroupType() {
		String type = ConsUtil.gt_discus;
		for (int i = 0; i < beans.size(); i++) {
			if (!beans.get(i).isUser) {
				type = ConsUtil.gt_blend;
				break;
			}
		}
		return type;
	}

	/**
	 * Null or empty input is ignored and the current list stays; setData, by contrast, accepts
	 * null.
	 */
	public void addBeanAll(ArrayList<UserBean> beans) {
		if (beans == null || beans.size() == 0)
			return;
		this.beans = beans;
		notifyDataSetChanged();
	}
}
