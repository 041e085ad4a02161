/*
 * Shows a full-screen video feed that pages vertically, one video per page, starting with the
 * video passed in the intent and growing with further pages fetched from the server as the user
 * swipes. Each page binds its own like, follow, comment and share controls. The comment popup
 * holds a paged, pull-to-refresh comment list, and a second popup offers sharing and deletion.
 * Network callbacks never touch the lists themselves: they store results in fields and send a code
 * to mHandler, which then updates the adapters. Shared state ties it together: videoBean is
 * rebound on every item bind, and commvideobean names the video whose popup was opened last.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.norvobex.R;
import com.norvobex.activity.activity_II.NtabActivity;
import com.norvobex.activity.activity_II.WxShareAndLoginUtils;
import com.norvobex.adapter.BaseRecAdapter;
import com.norvobex.adapter.BaseRecViewHolder;
import com.norvobex.adapter.CommentPlayerAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ArticleComment;
import com.norvobex.bean.BaseCommentBean;
import com.norvobex.bean.BaseVideoBean;
import com.norvobex.bean.Comment;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.HealthCommentBean;
import com.norvobex.bean.MessageBean;
import com.norvobex.bean.MessageBeanCollect;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.DynamicInforRequest;
import com.norvobex.net.Request.SparrowCancelCollentRequest;
import com.norvobex.net.Request.SparrowCommentListRequest;
import com.norvobex.net.Request.SparrowCommentRequest;
import com.norvobex.net.Request.SparrowDoctorCancelfollowRequest;
import com.norvobex.net.Request.SparrowDoctorFollowRequest;
import com.norvobex.net.Request.SparrowDynamicCollectRequest;
import com.norvobex.net.Request.SparrowDynamicDeleRequest;
import com.norvobex.net.Request.SparrowbrowseNumbertRequest;
import com.norvobex.net.Request.SparrowdoctorListDetailRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.AnimUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.StatusBar;
import com.norvobex.view.Divider;
import com.norvobex.view.MyVideoPlayer;
import com.norvobex.view.SparrowHomeRefreshViewHolder;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The activity is itself the listener for the comment adapter, the refresh layout and every popup
 * control. Its onClick switches on the clicked view's id, so one method serves the page layout,
 * the comment popup and the share popup alike.
 */
public class MyVideoPlayerActivity extends NtabActivity implements View.OnClickListener,
        BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener,
        BGAOnItemChildLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * The comment popup. initPopWindow creates it the first time around mPopView, and later
     * openings reuse the same window and views.
     */
    private PopupWindow mPop;
    private RelativeLayout lilayoutPop;
    private View mPopView = null;
    private TextView comment_nuber;
    private ImageView iv_closed_pop;
    private EditText et_sendmessage;
    private RelativeLayout llayout_sendmsg;
    private RelativeLayout Relayout_poptakephone;

    private String dataType = "1";
    private RecyclerView mDataRv;
    private BGARefreshLayout mRefreshLayout;
    private String type = "1";
    private boolean isRefresh = true;
    /**
     * Comment page number. At 1, the next successful response replaces the list; above 1, it is
     * appended. Load-more raises it before the request is sent, and the callbacks lower it again
     * when a later page comes back empty or fails.
     */
    private int mMorePageNumber = 1;

    private CommentPlayerAdapter mAdapter;
    private ArticleComment articleComment = new ArticleComment();
    /**
     * commentsList holds the first comment page handed to mAdapter.setData. commentmore holds
     * either the last appended page or, after a post, the single new comment. Responses replace
     * both by reference instead of filling the existing objects.
     */
    private List<ArticleComment> commentsList = new ArrayList<ArticleComment>();
    private List<ArticleComment> commentmore = new ArrayList<ArticleComment>();
    /**
     * Last comment page reported by the server. An empty maxPage field in the response is read as
     * 1.
     */
    private int maxPage;
    /**
     * Delay in milliseconds between a successful delete and the DynamicDele message that finishes
     * the activity.
     */
    public static final int COLSDIME = 1500;
    /**
     * Message codes for mHandler. Callbacks send one of these, and the handler does the matching
     * view work.
     */
    public static final int Dynamic_Success = 6;
    public static final int Dynamic_Fail = 7;
    public static final int Dynamic_Error = 8;
    public static final int Dynamic_More = 9;
    public static final int Comment_Success = 10;
    public static final int DynamicDele = 15;

    /**
     * VIDEO_PREPARE is the code that appends a fetched feed page to videoAdapter.
     */
    static final int VIDEO_PREPARE = 0;
    static final int VIDEO_PAUSE = 3;
    static final int VIDEO_UPDATE = 2;
    static final int VIDEO_CUT_FINISH = 4;
    static final int VIDEO_FINSH = 5;
    private MediaPlayer mediaPlayer;

    private String time;
    /**
     * Feed page counter. It rises each time the pager settles and is compared against videomaxPage
     * before another page is requested.
     */
    private int page = 1;
    /**
     * The last fetched page of feed videos. Each successful doRequestvideo replaces it, and it is
     * then appended to videoAdapter.
     */
    private List<com.norvobex.bean.VideoBean> list = new ArrayList<com.norvobex.bean.VideoBean>();
    private BottomSheetDialog dialog;
    private ImageView iv_close;
    RecyclerView rvPage2;
    private PagerSnapHelper snapHelper;
    private LinearLayoutManager layoutManager;
    private ListVideoAdapter videoAdapter;
    /**
     * Backing list of videoAdapter. It starts with only the intent's video at position 0.
     */
    private List<com.norvobex.bean.VideoBean> urlList;
    /**
     * Overwritten in onHolder with each bean as it is bound, so after scrolling it refers to the
     * most recently bound video, not to the intent's. Shares, deletion, the comment counter and
     * the like callbacks all read it.
     */
    private com.norvobex.bean.VideoBean videoBean;
    /**
     * The video whose comment popup, composer or share popup was opened last. Refresh, load-more
     * and the popup's send row all act on it.
     */
    private com.norvobex.bean.VideoBean commvideobean;
    private com.norvobex.bean.VideoBean videoBeanuser;
    private String commvideoid;
    private Button tvCanclePopwx;
    private RelativeLayout Relayout_poptakeorcheckpic;
    private String username;
    /**
     * Last feed page reported by the server. It stays 0 until the first doRequestvideo succeeds,
     * so a settle before then requests nothing: page 2 is not ≤ 0.
     */
    private int videomaxPage;
    private ImageView iv_voicechatModel;
    private String userId;
    private TextView tv_tall;
    /**
     * The intent's deletype extra overwrites this default in initView(Bundle).
     */
    private String deletype = "0";
    private LinearLayout lilayoutPopwx;
    private LayoutInflater mLayoutInflater;
    private LinearLayout logo_wechat;
    private LinearLayout logo_wechatmoments;
    private View mPopViewwx = null;
    private PopupWindow mPopwx;
    private Button logo_wechat_btn;
    private Button logo_wechatmoments_btn;
    private String videoid="";
    private LinearLayout logo_dele;
    private Button logo_dele_btn;
    private BGABanner mBanner;
    private int videopage = 1;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The intent must carry a videoBean extra, because videoBean.id is read straight away.
        // After reading it, this method starts the first comment page, builds the views, attaches
        // the pager listener, reports a view and requests feed page 1.
        setContentView(R.layout.activity_page2);
        Intent intent = getIntent();
        StatusBar.setColor(this, getResources().getColor(R.color.drop_down_unselected));
        videoBean = (com.norvobex.bean.VideoBean) intent.getSerializableExtra("videoBean");
        deletype = intent.getStringExtra("deletype");
        videoid=videoBean.id;
        commvideobean = (com.norvobex.bean.VideoBean) intent.getSerializableExtra("videoBean");
        rvPage2 = (RecyclerView) findViewById(R.id.rv_page2);
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId();
        // An empty stored login name is replaced with a fixed number string, which doRequestvideo
        // then sends as the username.
        if (TextUtils.isEmpty(username)) {
            username = "10000000000";
        }
        // Asks for comment page "1" while mMorePageNumber is still at its initial 1, so the
        // response takes the replace branch and ends in Dynamic_Success.
        doRequests("1", videoBean.id, videoBean.title);
        initView();
        getDate();
        addListener();
        doRequestbrowseNumbert(videoBean.id);
        // Requests feed page 1 for the intent's video. The response drops its first item and
        // appends the rest after the intent's video, which already sits at position 0.
        doRequestvideo(videoBean.doctor.id, "1", "1",videoid);


    }

    @Override
    protected void setListener() {
        // This method uses mRefreshLayout, mDataRv, iv_closed_pop, mPopViewwx and the share rows,
        // which initView() assigns. It must therefore run after initView(Bundle), or these calls
        // hit null fields.
        mRefreshLayout.setDelegate(this);
        // The comment adapter is created here and attached in processLogic, so processLogic must
        // run after this method.
        mAdapter = new CommentPlayerAdapter(mDataRv, getApplicationContext(), videoBean);
        mAdapter.setOnRVItemClickListener(this);
        mAdapter.setOnRVItemLongClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChildLongClickListener(this);

        mDataRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Starting a drag on the comment list closes any row that was swiped open, with
                // its animation.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
            }
        });
        //// 关闭
        iv_closed_pop.setOnClickListener(this);
        mPopViewwx.setOnClickListener(this);
        //分享朋友圈和微信
        logo_wechat.setOnClickListener(this);
        logo_wechatmoments.setOnClickListener(this);
        tvCanclePopwx.setOnClickListener(this);
        logo_dele.setOnClickListener(this);
        Relayout_poptakeorcheckpic.setOnClickListener(this);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // mDataRv and mRefreshLayout live inside the comment popup view. The list is set up here
        // even though the popup is not yet showing.
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        mDataRv.addItemDecoration(new Divider(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(linearLayoutManager);
        // mAdapter was created in setListener; if setListener had not run, a null adapter would be
        // attached here.
        mDataRv.setAdapter(mAdapter);
    }


    /**
     * Inflates both popups' views up front without showing them, so listeners can be attached to
     * their children before the user opens either one.
     */
    private void initView() {
        urlList = new ArrayList<>();
        urlList.add(videoBean);
        snapHelper = new PagerSnapHelper();/// （非常重要---》配置类似于TikTok的抖音效果）
        // The snap helper makes every fling settle on exactly one item. That settled item is the
        // view findSnapView returns in the scroll listener and in the network callbacks.
        snapHelper.attachToRecyclerView(rvPage2);
        mPopView = View.inflate(this, R.layout.popwindow_message, null);
        lilayoutPop = (RelativeLayout) mPopView.findViewById(R.id.lilayout_takephone);
        comment_nuber = (TextView) mPopView.findViewById(R.id.comment_nuber);
        iv_closed_pop = (ImageView) mPopView.findViewById(R.id.iv_closed_pop);
        et_sendmessage = (EditText) mPopView.findViewById(R.id.et_sendmessage);
        llayout_sendmsg = (RelativeLayout) mPopView.findViewById(R.id.relat);
        Relayout_poptakephone = (RelativeLayout) mPopView.findViewById(R.id.Relayout_poptakephone);
        iv_voicechatModel = (ImageView) mPopView.findViewById(R.id.iv_voicechatModel);
        tv_tall = (TextView) mPopView.findViewById(R.id.tv_tall);
        tv_tall.setOnClickListener(this);
        llayout_sendmsg.setOnClickListener(this);
        Relayout_poptakephone.setOnClickListener(this);
        videoAdapter = new ListVideoAdapter(urlList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPage2.setLayoutManager(layoutManager);
        // The video pager starts with one item, the intent's video. Further items arrive only
        // through VIDEO_PREPARE.
        rvPage2.setAdapter(videoAdapter);

        mRefreshLayout = (BGARefreshLayout) mPopView.findViewById(R.id.refreshLayout);
        mDataRv = (RecyclerView) mPopView.findViewById(R.id.data);
        mPopViewwx = View.inflate(this, R.layout.popwindow_wx_sharemsg, null);
        lilayoutPopwx = (LinearLayout) mPopViewwx.findViewById(R.id.lilayout_tcpic_layout);
        ///微信和朋友圈分享
        logo_wechat = (LinearLayout) mPopViewwx.findViewById(R.id.logo_wechat);
        logo_wechatmoments = (LinearLayout) mPopViewwx.findViewById(R.id.logo_wechatmoments);
        tvCanclePopwx = (Button) mPopViewwx.findViewById(R.id.btn_popcancle);
        Relayout_poptakeorcheckpic = (RelativeLayout) mPopViewwx.findViewById(R.id.Relayout_poptakeorcheckpic);
        logo_dele = (LinearLayout) mPopViewwx.findViewById(R.id.logo_dele);
        // With either value of deletype, the delete row ends up hidden, and the delete button
        // below is hidden as well.
        if (deletype.equals("1")) {
            logo_dele.setVisibility(View.GONE);
        } else {
            logo_dele.setVisibility(View.GONE);
        }
        logo_dele_btn = (Button) mPopViewwx.findViewById(R.id.logo_dele_btn);
        logo_wechat_btn = (Button) mPopViewwx.findViewById(R.id.logo_wechat_btn);
        logo_wechatmoments_btn = (Button) mPopViewwx.findViewById(R.id.logo_wechatmoments_btn);
        logo_dele_btn.setVisibility(View.GONE);
        logo_dele_btn.setOnClickListener(this);
        logo_wechat_btn.setOnClickListener(this);
        logo_wechatmoments_btn.setOnClickListener(this);
        Relayout_poptakeorcheckpic.setOnClickListener(this);


    }

    public void getDate() {
        // Formats the current time into the time field with the application's shared
        // SimpleDateFormat.
        SimpleDateFormat sdf = SiXinApplication.sdf;
        long l = System.currentTimeMillis();
        java.util.Date date = new Date(l);
        time = sdf.format(date);
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onResume() {
        super.onResume();
        // Reloads the login name and user id, so a login done on another screen is picked up when
        // the user returns. Unlike initView(Bundle), an empty name is not replaced here.
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId();
        if (commvideobean != null) {
        }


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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending delayed DynamicDele runnable and any queued messages, so nothing
        // finishes the activity or touches views after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void addListener() {
        rvPage2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                switch (newState) {

                    case RecyclerView.SCROLL_STATE_IDLE://滚动停止
                        // On settle, every player is released first and only the snapped item's
                        // player is started, so at most one video plays at a time.
                        View view = snapHelper.findSnapView(layoutManager);
                        JZVideoPlayer.releaseAllVideos();
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                        if (viewHolder != null && viewHolder instanceof VideoViewHolder) {
                            ((VideoViewHolder) viewHolder).mp_video.startVideo();
                        }
                        // page rises on every settle, even when the user comes back to the same
                        // video, so each settle can fetch one more page until videomaxPage is
                        // reached.
                        page++;
                        // Pages are requested while page does not exceed videomaxPage. For example,
                        // with videomaxPage = 3 pages 2 and 3 are requested, and then paging stops.
                        if (page <= videomaxPage) {
                            doRequestvideo(videoBean.doctor.id, "1", page + "",videoid);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            case R.id.tv_comment_more://查看更多
                // Opens the full thread for the tapped comment. It passes commvideobean, the video
                // whose comments are open in the popup.
                Comment comment = mAdapter.getItem(position).getComment();
                Intent it = new Intent();
                it.setClass(this, SparrowMoreCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("comment", comment);
                bundle.putSerializable("videoBean", commvideobean);
                it.putExtras(bundle);
                startActivity(it);
                break;

        }


    }


    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // A tap anywhere on a row opens the same thread screen as the more link. Here, though, it
        // passes videoBean, the most recently bound video, rather than commvideobean.
        Comment comment = mAdapter.getItem(position).getComment();
        Intent it = new Intent();
        it.setClass(this, SparrowMoreCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("comment", comment);
        bundle.putSerializable("videoBean", videoBean);
        it.putExtras(bundle);
        startActivity(it);

    }


    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {
        return false;
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        return true;
    }


    private void initPopWindow() {
        // Creates the comment popup on first use and hides its inner panel so the caller's
        // animation can reveal it. If the popup is already showing, it is dismissed, and the
        // caller shows it again right after.
        if (mPop == null) {
            // The final true makes the popup focusable, so its text field can receive keyboard
            // input.
            mPop = new PopupWindow(mPopView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            mPop.setFocusable(true);
            mPop.setOutsideTouchable(true);
            mPop.setAnimationStyle(R.style.animation_pop_top);
            mPop.update();
        }
        lilayoutPop.setVisibility(View.GONE);
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
            return;
        }

    }

    protected void dissmissPop() {
        // Clears the comment adapter before dismissing. The next opening therefore starts with an
        // empty list until doRequests answers.
        mAdapter.clear();
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh restarts at page 1 for commvideobean. mMorePageNumber is reset first, so the
        // response takes the replace branch.
        mMorePageNumber = 1;
        doRequests(mMorePageNumber + "", commvideobean.id, commvideobean.title);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Worked case: with maxPage 3 and mMorePageNumber 2, this call requests page 3. The next
        // call raises the counter to 4, which exceeds 3, so no request is sent.
        mMorePageNumber++;
        if (mMorePageNumber <= maxPage) {
            doRequests(mMorePageNumber + "", commvideobean.id, commvideobean.title);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:///返回按钮
            case R.id.iv_close://关闭返回
                // All players are released before finishing, so no playback keeps running behind
                // the closing screen.
                JZVideoPlayer.releaseAllVideos();
                finish();
                break;
            // The send row of the comment popup posts straight from the popup's input field. It
            // posts to commvideobean, the video whose comments are open.
            case R.id.relat:
                // islogin decides whether anything is posted. When it returns false, the tap does
                // nothing further here.
                if (islogin()) {
                    final String commentContent = et_sendmessage.getText().toString().trim();
                    if (!TextUtils.isEmpty(commentContent)) {
                        dynamicComment(commvideobean.id, commentContent);
                    } else {
                        Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.et_sendmessage:
                if (islogin()) {
                    // Opens the bottom-sheet composer for videoBean, the most recently bound
                    // video.
                    showCommentDialog(videoBean);
                }
                break;

            case R.id.Relayout_poptakeorcheckpic://微信分享取消
                dissmissPopwx();
                break;

            // Both of these views close the comment popup through dissmissPop, which also empties
            // its list.
            case R.id.Relayout_poptakephone:
                dissmissPop();
                break;
            case R.id.iv_closed_pop:
                dissmissPop();
                break;
            case R.id.btn_popcancle:///取消
                dissmissPopwx();
                break;
            // The "friend" share sends a mini-program style path, and uses only the first image
            // when imgs holds a comma-separated list. An empty imgs passes an empty thumbnail.
            case R.id.logo_wechat://微信好友分享图片方式
                // Closes the share popup before handing off to the share utility. An IOException
                // from that call is only printed and leaves the screen as it is.
                dissmissPopwx();
                try {
                    WxShareAndLoginUtils.sharep(getApplicationContext(),getpath(videoBean), videoBean.title,videoBean.describe, TextUtils.isEmpty(videoBean.imgs) ? "" : Arrays.asList(videoBean.imgs.split(",")).get(0));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.logo_wechat_btn://微信好友


                dissmissPop();
                try {
                    // Unlike logo_wechat, the whole imgs string is passed without splitting. This
                    // row also closes the comment popup rather than the share popup.
                    WxShareAndLoginUtils.sharep(getApplicationContext(),getpath(videoBean), videoBean.title,videoBean.describe, videoBean.imgs);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.logo_wechatmoments://朋友圈链接方式
                dissmissPopwx();
                // Shares the video address as a link. The thumbnail is the first comma-separated
                // image, so "a.jpg,b.jpg" gives "a.jpg".
                WxShareAndLoginUtils.share(getApplicationContext(), videoBean.videoAddress, videoBean.title, videoBean.describe, TextUtils.isEmpty(videoBean.imgs) ? "" : Arrays.asList(videoBean.imgs.split(",")).get(0));
                break;
            case R.id.logo_wechatmoments_btn://朋友圈链接方式
                dissmissPop();


                // The address comes from commvideobean, while the title, description and image
                // come from videoBean.
                if (TextUtils.isEmpty(videoBean.imgs)) {
                    WxShareAndLoginUtils.share(getApplicationContext(), commvideobean.videoAddress, videoBean.title, videoBean.describe, "");
                } else {
                    WxShareAndLoginUtils.share(getApplicationContext(), commvideobean.videoAddress, videoBean.title, videoBean.describe, Arrays.asList(videoBean.imgs.split(",")).get(0));
                }
                break;
            case R.id.logo_dele:
                dissmissPopwx();
                // Deletion targets videoBean.id, the most recently bound video.
                doRequestdynamicdele(videoBean.id);
                break;
            case R.id.logo_dele_btn:
                dissmissPop();
                doRequestdynamicdele(videoBean.id);
                break;
        }
    }

    /**
     * This builds the share path for the mini-program. For example, an id of 42 gives
     * "/pages/videoList/videoList?type=1&dynamicId=42&currentPage=1&imgType= 2", and the space
     * before 2 is included as written.
     */
    public String getpath(com.norvobex.bean.VideoBean videoBean){
       return "/pages/videoList/videoList?type=1&dynamicId=" + videoBean.id + "&currentPage=1&imgType= 2";
    }

    private void showCommentDialog(final com.norvobex.bean.VideoBean Bean) {
        // A new BottomSheetDialog is built on every call, so nothing typed in an earlier composer
        // carries over.
        dialog = new BottomSheetDialog(this);
        final View commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final TextView bt_comment = (TextView) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        View parent = (View) commentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // measure(0, 0) passes unspecified specs, so the measured height is the layout's natural
        // height. Using it as the peek height opens the sheet with the whole input row visible.
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());
        // Focus goes to the send button, not the text field.
        bt_comment.setFocusable(true);
        bt_comment.setFocusableInTouchMode(true);
        bt_comment.requestFocus();
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String commentContent = commentText.getText().toString().trim();
                // Blank input, or whitespace only after trim, shows a toast and keeps the dialog
                // open. Otherwise the dialog closes before the comment is posted to Bean.id.
                if (!TextUtils.isEmpty(commentContent)) {
                    dialog.dismiss();
                    dynamicComment(Bean.id, commentContent);
                } else {
                    Toast.makeText(MyVideoPlayerActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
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

    private void doRequestdynamicdele(String dynamicId) {
        // Asks the server to delete dynamicId on behalf of userId.
        SparrowDynamicDeleRequest request = new SparrowDynamicDeleRequest(dynamicId, userId);
        RequestManager.getInstance().sendRequest(request.withResponse(MessageBean.class, new AppCallback<MessageBean>() {
            @Override
            public void callback(MessageBean healthBaseBean) {
                // A code of "0" marks success here, as in every response handler in this class.
                if ("0".equals(healthBaseBean.code)) {
                    CordovaUtils.ShowMessageDialog(MyVideoPlayerActivity.this, 0, "删除成功");
                    // The success dialog is shown first; the activity finishes after the COLSDIME
                    // delay that goMain schedules.
                    goMain();
                } else {
                    CordovaUtils.ShowMessageDialog(MyVideoPlayerActivity.this, 1, healthBaseBean.message);
                }
            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception e) {
                CordovaUtils.ShowMessageDialog(MyVideoPlayerActivity.this, 1, "删除失败");
            }
        }));
    }


    private void goMain() {
        // Posts a runnable that runs COLSDIME (1500 ms) later and sends DynamicDele, which
        // finishes the activity. Both null checks guard the shared handler field.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(DynamicDele);
                    }
                }
            }, COLSDIME);

        }
    }

    ////////////////////---------获取评论列表------///////////////////////

    private void doRequests(final String currentPage, final String dynamicId, final String name) {
        // Records which video the comment list belongs to before the request goes out.
        commvideoid = dynamicId;
        // Page "1" or "0" empties commentsList before the request is sent. Later pages keep it.
        if (currentPage.equals("1") | currentPage.equals("0")) {
            commentsList.clear();
        }
        SparrowCommentListRequest request = new SparrowCommentListRequest(dynamicId, currentPage);
        RequestManager.getInstance().sendRequest(request.withResponse(HealthCommentBean.class, new AppCallback<HealthCommentBean>() {
            @Override
            public void callback(HealthCommentBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    // An empty page counts as a failure: for any page but 1, the load-more counter
                    // is rolled back, so the same page can be asked for again. For example, an
                    // empty page 3 leaves mMorePageNumber at 2.
                    if (healthBaseBean.data.list != null && healthBaseBean.data.list.size() > 0) {
                        if (!TextUtils.isEmpty(healthBaseBean.data.maxPage)) {
                            // maxPage arrives as text and is parsed here. Empty text counts as a
                            // single page.
                            maxPage = Integer.valueOf(healthBaseBean.data.maxPage);
                        } else {
                            maxPage = 1;
                        }
                        // The branch is chosen by mMorePageNumber, not by currentPage. A caller
                        // wanting a replace must set mMorePageNumber to 1 first, as refresh and
                        // the comment button do.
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
                    if (!"1".equals(currentPage))
                        mMorePageNumber--;
                    mHandler.sendEmptyMessage(Dynamic_Fail);
                }
            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception e) {
                // A network error rolls the counter back in the same way, except on page 1, and
                // then ends the refresh spinner through Dynamic_Error.
                if (!"1".equals(currentPage))
                    mMorePageNumber--;
                mHandler.sendEmptyMessage(Dynamic_Error);
            }
        }));
    }

    ///发表评论
    private void dynamicComment(final String dynamicId, final String content) {
        // Posts content as a comment on dynamicId for userId. The remaining arguments are the same
        // fixed values on every call.
        SparrowCommentRequest request = new SparrowCommentRequest(dynamicId, content, "1", userId, "", "", "", "1");
        RequestManager.getInstance().sendRequest(request.withResponse(BaseCommentBean.class, new AppCallback<BaseCommentBean>() {
            @Override
            public void callback(BaseCommentBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    // Only a non-null, non-empty data object becomes a new row. A success without
                    // one just clears the popup's input field.
                    if (healthBaseBean.data != null && !healthBaseBean.data.equals("")) {
                        Comment com = new Comment();
                        com = healthBaseBean.data;
                        // A new articleComment is made for each comment, so a row already shown
                        // keeps its own comment.
                        articleComment = new ArticleComment();
                        articleComment.setComment(com);
                        // Worked case: a count of "5" becomes 6, so the header reads 6 comments,
                        // the snapped page's counter shows "6", and videoBean.comment becomes "6".
                        // An empty count becomes "1" in the else branch.
                        if (!TextUtils.isEmpty(videoBean.comment)) {
                            int n = Integer.valueOf(videoBean.comment) + 1;
                            comment_nuber.setText("共" + n + "条评论");
                            videoBean.comment = n + "";
                            ///评论
                            View view = snapHelper.findSnapView(layoutManager);
                            RecyclerView.ViewHolder viewHolder = rvPage2.getChildViewHolder(view);
                            if (viewHolder != null && viewHolder instanceof VideoViewHolder) {
                                ((VideoViewHolder) viewHolder).tv_liuyan_text.setText(videoBean.comment);
                            }
                        } else {
                            videoBean.comment = "1";
                            comment_nuber.setText("共1条评论");
                            View view = snapHelper.findSnapView(layoutManager);
                            RecyclerView.ViewHolder viewHolder = rvPage2.getChildViewHolder(view);
                            if (viewHolder != null && viewHolder instanceof VideoViewHolder) {
                                ((VideoViewHolder) viewHolder).tv_liuyan_text.setText(videoBean.comment);
                            }
                        }
                        Toast.makeText(MyVideoPlayerActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        // The new row is handed to the adapter by Comment_Success only after the
                        // counters have changed.
                        mHandler.sendEmptyMessage(Comment_Success);

                    } else {
                        et_sendmessage.setText("");
                    }
                } else {
                    et_sendmessage.setText("");
                    mHandler.sendEmptyMessage(1);
                    Toast.makeText(MyVideoPlayerActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception e) {
                mHandler.sendEmptyMessage(Dynamic_Error);
                Toast.makeText(MyVideoPlayerActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
            }
        }));
    }


    /**
     * Built with the no-argument constructor while the activity is created, so the handler uses
     * that thread's looper. That lets network callbacks hand work back to the thread where views
     * can be changed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:
                    // A first page replaces the adapter data, ends the refresh spinner and scrolls
                    // back to the top.
                    mRefreshLayout.endRefreshing();
                    mAdapter.setData(commentsList);
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_Error:
                case Dynamic_Fail:
                    mRefreshLayout.endRefreshing();
                    break;
                case Dynamic_More:
                    // A later page ends the load-more footer and appends commentmore to the list.
                    mRefreshLayout.endLoadingMore();
                    mAdapter.addMoreData(commentmore);
                    break;
                case Comment_Success:
                    // commentmore is reused as a one-item list holding the new comment. The list
                    // then scrolls to the top and the popup input is cleared.
                    commentmore.clear();
                    commentmore.add(articleComment);
                    mAdapter.addNewData(commentmore);
                    mDataRv.smoothScrollToPosition(0);
                    et_sendmessage.setText("");
                    break;
                case DynamicDele://删除
                    // Sent by goMain after a successful delete.
                    finish();
                    break;
                case VIDEO_PREPARE:
                    // Appends the fetched feed page, which doRequestvideo has already trimmed,
                    // after the items the pager already shows.
                    videoAdapter.addMoreData(list);
                    break;
                default:
                    break;
            }
        }
    };


    private void initPopWindowwx() {
        // Same lazy pattern as initPopWindow: the share popup is created once, and a second call
        // while it is showing dismisses it.
        if (mPopwx == null) {
            mPopwx = new PopupWindow(mPopViewwx, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            mPopwx.setFocusable(true);
            mPopwx.setOutsideTouchable(true);
            mPopwx.setAnimationStyle(R.style.animation_pop_top);
            mPopwx.update();
        }
        // The inner share panel starts hidden so the caller's animation can reveal it.
        lilayoutPopwx.setVisibility(View.GONE);
        if (mPopwx != null && mPopwx.isShowing()) {
            mPopwx.dismiss();
            return;
        }

    }


    protected void dissmissPopwx() {
        if (mPopwx != null && mPopwx.isShowing()) {
            mPopwx.dismiss();
        }
    }

    /**
     * Binds each feed video to a full-height page. It implements OnClickListener only for the
     * close icon.
     */
    class ListVideoAdapter extends BaseRecAdapter<com.norvobex.bean.VideoBean, VideoViewHolder> implements View.OnClickListener {

        public ListVideoAdapter(List<com.norvobex.bean.VideoBean> beans) {
            super(beans);

        }

        @Override
        public void onHolder(final VideoViewHolder holder, final com.norvobex.bean.VideoBean bean, int position) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // MATCH_PARENT makes every item fill the RecyclerView height, which is what makes
            // PagerSnapHelper land on one video per page.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // This write is what makes videoBean track the last bound item; callbacks that read
            // videoBean see this bean.
            videoBean = bean;
            if (!TextUtils.isEmpty(bean.videoAddress)) {
                holder.mp_video.setUp(bean.videoAddress, 0);
                // Only position 0 starts playing on bind. Later pages start when the pager settles
                // on them in addListener.
                if (position == 0) {
                    holder.mp_video.startVideo();
                }

            }
            if (bean.imgs != null) {
                // The whole imgs string is loaded as the thumbnail, without splitting it on
                // commas.
                Glide.with(context).load(bean.imgs).into(holder.mp_video.thumbImageView);
            }
            // Avatar choice: the doctor's logo if it has one, otherwise a drawable picked by sex,
            // where "0" and a null sex both give the man drawable. With no doctor, the name is
            // blanked and the man drawable is used.
            if (bean.doctor != null) {
                if (!TextUtils.isEmpty(bean.doctor.userLogo)) {
                    Picasso.with(getApplicationContext()).load(bean.doctor.userLogo).error(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(holder.iv_head);
                } else {
                    if (bean.doctor.sex != null) {
                        if (bean.doctor.sex.equals("0")) {
                            Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(holder.iv_head);
                        } else {
                            Picasso.with(getApplicationContext()).load(R.drawable.sparrow_woman_doctor).transform(SiXinApplication.picassoCircleTransform).into(holder.iv_head);
                        }
                    } else {
                        Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(holder.iv_head);
                    }
                }
                holder.tv_name.setText(bean.doctor.fullName);
            } else {
                holder.tv_name.setText("");
                Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(holder.iv_head);
            }
            // comment_nuber sits in the shared popup, so every bind overwrites it with this bean's
            // count. The comment button sets it again when the popup opens.
            if (!TextUtils.isEmpty(bean.comment)) {
                comment_nuber.setText("共" + bean.comment + "条评论");
                holder.tv_liuyan_text.setText(bean.comment);
            } else {
                comment_nuber.setText("共0条评论");
                holder.tv_liuyan_text.setText("0");
            }
            holder.tv_zan_text.setText(bean.collect);
            holder.tv_describe.setText(bean.title);
            // A follow flag of "0" shows one label and any other non-empty value the other. An
            // empty flag hides the button.
            if (!TextUtils.isEmpty(bean.isFollow)) {
                if (bean.isFollow.equals("0")) {
                    holder.tv_gz.setText("喜欢");
                } else {
                    holder.tv_gz.setText("已喜欢");
                }
            } else {
                holder.tv_gz.setVisibility(View.GONE);
            }
            // Loads the signed-in user's avatar into the popup's input row from ConsUtil, falling
            // back to a drawable picked by sex.
            if (!TextUtils.isEmpty(ConsUtil.user_image)) {
                Picasso.with(getApplicationContext()).load(ConsUtil.user_image).transform(SiXinApplication.picassoCircleTransform).into(iv_voicechatModel);
            } else {
                if (!TextUtils.isEmpty(ConsUtil.sex)) {
                    if (ConsUtil.sex.equals("0")) {
                        Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(iv_voicechatModel);
                    } else {
                        Picasso.with(getApplicationContext()).load(R.drawable.sparrow_woman).transform(SiXinApplication.picassoCircleTransform).into(iv_voicechatModel);
                    }
                } else {
                    Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(iv_voicechatModel);
                }
            }

            // An empty isCollect leaves the like icon as the layout provides it.
            if (!TextUtils.isEmpty(bean.isCollect)) {
                if (bean.isCollect.equals("0")) {
                    holder.tv_zan_img.setBackground(getResources().getDrawable(R.drawable.img_zan_off_big));
                } else {
                    holder.tv_zan_img.setBackground(getResources().getDrawable(R.drawable.img_zan_on_big));
                }
            }
            // This replaces the listener the holder constructor set on iv_close, so close taps
            // reach ListVideoAdapter.onClick.
            holder.iv_close.setOnClickListener(this);
            holder.tv_gz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (islogin()) {
                        // A follow flag of "1" unfollows, while "0" or empty follows. The label
                        // changes only after the server confirms, in DoctorFollow or Cancelfollow.
                        if (!TextUtils.isEmpty(bean.isFollow)) {
                            if (bean.isFollow.equals("1")) {
                                Cancelfollow(bean.doctor.userId, userId);
                            } else {
                                DoctorFollow(bean.doctor.userId, userId);
                            }
                        } else {
                            DoctorFollow(bean.doctor.userId, userId);
                        }
                    }
                }
            });
            holder.tv_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Without a network connection, only a dialog is shown and nothing changes.
                    if (!NetUtil.checkNet(getApplicationContext())) {
                        CordovaUtils.ShowMessageDialog(MyVideoPlayerActivity.this, 1, "网络连接失败,请检查网络设置!");
                    } else {
                        if (islogin()) {
                            // The icon, flag and count change at once, before the server answers,
                            // and they are not reverted if the request fails. An empty isCollect
                            // makes the tap do nothing.
                            if (!TextUtils.isEmpty(bean.isCollect)) {
                                if (bean.isCollect.equals("0")) {
                                    holder.tv_zan_img.setBackground(getResources().getDrawable(R.drawable.img_zan_on_big));///点赞
                                    bean.isCollect = "1";
                                    doRequestdynamicCollect(bean.id);
                                    if (!TextUtils.isEmpty(bean.collect)) {
                                        // Worked case: a count of "7" becomes "8". An empty count
                                        // becomes "1".
                                        bean.collect = (Integer.valueOf(bean.collect) + 1) + "";
                                        holder.tv_zan_text.setText(bean.collect);
                                    } else {
                                        bean.collect = "1";
                                        holder.tv_zan_text.setText(bean.collect);
                                    }
                                } else {
                                    bean.isCollect = "0";
                                    holder.tv_zan_img.setBackground(getResources().getDrawable(R.drawable.img_zan_off_big));///取消点赞
                                    doRequestCandynamicCollect(bean.id);
                                    if (!TextUtils.isEmpty(bean.collect)) {
                                        // Worked case: a count of "8" becomes "7". An empty count
                                        // becomes "0".
                                        int n = Integer.valueOf(bean.collect);
                                        n--;
                                        bean.collect = n + "";
                                        holder.tv_zan_text.setText(bean.collect);
                                    } else {
                                        bean.collect = "0";
                                        holder.tv_zan_text.setText(bean.collect);
                                    }

                                }
                            }
                        }
                    }
                }
            });

            holder.tv_liuyan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (islogin()) {
                        // Resetting mMorePageNumber to 1 first makes the response take the replace
                        // branch. The request uses bean.id directly, so setting commvideobean
                        // afterwards does not change it.
                        mMorePageNumber = 1;
                        doRequests("1", bean.id, bean.title);
                        commvideobean = bean;
                        if (!TextUtils.isEmpty(bean.comment)) {
                            comment_nuber.setText("共" + bean.comment + "条评论");
                        } else {
                            comment_nuber.setText("共0条评论");
                        }
                        // initPopWindow must run before mPop is used, because it creates the
                        // window on first use.
                        initPopWindow();
                        mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                        AnimUtils.setlayoutVisibleAnim(lilayoutPop, getApplicationContext());
                    }
                }
            });
            holder.tv_tall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (islogin()) {
                        // commvideobean is set before the composer opens, so refresh and the send
                        // row later act on this bean.
                        commvideobean = bean;
                        showCommentDialog(bean);
                    }
                }
            });

            holder.share_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (islogin()) {
                        // initPopWindowwx must run before showAtLocation, because mPopwx is
                        // created lazily there. commvideobean is set so the moments share can read
                        // this bean's address.
                        initPopWindowwx();
                        commvideobean = bean;
                        mPopwx.showAtLocation(holder.share_wx, Gravity.CENTER, 0, 0);
                        AnimUtils.setlayoutVisibleAnim(lilayoutPopwx, getApplication());
                    }
                }
            });

        }

        @Override
        public VideoViewHolder onCreateHolder() {
            // Each page is inflated from item_page2, which must contain every id the holder looks
            // up.
            return new VideoViewHolder(getViewByRes(R.layout.item_page2));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close://关闭返回
                    JZVideoPlayer.releaseAllVideos();
                    finish();
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Looks up each page's controls once, so onHolder and the callbacks reach them as fields.
     */
    public class VideoViewHolder extends BaseRecViewHolder {

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mp_video = (MyVideoPlayer) itemView.findViewById(R.id.mp_video);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_gz = (TextView) itemView.findViewById(R.id.tv_gz);
            tv_liuyan = (LinearLayout) itemView.findViewById(R.id.tv_liuyan);
            tv_liuyan_text = (TextView) itemView.findViewById(R.id.tv_liuyan_text);
            tv_zan = (LinearLayout) itemView.findViewById(R.id.tv_zan);
            tv_zan_img = (ImageView) itemView.findViewById(R.id.tv_zan_img);
            tv_zan_text = (TextView) itemView.findViewById(R.id.tv_zan_text);
            tv_tall = (TextView) itemView.findViewById(R.id.tv_tall);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_describe = (TextView) itemView.findViewById(R.id.tv_describe);
            iv_close = (ImageView) itemView.findViewById(R.id.iv_close);
            share_wx = (ImageView) itemView.findViewById(R.id.share_wx);
            iv_close.setOnClickListener(this);
        }

        public View rootView;
        public MyVideoPlayer mp_video;
        public TextView tv_title;
        public ImageView iv_head;
        public TextView tv_gz;
        public LinearLayout tv_liuyan;
        public TextView tv_liuyan_text;
        public ImageView tv_zan_img;
        public TextView tv_zan_text;
        public TextView tv_name;
        public TextView tv_describe;

        public TextView tv_tall;
        public ImageView share_wx, iv_close;
        public LinearLayout tv_zan;
    }

    private void doRequestbrowseNumbert(String dynamicId) {
        // Reports a view of dynamicId. Every callback is empty, so the result never changes the
        // screen.
        SparrowbrowseNumbertRequest requestCollect = new SparrowbrowseNumbertRequest(dynamicId);
        RequestManager.getInstance().sendRequest(requestCollect.withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {

            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception e) {
            }
        }));
    }

    ///收藏
    private void doRequestdynamicCollect(String dynamicId) {
        // Likes dynamicId for userId with the fixed type "0".
        SparrowDynamicCollectRequest request = new SparrowDynamicCollectRequest(dynamicId, "0", userId);
        RequestManager.getInstance().sendRequest(request.withResponse(MessageBeanCollect.class, new AppCallback<MessageBeanCollect>() {
            @Override
            public void callback(MessageBeanCollect healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    // The flag is written to videoBean, the last bound video. The tapped bean was
                    // already flipped in onHolder.
                    videoBean.isCollect = "1";
                    CordovaUtils.ShowMessageDialog(MyVideoPlayerActivity.this, 0, "收藏" + healthBaseBean.message);
                } else {
                    CordovaUtils.ShowMessageDialog(MyVideoPlayerActivity.this, 0, healthBaseBean.message);
                }
            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception e) {
                CordovaUtils.ShowMessageDialog(MyVideoPlayerActivity.this, 0, "收藏失败");
            }
        }));
    }
    ///取消收藏
    private void doRequestCandynamicCollect(String dynamicId) {
        // Removes the like on dynamicId for userId. The success path resets videoBean's flag
        // rather than the tapped bean's.
        SparrowCancelCollentRequest request = new SparrowCancelCollentRequest(dynamicId, userId, "0");
        RequestManager.getInstance().sendRequest(request.withResponse(MessageBean.class, new AppCallback<MessageBean>() {
            @Override
            public void callback(MessageBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    videoBean.isCollect = "0";
                    CordovaUtils.ShowMessageDialog(MyVideoPlayerActivity.this, 0, "取消" + healthBaseBean.message);
                } else {
                    CordovaUtils.ShowMessageDialog(MyVideoPlayerActivity.this, 0, healthBaseBean.message);
                }
            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception e) {
                CordovaUtils.ShowMessageDialog(MyVideoPlayerActivity.this, 0, "取消失败");
            }
        }));
    }

    private void doRequestvideo(String doctorId, String type, String currentPage, String dynamicId) {
        // The request carries username, a fixed "1", currentPage and dynamicId.
        SparrowdoctorListDetailRequest requestCollect = new SparrowdoctorListDetailRequest(username, "1", currentPage, dynamicId);
        RequestManager.getInstance().sendRequest(requestCollect.withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    // Stores the page count that the pager listener compares page against.
                    videomaxPage = healthBaseBean.data.maxPage;
                    list.clear();
                    list = healthBaseBean.data.list;
                    // The first item of each returned page is dropped before appending. A page of
                    // 10 videos adds 9, and a page of one adds none.
                    if (list.size() > 0) {
                        list.remove(0);
                    }
                    // Only a success code reaches the handler. Errors and failure codes leave the
                    // feed unchanged.
                    mHandler.sendEmptyMessage(VIDEO_PREPARE);
                }
            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception e) {
            }
        }));
    }

    private void DoctorFollow(final String doctorId, final String uuserId) {
        SparrowDoctorFollowRequest request = new SparrowDoctorFollowRequest(doctorId, uuserId);
        RequestManager.getInstance().sendRequest(request.withResponse(MessageBean.class, new AppCallback<MessageBean>() {
            @Override
            public void callback(MessageBean docDetail) {
                if ("0".equals(docDetail.code)) {
                    // Only the snapped page's label changes at once. The adapter is also updated
                    // through chengdate with the doctor id and "1", and with "0" on unfollow.
                    View view = snapHelper.findSnapView(layoutManager);
                    RecyclerView.ViewHolder viewHolder = rvPage2.getChildViewHolder(view);
                    if (viewHolder != null && viewHolder instanceof VideoViewHolder) {
                        ((VideoViewHolder) viewHolder).tv_gz.setText("已喜欢");
                    }
                    videoAdapter.chengdate(doctorId, "1");
                    CordovaUtils.ShowMessageDialog(MyVideoPlayerActivity.this, 0, "关注成功");
                } else {
                    CordovaUtils.ShowMessageDialog(MyVideoPlayerActivity.this, 1, docDetail.message);
                }
            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception e) {
                CordovaUtils.ShowMessageDialog(MyVideoPlayerActivity.this, 1, " 收藏失败");
            }
        }));
    }

    private void Cancelfollow(final String doctorId, final String uuserId) {
        // Mirrors DoctorFollow: on success, the snapped page's label is switched back and the
        // adapter gets "0".
        SparrowDoctorCancelfollowRequest request = new SparrowDoctorCancelfollowRequest(doctorId, uuserId);
        RequestManager.getInstance().sendRequest(request.withResponse(MessageBean.class, new AppCallback<MessageBean>() {
            @Override
            public void callback(MessageBean docDetail) {
                if ("0".equals(docDetail.code)) {
                    View view = snapHelper.findSnapView(layoutManager);
                    RecyclerView.ViewHolder viewHolder = rvPage2.getChildViewHolder(view);
                    if (viewHolder != null && viewHolder instanceof VideoViewHolder) {
                        ((VideoViewHolder) viewHolder).tv_gz.setText("喜欢");
                    }
                    videoAdapter.chengdate(doctorId, "0");
                    CordovaUtils.ShowMessageDialog(MyVideoPlayerActivity.this, 0, "已取消");
                } else {
                    CordovaUtils.ShowMessageDialog(MyVideoPlayerActivity.this, 1, docDetail.message);
                }
            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception e) {
                CordovaUtils.ShowMessageDialog(MyVideoPlayerActivity.this, 1, " 收藏失败");
            }
        }));
    }


    ///获取动态信息并刷新评论数
    private void doRequestcollect(String dynamicId, String type, String userId) {
        // Fetches the server's current comment count for dynamicId and writes it into both the
        // popup header and the snapped page. Failure codes, missing data and errors leave both
        // unchanged.
        DynamicInforRequest requestCollect = new DynamicInforRequest(dynamicId, type, "" + userId);
        RequestManager.getInstance().sendRequest(requestCollect.withResponse(BaseVideoBean.class, new AppCallback<BaseVideoBean>() {
            @Override
            public void callback(BaseVideoBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code) && healthBaseBean.data != null) {
                    comment_nuber.setText("共" + healthBaseBean.data.comment + "条评论");
                    View view = snapHelper.findSnapView(layoutManager);
                    RecyclerView.ViewHolder viewHolder = rvPage2.getChildViewHolder(view);
                    if (viewHolder != null && viewHolder instanceof VideoViewHolder) {
                        ((VideoViewHolder) viewHolder).tv_liuyan_text.setText(healthBaseBean.data.comment);
                    }
                }
            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception e) {
            }
        }));
    }


}
