/*
 * ListView adapter over an in-memory list of FamilyBean entries, drawn with the item_family
 * layout: a Picasso-loaded relationship image, the relationship name and the full name. Entries
 * arrive through addBean or addBeans and leave through delItem or clearDataBeans. Only
 * clearDataBeans skips notifyDataSetChanged. Each inflated row stores its ViewHolder as the view
 * tag, so recycled rows skip the findViewById lookups.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.FamilyBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FamilyitemAdapter extends BaseAdapter {
	private static final String TAG = "SiXinListAdapter";
	private Context mContext;
	private ArrayList<FamilyBean> bean = new ArrayList<FamilyBean>();
	LayoutInflater mInflater;
	
	public FamilyitemAdapter(Context mContext) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(this.mContext);
	}
	public void addBean(FamilyBean mbean){
		if(mbean != null){
			bean.add(mbean);
			notifyDataSetChanged();
		}
	}
	// 添加家人列表，添加后清空传入的列表
	public int addBeans(List<FamilyBean> mbeans){ 
		// Nulls in the input are dropped and the input list is cleared after copying. The return
		// value stays 0 because nothing changes it.
		int corner_mark_count=0;
		if(mbeans != null){
				for(int i=0;i<mbeans.size();i++){
					FamilyBean mbean=mbeans.get(i);
					if(mbean != null){
						bean.add(mbean);
					}
				}	
			notifyDataSetChanged();
			mbeans.clear();
		}
		return corner_mark_count;
	}
	
	@Override
	public int getCount() {
		return bean==null?0:bean.size();
	}

	@Override
	public FamilyBean getItem(int position) {
		FamilyBean bean=null;
		// Out-of-range positions log an error and return null rather than throwing.
		if(this.bean.size()>position){
		    bean = this.bean.get(position);
		}else{
			Log.e(TAG,
					"getItem is IndexOutOfBoundsException size is:"+this.bean.size()+",position:"+position);
		}
		return bean;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		FamilyBean bean = getItem(position);
		// Returns 1 only for a null item, meaning a position beyond the list; the other 0 or 1
		// match the view type count of 2.
		return bean == null ? 1 : 0;
	}

	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {   
		final ViewHolder viewHolder;
		
		if (convertView == null) {    
			convertView = mInflater.inflate(R.layout.item_family, null);    
			viewHolder = new ViewHolder();    
			viewHolder.family_name = (TextView) convertView.findViewById(R.id.family_name);   //关系名称
			viewHolder.family_back=(ImageView)convertView.findViewById(R.id.item_back);//关系头像
			viewHolder.getFamily_fullname=(TextView)convertView.findViewById(R.id.family_fullname);
			convertView.setTag(viewHolder);    
			
			
			} else {    
				viewHolder = (ViewHolder) convertView.getTag();   
				}    
				// Uses the list directly, not getItem, so an out-of-range position is not guarded
				// here.
				FamilyBean mbean=bean.get(position);
				Picasso.with(mContext).load(mbean.relationshipImg).into(viewHolder.family_back);
				viewHolder.family_name.setText(mbean.urelationshipName);
				viewHolder.getFamily_fullname.setText(mbean.fullname);
				
		return convertView; 
	}

	public final class ViewHolder {    
		public ImageView family_back;//人物头像
		public TextView family_name;//关系   
		public TextView getFamily_fullname;
	}
	
	public void clearDataBeans() {
		// Does not notify the list view; the caller should call notifyDataSetChanged afterwards.
		bean.clear();
	}
	
	//动态删除一条数据
	public void delItem(String id){
		if(id != null && id.length() > 0){
			// Stops at the first entry whose id matches, and refreshes the list whether or not an
			// entry was removed.
			for(int i=0;i<bean.size();i++){
				FamilyBean mbean = bean.get(i);
				if(mbean.id != null && mbean.id.equals(id)){
					bean.remove(i);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/** 列表中存在指定ID的数据时刷新列表 */
	public void updateMsg(String msg_id,int defaultSendmsgFail) {
		// The list is refreshed only if an entry carries this id. Null ids are passed over, and
		// the second parameter is not used.
		if(msg_id != null){
			boolean isContants = false;
			for (int i = 0; i < bean.size(); i++) {
				if(bean.get(i).id != null){
					if (bean.get(i).id.equals(msg_id)) {
					    isContants = true;
						break;
					}
				}
			}
			if(isContants){
				notifyDataSetChanged();
			}
		}
	}
}
