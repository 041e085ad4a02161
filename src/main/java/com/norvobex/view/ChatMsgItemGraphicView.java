/*
 * Renders a graphic message holding one to five article entries, and opens an entry's page in
 * CordovaWebViewActivity when it is tapped. setData first runs initentGraphic, which looks up the
 * child views and hides both containers and all four rows. initentData then shows the single card
 * for one entry, or the big first entry plus one row per further entry for two to five.
 * setListener runs last and attaches click handlers according to the visibility just set. Each
 * handler passes its GraphicBean to doTurnDetailActivity, and images load through Picasso.
 */
package com.norvobex.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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

public class ChatMsgItemGraphicView extends ChatMsgItemBaseView {
    private static final String TAG = "ChatMsgItemGraphicView";
   
    /**
     * layout_one holds the single-entry card; layout_more holds the big first entry and rows
     * layout_new1 to layout_new4, which show graphics entries 1 to 4.
     */
    private RelativeLayout layout_one,layout_more,layout_new1,layout_new2,layout_new3,layout_new4;
    private TextView tv_title_one,tv_date_one,tv_txt_one;
    private ImageView iv_pic_one;
    private TextView tv_checkall_one;
    private ImageView iv_picbig,iv_pic_new1,iv_pic_new2,iv_pic_new3,iv_pic_new4;
    private TextView tv_datetext_more,tv_txtpicbig,tv_txt_new1,tv_txt_new2,tv_txt_new3,tv_txt_new4;
    public TextView tv_sendtime;
    public ChatMsgEntity mCurrentBean = null;

	/**
	 * Kept from the constructor and used as the Picasso context.
	 */
	private Context context;

    public ChatMsgItemGraphicView(Context context) {
        super(context);
        this.context = context;
        addView(View.inflate(getContext(), R.layout.chatting_item_graphic, null));
    }
    public ChatMsgItemGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addView(View.inflate(getContext(), R.layout.chatting_item_graphic, null));
    }

    @Override
    public void setData(ChatMsgEntity mbean, int position,
            boolean isShowTime,onPlayVoiceClickListener listener) {
        // The base setData is not called here; send_user_id must be non-null for the equals check
        // below.
        if (null != mbean) {
        	if(mbean.send_user_id.equals(ConsUtil.user_id)){
				mbean.isComMeg = true;
			}else{
				mbean.isComMeg = false;
			}
        	mCurrentBean = mbean;
        	// Order matters: initentGraphic resets every layout to GONE, initentData turns on the
        	// ones the entry count needs, and setListener reads those visibilities. Calling
        	// setListener earlier would attach no handlers.
        	initentGraphic();
        	initentData(mbean);
        	setListener();
        	if(isShowTime){//显示时间
				tv_sendtime.setText(DateUtil.getTimeStr( mbean.msg_send_longdate+""));
				tv_sendtime.setVisibility(View.VISIBLE);
			}else{
				tv_sendtime.setVisibility(View.GONE);
			}	
        }
    }
	/**
	 * With a count of 0 or above 5 both containers stay GONE, so no handler is attached.
	 */
	private void setListener() {
		if(layout_one.getVisibility()==View.VISIBLE){
			iv_pic_one.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Handlers read mCurrentBean when clicked, not when attached, so they use the
					// bean from the latest setData.
					doTurnDetailActivity(mCurrentBean.graphics.get(0));
				}
			});
			tv_checkall_one.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doTurnDetailActivity(mCurrentBean.graphics.get(0));
				}
			});
		}else if(layout_more.getVisibility()==View.VISIBLE){
			iv_picbig.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doTurnDetailActivity(mCurrentBean.graphics.get(0));
				}
			});
			// Row N is visible only when graphics has more than N entries, so its get(N) is in
			// range for the bean it was bound with. For example, three entries show rows 1 and 2,
			// tied to indexes 1 and 2.
			if(layout_new1.getVisibility()==View.VISIBLE){
				layout_new1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						doTurnDetailActivity(mCurrentBean.graphics.get(1));
					}
				});
			}
			if(layout_new2.getVisibility()==View.VISIBLE){
				layout_new2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						doTurnDetailActivity(mCurrentBean.graphics.get(2));
					}
				});
			}
			if(layout_new3.getVisibility()==View.VISIBLE){
				layout_new3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						doTurnDetailActivity(mCurrentBean.graphics.get(3));
					}
				});
			}
			if(layout_new4.getVisibility()==View.VISIBLE){
				layout_new4.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						doTurnDetailActivity(mCurrentBean.graphics.get(4));
					}
				});
			}
		}
		
	}
	
/**
 * Copies the entry's id, pic, mark, title and newurl into a new MsgList_ItemBean and tags it with
 * ConsUtil.gt_institution and the current user id. It then starts CordovaWebViewActivity from
 * mActivity, with the bean under "msgitembean" and "webloadurl" set to true.
 */
protected void doTurnDetailActivity(GraphicBean bean) {
	MsgList_ItemBean msgItemBean = new MsgList_ItemBean();
		
			msgItemBean.id = bean.id;
			msgItemBean.imgUrl=bean.pic;
			msgItemBean.synopsis=bean.mark;
			msgItemBean.title=bean.title;
			Map<String, String> map = new HashMap<String, String>();
			map.put("insid", bean.id);
			msgItemBean.url=bean.newurl;
			// Log.e throws on a null message, so the url is logged through String.valueOf.
			Log.e(TAG, String.valueOf(msgItemBean.url));
			msgItemBean.msg_type=ConsUtil.gt_institution;
			msgItemBean.userId=ConsUtil.user_id;
			Intent intent = new Intent(mActivity, CordovaWebViewActivity.class);
			intent.putExtra("msgitembean", msgItemBean);
			intent.putExtra("webloadurl", true);
			mActivity.startActivity(intent);
		}
    
	private void initentData(ChatMsgEntity chat) {
		if(chat.graphics!=null){
			// The entry count picks the layout: 1 uses layout_one, and 2 to 5 use layout_more with
			// entry 0 in the big image and count minus one rows. For example, 4 entries show rows
			// 1 to 3 and keep row 4 GONE. Any other count reaches default and changes nothing.
			switch (chat.graphics.size()) {
			case 1:
				// 1张图片
				layout_more.setVisibility(View.GONE);
				layout_one.setVisibility(View.VISIBLE);
				intentLoadOneBig(chat.graphics.get(0));
				break;
				
			case 2:
				// 2张图片
				layout_one.setVisibility(View.GONE);
				layout_more.setVisibility(View.VISIBLE);
				layout_new1.setVisibility(View.VISIBLE);
				layout_new2.setVisibility(View.GONE);
				layout_new3.setVisibility(View.GONE);
				layout_new4.setVisibility(View.GONE);
				iv_picbig.setVisibility(View.VISIBLE);
				tv_txtpicbig.setVisibility(View.VISIBLE);
				
				intentLoadBig(chat.graphics.get(0));
				intentLoadNew1(chat.graphics.get(1));
				
				break;
			case 3:
				// 3张图片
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
				// 4张图片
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
				// 5张图片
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
			default:
				break;
			}
		}
	}
	
	/**
	 * Fills the single-entry card with the title, the send date formatted by
	 * SiXinApplication.sdf_ynmydr, and the image.
	 */
	private void intentLoadOneBig(GraphicBean gbig) {
		if(SiXinLog.debug){
			SiXinLog.SystemOut("OneBigPicURL==============="+gbig.pic);
		}
		tv_title_one.setText(gbig.title);
		
		tv_date_one.setText(SiXinApplication.sdf_ynmydr.format(new Date(mCurrentBean.msg_send_longdate)));
		
		// An empty pic is passed as null because Picasso rejects an empty path string but accepts
		// null and shows the placeholder instead.
		Picasso.with(context)
		.load("".equals(gbig.pic) ? null : gbig.pic)
		.into(iv_pic_one);
		
		// This second request targets the same ImageView. Picasso cancels an earlier request into
		// a view when a new one is made, so this one, with its banner placeholder and error image,
		// is the one that takes effect.
		Picasso.with(context).
		load("".equals(gbig.pic) ? null : gbig.pic).
		placeholder(R.drawable.bg_banner_positon).
		error(R.drawable.bg_banner_positon).
		into(iv_pic_one);
		
		
		
	}

	/**
	 * Fills the big first entry of the multi-entry card, using the same date format and banner
	 * placeholder as the single card.
	 */
	private void intentLoadBig(GraphicBean gbig) {
		tv_txtpicbig.setText(gbig.title);
		tv_datetext_more.setText(SiXinApplication.sdf_ynmydr.format(new Date(mCurrentBean.msg_send_longdate)));
		Picasso.with(context)
		.load("".equals(gbig.pic) ? null : gbig.pic)
		.placeholder(R.drawable.bg_banner_positon)
		.error(R.drawable.bg_banner_positon)
		.into(iv_picbig);
		if(SiXinLog.debug){
			SiXinLog.SystemOut("LoadBigPicURL==============="+gbig.pic);
		}
	}
	/**
	 * Rows 1 to 4 each show one entry's title and image, with headerimage as placeholder and error
	 * image; their logs print only when SiXinLog.debug is true.
	 */
	private void intentLoadNew1(GraphicBean gbig) {
		tv_txt_new1.setText(gbig.title);
		Picasso.with(context)
		.load("".equals(gbig.pic) ? null : gbig.pic)
		.placeholder(R.drawable.headerimage)
		.error(R.drawable.headerimage)
		.into(iv_pic_new1);
		if(SiXinLog.debug){
			SiXinLog.SystemOut("LoadNew1==============="+gbig.pic);
		}
		
	}
	private void intentLoadNew2(GraphicBean gbig) {
		tv_txt_new2.setText(gbig.title);
		Picasso.with(context)
		.load("".equals(gbig.pic) ? null : gbig.pic)
		.placeholder(R.drawable.headerimage)
		.error(R.drawable.headerimage)
		.into(iv_pic_new2);
		if(SiXinLog.debug){
			SiXinLog.SystemOut("LoadNew2==============="+gbig.pic);
		}
	}
	private void intentLoadNew3(GraphicBean gbig) {
		tv_txt_new3.setText(gbig.title);
		Picasso.with(context)
		.load("".equals(gbig.pic) ? null : gbig.pic)
		.placeholder(R.drawable.headerimage)
		.error(R.drawable.headerimage)
		.into(iv_pic_new3);
		if(SiXinLog.debug){
			SiXinLog.SystemOut("LoadNew3==============="+gbig.pic);
		}
	}
	private void intentLoadNew4(GraphicBean gbig) {
		tv_txt_new4.setText(gbig.title);
		Picasso.with(context)
		.load("".equals(gbig.pic) ? null : gbig.pic)
		.placeholder(R.drawable.headerimage)
		.error(R.drawable.headerimage)
		.into(iv_pic_new4);
		if(SiXinLog.debug){
			SiXinLog.SystemOut("LoadNew4==============="+gbig.pic);
		}
	}
	
	/**
	 * Views are looked up again on every bind. layout_one, layout_more and each row are hidden
	 * here so that a layout shown for an earlier entry count does not stay visible when setData
	 * runs again.
	 */
	private void initentGraphic() {
		
		tv_sendtime = (TextView)findViewById(R.id.tv_sendtime);
		layout_one = (RelativeLayout) findViewById(R.id.layout_one);
		layout_one.setVisibility(View.GONE);
		tv_title_one = (TextView) findViewById(R.id.tv_pictitletext_one);
		tv_date_one = (TextView) findViewById(R.id.tv_datetext_one);

		iv_pic_one = (ImageView)findViewById(R.id.iv_pic_one);
		tv_txt_one = (TextView)findViewById(R.id.tv_pictext_one);
		tv_checkall_one = (TextView)findViewById(R.id.tv_checkall_one);
		
		layout_more = (RelativeLayout)findViewById(R.id.layout_more);
		layout_more.setVisibility(View.GONE);
		tv_datetext_more = (TextView)findViewById(R.id.tv_datetext_more);
		iv_picbig = (ImageView)findViewById(R.id.iv_pic1);
		tv_txtpicbig = (TextView)findViewById(R.id.tv_pictext);
		
		layout_new1 = (RelativeLayout)findViewById(R.id.layout_new1);
		tv_txt_new1 = (TextView)findViewById(R.id.tv_newtext1);
		iv_pic_new1 = (ImageView)findViewById(R.id.iv_newpic1);
		layout_new1.setVisibility(View.GONE);
		layout_new2 = (RelativeLayout)findViewById(R.id.layout_new2);
		tv_txt_new2 = (TextView)findViewById(R.id.tv_newtext2);
		iv_pic_new2 = (ImageView)findViewById(R.id.iv_newpic2);
		layout_new2.setVisibility(View.GONE);
		layout_new3 = (RelativeLayout)findViewById(R.id.layout_new3);
		tv_txt_new3= (TextView)findViewById(R.id.tv_newtext3);
		iv_pic_new3 = (ImageView)findViewById(R.id.iv_newpic3);
		layout_new3.setVisibility(View.GONE);
		layout_new4 = (RelativeLayout)findViewById(R.id.layout_new4);
		tv_txt_new4 = (TextView)findViewById(R.id.tv_newtext4);
		iv_pic_new4 = (ImageView)findViewById(R.id.iv_newpic4);
		layout_new4.setVisibility(View.GONE);
		
	}
	

}
