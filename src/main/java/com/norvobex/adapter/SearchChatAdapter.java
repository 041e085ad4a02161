/*
 * Shows chat search results, with one ChatMsgEntity per row holding the sender's avatar, the
 * sender's name, the formatted send time and the message text. setDataBeans swaps in the caller's
 * list directly and redraws. Rows reuse recycled views through a tagged ViewHolder.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.utile.DateUtil;
import com.norvobex.view.ImageNineBoxView;

import java.util.ArrayList;

public class SearchChatAdapter extends BaseAdapter{ 
	private Context mContext;
	/**
	 * Starts as an empty list. It can become null through setDataBeans(null), which getCount
	 * handles as zero rows.
	 */
	private ArrayList<ChatMsgEntity> beans = new ArrayList<ChatMsgEntity>();
	
	public SearchChatAdapter(Context mContext)
	{
		this.mContext = mContext;
	} 
	public void setDataBeans(ArrayList<ChatMsgEntity> chatlist)
	{
		// The caller's list is assigned, not copied, so later changes the caller makes to it
		// appear on the next redraw.
		beans = chatlist;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {  
		return beans == null ? 0 : beans.size();
	}
	
	@Override
	public ChatMsgEntity getItem(int position) {  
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
    		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_search,null);
    		holder = new ViewHolder();
    		holder.iv_head = (ImageNineBoxView) convertView.findViewById(R.id.item_iv_userhead); 
    		holder.tv_username =  (TextView) convertView.findViewById(R.id.item_tv_username); 
    		holder.tv_date =  (TextView) convertView.findViewById(R.id.item_tv_date); 
    		holder.tv_chat =  (TextView) convertView.findViewById(R.id.item_tv_chatcontent); 
    		convertView.setTag(holder); } 
    	else {holder =(ViewHolder) convertView.getTag(); } 
		
		ChatMsgEntity chat = beans.get(position);
		// The avatar URL is used unless it is null, empty or the literal "null"; a count of 1 is
		// passed to the nine-box view in both cases.
		if(chat.send_user_image!=null &&chat.send_user_image.length()>0 && !chat.send_user_image.equals("null"))
			holder.iv_head.setImageUrl(chat.send_user_image, 1);
		else
			holder.iv_head.setDefaultImage(1);
		// The long timestamp is turned into a String by concatenating it with "" so it can be
		// passed to DateUtil.getTimeStr.
		String dateStr = DateUtil.getTimeStr(chat.msg_send_longdate + "");
		holder.tv_date.setText(dateStr);
		holder.tv_username.setText(chat.send_user_name);
		holder.tv_chat.setText(chat.text);
		return convertView;
	}
	
	private class ViewHolder
	{
		public ImageNineBoxView  iv_head;
		public TextView tv_username ;
		public TextView tv_chat ;
		public TextView tv_date ; 
	}
}
