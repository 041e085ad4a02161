/*
 * Edits one attribute of a group chat (its name, its notice, or its introduction) in a form filled
 * with the current value, then sends the change to the server and writes it to the local group
 * record. initData reads the group id, group type, field type (etType) and original text (etStr)
 * from the intent, and shows either the name panel or the notice/introduction panel. The text
 * watchers, the close button and doRequestGroupEditSave all compare the edited text with etStr.
 * Submit is enabled only when the text is non-empty and differs from etStr, and closing with
 * unsaved changes asks for confirmation first.
 */
package com.norvobex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.GroupNameBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.EditGroupNameRequest;
import com.norvobex.net.Request.EditGroupRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.NetUtil;
import com.norvobex.view.EditTextWithDel;

/**
 * 功能：群聊编辑名字，介绍，公告界面
 */
public class GroupEditActivity extends TitleActivity implements View.OnClickListener{

	private RelativeLayout RelayoutEditGName;
	private EditTextWithDel etGName;

	private LinearLayout liLayoutEditGNoticeAndIntroduce;
	private EditText etInput;
	private TextView tvTxtNum, tvClean;
	/**
	 * gId and gType identify the group in requests and database lookups; gType also decides which
	 * request a rename uses and which title is shown.
	 */
	private String gId, gType;
	/**
	 * etType is one of "name", "content" (the notice) or "introduction"; etStr is the value when
	 * the screen opened and is the baseline for every unchanged check.
	 */
	private String etType, etStr;// 类型和字符串
	@Override
	protected void findViewId() {
		addView(View.inflate(getApplicationContext(),
				R.layout.act_c_groupedit, null));
		setSwipeBackEnable(false);
	}

	@Override
	protected void initView() {
	
		RelayoutEditGName = (RelativeLayout) findViewById(R.id.Relayout_edit_gname);
		etGName = (EditTextWithDel) findViewById(R.id.et_editgname);
	
		liLayoutEditGNoticeAndIntroduce = (LinearLayout) findViewById(R.id.liLayout_edit_gnoticeandintroduce);
		etInput = (EditText) findViewById(R.id.et_editgnoticeandintroduction);
		tvTxtNum = (TextView) findViewById(R.id.tv_txtnum);
		tvClean = (TextView) findViewById(R.id.tv_clean);
		
	}

	@Override
	protected void initData() {
		 Intent intent = getIntent();
		 gId = intent.getStringExtra("gid");
		 gType = intent.getStringExtra("gtype");
		 etType = intent.getStringExtra("et_type");
		 etStr = intent.getStringExtra("et_str");
		 // The "et_type" extra must be present, because a switch on a null String throws
		 // NullPointerException; an unrecognised value falls to default and changes neither panel.
		 switch(etType)
		 {
		 case "name":
			 // The title is set only for the discussion and organisation group types; any other
			 // gType keeps the layout's title.
			 if(gType.equals(ConsUtil.gt_discus))
				tvTitle.setText("修改讨论组名称");
			 else if(gType.equals(ConsUtil.gt_org))
				tvTitle.setText("编辑群名称");
			 
			 RelayoutEditGName.setVisibility(View.VISIBLE);
			 
			 liLayoutEditGNoticeAndIntroduce.setVisibility(View.GONE);
		 
			 etGName.setText(etStr);
			 // Puts the cursor after the prefilled name, so "Team" gives selection index 4.
			 etGName.setSelection(etStr.length());
		     break;
		 case "content":
			tvTitle.setText("编辑群公告");
			
			RelayoutEditGName.setVisibility(View.GONE);
				 
				 
			liLayoutEditGNoticeAndIntroduce.setVisibility(View.VISIBLE);
			etInput.setText(etStr);
			 break;
		 case "introduction":
			tvTitle.setText("编辑群介绍");
			
			RelayoutEditGName.setVisibility(View.GONE);
				 
				 
			liLayoutEditGNoticeAndIntroduce.setVisibility(View.VISIBLE);
			etInput.setText(etStr);
			break;
		 default:
				break;
		 }
		 
		 // The counter starts from the original length against the 200 cap, so a 35-character
		 // notice shows "35/200".
		 if(etStr != null)
			 tvTxtNum.setText(etStr.length() + "/200");
		 else
			 tvTxtNum.setText("0/200");
		
		 iv_back.setVisibility(View.GONE);
	     tvLeft.setText("关闭");
		 tvRight.setText("提交");
		 ColorStateList csl = getResources().getColorStateList(R.color.save_text_color);
		 tvRight.setTextColor(csl);
		 // Submit starts disabled, and only the text watchers below can enable it.
		 tvRight.setEnabled(false);
		
	}

	@Override
	protected void setListener() {
		
		rvLeft.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		tvClean.setOnClickListener(this);
		etGName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String gName = etGName.getText().toString();
				// Caps the name at 16 characters: pasting 20 characters keeps the first 16, and
				// that setText re-enters this watcher, which then rechecks the enable rule on the
				// truncated text.
				if(s != null && s.length() > 16)
				{
					String str = s.toString().substring(0, 16);
					etGName.setText(str);
					etGName.setSelection(str.length());
					CordovaUtils.ShowMessageDialog(GroupEditActivity.this, 1, "输入内容不得超过16字");
				}
				
				// Submit stays disabled for an empty name or one equal to the original, so typing
				// "Team" back over "Team" disables it again.
				if("".equals(gName) || etStr.equals(gName)) {
					tvRight.setEnabled(false);
				}
				else
					tvRight.setEnabled(true);
			}
		});
		etInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				String etInputStr = etInput.getText().toString();
				if (null != s) {
					// The count is shown before truncation, so 205 characters show "205/200" until
					// setText re-enters this watcher and shows "200/200".
					tvTxtNum.setText(s.length() + "/200");
					if (s.length() > 200) {
						String str = s.toString().substring(0, 200);
						etInput.setText(str);
						etInput.setSelection(str.length());
					}
					
					// This is the same enable rule as the name field: non-empty and different from
					// etStr.
					if("".equals(etInputStr) || etInputStr.equals(etStr)) {
						tvRight.setEnabled(false);
					}
					else
						tvRight.setEnabled(true);
				}
				else
				{
					tvTxtNum.setText("0/200");
				}
			}
		});
		// 屏蔽回车换行
		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener()  
		{  
		    @Override  
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)  
		    {  
		        // Consumes Enter key events so no line break or action runs; returning false lets
		        // other editor actions, including those with a null event, take their default
		        // handling.
		        if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) 
		        { 
		            return true;  
		        }  
		        return false;  
		    }
		});
		etGName.setOnEditorActionListener(new TextView.OnEditorActionListener()  
		{  
		    @Override  
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)  
		    {  
		        if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) 
		        { 
		            return true;  
		        }  
		        return false;  
		    }
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 case R.id.tv_clean:
			 // Clearing fires the watcher, which resets the counter to "0/200" and disables
			 // submit.
			 etInput.setText(null);
			 break;
		case R.id.rv_title_left://关闭
			// The field that etType edits is compared with etStr. A match closes without the confirm
			// dialog.
			if(("name".equals(etType) ? etGName : etInput).getText().toString().equals(etStr)){
				finish();
				return;
			}
			// If the text has changed, the user must confirm before the screen discards it.
			showExitDialogs(this);
			
			break;
		case R.id.tv_right://提交
			
			doRequestGroupEditSave();

			break;
		
		default:
			break;
		}
	}
	
	
	 /**
	 * 提交群名称、公告或介绍的修改
	 */
	private void doRequestGroupEditSave()
	{
		
		// Both a logged-in user id and a working network are required; when either is missing, the
		// same network-failure message is shown.
		if (!(ConsUtil.user_id == null || ConsUtil.user_id.length() == 0)
				&& NetUtil.checkNet(GroupEditActivity.this.getApplicationContext())) 
		{
			// content stays null if etType matches none of the cases.
			String content = null;
			switch(etType)
			{
			case "name":
				String name = etGName.getText().toString();
				// A name must contain a non-whitespace character, while a blank notice or
				// introduction is allowed and becomes "" below.
				if(name == null || name.trim().length() == 0)
				{
					/* --------------群名称不能为空,请重新输入--------------------- */
					CordovaUtils.ShowMessageDialog(GroupEditActivity.this, 1, "群名称不能为空");
					return;
				}
				// An unchanged value closes the screen without sending a request.
				if(name.equals(etStr))
				{
					finish();
					return;
				}
				
				content = name;
				break;
			case "introduction":
				String intro = etInput.getText().toString();
				if(intro == null || intro.trim().length() == 0)
					intro = "";
				if(intro.equals(etStr))
				{
					finish();
				    return;
				}
				
				content = intro;
				break;
			case "content":
				String notice = etInput.getText().toString();
				if(notice == null || notice.trim().length() == 0)
					notice = "";
				if(notice.equals(etStr))
				{
					finish();
				    return;
				}
				
				content = notice;
				break;
			}
			
			// Renaming a discussion group uses EditGroupNameRequest with the user id and reads the
			// new name back from the response; every other case uses EditGroupRequest with etType
			// as the field key.
			if(gType.equals(ConsUtil.gt_discus) && etType.equals("name"))
			{
				RequestManager.getInstance(). sendRequest(new EditGroupNameRequest(gId, content, ConsUtil.user_id)
				.withResponse(GroupNameBean.class, new AppCallback<GroupNameBean>() {

					@Override
					public void callback(GroupNameBean result) {
						
						// Only result_code 1 counts as success; any other code shows the server's
						// result_msg and keeps the screen open.
						if(result.result_code == 1)
						{
							RoomInfoBean room = DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id, gType, gId);
							// The stored name comes from the server's reply rather than from the
							// edit box.
							String str_gname = result.object.groupName;
							room.name = str_gname;
							DBUtil.updateGroupName(GroupEditActivity.this.getApplicationContext(), str_gname, gId, gType, ConsUtil.user_id);
							
							if(str_gname != null && str_gname.length() > 0)
							{
								
							}
							CordovaUtils.ShowMessageDialog(GroupEditActivity.this, 0, "修改成功");
							finish();
						}
						else
							CordovaUtils.ShowMessageDialog(GroupEditActivity.this, 1, result.result_msg);		
					
					}

					@Override
					public void onError(Exception e) {
						
						// A transport failure shows the exception message, and the screen stays
						// open so the user can retry.
						CordovaUtils.ShowMessageDialog(GroupEditActivity.this, 1, e.getMessage());
						
					}
					@Override
					public void callbackString(String str) {
						
					}
				}), new LoadingDialogImpl(this, "正在提交...") );
			}
			else
			{
				RequestManager.getInstance(). sendRequest(new EditGroupRequest(gId, etType, content)
				.withResponse(NormalBean.class, new AppCallback<NormalBean>() {

					@Override
					public void callback(NormalBean result) {
						
						if(result.result_code == 1)
						{
							// Sets the shared ConsUtil.isGroupChange flag before the local record
							// is updated.
							ConsUtil.isGroupChange = true;
							RoomInfoBean room = DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id, gType, gId);
							switch(etType)
							{
							case "name":
								// On this path the response carries no name, so the local name is
								// taken from the edit box.
								String str_gname = etGName.getText().toString();
								room.name = str_gname;
								DBUtil.updateGroupName(GroupEditActivity.this.getApplicationContext(), str_gname, gId, gType, ConsUtil.user_id);
								
								if(str_gname != null && str_gname.length() > 0)
								{
									
								}
								
								break;
							case "content":
								room.notice = etInput.getText().toString();
								// The whole room record is written back through insertGroupBean
								// with the new notice.
								DBUtil.insertGroupBean(getApplicationContext(),room);
								
								if(room.notice != null && room.notice.trim().length() > 0)
								{
									// A non-blank notice also builds a type-6 chat message
									// prefixed with "群公告更新:" and sends it through
									// sendAddOrDelGroupMemberChat.
									ChatMsgEntity chat = madeInviteOrNoticeChat(room, 6, "群公告更新:" + room.notice);
									sendAddOrDelGroupMemberChat(chat, room);
								}
								break;
							case "introduction":
								room.description = etInput.getText().toString();
								// The introduction is saved the same way, but without sending a
								// chat message.
								DBUtil.insertGroupBean(getApplicationContext(),room);
								break;
							}
							CordovaUtils.ShowMessageDialog(GroupEditActivity.this, 0, "修改成功");
							finish();
						}
						else
							CordovaUtils.ShowMessageDialog(GroupEditActivity.this, 1, result.result_msg);		
					}

					@Override
					public void onError(Exception e) {
						
						CordovaUtils.ShowMessageDialog(GroupEditActivity.this, 1, e.getMessage());
					}
					@Override
					public void callbackString(String str) {
						
					}
				}), new LoadingDialogImpl(this, "正在提交...") );
			}
		}
		else
		{
			// Neither request is sent, and the form keeps its text.
			CordovaUtils.ShowMessageDialog(GroupEditActivity.this, 1, "网络连接失败,请检查网络设置!");
			return;
		}
	}
	
	@Override
	public void finish() {
			super.finish();
			// Every close, including the one after a successful save, slides the screen out to the
			// bottom.
			overridePendingTransition(R.anim.null_anim, R.anim.slide_out_to_bottom);
	}

	
	/**
	 *功能:关闭按钮提示
	 * 
	 */
	@Override
	public void showExitDialogs(Activity context){
		// OK closes and discards the edit; Cancel does nothing, so editing continues.
		DialogDoubleAsk tdialog=new DialogDoubleAsk(context , new  OnDialogDoubleClickListener(){

			@Override
			public void onClickOk() {
				finish();
			}

			@Override
			public void onClickCancel() {
				
			}
			
		});
		tdialog.setTitleText("确定放弃本次修改？");
		tdialog.setOKText("确定");
		tdialog.setCancelText("取消");
		tdialog.show();
	}

}
