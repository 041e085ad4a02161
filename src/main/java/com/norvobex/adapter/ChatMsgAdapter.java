/*
 * Backs a chat ListView with an in-memory list of ChatMsgEntity items and builds one row view per
 * item. The row class depends on chatmsgtype and on isComMeg, which is true when send_user_id
 * equals ConsUtil.health_chat_id. getView reuses a recycled row only when its class matches the
 * one initentHolder would build, then wires the shared listeners into it and passes it the entity.
 * Callers change the list through add, update and delete methods keyed by message id, some of
 * which also write through DBUtil. Only some of these methods notify the ListView, so callers of
 * the others must refresh it themselves.
 */
package com.norvobex.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.PreviewBigPicActivity;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.Head;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.DialogCopyDelForwarding;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.interfaces.OnClickImgTurnToBigImgsListener;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.interfaces.onReSendMessageListener;
import com.norvobex.service.PerpareDataService;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ToastCenterAlone;
import com.norvobex.view.ChatMsgItemApplyView;
import com.norvobex.view.ChatMsgItemBaseView;
import com.norvobex.view.ChatMsgItemContentTextView;
import com.norvobex.view.ChatMsgItemGraphicView;
import com.norvobex.view.ChatMsgItemInviteView;
import com.norvobex.view.ChatMsgItemLinkTextView;
import com.norvobex.view.ChatMsgItemNoticeImageTextView;
import com.norvobex.view.ChatMsgItemNoticeImageView;
import com.norvobex.view.ChatMsgItemNoticeTextView;
import com.norvobex.view.ChatMsgItemNoticeView;
import com.norvobex.view.ChatMsgItemPicLeftView;
import com.norvobex.view.ChatMsgItemPicRightView;
import com.norvobex.view.ChatMsgItemReportTextView;
import com.norvobex.view.ChatMsgItemShareAgencyRightView;
import com.norvobex.view.ChatMsgItemShareMsgLeftView;
import com.norvobex.view.ChatMsgItemShareMsgRightView;
import com.norvobex.view.ChatMsgItemTextLeftView;
import com.norvobex.view.ChatMsgItemTextRightView;
import com.norvobex.view.ChatMsgItemUsercardLeftView;
import com.norvobex.view.ChatMsgItemVoiceLeftView;
import com.norvobex.view.ChatMsgItemVoiceRightView;
import com.norvobex.view.ChatTextLinkLeftView;
import com.norvobex.view.ChatTextReportLeftView;

import java.util.ArrayList;

public class ChatMsgAdapter extends BaseAdapter {
	/**
	 * Backing list in display order, index 0 at the top; getAll returns this same instance, so
	 * changes made through it skip any notify.
	 */
	private ArrayList<ChatMsgEntity> bean = new ArrayList<ChatMsgEntity>();
	private Context mContext;
	private onPlayVoiceClickListener myplaylistener = null;
	private TitleActivity mActivity;
	private ListView listView;
	private onReSendMessageListener resendListener;
	/**
	 * Starts true in the constructor and is copied onto every row in getView, so changing it
	 * affects rows only as they are rebound.
	 */
	private boolean onLongClickable;

	/**
	 * Both the activity and a context are kept: the text row views are built with the activity,
	 * every other row view with mContext.
	 */
	public ChatMsgAdapter(TitleActivity activity, Context mContext, onPlayVoiceClickListener myplaylistener, onReSendMessageListener resendlistener, ListView listview) {
		super();
		this.mContext = mContext;
		this.mActivity = activity;
		this.myplaylistener = myplaylistener;
		this.resendListener = resendlistener;
		this.onLongClickable = true;
		this.listView = listview;
	}

	/**
	 * Removes only the first item whose meeting_id matches and notifies; mid must be non-null
	 * because equals is called on it.
	 */
	public void delBeanByMeetId(String mid){
		for(int i = 0 ; i < bean.size() ; i++){
			ChatMsgEntity chat = bean.get(i);
			if(mid.equals(chat.meeting_id)){
				bean.remove(i);
				ChatMsgAdapter.this.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * A null argument is ignored and no notify is sent for it.
	 */
	public void addBean(ChatMsgEntity mbean) {
		if (mbean != null) {
			bean.add(mbean);
			ChatMsgAdapter.this.notifyDataSetChanged();
		}
	}

	/**
	 * Unlike addBean, this does not notify, so the caller must refresh the list after prepending.
	 */
	public void addBeanTop(ChatMsgEntity mbean) {
		if (mbean != null) {
			bean.add(0, mbean);
		}
	}

	/**
	 * Copies only isVoiceStart onto the first item with the same id; the notify runs even when
	 * newBean is null or no id matches.
	 */
	public void setDataOne(ChatMsgEntity newBean) {
		if (newBean != null) {
			for (int i = 0; i < bean.size(); i++) {
				if (bean.get(i).id.equals(newBean.id)) {
					bean.get(i).isVoiceStart = newBean.isVoiceStart;
					break;
				}
			}
		}
		ChatMsgAdapter.this.notifyDataSetChanged();
	}

	/**
	 * addAll copies the element references into the backing list before the caller's list is
	 * cleared, so clearing does not empty the adapter.
	 */
	public void addBeans(ArrayList<ChatMsgEntity> mbeans) {
		if (mbeans != null && mbeans.size() > 0) {
			bean.addAll(mbeans);
			ChatMsgAdapter.this.notifyDataSetChanged();
			mbeans.clear();
		}
	}

	public int getCount() {
		return bean == null ? 0 : bean.size();
	}

	public ChatMsgEntity getItem(int position) {
		return bean.get(position);
	}

	/**
	 * Ids are list positions, so they shift whenever items are inserted or removed above a row.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are reused only if the recycled view has the class initentHolder would choose for this
	 * entity; otherwise a new row is built and tagged with a fresh holder. The shared listeners
	 * and the long-click flag are set on every call, not only on creation, because a recycled row
	 * may have been bound to another message.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = bean.get(position);
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = initentHolder(entity);
			holder.mChatMsgItemView = (ChatMsgItemBaseView) convertView;
			convertView.setTag(holder);
		}else{
			// isComMeg must be recomputed before the class checks below, since the Right and Left
			// variants of a type differ only by this flag.
			entity.isComMeg = entity.send_user_id != null && entity.send_user_id.equals(ConsUtil.health_chat_id);
			// these types are all shown with the invite view
			if((entity.chatmsgtype == 7)||(entity.chatmsgtype == 13)||(entity.chatmsgtype == 15)||(entity.chatmsgtype == 14)||(entity.chatmsgtype == 12)||(entity.chatmsgtype == 11)){
				if(convertView instanceof ChatMsgItemInviteView){
					holder = (ViewHolder) convertView.getTag();
				}else{
					holder = new ViewHolder();
					convertView = initentHolder(entity);
					holder.mChatMsgItemView = (ChatMsgItemBaseView) convertView;
					convertView.setTag(holder);
				}
				
			}
			else if((entity.chatmsgtype == 6)&&(convertView instanceof ChatMsgItemNoticeView) ){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 3)&&entity.isComMeg&&(convertView instanceof ChatMsgItemPicRightView) ){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 3)&&(entity.isComMeg == false)&&(convertView instanceof ChatMsgItemPicLeftView) ){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 5)&&entity.isComMeg&&(convertView instanceof ChatMsgItemShareMsgRightView) ){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 5)&&(entity.isComMeg == false)&&(convertView instanceof ChatMsgItemShareMsgLeftView) ){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 2)&&entity.isComMeg&&(convertView instanceof ChatMsgItemVoiceRightView) ){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 2)&&(entity.isComMeg == false)&&(convertView instanceof ChatMsgItemVoiceLeftView) ){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 1)&&entity.isComMeg&&(convertView instanceof ChatMsgItemTextRightView) ){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 1)&&(entity.isComMeg == false)&&(convertView instanceof ChatMsgItemTextLeftView) ){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 8)&&entity.isComMeg&&(convertView instanceof ChatMsgItemShareAgencyRightView) ){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 8)&&(entity.isComMeg == false)&&(convertView instanceof ChatMsgItemUsercardLeftView) ){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 9)&&(convertView instanceof ChatMsgItemGraphicView) ){
				holder = (ViewHolder) convertView.getTag();
			}else if((((entity.chatmsgtype == 10)||entity.chatmsgtype == 16)&&(convertView instanceof ChatMsgItemApplyView))){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 18)&&(convertView instanceof ChatMsgItemContentTextView) ){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 19)&&(convertView instanceof ChatMsgItemNoticeTextView    ) ){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 20)&&(convertView instanceof ChatMsgItemNoticeImageView) ){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 21)&&(convertView instanceof ChatMsgItemNoticeImageTextView) ){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 22)&&entity.isComMeg&&(convertView instanceof ChatMsgItemLinkTextView)){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 22)&&(entity.isComMeg==false)&&(convertView instanceof ChatTextLinkLeftView)){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 23)&&entity.isComMeg&&(convertView instanceof ChatMsgItemReportTextView)){
				holder = (ViewHolder) convertView.getTag();
			}else if((entity.chatmsgtype == 23)&&entity.isComMeg==false&&(convertView instanceof ChatTextReportLeftView)){
				holder = (ViewHolder) convertView.getTag();
			}else{
				holder = new ViewHolder();
				convertView = initentHolder(entity);
				holder.mChatMsgItemView = (ChatMsgItemBaseView) convertView;
				convertView.setTag(holder);
			}
		}
		
		// show the time only if more than five minutes passed since the previous message
		boolean showtime;
		if (position > 0) {
			ChatMsgEntity entity_pre = bean.get(position - 1);
			if (entity.msg_send_longdate - entity_pre.msg_send_longdate > 300000) {
				showtime = true;
			} else {
				showtime = false;
			}
		} else {
			showtime = true;
		}
		holder.mChatMsgItemView.setActivity(mActivity);
		holder.mChatMsgItemView.setOnTurnListener(onTurnListener);
		holder.mChatMsgItemView.setResendListener(resendListener);
		holder.mChatMsgItemView.setOnDialogCDFListener(OnDialogCDFListener);
		holder.mChatMsgItemView.isLongClick = onLongClickable;
		holder.mChatMsgItemView.setData(entity, position, showtime, myplaylistener);
		return convertView;
	}

	/**
	 * Sets isComMeg as a side effect, then maps chatmsgtype to a row class, using a Right class
	 * when isComMeg is true and a Left class otherwise. Unlisted types fall back to the text row
	 * of the matching side. send_user_id must be non-null here.
	 */
	private View initentHolder(ChatMsgEntity entity) {
		View cView;
		if (entity.send_user_id.equals(ConsUtil.health_chat_id)) {
			entity.isComMeg = true;
			if ((entity.chatmsgtype == 7)||(entity.chatmsgtype == 13)||(entity.chatmsgtype == 15)||(entity.chatmsgtype == 14)||(entity.chatmsgtype == 12)||(entity.chatmsgtype == 11)) {
				cView = new ChatMsgItemInviteView(mContext);
			} else if (entity.chatmsgtype == 6) {
				cView = new ChatMsgItemNoticeView(mContext);
			} else if (entity.chatmsgtype == 3) {
				cView = new ChatMsgItemPicRightView(mContext);
			} else if (entity.chatmsgtype == 5) {
				cView = new ChatMsgItemShareMsgRightView(mContext);
			} else if (entity.chatmsgtype == 2) {
				cView = new ChatMsgItemVoiceRightView(mContext);
			} else if (entity.chatmsgtype == 8) {
				cView = new ChatMsgItemShareAgencyRightView(mContext);
			} else if (entity.chatmsgtype == 9) {
				cView = new ChatMsgItemGraphicView(mContext);
			} else if ((entity.chatmsgtype == 10)||(entity.chatmsgtype == 16)) {
				cView = new ChatMsgItemApplyView(mContext);
			} else if (entity.chatmsgtype == 18) {
				cView = new ChatMsgItemContentTextView(mContext);
			}else if (entity.chatmsgtype == 22) {
				cView = new ChatMsgItemLinkTextView(mContext);
			}else if (entity.chatmsgtype == 23) {
				cView = new ChatMsgItemReportTextView(mContext);
			} else {
				cView = new ChatMsgItemTextRightView(mActivity);
			}
		} else {
			entity.isComMeg = false;
			if ((entity.chatmsgtype == 7)||(entity.chatmsgtype == 13)||(entity.chatmsgtype == 15)||(entity.chatmsgtype == 14)||(entity.chatmsgtype == 12)||(entity.chatmsgtype == 11)) {
				cView = new ChatMsgItemInviteView(mContext);
			} else if (entity.chatmsgtype == 6) {
				cView = new ChatMsgItemNoticeView(mContext);
			} else if (entity.chatmsgtype == 3) {
				cView = new ChatMsgItemPicLeftView(mContext);
			} else if (entity.chatmsgtype == 5) {
				cView = new ChatMsgItemShareMsgLeftView(mContext);
			} else if (entity.chatmsgtype == 2) {
				cView = new ChatMsgItemVoiceLeftView(mContext);
			} else if (entity.chatmsgtype == 8) {
				cView = new ChatMsgItemUsercardLeftView(mContext);
			} else if (entity.chatmsgtype == 9) {
				cView = new ChatMsgItemGraphicView(mContext);
			} else if ((entity.chatmsgtype == 10)||(entity.chatmsgtype == 16)) {
				cView = new ChatMsgItemApplyView(mContext);
			} else if (entity.chatmsgtype == 18) {
				cView = new ChatMsgItemContentTextView(mContext);
			} else if (entity.chatmsgtype == 19) {
				cView = new ChatMsgItemNoticeTextView(mContext);
			} else if (entity.chatmsgtype == 20) {
				// This row class is the only one given the ListView as well as the context.
				cView = new ChatMsgItemNoticeImageView(mContext , listView);
			} else if (entity.chatmsgtype == 21) {
				cView = new ChatMsgItemNoticeImageTextView(mContext);
			}else if (entity.chatmsgtype == 22) {
				cView = new ChatTextLinkLeftView(mContext);
			}else if (entity.chatmsgtype == 23) {
				cView = new ChatTextReportLeftView(mContext);
			} else {
				cView = new ChatMsgItemTextLeftView(mActivity);
			}
		}
		return cView;
	}
	public void setOnLongClickable(boolean onLongClickable){
		this.onLongClickable = onLongClickable;
	}

	/**
	 * Only asks the runtime for a garbage collection; it does not touch the list or any row.
	 */
	public void cleanBitmap() {
		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets send_status on the first item with this id; with reset true the item is moved to the
	 * end of the list, so [a, b, c] updated on a becomes [b, c, a]. A notify follows whenever
	 * msgid is non-null, even if no item matched.
	 */
	public void updateMsg(String msgid, int status , boolean reset) {
		if (msgid != null) {
			for (int i = 0; i < bean.size(); i++) {
				ChatMsgEntity chatbean = bean.get(i);
				if (chatbean.id.equals(msgid)) {
					chatbean.send_status = status;
					if(reset){
						bean.remove(i);
						bean.add(chatbean);
					}else{
						bean.set(i, chatbean);						
					}
					break;
				}
			}
			ChatMsgAdapter.this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Changes the entity in place without notifying, so the new URL appears only when that row is
	 * next bound.
	 */
	public void updateMsgVoiceUrl(String msgid, String urlStr ) {
		for (ChatMsgEntity entity : bean) {
			if (entity.id.equals(msgid)) {
				entity.voiceaddress_url = urlStr;
				break;
			}
		}
	}
	
	public void updateMsgImageUrl(String msgid, String smallUrl ,String bigUrl) {
		for (ChatMsgEntity entity : bean) {
			if (entity.id.equals(msgid)) {
				entity.imgurl_small = smallUrl;
				entity.imgurl_big = bigUrl;
				break;
			}
		}
	}

	/**
	 * For type 10, status 0 removes the item from the list and the database, while any other
	 * status shows a failure dialog and keeps the item. Every other type just stores the status.
	 * The list is notified only when an item with this id was found.
	 */
	public void updateMsg(String msgid, int status) {
		if (msgid != null) {
			boolean isContants = false;
			for (int i = 0; i < bean.size(); i++) {
				ChatMsgEntity chatbean = bean.get(i);
				if (chatbean.id.equals(msgid)) {
					if(chatbean.chatmsgtype == 10){
						if(status == 0){
							bean.remove(i);
							DBUtil.del_ChatItem(mContext, chatbean.group_id, chatbean.type, chatbean.id, chatbean.chat_user_id);
						}else{
							CordovaUtils.ShowMessageDialog(mActivity, 1, "提交失败");
						}
					}else{
						chatbean.send_status = status;
						bean.set(i, chatbean);						
					}
					isContants = true;
					break;
				}
			}
			if(isContants)
				ChatMsgAdapter.this.notifyDataSetChanged();
		}
	}

	/**
	 * Walks the new items backwards so their order is kept: [a, b] prepended to [x] gives [a, b,
	 * x]. No notify is sent.
	 */
	public void addBeansfromTop(ArrayList<ChatMsgEntity> mbeans) {
		if (mbeans != null && mbeans.size() > 0) {
			for (int i = (mbeans.size() - 1); i >= 0; i--) {
				bean.add(0,mbeans.get(i));
			}
		}
	}

	/**
	 * Before prepending, each existing item with sortid -1 gets a database update that sets
	 * chat_sortid to the first incoming item's sortid plus one, and all updates are sent as one
	 * batch. The new items are then inserted one by one at index 0, which reverses them: [a, b, c]
	 * ends up as c, b, a above the old items. Each one is also marked as played. The caller's list
	 * is cleared, and no notify is sent.
	 */
	public void addBeansFindMsgfromTop(ArrayList<ChatMsgEntity> mbeans) {
		if (mbeans != null && mbeans.size() > 0) {
			if(bean.size()  > 0){
				ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
				ChatMsgEntity mbean = mbeans.get(0);
				for(int i = 0 ; i < bean.size() ; i++){
					ChatMsgEntity chat = bean.get(i);
					if(chat.sortid == -1){
						ContentValues values = new ContentValues();
						values.put("chat_sortid", (mbean.sortid + 1));		
						ops.add(ContentProviderOperation.newUpdate(DBUtil.CHAT_DB_URI).withValues(values)
								.withSelection("updateChatItemSortid", new String[] { chat.chat_user_id , chat.type,chat.group_id,chat.id })
								.withYieldAllowed(true).build());
					}
				}
				if(ops.size() > 0){
					DBUtil.insertContanctsAll(mContext, ops);
				}
			}
			for (int i = 0; i  < mbeans.size() ; i++) {
				ChatMsgEntity mbean =  mbeans.get(i);
					this.addBeanfromTop(mbean);
			}
			mbeans.clear();
		}
	}

	/**
	 * Every item prepended here is marked as played, in memory and in the database, through
	 * isPlay.
	 */
	private void addBeanfromTop(ChatMsgEntity mbean) {
		if (mbean != null) {
			this.isPlay(mbean);
			bean.add(0,mbean);
		}
	}

	/**
	 * Clears isVoiceStart on the old message and sets it on the new one, so at most these two
	 * flags change; either id may be null to skip its half.
	 */
	public void setDataStatusByMsgId(String oldBean_chatmsgid, String chatmsgid) {
		if (oldBean_chatmsgid != null) {
			for (int i = 0; i < bean.size(); i++) {
				if (bean.get(i).id.equals(oldBean_chatmsgid)) {
					bean.get(i).isVoiceStart = false;
					break;
				}
			}
		}

		if (chatmsgid != null) {
			for (int i = 0; i < bean.size(); i++) {
				if (bean.get(i).id.equals(chatmsgid)) {
					bean.get(i).isVoiceStart = true;
					break;
				}
			}
		}
		notifyDataSetInvalidated();
	}

	public void setDataOne(String chatmsgid, boolean b) {
		if (chatmsgid != null) {
			for (int i = 0; i < bean.size(); i++) {
				if (bean.get(i).id.equals(chatmsgid)) {
					bean.get(i).isVoiceStart = b;
					break;
				}
			}
		}
		notifyDataSetInvalidated();
	}

	/**
	 * Returns the index of the first later item with isComMeg false, type 2 and isPlayedVoice
	 * false, or -1. Example: for [x, y(text), z(unplayed type 2)] and id x, the scan starts at
	 * index 1, skips y and returns 2. If the id is missing or is the last item, the result is -1.
	 */
	public int getNextPosition(String chatmsgid) {
		int nextposition = -1;
		int pn = -1;
		if (chatmsgid != null) {
			for (int i = 0; i < bean.size(); i++) {
				if (bean.get(i).id.equals(chatmsgid)) {
					pn = i + 1;
					break;
				}
			}

			if ((pn > 0) && (pn < bean.size())) {
				for (int i = pn; i < bean.size(); i++) {
					ChatMsgEntity mbean = bean.get(pn);
					if(!mbean.isComMeg  && mbean.chatmsgtype == 2){
						if(!mbean.isPlayedVoice){
							nextposition = pn;
							break;
						}
					}
					pn++;
				}
			}
		}
		return nextposition;
	}

	/**
	 * isPlayedVoice is read before it is set to true, so onPlayVoice learns whether this message
	 * had been played before. Any current playback is stopped before the new one starts, and the
	 * played state is written to the database for the current user first.
	 */
	public void doOnClickPlay(ChatMsgEntity mCurrentBean) {
		if (mCurrentBean != null && mCurrentBean.chatmsgtype == 2) {
			if (myplaylistener != null) {
				boolean isPlayed = mCurrentBean.isPlayedVoice;
				mCurrentBean.isPlayedVoice = true;
				mCurrentBean.isVoiceStart = true;
				myplaylistener.onStopVoice();
				DBUtil.updateChatListVoiceStatus(mActivity, true,
						mCurrentBean.id,
						SharedPreferencesUtil.getInstance(mContext)
						.getUserId());
				if (myplaylistener.onPlayVoice(mCurrentBean.voiceaddress, mCurrentBean.id, true, isPlayed)) {

				}
			}
		}
	}

	/**
	 * Marks the entity as played in memory and in the database for the user id stored in
	 * SharedPreferencesUtil; it does not check chatmsgtype.
	 */
	public void isPlay(ChatMsgEntity mCurrentBean) {
		if (mCurrentBean != null) {
			mCurrentBean.isPlayedVoice = true;
			DBUtil.updateChatListVoiceStatus(mActivity, true, mCurrentBean.id, SharedPreferencesUtil.getInstance(mContext).getUserId());
		}
	}

	public void clearChatBean(){
		bean.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Only the first message whose sender matches gets the new image; both arguments must be
	 * non-null or nothing happens, including the refresh.
	 */
	public void changeUserImage(String userId,String userImg){
		if(userId!=null && userImg!=null){
			int chatlen=bean.size();
			for(int i=0;i<chatlen;i++){
				if(bean.get(i).send_user_id!=null && bean.get(i).send_user_id.equals(userId)){
					bean.get(i).send_user_image=userImg;
					break;
				}
			}
			notifyDataSetInvalidated();
		}
	}
	
	/**
	 * Appends every incoming item whose id differs from the current last item's id, so only that
	 * one id is skipped as a duplicate. Nothing is added when the adapter is empty, and no notify
	 * is sent.
	 */
	public void addLastChangeBean(ArrayList<ChatMsgEntity> chatlist){
		if(bean.size() > 0){
			String lastitemid = bean.get(bean.size() - 1).id;
			for(int i = 0 ; i < chatlist.size() ; i++){
				ChatMsgEntity chat = chatlist.get(i);
				if(!chat.id.equals(lastitemid)){
					bean.add(chat);
				}
			}
		}
	}
	
	/**
	 * With param1 true, returns the sortid of the first item that has isComMeg false and
	 * sharefile_url "ins"; otherwise returns the sortid of item 0. Either way it returns -1 when
	 * nothing qualifies.
	 */
	public int getAnencyTopSortId(boolean param1){
		int sortid = -1;
		if(param1){
			if((bean != null)&&(bean.size() > 0)){
				for(int i = 0 ; i < bean.size() ; i++){
					ChatMsgEntity chat = bean.get(i);
					if((chat.isComMeg == false)&&(chat.sharefile_url != null)&&chat.sharefile_url.equals("ins")){
						sortid = bean.get(i).sortid;
						break;
					}
				}
			}
		}else{
			if((bean != null)&&(bean.size() > 0)){
				sortid = bean.get(0).sortid;
			}
			
		}
		return sortid;
	}
	
	
	/**
	 * Uses the same selection rule as getAnencyTopSortId but returns msg_send_longdate as a
	 * decimal string, or an empty string when nothing qualifies.
	 */
	public String getAnencyTopTime(boolean param1){
		String lastMsgTime = "";
		if(param1){
			if((bean != null)&&(bean.size() > 0)){
				for(int i = 0 ; i < bean.size() ; i++){
					ChatMsgEntity chat = bean.get(i);
					if((chat.isComMeg == false)&&(chat.sharefile_url != null)&&chat.sharefile_url.equals("ins")){
						lastMsgTime = bean.get(i).msg_send_longdate+"";
						break;
					}
				}
			}
		}else{
			if((bean != null)&&(bean.size() > 0)){
				lastMsgTime = bean.get(0).msg_send_longdate+"";
			}
			
		}
		return lastMsgTime;
	}

	
	public int getItemPositionByChatId(String chatid){
		int position = -1;
		if((chatid != null)&&(getCount() > 0)){
			// Scans from the end, so if the same id appears twice the later index is returned.
			for( int i = bean.size() - 1 ; i >= 0 ; i-- ){
				ChatMsgEntity chat = bean.get(i);
				if(chat.id.equals(chatid)){
					position = i;
					break;
				}
			}
		}
		return position;		
	}
	public void removeApplyDialog(){
		try{
		for(int i = 0 ; i < bean.size() ; i++){
			ChatMsgEntity chat = bean.get(i);
			if(chat.chatmsgtype == 10){
				bean.remove(i);
				// Steps back after a removal so the item that shifted into index i is checked too:
				// in [10, 10, 1] both type 10 items go. No notify is sent.
				i -- ;
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Finds the first item matching both id and type, then looks only at the item right after it;
	 * if that item's type is 11 to 15, it is removed from the list and the database. No notify is
	 * sent.
	 */
	public void delTheNext(String id, int chatmsgtype ){
		int position = -1;
		try{
		for(int i = 0 ; i < bean.size() ; i++){
			ChatMsgEntity chat = bean.get(i);
			if(chat.id.equals(id) && chat.chatmsgtype == chatmsgtype){
				position = i + 1 ;
				break;
			}
		}
		if(position >= 0 && position < bean.size()){
			ChatMsgEntity   chat = bean.get(position);
			if(chat.chatmsgtype == 14||chat.chatmsgtype == 15||chat.chatmsgtype == 13||chat.chatmsgtype == 11||chat.chatmsgtype == 12){
				bean.remove(position);
				DBUtil.del_ChatItem(mActivity, chat.group_id, chat.type, chat.id, chat.chat_user_id);
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	private DialogCopyDelForwarding.OnDialogCopyDelForwardingListener OnDialogCDFListener = new DialogCopyDelForwarding.OnDialogCopyDelForwardingListener() {
		
		@Override
		public void doForwarding(final ChatMsgEntity chatbean) {
		}

		@Override
		public void doDel(final ChatMsgEntity chatbean) {
			// Deletion happens only after the user confirms in the dialog; cancel does nothing.
			DialogDoubleAsk dialog = new DialogDoubleAsk(mActivity , new OnDialogDoubleClickListener() {
				
				@Override
				public void onClickOk() {
					if(chatbean != null){
						try{
							for(int i = 0 ; i < bean.size() ; i++){
								ChatMsgEntity mbean =bean.get(i);
								if(mbean.id.equals(chatbean.id)){
									// The database row is deleted before the list item, using the
									// matching list entry's keys rather than those of the entity
									// passed in.
									DBUtil.del_ChatItem(mContext, mbean.group_id, mbean.type, mbean.id, mbean.chat_user_id);
									bean.remove(i);
									break;
								}
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						ChatMsgAdapter.this.notifyDataSetChanged();
						// Only messages with a server sortid and send_status 0 are announced
						// through the socket. Type ConsUtil.gt_oneself sends the single-chat
						// delete type; every other type sends the group delete type and also sets
						// the group id.
						if(chatbean.sortid != -1 && chatbean.send_status == 0){
							try {
								Head head = new Head();
								if(chatbean.type.equals(ConsUtil.gt_oneself)){
									head.setTo(chatbean.group_id);
									head.setType("delsingleonemsg");
								}else{
									head.setType("delgrouponemsg");
									head.setTo(chatbean.group_id);
									head.setGroupid(chatbean.group_id);
								}
								head.setFrom(ConsUtil.user_id);
								head.setSortid(chatbean.sortid+"");
								head.setDevice(SharedPreferencesUtil.getInstance(mContext).getDeviceId());
								PerpareDataService.doSendSocketBean(head); 
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				@Override
				public void onClickCancel() {}
			});
			dialog.setOKText("删除");
			dialog.setTitleTextCenter("你确定要删除本条信息？");
			dialog.show();
		}

		@SuppressLint("NewApi")
		public void doCopy(ChatMsgEntity chatbean) {
			if(chatbean != null ){
				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
		        cmb.setText(chatbean.text); 
		        ToastCenterAlone.showToast(mActivity, "已复制", Toast.LENGTH_SHORT);
			}
		}
	};
	
	private OnClickImgTurnToBigImgsListener onTurnListener = new OnClickImgTurnToBigImgsListener() {
		@Override
		public void onClickImgTurnToBigImgsListener(ChatMsgEntity chatbean) {
			ArrayList<ChatMsgEntity> beans = new ArrayList<ChatMsgEntity>();
			int position = -1;
			for(int i = 0 ; i < bean.size() ; i++){
				ChatMsgEntity chatb = bean.get(i);
				if((chatb.chatmsgtype == 3)||(chatb.chatmsgtype == 20)){
					beans.add(chatb);
					if(chatb.id.equals(chatbean.id)){
						position = beans.size() - 1;
					}
				}
			}
			Intent mintent = new Intent(mActivity, PreviewBigPicActivity.class);
			// This list goes into the Intent as a Serializable extra, so every entry must be
			// serializable when the activity starts.
			mintent.putExtra("bigpics", beans);
			mintent.putExtra("position", position);
			mActivity.startActivity(mintent);
			mActivity.overridePendingTransition(R.anim.zoom_in, R.anim.null_anim);
		}
	};
	
	/**
	 * Stored as the row's tag so getView can recover the typed row from a recycled view.
	 */
	private class ViewHolder {
		ChatMsgItemBaseView mChatMsgItemView;
	}
	
	/**
	 * Removes the first element equal to chat, by equals, and notifies even when nothing was
	 * removed.
	 */
	public void remove(ChatMsgEntity chat){
		bean.remove(chat);
		ChatMsgAdapter.this.notifyDataSetChanged();
	}
	public ArrayList<ChatMsgEntity> getAll(){
		return bean;
	}
}
