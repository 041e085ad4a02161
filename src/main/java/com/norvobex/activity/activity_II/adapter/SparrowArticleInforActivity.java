/*
 * Shows the detail screen for one article: the VideoBean carried in the intent, its author, a
 * paged comment list, and actions to collect the article, follow the author, post a comment, share
 * it and preview its images. initView reads the bean and the logged-in user, then starts the first
 * comment-page request; initData fills the views from the bean; setListener routes the clicks of
 * the page and popup views to onClick. The comment and collect callbacks record results in shared
 * fields (commentsList, maxPage, page, articleComment, the bean's isCollect) and post a message id
 * to handler, whose switch updates the views. The follow callbacks change the label directly
 * instead. The share popup content is inflated once in initView and wrapped in a PopupWindow on
 * the first share tap.
 */
package com.norvobex.activity.activity_II.adapter;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.WxShareAndLoginUtils;
import com.norvobex.adapter.CommentArticleAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ArticleComment;
import com.norvobex.bean.BaseCommentBean;
import com.norvobex.bean.Comment;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.HealthCommentBean;
import com.norvobex.bean.MessageBean;
import com.norvobex.bean.MessageBeanCollect;
import com.norvobex.bean.VideoBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowCancelCollentRequest;
import com.norvobex.net.Request.SparrowCommentListRequest;
import com.norvobex.net.Request.SparrowCommentRequest;
import com.norvobex.net.Request.SparrowDoctorCancelfollowRequest;
import com.norvobex.net.Request.SparrowDoctorFollowRequest;
import com.norvobex.net.Request.SparrowDynamicCollectRequest;
import com.norvobex.net.Request.SparrowbrowseNumbertRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.AnimUtils;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.CommentExpandableListView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the OnClickListener for both the page views and the popup views. onClick tells them
 * apart only by view id, and an id with no case falls to default and does nothing.
 */
public class SparrowArticleInforActivity extends TitleActivity implements View.OnClickListener {
    private static final String TAG = "SparrowArticleInforActivity";
    private CommentExpandableListView expandableListView;
    private BottomSheetDialog dialog;
    private TextView bt_comment;
    private NestedScrollView mys;
    private CommentArticleAdapter adapter;
    /**
     * Holds the comment most recently posted from this screen. dynamicComment replaces it before
     * sending Comment_Success, and the handler then hands this object to the adapter.
     */
    private ArticleComment articleComment = new ArticleComment();
    /**
     * Holds every comment loaded so far, page 1 first. doRequest replaces the reference rather
     * than changing the list the current adapter holds.
     */
    private List<ArticleComment> commentsList = new ArrayList<>();
    /**
     * The article taken from the intent extra "videoBean". Its isCollect and isFollow strings are
     * rewritten after successful collect and follow requests, so the next tap sends the opposite
     * request.
     */
    private VideoBean videoBean;
    private TextView detail_page_title;
    private TextView tv_find_more;
    private TextView detail_page_story;
    private TextView detail_page_time;
    private TextView detail_page_userName;
    private ImageView detail_page_userLogo;
    private ImageView tv_comment_img;
    private ImageView tv_zan_img;
    /**
     * Read from the intent in initView. A value of "1" hides the delete entry of the share popup.
     */
    private String deletype ="0";
    private LinearLayout lin_zan;
    private LinearLayout lin_comment;
    private LinearLayout wx_share;
    private TextView detail_page_focus;
    private ImageView detail_page_img;
    private View mPopView = null;
    private RelativeLayout Relayout_poptakeorcheckpic;
    private LinearLayout lilayoutPop;
    private LinearLayout logo_wechat;
    private LinearLayout logo_wechatmoments;
    private Button tvCanclePop;
    private LinearLayout logo_dele;
    private Button logo_dele_btn;
    private Button logo_wechat_btn;
    private Button logo_wechatmoments_btn;
    private PopupWindow mPop;
    /**
     * These are the message ids posted to handler. Dynamic_Error, Dynamic_Fail, Comment_Fail,
     * Comment_Error, CancelCollent_fail and DynamicCollect_Fail reach empty cases and change
     * nothing on screen.
     */
    public static final int Dynamic_Success = 1;
    public static final int Dynamic_Fail = 2;
    public static final int Dynamic_Error = 3;
    public static final int Dynamic_More = 4;
    public static final int Comment_Success =5;
    public static final int Comment_Fail =6;
    public static final int Comment_Error =7;
    public static final int CancelCollent_Success =8;
    public static final int CancelCollent_fail =9;
    public static final int DynamicCollect_Success =10;
    public static final int DynamicCollect_Fail =11;
    public static final int DynamicDele =12;
    /**
     * Delay in milliseconds that goMain waits before it posts DynamicDele.
     */
    public static final int COLSDIME =1500;
    /**
     * Page count from the last non-empty comment page, kept as the server sent it. The
     * tv_find_more case parses it and compares it with page.
     */
    private String maxPage;
    /**
     * Request code passed to EasyPermissions when storage access is requested for the image
     * preview.
     */
    private static final int PRC_PHOTO_PREVIEW =1;
    /**
     * Logged-in user id from SharedPreferencesUtil, read again in onResume. It is sent with the
     * comment, collect and follow requests.
     */
    private String userId;
    /**
     * Next comment page that tv_find_more will load. It starts at 1, and after each non-empty page
     * it becomes that page number plus one.
     */
    private int page=1;
    private String username;

    /**
     * Inflates the article layout and adds it through TitleActivity's addView. The findViewById
     * calls in initView expect these views to be present.
     */
    @Override
    protected void findViewId() {
        addView(View.inflate(getApplicationContext(), R.layout.activity_articleinfor, null));
    }
    /**
     * Needs the intent to carry a VideoBean under "videoBean", because its id is read at once for
     * the first comment page and for the browse count. initData, setListener and onClick all use
     * fields found here, so they depend on initView having run first.
     */
    @Override
    protected void initView() {
        tvTitle.setText("文章详情");
        expandableListView=(CommentExpandableListView)findViewById(R.id.detail_page_lv_comment);
        expandableListView.setFocusable(false);
        bt_comment=(TextView) findViewById(R.id.detail_page_do_comment);
        bt_comment.setOnClickListener(this);
        mys=(NestedScrollView)findViewById(R.id.mys);
        username= SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        userId= SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId();
        Intent intent =getIntent();
        videoBean=(VideoBean) intent.getSerializableExtra("videoBean");
        deletype=intent.getStringExtra("deletype");
        // page is still 1 here, so this asks for the first page. A non-empty answer replaces
        // commentsList and moves page to 2.
        doRequest(page+"",videoBean.id);//初始化
        // Reports one view of the article. The response is not used.
        doRequestbrowseNumbert(videoBean.id);//浏览次数

        detail_page_title=(TextView)findViewById(R.id.detail_page_title);
        detail_page_userLogo=(ImageView)findViewById(R.id.detail_page_userLogo);
        detail_page_userName=(TextView)findViewById(R.id.detail_page_userName);
        detail_page_time=(TextView)findViewById(R.id.detail_page_time);
        detail_page_focus=(TextView)findViewById(R.id.detail_page_focus);
        detail_page_img=(ImageView)findViewById(R.id.detail_page_img);
        detail_page_story=(TextView)findViewById(R.id.detail_page_story);
        tv_find_more=(TextView)findViewById(R.id.tv_find_more);
        tv_comment_img=(ImageView)findViewById(R.id.tv_comment_img);
        tv_zan_img=(ImageView)findViewById(R.id.tv_zan_img);
        Log.e("TAG","是否收藏"+videoBean.isCollect+"======="+videoBean.collect);
        lin_zan=(LinearLayout) findViewById(R.id.lin_zan);
        lin_comment=(LinearLayout) findViewById(R.id.lin_comment);
        wx_share=(LinearLayout) findViewById(R.id.wx_share);
        /**pop初始化*/
        mPopView = View.inflate(this, R.layout.popwindow_wx_sharemsg, null);
        Relayout_poptakeorcheckpic = (RelativeLayout) mPopView.findViewById(R.id.Relayout_poptakeorcheckpic);
        lilayoutPop = (LinearLayout) mPopView.findViewById(R.id.lilayout_tcpic_layout);
        logo_wechat=(LinearLayout) mPopView.findViewById(R.id.logo_wechat);
        logo_wechatmoments=(LinearLayout) mPopView.findViewById(R.id.logo_wechatmoments);
        tvCanclePop= (Button)mPopView.findViewById(R.id.btn_popcancle);
        logo_dele= (LinearLayout) mPopView.findViewById(R.id.logo_dele);
        if(deletype.equals("1")){
            logo_dele.setVisibility(View.GONE);
        }
        logo_dele_btn=(Button)mPopView.findViewById(R.id.logo_dele_btn);
        logo_wechat_btn=(Button)mPopView.findViewById(R.id.logo_wechat_btn);
        logo_wechatmoments_btn=(Button)mPopView.findViewById(R.id.logo_wechatmoments_btn);
        logo_dele_btn.setOnClickListener(this);
        logo_wechat_btn.setOnClickListener(this);
        logo_wechatmoments_btn.setOnClickListener(this);
        Relayout_poptakeorcheckpic.setOnClickListener(this);
        /**pop初始化*/
    }

    @Override
    protected  void onResume(){
        super.onResume();

        // Read again on each resume, so requests made after a login change carry the current user.
        username= SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        userId= SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId();
        if(videoBean!=null) {
            // Page 1 is requested again so returning to the screen refreshes the list from the
            // start.
            doRequest("1",videoBean.id);//初始化

       }
    }
    /**
     * Draws the article from videoBean. The collect icon and the like label follow the same
     * convention onClick uses. "0" shows the off state and any other non-empty value shows the on
     * state. An empty value leaves the icon untouched or hides the label.
     */
    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(videoBean.isCollect)){
            if(videoBean.isCollect.equals("0")){
                tv_zan_img.setBackground(getResources().getDrawable(R.drawable.img_zan_off_big));
            }else{
                tv_zan_img.setBackground(getResources().getDrawable(R.drawable.img_zan_on_big));
            }
        }
        // settext turns a null field into an empty string before it reaches setText.
        detail_page_title.setText(settext(videoBean.title));
        detail_page_time.setText(settext(videoBean.sendTime));
        detail_page_focus=(TextView)findViewById(R.id.detail_page_focus);
        detail_page_img=(ImageView)findViewById(R.id.detail_page_img);
        // When there is no image string, the image view is removed from the layout, so it cannot
        // be tapped to open the preview.
        if(TextUtils.isEmpty(videoBean.imgs)){
            detail_page_img.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(videoBean.isFollow)){
            if(videoBean.isFollow.equals("0")){
                detail_page_focus.setText("喜欢");
            }else{
                detail_page_focus.setText("已喜欢");
            }
        }else {
            detail_page_focus.setVisibility(View.GONE);
        }
        detail_page_story.setText(settext(videoBean.describe));
        // The article image and the author's avatar are loaded only when a doctor is attached.
        // Without one, the avatar falls back to the man drawable and the name is empty.
        if (videoBean.doctor != null) {
            if (videoBean.imgs != null && !videoBean.imgs.equals("")) {
                Picasso.with(getApplication()).load(videoBean.imgs).into(detail_page_img);
            }

            // A non-empty logo URL is loaded and cropped by the shared circle transform. Otherwise
            // the doctor's sex picks a default drawable: "0" gives the man picture and any other
            // value gives the woman picture.
            if (videoBean.doctor.userLogo != null && !videoBean.doctor.userLogo.equals("")) {
                Picasso.with(getApplication()).load(videoBean.doctor.userLogo)
                        .transform(SiXinApplication.picassoCircleTransform).into(detail_page_userLogo);
            }else {
                if(TextUtils.isEmpty(videoBean.doctor.userLogo)){
                    if(videoBean.doctor.sex.equals("0")){
                        Picasso.with(getApplication()).load(R.drawable.sparrow_man_doctor)
                                .transform(SiXinApplication.picassoCircleTransform).into(detail_page_userLogo);
                    }else{
                        Picasso.with(getApplication()).load(R.drawable.sparrow_woman_doctor)
                                .transform(SiXinApplication.picassoCircleTransform).into(detail_page_userLogo);
                    }

                }else {
                    Picasso.with(getApplication()).load(videoBean.doctor.userLogo)
                            .transform(SiXinApplication.picassoCircleTransform).into(detail_page_userLogo);
                }
            }
            detail_page_userName.setText(settext(videoBean.doctor.fullName));
        } else {
            detail_page_userName.setText(settext(""));
            Picasso.with(getApplication()).load(R.drawable.sparrow_man_doctor)
                    .transform(SiXinApplication.picassoCircleTransform).into(detail_page_userLogo);
        }
    }
    /**
     * 动态查看次数
     */
    private void doRequestbrowseNumbert(String dynamicId) {
        // Sends the request and ignores every outcome. The callback, raw-string and error handlers
        // are all empty, so a failure is silent.
        RequestManager.getInstance().sendRequest(
                new SparrowbrowseNumbertRequest(dynamicId)
                        .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                            @Override
                            public void callback(HealthBaseBean healthBaseBean) {
                            }
                            @Override
                            public void callbackString(String s) {
                            }
                            @Override
                            public void onError(Exception e) {
                            }
                        }));
    }
    /**
     * Maps null to "" and returns any other value unchanged, so views never receive null text.
     */
    public String settext(String value){
        if(value==null){
            value="";
        }
        return value;
    }
    /**
     * Routes taps on the page and popup views to onClick. Relayout_poptakeorcheckpic was already
     * registered in initView; registering it again sets the same listener.
     */
    @Override
    protected void setListener() {
        tv_find_more.setOnClickListener(this);
        tv_zan_img.setOnClickListener(this);
        tv_comment_img.setOnClickListener(this);
        detail_page_img.setOnClickListener(this);
        lin_zan.setOnClickListener(this);
        lin_comment.setOnClickListener(this);
        wx_share.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        mPopView.setOnClickListener(this);
        logo_wechat.setOnClickListener(this);
        logo_wechatmoments.setOnClickListener(this);
        tvCanclePop.setOnClickListener(this);
        logo_dele.setOnClickListener(this);
        detail_page_focus.setOnClickListener(this);
        Relayout_poptakeorcheckpic.setOnClickListener(this);

    }
    /**
     * Builds a new adapter over commentList on every call, so each Dynamic_Success redraws the
     * whole list. Expanding every group index from 0 to size minus one shows all replies at once;
     * an empty list expands nothing.
     */
    private void initExpandableListView(final List<ArticleComment> commentList) {
        expandableListView.setGroupIndicator(null);
        // 创建Adapter
        adapter = new CommentArticleAdapter(this, commentList, videoBean);
        expandableListView.setAdapter(adapter);
        // 默认展开所有回复
        for (int i = 0; i < commentList.size(); i++) {
            expandableListView.expandGroup(i);
        }

    }

    /**
     * The toolbar home item closes the screen and reports the event as handled. Any other item
     * goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                retValue = true;
                finish();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }
    /**
     * Dispatches on the tapped view id. Several ids share one action: the two collect views, the
     * three comment views, and each popup entry, which has both a layout id and a button id that
     * run the same code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.detail_page_focus://关注医生
                // An isFollow of "1" means the author is already followed, so the tap cancels the
                // follow. "0", any other value or an empty value sends a follow request. Both
                // requests use the author's userId from videoBean.doctor.
                if(!TextUtils.isEmpty(videoBean.isFollow)){
                    if(videoBean.isFollow.equals("1")){
                        Cancelfollow(videoBean.doctor.userId,userId);
                    }else {
                        DoctorFollow(videoBean.doctor.userId,userId);
                    }
                }else {
                    DoctorFollow(videoBean.doctor.userId,userId);
                }


                break;
            case R.id.detail_page_img://预览图片
                photoPreviewWrapper(videoBean.imgs);
                break;
            case R.id.tv_find_more:
                // maxPage stays empty until a non-empty page arrives; after that it must be a
                // decimal number. For example, with maxPage "3", page 2 loads after page 1 because
                // 3 >= 2. Once page 3 loads, page becomes 4, and the next tap shows the no-more
                // dialog.
                if(TextUtils.isEmpty(maxPage)){
                    CordovaUtils.ShowMessageDialog(this,1,"没有更多评论了");
                }else {
                    int i=Integer.valueOf(maxPage);
                    if (i >= page) {
                        doRequest(page + "", videoBean.id);//加载更多评论
                    } else {
                        CordovaUtils.ShowMessageDialog(this,1,"没有更多评论了");
                    }
                }
                break;
            case  R.id.detail_page_do_comment:
                showCommentDialog();
                break;
            case  R.id.lin_zan:
                //收藏
                if(!TextUtils.isEmpty(videoBean.isCollect)){
                    if(videoBean.isCollect.equals("0")){
                        //收藏
                        doRequestdynamicCollect(videoBean.id);
                    }else{
                        doRequestCandynamicCollect(videoBean.id);
                    }
                }
                break;
            case  R.id.tv_zan_img:
                //收藏
                if(!TextUtils.isEmpty(videoBean.isCollect)){
                    if(videoBean.isCollect.equals("0")){
                        //收藏
                        doRequestdynamicCollect(videoBean.id);
                    }else{
                        doRequestCandynamicCollect(videoBean.id);
                    }
                }

                break;
            case  R.id.lin_comment:
                showCommentDialog();
                break;
            case  R.id.tv_comment_img:
                showCommentDialog();
                break;
            case  R.id.wx_share:
                // initPopWindow builds the popup on first use, hides lilayoutPop and closes a
                // popup that is already showing, and only then does showAtLocation open it. The
                // AnimUtils call then runs on that hidden panel.
                initPopWindow();
                mPop.showAtLocation(wx_share, Gravity.CENTER, 0, 0);
                AnimUtils.setlayoutVisibleAnim(lilayoutPop, this );
                break;
            case R.id.Relayout_poptakeorcheckpic:
                dissmissPop();
                break;
            case R.id.btn_popcancle:
                dissmissPop();
                break;
            case R.id.logo_wechat:
                dissmissPop();
                // Shares through sharep with the path from getpath, the title, the description and
                // the raw image string. An IOException is only printed, so the user sees no
                // message when the share fails.
                try {
                    WxShareAndLoginUtils.sharep(getApplicationContext(),getpath(videoBean),videoBean.title,videoBean.describe,videoBean.imgs);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.logo_wechat_btn:
                dissmissPop();
                try {
                    WxShareAndLoginUtils.sharep(getApplicationContext(),getpath(videoBean),videoBean.title,videoBean.describe,videoBean.imgs);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.logo_wechatmoments:
                dissmissPop();
                // Moments sharing uses only the first entry of the comma-separated imgs. For
                // example, "a.jpg,b.jpg" gives "a.jpg". With no images, both image arguments are
                // empty strings.
                if(TextUtils.isEmpty(videoBean.imgs)){
                    WxShareAndLoginUtils.share(getApplicationContext(),"",videoBean.title,videoBean.describe,"");
                }else {
                    WxShareAndLoginUtils.share(getApplicationContext(),Arrays.asList(videoBean.imgs.split(",")).get(0),videoBean.title,videoBean.describe,Arrays.asList(videoBean.imgs.split(",")).get(0));
                }
                break;
            case R.id.logo_wechatmoments_btn:
                dissmissPop();
                if(TextUtils.isEmpty(videoBean.imgs)){
                    WxShareAndLoginUtils.share(getApplicationContext(),"",videoBean.title,videoBean.describe,"");
                }else {
                    WxShareAndLoginUtils.share(getApplicationContext(),Arrays.asList(videoBean.imgs.split(",")).get(0),videoBean.title,videoBean.describe,Arrays.asList(videoBean.imgs.split(",")).get(0));
                }
                break;
            case R.id.logo_dele:
                //删除
                dissmissPop();
                break;
            case R.id.logo_dele_btn:
                //删除
                dissmissPop();
                break;
            default:
                break;
        }
    }

    /**
     * Posts a delayed task that sends DynamicDele after COLSDIME (1500 ms), and that handler case
     * finishes the activity. The second null check runs when the task fires.
     */
    private void goMain() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.sendEmptyMessage(DynamicDele);
                    }
                }
            }, COLSDIME);
        }
    }
    /**
     * Builds the share path with a fixed currentPage of 1. For example, id "42" gives
     * "/pages/articleDetails/articleDetails?type=1&dynamicId=42&currentPage=1&imgType= 0", with a
     * space before the 0 as written.
     */
    public String getpath(VideoBean sparrowVideoDynamicListVo){
        return "/pages/articleDetails/articleDetails?type=1&dynamicId="+
                sparrowVideoDynamicListVo.id+"&currentPage="+1+"&imgType= "+0;
    }
    /**
     * Dismisses the popup only if it exists and is showing, so calling it before the first share
     * tap or after the popup has closed does nothing.
     */
    protected void dissmissPop() {
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
        }
    }
    /**
     * Creates the full-screen PopupWindow on the first call only; later calls reuse it. The window
     * is focusable and closes on outside touches. Every call then hides lilayoutPop and dismisses
     * the popup if it is showing.
     */
    private void initPopWindow() {
        if (mPop == null) {
            mPop = new PopupWindow(mPopView,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, true);
            mPop.setFocusable(true);
            mPop.setOutsideTouchable(true);
            mPop.setAnimationStyle(R.style.animation_pop_top);
            mPop.update();
        }
        lilayoutPop.setVisibility(View.GONE);
        if (mPop == null || !mPop.isShowing()) {
            return;
        } else {
            mPop.dismiss();
        }
    }


    /**
     * 处理照片预览
     */
    @AfterPermissionGranted(PRC_PHOTO_PREVIEW)
    private void photoPreviewWrapper(String imgs) {
        // With storage permission, opens BGAPhotoPreviewActivity and saves downloads to
        // BGAPhotoPickerDownload under the external storage root. Without it, asks for the
        // permission with code PRC_PHOTO_PREVIEW and opens nothing.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");// 保存到SD卡根目录下的BGAPhotoPickerDownload目录
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(this)
                    .saveImgDir(downloadDir); // 保存图片的目录，如果传 null，则没有保存图片功能
            // imgs is a comma-separated list. A single entry such as "a.jpg" is previewed alone.
            // "a.jpg,b.jpg,c.jpg" becomes a three-item list, kept in string order and opened at
            // index 0.
            if (Arrays.asList(imgs.split(",")).size() == 1) {
                // 预览单张图片
                photoPreviewIntentBuilder.previewPhoto(imgs);
            } else if (Arrays.asList(imgs.split(",")).size() > 1) {
                // 预览多张图片
                ArrayList<String> list=new ArrayList<String>();
                for(int i=0;i<Arrays.asList(imgs.split(",")).size();i++) {
                    list.add(Arrays.asList(imgs.split(",")).get(i));
                }
                photoPreviewIntentBuilder
                        .previewPhotos(list) // 当前预览的图片路径集合
                        .currentPosition(0); // 当前预览图片的索引
            }
            startActivity(photoPreviewIntentBuilder.build());
        } else {
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片",
                    PRC_PHOTO_PREVIEW, perms);
        }
    }
    /**
     * Builds a new bottom sheet on every call, so each open starts with an empty text field. The
     * local bt_comment is the dialog's send button and hides the field of the same name.
     */
    private void showCommentDialog() {
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(
                R.layout.comment_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final TextView bt_comment = (TextView) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        /**
         * 解决BottomSheetDialog显示不全的问题
         */
        View parent = (View) commentView.getParent();
        // The content view has its sheet container as parent only after setContentView, so this
        // lookup must come after that call. Measuring with spec 0, which is UNSPECIFIED in both
        // directions, gives the view's natural height. Using that height as the peek height opens
        // the sheet with the whole input row visible.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text that is only whitespace trims to empty, so it gets the toast and the dialog
                // stays open. Non-empty text closes the dialog before the request is sent, so a
                // failed post loses the typed text.
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    // 发布评论
                    dialog.dismiss();
                    dynamicComment(videoBean.id,commentContent);
                } else {
                    Toast.makeText(SparrowArticleInforActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
    }
    /**
     * Created when the activity is constructed, which is on the main thread. The constructor
     * without a Looper therefore binds it to the main looper, and every case below runs there even
     * when a network callback posts the message. Returning false lets Handler.handleMessage run
     * too, which does nothing for this plain Handler.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:
                    Log.e("TAG",maxPage+"<------------------------");
                    // A maxPage of "0" or "1" means there is no further page, so the more button
                    // is hidden. A larger value or an empty maxPage leaves the button as it was.
                    if (!TextUtils.isEmpty(maxPage)) {
                        if (maxPage.equals("0")| maxPage.equals("1")) {
                            tv_find_more.setVisibility(View.GONE);
                        }
                    }

                    // The adapter is rebuilt from commentsList, which holds every page loaded
                    // since page 1.
                    initExpandableListView(commentsList);
                    break;
                // Sent when a page comes back empty, so the more button is hidden.
                case Dynamic_More:
                    tv_find_more.setVisibility(View.GONE);
                    break;
                case Dynamic_Error:

                    break;
                case Dynamic_Fail:

                    break;
                case Comment_Fail:

                    break;
                case Comment_Success:

                    // When a list is already shown, only the new comment is appended through the
                    // adapter. When none is shown, the list is built from commentsList, which does
                    // not include the comment just posted.
                    if (adapter !=null) {
                        adapter.addTheCommentData(articleComment);
                    }else {
                        initExpandableListView(commentsList);
                    }
                    break;
                case Comment_Error:

                    break;
                // The collect icon changes only in these two success cases. On failure the old
                // icon stays, which matches isCollect because the callbacks leave it unchanged on
                // failure.
                case CancelCollent_Success: //取消成功,0未收藏,1收藏
                    tv_zan_img.setBackground(getResources().getDrawable(R.drawable.img_zan_off_big));
                    break;
                case CancelCollent_fail:

                    break;
                case DynamicCollect_Success://收藏成功
                    tv_zan_img.setBackground(getResources().getDrawable(R.drawable.img_zan_on_big));
                    break;
                case DynamicCollect_Fail://收藏失败
                    break;
                // Sent only by goMain after its delay; this case closes the screen.
                case DynamicDele:
                    finish();
                    break;

            }
            return false;
        }
    });
    /**
     * Requests one page of comments for the article. currentPage is the page number as a string,
     * and "1" starts the list over. Results reach the views only through handler messages; the
     * error dialog is the one exception.
     */
    private void doRequest(final String currentPage,String dynamicId) {
        RequestManager.getInstance().sendRequest(
                new SparrowCommentListRequest(dynamicId,currentPage)
                        .withResponse(HealthCommentBean.class, new AppCallback<HealthCommentBean>() {
                            @Override
                            public void callback(HealthCommentBean healthBaseBean) {
                                // A code of "0" means success. Page 1 replaces commentsList, later
                                // pages are appended to it, maxPage is replaced and page moves
                                // past the page loaded. A non-"0" code still redraws with the
                                // previous list.
                                if ("0".equals(healthBaseBean.code)) {
                                    // If the list is missing or empty despite a success code, the
                                    // callback sends Dynamic_More, which hides the more button and
                                    // leaves page, maxPage and commentsList unchanged. For
                                    // example, asking for page "2" and getting items sets page to
                                    // 3.
                                    if (healthBaseBean.data.list != null && healthBaseBean.data.list.size() > 0) {
                                        if ("1".equals(currentPage)) {
                                            commentsList=new ArrayList<>(healthBaseBean.data.list);
                                        } else {
                                            // A copy, so the list the shown adapter holds only
                                            // changes when Dynamic_Success rebuilds it.
                                            commentsList=new ArrayList<>(commentsList);
                                            commentsList.addAll(healthBaseBean.data.list);
                                        }
                                        maxPage=healthBaseBean.data.maxPage;
                                        handler.sendEmptyMessage(Dynamic_Success);
                                        page=Integer.parseInt(currentPage)+1;
                                    } else {
                                        handler.sendEmptyMessage(Dynamic_More);
                                    }
                                }else{
                                    handler.sendEmptyMessage(Dynamic_Success);
                                }
                            }
                            @Override
                            public void callbackString(String s) {
                            }
                            @Override
                            public void onError(Exception e) {
                                // Dynamic_Error has an empty handler case, so the list stays as it
                                // was and only the dialog reports the failure.
                                handler.sendEmptyMessage(Dynamic_Error);
                                CordovaUtils.ShowMessageDialog(SparrowArticleInforActivity.this,1,"获取失败");
                            }
                        }));
    }
    /**
     * Posts replyContent as a comment on dynamicId under userId. The remaining constructor
     * arguments are passed as fixed values.
     */
    private void dynamicComment(String dynamicId,String replyContent) {
        RequestManager.getInstance().sendRequest(
                new SparrowCommentRequest(dynamicId,replyContent,"0",userId,"","","","1")
                        .withResponse(BaseCommentBean.class, new AppCallback<BaseCommentBean>() {
                            @Override
                            public void callback(BaseCommentBean healthBaseBean) {
                                // A success code with null data sends no message and shows no
                                // toast.
                                if ("0".equals(healthBaseBean.code)) {
                                    // The returned comment is stored in a new articleComment,
                                    // and Comment_Success appends that object to the adapter.
                                    if (healthBaseBean.data != null&&!healthBaseBean.data.equals("")) {
                                        Comment comment=new Comment();
                                        comment=healthBaseBean.data;
                                        articleComment=new ArticleComment();
                                        articleComment.setComment(comment);
                                        Toast.makeText(SparrowArticleInforActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                        handler.sendEmptyMessage(Comment_Success);
                                    }
                                }else{
                                    // Any other code redraws the current commentsList through
                                    // Dynamic_Success before the failure toast appears.
                                    handler.sendEmptyMessage(Dynamic_Success);
                                    Toast.makeText(SparrowArticleInforActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override
                            public void callbackString(String s) {

                                Log.e("TAG", "评论列表"+s);
                            }
                            @Override
                            public void onError(Exception e) {
                                // Dynamic_Error is an empty case in the handler, so only the toast
                                // reports the failure.
                                handler.sendEmptyMessage(Dynamic_Error);
                                Toast.makeText(SparrowArticleInforActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                            }
                        }));
    }
    /**
     * 收藏动态
     *
     */
    private void doRequestdynamicCollect(String dynamicId) {
        // On code "0", isCollect becomes "1" before the icon message is sent, so the next collect
        // tap sends a cancel. Any other code, or an error, leaves isCollect as it was and shows
        // either the server message or a fixed text.
        RequestManager.getInstance().sendRequest(
                new SparrowDynamicCollectRequest(dynamicId,"0",userId)
                        .withResponse(MessageBeanCollect.class, new AppCallback<MessageBeanCollect>() {
                            @Override
                            public void callback(MessageBeanCollect healthBaseBean) {
                                if ("0".equals(healthBaseBean.code)) {
                                    videoBean.isCollect="1";
                                    handler.sendEmptyMessage(DynamicCollect_Success);
                                    CordovaUtils.ShowMessageDialog(SparrowArticleInforActivity.this,0,"收藏"+healthBaseBean.message);
                                }else{
                                    handler.sendEmptyMessage(DynamicCollect_Fail);
                                    CordovaUtils.ShowMessageDialog(SparrowArticleInforActivity.this,1,healthBaseBean.message);
                                }
                            }
                            @Override
                            public void callbackString(String s) {
                            }
                            @Override
                            public void onError(Exception e) {
                                handler.sendEmptyMessage(DynamicCollect_Fail);
                                CordovaUtils.ShowMessageDialog(SparrowArticleInforActivity.this,1,"收藏失败");
                            }
                        }));
    }
    /**
     * 取消收藏动态
     *
     */
    private void doRequestCandynamicCollect(String dynamicId) {
        // Mirrors the collect request. On code "0", isCollect becomes "0", so the next tap
        // collects again, and CancelCollent_Success switches the icon off.
        RequestManager.getInstance().sendRequest(
                new SparrowCancelCollentRequest(dynamicId,userId,"0")
                        .withResponse(MessageBean.class, new AppCallback<MessageBean>() {
                            @Override
                            public void callback(MessageBean healthBaseBean) {
                                if ("0".equals(healthBaseBean.code)) {
                                    videoBean.isCollect="0";
                                    CordovaUtils.ShowMessageDialog(SparrowArticleInforActivity.this,0,"取消"+healthBaseBean.message);
                                    handler.sendEmptyMessage(CancelCollent_Success);
                                }else{
                                    handler.sendEmptyMessage(CancelCollent_fail);
                                    CordovaUtils.ShowMessageDialog(SparrowArticleInforActivity.this,1,healthBaseBean.message);
                                }
                            }
                            @Override
                            public void callbackString(String s) {
                            }
                            @Override
                            public void onError(Exception e) {
                                handler.sendEmptyMessage(CancelCollent_fail);
                                CordovaUtils.ShowMessageDialog(SparrowArticleInforActivity.this,1,"取消失败");
                            }
                        }));
    }
    /**
     * 关注医生功能
     */
    private void DoctorFollow(String doctorId,String uuserId) {
        // On success, the callback changes the label and isFollow directly instead of going
        // through the handler, so the next tap on the label cancels the follow. Failures leave
        // both unchanged and show a dialog.
        RequestManager.getInstance().sendRequest(
                new SparrowDoctorFollowRequest(doctorId,uuserId)
                        .withResponse(MessageBean.class, new AppCallback<MessageBean>() {
                            @Override
                            public void callback(MessageBean docDetail) {
                                if ("0".equals(docDetail.code)) {
                                    detail_page_focus.setText("已喜欢");
                                    videoBean.isFollow ="1";
                                    CordovaUtils.ShowMessageDialog(SparrowArticleInforActivity.this,0,"成功");
                                }else {
                                    CordovaUtils.ShowMessageDialog(SparrowArticleInforActivity.this,1,docDetail.message);
                                }
                            }

                            @Override
                            public void callbackString(String s) {
                                Log.e("TAG","关注医生:"+s);
                            }

                            @Override
                            public void onError(Exception e) {
                                CordovaUtils.ShowMessageDialog(SparrowArticleInforActivity.this,1," 失败");

                            }
                        }));
    }
    /**
     * 取消关注医生功能
     */
    private void Cancelfollow(String doctorId,String uuserId) {
        // Undoes DoctorFollow. On code "0" the label returns to "喜欢" and isFollow to "0", so the
        // next tap follows again. Other codes show the server message and change nothing.
        RequestManager.getInstance().sendRequest(
                new SparrowDoctorCancelfollowRequest(doctorId,uuserId)
                        .withResponse(MessageBean.class, new AppCallback<MessageBean>() {
                            @Override
                            public void callback(MessageBean docDetail) {
                                if ("0".equals(docDetail.code)) {
                                    detail_page_focus.setText("喜欢");
                                    videoBean.isFollow ="0";
                                    CordovaUtils.ShowMessageDialog(SparrowArticleInforActivity.this,0,"已取消");
                                }else {
                                    CordovaUtils.ShowMessageDialog(SparrowArticleInforActivity.this,1,docDetail.message);
                                }

                            }

                            @Override
                            public void callbackString(String s) {
                                Log.e("TAG","关注医生:"+s);
                            }

                            @Override
                            public void onError(Exception e) {
                                CordovaUtils.ShowMessageDialog(SparrowArticleInforActivity.this,1," 收藏失败");

                            }
                        }));
    }
}
