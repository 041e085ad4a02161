/*
 * Shows the signed-in user's profile screen and lets the user change their avatar or log out. On
 * creation it fetches the profile with HealthNewMeRequest, fills the views, and caches a detail
 * record in the database. An avatar change runs as a chain: the popup leads to the camera (request
 * 2) or the album (request 1), both lead to the system crop (request 3), and the cropped file is
 * saved and handed to TaskManager for upload. The upload result comes back through the handler,
 * which calls updateUserInfo to store the new URL on the server, in the database and in ConsUtil.
 * The imageUri and outUri fields carry state between these separate activity results.
 */
package com.norvobex.activity.main;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.SparrowloginActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Data;
import com.norvobex.bean.DetailDataBean;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.DialogNewDoubleAsk;
import com.norvobex.interfaces.OnDialogBeizhuClickListener;
import com.norvobex.manager.HeartBeatManager;
import com.norvobex.manager.MessageManager;
import com.norvobex.net.IssParse;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.ChangeHeadRequest;
import com.norvobex.net.Request.HealthNewMeRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.uploadfile.MyUploadThread;
import com.norvobex.uploadfile.TaskManager;
import com.norvobex.uploadfile.UpLoadFileBean;
import com.norvobex.utile.AnimUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.FileUtils;
import com.norvobex.utile.ImageDispose;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SiXinLog;
import com.norvobex.utile.ZipJsonUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.UUID;

/**
 * Profile screen built on TitleActivity; a single onClick handles every view registered in
 * setListener.
 */
public class SparrowMeActivity extends TitleActivity implements View.OnClickListener {
    protected RelativeLayout rlAccount;
    protected TextView address;
    protected ImageView ivHead;
    protected TextView name;
    protected TextView age;
    protected TextView tvAccount;
    protected TextView tvHealthTime;
    protected TextView tvYuyueTime;
    protected RelativeLayout rlHealth;
    protected RelativeLayout rlYuyue;
    protected RelativeLayout rlLabel;
    protected RelativeLayout rlFeedBack;
    private RelativeLayout rlConfirm;
    private ImageView ivHeadBack;
    private Button btQuit;

    private PopupWindow mPop;
    private Button btnAlbumsPop;
    private Button btnPhotoGraphPop;
    private Button tvCanclePop;
    private LinearLayout lilayoutPop;// 布局

    /**
     * Used as both outputX and outputY with a 1:1 aspect, so the crop asks for a 640 by 640
     * square.
     */
    private final int HEAD_IMAGE_WIDTH = 640;// 大图尺寸
    /**
     * Inflated once in findViewId and reused each time the popup is shown; mPop itself is created
     * lazily in initPopWindow.
     */
    private View mPopView = null;

    /**
     * Crop source: the camera file set before capture, or the content URI returned by the album.
     */
    private Uri imageUri;

    /**
     * Crop destination; request 3 returns early while it is still null.
     */
    private Uri outUri;

    private Bitmap photo;
    private String headFilePath = null;
    /**
     * Last profile received with code "0"; assigned after the views are filled.
     */
    private Data data;
    private boolean isFromMakePhoto = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application, start this
     * screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowMeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The handler is created with the activity, on the main thread, so upload results are handled
     * on the UI thread; it is passed to TaskManager in onActivityResult, and only WHAT_IMAGE_DONE
     * is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MyUploadThread.WHAT_IMAGE_DONE:
                    // 上传图片消息
                    Bundle chatimage = msg.getData();
                    // The upload thread sends the upload bean under "chat" and the server's raw
                    // JSON reply under "json".
                    UpLoadFileBean uploadfile = (UpLoadFileBean) chatimage.getSerializable("chat");
                    String json = chatimage.getString("json");
                    chatimage.getString("filepath");
                    NormalBean bean = null;
                    try {
                        // bean.data holds the remote URL of the uploaded file; any exception from
                        // parsing or a null field is caught and printed, and then no avatar change
                        // request is sent.
                        bean = IssParse.parse_NormalBean(json);
                        if (SiXinLog.debug) {
                            SiXinLog.SystemOut("上传图片文件的本地路径==path=" + uploadfile.filepath + "  上传文件的网络路径====="
                                    + bean.data);
                        }
                        // 更换头像
                        updateUserInfo(bean.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void findViewId() {
        // On API 14 and up the container stops adding padding for system bars, so the header
        // background reaches the top edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            layout_view_contenner.setFitsSystemWindows(false);
        }
        // The default title bar is removed; sparrow_my has its own title views with the same ids,
        // which are looked up below and stored in the inherited fields.
        layout_view_contenner.removeView(Relayout_titleact);
        View view = View.inflate(getApplicationContext(), R.layout.sparrow_my, null);
        addView(view);
        // After the removal, findViewById resolves these ids to the copies inside the inflated
        // sparrow_my layout.
        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.Relayout_titleact);
        rl_title.setBackgroundResource(R.color.transparent);
        rvLeft = (RelativeLayout) findViewById(R.id.rv_title_left);
        rvRight = (RelativeLayout) findViewById(R.id.rv_title_right);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        tvTitle = (TextView) findViewById(R.id.title_textview);
        tvRight = (TextView) findViewById(R.id.tv_right);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tvLeft = (TextView) findViewById(R.id.tv_back);
        iv_i = (ImageView) findViewById(R.id.iv_fileinfo);

        ivHead = (ImageView) findViewById(R.id.iv_head);
        name = (TextView) findViewById(R.id.name);
        age = (TextView) findViewById(R.id.age);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        rlAccount = (RelativeLayout) findViewById(R.id.rl_account);
        rlConfirm = (RelativeLayout) findViewById(R.id.rl_confirm);
        rlLabel = (RelativeLayout) findViewById(R.id.rl_label);
        rlFeedBack = (RelativeLayout) findViewById(R.id.rl_feedback);
        address = (TextView) findViewById(R.id.address);
        tvHealthTime = (TextView) findViewById(R.id.tv_health_time);
        tvYuyueTime = (TextView) findViewById(R.id.tv_yuyue_time);
        rlHealth = (RelativeLayout) findViewById(R.id.rl_health);
        rlYuyue = (RelativeLayout) findViewById(R.id.rl_yuyue);
        ivHeadBack = (ImageView) findViewById(R.id.iv_head_back);
        btQuit = (Button) findViewById(R.id.bt_quit);

        Picasso.with(getApplicationContext()).load(R.drawable.icon_me_bg).into(ivHeadBack);


        // The popup content is inflated here, but its listeners are only attached in setListener.
        mPopView = View.inflate(getApplicationContext(), R.layout.popwindow_camerapic, null);
        lilayoutPop = (LinearLayout) mPopView.findViewById(R.id.lilayout_tcpic_layout);
        btnAlbumsPop = (Button) mPopView.findViewById(R.id.btn_picalbum);
        btnPhotoGraphPop = (Button) mPopView.findViewById(R.id.btn_takepic);
        tvCanclePop = (Button) mPopView.findViewById(R.id.btn_cancelpic);

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Starts the profile fetch each time the activity is created.
        doRequestMyDetails();
    }

    @Override
    protected void setListener() {
        // Must run after findViewId, because every view dereferenced here is assigned there.
        rlAccount.setOnClickListener(this);
        rlHealth.setOnClickListener(this);
        rlYuyue.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
        rlConfirm.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        // Taps on the popup root go through onClick as well; the Relayout_poptakeorcheckpic case
        // dismisses the popup when that id matches.
        mPopView.setOnClickListener(this);
        btnAlbumsPop.setOnClickListener(this);
        btnPhotoGraphPop.setOnClickListener(this);
        tvCanclePop.setOnClickListener(this);
        rlLabel.setOnClickListener(this);
        btQuit.setOnClickListener(this);
        rlFeedBack.setOnClickListener(this);
    }

    /**
     * On code "0" the response fills the views, is kept in data, updates ConsUtil.user_image, and
     * is written to the database as a detail bean. Any other code shows a failure dialog, and a
     * request error shows the exception's message.
     */
    public void doRequestMyDetails() {
        RequestManager.getInstance().sendRequest(new HealthNewMeRequest(ConsUtil.user_id).withResponse(
                HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                    @Override
                    public void callback(HealthBaseBean result) {
                        // 解析成功
                        if ("0".equals(result.code)) {
                            // setData reads only its parameter, so assigning the field afterwards
                            // does not change what is shown.
                            setData(result.data);
                            data = result.data;
                            ConsUtil.user_image = result.data.userLogo;
                            // The stored detail record is keyed by ConsUtil.health_chat_id, not by
                            // any id from the response.
                            DetailDataBean bean = makeDetailBean(result.data);
                            DBUtil.insertMyDetail(getApplicationContext(), bean);
                        } else {
                            CordovaUtils.ShowMessageDialog(SparrowMeActivity.this, 1, "获取失败");
                        }
                    }

                    @Override
                    public void callbackString(String str) {
                    }

                    @Override
                    public void onError(Exception e) {
                        CordovaUtils.ShowMessageDialog(SparrowMeActivity.this, 1, e.getMessage());
                    }
                }));
    }

    /**
     * Maps a profile onto the views. A null or empty userLogo loads the default drawable, and a
     * null or empty fullName falls back to userName.
     */
    public void setData(Data data) {
        // Only orgId 999 makes the confirm row visible; otherwise its visibility is left as the
        // layout sets it.
        if (data.orgId == 999) {
            rlConfirm.setVisibility(View.VISIBLE);
        }
        if (data.userLogo != null && !"".equals(data.userLogo)) {
            Picasso.with(getApplicationContext()).load(data.userLogo)
                    .transform(SiXinApplication.picassoCircleTransform).into(ivHead);
        } else {//设置默认头像
            Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man).into(ivHead);
        }
        if (data.fullName != null && !"".equals(data.fullName)) {
            name.setText(data.fullName);
        } else {
            name.setText(data.userName);
        }
        // When the org name equals the literal "其他社区" the address view is hidden; any other name
        // is shown as is.
        if ("其他社区".equals(data.orgName)) {
            address.setVisibility(View.GONE);
        } else {
            address.setText(data.orgName);
        }
        // A null, empty or literal "null" age shows a placeholder text; otherwise, for example,
        // "35" is displayed as "35岁".
        if (data.age == null || "".equals(data.age) || "null".equals(data.age)) {
            age.setText("未划分社区");
        } else {
            age.setText(data.age + "岁");
        }
        tvHealthTime.setText("最后更新于\n" + data.healthFileContent);
    }

    /**
     * Copies the profile fields the detail cache uses; the id comes from ConsUtil.health_chat_id.
     */
    private DetailDataBean makeDetailBean(Data data) {
        DetailDataBean bean = new DetailDataBean();
        bean.id = ConsUtil.health_chat_id;
        bean.remark = data.experience;
        bean.sex = data.sex;
        bean.username = data.fullName;
        bean.postname = data.roleName;
        bean.smallImageUrl = data.userLogo;
        return bean;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                this.finish();
                break;
            case R.id.rl_health: // 健康档案
                // 14 and 13 are app types resolved by ZipJsonUtils.getAppByType inside
                // IntentWebview.
                IntentWebview(14);
                break;
            case R.id.rl_yuyue: // 我的预约
                IntentWebview(13);
                break;
            case R.id.iv_head:
                // initPopWindow hides the panel and dismisses any popup already showing, so the
                // popup is shown fresh and AnimUtils then reveals the panel.
                initPopWindow();
                mPop.showAtLocation(ivHead, Gravity.CENTER, 0, 0);
                AnimUtils.setlayoutVisibleAnim(lilayoutPop, getApplicationContext());
                break;
            case R.id.Relayout_poptakeorcheckpic:
                dissmissPop();
                break;
            case R.id.btn_takepic:
                dissmissPop();
                // The camera writes the full image to the file URI, not into the result; imageUri
                // is kept in the field so the crop step can read it later.
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // onActivityResult builds the same file name for the crop output, so a camera crop
                // writes back over the captured file.
                File f = new File(ConsUtil.dir_appcache, "Camera_" + CameraPhoto_Num + ".jpg");
                imageUri = Uri.fromFile(f);
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intentCamera, 2);
                break;
            case R.id.btn_picalbum:
                dissmissPop();
                // The album returns the chosen image's URI in the result intent under request code
                // 1.
                Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
                mIntent.addCategory(Intent.CATEGORY_OPENABLE);
                mIntent.setType("image/*");
                startActivityForResult(mIntent, 1);
                break;
            case R.id.btn_cancelpic:
                dissmissPop();
                break;
            case R.id.bt_quit:
                showExitDialogs(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void showExitDialogs(final Activity context) {
        DialogNewDoubleAsk tdialog = new DialogNewDoubleAsk(context, new OnDialogBeizhuClickListener() {

            @Override
            public void onClickOk() {
                //退出登录
                String msgId = UUID.randomUUID().toString();
                // Builds a body-less packet from code 1004, the chat id and a fresh message id,
                // and sends it before any local state is cleared.
                byte[] bytes = ProtocolControlor.packet2BytesNoBody(1004, ConsUtil.health_chat_id, msgId);
                MessageManager.getInstance().sendMessage(bytes, msgId, System.currentTimeMillis());

                //清空缓存
                File file = new File(ConsUtil.dir_data_h5_inspector);
                // The H5 data directory is deleted only if it exists.
                if (file.exists()) {
                    FileUtils.deleteDir(file);
                }
                DBUtil.updateChatStatusFail(getApplicationContext());//修改发送状态
                // Clears the stored user id, then sets the static flags that other parts of the
                // app read after logout.
                SharedPreferencesUtil.getInstance(context).removeUserId();
                ConsUtil.isCanCleanActivity = true;
                SiXinApplication.canBeStopServeice = true;//退出登录后  置为true
                SiXinApplication.LoginDesktop = false;
                Intent intent = new Intent();
                intent.setClass(context, SparrowloginActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the task, so the login screen is left
                // alone on it and back cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                // finish() does not stop the running method, so the heartbeat is still cancelled
                // and all notifications are still cleared afterwards.
                HeartBeatManager.getInstance().cancelHeartBeat();
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
            }

            @Override
            public void onClickCancel() {
            }
        });
        tdialog.setTitleText("退出登录?");
        tdialog.setOKText("退出");
        tdialog.setCancelText("取消");
        tdialog.show();
    }

    /**
     * 跳转WebView容器Activity
     *
     * @param type 跳转类型
     */
    private void IntentWebview(int type) {
        // Resolves the target app from the type and reads the shared "commonBean" from
        // preferences, then passes both on to open the web container.
        ExplorationAppsBean app = ZipJsonUtils.getAppByType(type, getApplicationContext());
        ExplorationAppsBean common = (ExplorationAppsBean) SharedPreferencesUtil.getInstance(getApplicationContext())
                .restoreSerializable("commonBean");
        IntentWebviewUtil.intentWebview(getApplicationContext(), app, common);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /************************************** pop *********************************************************/

    /**
     * @param uri
     * @param outUri
     * @param outputX
     * @param outputY
     * @param requestCode
     */
    private void cropImageUri(Uri uri, Uri outUri, int outputX, int outputY,
                              int requestCode) {
        // The action given to the constructor is replaced by setAction, and its URI is replaced by
        // setDataAndType, so only the crop action and the source image take effect.
        Intent intent = new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 调用系统的裁减功能
        intent.setAction("com.android.camera.action.CROP");
        // 设置数据
        intent.setDataAndType(uri, "image/*");
        // 是否可以裁减
        intent.putExtra("crop", "true");
        // A 1:1 aspect together with equal outputX and outputY gives a square crop.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 输出截图的大小
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // Without an outUri the crop writes over the source URI.
        if (outUri != null)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        else
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        // With return-data false the crop is delivered as a file, which is why request 3 decodes
        // outUri instead of reading a bitmap extra.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, album or crop screen returns any code other than RESULT_OK and is
        // ignored here, so no partial upload ever starts.
        if (resultCode == RESULT_OK) {// 操作成功
            isFromMakePhoto = true;
            // Request codes chain: 2 (camera) and 1 (album) both start the crop with code 3, and
            // only 3 saves and uploads.
            if (requestCode == 2) {// 拍照 返回
                File f = new File(ConsUtil.dir_appcache, "Camera_" + CameraPhoto_Num + ".jpg");
                outUri = Uri.fromFile(f);
                cropImageUri(imageUri, outUri, HEAD_IMAGE_WIDTH, HEAD_IMAGE_WIDTH, 3);
            } else if (requestCode == 1) {// 选择相册 返回
                // An album result without an intent leaves the chain here, and no crop is started.
                if (data != null) {
                    imageUri = data.getData();
                    File f = new File(ConsUtil.dir_appcache, "Camera_" + CameraPhoto_Num + ".jpg");
                    outUri = Uri.fromFile(f);
                    cropImageUri(imageUri, outUri, HEAD_IMAGE_WIDTH, HEAD_IMAGE_WIDTH, 3);
                }
            } else if (requestCode == 3) {// 裁剪 返回
                if (outUri == null)
                    return;
                // decodeUriAsBitmap returns null if the file cannot be opened.
                photo = decodeUriAsBitmap(outUri);
                String filename = "userhead.jpg";
                // Each change saves to the same userhead.jpg, overwriting the previous head image.
                boolean b = ImageDispose.SaveBitmap(photo, new File(ConsUtil.dir_appcache_imagehead, filename));
                if (b) {// 保存头像成功
                    headFilePath = ConsUtil.dir_appcache_imagehead + filename;
                    if (headFilePath != null) {
                        // 发送一个上传图片的消息过去
                        UpLoadFileBean upfile = new UpLoadFileBean();
                        // Each upload gets a fresh UUID and filetype 3; when it finishes,
                        // TaskManager posts WHAT_IMAGE_DONE to this activity's handler.
                        upfile.id = UUID.randomUUID().toString();
                        upfile.filepath = headFilePath;
                        upfile.filetype = 3;
                        upfile.msg_send_longdate = System.currentTimeMillis();
                        TaskManager.getInstance().addUploadThread(upfile, handler);
                    }
                } else {// 保存头像失败
                    CordovaUtils.ShowMessageDialog(SparrowMeActivity.this, 1, "修改头像失败");
                }
            }
        }
    }

    /**
     * 修改头像
     *
     * @param userLogo
     */
    private void updateUserInfo(final String userLogo) {
        RequestManager.getInstance().sendRequest(
                new ChangeHeadRequest(ConsUtil.user_id,
                        "0", userLogo, "").withResponse(HealthBaseBean.class,
                        new AppCallback<HealthBaseBean>() {

                            @Override
                            public void callback(HealthBaseBean result) {
                                if ("0".equals(result.code)) {
                                    // 更改头像成功
                                    Picasso.with(getApplicationContext())
                                            .load(userLogo)
                                            .transform(SiXinApplication.picassoCircleTransform)
                                            .into(ivHead);
                                    ConsUtil.isMyFresh = true;
                                    ConsUtil.user_image = userLogo;
                                    // 更新本地小头像
                                    DBUtil.updateUserImage(getApplicationContext(), userLogo, ConsUtil.health_chat_id);
                                    DBUtil.updateUserDetailBigHeadImage(getApplicationContext(), userLogo, ConsUtil.health_chat_id);
                                    Intent data = new Intent();
                                    data.putExtra("userImg", userLogo);
                                    data.putExtra("userId", ConsUtil.health_chat_id);
                                    // The result only reaches the caller once this activity
                                    // finishes; it carries the new URL and the chat id.
                                    setResult(108, data);
                                } else {
                                    // 更改头像失败
                                    CordovaUtils.ShowMessageDialog(
                                            SparrowMeActivity.this, 1, result.message);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                CordovaUtils.ShowMessageDialog(
                                        SparrowMeActivity.this, 1, "更改头像失败");
                            }

                            @Override
                            public void callbackString(String str) {

                            }
                        }), new LoadingDialogImpl(SparrowMeActivity.this, "修改中..."));
    }

    /**
     * Reads through the content resolver, so both file and content URIs work. A missing file
     * returns null, and decodeStream also gives null for data it cannot decode.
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

    /**
     * Creates the full-screen, focusable popup only on first use. Every call then hides the panel
     * and closes any popup still showing, so the caller can show it and animate the panel in
     * again.
     */
    private void initPopWindow() {
        if (mPop == null) {
            mPop = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            mPop.setFocusable(true);
            mPop.setOutsideTouchable(true);
            mPop.setAnimationStyle(R.style.animation_pop_top);
            mPop.update();
        }
        lilayoutPop.setVisibility(View.GONE);
        if (mPop != null) {
            if (mPop.isShowing()) {
                mPop.dismiss();
            }
        }

    }

    /**
     * Safe to call when the popup was never created; it dismisses only a popup that is showing,
     * and each picker path calls it before launching so the popup is gone on return.
     */
    protected void dissmissPop() {
        if (mPop != null) {
            if (mPop.isShowing()) {
                mPop.dismiss();
            }
        }

    }
}
