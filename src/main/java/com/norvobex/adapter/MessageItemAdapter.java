/*
 * Binds a list of MsgList_ItemBean to MessageListItemView rows and keeps the selection and
 * half-shown-menu state for that list. getView hands each row four listeners defined as fields
 * here. The rows call these back to mark items checked, mark them read or open one row's menu, and
 * each callback changes the beans and redraws the list. The row-check callback casts the Activity
 * to TitleActivity to change the title bar text, so the adapter must be built with a
 * TitleActivity.
 */
package com.norvobex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvobex.TitleActivity;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.interfaces.CheckMsgItemListener;
import com.norvobex.interfaces.CloseOtherSlidingMenu;
import com.norvobex.interfaces.DeletMsgItemListener;
import com.norvobex.interfaces.OnRefushAdapterListener;
import com.norvobex.view.MessageListItemView;

import java.util.ArrayList;

public class MessageItemAdapter extends BaseAdapter {

	private Activity mContext;
	private DeletMsgItemListener delMsgItemListener = null;// 删除单条消息事件的监听器
	/**
	 * setData replaces this with the caller's own list object, so changes made here also show in
	 * that list, and a null list makes getCount return 0.
	 */
	private ArrayList<MsgList_ItemBean> bean = new ArrayList<MsgList_ItemBean>();// 多个item的数据信息
	private boolean ifCanShowChoice = false;// 记录是否可以显示选择框选项的标志
	private boolean ifCanShouDelBtn = false;// 记录是否可以显示删除键事件标志

	/**
	 * -1 means no row is half-shown; getView marks only the row whose position equals this value.
	 */
	private int showHarfMenuItemPosition = -1;// 记录显示突出菜单栏的position

	// 构造函数
	public MessageItemAdapter(Activity context, DeletMsgItemListener delmsgitemlistener) {
		mContext = context;
		delMsgItemListener = delmsgitemlistener;
	}

	// getset方法
	/**
	 * 返回是否可以显示选择框的标志 true代表可以显示 false代表不可以显示
	 */
	public boolean isIfcanshowchoice() {
		return ifCanShowChoice;
	}
	/**
	 * 设置是否可以显示用户选择选项 如果为true就是说明要显示 设置为false说明不显示用户选择框
	 */
	public void setIfcanshowchoice(boolean ifcanshowchoice) {
		ifCanShowChoice = ifcanshowchoice;
		// Resets the half-shown row so that no row stays partly open when selection mode is
		// switched.
		this.showHarfMenuItemPosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * 返回设置的可不可显示删除键的标记
	 */
	public boolean isIfcanshoudelbtn() {
		return ifCanShouDelBtn;
	}

	/**
	 * Read only when getView creates a new row view, so recycled rows keep the value they were
	 * built with.
	 */
	public void setIfcanshoudelbtn(boolean ifcanshoudelbtn) {
		this.ifCanShouDelBtn = ifcanshoudelbtn;
	}

	/**
	 * 把Bean添加到数据中
	 * 
	 * @param item
	 */
	public void addBean(MsgList_ItemBean item, int to) {
		// List.add throws IndexOutOfBoundsException unless 0 <= to <= size; no redraw is requested
		// here.
		bean.add(to, item);
	}

	/**
	 * 把一个beanlist中所有的数据都加起来
	 * 
	 * @param items
	 */
	public void addBeans(ArrayList<MsgList_ItemBean> items) {
		if (items != null && items.size() > 0) {
			bean.addAll(items);
			notifyDataSetChanged();
			// Empties the caller's list once its items have been copied into bean.
			items.clear();
		}
	}

	/**
	 * 删除数据中的指定对象
	 * 
	 * @param object
	 */
	public void remove(Object object) {
		// Removes the first equal element without redrawing.
		bean.remove(object);
	}

	public void setData(ArrayList<MsgList_ItemBean> list) {
		bean = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return bean == null ? 0 : bean.size();
	}

	public MsgList_ItemBean getItem(int position) {
		return bean.get(position);
	}

	public long getItemId(int position) {
		// The id is the position itself, so ids shift when rows are inserted or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is; the cast below assumes it was built by this adapter.
		if (convertView == null) {
			convertView = new MessageListItemView(mContext, this.ifCanShouDelBtn);
		}
		MsgList_ItemBean mbean = bean.get(position);
		// isShowHalf is rewritten on every bind, so only the row at showHarfMenuItemPosition keeps
		// it true.
		if (position == showHarfMenuItemPosition) {
			mbean.isShowHalf = true;
		} else {
			mbean.isShowHalf = false;
		}
		((MessageListItemView) convertView).setData(mbean, position, bean.size(), ifCanShowChoice);
		((MessageListItemView) convertView).setItemListener(checkmsgItemlistener, delMsgItemListener,
				closeothermenulistener, onRefListener);
		return convertView;
	}

	/**
	 * 删除指定对象的方法
	 */
	public void remove(String item) {
		bean.remove(item);
	}

	/**
	 * 判斷點擊是否存在被選中的事件
	 */
	public boolean isHasCheckedItem() {
		// Stops at the first bean with ischoice set.
		boolean flag = false;
		for (int i = 0; i < bean.size(); i++) {
			MsgList_ItemBean mbean = bean.get(i);
			if (mbean.ischoice) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 返回已经选中的事件的集合
	 */
	public String getCheckedItem_collect_ids() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bean.size(); i++) {
			MsgList_ItemBean mbean = bean.get(i);
			if (mbean.ischoice) {
				sb.append(mbean.enId);
				sb.append(",");
			}
		}
		// For chosen enIds a and c, the buffer holds "a,c," and the trailing comma is cut to give
		// "a,c"; with none chosen the result is an empty string.
		String str = sb.toString().trim();
		if (str.endsWith(",")) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

	/**
	 * 删除选择的事件
	 */
	public void deletCheckItem() {
		for (int i = 0; i < bean.size(); i++) {
			MsgList_ItemBean mbean = bean.get(i);
			if (mbean.ischoice) {
				// i-- makes the loop look again at index i, which now holds the next element. For
				// example, when items 1 and 2 of a list are both chosen, both are removed.
				bean.remove(i);
				i--;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 清空bean中的所有数据
	 */
	public void clearAllBeans() {
		if (bean != null) {
			bean.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * 清空指定的某一条数据的方法
	 */
	public void removeOneById(String id) {
		// Returns without redrawing when there is no data or no id.
		if (bean == null || bean.size() <= 0 || id == null || id.length() <= 0) {
			return;
		}
		for (int i = 0; i < bean.size(); i++) {
			MsgList_ItemBean mbean = bean.get(i);
			if (mbean.id != null && mbean.id.equals(id)) {
				// Only the first bean with a matching id is removed.
				bean.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 把下拉加载的beanlist加到当前的数据后面
	 * 
	 * @param items
	 */
	public void addBeansToEnd(ArrayList<MsgList_ItemBean> items) {
		// Same behavior as addBeans: appends, redraws and empties the caller's list.
		if (items != null && items.size() > 0) {
			bean.addAll(items);
			notifyDataSetChanged();
			items.clear();
		}
	}

	/**
	 * 清空所有选中的标记
	 */
	public void clearCheckedStatus() {
		// Only clears the flags; the list is not redrawn here.
		if (bean != null && bean.size() > 0) {
			for (int i = 0; i < bean.size(); i++) {
				MsgList_ItemBean mbean = bean.get(i);
				mbean.ischoice = false;
			}
		}
	}

	/**
	 * 刷新适配器中指定的bean的信息 清除小红点
	 */
	private OnRefushAdapterListener onRefListener = new OnRefushAdapterListener() {

		@Override
		public void onRefushAdapter(String beanid) {
			// Sets isRead to "1" on every bean whose id matches, not just the first, then redraws
			// once.
			if (beanid != null) {
				for (int i = 0; i < bean.size(); i++) {
					if (beanid.equals(bean.get(i).id)) {
						bean.get(i).isRead = 1 + "";
					}
				}
				notifyDataSetChanged();
			}
		}
	};

	/**
	 * 根据传过来的position刷新选择状态
	 */
	private CheckMsgItemListener checkmsgItemlistener = new CheckMsgItemListener() {

		@Override
		public void checkItem(boolean isChecked, int position) {
			// An out-of-range position changes no bean, but the redraw and title update below
			// still run.
			if (position >= 0 && position < bean.size()) {
				MsgList_ItemBean mbean = bean.get(position);
				mbean.ischoice = isChecked;
				bean.set(position, mbean);
			}
			MessageItemAdapter.this.notifyDataSetChanged();
			// The title's right text is "删除" while at least one bean is checked, and "返回"
			// otherwise.
			if (MessageItemAdapter.this.isHasCheckedItem()) {
				// 标题栏右侧显示删除
				((TitleActivity) mContext).setTitle_rightText("删除");
			} else {
				// 标题栏右侧显示返回
				((TitleActivity) mContext).setTitle_rightText("返回");
			}
		}
	};

	/**
	 * 点击item的时候刷新界面
	 */
	private CloseOtherSlidingMenu closeothermenulistener = new CloseOtherSlidingMenu() {

		@Override
		public void closeOtherSlidingMenu(int position) {
			// Redrawing rebinds every row, so the previously half-shown row loses isShowHalf and
			// only this position gets it.
			showHarfMenuItemPosition = position;// position--代表需要显示突出部分的position
			MessageItemAdapter.this.notifyDataSetChanged();
		}
	};

}
