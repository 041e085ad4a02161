/*
 * Shows the details of one group, named by the "gid" intent extra, and lets the user change its
 * receive-messages and pin-to-top switches. The group is shown first from its local database copy,
 * then refreshed by a FindGroupRequest. Both sources go through doInitGroupDetailByData, which
 * fills the roomBean and isAdmin fields that the click handlers read later. Each switch tap sends
 * a GroupSettingRequest and writes the new state to the database only after the server answers
 * with result_code 1; on any other answer or an error the switches are restored. The static
 * ConsUtil.isGroupChange flag is cleared on start, and when another screen sets it, onResume
 * reloads the group from the database.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.GroupInfoBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.dialog.DialogSingleAsk;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.FindGroupRequest;
import com.norvobex.net.Request.GroupSettingRequest;
import com.norvobex.net.Request.Request;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.picassostyle.ImageblurTransform;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The title-bar fields (rvLeft, iv_right, tvTitle and others) and the findViewId, initView,
 * initData and setListener hooks come from TitleActivity.
 */
public class GroupDetailsActivity extends TitleActivity implements View.OnClickListener {
	private TextView tvGName;//群名字
    private TextView tvGNum;//群号	
    private TextView tvGNotice;//公告内容
    private TextView tvGIntroduction;//描述	
    private TextView tvGMember;//群成员
    private TextView tvSearchChat;//查找聊天内容
    private TextView tvCleanChat;//清空聊天记录
	//background
	private ImageView ivHeadBack;
	
	
	private ImageView ivGHead;//群头像
	private ImageView ivIconChangeGHead;//改群头像的标志
	private ImageView ivIconOrgGroup;//群类型标志
	/**
	 * Group id from the launching intent; it is sent in every request and is the database key for
	 * this group.
	 */
	private String gid;
	/**
	 * True when the current user id is found in the group's adminIds; it controls the settings
	 * icon on the right and the isAdmin extra passed to the member list.
	 */
	private boolean isAdmin=false;
	/**
	 * Last group data shown, from the database or the server. It stays null until the first
	 * non-null load, so the head-image and member handlers do nothing before then, and the notice
	 * and description handlers show no dialog.
	 */
	private RoomInfoBean roomBean=null;

	private LinearLayout LilayoutNotice;//群公告的父Layout
	private LinearLayout LilayoutIntroduction;//群描述的父Layout
	 
	private ToggleButton togBtnIsPush;
	private ToggleButton togBtnIsTop;	
	private boolean isTogCanCheck=true;
	private boolean isLoading=true;
	@Override
	protected void findViewId() {
		// Inflates this screen's layout and hands it to the inherited addView.
		addView(View.inflate(getApplicationContext(), R.layout.act_c_groupdetails, null));
	}
	@Override
	protected void initView() {
		// On API 14 and later the content container stops applying system-window insets, so the
		// layout can extend under the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			layout_view_contenner.setFitsSystemWindows(false);
		}
		// The inherited title bar is removed from the container and the title widgets are looked
		// up again, so the inherited fields point at the views found in the current hierarchy.
		layout_view_contenner.removeView(Relayout_titleact);
		((RelativeLayout)findViewById(R.id.Relayout_titleact)).setBackgroundResource(R.color.transparent);
		rvLeft = (RelativeLayout) findViewById(R.id.rv_title_left);
		rvRight = (RelativeLayout) findViewById(R.id.rv_title_right);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.title_textview);
		tvRight = (TextView) findViewById(R.id.tv_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tvLeft = (TextView) findViewById(R.id.tv_back);
		ivGHead =(ImageView)findViewById(R.id.iv_grouphead);
		ivIconChangeGHead =(ImageView)findViewById(R.id.iv_changeghead);
		ivIconOrgGroup=(ImageView)findViewById(R.id.iv_icon_orggroup);
		ivIconOrgGroup.setVisibility(View.VISIBLE);
		tvGName =(TextView)findViewById(R.id.tv_groupname);	   
        tvGNum=(TextView)findViewById(R.id.tv_groupnum);
        
        LilayoutNotice =(LinearLayout)findViewById(R.id.Lilayout_notice);
        tvGNotice = (TextView)findViewById(R.id.tv_notice_content);
        
        LilayoutIntroduction =(LinearLayout)findViewById(R.id.Lilayout_description);
        tvGIntroduction = (TextView)findViewById(R.id.tv_group_introduction);
        
        togBtnIsPush =(ToggleButton)findViewById(R.id.togbtn_ispush);
        togBtnIsTop =(ToggleButton)findViewById(R.id.togbtn_istop); 
        
        tvSearchChat = (TextView)findViewById(R.id.tv_search_chat);
        tvCleanChat = (TextView)findViewById(R.id.tv_clean_chat);
        tvGMember =(TextView)findViewById(R.id.tv_gmember_num);
		
        ivHeadBack=(ImageView)findViewById(R.id.iv_head_backgroud);
	}
	@Override
	protected void initData() {
		tvTitle.setText("群组详情");
		gid =getIntent().getStringExtra("gid");
		// Cleared here so that onResume reloads only when another screen sets the flag after this
		// one has started.
		ConsUtil.isGroupChange=false;
		//获取数据库里的群数据，显示它,
		RoomInfoBean rb=DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id, ConsUtil.gt_org, gid);  
		// A cached copy is shown at once with isFromDB true, which skips writing it back. The
		// server request below runs in either case and refreshes the screen again when it
		// succeeds.
		if (rb!=null) {
			doInitGroupDetailByData(rb,true);
			isLoading=false;
		}else{
			isLoading=true;
		}
		doRequestGroupDetails(gid);
	}

	
	@Override
	protected void setListener() {
		rvLeft.setOnClickListener(this);
		LilayoutNotice.setOnClickListener(this);
		LilayoutIntroduction.setOnClickListener(this);
		//操作Tog
		togBtnIsPush.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isChecked already holds the new state after the tap. The push switch is
				// inverted: checked (receive messages) sends 0 and unchecked sends 1.
				boolean toggleButton = ((ToggleButton) v).isChecked();
				boolean isSuc=false;
				if (toggleButton) {
					isSuc=doRequestSetTogStatus(0,gid,ConsUtil.user_id,0);
				}else{
					isSuc=doRequestSetTogStatus(0,gid,ConsUtil.user_id,1);
				}
				if(!isSuc){
					CordovaUtils.ShowMessageDialog(GroupDetailsActivity.this, 1, "设置失败");
					togBtnIsPush.setChecked(!toggleButton?true:false);
					isTogCanCheck=true;
				}
			}
		});
		togBtnIsTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pin switch is not inverted: checked sends 1 and unchecked sends 0.
				boolean toggleButton = ((ToggleButton) v).isChecked();
				boolean isSuc=false;
				if (toggleButton) {
					isSuc=doRequestSetTogStatus(1,gid,ConsUtil.user_id,1);
				}else{
					isSuc=doRequestSetTogStatus(1,gid,ConsUtil.user_id,0);
				}
				if(!isSuc){
					CordovaUtils.ShowMessageDialog(GroupDetailsActivity.this, 1, "设置失败");
					togBtnIsTop.setChecked(!toggleButton?true:false);
					isTogCanCheck=true;
				}
			}
		});
		tvSearchChat.setOnClickListener(this);
		tvCleanChat.setOnClickListener(this);
		tvGMember.setOnClickListener(this);
		ivGHead.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}
				
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_search_chat:
			Intent intent_s=new Intent(GroupDetailsActivity.this, SearchChatActivity.class);
			intent_s.putExtra("gid", gid);
			intent_s.putExtra("gtype", ConsUtil.gt_org);
			startActivity(intent_s);
			overridePendingTransition(R.anim.fade_alpha_0_to_1, R.anim.fade_alpha_1_to_1);
			break;
		case R.id.tv_clean_chat:
			showDialogCleanChat();			   
			break;
		// Opens the group image as a one-item preview list at position 0, using bigurl when it is
		// present and the small image URL otherwise.
		case R.id.iv_grouphead:
			if (roomBean!=null) {
				ArrayList<ChatMsgEntity> beans =new ArrayList<ChatMsgEntity>();
				ChatMsgEntity bean =new ChatMsgEntity();
				bean.imgurl_small=roomBean.roomImageUrl;
				if (roomBean.bigurl!=null) {
					bean.imgurl_big=roomBean.bigurl;
				}else{
					bean.imgurl_big=roomBean.roomImageUrl;
				}
				beans.add(bean);
				int position=0;		
				Intent intentPreviewPic = new Intent(GroupDetailsActivity.this,PreviewBigPicActivity.class);
				intentPreviewPic.putExtra("bigpics",  beans);
				intentPreviewPic.putExtra("position", (position));
				intentPreviewPic.putExtra("hidetitile", true);
				startActivity(intentPreviewPic);
				overridePendingTransition(R.anim.zoom_in, R.anim.null_anim);
			}
			break;
		case R.id.Lilayout_notice:		
			String title="公告";
			String content="";
			if (roomBean!=null) {
				content=roomBean.notice;
			}
			// A dialog opens only for non-blank text, so a missing or whitespace-only notice does
			// nothing on tap.
			if(content!=null&&content.trim().length()>0){
				showSingleDialog(title,content);		
			}
			break;
		case R.id.Lilayout_description:	
			String titlej="群介绍";
			String contentj="";
			if (roomBean!=null) {
				contentj=roomBean.description;
			}
			if(contentj!=null&&contentj.trim().length()>0){
				showSingleDialog(titlej,contentj);							
			}
			break;		
		case R.id.tv_gmember_num:
			if (roomBean!=null) {
				Intent intent_m=new Intent(GroupDetailsActivity.this, GroupMemberActivity.class);
				intent_m.putExtra("gid", gid);
				intent_m.putExtra("gtype", 1);
				intent_m.putExtra("isAdmin", isAdmin);
				startActivity(intent_m);
			}
			break;
		case R.id.rv_title_left:
			finish();
			break;
		// Only admins get the management screen. For other users the icon is cleared in
		// doInitGroupDetailByData and the tap does nothing.
		case R.id.iv_right:
			if (isAdmin) {
				// 跳转到管理中心
				Intent intent = new Intent(this, GroupManagementActivity.class);
				intent.putExtra("gid", gid);
				intent.putExtra("gtype", 1);
				startActivity(intent);
			}
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();		
		//判断结果是否修改了
		if (ConsUtil.isGroupChange) {
			//获取数据库里的群数据，显示它,
			RoomInfoBean rb=DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id, ConsUtil.gt_org, gid);
			doInitGroupDetailByData(rb,true);
		}

	}
	
	/**
	 * 设置 接收消息 置顶 禁言
	 * @param type 0:接收消息 1:置顶 2:禁言
	 * @param gid 群id
	 * @param user_id 成员id
	 * @param tog_on_off  开关状态
	 * @return 始终返回true，结果在回调中处理
	 */
	public boolean doRequestSetTogStatus(int type,String gid,String user_id,int tog_on_off) {
		// Maps the type code to the setting name sent to the server; any other code leaves types
		// null.
		String types=null;
		switch (type) {
		case 0:types="isreceive";break;
		case 1:types="isup";break;
		case 2:types="isgag";break;
		default:break;
		}
		// Copied into a final local so the anonymous callback can tell which switch to roll back
		// or persist.
		final String s=types;
		RequestManager.getInstance().sendRequest(new GroupSettingRequest(gid, user_id, types, tog_on_off).
				withResponse(NormalBean.class,new AppCallback<NormalBean>() {					
					@Override
					public void onError(Exception error) {		
						// On a request error the affected switch is flipped back, undoing the
						// user's tap, and the database is left untouched.
						if("isreceive".equals(s)){
							togBtnIsPush.setChecked(!togBtnIsPush.isChecked());
						}
						if("isup".equals(s)){
							togBtnIsTop.setChecked(!togBtnIsTop.isChecked()?true:false);
						}
						CordovaUtils.ShowMessageDialog( GroupDetailsActivity.this, 1,error.getMessage());
					}
					@Override
					public void callbackString(String response) {						
					}
					@Override
					public void callback(NormalBean result) {
						   // Only result_code 1 counts as success. The switch state already shown
						   // is then written to the database, with push inverted again: for
						   // example, a checked push switch stores isreceive 0.
						   if (result.result_code==1){
							 if (s.equals("isreceive")) {
								 //写入local数据库
								 int ispush=togBtnIsPush.isChecked()?0:1;
								 DBUtil.updateGroupTog(getApplicationContext(),ispush+"",null, null, null, null, ConsUtil.user_id, ConsUtil.gt_org, gid);
							}else if(s.equals("isup")){
								int isup=togBtnIsTop.isChecked()?1:0;
								DBUtil.updateGroupTog(getApplicationContext(),null,isup+"", null, null, null, ConsUtil.user_id, ConsUtil.gt_org, gid);
							}								
							//更新local 数据成功					
						}else {
							CordovaUtils.ShowMessageDialog(GroupDetailsActivity.this, 1, "设置失败");							
							//将tog恢复为数据库中的状态
							RoomInfoBean rb=DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id, ConsUtil.gt_org, gid);
							if (rb!=null) {
								boolean ispush=(rb.isreceive==0)?true:false;
								togBtnIsPush.setChecked(ispush);
								boolean istop=(rb.isup==1)?true:false;
								togBtnIsTop.setChecked(istop);
							}
							isTogCanCheck=true;
						}											
					}
		}), new LoadingDialogImpl(this, "修改中..."));
		return true;
	}
	
	private void showDialogCleanChat() {
		DialogDoubleAsk dialog=new DialogDoubleAsk(this, new OnDialogDoubleClickListener() {
			@Override
			public void onClickOk() {
				//清空local群消息，以及群消息列表的消息
				DBUtil.deleteAllChatOfGroupByGroupId(getApplicationContext(),gid,ConsUtil.gt_org,ConsUtil.user_id);
				doRequestToDelAllmsgOfGroup(gid, ConsUtil.gt_org);				
				ConsUtil.isCleanGroupChatList=true;
			}	
			@Override
			public void onClickCancel() {
			}
		});
		dialog.setTitleText("您确定删除全部聊天记录?");
		dialog.setOKText("清空");
		dialog.setCancelText("取消");
		dialog.show();
	}
	
	private void showSingleDialog(String title,String content) {
		// One-button dialog with no listener, used for both the notice and the description text.
		DialogSingleAsk dialog=new DialogSingleAsk(this, null);
				dialog.setTitleText(title);
				dialog.setContentText(content);
				dialog.setOKText("关闭");
				dialog.show();
	}


    /**
     * 获取群组详情
     */
	private void doRequestGroupDetails(String groupid) {
		RequestManager.getInstance().sendRequest(new FindGroupRequest(groupid,ConsUtil.user_id).
				withResponse(new Request.Response(GroupInfoBean.class,new AppCallback<GroupInfoBean>() {				
			@Override
			public void onError(Exception error) {	
				CordovaUtils.ShowMessageDialog(GroupDetailsActivity.this, 1, error.getMessage());
			}     		
			@Override
			public void callbackString(String response) {					
			}
			@Override
			public void callback(GroupInfoBean result) {
				   // On success the server's group object goes through doInitGroupDetailByData
				   // with isFromDB false, which stores it locally. Otherwise the server message is
				   // shown if there is one.
				   if (result.result_code==1){					   
					doInitGroupDetailByData(result.object,false);
					}else {
						if (result.result_msg!=null) {
							CordovaUtils.ShowMessageDialog(GroupDetailsActivity.this, 1, result.result_msg);
						}
					}

			}
		})), new LoadingDialogImpl(this, "获取群组详情..."));
	}

	/**
	 * 根据获取的群数据初始化
	 * @param room 群数据
	 * @param isFromDB 数据是否来自本地数据库
	 */
	private void doInitGroupDetailByData(RoomInfoBean room,boolean isFromDB) {
		// A null room leaves every field and view as it was.
		if (room!=null) {
			roomBean =room;
			//操作是否群管理员
			if (room.adminIds!=null) {
				if (room.adminIds.contains(ConsUtil.user_id)) {
					isAdmin=true;
				}else{
					isAdmin=false;
				}
			}
			//操作群头像UI
			ImageblurTransform imageblurTransform = new ImageblurTransform(getApplicationContext());
            // The group image, blurred, becomes the header background. Its URL is also saved to
            // the group's row on every load.
            Picasso.with(getApplicationContext()).load(room.roomImageUrl)
                    .transform(imageblurTransform)
                    .into(ivHeadBack);
			DBUtil.updateGroupImageUrl(getApplication(), room.roomImageUrl,room.id);		
			room.name=getContentWithSpace(room.name);
			tvGName.setText(room.name);//需要去除空格
			// Shows an empty number when the id is null or the literal string "null".
			tvGNum.setText((room.id!=null&&!"null".equals(room.id))?room.id:"");
			if(isAdmin){
				// The change-head icon stays hidden for admins and members alike; only the right
				// title icon differs.
				ivIconChangeGHead.setVisibility(View.GONE);
			 	iv_right.setImageResource(R.drawable.icon_my_set);
			}else {
				ivIconChangeGHead.setVisibility(View.GONE);
    			iv_right.setImageResource(0);
			}
			//初始化Layout_notice
			if (room.notice!=null&&!"".equals(room.notice)) {
				room.notice=getContentWithSpace(room.notice);
				tvGNotice.setText(room.notice);
			}else{
				tvGNotice.setVisibility(View.GONE);
			}
			//初始化Layout_description
			if(room.description!=null&&!"".equals(room.description)){
				room.description=getContentWithSpace(room.description);
				tvGIntroduction.setText(room.description);
			}else{
				tvGIntroduction.setVisibility(View.GONE);	
			}
			//初始化开关状态
			if (room.isreceive!=1) {
				togBtnIsPush.setChecked(true);
			}else{
				togBtnIsPush.setChecked(false);
			}
			if (room.isup==1) {
				togBtnIsTop.setChecked(true);
			}else{
				togBtnIsTop.setChecked(false);
			}
			//初始化group member
			tvGMember.setText(room.usercount+"人");
			//存数据库，如果从数据获取有数据，就不用存
			room.belongsId=ConsUtil.user_id;
			// Only server data is inserted, and its receive, pin and gag values are written under
			// the user, the group's own type and its id. Data from the database is already stored.
			if (!isFromDB) {
				DBUtil.insertGroupBean(getApplicationContext(), room);
				//更新tog数据
				DBUtil.updateGroupTog(getApplicationContext(),room.isreceive+"", room.isup + "", room.myisgag+""
						, room.groupisgag+"", null, ConsUtil.user_id, room.type+"", room.id);	
				isTogCanCheck=true;
			}
			//群信息或者管理员改变时刷新操作
			if (ConsUtil.isGroupChange||!isFromDB) {
				isTogCanCheck=true;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();			
	}
}
