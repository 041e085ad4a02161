/*
 * Shows one image post, passed in as a serialized VideoBean, as a swipeable banner of its
 * comma-separated image URLs, with author, description, comment count and collect count. Startup
 * reads the bean and login ids, binds views from the activity layout and from two inflated popup
 * layouts, then asks the server for a view count, the first comment page and, when logged in and
 * the post has an author, the follow state. Request callbacks update videoBean, the comment lists
 * and the paging fields, then send what-codes to mHandler, whose switch applies list and counter
 * changes to the views. Click handlers read the same videoBean fields to decide whether a tap
 * follows or unfollows and collects or uncollects. Comments sit in a lazily built full-screen
 * PopupWindow with a pull-to-refresh list paged by mMorePageNumber and maxPage, and a second popup
 * holds the share buttons.
 */
package com.norvobex.activity.activity_II.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.norvobex.R;
import com.norvobex.activity.activity_II.NtabActivity;
import com.norvobex.activity.activity_II.WxShareAndLoginUtils;
import com.norvobex.adapter.CommentPlayerAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ArticleComment;
import com.norvobex.bean.BaseCommentBean;
import com.norvobex.bean.BaseVideoBean;
import com.norvobex.bean.Comment;
import com.norvobex.bean.Data;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.HealthCommentBean;
import com.norvobex.bean.MessageBean;
import com.norvobex.bean.MessageBeanCollect;
import com.norvobex.bean.VideoBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.DynamicInforRequest;
import com.norvobex.net.Request.SparrowCancelCollentRequest;
import com.norvobex.net.Request.SparrowCommentListRequest;
import com.norvobex.net.Request.SparrowCommentRequest;
import com.norvobex.net.Request.SparrowDoctorCancelfollowRequest;
import com.norvobex.net.Request.SparrowDoctorDetailRequest;
import com.norvobex.net.Request.SparrowDoctorFollowRequest;
import com.norvobex.net.Request.SparrowDynamicCollectRequest;
import com.norvobex.net.Request.SparrowbrowseNumbertRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.AnimUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.Divider;
import com.norvobex.view.NetWorkImageHolderView;
import com.norvobex.view.SparrowHomeRefreshViewHolder;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.relex.photodraweeview.OnViewTapListener;

/**
 * The listener interfaces let this activity serve as the click, row-click, child-click, refresh
 * and photo-tap callback for its views and for the comment adapter.
 */
public class MyImagePlayerActivity extends NtabActivity implements View.OnClickListener, BGAOnItemChildClickListener, BGAOnRVItemLongClickListener, BGAOnItemChildLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, OnViewTapListener, BGAOnRVItemClickListener {
    /**
     * A new bottom sheet is built on every showCommentDialog call; the field is kept so the send
     * button's listener can dismiss it.
     */
    private BottomSheetDialog dialog;
    /**
     * Comment popup, built once in initPopWindow around mPopView and reused after that.
     */
    private PopupWindow mPop = null;
    private View mPopView = null;
    private RelativeLayout lilayoutPop;
    private ImageView iv_closed_pop;
    private TextView comment_nuber;
    private TextView et_sendmessage;
    private ImageView iv_voicechatModel;
    private RecyclerView mDataRv;
    private CommentPlayerAdapter mAdapter;
    private BGARefreshLayout mRefreshLayout;
    /**
     * 1-based page of comments last requested; reset to 1 on refresh, raised on load-more and
     * stepped back when a later page fails.
     */
    private int mMorePageNumber = 1;
    /**
     * Page count from the last non-empty response, or 1 when the server leaves it blank. It is 0
     * until a response arrives, so an early load-more gives 2 > 0 and ends at once.
     */
    private int maxPage;
    private RelativeLayout Relayout_poptakephone;
    /**
     * Holds the comment just posted until the Comment_Success case puts it at the top of the list.
     */
    private ArticleComment articleComment = new ArticleComment();
    /**
     * Rows for page 1; replaced by the response's list object on each first-page load.
     */
    private List<ArticleComment> commentsList = new ArrayList<>();
    /**
     * Shared by two paths: it carries a load-more page to Dynamic_More and the single new comment
     * to Comment_Success.
     */
    private List<ArticleComment> commentmore = new ArrayList<>();
    public TextView tv_title;
    public ImageView iv_close;
    private ConvenientBanner convenientBanner;//顶部广告栏控件
    /**
     * Banner image URLs; it stays an empty list when the post has no imgs.
     */
    private List<String> images = new ArrayList<>();
    private String username;
    private String userId;
    /**
     * The displayed post; its counters are strings that the handler rewrites as collects and
     * comments change.
     */
    private VideoBean videoBean;
    public ImageView iv_head;
    public TextView tv_gz;
    public LinearLayout tv_liuyan;
    public ImageView tv_liuyan_img;
    public TextView tv_liuyan_text;
    public LinearLayout tv_zan;
    public ImageView tv_zan_img;
    public TextView tv_zan_text;
    public TextView tv_tall;
    public TextView tv_name;
    public TextView tv_describe;
    private ImageView wx_share;
    /**
     * Share popup, built lazily in initPopWindowwx around mPopViewwx.
     */
    private PopupWindow mPopwx;
    private View mPopViewwx = null;
    private LinearLayout lilayoutPopwx;
    private Button tvCanclePopwx;
    private RelativeLayout Relayout_poptakeorcheckpic;
    private LinearLayout logo_wechat;
    private LinearLayout logo_wechatmoments;
    private LinearLayout logo_dele;

    private LinearLayout main_btn_quest;
    private TextView tv_isfollow;
    private Button logo_dele_btn;
    private Button logo_wechat_btn;
    private Button logo_wechatmoments_btn;
    /**
     * Replaced in initView(Bundle) by the "deletype" intent extra before initView() reads it.
     */
    private String deletype="0";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_img);
        // Fresco is set up here, before init() creates the banner page holders.
        Fresco.initialize(getApplicationContext());

        Intent intent = getIntent();
        // The caller must supply a VideoBean under "videoBean", because the lines after this read
        // it without a null check.
        videoBean = (VideoBean) intent.getSerializableExtra("videoBean");
        // For example, imgs "a.jpg,b.jpg" gives two banner pages. Arrays.asList returns a
        // fixed-size list, so pages cannot be added to it later.
        if (videoBean.imgs != null)
            images = Arrays.asList(videoBean.imgs.split(","));
        deletype=intent.getStringExtra("deletype");
        // Login name and user id are read again in onResume, so a login made on another screen is
        // picked up.
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId();
        // The order matters: initView() reads deletype, which is set above, and init() needs both
        // convenientBanner from initView() and the images list.
        initView();
        addListener();
        init();
        doRequestbrowseNumbert(videoBean.id);
        // Loads comment page 1; its result reaches the list through the Dynamic_Success message.
        doRequest("1",videoBean.id);

        // The login name goes in as the request's first argument, the author's user id as the
        // second and the current user id as the third.
        if (!TextUtils.isEmpty(ConsUtil.user_id) && videoBean.doctor != null)
            dogetDoctorInfor(username,videoBean.doctor.userId,userId);

    }

    @Override
    protected void setListener() {

        // This method uses the views bound by initView(), so initView(Bundle) must run first.
        mRefreshLayout.setDelegate(this);
        // The adapter is created here and attached to mDataRv in processLogic, so processLogic
        // relies on this method having run first.
        mAdapter = new CommentPlayerAdapter(mDataRv, getApplicationContext(),videoBean);
        mAdapter.setOnRVItemLongClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChildLongClickListener(this);
        mAdapter.setOnRVItemClickListener(this);
        mDataRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Starting a drag closes any swipe item left open, so only the row being touched
                // can be swiped.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
            }
        });
        // Several of these views live inside the two popup layouts, so their clicks reach onClick
        // only while a popup is on screen.
        iv_closed_pop.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_tall.setOnClickListener(this);
        tv_liuyan.setOnClickListener(this);
        et_sendmessage.setOnClickListener(this);
        tv_zan.setOnClickListener(this);
        mPopViewwx.setOnClickListener(this);
        logo_wechat.setOnClickListener(this);
        logo_wechatmoments.setOnClickListener(this);
        tvCanclePopwx.setOnClickListener(this);
        logo_dele.setOnClickListener(this);
        Relayout_poptakephone.setOnClickListener(this);
        Relayout_poptakeorcheckpic.setOnClickListener(this);
    }



    /**
     * 消除popupwindow
     */
    protected void dissmissPopwx() {
        // Safe to call repeatedly; it does nothing when the popup was never built or is already
        // hidden.
        if (null != mPopwx && mPopwx.isShowing()) {
            mPopwx.dismiss();
        }
    }

    /**
     * 初始化popupwindow
     */
    private void initPopWindowwx() {
        // The window is built only on the first call; the focusable, outside-touchable setup lets
        // a tap outside close it.
        if (null == mPopwx) {
            mPopwx = new PopupWindow(mPopViewwx, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPopwx.setFocusable(true);
            mPopwx.setOutsideTouchable(true);
            mPopwx.setAnimationStyle(R.style.animation_pop_top);
            mPopwx.update();
        }
        // The inner panel is hidden here so that AnimUtils.setlayoutVisibleAnim in onClick can
        // animate it in from hidden.
        lilayoutPopwx.setVisibility(View.GONE);
        // Closes a window still on screen so the showAtLocation that follows starts from a closed
        // popup.
        if (null != mPopwx && mPopwx.isShowing()) {
            mPopwx.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId();
        if (videoBean != null) {
            // Reloads post info on every resume and copies the server's comment count into both
            // labels.
            doRequestcollect(videoBean.id, "0", userId);
        }

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The list is vertical, with a divider between rows and a custom pull-to-refresh header.
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        mDataRv.addItemDecoration(new Divider(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(linearLayoutManager);
        mDataRv.setAdapter(mAdapter);



        // Avatar choice: a non-empty userLogo URL is loaded, with a fallback drawable on error.
        // Otherwise sex "0" gives the male drawable, any other value the female one, and a null
        // sex the male one. With no author the name is cleared and a generic avatar is shown.
        if (videoBean.doctor != null) {

            if (videoBean.doctor.userLogo != null && !"".equals(videoBean.doctor.userLogo)) {
                Picasso.with(getApplicationContext()).load(videoBean.doctor.userLogo).error(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(iv_head);
            } else {
                if (videoBean.doctor.sex != null) {
                    if (videoBean.doctor.sex.equals("0")) {
                        Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(iv_head);
                    } else {
                        Picasso.with(getApplicationContext()).load(R.drawable.sparrow_woman_doctor).transform(SiXinApplication.picassoCircleTransform).into(iv_head);
                    }
                } else
                    Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(iv_head);
            }
            tv_name.setText(videoBean.doctor.fullName);
        } else {
            tv_name.setText("");
            Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(iv_head);
        }


        tv_describe.setText(videoBean.describe);
        // An empty comment count is shown as "0". The popup header below uses the same count.
        if (!TextUtils.isEmpty(videoBean.comment)) {
            tv_liuyan_text.setText(videoBean.comment);
        } else {
            tv_liuyan_text.setText("0");
        }
        // The collect count is set as it is; a null value leaves the label empty.
        tv_zan_text.setText(videoBean.collect);


        if (!TextUtils.isEmpty(videoBean.comment)) {
            comment_nuber.setText("共" + videoBean.comment + "条评论");
        }else
            comment_nuber.setText("共0条评论");

        // isCollect "0" shows the off icon and any other non-empty value the on icon; an empty
        // value leaves the layout's own icon.
        if(!TextUtils.isEmpty(videoBean.isCollect)){
            if(videoBean.isCollect.equals("0")){
                tv_zan_img.setBackground(getResources().getDrawable(R.drawable.img_zan_off_big));
            }else
                tv_zan_img.setBackground(getResources().getDrawable(R.drawable.img_zan_on_big));
        }
        // The bar next to the comment input shows the current user's avatar: the stored image URL,
        // or else a drawable picked by sex as above.
        if (!TextUtils.isEmpty(ConsUtil.user_image)) {
            Picasso.with(getApplicationContext()).load(ConsUtil.user_image).transform(SiXinApplication.picassoCircleTransform).into(iv_voicechatModel);
        } else {
            if (!TextUtils.isEmpty(ConsUtil.sex)) {
                if (ConsUtil.sex.equals("0")) {
                    Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(iv_voicechatModel);
                } else {
                    Picasso.with(getApplicationContext()).load(R.drawable.sparrow_woman).transform(SiXinApplication.picassoCircleTransform).into(iv_voicechatModel);
                }
            } else
                Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(iv_voicechatModel);

        }
    }

    private void initView() {
        // The comment popup layout is inflated apart from the activity, so these views exist but
        // stay off screen until mPop shows them.
        mPopView = View.inflate(this, R.layout.popwindow_message, null);
        lilayoutPop = (RelativeLayout) mPopView.findViewById(R.id.lilayout_takephone);
        comment_nuber = (TextView) mPopView.findViewById(R.id.comment_nuber);
        iv_closed_pop = (ImageView) mPopView.findViewById(R.id.iv_closed_pop);
        et_sendmessage = (TextView) mPopView.findViewById(R.id.et_sendmessage);
        iv_voicechatModel = (ImageView) mPopView.findViewById(R.id.iv_voicechatModel);
        mRefreshLayout = (BGARefreshLayout) mPopView.findViewById(R.id.refreshLayout);
        Relayout_poptakephone = (RelativeLayout) mPopView.findViewById(R.id.Relayout_poptakephone);
        mDataRv = (RecyclerView) mPopView.findViewById(R.id.data);

        // Views from the activity's own layout, set by setContentView in initView(Bundle).
        tv_title = (TextView) (findViewById(R.id.tv_title));
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_gz = (TextView) findViewById(R.id.tv_gz);
        tv_liuyan = (LinearLayout) findViewById(R.id.tv_liuyan);
        tv_liuyan_img = (ImageView) findViewById(R.id.tv_liuyan_img);
        tv_liuyan_text = (TextView) findViewById(R.id.tv_liuyan_text_img);
        tv_zan = (LinearLayout) findViewById(R.id.tv_zan);
        tv_zan_img = (ImageView) findViewById(R.id.tv_zan_img);
        tv_zan_text = (TextView) findViewById(R.id.tv_zan_text);
        tv_tall = (TextView) findViewById(R.id.tv_tall);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        wx_share = (ImageView) findViewById(R.id.wx_share);
        wx_share.setOnClickListener(this);


        // Share popup layout, also kept off screen until mPopwx shows it.
        mPopViewwx = View.inflate(this, R.layout.popwindow_wx_sharemsg, null);
        lilayoutPopwx = (LinearLayout) mPopViewwx.findViewById(R.id.lilayout_tcpic_layout);
        logo_wechat = (LinearLayout) mPopViewwx.findViewById(R.id.logo_wechat);
        logo_wechatmoments = (LinearLayout) mPopViewwx.findViewById(R.id.logo_wechatmoments);
        tvCanclePopwx = (Button) mPopViewwx.findViewById(R.id.btn_popcancle);
        Relayout_poptakeorcheckpic = (RelativeLayout) mPopViewwx.findViewById(R.id.Relayout_poptakeorcheckpic);
        logo_dele= (LinearLayout) mPopViewwx.findViewById(R.id.logo_dele);
        if(deletype.equals("1"))
            logo_dele.setVisibility(View.GONE);
        else
            logo_dele.setVisibility(View.GONE);

        logo_dele_btn= (Button) mPopViewwx.findViewById(R.id.logo_dele_btn);
        logo_wechat_btn= (Button) mPopViewwx.findViewById(R.id.logo_wechat_btn);
        logo_wechatmoments_btn= (Button) mPopViewwx.findViewById(R.id.logo_wechatmoments_btn);

        // The delete button in the share sheet is hidden at startup.
        logo_dele_btn.setVisibility(View.GONE);
        logo_dele_btn.setOnClickListener(this);
        logo_wechat_btn.setOnClickListener(this);
        logo_wechatmoments_btn.setOnClickListener(this);
        Relayout_poptakeorcheckpic.setOnClickListener(this);
        main_btn_quest= (LinearLayout) findViewById(R.id.main_btn_quest);
        tv_isfollow= (TextView) findViewById(R.id.tv_isfollow);
        main_btn_quest.setOnClickListener(this);
    }



    /**
     * 获取医生详情
     *
     * @param user_id
     * @param doctorId
     * @param userId
     */
    private void dogetDoctorInfor(String user_id, String doctorId, String userId) {
        // Server code "0" means success and passes the doctor data to doctorinfor; any other code
        // or a failed request shows an error dialog.
        RequestManager.getInstance().sendRequest(new SparrowDoctorDetailRequest(user_id, doctorId, userId).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean docDetail) {
                if ("0".equals(docDetail.code)) {
                    doctorinfor(docDetail.data);
                } else {
                    CordovaUtils.ShowMessageDialog(MyImagePlayerActivity.this, 1, "请求医生数据失败");
                    return;
                }
            }

            @Override
            public void callbackString(String str) {
                Log.e("TAG", "医生详情:" + str);
            }

            @Override
            public void onError(Exception e) {
                CordovaUtils.ShowMessageDialog(MyImagePlayerActivity.this, 1, "请求医生数据失败");
            }
        }));
    }

    private void DoctorFollow(String doctorId, String userId) {
        RequestManager.getInstance().sendRequest(new SparrowDoctorFollowRequest(doctorId, userId).withResponse(MessageBean.class, new AppCallback<MessageBean>() {
            @Override
            public void callback(MessageBean docDetail) {
                // On success the label and videoBean.doctor.isFollow both change, so the next
                // main_btn_quest tap sends an unfollow.
                if ("0".equals(docDetail.code)) {
                    tv_isfollow.setText("已喜欢");
                    videoBean.doctor.isFollow = "1";
                    CordovaUtils.ShowMessageDialog(MyImagePlayerActivity.this, 0, "关注成功");
                } else {
                    CordovaUtils.ShowMessageDialog(MyImagePlayerActivity.this, 1, docDetail.message);
                    return;
                }
            }

            @Override
            public void callbackString(String str) {
                Log.e("TAG", "关注医生:" + str);
            }

            @Override
            public void onError(Exception e) {
                CordovaUtils.ShowMessageDialog(MyImagePlayerActivity.this, 1, " 收藏失败");
            }
        }));
    }

    private void Cancelfollow(String doctorId, String userId) {
        RequestManager.getInstance().sendRequest(new SparrowDoctorCancelfollowRequest(doctorId, userId).withResponse(MessageBean.class, new AppCallback<MessageBean>() {
            @Override
            public void callback(MessageBean docDetail) {
                // Mirrors DoctorFollow: isFollow becomes "0", so the next tap follows again.
                if ("0".equals(docDetail.code)) {
                    tv_isfollow.setText("喜欢");
                    videoBean.doctor.isFollow = "0";
                    CordovaUtils.ShowMessageDialog(MyImagePlayerActivity.this, 0, "已取消");
                } else {
                    CordovaUtils.ShowMessageDialog(MyImagePlayerActivity.this, 1, docDetail.message);
                    return;
                }
            }

            @Override
            public void callbackString(String str) {
                Log.e("TAG", "关注医生:" + str);
            }

            @Override
            public void onError(Exception e) {
                CordovaUtils.ShowMessageDialog(MyImagePlayerActivity.this, 1, " 收藏失败");
            }
        }));
    }

    /**
     * 医生详情
     *
     * @param data
     */
    public void doctorinfor(Data data) {
        // "1" marks followed and any other non-empty value not followed. An empty value also
        // counts as not followed but leaves the label text unchanged.
        if(!TextUtils.isEmpty(data.isFollow)){
            if(data.isFollow.equals("1")){
                tv_isfollow.setText("已喜欢");
                videoBean.doctor.isFollow = "1";
            }else{
                tv_isfollow.setText("喜欢");
                videoBean.doctor.isFollow = "0";

            }
        }else
            videoBean.doctor.isFollow = "0";

    }

    private void init() {//顶部广告栏初始化，网络图片资源获取(绑定数据)
        // Pages come from the images list as it stands now; every page is built by
        // NetWorkImageHolderView with the item_photoview layout.
        convenientBanner.setPages(new CBViewHolderCreator() {//设置自定义Holder，自定义下页控件和数据
            @Override
            public NetWorkImageHolderView createHolder(View itemView) {
                return new NetWorkImageHolderView(itemView, MyImagePlayerActivity.this);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_photoview;
            }
            //                            设置指示器
        }, images).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
    }



    /**
     * 显示评论弹窗
     */
    private void showCommentDialog() {
            // Builds a fresh sheet with its own EditText on every call, so text typed earlier is
            // not kept.
            dialog = new BottomSheetDialog(this);
            View commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
            final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
            TextView bt_comment = (TextView) commentView.findViewById(R.id.dialog_comment_bt);
            dialog.setContentView(commentView);
            bt_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String commentContent = commentText.getText().toString().trim();
                    // Input is trimmed first, so whitespace alone counts as empty and is refused
                    // with a toast. Valid text closes the sheet before the request goes out.
                    if (!TextUtils.isEmpty(commentContent)) {
                        dialog.dismiss();
                        dynamicComment(videoBean.id, commentContent);
                    } else {
                        Toast.makeText(MyImagePlayerActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            commentText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            dialog.show();


    }

    /**
     * 强制显示软键盘
     *
     * @param activity 上下文(Activity)
     * @param editText 需要获取焦点的EditText控件
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Focusable-in-touch-mode is set so that requestFocus can succeed on a touch screen before
        // the keyboard is requested.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 文章评论
     *
     * @param dynamicId
     * @param content
     */
    private void dynamicComment(String dynamicId, String content) {
        // Posts the comment on this post for the current userId; the other fixed arguments are
        // sent as given.
        RequestManager.getInstance().sendRequest(new SparrowCommentRequest(dynamicId, content, "0", userId, "", "", "", "1").withResponse(BaseCommentBean.class, new AppCallback<BaseCommentBean>() {
            @Override
            public void callback(BaseCommentBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    // Only a non-null data object is stored and announced; a success code with no
                    // data changes nothing.
                    if (healthBaseBean.data != null && !healthBaseBean.data.equals("")) {
                        Comment comments = new Comment();
                        comments = healthBaseBean.data;
                        articleComment = new ArticleComment();
                        articleComment.setComment(comments);
                        mHandler.sendEmptyMessage(Comment_Success);
                        Toast.makeText(MyImagePlayerActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mHandler.sendEmptyMessage(1);
                    Toast.makeText(MyImagePlayerActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            @Override
            public void callbackString(String str) {
                Log.e("TAG", "发表评论" + str);
            }

            @Override
            public void onError(Exception e) {
                // Dynamic_Error ends both refresh spinners.
                mHandler.sendEmptyMessage(Dynamic_Error);
                Toast.makeText(MyImagePlayerActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }
        }));

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onReceiverMessage(Intent intent) {

    }

    @Override
    public void sharedSuccessful(Intent intent) {
    }


    /**
     * what-codes handled by mHandler below.
     */
    public static final int Dynamic_Success = 6;
    public static final int Dynamic_Fail = 7;
    public static final int Dynamic_Error = 8;
    public static final int Dynamic_More = 9;
    public static final int Comment_Success = 10;
    public static final int DynamicCollect_Success = 11;
    public static final int DynamicCollect_Fail = 12;
    public static final int CancelCollent_Success = 13;
    public static final int CancelCollent_fail = 14;
    public static final int DynamicDele= 15;
    /**
     * Delay in milliseconds that goMain waits before sending DynamicDele.
     */
    public static final int COLSDIME = 1500;

    /**
     * A Handler made with no Looper argument is bound to the thread that creates the activity, so
     * every case below runs on the UI thread.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case Dynamic_Success:
                    // A refresh replaces the whole adapter list with page 1 and scrolls back to
                    // the top.
                    mRefreshLayout.endRefreshing();
                    mAdapter.setData(commentsList);
                    //下拉刷新
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_Fail:
                    mRefreshLayout.endRefreshing();
                    break;
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    break;
                case Dynamic_More:
                    // Load-more appends the page after the rows already shown.
                    mRefreshLayout.endLoadingMore();
                    mAdapter.addMoreData(commentmore);
                    break;
                case Comment_Success:
                    // The count is kept as a string; for example "12" becomes "13" and the header
                    // reads 共13条评论. An empty count starts at "1".
                    if (!TextUtils.isEmpty(videoBean.comment)) {
                        int n = Integer.valueOf(videoBean.comment);
                        int m = n + 1;
                        videoBean.comment = m + "";
                        comment_nuber.setText("共" + videoBean.comment + "条评论");
                        tv_liuyan_text.setText(videoBean.comment);
                    } else {
                        videoBean.comment = "1";
                        comment_nuber.setText("共1条评论");
                        tv_liuyan_text.setText(videoBean.comment);
                    }
                    // The shared list is emptied and holds only the new comment, which addNewData
                    // puts at the top.
                    commentmore.clear();
                    commentmore.add(articleComment);
                    mAdapter.addNewData(commentmore);
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case DynamicCollect_Success:
                    // For example, a collect count of "7" becomes "8"; an empty count becomes "1".
                    tv_zan_img.setBackground(getResources().getDrawable(R.drawable.img_zan_on_big));
                    if (!TextUtils.isEmpty(videoBean.collect)) {
                        int a = Integer.valueOf(videoBean.collect).intValue() + 1;
                        videoBean.collect = a + "";
                        tv_zan_text.setText(videoBean.collect);
                    }else{
                        videoBean.collect="1";
                        tv_zan_text.setText("1");
                    }

                    break;
                case DynamicCollect_Fail:
                    // A failed collect puts the off icon back.
                    tv_zan_img.setBackground(getResources().getDrawable(R.drawable.img_zan_off_big));
                    break;
                case CancelCollent_Success:
                    // Counts down, for example "8" to "7"; an empty count becomes "0".
                    tv_zan_img.setBackground(getResources().getDrawable(R.drawable.img_zan_off_big));
                    if (!TextUtils.isEmpty(videoBean.collect)) {
                        int a = Integer.valueOf(videoBean.collect).intValue() - 1;
                        videoBean.collect = a + "";
                        tv_zan_text.setText(videoBean.collect);
                    }else {
                        videoBean.collect="0";
                        tv_zan_text.setText("0");
                    }
                    break;
                case CancelCollent_fail:
                    tv_zan_img.setBackground(getResources().getDrawable(R.drawable.img_zan_on_big));
                    break;
                case DynamicDele:
                    // Reached only through the delayed runnable posted by goMain.
                    MyImagePlayerActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes messages and runnables still queued at destroy time, including a pending
        // DynamicDele from goMain.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void addListener() {




    }




    @Override
    public void onItemChildClick(ViewGroup viewGroup, View childView, int position) {
        Log.e("TAG", "===============================");
        switch (childView.getId()) {
            // "More" on a comment opens SparrowMoreCommentActivity with that comment and the post,
            // the same as tapping the row.
            case R.id.tv_comment_more:
                Comment comment1 = mAdapter.getItem(position).getComment();
                Intent it1 = new Intent();
                it1.setClass(this, SparrowMoreCommentActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("comment", comment1);
                bundle1.putSerializable("videoBean", videoBean);
                it1.putExtras(bundle1);
                startActivity(it1);
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down always asks for page 1 again, and the paging counter goes back to match.
        mMorePageNumber = 1;
        doRequest("1",videoBean.id);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With maxPage 3 and the counter at 3, it becomes 4, which is over 3, so the spinner ends
        // with no request. The counter stays above maxPage until a refresh resets it.
        mMorePageNumber++;
        if (mMorePageNumber > maxPage) {
            mRefreshLayout.endLoadingMore();
        } else {
            doRequest("" + mMorePageNumber,videoBean.id);

        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_close:
                finish();
                break;
            case R.id.wx_share:
                // Each action that changes server data or opens a popup is guarded by islogin().
                if (islogin()) {
                    initPopWindowwx();
                    mPopwx.showAtLocation(wx_share, Gravity.CENTER, 0, 0);
                    AnimUtils.setlayoutVisibleAnim(lilayoutPopwx, this);
                }
                break;
            case R.id.main_btn_quest:
                // isFollow "1" sends an unfollow; any other value, empty included, sends a follow.
                if (islogin() && videoBean.doctor != null) {
                    if (!TextUtils.isEmpty(videoBean.doctor.isFollow)){
                        if(videoBean.doctor.isFollow.equals("1"))
                            Cancelfollow(videoBean.doctor.userId, userId);
                        else
                            DoctorFollow(videoBean.doctor.userId, userId);
                    }else
                        DoctorFollow(videoBean.doctor.userId, userId);


                }
                break;
            case R.id.tv_tall:
                if (islogin()) {
                    showCommentDialog();
                }
                break;
            case R.id.tv_liuyan:
                if (islogin()) {
                    // initPopWindow leaves the inner panel hidden, and the animation call then
                    // brings it in.
                    initPopWindow();
                    mPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                    AnimUtils.setlayoutVisibleAnim(lilayoutPop, getApplicationContext());
                }
                break;
            case R.id.tv_zan:
                if (islogin()) {
                    // isCollect "0" or empty sends a collect; any other value sends an uncollect.
                    if(!TextUtils.isEmpty(videoBean.isCollect)){
                        if(videoBean.isCollect.equals("0")){
                            doRequestdynamicCollect(videoBean.id);
                        }else
                            doRequestCandynamicCollect(videoBean.id);
                    }else
                        doRequestdynamicCollect(videoBean.id);
                }
                break;
            case R.id.et_sendmessage:
                if (islogin()) {
                    showCommentDialog();
                }
                break;
            // A tap on the share popup's backdrop closes it.
            case R.id.Relayout_poptakeorcheckpic:
                dissmissPopwx();
                break;
            case R.id.btn_cancelpic:
            case R.id.Relayout_poptakephone:
            case R.id.iv_closed_pop:
                dissmissPop();
                break;
            case R.id.btn_popcancle:
                dissmissPopwx();
                break;
            case R.id.logo_wechat:
                dissmissPopwx();
                try {
                    // The image argument is the first URL in imgs; for example "a.jpg,b.jpg" gives
                    // "a.jpg", and no images gives "". IOException from sharep is only logged.
                    WxShareAndLoginUtils.sharep(getApplicationContext(),getpath(videoBean),videoBean.describe,videoBean.describe,TextUtils.isEmpty(videoBean.imgs) ? "" : Arrays.asList(videoBean.imgs.split(",")).get(0));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.logo_wechat_btn:
                dissmissPop();
                if(!TextUtils.isEmpty(videoBean.imgs)){
                    try {
                        WxShareAndLoginUtils.sharep(getApplicationContext(),getpath(videoBean),videoBean.describe,videoBean.describe,Arrays.asList(videoBean.imgs.split(",")).get(0));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        WxShareAndLoginUtils.sharep(getApplicationContext(),getpath(videoBean),videoBean.describe,videoBean.describe,videoBean.imgs);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.logo_wechatmoments:
                dissmissPopwx();
                // The same first-image URL is passed to share() as both the second and the last
                // argument.
                String shareImg = TextUtils.isEmpty(videoBean.imgs) ? "" : Arrays.asList(videoBean.imgs.split(",")).get(0);
                WxShareAndLoginUtils.share(getApplicationContext(),shareImg,videoBean.describe,videoBean.describe,shareImg);
                break;
            case R.id.logo_wechatmoments_btn:
                dissmissPop();
                if(!TextUtils.isEmpty(videoBean.imgs)){
                    // Same arguments as the logo_wechatmoments case, but built from the
                    // comment-popup button.
                    WxShareAndLoginUtils.share(getApplicationContext(),Arrays.asList(videoBean.imgs.split(",")).get(0),videoBean.describe,videoBean.describe,Arrays.asList(videoBean.imgs.split(",")).get(0));
                }else
                    WxShareAndLoginUtils.share(getApplicationContext(),"",videoBean.describe,videoBean.describe,"");
                break;
            case R.id.logo_dele:
                dissmissPopwx();
                break;
            case R.id.logo_dele_btn:
                dissmissPop();
                break;
        }
    }

    /**
     * 分享用的页面路径
     * @param videoBean
     */
    public String getpath(VideoBean videoBean){
        // The path carries the post id with fixed type and page values, for example dynamicId=42
        // gives ".../videoList?type=1&dynamicId=42&currentPage=1&imgType= 1".
        return "/pages/videoList/videoList?type=1&dynamicId="+videoBean.id+"&currentPage=1&imgType= 1";
    }

    private void goMain() {
        if (mHandler != null) {
            // Posts a runnable that, after COLSDIME (1500 ms), sends DynamicDele to close the
            // screen. The inner null check runs when the delay ends.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(DynamicDele);
                    }
                }
            }, COLSDIME);
        }
    }

    private void doRequest(final String currentPage,String dynamicId){
        // Takes the page as a string; both the first-page refresh and load-more come through here.
        RequestManager.getInstance().sendRequest(new SparrowCommentListRequest(dynamicId, currentPage).withResponse(HealthCommentBean.class, new AppCallback<HealthCommentBean>() {
            @Override
            public void callback(HealthCommentBean healthBaseBean) {


                if ("0".equals(healthBaseBean.code)) {
                    // An empty or missing list is reported as Dynamic_Fail, which stops the
                    // refresh spinner, and a later page is stepped back to be asked for again. The
                    // list shown before is kept.
                    if (healthBaseBean.data.list != null && healthBaseBean.data.list.size() > 0) {
                        if (!TextUtils.isEmpty(healthBaseBean.data.maxPage)) {
                            // For example, maxPage "3" allows load-more requests for pages 2 and
                            // 3.
                            maxPage = Integer.valueOf(healthBaseBean.data.maxPage);
                        } else
                            maxPage = 1;
                        // The branch goes by the shared page counter, which both callers set to
                        // match currentPage before calling.
                        if (mMorePageNumber == 1) {
                            commentsList.clear();
                            commentsList = healthBaseBean.data.list;
                            mHandler.sendEmptyMessage(Dynamic_Success);
                        } else {
                            commentmore = healthBaseBean.data.list;
                            mHandler.sendEmptyMessage(Dynamic_More);
                        }
                    } else {
                        if (!"1".equals(currentPage))
                            mMorePageNumber--;
                        mHandler.sendEmptyMessage(Dynamic_Fail);
                    }
                } else {
                    // A non-"0" code is handled like an empty page: for example, a failed page 3
                    // puts the counter back to 2, so the next scroll asks for page 3 again.
                    if (!"1".equals(currentPage))
                        mMorePageNumber--;
                    mHandler.sendEmptyMessage(Dynamic_Fail);
                    return;
                }

            }

            @Override
            public void callbackString(String str) {

            }

            @Override
            public void onError(Exception e) {
                // Dynamic_Error ends the refresh or load-more spinner.
                if (!"1".equals(currentPage))
                    mMorePageNumber--;
                mHandler.sendEmptyMessage(Dynamic_Error);
                CordovaUtils.ShowMessageDialog(MyImagePlayerActivity.this, 1, "获取失败");
            }
        }));
    }
    @Override
    public boolean onItemChildLongClick(ViewGroup viewGroup, View childView, int position) {
        // Long presses on child views are not consumed.
        return false;
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup viewGroup, View itemView, int position) {
        // Returning true consumes the long press, so the row does not go on to act on it as a
        // normal click.
        return true;
    }

    /**
     * 初始化popupwindow
     */
    private void initPopWindow() {
        // Same lazy build-once pattern as initPopWindowwx, applied to the comment popup.
        if (null == mPop) {
            mPop = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPop.setFocusable(true);
            mPop.setOutsideTouchable(true);
            mPop.setAnimationStyle(R.style.animation_pop_top);
            mPop.update();
        }
        lilayoutPop.setVisibility(View.GONE);
        if (null != mPop && mPop.isShowing()) {
            mPop.dismiss();
        }
    }

    /**
     * 消除popupwindow
     */
    protected void dissmissPop() {
        // Does nothing when the comment popup was never built or is already hidden.
        if (null != mPop && mPop.isShowing()) {
            mPop.dismiss();
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
    }


    /**
     * 文章浏览次数
     *
     * @param dynamicId
     */
    private void doRequestbrowseNumbert(String dynamicId) {
        // Sends the view-count request only; all three callbacks ignore the result.
        RequestManager.getInstance().sendRequest(new SparrowbrowseNumbertRequest(dynamicId).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {
            }

            @Override
            public void callbackString(String str) {

            }

            @Override
            public void onError(Exception e) {


            }
        }));


    }

    /**
     * 帖子收藏
     *
     * @param dynamicId
     */
    private void doRequestdynamicCollect(String dynamicId) {
        RequestManager.getInstance().sendRequest(new SparrowDynamicCollectRequest(dynamicId, "0", userId).withResponse(MessageBeanCollect.class, new AppCallback<MessageBeanCollect>() {
            @Override
            public void callback(MessageBeanCollect healthBaseBean) {
                // isCollect is set before the message is sent, so the next tv_zan tap sends an
                // uncollect.
                if ("0".equals(healthBaseBean.code)) {
                    videoBean.isCollect="1";
                    mHandler.sendEmptyMessage(DynamicCollect_Success);
                    CordovaUtils.ShowMessageDialog(MyImagePlayerActivity.this, 0, "收藏" + healthBaseBean.message);
                } else {
                    mHandler.sendEmptyMessage(DynamicCollect_Fail);
                    CordovaUtils.ShowMessageDialog(MyImagePlayerActivity.this, 1, healthBaseBean.message);
                    return;
                }
            }

            @Override
            public void callbackString(String str) {
                Log.e("TAG", "收藏：" + str);
            }

            @Override
            public void onError(Exception e) {
                // A failed request puts the off icon back and leaves isCollect unchanged.
                mHandler.sendEmptyMessage(DynamicCollect_Fail);
                CordovaUtils.ShowMessageDialog(MyImagePlayerActivity.this, 1, " 收藏失败");

            }
        }));
    }



    /**
     * 取消收藏
     *
     * @param dynamicId
     */
    private void  doRequestCandynamicCollect(String dynamicId) {
        // The argument order differs from the collect request: user id second and the fixed "0"
        // third.
        RequestManager.getInstance().sendRequest(new SparrowCancelCollentRequest(dynamicId, userId, "0").withResponse(MessageBean.class, new AppCallback<MessageBean>() {
            @Override
            public void callback(MessageBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    // isCollect goes back to "0", so the next tap collects again.
                    videoBean.isCollect="0";
                    mHandler.sendEmptyMessage(CancelCollent_Success);
                    CordovaUtils.ShowMessageDialog(MyImagePlayerActivity.this, 0, "取消" + healthBaseBean.message);
                } else {
                    mHandler.sendEmptyMessage(CancelCollent_fail);
                    CordovaUtils.ShowMessageDialog(MyImagePlayerActivity.this, 1, healthBaseBean.message);
                    return;
                }
            }

            @Override
            public void callbackString(String str) {
                Log.e("TAG", "取消收藏：" + str);
            }

            @Override
            public void onError(Exception e) {
                // A failed request only shows a dialog; isCollect and the icon stay as they were.
                CordovaUtils.ShowMessageDialog(MyImagePlayerActivity.this, 1, "取消失败");
            }
        }));
    }
    @Override
    public void onRVItemClick(ViewGroup viewGroup, View itemView, int position) {
        // Same navigation as the tv_comment_more case in onItemChildClick.
        Comment comment1 = mAdapter.getItem(position).getComment();
        Intent it1 = new Intent();
        it1.setClass(this, SparrowMoreCommentActivity.class);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("comment", comment1);
        bundle1.putSerializable("videoBean", videoBean);
        it1.putExtras(bundle1);
        startActivity(it1);
    }
    private void doRequestcollect(String dynamicId, String type, String userId) {
        // Loads the post's current details; only the comment count from the reply is used.
        RequestManager.getInstance().sendRequest(new DynamicInforRequest(dynamicId, type, userId).withResponse(BaseVideoBean.class, new AppCallback<BaseVideoBean>() {
            @Override
            public void callback(BaseVideoBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    if (healthBaseBean.data != null) {
                        // Only the two labels change; videoBean.comment is left alone, so
                        // Comment_Success keeps counting from the value held in videoBean.
                        comment_nuber.setText("共" + healthBaseBean.data.comment + "条评论");
                        tv_liuyan_text.setText(healthBaseBean.data.comment);
                    }
                } else {
                    return;
                }
            }

            @Override
            public void callbackString(String str) {
                Log.e("TAG", str);
            }

            @Override
            public void onError(Exception e) {

            }
        }));
    }
}
