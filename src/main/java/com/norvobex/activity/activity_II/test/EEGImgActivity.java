/*
 * Shows an ECG report image, loaded with Picasso from the 'path' intent extra, in a zoomable
 * PhotoView and lets the user share it to WeChat. The title's right button builds the share popup
 * on first use, hides its panel, shows the popup centred and animates the panel in. The WeChat
 * friend and moments options dismiss the popup, capture a screen crop of the image view and call
 * WxUrlShare with the image path. onEvent keeps the latest heart rate in the static
 * ConsUtil.ECGNum, which doRequst reads when it offers a chat with the followed doctor.
 */
package com.norvobex.activity.activity_II.test;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import uk.co.senab.photoview.PhotoView;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.BindBleActivity;
import com.norvobex.activity.activity_II.WxShareAndLoginUtils;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.myfollow.MyFollowBean;
import com.norvobex.dialog.DialogNewDoubleAsk;
import com.norvobex.dialog.DialogResultInfor;
import com.norvobex.event.MessageEvent;
import com.norvobex.interfaces.OnDialogBeizhuClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowMyFollowRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.AnimUtils;
import com.norvobex.utile.ConsUtil;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

/**
 * 心电
 */
public class EEGImgActivity extends TitleActivity implements View.OnClickListener  {
    private static final String TAG = "EEGActivity";
    private String title = "PDF报告";
    private Dialog dateDialog;
    DialogNewDoubleAsk dialog;
    private PhotoView photoview;
    private String time;
    /**
     * Inflated once in initView. The popup, its buttons and its panel are all looked up from this
     * view and reused each time it is shown.
     */
    private View mPopViewwx = null;//微信分享对话框
    private LinearLayout logo_dele;
    private LinearLayout logo_wechat;
    private LinearLayout logo_wechatmoments;//微信分享弹框中的按钮布局（删除、微信好友、朋友圈）
    private LinearLayout lilayoutPopwx;   // Popwindow中的布局
    private Button tvCanclePopwx;
    private RelativeLayout Relayout_poptakeorcheckpic;
    private PopupWindow mPopwx;
    private RelativeLayout Relayout_poptakephone;
    private Button logo_dele_btn;
    private Button logo_wechat_btn;
    private Button logo_wechatmoments_btn;

    /**
     * Replaced by the 'path' extra in findViewId, then used both as the Picasso source and as the
     * link passed to WxUrlShare.
     */
    private String imgpath = "";
    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.activity_eegimgactivity, null));
        tvTitle.setText(title);
        tvTitle.setTextSize(13f);
        iv_right_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.VISIBLE);
        // Read before initView runs, since initView hands this value to Picasso.
        imgpath = getIntent().getStringExtra("path");
        // setListener attaches listeners to mPopViewwx and its children, so this call must inflate
        // them before setListener needs them to be non-null.
        initView();


    }
    Handler mDisplayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    @Override
    protected void initView() {
        photoview = (PhotoView) findViewById(R.id.photoview);
        tvRight.setText("分享");
        // Picasso loads asynchronously. initData issues the same load again into the same view.
        Picasso.with(getApplication()).load(imgpath).into(photoview);
        Log.e("TAG", imgpath+"<------");
        //-------------微信分享Popwindow中的布局视图初始化相关-------------
        mPopViewwx = View.inflate(this, R.layout.popwindow_wx_sharemsg, null);

        lilayoutPopwx = (LinearLayout)mPopViewwx.findViewById(R.id.lilayout_tcpic_layout);
        logo_wechat = (LinearLayout)mPopViewwx.findViewById(R.id.logo_wechat);
        logo_wechatmoments = (LinearLayout)mPopViewwx.findViewById(R.id.logo_wechatmoments);
        tvCanclePopwx = (Button) mPopViewwx.findViewById(R.id.btn_popcancle);
        Relayout_poptakeorcheckpic = (RelativeLayout)mPopViewwx.findViewById(R.id.Relayout_poptakeorcheckpic);
        logo_dele = (LinearLayout) mPopViewwx.findViewById(R.id.logo_dele);
        // The delete option is hidden in this popup, leaving only the two WeChat targets.
        logo_dele.setVisibility(View.GONE);
        logo_dele_btn = (Button) mPopViewwx.findViewById(R.id.logo_dele_btn);
        logo_wechat_btn = (Button)mPopViewwx.findViewById(R.id.logo_wechat_btn);
        logo_wechatmoments_btn = (Button)mPopViewwx.findViewById(R.id.logo_wechatmoments_btn);
        logo_dele_btn.setVisibility(View.GONE);

        logo_dele_btn.setOnClickListener(this);
        logo_wechat_btn.setOnClickListener(this);
        logo_wechatmoments_btn.setOnClickListener(this);
        // Tapping this area of the popup dismisses it, through the matching case in onClick.
        Relayout_poptakeorcheckpic.setOnClickListener(this);
    }

    @Override
    protected void setListener() {

        rvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvRight.setOnClickListener(this);
        mPopViewwx.setOnClickListener(this);
        logo_wechat.setOnClickListener(this);
        logo_wechatmoments.setOnClickListener(this);
        tvCanclePopwx.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registers for the heart-rate events handled by onEvent; the unregister in onDestroy
        // balances it.
        EventBus.getDefault().register(this);
        Picasso.with(getApplicationContext()).load(imgpath).into(photoview);
    }

    private void doRequst(){
        // The request carries ConsUtil.user_id. onError and callbackString do nothing, so a dialog
        // appears only for a parsed response that passes the checks below.
        RequestManager.getInstance().sendRequest(new SparrowMyFollowRequest(ConsUtil.user_id).
                withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
                    @Override
                    public void callback(final MyFollowBean myFollowBean) {
                        final Doctor doctor;
                        // Needs code '0' plus a doctor with a non-empty communicationid. The &&
                        // chain stops at the first failing test, so communicationid is read only
                        // once doctor is known to be non-null.
                        if ("0".equals(myFollowBean.code) && myFollowBean.data.doctor!=null&& myFollowBean.data.doctor.communicationid!=null && !"".equals(myFollowBean.data.doctor.communicationid)){
                            doctor = myFollowBean.data.doctor;
                            // Copies userId into the userid field of the same object before the
                            // Doctor goes into the chat intent.
                            doctor.userid = myFollowBean.data.doctor.userId;

                            DialogResultInfor dialog= new DialogResultInfor(EEGImgActivity.this, new OnDialogBeizhuClickListener() {
                                @Override
                                public void onClickOk() {
                                    // With ECGNum 0 the text is '心率：0BPM'; a stored rate of 72
                                    // yields '心率：72BPM'. OK sends type 3 with this text, while
                                    // cancel still opens the chat but with type 1 and empty
                                    // content.
                                    if (ConsUtil.ECGNum==0){
                                        turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor, 3, "心率：0BPM");
                                    }else {
                                        turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor, 3, "心率："+ConsUtil.ECGNum+"BPM");
                                    }
                                }

                                @Override
                                public void onClickCancel() {
                                    turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, doctor.userLogo, 0, false, doctor, 1, "");
                                }
                            } );
                            dialog.setTitleText("心率异常包括：单发室早、室早成对、室性二联律、室性三联律、单发室上早、室上早成对、室上速、室上性二联律、室上性三联律、房颤、心动过速、心动过缓等");
                            dialog.setOKText("咨询医生");
                            dialog.setCancelText("取消");
                            dialog.show();

                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void callbackString(String result) {

                    }
                }));
    }
    /**
     * Packs the chat title, id, type, image, unread count, return flag, doctor, send type and
     * monitor text into intent extras under the keys below.
     */
    public void turnToChatActivity(String chatname, String chatid, String chattype, String chatimage,
                                   int notreadnum, boolean isreturn, Doctor doctor, int sendtype, String content) {
        Intent intent = new Intent(EEGImgActivity.this, ChatMessageActivity.class);
        intent.putExtra("chatroom_title", chatname);
        intent.putExtra("chatroom_id", chatid);
        intent.putExtra("chatroom_type", chattype);
        intent.putExtra("chatroom_image", chatimage);
        intent.putExtra("chatroom_notread_num", notreadnum);
        intent.putExtra("isreturn_maintab", isreturn);
        intent.putExtra("doctor", doctor);
        intent.putExtra("isSend", sendtype);
        intent.putExtra("monitor",content);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rv_title_right:
                // The popup is built on first use and its panel is hidden first, so the animation
                // afterwards brings the panel in from hidden. showAtLocation centres the popup in
                // the window that holds rvRight.
                initPopWindowwx();
                mPopwx.showAtLocation(rvRight, Gravity.CENTER, 0, 0);  //居中

                AnimUtils.setlayoutVisibleAnim(lilayoutPopwx,EEGImgActivity.this);
                break;
            case R.id.Relayout_poptakeorcheckpic:
                dissmissPopwx();
                break;
            case R.id.btn_popcancle:
                dissmissPopwx();
                break;
            case R.id.logo_wechat://微信微信好友
                dissmissPopwx();
                try {
                    getBitmap(photoview);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The share sends the image path as a link with a fixed title and description.
                // WECHAT_FRIEND targets a single chat; the moments cases below use the same
                // arguments but pass WECHAT_MOMENT.
                WxShareAndLoginUtils.WxUrlShare(this,imgpath,"我的心电报告","心电报告",WxShareAndLoginUtils.WECHAT_FRIEND);
                break;
            case R.id.logo_wechat_btn://微信微信好友
                dissmissPopwx();
                try {
                    getBitmap(photoview);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WxShareAndLoginUtils.WxUrlShare(this,imgpath,"我的心电报告","心电报告",WxShareAndLoginUtils.WECHAT_FRIEND);

                break;
            case R.id.logo_wechatmoments://微信朋友圈
                dissmissPopwx();
                Log.e("TAG", "分享 朋友圈---------------------");
                dissmissPopwx();
                Log.e("TAG", "分享 朋友圈---------------------");
                try {
                    getBitmap(photoview);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WxShareAndLoginUtils.WxUrlShare(this, imgpath, "我的心电报告", "心电报告", WxShareAndLoginUtils.WECHAT_MOMENT);
                break;
            case R.id.logo_wechatmoments_btn://微信朋友圈
                dissmissPopwx();
                Log.e("TAG", "分享 朋友圈---------------------");
                try {
                    getBitmap(photoview);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WxShareAndLoginUtils.WxUrlShare(this,imgpath,"我的心电报告","心电报告",WxShareAndLoginUtils.WECHAT_MOMENT);

                break;
            case R.id.logo_dele:
                dissmissPopwx();
                break;
            case R.id.logo_dele_btn:
                dissmissPopwx();
                break;
            default:
                break;
        }

    }

    /**
     * Turns on the decor view's drawing cache, takes its bitmap and crops it to v's rectangle on
     * screen. For example, a view at (0, 200) sized 1080 by 1500 gives a crop starting at x 0, y
     * 200 with that size. A null cache is returned as is. A rectangle reaching past the bitmap
     * edge makes createBitmap throw IllegalArgumentException, which the callers catch.
     */
    private Bitmap getBitmap(View v) throws Exception {
        View screenView = getWindow().getDecorView();
        screenView.setDrawingCacheEnabled(true);
        screenView.buildDrawingCache();
        Bitmap bitmap = screenView.getDrawingCache();
        if (bitmap != null) {
            int width = v.getWidth();
            int height = v.getHeight();
            int[] location = new int[2];
            v.getLocationOnScreen(location);//获取view在当前屏幕的位置坐标
            bitmap = Bitmap.createBitmap(bitmap, location[0], location[1], width, height);
        }
        return bitmap;
    }

    /***
     * 隐藏popwindow
     */
    protected void dissmissPopwx() {
        // mPopwx is created lazily on the first share tap, so before that this does nothing.
        if (mPopwx!=null && mPopwx.isShowing()){
        mPopwx.dismiss();
        }
    }

    /***
     * 初始化popwindow
     */
    private void initPopWindowwx() {
        if(mPopwx == null){
            // Built once and reused. It fills the window and takes focus, with outside touches
            // enabled and the top animation style.
            mPopwx = new PopupWindow(mPopViewwx, RelativeLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,true);
            mPopwx.setFocusable(true);
            mPopwx.setOutsideTouchable(true);

            //给在动画中加载PopupWindow默认添加一个style属性
            mPopwx.setAnimationStyle(R.style.animation_pop_top);
            mPopwx.update();
        }
        // Hiding the panel here sets up the reveal animation that the caller runs after showing
        // the popup. A popup still on screen is dismissed so the caller can show it again.
        lilayoutPopwx.setVisibility(View.GONE);
        if (mPopwx!=null && mPopwx.isShowing()){
            mPopwx.dismiss();
        }
    }

    public void onEvent(MessageEvent messageEvent){
        // Only events whose message is '心率' count. Their tag is stored as the current heart rate
        // in static state that doRequst reads.
        if ("心率".equals(messageEvent.getmMsg())){
            ConsUtil.ECGNum = messageEvent.getmTag();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * OK opens BindBleActivity; cancel leaves the dialog to close with no other action.
     */
    private void showBindDeviceDialog() {
        dialog = new DialogNewDoubleAsk(this, new OnDialogBeizhuClickListener() {
            public void onClickOk() {
                Intent intent = new Intent(EEGImgActivity.this, BindBleActivity.class);
                startActivity(intent);
            }

            @Override
            public void onClickCancel() {

            }
        });
        dialog.setTitleText("暂未绑定设备!请前往绑定...");
        dialog.setOKText("前往");
        dialog.setCancelText("取消");
        dialog.show();
    }
}
