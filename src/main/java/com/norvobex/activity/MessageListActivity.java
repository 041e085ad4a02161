/*
 * Shows a pageable list of messages of one type, named by the launching intent, or a collection
 * list when that type is 3. For types other than 3, initView requests the first page, and reaching
 * the last row shows a footer and requests the next page until the server reports the last one.
 * Responses arrive as broadcasts in onReceiverMessage and are parsed and posted to handlersocket.
 * The handler routes them by message code to the result methods, then removes the loading dialog
 * and the footer. The right title text toggles an edit mode in which rows show check boxes instead
 * of delete buttons.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.MessageItemAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Head;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.bean.MsgList_resBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.interfaces.DeletMsgItemListener;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.net.IssLoadingDialog;
import com.norvobex.net.IssParse;
import com.norvobex.utile.CommonUtil;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.pulltorefresh.PullToRefreshBase;
import com.norvobex.view.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;

public class MessageListActivity extends TitleActivity {
	
	
	private ListView actualListView;//实际的listview
	
	/** 消息列表*/
	public PullToRefreshListView listviewMsg;
	/**	标题右边的文字*/
	private String titleRightNormal="编辑";
	/**	收藏夹列表的类型编号*/
	private final int typeMsgCollect=3;
	/**
	 * Shared label for both the empty and the load-failure states; the result methods set its
	 * text, while deletes only change its visibility.
	 */
	public TextView tvNoneCollect;
	private MessageItemAdapter myAdapter;
	/**	当前所在列表*/
	public int currentType=-1;
	/**	是否已是最后一页*/
	private boolean isLast = false;
	View bottomView;
	
	/**
	 * Adapter callback for deleting a single row: stale positions outside the adapter range are
	 * ignored, the row is removed from the database by enId for the current user and from the
	 * adapter by id, and edit mode is reset.
	 */
	private DeletMsgItemListener delmsgitemlistener =new DeletMsgItemListener() {
		@Override
		public void deletTheMsgItem(int position) {
			if (position>=0 && position<myAdapter.getCount()) {
				MsgList_ItemBean mbean=myAdapter.getItem(position);
				DBUtil.del_MsgCollect_fromDB(getApplicationContext(), mbean.enId,ConsUtil.user_id);
				myAdapter.removeOneById(mbean.id);
				myAdapter.setIfcanshoudelbtn(true);
				myAdapter.setIfcanshowchoice(false);
				myAdapter.notifyDataSetChanged();
				tvRight.setText(titleRightNormal);
				isdeledit=false;
				if (myAdapter.getCount()==0) 
					tvNoneCollect.setVisibility(View.VISIBLE);
				else
					tvNoneCollect.setVisibility(View.GONE);
			}
		}
	};
	
	@Override
	protected void findViewId() {
		addView(View.inflate(getApplicationContext(), R.layout.activity_msglist, null));


		bottomView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.item_more_bottom, null);
	}

	/**
	 * True while rows show check boxes; it is cleared after any delete, cancel or exit from edit
	 * mode.
	 */
	private boolean isdeledit=false;
	@Override
	protected void initView() {
		Intent intent =getIntent();
		currentType=intent.getIntExtra("msg_type", -1);
		tvTitle.setText(intent.getStringExtra("title"));
		par_type = intent.getStringExtra("par_type");
		listviewMsg=(PullToRefreshListView)findViewById(R.id.dragsortListView_msglist);
		
		tvNoneCollect=(TextView)findViewById(R.id.tv_nonecollect);
		
		myAdapter=new MessageItemAdapter(this,delmsgitemlistener);
		// Only the collection list shows the edit button and skips the request; every other type
		// fetches page 1 immediately.
		if (currentType==typeMsgCollect) {
			myAdapter.setIfcanshoudelbtn(true);
			tvRight.setVisibility(View.VISIBLE);
			tvRight.setText(titleRightNormal);
		}else {
			myAdapter.setIfcanshoudelbtn(false);
			tvRight.setText("");
			tvRight.setVisibility(View.GONE);
			doGetMsgListSocket();
		}
		actualListView = listviewMsg.getRefreshableView();
		actualListView.setAdapter(myAdapter);

		actualListView.setDivider(getResources().getDrawable(
				R.drawable.contacts_line));
		actualListView.setDividerHeight(1);

		// Pull gestures are disabled, so paging happens only through the last-item-visible
		// listener.
		listviewMsg.setMode(PullToRefreshBase.Mode.DISABLED);
		
	}

	@Override
	protected void initData() {
		if (currentType==typeMsgCollect) {
		}
	}

	@Override
	protected void setListener() {
		
		rvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping in edit mode with checked rows asks for confirmation, and cancelling
				// clears the checks and leaves edit mode; with nothing checked, it leaves edit
				// mode directly.
				if (isdeledit) {
					if (myAdapter.isHasCheckedItem()) {
						DialogDoubleAsk askdialog =new DialogDoubleAsk(MessageListActivity.this, new OnDialogDoubleClickListener() {
							
							@Override
							public void onClickOk() {
							}
							
							@Override
							public void onClickCancel() {
								myAdapter.clearCheckedStatus();
								myAdapter.setIfcanshoudelbtn(true);
								myAdapter.setIfcanshowchoice(false);
								tvRight.setText(titleRightNormal);
								isdeledit=false;
							}
						});
						askdialog.setOKText("确定");
						askdialog.setCancelText("取消");
						askdialog.setTitleText("是否删除选中消息条目?");
						askdialog.show();
					}else {
						myAdapter.setIfcanshoudelbtn(true);
						myAdapter.setIfcanshowchoice(false);
						tvRight.setText(titleRightNormal);
						isdeledit=false;
					}
				}else {

					// Edit mode can only be entered when at least one row exists; otherwise a
					// notice is shown.
					if (myAdapter.getCount()>0) {
						isdeledit=true;
						myAdapter.setIfcanshoudelbtn(false);
						myAdapter.setIfcanshowchoice(true);
						tvRight.setText("返回");
					}else {
						CordovaUtils.ShowMessageDialog(MessageListActivity.this, 1, "暂时没有可编辑消息");					
					}
				}
			}
		});
				
		listviewMsg.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){

			@Override
			public void onLastItemVisible() {
				// The footer is added before the request so it shows while loading; the handler
				// removes it whatever the outcome.
				if (!isLast) {
					actualListView.addFooterView(bottomView);
					myAdapter.notifyDataSetChanged();
					actualListView.setSelection(actualListView.getCount() - 1);
					if (currentType!=typeMsgCollect)
						doGetMsgListSocket();
				}
			}
		});
	}

	/**	请求的消息类型*/
	public String par_type=null;
	/** 请求的页码*/
	public int par_page = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 on the collection list is handled; an item returned with isShare "1"
		// is dropped from the list, and the empty label is then updated.
		if (requestCode==1
				&& data!=null 
				&& currentType==this.typeMsgCollect) {
			MsgList_ItemBean msgbean=(MsgList_ItemBean)data.getSerializableExtra("msgitembean");
			if (msgbean!=null && msgbean.isShare!=null && msgbean.isShare.equals("1")) {
				myAdapter.removeOneById(msgbean.id);
			}
			if (currentType==typeMsgCollect) {
				if (myAdapter.getCount()>0) 
					tvNoneCollect.setVisibility(View.GONE);
				else
					tvNoneCollect.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 动态设置rightTV的内容
	 */
	@Override
	public void setTitle_rightText(String str){
		// Null or blank text is ignored, keeping the current label.
		if (str!=null && str.trim().length()>0) {
			tvRight.setText(str);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hidden on every resume; it reappears only when a result or delete finds the list empty
		// or a load fails.
		tvNoneCollect.setVisibility(View.GONE);
	}

	public void doGetMsgListSocket() {

		String id;
		// Uses the in-memory user id first and falls back to shared preferences when it is empty.
		if (!TextUtils.isEmpty(ConsUtil.user_id)) {
			id = ConsUtil.user_id;
		} else {
			id = SharedPreferencesUtil.getInstance(
					getApplicationContext()).getUserId();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", id);
		map.put("typeid", par_type);
		map.put("page", par_page + "");
		// The same path string identifies the response type matched in onReceiverMessage.
		String headcontent = CommonUtil.Strtohttp(map, "share/listShare.do");

		sendSocketHead(headcontent, what_msglist_successed);
	}
	
	private boolean pauseOnScroll = false;
	private boolean pauseOnFling = true;
	private IssLoadingDialog loadingDialog = null;


	/**
	 * Each code is used both for the real reply and for the delayed timeout message.
	 */
	private final int what_msglist_successed=10030;
	private final int what_msgcollectlist_successed=10031;
	private final int what_msgdelItem_successed=10032;
	
	@Override
	public void onReceiverMessage(Intent intent) {
		super.onReceiverMessage(intent);
		// Only the response broadcast is handled; a parse failure leaves result null, so the
		// handler treats it as a load failure.
		if (intent != null && intent.getAction().equals("com.norvobex.response")) {
			Head head = (Head) intent.getSerializableExtra("message");
			if (head!=null && head.getType() != null) {
				if(head.getType().equals("share/listShare.do")){
					MsgList_resBean result = null;
					try {
						result = IssParse.parse_getMessageList(head.getContent());
					} catch (Exception e) {
						e.printStackTrace();
					}
					Message msg = handlersocket.obtainMessage();
					msg.what = what_msglist_successed;
					msg.obj = result;
					handlersocket.sendMessage(msg);
				}
			}
		}
	}
	private void sendSocketHead(String headcontent,int what){
		// Any earlier dialog is dismissed first so only one loading dialog exists at a time.
		if (loadingDialog!=null) {
			loadingDialog.dismiss();
			loadingDialog=null;
		}
		loadingDialog = new IssLoadingDialog(this);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		// 超时后以空结果回调，按加载失败处理
		handlersocket.removeMessages(what);
		// Clearing earlier messages with the same code first means back-to-back requests keep a
		// single pending timeout, counted from the latest call.
		handlersocket.sendEmptyMessageDelayed(what,SiXinApplication.timeout);
		Head sendhead=new Head();
		sendhead.setContent(headcontent);
		sendhead.setType("url");
	}
	Handler handlersocket = new Handler() {
		@Override
		public void handleMessage(Message msg) {		
			int what = msg.what;
			switch (what) {
			// The result is used only while the dialog is still showing; once it is cancelled or
			// already dismissed, a later message such as the leftover timeout only runs the
			// cleanup below.
			case what_msglist_successed:{
				MsgList_resBean result=null;
				if (msg.obj!=null)
					result=(MsgList_resBean)msg.obj;
				if (loadingDialog != null && loadingDialog.isShowing()) {
					getMsgListResultBySocket(result);
				}
				break;
			}
			case what_msgcollectlist_successed:{
				MsgList_resBean result=null;
				if (msg.obj!=null)
					result=(MsgList_resBean)msg.obj;
				if (loadingDialog != null && loadingDialog.isShowing()) {
					getMsgCollectListResultBySocket(result);
				}
				break;
			}
			
			case what_msgdelItem_successed:{
				NormalBean result=null;
				if (msg.obj!=null)
					result=(NormalBean)msg.obj;
				if (loadingDialog != null && loadingDialog.isShowing()) {
					getDelMsgItemResultBySocket(result);
				}
				break;
			}
			} 
			// Cleanup runs after every message, whichever case matched, so the dialog and footer
			// never outlive a reply or a timeout.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			if (actualListView.getFooterViewsCount() > 0) {
				actualListView.removeFooterView(bottomView);
			}
			listviewMsg.onRefreshComplete();
		};
	};
	
	private void getMsgListResultBySocket(MsgList_resBean result){
		if (actualListView.getFooterViewsCount() > 0) {
			actualListView.removeFooterView(bottomView);
		}
		if (result != null
				&& result.result_code == 1) {
			// An islast value of "0" means more pages follow; any other value stops further
			// paging.
			if (result.islast.equals("0")) 
				isLast=false;
			else
				isLast=true;
			if (result.list_message.size() > 0) {
				myAdapter.addBeans(result.list_message);
				par_page++;
			}
			if (myAdapter.getCount() == 0) {
				tvNoneCollect.setVisibility(View.VISIBLE);
				tvNoneCollect.setText(getString(R.string.nomsg));
			} else
				tvNoneCollect.setVisibility(View.GONE);
		}else{
			// On failure with rows already shown, a dialog reports it and keeps the list; with no
			// rows, the label shows the failure instead.
			if (myAdapter.getCount() >0) {
				CordovaUtils.ShowMessageDialog(
						MessageListActivity.this, 1,
						getString(R.string.load_fail));
			}else {
				tvNoneCollect.setVisibility(View.VISIBLE);
				tvNoneCollect.setText(getString(R.string.load_fail));
			}
		}
		listviewMsg.onRefreshComplete();
		
	}
	
	/**
	 * Works like the message list handler but never updates isLast, uses the no_save text when
	 * empty, and always shows the label on failure.
	 */
	private void getMsgCollectListResultBySocket(MsgList_resBean result){
		if (actualListView.getFooterViewsCount() > 0) {
			actualListView.removeFooterView(bottomView);
		}
		if (result != null
				&& result.result_code == 1) {

			if (result.list_message.size() > 0) {
				myAdapter.addBeans(result.list_message);
				par_page++;
			}

			if (myAdapter.getCount() >0) 
				tvNoneCollect.setVisibility(View.GONE);
			else{
				tvNoneCollect.setText(getString(R.string.no_save));
				tvNoneCollect.setVisibility(View.VISIBLE);
			}
		}else{
			tvNoneCollect.setVisibility(View.VISIBLE);
			tvNoneCollect.setText(getString(R.string.load_fail));
		}
		listviewMsg.onRefreshComplete();
	}
	private void getDelMsgItemResultBySocket(NormalBean result){
		// Code 1 removes the checked rows from the database (by their collected ids under the
		// stored user id) and from the adapter, then exits edit mode; code 0 with a non-empty
		// error shows that error; any other reply, including null, changes nothing.
		if (result != null && result.result_code == 1) {
			CordovaUtils.ShowMessageDialog(MessageListActivity.this, 1, "删除成功!");
			DBUtil.del_MsgCollect_fromDB(getApplicationContext(), myAdapter.getCheckedItem_collect_ids(),SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId());
			myAdapter.deletCheckItem();
			myAdapter.setIfcanshoudelbtn(true);
			myAdapter.setIfcanshowchoice(false);
			tvRight.setText(titleRightNormal);
			isdeledit=false;
			if (myAdapter.getCount()==0) 
				tvNoneCollect.setVisibility(View.VISIBLE);
			else
				tvNoneCollect.setVisibility(View.GONE);
		}else if (result != null && result.result_code == 0
						&& result.error != null
						&& result.error.length() > 0) {
			CordovaUtils.ShowMessageDialog(MessageListActivity.this, 1, result.error);
		}
	}
}
