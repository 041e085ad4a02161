/*
 * Shows the signed-in user's profile (name, sex, company, department, post, phones, email,
 * signature and head image) and lets the user replace the head image. Profile data reaches setData
 * from two sources: the local DB record on every resume, and a user-info request started from
 * initData, whose reply is also written to the DB. A new head image follows this chain: the popup,
 * then the camera (request 2) or the album (request 1), then the system crop (request 3). The
 * cropped file is saved and queued for upload, the handler passes the server reply to
 * updateUserInfo, and that reloads the details. The shared flag isFromMakePhoto stops setData,
 * once, from replacing the freshly cropped preview with the old server image.
 */
package com.norvobex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.bean.DetailDataBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.bean.SucDetailDataBean;
import com.norvobex.db.DBUtil;
import com.norvobex.net.IssParse;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.ChangeHeadRequest;
import com.norvobex.net.Request.GetUserInfoRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.picassostyle.ImageblurTransform;
import com.norvobex.uploadfile.MyUploadThread;
import com.norvobex.uploadfile.TaskManager;
import com.norvobex.uploadfile.UpLoadFileBean;
import com.norvobex.utile.AnimUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.ImageDispose;
import com.norvobex.utile.SharedPreferencesUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.UUID;

/**
 * 查看和编辑候的资料
 * ClassName: ChangeHeaderActivity
 */
@SuppressLint("HandlerLeak")
public class ChangeHeaderActivity extends TitleActivity implements
		OnClickListener {

	private TextView tvChangeHeaderName, tvCompany, tvDepartment, tvPostname;
	private Button tvCanclePop, btnAlbumsPop, btnPhotoGraphPop;
	private ImageView ivChangeHeaderImage, ivChangeHead, ivSex, ivHeadBack;
	private LinearLayout lilayoutPop, llMobilePhone, llOfficePhone,
			llSignature;
	/**
	 * Used as both crop output sizes, so with the 1:1 aspect the cropped head image is 640 by 640
	 * pixels.
	 */
	private final int HEAD_IMAGE_WIDTH = 640;
	private Bitmap photo;
	private PopupWindow mPop;
	private View mPopView = null;
	private String name;
	private String sex;
	private TextView tvMobilePhone;
	private TextView tvOfficePhone;
	private TextView tvEmail;
	private TextView tvSignature;
	private String sign = "";
	/**
	 * File the crop screen writes its result to; read back when request 3 returns.
	 */
	private Uri outUri;
	/**
	 * Input to the crop: the camera's output file for request 2, or the URI the album returned for
	 * request 1.
	 */
	private Uri imageUri;
	private String headFilePath = null;
	/**
	 * Set on any successful activity result and cleared by the next setData call that skips the
	 * image load.
	 */
	private boolean isFromMakePhoto = false;;

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the cached DB record at once, before the network reply arrives; skipped when no
		// user id is stored.
		if (SharedPreferencesUtil.getInstance(getApplicationContext())
				.getUserId() != null) {
			DetailDataBean myDetailBean = DBUtil.getDetailData(
					getApplicationContext(),
					SharedPreferencesUtil.getInstance(getApplicationContext())
							.getUserId());
			setData(myDetailBean);
		}
	}

	// The uploaded head image's server path comes back as 15004 and is then set on the account.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Other message types are ignored; a parse failure is only logged, so the account
			// image is then left unchanged.
			if (msg.what == MyUploadThread.WHAT_IMAGE_DONE) {
				try {
					NormalBean bean = IssParse.parse_NormalBean(msg.getData().getString("json"));
					updateUserInfo(bean.data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void initView() {

		iv_back.setVisibility(View.VISIBLE);
		tvRight.setText(getString(R.string.save));
		tvLeft.setVisibility(View.GONE);
		rvRight.setVisibility(View.GONE);
		tvChangeHeaderName.setText(this.name);

	}

	@Override
	protected void findViewId() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// With fitsSystemWindows off, the content is not padded for the system bars, so the
			// header can sit under the status bar.
			layout_view_contenner.setFitsSystemWindows(false);
		}
		// The base title bar is removed because the inflated layout carries its own bar with the
		// same ids. The fields below are looked up again so the base class works on the new views.
		layout_view_contenner.removeView(Relayout_titleact);
		addView(View.inflate(this, R.layout.activity_change_head, null));
		((RelativeLayout) findViewById(R.id.Relayout_titleact))
				.setBackgroundResource(R.color.transparent);// 标题栏的颜色
		rvLeft = (RelativeLayout) findViewById(R.id.rv_title_left);
		rvRight = (RelativeLayout) findViewById(R.id.rv_title_right);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.title_textview);
		tvRight = (TextView) findViewById(R.id.tv_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tvLeft = (TextView) findViewById(R.id.tv_back);
		iv_i = (ImageView) findViewById(R.id.iv_fileinfo);
		ivSex = (ImageView) findViewById(R.id.iv_sex);
		ivChangeHead = (ImageView) findViewById(R.id.iv_changehead);
		tvChangeHeaderName = (TextView) findViewById(R.id.tv_changeheader_name);
		tvCompany = (TextView) findViewById(R.id.tv_company);
		tvDepartment = (TextView) findViewById(R.id.tv_department);
		ivChangeHeaderImage = (ImageView) findViewById(R.id.iv_changeheaderImage);
		// The popup content is inflated once here, so setListener can attach its buttons before
		// the popup itself is first built.
		mPopView = View.inflate(getApplicationContext(),
				R.layout.popwindow_camerapic, null);
		lilayoutPop = (LinearLayout) mPopView
				.findViewById(R.id.lilayout_tcpic_layout);
		btnAlbumsPop = (Button) mPopView.findViewById(R.id.btn_picalbum);
		btnPhotoGraphPop = (Button) mPopView.findViewById(R.id.btn_takepic);
		tvCanclePop = (Button) mPopView.findViewById(R.id.btn_cancelpic);

		llMobilePhone = (LinearLayout) findViewById(R.id.ll_mobilePhone);

		llOfficePhone = (LinearLayout) findViewById(R.id.ll_officePhone);

		llSignature = (LinearLayout) findViewById(R.id.ll_signature);

		tvCompany = (TextView) findViewById(R.id.tv_company);

		tvDepartment = (TextView) findViewById(R.id.tv_department);
		tvPostname = (TextView) findViewById(R.id.tv_postment);

		tvMobilePhone = (TextView) findViewById(R.id.tv_mobile);

		tvOfficePhone = (TextView) findViewById(R.id.tv_compary_mobile);

		tvEmail = (TextView) findViewById(R.id.tv_email);

		tvSignature = (TextView) findViewById(R.id.tv_signature);

		// Initial name shown by initView until setData replaces it with the profile name.
		name = getIntent().getStringExtra("name");

		ivHeadBack = (ImageView) findViewById(R.id.iv_head_back);

	}

	@Override
	protected void initData() {

		doRequestMyDetails();

	}

	private void doRequestMyDetails() {
		// On result_code 1 the image URL and name are cached in ConsUtil, the record is stored in
		// the DB and the views are filled. Any other code, or a request error, shows the server or
		// exception message in a dialog.
		GetUserInfoRequest userInfoRequest = new GetUserInfoRequest(
				ConsUtil.user_id, "-1");

		RequestManager.getInstance().sendRequest(userInfoRequest.withResponse(SucDetailDataBean.class,
				new AppCallback<SucDetailDataBean>() {

					@Override
					public void callbackString(String t) {

					}

					@Override
					public void callback(SucDetailDataBean sucBean) {
						if (1 == sucBean.result_code) {
							ConsUtil.user_image = sucBean.user.imgUrl;
							ConsUtil.user_name = sucBean.user.username;
							DBUtil.insertMyDetail(
									ChangeHeaderActivity.this
											.getApplicationContext(),
									sucBean.user);
							setData(sucBean.user);
						} else {
							CordovaUtils.ShowMessageDialog(
									ChangeHeaderActivity.this, 1,
									sucBean.result_msg);
						}
					}

					@Override
					public void onError(Exception error) {
						CordovaUtils.ShowMessageDialog(
								ChangeHeaderActivity.this, 1, error.getMessage());
					}
				}),
				new LoadingDialogImpl(ChangeHeaderActivity.this, "加载中..."));

	}

	/**
	 * A null bean is ignored. A null sex leaves the sex icon as it was, and any value other than
	 * "女" gets the male icon.
	 */
	private void setData(DetailDataBean sucBean) {
		if (sucBean != null) {
			if (sucBean.sex != null) {
				sex = sucBean.sex;
				if (sucBean.sex.equals("女")) {
					ivSex.setImageResource(R.drawable.icon_nv);
				} else if (sucBean.sex.equals("男")) {
					ivSex.setImageResource(R.drawable.icon_nan);
				} else {
					ivSex.setImageResource(R.drawable.icon_nan);
				}
			}
			// The login name is appended in brackets, e.g. username "Zhang" and login name "1024"
			// give "Zhang(1024)".
			StringBuffer username = new StringBuffer();
			username.append(sucBean.username);
			String gonghao = SharedPreferencesUtil
					.getInstance(getApplicationContext()).getLoginName();
			if (gonghao != null)
				username.append("(" + gonghao + ")");
			tvChangeHeaderName.setText(username.toString());
			if (sucBean.gsname != null && !sucBean.gsname.equals("")) {
				tvCompany.setText(sucBean.gsname);
			} else {
				tvCompany.setText("未填写");
			}
			if (sucBean.bmname != null && !sucBean.bmname.equals("")) {
				tvDepartment.setText(sucBean.bmname);
			} else {
				tvDepartment.setText("");
			}
			if (sucBean.postname != null && !sucBean.postname.equals("")) {
				tvPostname.setText("(" + sucBean.postname + ")");
			} else {
				tvPostname.setText("");
			}

			// An empty phone, or the literal text "null", shows the placeholder; a null phone is
			// passed to setText as is.
			if (sucBean.phone_no != null && sucBean.phone_no.equals("")) {
				tvMobilePhone.setText("未填写");
			} else if (sucBean.phone_no != null
					&& sucBean.phone_no.trim().equals("null")) {
				tvMobilePhone.setText("未填写");
			} else {
				tvMobilePhone.setText(sucBean.phone_no);
			}

			if (sucBean.tel_no != null && sucBean.tel_no.equals("")) {
				tvOfficePhone.setText("未填写");
			} else if (sucBean.tel_no != null
					&& sucBean.tel_no.trim().equals("null")) {
				tvOfficePhone.setText("未填写");
			} else {
				tvOfficePhone.setText(sucBean.tel_no);
			}

			tvEmail.setText(sucBean.email);
			// Keeps the raw signature, which may be null, so the signature editor receives the
			// stored value rather than the "未备注" placeholder.
			sign = sucBean.signature;// 维持原来的状态
			if (sucBean.signature != null && !"".equals(sucBean.signature)) {
				tvSignature.setText(sucBean.signature);
			} else {
				tvSignature.setText("未备注");
			}
			/**
			 * 如果是从拍照或者从相册选择裁剪过来的，就不需要加载图片，直接是用我们剪切下来的
			 */
			if (sucBean.imgUrl != null && !isFromMakePhoto) {
				// Runs only when imgUrl is present. It then stores the small image URL as the user
				// image, both in ConsUtil and in the DB, overwriting the imgUrl cached by the
				// request callback.
				ConsUtil.user_image = sucBean.smallImageUrl;
				DBUtil.updateUserImage(getApplicationContext(),
						sucBean.smallImageUrl, ConsUtil.user_id);

				// The empty-string guard matters because Picasso rejects an empty path. The same
				// URL fills the head view and, blurred, the background view.
				if (!"".equals(sucBean.smallImageUrl)) {
				Picasso.with(getApplicationContext())
						.load(sucBean.smallImageUrl).into(ivChangeHead);
				ImageblurTransform imageblurTransform = new ImageblurTransform(
						getApplicationContext());
				Picasso.with(getApplicationContext())
						.load(sucBean.smallImageUrl)
						.transform(imageblurTransform).into(ivHeadBack);
				}
			} else
				isFromMakePhoto = false;
		}
	}

	@Override
	protected void setListener() {
		// mPopView is registered too, so a click on the popup root reaches onClick; dismissal is
		// handled when that view's id is Relayout_poptakeorcheckpic.
		rvRight.setOnClickListener(this);
		rvLeft.setOnClickListener(this);
		ivChangeHeaderImage.setOnClickListener(this);
		llMobilePhone.setOnClickListener(this);
		llOfficePhone.setOnClickListener(this);
		llSignature.setOnClickListener(this);
		mPopView.setOnClickListener(this);
		btnAlbumsPop.setOnClickListener(this);
		btnPhotoGraphPop.setOnClickListener(this);
		tvCanclePop.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String id;
		// Both branches read the same stored user id, which is passed to the phone and signature
		// editors.
		if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(
				getApplicationContext()).getUserId())) {
			id = SharedPreferencesUtil.getInstance(getApplicationContext())
					.getUserId();
		} else {
			id = SharedPreferencesUtil.getInstance(getApplicationContext())
					.getUserId();
		}
		switch (v.getId()) {
		case R.id.rv_title_left:
			doClickBack();
			break;
		case R.id.iv_changeheaderImage:
			initPopWindow();

			// initPopWindow has hidden the button panel, so the animation below is what reveals it
			// after the popup appears.
			mPop.showAtLocation(ivChangeHeaderImage, Gravity.CENTER, 0, 0);
			AnimUtils.setlayoutVisibleAnim(lilayoutPop, getApplicationContext());
			break;

		// 我的面板上的编辑电话
		case R.id.ll_mobilePhone:
		case R.id.ll_officePhone:
			// 编辑公司电话
			Intent intent = new Intent(this, EditCompanyPhoneActivity.class);
			// The placeholder text is turned back into an empty string so the editor does not
			// start with "未填写" as a value.
			if (tvMobilePhone.getText().toString().equals("未填写")) {
				intent.putExtra("mobile", "");
			} else {
				intent.putExtra("mobile", tvMobilePhone.getText().toString());
			}

			if (tvOfficePhone.getText().toString().equals("未填写")) {
				intent.putExtra("phone", "");
			} else {
				intent.putExtra("phone", tvOfficePhone.getText().toString());
			}

			intent.putExtra("email", tvEmail.getText().toString());
			intent.putExtra("id", id);
			intent.putExtra("isphone", "2");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_bottom,
					R.anim.null_anim);
			break;
		case R.id.ll_signature:// 签名

			Intent intent2 = new Intent(this, OtherlInformationActivity.class);
			intent2.putExtra("jobs", "");
			intent2.putExtra("hobbies", "");
			if (sign == null) {
				intent2.putExtra("signature", "");
			} else {
				intent2.putExtra("signature", sign);
			}
			intent2.putExtra("id", id);
			intent2.putExtra("isJobs", "3");
			startActivity(intent2);
			overridePendingTransition(R.anim.slide_in_from_bottom,
					R.anim.null_anim);
			break;
		case R.id.Relayout_poptakeorcheckpic:
			dissmissPop();
			break;
		case R.id.btn_takepic:// 拍照
			dissmissPop();
			// 使用系统自带调用相机照相的action
			Intent intentCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Same file name as the one rebuilt in onActivityResult, so the crop step can find the
			// camera output even though the camera returns no data.
			File f = new File(ConsUtil.dir_appcache, "Camera_" + CameraPhoto_Num
					+ ".jpg");
			imageUri = Uri.fromFile(f);
			intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intentCamera, 2);
			break;
		case R.id.btn_picalbum:// 从相册中选择
			dissmissPop();
			// 使用系统自带调用相册中选择图片
			Intent mIntent = new Intent(
					Intent.ACTION_GET_CONTENT);
			// CATEGORY_OPENABLE limits the picker to content that can be opened as a stream, which
			// the crop step needs.
			mIntent.addCategory(Intent.CATEGORY_OPENABLE);
			mIntent.setType("image/*");// 选择图片
			startActivityForResult(mIntent, 1);
			break;
		case R.id.btn_cancelpic:
			dissmissPop();
			break;
		}

	}

	// 重写点击的返回按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down event of a back press triggers the result, so holding the key
		// does not repeat it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			doClickBack();
		}

		return super.onKeyDown(keyCode, event);
	}

	private void doClickBack() {
		Intent intent = new Intent();
		// Result code 108 carries the current image URL and user id back to the caller, so it can
		// refresh its own display.
		intent.putExtra("userImg", ConsUtil.user_image);
		intent.putExtra("userId", ConsUtil.user_id);
		setResult(108, intent);
		finish();
	}

	/**
	 * 弹出选择相机或者相册的Popwindow
	 * ClassName: ChangeHeaderActivity
	 * @return void
	 */
	@SuppressLint("InflateParams")
	private void initPopWindow() {
		// The popup is built lazily on first use and then reused. It fills the whole screen, so
		// its background can take the outside taps.
		if (mPop == null) {
			mPop = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			mPop.setFocusable(true);
			mPop.setOutsideTouchable(true);
			mPop.setAnimationStyle(R.style.animation_pop_top);
			mPop.update();
		}
		lilayoutPop.setVisibility(View.GONE);
		if (mPop != null && mPop.isShowing())
			mPop.dismiss();
	}

	@SuppressWarnings("deprecation")
	protected void dissmissPop() {
		if (mPop != null && mPop.isShowing())
			mPop.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			isFromMakePhoto = true;
			// data是null，必须使用保存下来的文件
			if (requestCode == 2) {

				// The crop reads from and writes to the same cache file the camera filled.
				File f = new File(ConsUtil.dir_appcache, "Camera_"
						+ CameraPhoto_Num + ".jpg");
				outUri = Uri.fromFile(f);
				cropImageUri(imageUri, outUri, HEAD_IMAGE_WIDTH,
						HEAD_IMAGE_WIDTH, 3);
			} else if (requestCode == 1) {
				// A null intent from the album leaves outUri unchanged and starts no crop.
				if (data != null) {
					imageUri = data.getData();
					File f = new File(ConsUtil.dir_appcache, "Camera_"
							+ CameraPhoto_Num + ".jpg");
					outUri = Uri.fromFile(f);
					cropImageUri(imageUri, outUri, HEAD_IMAGE_WIDTH,
							HEAD_IMAGE_WIDTH, 3);
				}
			} else if (requestCode == 3) {
				if (outUri != null) {
					// Null when the file cannot be opened; decodeStream also yields null for data
					// it cannot decode.
					photo = decodeUriAsBitmap(outUri);// 解析图片地址并返回Bitmap对象
					String filename = "userhead.jpg";
					// The decoded bitmap may be null if the file cannot be opened; then nothing is
					// saved and the failure is shown.
					if (ImageDispose.SaveBitmap(photo, new File(
							ConsUtil.dir_appcache_imagehead, filename))) {
						ivChangeHead.setImageBitmap(photo);
						headFilePath = ConsUtil.dir_appcache_imagehead + filename;
						// Each upload gets a fresh random id; the reply comes back through
						// handler, which chains to updateUserInfo.
						UpLoadFileBean upfile = new UpLoadFileBean();
						upfile.id = UUID.randomUUID().toString();
						upfile.filepath = headFilePath;
						upfile.filetype = 3;
						upfile.msg_send_longdate = System.currentTimeMillis();
						TaskManager.getInstance().addUploadThread(upfile, handler);
					} else {
						CordovaUtils.ShowMessageDialog(ChangeHeaderActivity.this, 1, "修改头像失败");
					}
				}

			}
		}
	}

	/**
	 * 修改头像: sets the uploaded image on the account.
	 */
	private void updateUserInfo(final String userLogo) {
		// Success here is code "0", unlike result_code 1 for the details request; errors show a
		// fixed failure message.
		RequestManager.getInstance().sendRequest(
				new ChangeHeadRequest(ConsUtil.user_id, "0", userLogo, "").withResponse(HealthBaseBean.class,
						new AppCallback<HealthBaseBean>() {

							@Override
							public void callback(HealthBaseBean result) {
								if ("0".equals(result.code)) {
									// The details are read again, so the new image is kept as the
									// user's image, in the local DB and in the views.
									doRequestMyDetails();
								} else {
									CordovaUtils.ShowMessageDialog(ChangeHeaderActivity.this, 1, result.message);
								}
							}

							@Override
							public void onError(Exception e) {
								CordovaUtils.ShowMessageDialog(ChangeHeaderActivity.this, 1, "更改头像失败");
							}

							@Override
							public void callbackString(String str) {

							}
						}), new LoadingDialogImpl(ChangeHeaderActivity.this, "修改中..."));
	}

	/**
	 * 系统裁剪图片，并返回到指定的Activity
	 * @param uri
	 * @param outUri
	 * @param outputX
	 * @param outputY
	 * @param requestCode
	 */
	private void cropImageUri(Uri uri, Uri outUri, int outputX, int outputY,
			int requestCode) {
		// The action given here is replaced on the next line by the crop action, so only the data
		// URI and extras below decide what the crop screen does.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// 调用Android系统自带的一个图片剪裁页面

		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");// 设置要剪裁的文件的Uri以及类型
		intent.putExtra("crop", "true");// 设置可剪裁
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);// 是否等比例压缩
		// Without a separate output URI the crop writes back over its input.
		if (outUri != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);// 设置要保存的文件Url
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);// 设置要保存的文件Url
		}

		// No bitmap is returned in the result intent; onActivityResult reads the file at
		// EXTRA_OUTPUT instead.
		intent.putExtra("return-data", false);// true : 返回的是bitmap结果//return
												// data只适合小尺寸的
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());// 返回的格式和大小
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns null, after logging, when the URI cannot be opened, and callers must handle that.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

}
