/*
 * Supplies rows for a share popup, where each SharePopwindowBean gives an image resource through
 * url and a title code from 1 to 4 that selects a fixed label. setData only stores the list and
 * does not redraw. The list must be set before the adapter is queried, because getCount reads
 * list.size() directly.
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
import com.norvobex.bean.SharePopwindowBean;

import java.util.List;

public class SharePopwindowAdapter extends BaseAdapter {
	private Context mContext;
	private List<SharePopwindowBean> list;
	private LayoutInflater mInflater;
	private String[] mTitles;

	public SharePopwindowAdapter(Context context) {
		mContext = context;
		// The inflater is fetched once from the system service and reused for every row.
		mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setData(List<SharePopwindowBean> list){
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Callers get back the boxed position, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_sharepopwindow, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.item_iv_image);
            holder.mTitle = (TextView) convertView.findViewById(R.id.item_tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		// A title value other than 1 to 4 sets no text on the row.
		int tit = list.get(position).title;
		if (tit == 1) {
			holder.mTitle.setText("分享");
		} else if (tit == 2) {
			holder.mTitle.setText("收藏");
		} else if (tit == 3) {
			holder.mTitle.setText("邮件");
		} else if (tit == 4) {
			holder.mTitle.setText("在浏览器打开");
		}
		// url holds a drawable resource id, not an address.
		holder.mImage.setImageResource(list.get(position).url);
		return convertView;
	}

	private static class ViewHolder {
        private ImageView mImage;
        private TextView mTitle;
    }
}
