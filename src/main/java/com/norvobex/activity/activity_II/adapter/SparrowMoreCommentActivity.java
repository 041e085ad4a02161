/*
 * Shows one comment with its replies and lets the signed-in user post a reply to it. The comment
 * and its video arrive as intent extras. The header is filled from them, the reply list is fetched
 * by comment id, and the current user's avatar is loaded by a separate request. Network callbacks
 * never touch the list directly: they store results in the data or rcomment fields and post a code
 * to handler, which updates the adapter and the 共N条回复 title. Replies are written in a bottom
 * sheet, and a successful reply is put first in the list.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.CommentMoreInforAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.BaseTowCommentBean;
import com.norvobex.bean.Comment;
import com.norvobex.bean.CommentMoreData;
import com.norvobex.bean.Data;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.Rcomment;
import com.norvobex.bean.VideoBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowCommentDetailRequest;
import com.norvobex.net.Request.SparrowCommentRequest;
import com.norvobex.net.Request.SparrowDoctorUserInfoRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.Divider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SparrowMoreCommentActivity extends TitleActivity implements View.OnClickListener {

    private RecyclerView my_recycler_view;
    private TextView dialog_comment;
    /**
     * Latest page of replies; doRequest replaces this reference before posting Comment_Success,
     * and the handler passes it to the adapter.
     */
    private List<Rcomment> data = new ArrayList<>();
    private CommentMoreInforAdapter moreInforAdapter;


    private ImageView im_comment_head;
    private TextView tv_comment_name;
    private TextView tv_comment_time;
    private TextView tv_comment;
    private Comment comment;
    private VideoBean videoBean;
    private Context context;
    private BottomSheetDialog dialog;
    private String username;
    private String userId;
    private String commentId;
    /**
     * Holds the reply just posted; it is set on dynamicComment's success path and read by the
     * handler's Comment_Tow_Success case.
     */
    private Rcomment rcomment = new Rcomment();
    private ImageView user_head;
    private TextView user;

    /**
     * Message codes posted by the request callbacks: codes 0 to 2 report the reply-list fetch, and
     * codes 3 to 5 report posting a reply.
     */
    public static final int Comment_Success = 0;
    public static final int Comment_Fail = 1;
    public static final int Comment_Error = 2;
    public static final int Comment_Tow_Success = 3;
    public static final int Comment_Tow_Fail = 4;
    public static final int Comment_Tow_Error = 5;


    /**
     * Created without an explicit Looper, so messages run on the looper of the thread that builds
     * the activity, where views may be changed. Only the two success codes have cases; fail and
     * error codes match no case and change nothing, and false is returned either way.
     */
    public Handler handler =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Comment_Success:
                    // Appends the freshly fetched list, scrolls to the top, and sets the title
                    // from the adapter's item count; for example, a count of 12 gives 共12条回复.
                    moreInforAdapter.addNewData(data);
                    my_recycler_view.smoothScrollToPosition(0);
                    setTitle("共"+moreInforAdapter.getItemCount()+"条回复");
                    break;
                case Comment_Tow_Success:
                    // Puts the new reply first so it is visible without scrolling; the count in
                    // the title grows by one.
                    moreInforAdapter.addFirstItem(rcomment);
                    setTitle("共"+moreInforAdapter.getItemCount()+"条回复");
                    break;
            }
            return false;
        }
    });

    @Override
    protected void findViewId() {
        // Inflates the screen body into the TitleActivity frame and reads the login name and user
        // id from shared preferences; userId is later sent as the replier in dynamicComment.
        addView(View.inflate(getApplicationContext(), R.layout.sparrow_more_comment, null));
        context = this;
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Both extras must be present, because initData and dynamicComment read fields of comment
        // and videoBean without null checks.
        comment = (Comment) intent.getSerializableExtra("comment");
        videoBean = (VideoBean) intent.getSerializableExtra("videoBean");
        im_comment_head = findViewById(R.id.im_comment_head);
        tv_comment_name = findViewById(R.id.tv_comment_name);
        tv_comment_time = findViewById(R.id.tv_comment_time);
        tv_comment = findViewById(R.id.tv_comment);
        my_recycler_view = findViewById(R.id.my_recycler_view);
        dialog_comment = findViewById(R.id.dialog_comment);
        user = findViewById(R.id.user);
        dialog_comment.setOnClickListener(this);
        user_head = (ImageView) findViewById(R.id.user_head);
        // The avatar request runs independently of the reply fetch; its result only changes
        // user_head.
        doRequestUserInfo();
    }

    @Override
    protected void initData() {

        im_comment_head = findViewById(R.id.im_comment_head);
        tv_comment_name = findViewById(R.id.tv_comment_name);
        tv_comment_time = findViewById(R.id.tv_comment_time);
        tv_comment = findViewById(R.id.tv_comment);
        my_recycler_view = findViewById(R.id.my_recycler_view);

        tv_comment_name.setText(comment.userName);
        tv_comment_time.setText(comment.createDate);
        tv_comment.setText(comment.content);

        // A null or empty userLogo falls back to the sparrow_man drawable; both branches apply the
        // circle transform, so the header avatar is round either way.
        if (comment.userLogo!=null&&!comment.userLogo.equals("")){
            Picasso.with(getApplication()).load(comment.userLogo).transform(SiXinApplication.picassoCircleTransform).into(im_comment_head);
        }else {
            Picasso.with(getApplication()).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(im_comment_head);
        }
        // The user badge is shown only when the comment's author is the video's doctor; when the
        // video has no doctor, the badge keeps the visibility the layout gives it.
        if (videoBean.doctor!=null){
            if (comment.userId.equals(videoBean.doctor.userId)){
                user.setVisibility(View.VISIBLE);
            }else{
                user.setVisibility(View.GONE);
            }
        }
        // Requests page "1" only; no other page is requested in this class.
        doRequest("1", comment.commentId);
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        // The adapter is created here, and doRequest's callback replaces data only when
        // moreInforAdapter is non-null, so a response that arrives before this point is dropped.
        moreInforAdapter = new CommentMoreInforAdapter(my_recycler_view, getApplicationContext(),videoBean);
        my_recycler_view.addItemDecoration(new Divider(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        my_recycler_view.setLayoutManager(linearLayoutManager);
        my_recycler_view.setAdapter(moreInforAdapter);
        // Both title-bar back views report to onClick, which finishes the screen only for the id
        // tv_back.
        tvLeft.setOnClickListener(this);
    }

    /**
     * 根据用户名获取用户信息用于评论
     */
    private void doRequestUserInfo() {
        // Queries by ConsUtil.user_name, not the stored login name. On code "0" it passes the data
        // to setuserinfor; any other code, a raw string or an error is ignored.
        RequestManager.getInstance()
                .sendRequest(new SparrowDoctorUserInfoRequest(ConsUtil.user_name)
                        .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                            @Override
                            public void callback(HealthBaseBean healthBaseBean) {
                                if ("0".equals(healthBaseBean.code)) {
                                    setuserinfor(healthBaseBean.data);
                                }
                            }

                            @Override
                            public void callbackString(String response) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        }));
    }


    /**
     * Picks the avatar from ConsUtil fields: a non-empty user_image URL comes first, then sex "0"
     * gives sparrow_man and any other sex value gives sparrow_woman; a null sex falls back to
     * sparrow_man.
     */
    public void setuserinfor(Data userBean) {
        if (ConsUtil.user_image != null && !"".equals(ConsUtil.user_image)) {
            Picasso.with(this).load(ConsUtil.user_image).error(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform)
                    .into(user_head);
        } else if (ConsUtil.sex != null) {
            if (ConsUtil.sex.equals("0")) {
                Picasso.with(this).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform)
                        .into(user_head);
            } else {
                Picasso.with(this).load(R.drawable.sparrow_woman).transform(SiXinApplication.picassoCircleTransform)
                        .into(user_head);
            }
        } else {
            Picasso.with(this).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform)
                    .into(user_head);
        }
    }

    @Override
    public void onClick(View v) {
        // dialog_comment opens the reply sheet; ids with no case are ignored.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.dialog_comment:
                showCommentDialog();
                break;
            default:
                break;
        }


    }

    /**
     * Loads one page of replies to commentId and reports through handler. A non-empty list posts
     * Comment_Success, an empty list or a non-"0" code posts Comment_Fail, and a network error
     * posts Comment_Error; a non-"0" code also shows the server message, and an error shows 获取失败.
     */
    private void doRequest(String currentPage, String commentId) {
        RequestManager.getInstance()
                .sendRequest(new SparrowCommentDetailRequest(commentId, currentPage)
                        .withResponse(CommentMoreData.class, new AppCallback<CommentMoreData>() {
                            @Override
                            public void callback(CommentMoreData healthBaseBean) {
                                if ("0".equals(healthBaseBean.code)) {
                                    if (healthBaseBean.data != null && healthBaseBean.data.size() > 0) {
                                        if (moreInforAdapter != null) {
                                            // The old list and the adapter are emptied before data
                                            // points at the response list, so after addNewData the
                                            // adapter holds only this page instead of appending it
                                            // to the previous one.
                                            data.clear();
                                            moreInforAdapter.clear();
                                            data = healthBaseBean.data;
                                            handler.sendEmptyMessage(Comment_Success);
                                        }
                                    } else {
                                        handler.sendEmptyMessage(Comment_Fail);
                                    }

                                }else{
                                    handler.sendEmptyMessage(Comment_Fail);
                                    CordovaUtils.ShowMessageDialog(SparrowMoreCommentActivity.this,1,healthBaseBean.message);
                                }
                            }

                            @Override
                            public void callbackString(String response) {
                            }

                            @Override
                            public void onError(Exception e) {
                                handler.sendEmptyMessage(Comment_Error);
                                CordovaUtils.ShowMessageDialog(SparrowMoreCommentActivity.this,1,"获取失败");
                            }
                        }));
    }

    //弹出回复评论框
    private void showCommentDialog() {
        // A new sheet is built on every open, so text typed into a dismissed sheet is not kept.
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final TextView bt_comment = (TextView) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        /** 让弹窗的折叠高度等于内容高度,完整显示 */
        View parent = (View) commentView.getParent();
        // The sheet's container parent exists only after setContentView, which is why the behavior
        // is looked up after that call.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural content height;
        // using that height as the peek height opens the sheet fully instead of partly collapsed.
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());
        /** 发表评论  */
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validity is decided on the trimmed text: three spaces turn the button blue in
                // the watcher below but are refused here with a toast, and the sheet stays open.
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    // The sheet is dismissed before the request is sent, and the typed text is not
                    // kept for another attempt.
                    dialog.dismiss();
                    //提交评论内容
                    dynamicComment(videoBean.id, commentContent);
                } else {
                    Toast.makeText(SparrowMoreCommentActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }

            }
        });
        /**  监听评论编辑状态 */
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only recolours the send button: more than two characters, such as "abc", turn it
                // blue, while "ab" stays grey; submitting needs only non-blank text.
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() > 2) {
                    //字体颜色改为#FF4A90E2
                    bt_comment.setTextColor(Color.parseColor("#FF4A90E2"));
                } else {
                    bt_comment.setTextColor(Color.parseColor("#FF979797"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialog.show();
    }

    /**
     * 评论
     */
    private void dynamicComment(String dynamicId, String content) {
        // Posts the reply against the video id, with the signed-in userId as author and the parent
        // comment's userId, type and commentId as its target; the fixed "1" and "2" arguments are
        // sent as they are.
        RequestManager.getInstance()
                .sendRequest(new SparrowCommentRequest(dynamicId, content, "1", userId,comment.userId,comment.type,comment.commentId,"2")
                        .withResponse(BaseTowCommentBean.class, new AppCallback<BaseTowCommentBean>() {
                            @Override
                            public void callback(BaseTowCommentBean healthBaseBean) {
                                if ("0".equals(healthBaseBean.code)) {
                                    // A reply object is kept only when data is non-null: it
                                    // becomes rcomment, and the handler puts it first in the list.
                                    // Code "0" with no data posts Comment_Tow_Fail without a
                                    // toast.
                                    if (healthBaseBean.data !=null&&!healthBaseBean.data.equals("")){
                                            rcomment = healthBaseBean.data;
                                        Toast.makeText(SparrowMoreCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                        handler.sendEmptyMessage(Comment_Tow_Success);
                                    }else{
                                        handler.sendEmptyMessage(Comment_Tow_Fail);
                                    }

                                } else {
                                    // A non-"0" code and a network error both show the 评论失败 toast;
                                    // the fail and error codes have no handler case, so the list
                                    // stays unchanged.
                                    handler.sendEmptyMessage(Comment_Tow_Fail);
                                    Toast.makeText(SparrowMoreCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void callbackString(String response) {
                                // Raw string responses are only logged.
                                Log.e("TAG", "评论列表" + response);
                            }

                            @Override
                            public void onError(Exception e) {
                                handler.sendEmptyMessage(Comment_Tow_Error);
                                Toast.makeText(SparrowMoreCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                            }
                        }));
    }
}
