/*
 * Backs a ListView of conversation rows kept in one in-memory list. Bulletin-type entries go to
 * the front and use their own view type. Rows come in through addBean or addBeans; addBeans also
 * totals unread counts for pushed rows and asks MsgHandler to fetch groups that arrived without a
 * name. delItem, updateMsg and clearDataBeans edit the same list in place, and all except
 * clearDataBeans refresh the view themselves.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.manager.MsgHandler;
import com.norvobex.utile.ConsUtil;
import com.norvobex.view.RongXinModelItemView;

import java.util.ArrayList;

public class SiXinListAdapter extends BaseAdapter {
	private final static String TAG = "SiXinListAdapter";

	public SiXinListAdapter(Context c) {
		mContext = c;
	}

	private ArrayList<LeaveMsgListItemBean> bean = new ArrayList<LeaveMsgListItemBean>();
	private Context mContext;

	public void addBean(LeaveMsgListItemBean mbean) {
		if (mbean != null) {
			if (mbean.gtype != null
					&& mbean.gtype.equals(ConsUtil.gt_bulletin)) {
				bean.add(0, mbean);
			} else {
				bean.add(mbean);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the summed lmsg_count of rows flagged ispush. The sum is taken before the gid check,
	 * so a pushed row dropped for lacking a gid still counts; e.g. push rows with counts 3 and 2
	 * return 5. Non-bulletin rows with a null or blank gid are never added.
	 */
	public int addBeans(ArrayList<LeaveMsgListItemBean> mbeans) {
		int corner_mark_count = 0;
		if (mbeans != null) {
			for (int i = 0; i < mbeans.size(); i++) {
				LeaveMsgListItemBean mbean = mbeans.get(i);
				if (mbean != null) {
					if (mbean.ispush)
						corner_mark_count = corner_mark_count
								+ mbean.lmsg_count;
					if (mbean.gtype != null
							&& mbean.gtype.equals(ConsUtil.gt_bulletin)) {
						bean.add(0, mbean);
					} else if (mbean.gid != null
							&& mbean.gid.trim().length() > 0) {
						// 有些初始化时候没有组织名称,需要进行一次消息的获取
						if ((mbean.gname == null || mbean.gname
								.trim().length() == 0)
								&& mbean.gtype != null
								&& (mbean.gtype.equals(ConsUtil.gt_org) || mbean
										.gtype.equals(
												ConsUtil.gt_discus))) {
							MsgHandler.getInstance(mContext)
									.addMsgToThreadForGroupIDs(mbean.gid,
											System.currentTimeMillis());
						}
						bean.add(mbean);
					}
				}
			}
			notifyDataSetChanged();
			// The caller's list is emptied once its rows have been copied.
			mbeans.clear();
		}
		return corner_mark_count;
	}

	@Override
	public int getCount() {
		return bean == null ? 0 : bean.size();
	}

	@Override
	public LeaveMsgListItemBean getItem(int position) {
		LeaveMsgListItemBean b = null;
		// An out-of-range position logs and returns null instead of throwing, and getItemViewType
		// depends on that null.
		if (bean.size() > position) {
			b = bean.get(position);
		} else {
			Log.e(TAG, "getItem is IndexOutOfBoundsException size is:"
					+ bean.size() + ",position:" + position);
		}
		return b;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2; // 聊天记录、公告两种分类
	}

	/**
	 * Bulletins map to type 0, and every other row, including a null item, maps to type 1,
	 * matching the two types declared above.
	 */
	@Override
	public int getItemViewType(int position) {
		LeaveMsgListItemBean b = getItem(position);
		if (b != null && b.gtype != null
				&& b.gtype.equals(ConsUtil.gt_bulletin))
			return 0;
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new RongXinModelItemView(mContext);
		}

		// One RongXinModelItemView class serves both view types, so a recycled view of either type
		// can be cast here.
		LeaveMsgListItemBean mbean = bean.get(position);
		RongXinModelItemView modelItem = (RongXinModelItemView) convertView;
		modelItem.setData(mbean, position);
		return convertView;
	}

	/**
	 * 供外部调用
	 */
	public void clearDataBeans() {
		// Does not notify the adapter, so callers refresh the view after clearing.
		bean.clear();
	}

	public void delItem(String id) {
		if (id != null && id.length() > 0) {
			for (int i = 0; i < bean.size(); i++) {
				LeaveMsgListItemBean mbean = bean.get(i);
				if (mbean.gid != null && mbean.gid.equals(id)) {
					bean.remove(i);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}

	public void updateMsg(String msg_id, int send_status) {
		if (msg_id != null) {
			boolean isContants = false;
			// Only the first row whose lmsg_id matches is updated, and the view is refreshed only
			// when such a row was found.
			for (int i = 0; i < bean.size(); i++) {
				if (bean.get(i).lmsg_id != null
						&& bean.get(i).lmsg_id.equals(msg_id)) {
					bean.get(i).lmsg_sendstatus = send_status;
					isContants = true;
					break;
				}
			}
			if (isContants)
				notifyDataSetChanged();
		}
	}
}
