/*
 * A message list row that inflates its layout as its only child, shows one message bean and turns
 * touches into callbacks. setData binds the bean, position and selection mode, and the touch
 * handlers read them, so it must run before the row is touched. A tap opens the detail screen only
 * outside selection mode. A checkbox tap records the choice in the bean and reports it to the
 * check listener. A long press, wired only when the constructor flag is true, asks for
 * confirmation and then reports the position to the delete listener.
 */
package com.norvobex.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.activity.CordovaMessageActivity;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.interfaces.CheckMsgItemListener;
import com.norvobex.interfaces.CloseOtherSlidingMenu;
import com.norvobex.interfaces.DeletMsgItemListener;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.interfaces.OnRefushAdapterListener;
import com.norvobex.utile.ConsUtil;
import com.squareup.picasso.Picasso;

public class MessageListItemView extends LinearLayout{

	/**
	 * Kept as an Activity, not a plain Context, because doTurnOtherActivity calls
	 * startActivityForResult, so the result returns to this activity.
	 */
	private Activity context;
	
	public CheckBox checkbox_choice;
	public ImageView iv_readpoint;
	public ImageView iv_msgpic;
	public TextView tv_msgtitle;
	public MyHarfLineTextView tv_msgcontent;
	public TextView tv_msgdate;
	
	
	private MsgList_ItemBean msgItemBean;
	private int current_checktype = 8;
	/**
	 * Fixed at construction: init reads it once to decide whether to attach the long-press
	 * handler, so later changes have no effect.
	 */
	private boolean ifcanshowdelbtn = false;
	/**
	 * Refreshed on every setData; while true, row taps are ignored and only the checkbox reacts.
	 */
	private boolean ifcanshowchoice = false;
	/**
	 * Position from the last setData; the check and delete callbacks report it, so it always names
	 * the item currently bound to this reused row.
	 */
	private int positionc ;
	public static  final int requestCode_msgdetail = 1;
	
	private CheckMsgItemListener checkmsgItemlistener = null;
	private DeletMsgItemListener delmsgItemlistener = null;
	private OnRefushAdapterListener onRefListener = null;
	private View view;
	
	public MessageListItemView(Activity context,boolean ifcanshowdelbtn) {
		super(context);	
		this.context = context;
		this.ifcanshowdelbtn = ifcanshowdelbtn;
		init();
	}

	private void init() {
		// Inflated with a null parent, so the XML root's layout params are ignored and addView
		// below gives it default LinearLayout params.
		view = LayoutInflater.from(context).inflate(R.layout.msg_above_item, null);
		
		checkbox_choice = (CheckBox) view.findViewById(R.id.checkbox_msgitem);
		
		iv_readpoint = (ImageView) view.findViewById(R.id.iv_isread_point);
		iv_msgpic = (ImageView) view.findViewById(R.id.iv_msgpic);
		tv_msgtitle = (TextView) view.findViewById(R.id.tv_msgtitle);
		tv_msgcontent = (MyHarfLineTextView) view.findViewById(R.id.tv_msgcontent);
		tv_msgdate = (TextView) view.findViewById(R.id.tv_msgdate);
		/**
		 * 判别是否需要设置长按删除监听
		 */
		if(ifcanshowdelbtn){
			setSlidingMenuListener();
		}
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In selection mode a tap on the row does nothing, so the list can't open a
				// message while items are being picked.
				if(!ifcanshowchoice){
					//转向详情页面
					doTurnOtherActivity();
				}
			}
		});
	
		/**
		 * checkbox监听
		 */
		checkbox_choice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkmsgItemlistener != null){
					// The checkbox has already toggled itself when onClick runs, so isChecked is
					// the new state; copying it into the bean lets setData restore it after the
					// row is reused.
					if(!checkbox_choice.isChecked()){
						msgItemBean.ischoice = false;
						checkbox_choice.setChecked(false);
						checkmsgItemlistener.checkItem(false,positionc);
					}else{
						msgItemBean.ischoice = true;
						checkbox_choice.setChecked(true);
						checkmsgItemlistener.checkItem(true,positionc);
					}
				}
			}
		});
		
		addView(view);
	}

	
	/**
	 * 消息提醒里item长按要删除信息
	 */
	private void setSlidingMenuListener() {
		
		
		view.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// A null msg_type does not block deletion; only the exact string "5" does.
				if(msgItemBean.msg_type != null && msgItemBean.msg_type.equals("5")){
					//类型为"5"的消息不可删除
				}else{
					if(delmsgItemlistener != null){
						DialogDoubleAsk askdialog = new DialogDoubleAsk(context, new OnDialogDoubleClickListener() {
							
							@Override
							public void onClickOk() {
								// Checked again at OK time because setItemListener may have
								// replaced the listener while the dialog was open.
								if(delmsgItemlistener != null){
									// positionc is read when OK is pressed, so if the row was
									// rebound meanwhile the new position is reported.
									delmsgItemlistener.deletTheMsgItem(positionc);
								}
							}
							
							@Override
							public void onClickCancel() {
								
							}
						});
						askdialog.setOKText("确定");
						askdialog.setCancelText("取消");
						askdialog.setTitleText("确定要删除此消息吗?");
						askdialog.show();
						// Consuming the long press keeps the regular click from firing after the
						// dialog opens.
						return true;
					}
				}
				// Without a delete prompt the long press is left unconsumed, so the regular click
				// may still fire after it.
				return false;
			}
		});
	}

	public int getCurrent_checktype() {
		return current_checktype;
	}

	public void setCurrent_checktype(int current_checktype) {
		this.current_checktype = current_checktype;
	}
	
	/**
	 * The CloseOtherSlidingMenu argument is accepted but not stored.
	 */
	public void setItemListener(CheckMsgItemListener checkmsgItemlistener,DeletMsgItemListener delmsglistener,
				CloseOtherSlidingMenu closeothersmenu,OnRefushAdapterListener onRefushListener){
		this.checkmsgItemlistener = checkmsgItemlistener;
		this.delmsgItemlistener = delmsglistener;
		this.onRefListener = onRefushListener;
		
	}
	
	public void setData(MsgList_ItemBean mbean,int position,int count,boolean ifcanshowchoice){
		
		// A null bean is ignored: the row keeps its previous content, position and flags.
		if(mbean != null){
			positionc = position;
			this.ifcanshowchoice = ifcanshowchoice;
			if(ifcanshowchoice){
				checkbox_choice.setVisibility(View.VISIBLE);
			}else{
				checkbox_choice.setVisibility(View.GONE);
				if(ifcanshowdelbtn){
				}
			}
			// Set on every bind because rows are reused and may still show the previous item's
			// check state.
			checkbox_choice.setChecked(mbean.ischoice);
			//是否未读
			if(mbean.isRead != null && mbean.isRead.equals("0")){
				iv_readpoint.setVisibility(View.VISIBLE);
			}else{
				iv_readpoint.setVisibility(View.INVISIBLE);
			}
			
			// The literal text "null" is treated as no image, like null or an empty string.
			if(mbean.imgUrl != null && mbean.imgUrl.length() > 0
					&& !mbean.imgUrl.equals("null")){
				iv_msgpic.setVisibility(View.VISIBLE);
				Picasso.with(context).load(mbean.imgUrl).into(iv_msgpic);
			}else{
				iv_msgpic.setVisibility(View.VISIBLE);
				// Cancels any load still pending for this reused view so it can't replace the
				// placeholder later.
				Picasso.with(context).cancelRequest(iv_msgpic);
				iv_msgpic.setImageResource(R.drawable.imageposition);
			}
			
			tv_msgcontent.setText(mbean.synopsis);
			String time = mbean.createdate;
			// Keeps only the text before the first space; a value like "<day> <time>" shows just
			// "<day>", and a value with no space is shown unchanged.
			if(time != null && time.contains(" ")){
				time = time.substring(0,time.indexOf(" "));
			}
			tv_msgdate.setText(time);
			tv_msgtitle.setText(mbean.title);
			// Stored last; the click, checkbox and long-press handlers all read this bean.
			msgItemBean = mbean;
			
		}
		
	}
	
	
	
	/**
	 * 前往详情页面
	 */
	private void doTurnOtherActivity() {
		Intent intent = new Intent(context,CordovaMessageActivity.class);
		// Overwrites the bean's type in place before sending it, so the long-press check later
		// sees this value for this row.
		msgItemBean.msg_type = ConsUtil.gt_msg;
		intent.putExtra("msgitembean", msgItemBean);
		intent.putExtra("webloadurl", false);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivityForResult(intent,requestCode_msgdetail);
		// Marked read only locally after launch; the unread dot changes when the adapter rebinds,
		// which onRefushAdapter is given the id to trigger.
		msgItemBean.isRead  = "1";				//该消息已读了
		if(onRefListener != null){
			onRefListener.onRefushAdapter(msgItemBean.id);
		}	
	}
}
