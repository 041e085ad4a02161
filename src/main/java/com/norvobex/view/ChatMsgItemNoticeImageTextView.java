/*
 * Renders a notice message holding one to five picture-and-title items. setData flags the message
 * as own when its sender id equals ConsUtil.user_id. initentGraphic then looks up the views and
 * hides every panel, and initentData picks a layout from graphics.size(). After that, setListener
 * attaches tap handlers only to the panels left visible, and the send time and the origin label
 * are filled. Size 1 uses the single-item panel; sizes 2 to 5 use the multi-item panel, with item
 * 0 as the large picture and rows one to four for items 1 to 4. A null list or any other size
 * leaves both panels hidden. Tapping an item opens CordovaWebViewActivity with a MsgList_ItemBean
 * built from that item.
 */
package com.norvobex.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.activity.CordovaWebViewActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.GraphicBean;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.SiXinLog;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 单、多图文混合消息
 */
public class ChatMsgItemNoticeImageTextView extends ChatMsgItemBaseView{
	
	/**
	 * Tag for the Log.e call in doTurnDetailActivity.
	 */
	private static final String TAG = "ChatMsgItemGraphicView";
	/**
	 * Used for Picasso loads; activity starts go through mActivity from the base view.
	 */
	private Context context;
	/**
	 * Panel for a single item: title, date, picture and a "check all" link.
	 */
	private RelativeLayout layout_one;
	private TextView tv_title_one, tv_date_one;
	private ImageView iv_pic_one;
	private TextView tv_txt_one;
	private TextView tv_checkall_one;
	/**
	 * Panel for two to five items: the large picture holds item 0 and the rows below hold items 1
	 * to 4.
	 */
	private RelativeLayout layout_more;
	private TextView tv_datetext_more;
	private ImageView iv_picbig;
	private TextView tv_txtpicbig;
	/**
	 * Row one shows graphics.get(1); rows two to four follow in order up to index 4.
	 */
	private RelativeLayout layout_new1;
	private TextView tv_txt_new1;
	private ImageView iv_pic_new1;
	private RelativeLayout layout_new2;
	private TextView tv_txt_new2;
	private ImageView iv_pic_new2;
	private RelativeLayout layout_new3;
	private TextView tv_txt_new3;
	private ImageView iv_pic_new3;
	private RelativeLayout layout_new4;
	private TextView tv_txt_new4;
	private ImageView iv_pic_new4;
	
	
	public TextView tv_sendtime;
	public ChatMsgEntity mCurrentBean = null;
	//来自于哪里
	private TextView fromWhere;
	
	/**
	 * The inflated view fills the parent's width and wraps its content height through LinearLayout
	 * parameters.
	 */
	public ChatMsgItemNoticeImageTextView(final Context context) {
		super(context);
		this.context=context;
		View view = View.inflate(context, R.layout.chatting_item_agency_graphic, null);
		addView(view);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	public ChatMsgItemNoticeImageTextView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		View view = View.inflate(context, R.layout.chatting_item_agency_graphic, null);
		addView(view);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	@Override
	public void setData(ChatMsgEntity mbean, int position, boolean isShowTime, onPlayVoiceClickListener listener) {
		// A null bean leaves the view unchanged; a null send_user_id throws NullPointerException
		// from equals.
		if(null != mbean){
			// 判断是发出的还是收到的文本
			if(mbean.send_user_id.equals(ConsUtil.user_id))
				//是自己的发出的文本
				mbean.isComMeg = true;
			else
				//如果是收到的文本
				mbean.isComMeg = false;
			
			// Must be set before initentData, because the item loaders read msg_send_longdate from
			// mCurrentBean for the date text.
			mCurrentBean = mbean;
			// Hides both panels and all rows first, so a reused view does not keep panels from a
			// previous message whose item count was different.
			initentGraphic();
			initentData(mbean);
			// Runs after initentData because it attaches handlers according to which panels are
			// visible.
			setListener();
			
			if(isShowTime){
				tv_sendtime.setText(DateUtil.getTimeStr(mbean.msg_send_longdate+""));
				tv_sendtime.setVisibility(View.VISIBLE);
			}else{
				tv_sendtime.setVisibility(View.GONE);
			}
				// String concatenation shows a null fromWhere as the text "null".
				fromWhere.setText("来自于:"+mbean.fromWhere);
		}
	}
	
	
	private void setListener(){

		// On the single-item panel, both the picture and the "check all" link open item 0.
		if(layout_one.getVisibility() == View.VISIBLE){
			iv_pic_one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doTurnDetailActivity(mCurrentBean.graphics.get(0));
				}
			});

			tv_checkall_one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doTurnDetailActivity(mCurrentBean.graphics.get(0));
				}
			});
		}else if(layout_more.getVisibility() == View.VISIBLE){
			iv_picbig.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doTurnDetailActivity(mCurrentBean.graphics.get(0));
				}
			});
			
			// A row is visible only when the list is long enough, so each index is in range. For
			// example, with size 3 only rows one and two get handlers, for get(1) and get(2).
			if(layout_new1.getVisibility() == View.VISIBLE){
				layout_new1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doTurnDetailActivity(mCurrentBean.graphics.get(1));
					}
				});
			}
			if(layout_new2.getVisibility() == View.VISIBLE){
				layout_new2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doTurnDetailActivity(mCurrentBean.graphics.get(2));
					}
				});
			}
			if(layout_new3.getVisibility() == View.VISIBLE){
				layout_new3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doTurnDetailActivity(mCurrentBean.graphics.get(3));
					}
				});
			}
			if(layout_new4.getVisibility() == View.VISIBLE){
				layout_new4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doTurnDetailActivity(mCurrentBean.graphics.get(4));
					}
				});
			}
		}
	}
	
	//点击图文，跳转到详情
	protected void doTurnDetailActivity(GraphicBean bean) {
		// Copies the tapped item's id, picture, summary and title into the bean that the web
		// activity receives.
		MsgList_ItemBean msgItemBean = new MsgList_ItemBean();
		msgItemBean.id = bean.id;
		msgItemBean.imgUrl = bean.pic;
		msgItemBean.synopsis = bean.mark;
		msgItemBean.title = bean.title;
		Map<String, String> map = new HashMap<String, String>();
		map.put("insid", bean.id);
		// The item's newurl becomes the page to load; "webloadurl" true goes with it in the
		// intent.
		msgItemBean.url = bean.newurl;
		// The message argument of Log.e must not be null, so a null newurl is logged as "null".
		Log.e(TAG, String.valueOf(msgItemBean.url));
		// The type is always set to ConsUtil.gt_institution and the current user's id is attached,
		// whichever message is tapped.
		msgItemBean.msg_type = ConsUtil.gt_institution;
		msgItemBean.userId = ConsUtil.user_id;

		Intent intent = new Intent(mActivity,CordovaWebViewActivity.class);// 打开内部的浏览器					
		intent.putExtra("msgitembean", msgItemBean);
		intent.putExtra("webloadurl", true);
		mActivity.startActivity(intent);		
	}

	private void initentData(ChatMsgEntity chat){
		if(null!=chat.graphics){
			// Each case sets every panel and row explicitly; only sizes 1 to 5 are handled.
			switch(chat.graphics.size()){
			case 1:
				layout_more.setVisibility(View.GONE);
				layout_one.setVisibility(View.VISIBLE);
				intentLoadOneBig(chat.graphics.get(0));
				break;
			case 2:
				layout_one.setVisibility(View.GONE);
				layout_more.setVisibility(View.VISIBLE);
				layout_new1.setVisibility(View.VISIBLE);
				layout_new2.setVisibility(View.GONE);
				layout_new3.setVisibility(View.GONE);
				layout_new4.setVisibility(View.GONE);
				// The large picture and its caption are forced visible in every multi-item case.
				iv_picbig.setVisibility(View.VISIBLE);
				tv_txtpicbig.setVisibility(View.VISIBLE);
				intentLoadBig(chat.graphics.get(0));
				intentLoadNew1(chat.graphics.get(1));
				break;
			case 3:
				layout_one.setVisibility(View.GONE);
				layout_more.setVisibility(View.VISIBLE);
				layout_new1.setVisibility(View.VISIBLE);
				layout_new2.setVisibility(View.VISIBLE);
				layout_new3.setVisibility(View.GONE);
				layout_new4.setVisibility(View.GONE);
				iv_picbig.setVisibility(View.VISIBLE);
				tv_txtpicbig.setVisibility(View.VISIBLE);
				intentLoadBig(chat.graphics.get(0));
				intentLoadNew1(chat.graphics.get(1));
				intentLoadNew2(chat.graphics.get(2));
				break;
			case 4:
				layout_one.setVisibility(View.GONE);
				layout_more.setVisibility(View.VISIBLE);
				layout_new1.setVisibility(View.VISIBLE);
				layout_new2.setVisibility(View.VISIBLE);
				layout_new3.setVisibility(View.VISIBLE);
				layout_new4.setVisibility(View.GONE);
				iv_picbig.setVisibility(View.VISIBLE);
				tv_txtpicbig.setVisibility(View.VISIBLE);
				intentLoadBig(chat.graphics.get(0));
				intentLoadNew1(chat.graphics.get(1));
				intentLoadNew2(chat.graphics.get(2));
				intentLoadNew3(chat.graphics.get(3));
				break;
			case 5:
				layout_one.setVisibility(View.GONE);
				layout_more.setVisibility(View.VISIBLE);
				layout_new1.setVisibility(View.VISIBLE);
				layout_new2.setVisibility(View.VISIBLE);
				layout_new3.setVisibility(View.VISIBLE);
				layout_new4.setVisibility(View.VISIBLE);
				iv_picbig.setVisibility(View.VISIBLE);
				tv_txtpicbig.setVisibility(View.VISIBLE);
				intentLoadBig(chat.graphics.get(0));
				intentLoadNew1(chat.graphics.get(1));
				intentLoadNew2(chat.graphics.get(2));
				intentLoadNew3(chat.graphics.get(3));
				intentLoadNew4(chat.graphics.get(4));
				break;
			}
		}
	}
	
	/**
	 * The date shown is the message's send time, formatted with sdf_ynmydr, not a date taken from
	 * the item.
	 */
	private void intentLoadOneBig(GraphicBean gbig){
		if(SiXinLog.debug){
			SiXinLog.SystemOut("OneBigPicURL==============="+gbig.pic);
		}
		this.tv_title_one.setText(gbig.title);
		this.tv_date_one.setText(SiXinApplication.sdf_ynmydr.format(new Date(mCurrentBean.msg_send_longdate)));
		// An empty pic string is turned into null, which Picasso treats as no image and shows the
		// placeholder instead of requesting an empty path.
		Picasso.with(context).load("".equals(gbig.pic) ? null : gbig.pic).placeholder(R.drawable.bg_banner_positon).error(R.drawable.bg_banner_positon).into(this.iv_pic_one);
	}
	
	/**
	 * Item 0 in the multi-item layout uses the same banner placeholder and message date as the
	 * single-item layout.
	 */
	private void intentLoadBig(GraphicBean gbig){
		this.tv_txtpicbig.setText(gbig.title);
		this.tv_datetext_more.setText(SiXinApplication.sdf_ynmydr.format(new Date(mCurrentBean.msg_send_longdate)));
		Picasso.with(context).load("".equals(gbig.pic) ? null : gbig.pic).placeholder(R.drawable.bg_banner_positon).error(R.drawable.bg_banner_positon).into(this.iv_picbig);
		if(SiXinLog.debug){
			SiXinLog.SystemOut("LoadBigPicURL==============="+gbig.pic);
		}
	}
	
	/**
	 * The four row loaders differ only in their target views; rows use the headerimage placeholder
	 * instead of the banner one.
	 */
	private void intentLoadNew1(GraphicBean gbig){
		this.tv_txt_new1.setText(gbig.title);
		Picasso.with(context).load("".equals(gbig.pic) ? null : gbig.pic).placeholder(R.drawable.headerimage).error(R.drawable.headerimage).into(this.iv_pic_new1);
		if(SiXinLog.debug){
			SiXinLog.SystemOut("LoadNew1==============="+gbig.pic);
		}
	}
	
	private void intentLoadNew2(GraphicBean gbig){
		this.tv_txt_new2.setText(gbig.title);
		Picasso.with(context).load("".equals(gbig.pic) ? null : gbig.pic).placeholder(R.drawable.headerimage).error(R.drawable.headerimage).into(this.iv_pic_new2);
		if(SiXinLog.debug){
			SiXinLog.SystemOut("LoadNew2==============="+gbig.pic);
		}
	}
	
	private void intentLoadNew3(GraphicBean gbig){
		this.tv_txt_new3.setText(gbig.title);
		Picasso.with(context).load("".equals(gbig.pic) ? null : gbig.pic).placeholder(R.drawable.headerimage).error(R.drawable.headerimage).into(this.iv_pic_new3);
		if(SiXinLog.debug){
			SiXinLog.SystemOut("LoadNew3==============="+gbig.pic);
		}
	}
	
	private void intentLoadNew4(GraphicBean gbig){
		this.tv_txt_new4.setText(gbig.title);
		Picasso.with(context).load("".equals(gbig.pic) ? null : gbig.pic).placeholder(R.drawable.headerimage).error(R.drawable.headerimage).into(this.iv_pic_new4);
		if(SiXinLog.debug){
			SiXinLog.SystemOut("LoadNew4==============="+gbig.pic);
		}
	}
	
	/**
	 * Called on every setData, so the view lookups and the hiding of both panels and all four rows
	 * happen on each binding.
	 */
	private void initentGraphic() {
		tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
		
		layout_one = (RelativeLayout) findViewById(R.id.layout_one);
		layout_one.setVisibility(View.GONE);
		tv_title_one = (TextView) findViewById(R.id.tv_pictitletext_one);
		tv_date_one = (TextView) findViewById(R.id.tv_datetext_one);
		iv_pic_one = (ImageView) findViewById(R.id.iv_pic_one);
		tv_txt_one = (TextView) findViewById(R.id.tv_pictext_one);
		tv_checkall_one = (TextView) findViewById(R.id.tv_checkall_one);
		
		layout_more = (RelativeLayout) findViewById(R.id.layout_more);
		layout_more.setVisibility(View.GONE);
		tv_datetext_more = (TextView) findViewById(R.id.tv_datetext_more);
		iv_picbig = (ImageView) findViewById(R.id.iv_pic1);
		tv_txtpicbig = (TextView) findViewById(R.id.tv_pictext);
		
		layout_new1 = (RelativeLayout) findViewById(R.id.layout_new1);
		tv_txt_new1 = (TextView) findViewById(R.id.tv_newtext1);
		iv_pic_new1 = (ImageView) findViewById(R.id.iv_newpic1);
		layout_new1.setVisibility(View.GONE);
		
		layout_new2 = (RelativeLayout) findViewById(R.id.layout_new2);
		tv_txt_new2 = (TextView) findViewById(R.id.tv_newtext2);
		iv_pic_new2 = (ImageView) findViewById(R.id.iv_newpic2);
		layout_new2.setVisibility(View.GONE);
		
		layout_new3 = (RelativeLayout) findViewById(R.id.layout_new3);
		tv_txt_new3 = (TextView) findViewById(R.id.tv_newtext3);
		iv_pic_new3 = (ImageView) findViewById(R.id.iv_newpic3);
		layout_new3.setVisibility(View.GONE);
		
		layout_new4 = (RelativeLayout) findViewById(R.id.layout_new4);
		tv_txt_new4 = (TextView) findViewById(R.id.tv_newtext4);
		iv_pic_new4 = (ImageView) findViewById(R.id.iv_newpic4);
		layout_new4.setVisibility(View.GONE);
		
		fromWhere = (TextView)findViewById(R.id.tv_send_where);
	}
}
