/*
 * Backs a grid of ExplorationAppsBean entries, each drawn by a TabMsgGridItemView that is reused
 * through a tag-held ViewHolder. The constructor builds a fixed entry for a bundled asset page.
 * addBeans replaces the contents with the caller's list plus that entry at the end, while addBean
 * replaces them with the one entry it is given. changeItemProgress updates progress on matching
 * ctype 1 entries, and both the add and progress calls end in notifyDataSetChanged to redraw the
 * grid.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.view.TabMsgGridItemView;

import java.util.ArrayList;

public class TabMsgGridViewAdapter extends BaseAdapter {
    private ArrayList<ExplorationAppsBean> bean = new ArrayList<ExplorationAppsBean>();
    private Context mContext;
    private ExplorationAppsBean tabMsgSoundBean;
    private ExplorationAppsBean tabReactNativeBean;
    private final boolean isDebug = true;

    public TabMsgGridViewAdapter(Context context) {
        mContext = context;
        {
            // The bundled-page entry's fields are set once here; addBeans appends this same object
            // after the caller's entries each time it loads a list.
            tabMsgSoundBean = new ExplorationAppsBean();
            tabMsgSoundBean.name = "司信Plugin测试";
            tabMsgSoundBean.url = "file:///android_asset/jssdk/demo/index.html";
            tabMsgSoundBean.isRead = "1";
            tabMsgSoundBean.id = 101;
            tabMsgSoundBean.type = 10;
            tabMsgSoundBean.logo = "tab_msg_superviseYard_icon.png";
        }
        tabReactNativeBean = new ExplorationAppsBean();
        tabReactNativeBean.name = "ReactNative";
        tabReactNativeBean.url = "";
        tabReactNativeBean.isRead = "1";
        tabReactNativeBean.type = 2;


    }

    public void addBean(ExplorationAppsBean tabbean) {
        // Clearing first means the list afterwards holds at most the one given bean; a null
        // argument still empties the list but skips the redraw.
        bean.clear();
        if (tabbean != null) {
            boolean contains = false;
            for (int i = 0; i < bean.size(); i++) {
                if (bean.get(i).id == tabbean.id) {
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

    public void addBeans(ArrayList<ExplorationAppsBean> tabbeans) {
        bean.clear();
        // addAll copies references, so the url rewrite in the loop below changes the same objects
        // the grid now holds.
        bean.addAll(tabbeans);

        bean.add(tabMsgSoundBean);

        for (ExplorationAppsBean app : tabbeans) {
            // ctype 1 or 2 entries get a url built from appUUID, e.g. appUUID "abc" gives
            // "abc/index.html". The appended asset entry is not in tabbeans, so it keeps its own
            // url.
            if (app.ctype == 1 || app.ctype == 2) {
                app.url = app.appUUID + "/index.html";
            }

        }
        // notifyDataSetChanged so the grid redraws its cells from the new list.
        notifyDataSetChanged();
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

        // The position doubles as the id, so ids move when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new item view is made only when the grid offers none to recycle; the holder is stored
        // as the view's tag and read back on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            holder.tabMsgGridItemView = new TabMsgGridItemView(mContext);
            holder.tabMsgGridItemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExplorationAppsBean tabbean = bean.get(position);
        holder.tabMsgGridItemView.setData(tabbean);
        return holder.tabMsgGridItemView;
    }

    private class ViewHolder {
        TabMsgGridItemView tabMsgGridItemView;
    }

    public void changeItemProgress(int progress, String htmlFile) {
        // Only ctype 1 entries are checked, matched by htmlFile; the htmlFile argument must not be
        // null.
        for (int i = 0; i < bean.size(); i++) {
            if (bean.get(i).ctype != 1) continue;
            if (htmlFile.equals(bean.get(i).htmlFile)) {
                bean.get(i).progress = progress;
            }
        }
        notifyDataSetChanged();
    }

}
