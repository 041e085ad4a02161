/*
 * Binds one chat message whose first graphics entry is shown as a text card: title, send date,
 * description and a detail link. setData marks whether the current user sent it, looks up the
 * child views, fills them and then wires the detail click. The lookup in initentItem must
 * therefore run before initentData and setListener, which both use the fields it sets. A tap on
 * the detail text passes the message and a value derived from the entry's newurl to
 * getAppAndCommonBean.
 */
package com.norvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.DateUtil;

import java.util.Date;

public class ChatMsgItemContentTextView extends ChatMsgItemBaseView {
	private TextView tv_title,tv_time,tv_content,tv_detial,tv_sendtime;
	private ChatMsgEntity mCurrentBean;
	

	public ChatMsgItemContentTextView(Context context) {
		super(context);
		// Both constructors inflate the same layout and add it as a child, so the later
		// findViewById lookups search that inflated tree.
		addView(View.inflate(context, R.layout.layout_agency_content, null));
	}

	public ChatMsgItemContentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(View.inflate(context, R.layout.layout_agency_content, null));
	}

	@Override
	public void setData(ChatMsgEntity mbean, int position,
			boolean isShowTime,onPlayVoiceClickListener listener) {
		super.setData(mbean, position, isShowTime,listener);
		if (null != mbean) {
			// send_user_id must be non-null here; isComMeg becomes true only when the sender
			// equals ConsUtil.user_id.
			if(mbean.send_user_id.equals(ConsUtil.user_id)){
				mbean.isComMeg = true;
			}else{
				mbean.isComMeg = false;
			}
			
			mCurrentBean = mbean;
			initentItem();
			
			initentData(mbean);
			setListener();
			if(isShowTime){//显示时间
				// The millisecond timestamp is turned into a String for DateUtil.getTimeStr; when
				// isShowTime is false the view is GONE and takes no space.
				tv_sendtime.setText(DateUtil.getTimeStr( mbean.msg_send_longdate+""));
				tv_sendtime.setVisibility(View.VISIBLE);
			}else{
				tv_sendtime.setVisibility(View.GONE);
			}
		}
	}
    
	private void setListener() {
		tv_detial.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCurrentBean!=null && mCurrentBean.graphics != null && mCurrentBean.graphics.size()>0){
					// Reads graphics.get(0) only when there is a graphics list and it is not empty.
					String url = mCurrentBean.graphics.get(0).newurl;
					// A url containing "http" is passed with a null second argument; any other
					// non-null url passes its text before the first "/".
					if(url != null && url.contains("http")){
						getAppAndCommonBean(mCurrentBean, null, "graphic");
					}else{
						if (url != null) {
							String[] strs = url.split("/");
							getAppAndCommonBean(mCurrentBean, strs[0], "graphic");
						}else{
							// A null url shows a message dialog on mActivity instead of opening
							// anything.
							CordovaUtils.ShowMessageDialog(mActivity, 1, "地址有误!");
						}
						
					}
				}
				
			}
		});
	}
	private void initentData(ChatMsgEntity mbean) {
		if(mbean!=null){
			// With a null or empty graphics list nothing is written, so the views keep what the
			// layout or an earlier bind left in them.
			if(mbean.graphics != null && (mbean.graphics.size()>0)){
				tv_title.setText(mbean.graphics.get(0).title);
				tv_time.setText(SiXinApplication.sdf_ymd.format(new Date(mbean.msg_send_longdate)));
				tv_content.setText(mbean.graphics.get(0).desc);
				// A null or empty newurl strips the drawables around the detail text.
				if(mbean.graphics.get(0).newurl == null || "".equals(mbean.graphics.get(0).newurl)){
					tv_detial.setCompoundDrawables(null, null, null, null);
				}
			}
		}
	}
	private void initentItem() {
		tv_title = (TextView)findViewById(R.id.title_textview);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.content);
		tv_detial = (TextView) findViewById(R.id.tv_detial);
		tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
	}




}
