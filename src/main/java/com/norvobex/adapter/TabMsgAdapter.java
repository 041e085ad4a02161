package com.norvobex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvobex.bean.TabMsgBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.view.TabMsgItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressWarnings("ALL")
public class TabMsgAdapter extends BaseAdapter {

    private ArrayList<TabMsgBean> bean = new ArrayList<TabMsgBean>();
    private Context mContext;

    public TabMsgAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list is cleared first, so the duplicate scan finds nothing and the adapter ends holding
     * only tabbean. A null tabbean empties the list without notifying.
     */
    public void addBean(TabMsgBean tabbean) {
        bean.clear();
        if (tabbean != null) {
            boolean contains = false;
            for (int i = 0; i < bean.size(); i++) {
                if (bean.get(i).id.equals(tabbean.id)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                bean.add(tabbean);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole list: sorts by randk, drops repeated ids keeping the first after sorting,
     * and recomputes ConsUtil.isRemidNews. A null or empty list clears the data without notifying.
     */
    public void addBeans(ArrayList<TabMsgBean> tabbeans) {
        bean.clear();

        if (tabbeans != null && tabbeans.size() > 0) {
            // Sorts the caller's list in place. The comparator never returns 0 and returns -1 when
            // randk does not parse, so the order is inconsistent; Collections.sort may throw
            // IllegalArgumentException on such a comparator.
            Collections.sort(tabbeans, new Comparator<TabMsgBean>() {
                @Override
                public int compare(TabMsgBean lhs, TabMsgBean rhs) {
                    int i = -1;
                    try {
                        int no1 = Integer.valueOf(lhs.randk);
                        int no2 = Integer.valueOf(rhs.randk);
                        if (no1 > no2) {
                            i = 1;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return i;
                }
            });
            ArrayList<TabMsgBean> tabbeanlist = new ArrayList<TabMsgBean>();
            ArrayList<String> ids = new ArrayList<String>();
            //每次更新时先 重置新消息
            ConsUtil.isRemidNews = false;
            // isRemidNews becomes true if any kept item has isRead "0".
            for (int i = 0; i < tabbeans.size(); i++) {
                if (!ids.contains(tabbeans.get(i).id)) {
                    ids.add(tabbeans.get(i).id);
                    //检查新消息
                    if (tabbeans.get(i).isRead != null && tabbeans.get(i).isRead.equals("0"))
                        ConsUtil.isRemidNews = true;
                    tabbeanlist.add(tabbeans.get(i));
                }
            }
            ids.clear();

            bean.addAll(tabbeanlist);
            notifyDataSetChanged();
            tabbeanlist.clear();
        }
    }

    @Override
    public int getCount() {

        return bean == null ? 0 : bean.size();
    }

    @Override
    public Object getItem(int position) {

        return bean.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are built in code as TabMsgItemView, with the holder kept in the view's tag for
        // reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            holder.mTabMsgItemView = new TabMsgItemView(mContext);
            holder.mTabMsgItemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TabMsgBean tabbean = bean.get(position);
        holder.mTabMsgItemView.setData(tabbean);
        return holder.mTabMsgItemView;
    }

    private class ViewHolder {
        TabMsgItemView mTabMsgItemView;
    }

    /**
     * Marks the first item whose id matches as read; a null id in tabbean throws.
     */
    public void setItemBeanRead(TabMsgBean tabbean) {
        if (tabbean != null) {
            for (int i = 0; i < bean.size(); i++) {
                if (tabbean.id.equals(bean.get(i).id)) {
                    bean.get(i).isRead = "1";
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * True when any item still has isRead "0", matching the rule addBeans uses for isRemidNews.
     */
    public boolean isHasRedPoint() {
        boolean b = false;
        for (int i = 0; i < bean.size(); i++) {
            TabMsgBean tabMsgBean = bean.get(i);
            if (tabMsgBean.isRead != null && tabMsgBean.isRead.equals("0")) {
                b = true;
                break;
            }
        }
        return b;
    }
}
