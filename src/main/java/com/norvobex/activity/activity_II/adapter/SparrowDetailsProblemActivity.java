/*
 * Shows one health question with its header (asker, time, text, first image, answer label) and a
 * paged list of its comments, and sends taps to image preview, doctor profile, follow-up question
 * and evaluation screens. The question arrives as an Intent extra and setdate draws it again
 * whenever questionDetail returns a newer copy. questionDetail runs on each onResume,
 * pull-to-refresh and load-more. Its callback stores the page in commentsList (page 1) or
 * commentmore (later pages) and posts a message code to mHandler, which counts replies with
 * listComments and pushes rows into the adapter. mMorePageNumber, maxPage and replyCount hold the
 * paging and counting state, and refresh and onResume reset it.
 */
package com.norvobex.activity.activity_II.adapter;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.DetailsproblemAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.AlreadyReplyBean;
import com.norvobex.bean.BaseQuestionBean;
import com.norvobex.bean.Comment;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowDoctorDetailRequest;
import com.norvobex.net.Request.SparrowQuestionDetailRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as its own item-click, child-click, refresh and view-click listener; setListener attaches
 * it to the adapter, the refresh layout and the header views.
 */
public class SparrowDetailsProblemActivity extends TitleActivity implements
        BGAOnRVItemClickListener, BGAOnRVItemLongClickListener,
        BGAOnItemChildClickListener, BGAOnItemChildLongClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
    /**
     * Question being shown: read from the Intent in findViewId and replaced by the server copy in
     * questionDetail's callback, so later reads see the latest header data.
     */
    private AlreadyReplyBean alreadyReplyBean;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    private DetailsproblemAdapter mAdapter;

    private ImageView user_heard, im_detalis;
    private TextView tv_username;
    private TextView tv_time;
    private TextView content, tv_detailis_nuber;
    private Button btn_doctor_upload;
    private LinearLayout lin_doctor_comment, lin_doctor_qusetion, lin_qusetion_closed;

    /**
     * Message codes for mHandler; questionDetail's callback posts them so that list and
     * refresh-indicator updates run in handleMessage.
     */
    public static final int Dynamic_Success = 6;       //下拉刷新问诊列表
    public static final int Dynamic_Fail = 7;
    public static final int Dynamic_Error = 8;
    public static final int Dynamic_More = 9;          //上拉获取更多问诊列表
    private int mNewPageNumber = 0;
    /**
     * 1-based page last requested; the value 1 selects the replace path in questionDetail's
     * callback and any higher value the append path.
     */
    private int mMorePageNumber = 1;

    /**
     * Request code passed to EasyPermissions for the storage permission that image preview needs.
     */
    private static final int PRC_PHOTO_PREVIEW = 1;

    /**
     * Row last tapped in onItemChildClick.
     */
    private Comment comment;
    private List<Comment> commentsList = new ArrayList<>();
    private List<Comment> commentmore = new ArrayList<>();
    /**
     * Running count of type "1" rows for listComments; it is kept between calls and zeroed on
     * refresh, on onResume and after each row that is not type "1".
     */
    private int replyCount = 0;
    private String userId;
    private String username;
    private String type;
    /**
     * Page count from the last non-empty reply; it stays 0 until one arrives, so a load-more
     * before then stops at once (2 > 0).
     */
    private int maxPage;


    @Override
    protected void findViewId() {
        // Inflated with the application context and handed to TitleActivity's addView.
        final View view = View.inflate(getApplicationContext(), R.layout.activity_detailsproblem, null);
        addView(view);
        Intent intent = getIntent();
        // The extra is required, because setdate and every request read its fields directly.
        alreadyReplyBean = (AlreadyReplyBean) intent.getSerializableExtra("alreadyReplyBean");
        type = intent.getStringExtra("type");
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mDataRv = (RecyclerView) findViewById(R.id.data);
        tvTitle.setText(" 问题详情");
        user_heard = (ImageView) findViewById(R.id.user_heard);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_time = (TextView) findViewById(R.id.tv_time);
        content = (TextView) findViewById(R.id.content);
        tv_detailis_nuber = (TextView) findViewById(R.id.tv_detailis_nuber);
        btn_doctor_upload = (Button) findViewById(R.id.btn_doctor_upload);
        im_detalis = (ImageView) findViewById(R.id.im_detalis);
        lin_qusetion_closed = (LinearLayout) findViewById(R.id.lin_qusetion_closed);
        lin_doctor_comment = (LinearLayout) findViewById(R.id.lin_doctor_comment);
        lin_doctor_qusetion = (LinearLayout) findViewById(R.id.lin_doctor_qusetion);
        // Draws the header from the Intent copy at once; commentsList is still empty here, so a
        // non-zero count without an appointed doctor shows 暂无回答 until the first page arrives.
        setdate();

    }

    @Override
    protected void initView() {
    }


    @Override
    protected void initData() {

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onResume() {
        super.onResume();
        // Login name and user id are read again on each resume, so questionDetail sends the
        // current user's id.
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId();
        // Rows are cleared and paging goes back to page 1 before reloading, so returning to this
        // screen shows a fresh first page instead of appending to the old rows.
        if (mAdapter != null) {
            mAdapter.clear();
        }
        replyCount = 0;
        mMorePageNumber = 1;
        questionDetail(alreadyReplyBean.questionId, type, "1");

    }

    private void setdate() {
        // A null or empty userLogo shows the local avatar; a URL is loaded with that avatar as the
        // error image, and both are cropped round.
        if (alreadyReplyBean.userLogo != null && !"".equals(alreadyReplyBean.userLogo)) {
            Picasso.with(getApplicationContext()).load(alreadyReplyBean.userLogo)
                    .error(R.drawable.sparrow_man)
                    .transform(SiXinApplication.picassoCircleTransform)
                    .into(user_heard);
        } else {
            Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(user_heard);
        }
        if (!TextUtils.isEmpty(alreadyReplyBean.userName))
            tv_username.setText(alreadyReplyBean.userName.charAt(0) + "**");
        tv_time.setText(alreadyReplyBean.createTime);
        // The raw createTime stays on screen unless it is non-empty. In that case "20" is put in
        // front of it and it is parsed by the Date(String) constructor, and any parse failure
        // shows the current time instead.
        if (!TextUtils.isEmpty(alreadyReplyBean.createTime)) {
            try {
                tv_time.setText(DateUtil.getTime24Display(new Date("20" + alreadyReplyBean.createTime)));
            } catch (Exception e) {
                tv_time.setText(ConsUtil.getTimeshow("" + System.currentTimeMillis(), false));
            }
        }
        content.setText(alreadyReplyBean.content);
        // Answer label: an empty count gives 暂无人回答. A count of "0" gives 暂无回答, or "<doctor>医生未回答"
        // when a doctor is appointed. A non-zero count with appointDoctor "1" names the doctor's
        // answer, and otherwise the first comment's nuber is used.
        if (!TextUtils.isEmpty(alreadyReplyBean.count)) {
            if (alreadyReplyBean.count.equals("0")) {
                if (alreadyReplyBean.appointDoctor.equals("0")) {
                    tv_detailis_nuber.setText("暂无回答");
                } else {
                    tv_detailis_nuber.setText(alreadyReplyBean.doctor.fullName + "医生未回答");
                }
            } else if (alreadyReplyBean.appointDoctor.equals("1")) {
                tv_detailis_nuber.setText(alreadyReplyBean.doctor.fullName + "医生的回答");
            } else {
                if (commentsList.size() > 0) {
                    // Reads commentsList as it is when setdate runs; inside questionDetail's
                    // callback that is still the previous list, and the Dynamic_Success handler
                    // overwrites this label after the new page is counted.
                    tv_detailis_nuber.setText(commentsList.get(0).comment.nuber + "人回答");
                } else {
                    tv_detailis_nuber.setText("暂无回答");
                }
            }
        } else {
            tv_detailis_nuber.setText("暂无人回答");
        }
        // Only the first of the comma-separated image URLs is drawn; a tap on it previews all of
        // them through photoPreviewWrapper.
        if (!TextUtils.isEmpty(alreadyReplyBean.imgs)) {
            if (Arrays.asList(alreadyReplyBean.imgs.split(",")).size() > 0) {
                Picasso.with(this).load(Arrays.asList(alreadyReplyBean.imgs.split(",")).get(0))
                        .transform(SiXinApplication.picassoRoundTransform).into(im_detalis);
            } else {
                im_detalis.setVisibility(View.GONE);
            }
        } else {
            im_detalis.setVisibility(View.GONE);
        }
        // The closed-question bar is visible only when appointDoctor is not "0", count is not "0"
        // and isEvaluate is not "1".
        if (alreadyReplyBean.appointDoctor.equals("0")) {      //1 指定医生 0 未指定
            lin_qusetion_closed.setVisibility(View.GONE);
        } else if (alreadyReplyBean.isEvaluate.equals("1") || "0".equals(alreadyReplyBean.count)) {
            lin_qusetion_closed.setVisibility(View.GONE);
        } else {
            lin_qusetion_closed.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setListener() {
        mRefreshLayout.setDelegate(this);
        // The adapter receives the asker's userId string from the Intent copy; a later replacement
        // of alreadyReplyBean does not change what it was given.
        mAdapter = new DetailsproblemAdapter(mDataRv, getApplicationContext(), alreadyReplyBean.userId);
        mAdapter.setOnRVItemClickListener(this);
        mAdapter.setOnRVItemLongClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChildLongClickListener(this);
        btn_doctor_upload.setOnClickListener(this);
        im_detalis.setOnClickListener(this);
        //设置下拉刷新和加载更多
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        // 设置列表分隔线
        mDataRv.addItemDecoration(new Divider(this));
        // Vertical linear layout; the adapter is attached after the manager and divider are set.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(linearLayoutManager);
        mDataRv.setAdapter(mAdapter);
        tvLeft.setOnClickListener(this);
        lin_qusetion_closed.setOnClickListener(this);
        lin_doctor_comment.setOnClickListener(this);
        lin_doctor_qusetion.setOnClickListener(this);
    }


    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        switch (childView.getId()) {
            case R.id.im_detalis:
                // Both image ids preview the tapped comment's comma-separated imgs.
                comment = mAdapter.getItem(position);
                photoPreviewWrapper(comment.comment.imgs);
                break;
            case R.id.im_detali:
                comment = mAdapter.getItem(position);
                photoPreviewWrapper(comment.comment.imgs);
                break;
            case R.id.im_arct_head:
                // The profile request is keyed only by the comment author's userId;
                // HealthDoctorInforActivity opens from dogetDoctorInfor's callback with the
                // server's data.
                Doctor doctor = new Doctor();
                comment = mAdapter.getItem(position);
                doctor.userid = comment.comment.userId;
                doctor.userphone = comment.comment.phone;
                dogetDoctorInfor("", doctor.userid, "");
                break;
            case R.id.tv_question:
                comment = mAdapter.getItem(position);
                // Opens a follow-up on this question as a reply to the tapped comment: rtype "1"
                // with the comment's author and commentId, and appointDoctor "0" with an empty
                // doctorId.
                Intent itt = new Intent();
                itt.setClass(getApplicationContext(), SparrowQuestionsActivity.class);
                itt.putExtra("doctorId", "");
                itt.putExtra("appointDoctor", "0");
                itt.putExtra("questionId", alreadyReplyBean.questionId);
                itt.putExtra("ruserId", comment.comment.userId);
                itt.putExtra("rtype", "1");
                itt.putExtra("commentId", comment.comment.commentId);
                startActivity(itt);
                break;
        }

    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {
        return false;
    }


    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        // Returning true consumes the long press, so no row click follows it.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.im_detalis:
                // Previews every image of the question itself, not of a comment.
                photoPreviewWrapper(alreadyReplyBean.imgs);
                break;
            case R.id.lin_doctor_comment:
                // Only a question put to a named doctor (appointDoctor "1") has a doctor to evaluate.
                if ("1".equals(alreadyReplyBean.appointDoctor)) {
                    Intent it = new Intent();
                    it.setClass(this, SparrowDoctorCommentActivity.class);
                    it.putExtra("doctorId", alreadyReplyBean.doctor.userId);
                    it.putExtra("questionId", alreadyReplyBean.questionId);
                    startActivity(it);
                }
                break;
            case R.id.lin_doctor_qusetion:
                // Starts a new question addressed to the same doctor, whose id is read from
                // alreadyReplyBean.doctor.
                Intent itt = new Intent();
                itt.setClass(this, SparrowPostQuestionsActivity.class);
                itt.putExtra("doctorId", alreadyReplyBean.doctor.userId); //选择的咨询医生id
                itt.putExtra("appointDoctor", "1");   //1 指定医生 0 未指定
                startActivity(itt);
                break;
        }
    }

    /**
     * 获取医生详情
     */
    private void dogetDoctorInfor(String user_name, String doctorId, String uuserId) {
        // Callers fill only doctorId. Reply code "0" copies the profile fields into a Doctor and
        // opens HealthDoctorInforActivity; any other code and any network error show the same
        // failure dialog.
        RequestManager.getInstance().sendRequest(
                new SparrowDoctorDetailRequest(user_name, doctorId, uuserId).
                        withResponse(HealthBaseBean.class,
                                new AppCallback<HealthBaseBean>() {
                                    @Override
                                    public void callback(HealthBaseBean docDetail) {
                                        if ("0".equals(docDetail.code)) {
                                            Doctor doctor = new Doctor();
                                            doctor.userid = docDetail.data.userId;
                                            doctor.userphone = docDetail.data.userName;
                                            doctor.userLogo = docDetail.data.userLogo;
                                            doctor.sex = docDetail.data.sex;
                                            doctor.positionalTitles = docDetail.data.positionalTitles;
                                            doctor.fullname = docDetail.data.fullName;
                                            doctor.hospitalname = docDetail.data.hospitalName;
                                            doctor.departmentname = docDetail.data.departmentName;
                                            doctor.skilful = docDetail.data.skilful;
                                            HealthDoctorInforActivity.start(SparrowDetailsProblemActivity.this, doctor);

                                        } else {
                                            CordovaUtils.ShowMessageDialog(SparrowDetailsProblemActivity.this,
                                                    1, "请求医生数据失败");
                                        }
                                    }

                                    @Override
                                    public void callbackString(String data) {
                                        // The raw reply is only logged.
                                        Log.e("TAG", "医生详情:" + data);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        CordovaUtils.ShowMessageDialog(SparrowDetailsProblemActivity.this,
                                                1, "请求医生数据失败");
                                    }
                                }));
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity, the main thread; the network callbacks post codes here to change the list.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:       //下拉刷新问诊列表
                    mRefreshLayout.endRefreshing();
                    if (commentsList.size() > 0) {
                        listComments(commentsList);
                        // The first entry's nuber, filled in by listComments, holds its reply count.
                        String firstNuber = commentsList.get(0).comment.nuber;
                        if (!TextUtils.isEmpty(firstNuber) && !"0".equals(firstNuber)) {
                            tv_detailis_nuber.setText(firstNuber + "人回答");
                        } else {
                            tv_detailis_nuber.setText("暂无回答");
                        }
                    }
                    // setData replaces the adapter rows with the new first page, then the list
                    // scrolls back to the top.
                    mAdapter.setData(commentsList);
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_Fail:      // 请求失败
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // Steps back a failed load-more page so the next pull asks for it again: page
                    // 3 fails, mMorePageNumber drops to 2, and the next pull requests 3. Page 1 is
                    // never stepped below 1.
                    if (mMorePageNumber > 1) {
                        mMorePageNumber--;
                    }
                    break;
                case Dynamic_More:      //加载更多列表
                    mRefreshLayout.endLoadingMore();
                    // The new page is counted before it is appended; replyCount is not reset here,
                    // so counting starts from whatever the previous page left in it.
                    if (commentmore.size() > 0) {
                        listComments(commentmore);
                    }
                    mAdapter.addMoreData(commentmore);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh starts again at page 1 and zeroes replyCount, so counts from the old
        // list do not carry into the new one.
        mMorePageNumber = 1;
        replyCount = 0;
        questionDetail(alreadyReplyBean.questionId, type, "" + mMorePageNumber);
    }

    /**
     * 上拉加载更多
     *
     * @param refreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the bound check. With maxPage 3 and page 3 loaded, the next
        // pull gives 4, which ends loading without a request. Later pulls keep raising the number
        // until a refresh or onResume resets it.
        mMorePageNumber++;
        if (mMorePageNumber > maxPage) {
            mRefreshLayout.endLoadingMore();
        } else {
            questionDetail(alreadyReplyBean.questionId, type, "" + mMorePageNumber);
        }
        return false;
    }

    /**
     * 品论的回答人数统计
     *
     * @param commentmore
     */

    public void listComments(List<Comment> commentmore) {
        // Walks the list backwards, so each row that is not type "1" gets in nuber the number of
        // type "1" rows after it in display order, up to the next such row. E.g. [A, r, r, B, r]
        // with r of type "1" is walked as r, B, r, r, A, so B gets "1" and A gets "2". Type "1"
        // rows before the first other row stay in replyCount for the next call.
        Collections.reverse(commentmore);
        for (int i = 0; i < commentmore.size(); i++) {
            if (commentmore.get(i).comment.type.equals("1")) {
                replyCount++;
            } else {
                commentmore.get(i).comment.nuber = replyCount + "";
                replyCount = 0;
            }
        }
        // Second reverse puts the list back in its order, because the caller displays this same
        // list object.
        Collections.reverse(commentmore);
    }

    @Override
    public void onReceiverMessage(Intent intent) {

    }

    @Override
    public void sharedSuccessful(Intent intent) {

    }

    /**
     * 问诊详情问题列表
     *
     * @param questionId
     * @param type
     */
    private void questionDetail(String questionId, String type, String currentPage) {
        // Requests one page of the question and its comments for the current userId; currentPage
        // is the 1-based page as a string.
        RequestManager.getInstance().sendRequest(new SparrowQuestionDetailRequest(questionId, "" + userId, "0", currentPage).withResponse(BaseQuestionBean.class, new AppCallback<BaseQuestionBean>() {
            @Override
            public void callback(BaseQuestionBean healthBaseBean) {
                // Code "0" marks success; a returned question replaces the Intent copy and the
                // header is redrawn before the list is handled.
                if ("0".equals(healthBaseBean.code)) {
                    if (healthBaseBean.data.question != null && !healthBaseBean.data.question.equals("")) {
                        alreadyReplyBean = healthBaseBean.data.question;
                        setdate();
                    }
                    // An empty or null page is reported as Dynamic_Fail. This stops the refresh
                    // or loading-more indicator, steps a loading-more page number back, and leaves
                    // maxPage and the existing rows as they were.
                    if (healthBaseBean.data.list != null && healthBaseBean.data.list.size() > 0) {
                        // A missing maxPage is taken as a single page; a numeric string such as
                        // "4" allows pages 1 to 4.
                        if (!TextUtils.isEmpty(healthBaseBean.data.maxPage)) {
                            maxPage = Integer.valueOf(healthBaseBean.data.maxPage);
                        } else {
                            maxPage = 1;
                        }
                        // mMorePageNumber, not the currentPage argument, chooses replace or
                        // append, so callers must set it to the requested page before calling.
                        if (mMorePageNumber == 1) {   //下拉刷新
                            commentsList.clear();
                            commentsList = healthBaseBean.data.list;
                            mHandler.sendEmptyMessage(Dynamic_Success);
                        } else {//上拉刷新加载
                            commentmore.clear();
                            commentmore = healthBaseBean.data.list;
                            mHandler.sendEmptyMessage(Dynamic_More);
                        }
                    } else {
                        mHandler.sendEmptyMessage(Dynamic_Fail);
                    }

                } else {
                    // A non-zero reply code is treated like an empty page.
                    mHandler.sendEmptyMessage(Dynamic_Fail);
                }


            }

            @Override
            public void callbackString(String object) {
                // The raw reply is only logged.
                Log.e("TAG", "问诊详情" + object);

            }

            @Override
            public void onError(Exception e) {
                // Network errors take the same path as an empty page.
                mHandler.sendEmptyMessage(Dynamic_Fail);

            }
        }), new LoadingDialogImpl(this, "正在修改"));
    }

    /**
     * The preview intent is given a BGAPhotoPickerDownload folder under external storage to save
     * images into, so write permission is checked first. Without it the permission is requested
     * with PRC_PHOTO_PREVIEW and nothing opens.
     */
    @AfterPermissionGranted(PRC_PHOTO_PREVIEW)
    private void photoPreviewWrapper(String ims) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(this)
                    .saveImgDir(downloadDir); // 保存图片的目录，如果传 null，则没有保存图片功能
            // One URL opens a single-photo preview; several, e.g. "a.jpg,b.jpg", are copied into a
            // list and open a two-photo preview at index 0.
            if (Arrays.asList(ims.split(",")).size() == 1) {
                photoPreviewIntentBuilder.previewPhoto(ims);
            } else if (Arrays.asList(ims.split(",")).size() > 1) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < Arrays.asList(ims.split(",")).size(); i++) {
                    list.add(Arrays.asList(ims.split(",")).get(i));
                }
                photoPreviewIntentBuilder.previewPhotos(list)
                        .currentPosition(0); // 当前预览图片的索引
            }
            startActivity(photoPreviewIntentBuilder.build());
        } else {
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", PRC_PHOTO_PREVIEW, perms);
        }
    }

}
