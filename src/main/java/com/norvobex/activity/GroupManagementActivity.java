/*
 * Shows and edits the settings of one organisation group, whose id comes from the launching
 * intent, by reading its record from the local database into the views. Taps on name, notice and
 * introduction open an edit screen. Adding members opens a contact picker. The gag toggle and a
 * new head image both go to the server. The head image passes through a popup, the camera or
 * gallery (request 2 or 1), a crop (request 3), a local save and an upload. The fields gid,
 * imageUri and outUri carry state between onClick and onActivityResult. The static
 * ConsUtil.isGroupChange flag, set after a successful change, makes onResume reload the record.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.GroupHeaderInfoBean;
import com.norvobex.bean.GroupMemberBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.db.DBUtil;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.ChangeGroupHeadRequest;
import com.norvobex.net.Request.GroupSettingSilentRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.picassostyle.ImageblurTransform;
import com.norvobex.utile.AnimUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.ImageDispose;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

//管理群
public class GroupManagementActivity extends TitleActivity implements View.OnClickListener {
	
	//组 id (参数)
	private String gid;
	//头像
	private ImageView ivHead;
	//是否是政务组
	private ImageView ivIconOrgGroup;
	//群组名称
	private TextView tvGName,tvTheGroupName;//tv_the_groupname
	//群组公告
	private TextView tvGNotice;
	//群组介绍                     
	private TextView tvGIntroduction;
	//群成员添加和删除
	private TextView tvAddGMember;	
	//是否给此群禁言
	private ToggleButton togBtnGAg;
	/**
	 * Square crop size passed as both outputX and outputY to cropImageUri, so the cropped head is
	 * asked for at 640 by 640.
	 */
	private int HEAD_IMAGE_WIDTH = 640;
	// popwindow_camerapic
	private PopupWindow mPop;
	/**
	 * Inflated once in initView and reused as the content of mPop whenever the popup is created;
	 * its buttons are bound to this activity's onClick in setListener.
	 */
	private View mPopView = null;
	private LinearLayout lilayoutPop;
	// 图片路径
	private Uri imageUri;
	//裁剪的Uri
	private Uri outUri;	
	private Button btnAlbumsPop,btnPhotoGraphPop,tvCanclePop;
	private ImageView ivHeadBack;
	private TextView tv_groupnum;
	
	@Override
	protected void findViewId() {
		// The inflated screen is handed to addView from TitleActivity, which places it inside the
		// inherited container layout_view_contenner.
		View view=View.inflate(getApplicationContext(), R.layout.act_c_groupmanagement, null);
		addView(view);
	}

	@Override
	protected void initView() {
		// setFitsSystemWindows exists only from API 14, hence the version guard.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			layout_view_contenner.setFitsSystemWindows(false);
		}
		// Removing the inherited title bar from the container means the lookup below can only find
		// the bar inside the inflated layout, and the inherited fields that follow are re-pointed
		// to that bar's views, so setListener and initData act on the visible one.
		layout_view_contenner.removeView(Relayout_titleact);
		RelativeLayout rl_titleact = (RelativeLayout) findViewById(R.id.Relayout_titleact);
		//用子类来对父类设置背景
		rl_titleact.setBackgroundResource(R.color.transparent);
		
		rvLeft = (RelativeLayout) findViewById(R.id.rv_title_left);
		rvRight = (RelativeLayout) findViewById(R.id.rv_title_right);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.title_textview);
		tvRight = (TextView) findViewById(R.id.tv_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tvLeft = (TextView) findViewById(R.id.tv_back);
		
		ivHead = (ImageView) findViewById(R.id.iv_grouphead);
		ivIconOrgGroup = (ImageView) findViewById(R.id.iv_icon_orggroup);
		// Always shown here, because every group lookup in this screen uses the ConsUtil.gt_org
		// type.
		ivIconOrgGroup.setVisibility(View.VISIBLE);
		tvGName = (TextView) findViewById(R.id.tv_groupname);
		tvTheGroupName = (TextView) findViewById(R.id.tv_the_groupname);
		tvGNotice = (TextView) findViewById(R.id.tv_groupnotice);
		tvGIntroduction = (TextView) findViewById(R.id.tv_gintroduction);
		tvAddGMember = (TextView) findViewById(R.id.tv_txtgaddmem);
		togBtnGAg = (ToggleButton) findViewById(R.id.togbtn_isgag);
		
		tv_groupnum = (TextView) findViewById(R.id.tv_groupnum);
	    // 头像点击弹出 popupwindow			
		mPopView = View.inflate(getApplicationContext(), R.layout.popwindow_camerapic, null);			
		// Looked up on mPopView rather than the activity, since the popup content is not attached
		// to the window yet.
		lilayoutPop = (LinearLayout) mPopView.findViewById(R.id.lilayout_tcpic_layout);
		btnAlbumsPop=(Button) mPopView.findViewById(R.id.btn_picalbum);
		btnPhotoGraphPop=(Button) mPopView.findViewById(R.id.btn_takepic);
		tvCanclePop=(Button) mPopView.findViewById(R.id.btn_cancelpic);
		// Background view that initentRoomInfoData fills with a blurred copy of the group image.
		ivHeadBack = (ImageView) findViewById(R.id.iv_head_backgroud);
	}

	@Override
	protected void initData() {
		tvTitle.setText("管理群");
		
		Intent intent=this.getIntent();
		// If the extra is missing or no record matches, initentRoomInfoData receives whatever
		// DBUtil returns, and on null the views stay as inflated.
		gid=intent.getStringExtra("gid");
		RoomInfoBean rcBean = DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id, ConsUtil.gt_org, gid);
		initentRoomInfoData(rcBean);
	}

	@Override
	protected void setListener() {
		rvLeft.setOnClickListener(this);
		ivHead.setOnClickListener(this);
		tvGName.setOnClickListener(this);
		tvGNotice.setOnClickListener(this);
		tvGIntroduction.setOnClickListener(this);
		tvAddGMember.setOnClickListener(this);
		
		// Handled apart from the shared onClick: a ToggleButton has already flipped its checked
		// state when onClick runs, so isChecked gives the new value, sent as 1 for on and 0 for
		// off.
		togBtnGAg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToggleButton btn = (ToggleButton) v;
				boolean b = btn.isChecked();
				if (b) {
					doRequestGroupSetTogStatus(gid, 1);
				} else {
					doRequestGroupSetTogStatus(gid, 0);
				}
			}
		});
		
		//头像
		mPopView.setOnClickListener(this);		
		btnAlbumsPop.setOnClickListener(this);
		btnPhotoGraphPop.setOnClickListener(this);
		tvCanclePop.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The three edit cases send the same gtype and gid, plus an et_type naming the field and
		// the text currently shown as its starting value.
		switch (v.getId()) {
		//群头像
		case R.id.iv_grouphead:
			// 群头像点击触发事件
			initPopWindow();
			// 设置显示位子
			mPop.showAtLocation(ivHead, Gravity.CENTER, 0, 0);
			// The panel is animated in after the popup is shown; initPopWindow has just hidden it,
			// so the animation starts from a hidden panel.
			AnimUtils.setlayoutVisibleAnim(lilayoutPop, getApplicationContext());
			break;
		//群名称
		case R.id.tv_groupname:
			// After the edit screen returns, onResume reloads this screen only if
			// ConsUtil.isGroupChange has been set.
			Intent intent_name = new Intent(this, GroupEditActivity.class);
			intent_name.putExtra("gtype", ConsUtil.gt_org);
			intent_name.putExtra("gid", gid);
			intent_name.putExtra("et_type", "name");
			intent_name.putExtra("et_str", tvGName.getText().toString());
			startActivity(intent_name);
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.null_anim);
			break;
		//群公告
		case R.id.tv_groupnotice:
			Intent intent_notice = new Intent(this, GroupEditActivity.class);
			intent_notice.putExtra("gtype", ConsUtil.gt_org);
			intent_notice.putExtra("gid", gid);
			intent_notice.putExtra("et_type", "content");
			intent_notice.putExtra("et_str", tvGNotice.getText().toString());
			startActivity(intent_notice);
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.null_anim);
			break;
		//群介绍
		case R.id.tv_gintroduction:
			Intent intent_introduction = new Intent(this, GroupEditActivity.class);
			intent_introduction.putExtra("gtype", ConsUtil.gt_org);
			intent_introduction.putExtra("gid", gid);
			intent_introduction.putExtra("et_type", "introduction");
			intent_introduction.putExtra("et_str", tvGIntroduction.getText().toString());
			startActivity(intent_introduction);
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.null_anim);
			break;
		//添加群成员
		case R.id.tv_txtgaddmem:
			// The application-wide selection lists are cleared before refilling; otherwise picks
			// from an earlier visit would carry into the contact picker.
			SiXinApplication.getIns().uncheckUser.clear();
			SiXinApplication.getIns().chooseUserOrGroup.clear();
			
			RoomInfoBean room = DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id,
					ConsUtil.gt_org, gid);
			ArrayList<GroupMemberBean> gms = DBUtil.getGroupMemberBeanGroupId(getApplicationContext(),
					1,gid);
			// Every member whose user_id is not in room.removeIds goes into uncheckUser; for
			// members A, B and C with B in removeIds, uncheckUser ends as A and C.
			for (int i = 0; i < gms.size(); i++) {
				GroupMemberBean gm = gms.get(i);
				if (!room.removeIds.contains(gm.user_id)) {
					SiXinApplication.getIns().uncheckUser.add(gm.user_id);
				}
			}
			
			// Static fields carry the target group to the contact screen alongside the intent
			// extras.
			ConsUtil.addgm_gid = gid;
			ConsUtil.addgm_gtype = ConsUtil.gt_org;
			
			Intent intent_adduser = new Intent(this, ContactActivity.class);
			intent_adduser.putExtra("tab_type",
					ConsUtil.d_tab_type_f3);
			
			intent_adduser.putExtra("gid", gid);
			intent_adduser.putExtra("gtype", ConsUtil.gt_org);
			startActivity(intent_adduser);
			break;
		//左边返回按钮
		case R.id.rv_title_left:
			Intent intent = new Intent();
			intent.putExtra("notice", tvGNotice.getText());
			intent.putExtra("description", tvGIntroduction.getText());
			
			finish();
			break;
		//popwindow
		case R.id.Relayout_poptakeorcheckpic:
			dissmissPop();	
			break;
		//拍照
		case R.id.btn_takepic:
			dissmissPop();	
			// 调用照相机
			Intent intentCamera = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);					
			// The same cache file name is rebuilt in onActivityResult as the crop output, so the
			// camera photo and the cropped head share one file.
			File f = new File(ConsUtil.dir_appcache, "Camera_"+ CameraPhoto_Num + ".jpg");			
			imageUri = Uri.fromFile(f);
			intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// Request codes: 2 for camera, 1 for gallery, and 3 for the crop started from either;
			// all are handled in onActivityResult.
			startActivityForResult(intentCamera, 2);	
			break;
		//从相册选取
		case R.id.btn_picalbum:
			dissmissPop();	
			// 调用图库
			Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
			mIntent.addCategory(Intent.CATEGORY_OPENABLE);
			mIntent.setType("image/*");
			startActivityForResult(mIntent, 1);
			break;
		//取消	
		case R.id.btn_cancelpic:
			dissmissPop();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is read but not reset here, so once set every later resume reloads the record
		// from the database.
		if (ConsUtil.isGroupChange) {
			RoomInfoBean room = DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id,
					ConsUtil.gt_org, gid);
			initentRoomInfoData(room);
		}
	}
	/**
	 * Copies the stored group fields into the views; the round head view itself is not set here,
	 * only the blurred background.
	 */
	private void initentRoomInfoData(RoomInfoBean room) {
		if (null!=room){
			tvGName.setText(room.name);//和一下面的TextView一样的作用
			tvTheGroupName.setText(room.name);//群主一行下面的群名称
			tvGIntroduction.setText(room.description);
			tvGNotice.setText(room.notice);
			togBtnGAg.setChecked(room.isGroupGag);
			tv_groupnum.setText(room.id);

			ImageblurTransform imageblurTransform = new ImageblurTransform(getApplicationContext());
			// Picasso downloads roomImageUrl, runs it through ImageblurTransform and puts the
			// result into the background view.
			Picasso.with(getApplicationContext())
					.load(room.roomImageUrl)
					.transform(imageblurTransform)
					.into(ivHeadBack);
		}
	}
	
	private void initPopWindow() {
		// Created lazily on first use; MATCH_PARENT in both directions makes it cover the screen,
		// and focusable plus outside-touchable lets outside taps and back dismiss it.
		if (mPop == null) {
			mPop = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			mPop.setFocusable(true);
			mPop.setOutsideTouchable(true);
			mPop.setAnimationStyle(R.style.animation_pop_top);

			mPop.update();
		}		
		// The panel is hidden on every call so the show animation in onClick starts from hidden;
		// an already-showing popup is closed first.
		lilayoutPop.setVisibility(View.GONE);		
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}

	}

	/**
	 * Does nothing when the popup was never created or is already hidden.
	 */
	protected void dissmissPop() {
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}		
	}
	//图片的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request 12 are ignored, and a cancelled camera shot ends here; a gallery
		// result without data and a crop without data are stopped by the null checks below.
		if(requestCode==12 || (requestCode == 2 && resultCode != RESULT_OK)){
			return;
		}
		if (requestCode == 2) {//拍照			
			File f = new File(ConsUtil.dir_appcache, "Camera_"+ CameraPhoto_Num + ".jpg");// 图片名
			outUri = Uri.fromFile(f);
			// The source is imageUri, set when the camera was launched; the crop result comes back
			// under request 3.
			cropImageUri(imageUri, outUri, HEAD_IMAGE_WIDTH, HEAD_IMAGE_WIDTH, 3);
		} else if (requestCode == 1) {// 从图库选择
			if (data != null) {
				//获取裁剪对象
				imageUri = data.getData();
				//将原始图片暂时保存等待裁剪
				File f = new File(ConsUtil.dir_appcache, "Camera_"+ CameraPhoto_Num + ".jpg");
				outUri = Uri.fromFile(f);
				cropImageUri(imageUri, outUri, HEAD_IMAGE_WIDTH, HEAD_IMAGE_WIDTH, 3);
			}
		} else if (requestCode == 3) {// 设定裁剪后小头像
			// Both the crop target and a result intent are required before the cropped file is
			// read.
			if (outUri!=null &&data != null) {
				rvRight.setVisibility(View.VISIBLE);				
				Bitmap photo = decodeUriAsBitmap(outUri);					
				// A timestamped name gives each saved head its own file, e.g.
				// 1700000000000_grouphead.jpg.
				String filename = System.currentTimeMillis() + "_grouphead.jpg";
				boolean saved = ImageDispose.SaveBitmap(photo, new File(
						ConsUtil.dir_appcache_imagehead, filename));
				if (saved) {
					final String group_imageUriString = ConsUtil.dir_appcache_imagehead + filename;
					// The upload shows a LoadingDialogImpl while it runs; the callback methods
					// below run when the server answers or the request fails.
					RequestManager.getInstance().sendRequest(new ChangeGroupHeadRequest(ConsUtil.user_id, gid,
							new File(group_imageUriString), "jpg")
					.withResponse(GroupHeaderInfoBean.class,
									new AppCallback<GroupHeaderInfoBean>() {
										@Override
										public void callback(GroupHeaderInfoBean result) {// 头像修改成功
											// Success needs result_code 1 and a non-empty
											// imageUrl. Then the stored group record and the
											// leave-message headers get the new URL, and the flag
											// is set so the next onResume reloads the blurred
											// background.
											if (result.result_code == 1) {
												if (result.object.imageUrl != null	&& result.object.imageUrl.length() > 0) {
													RoomInfoBean room = DBUtil.getGroupBeanById(
																	getApplicationContext(),
																	ConsUtil.user_id,
																	ConsUtil.gt_org, gid);
													room.roomImageUrl = result.object.imageUrl;
													DBUtil.insertGroupBean(
															getApplicationContext(),
															room);
													DBUtil.updateLeaveMsgHeader(
															getApplicationContext(),
															result.object.imageUrl,
															gid,
															ConsUtil.gt_org,
															ConsUtil.user_id);
													CordovaUtils.ShowMessageDialog(
															GroupManagementActivity.this,
															1,
															result.result_msg);
													ConsUtil.isGroupChange = true;
												} else {// 头像修改失败
													CordovaUtils.ShowMessageDialog(
															GroupManagementActivity.this,
															1,
															result.result_msg);
												}
											} else {// 头像修改失败
												CordovaUtils.ShowMessageDialog(
														GroupManagementActivity.this, 1,
														result.result_msg);
											}
										}
										@Override
										public void callbackString(String ret){
										}
										@Override
										public void onError(Exception e) {
											// Network or parsing errors end here with a fixed
											// message instead of the server's text.
											CordovaUtils.ShowMessageDialog(
													GroupManagementActivity.this, 1,
													"上传头像失败");
										}
									}),
							new LoadingDialogImpl(GroupManagementActivity.this, "正在提交..."));
				} else {
					// Reached when the cropped bitmap could not be written to the head cache
					// directory, so nothing is uploaded.
					dismissLoadingDialog();
					CordovaUtils.ShowMessageDialog(this, 1, "修改头像失败");
				}
			}
		}
	}

	/**
	 * 裁剪图片方法实现
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, ConsUtil.IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	
	/**
	* doRequestGroupSetTogStatus(请求设置群禁言开关状态)
	* @param gid 群组 id
	* @param defaultTogOn 1 开启, 0 关闭
	*/
	private void doRequestGroupSetTogStatus(final String gid,final int defaultTogOn) {
		// The on or off value travels as the string "1" or "0".
		RequestManager.getInstance().sendRequest(new GroupSettingSilentRequest(gid, ConsUtil.user_id,
				defaultTogOn + "").withResponse(NormalBean.class,new AppCallback<NormalBean>() {
					@Override
					public void callback(NormalBean result) {
						if (result.result_code == 1) {
							ConsUtil.isGroupChange = true;
							int isgroupgag;
							// The stored value comes from the toggle's current state, which equals
							// defaultTogOn unless the user tapped again before the response came
							// back.
							if(togBtnGAg.isChecked()){
								 isgroupgag = 1;
							}else{
								isgroupgag = 0;
							}
							// Only the gag argument is given; the other field arguments are passed
							// as null.
							DBUtil.updateGroupTog(getApplicationContext(), null, null,
									null, isgroupgag+"", null, ConsUtil.user_id,
									ConsUtil.gt_org, gid);
						} else {
							
							CordovaUtils.ShowMessageDialog(GroupManagementActivity.this, 1, "设置失败");
							
							RoomInfoBean room = DBUtil.getGroupBeanById(getApplicationContext(),
									ConsUtil.user_id, ConsUtil.gt_org, gid);
							if (room != null) {
								boolean checked;
								// On failure the toggle is reset from the stored group record; a
								// stored groupisgag of 0 shows as unchecked here.
								if (room.groupisgag != 0) {
									checked = true;
								} else {
									checked = false;
								}
								togBtnGAg.setChecked(checked);
							}
						}
					}
					@Override
					public void callbackString(String ret) {
					}
					@Override
					public void onError(Exception e) {
						CordovaUtils.ShowMessageDialog(GroupManagementActivity.this, 1,e.getMessage());
						// Undoes the tap by negating the current state: a toggle just switched on
						// shows off again after the error.
						togBtnGAg.setChecked(!togBtnGAg.isChecked());
					}	
				}));
	}

	/**
	 * 调用安卓系统裁剪图片
	 */
	private void cropImageUri(Uri uri, Uri outUri, int outputX, int outputY,
			int requestCode) {
		// The intent starts as PICK on external images, but its action and data are then replaced,
		// so it becomes a crop request on the given source Uri.
		Intent intent = new Intent("android.intent.action.PICK",
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setAction("com.android.camera.action.CROP"); 
		intent.setDataAndType(uri, "image/*"); 
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// With no target given, the crop result is written over the source Uri.
		if (outUri != null) {
			intent.putExtra("output", outUri);
		} else
			intent.putExtra("output", uri);
		// With return-data false the cropped image comes back only as the file at output, which is
		// why request 3 decodes outUri instead of reading extras.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns null when the Uri cannot be opened, since the FileNotFoundException is only printed.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
