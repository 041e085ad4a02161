/*
 * Shows a doctor's profile page. It fills the header from the Doctor passed to start, then asks
 * the server for the doctor's detail and follow state, videos, articles, patient comments and
 * questions. Each list callback stores the server's list in a shared field and posts a message
 * code to handler, which hands that list to the matching adapter; every list ends up cut to at
 * most two entries. Button taps go through onClick to follow or unfollow, chat, dial, open a web
 * page or open the full-list screens. Taps on a video or article fetch its detail into video and
 * post isok, so handler opens a viewer chosen by the item's type.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.adapter.CommentViewAdapter;
import com.norvobex.adapter.QuestionViewAdapter;
import com.norvobex.adapter.StaggeredRecyclerViewdoctorAdapter;
import com.norvobex.adapter.SwipeRecyclerViewAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.BaseVideoBean;
import com.norvobex.bean.Data;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.HealthRecords;
import com.norvobex.bean.MessageBean;
import com.norvobex.bean.VideoBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.db.DBUtil;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.DynamicInforRequest;
import com.norvobex.net.Request.HealthRecordsRequest;
import com.norvobex.net.Request.SparrowDiyictRequest;
import com.norvobex.net.Request.SparrowDoctorCancelfollowRequest;
import com.norvobex.net.Request.SparrowDoctorDetailRequest;
import com.norvobex.net.Request.SparrowDoctorFollowRequest;
import com.norvobex.net.Request.SparrowDynamicDetailRequest;
import com.norvobex.net.Request.SparrowQuestionRequest;
import com.norvobex.net.Request.SparrowdCommentRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.StatusBar;
import com.norvobex.utile.ZipJsonUtils;
import com.norvobex.view.Divider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 向医生咨询
 */
public class HealthDoctorInforActivity extends TitleActivity implements View.OnClickListener, BGAOnRVItemClickListener {

    Handler mHandler = new Handler();
    private TextView doctorinfor_register, Interrogation, telephone;
    /**
     * The doctor shown on this page, read from the "doc" extra in initView. Its isFollow is
     * rewritten by doctorinfor and by the follow and unfollow callbacks, so onClick always toggles
     * against the latest known state.
     */
    private Doctor doctor;
    private RelativeLayout record_back;
    private ImageView imageView;
    private LayoutInflater mLayoutInflater;

    /**
     * Starts this page for one doctor. FLAG_ACTIVITY_NEW_TASK lets any Context start it, not only
     * an Activity. The doctor is sent as a Serializable under "doc", the key initView reads back
     * with getSerializableExtra.
     */
    public static void start(Context context, Doctor doctor) {
        Intent intent = new Intent();
        intent.setClass(context, HealthDoctorInforActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("doc", doctor);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Runs again each time the page returns to the foreground. It reloads the login name and
        // user id from preferences and asks for the doctor detail again, so the follow label
        // matches the server. It dereferences doctor, so initView must already have set it.
        doupinfor();
        super.onResume();
        username = SharedPreferencesUtil.getInstance(this).getLoginName();
        userId = SharedPreferencesUtil.getInstance(this).getUserId();
        dogetDoctorInfor(username, doctor.userid, userId);
    }

    @Override
    protected void findViewId() {
        // Inflates this page's layout into the TitleActivity body and hides three parts of the
        // shared title bar (main_my, Re_topsearch and Relayout_titleact), because this page draws
        // its own header with im_closed as the back control.
        View mBodyView = View.inflate(this, R.layout.activity_doctorinfor, null);
        addView(mBodyView);
        mLayoutInflater = getLayoutInflater();
        StatusBar.setColor(this, 0);
        main_my.setVisibility(View.GONE);
        Re_topsearch.setVisibility(View.GONE);
        Relayout_titleact.setVisibility(View.GONE);

    }

    @Override
    protected void initView() {
        // findview must run before setPrivateDoctorData, because that method writes into the
        // header views that findview assigns.
        findview();
        SiXinApplication.getIns().addActivity(this);
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId();
        // start must have put a Doctor under "doc". The header fill and all five requests below
        // dereference it without a null check.
        doctor = (Doctor) getIntent().getSerializableExtra("doc");
        setPrivateDoctorData(doctor);
        doctorvideo = (RecyclerView) findViewById(R.id.doctorvideo);
        doctorarticle = (RecyclerView) findViewById(R.id.doctorarticle);
        docto_question = (RecyclerView) findViewById(R.id.docto_question);
        doctorcomment = (RecyclerView) findViewById(R.id.doctorcomment);
        doctor_video_no = (TextView) findViewById(R.id.doctor_video_no);
        dovtor_article_no = (TextView) findViewById(R.id.dovtor_article_no);
        doctor_question_no = (TextView) findViewById(R.id.doctor_question_no);
        doctor_comment_no = (TextView) findViewById(R.id.doctor_comment_no);
        doctor_comment_find = (TextView) findViewById(R.id.doctor_comment_find);
        video_more = (TextView) findViewById(R.id.video_more);
        article_more = (TextView) findViewById(R.id.article_more);
        userquestion_more = (TextView) findViewById(R.id.userquestion_more);
        im_closed = (RelativeLayout) findViewById(R.id.im_closed);
        tv_isfollow = (TextView) findViewById(R.id.tv_isfollow);
        tv_questioning = (TextView) findViewById(R.id.tv_questioning);
        main_btn_quest = (LinearLayout) findViewById(R.id.main_btn_quest);
        tv_totalRows = (TextView) findViewById(R.id.tv_totalRows);

        // Fires five independent requests at once, and their replies may arrive in any order.
        // Their callbacks call clear on the adapters built in setListener, so those adapters must
        // exist before any reply arrives.
        dogetDoctorInfor(username, doctor.userid, userId);
        doRequestComment(doctor.userphone);
        doRequestdoctorvideo(username, doctor.userid, "1");
        doRequestArticle(doctor.userid);
        doRequestQuestion(doctor.userphone);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Videos show in a two-column vertical staggered grid; the article, comment and question
        // lists are single-column vertical lists.
        videoadapter = new StaggeredRecyclerViewdoctorAdapter(doctorvideo, getApplicationContext());
        videoadapter.setOnRVItemClickListener(this);
        doctorvideo.addItemDecoration(new Divider(this));
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        doctorvideo.setLayoutManager(layoutManager);
        doctorvideo.setAdapter(videoadapter);
        // With nested scrolling off, each list scrolls with the outer page instead of on its own.
        // With focusable off, a list does not take focus and pull the page's scroll position
        // toward itself.
        doctorvideo.setNestedScrollingEnabled(false);
        doctorvideo.setFocusable(false);

        //设置文章列表
        articleadapter = new SwipeRecyclerViewAdapter(doctorarticle, this);
        articleadapter.setOnRVItemClickListener(this);
        doctorarticle.addItemDecoration(new Divider(this));
        doctorarticle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        doctorarticle.setAdapter(articleadapter);
        doctorarticle.setNestedScrollingEnabled(false);
        doctorarticle.setFocusable(false);


        Commentadapter = new CommentViewAdapter(doctorcomment, this);
        Commentadapter.setOnRVItemClickListener(this);
        doctorcomment.addItemDecoration(new Divider(this));
        doctorcomment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        doctorcomment.setAdapter(Commentadapter);
        doctorcomment.setNestedScrollingEnabled(false);
        doctorcomment.setFocusable(false);

        // The question adapter also gets the doctor's full name, so setListener needs doctor to be
        // set first, as initView does.
        questadapter = new QuestionViewAdapter(docto_question, this, doctor.fullname, "1");
        questadapter.setOnRVItemClickListener(this);
        docto_question.addItemDecoration(new Divider(this));
        docto_question.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        docto_question.setAdapter(questadapter);
        docto_question.setNestedScrollingEnabled(false);
        docto_question.setFocusable(false);
        // The four "no data" views double as retry buttons: onClick re-sends the matching list
        // request when one is tapped.
        doctor_video_no.setOnClickListener(this);
        dovtor_article_no.setOnClickListener(this);
        doctor_question_no.setOnClickListener(this);
        doctor_comment_no.setOnClickListener(this);
        doctor_comment_find.setOnClickListener(this);
        video_more.setOnClickListener(this);
        article_more.setOnClickListener(this);
        userquestion_more.setOnClickListener(this);
        im_closed.setOnClickListener(this);
        tv_questioning.setOnClickListener(this);
        main_btn_quest.setOnClickListener(this);
    }

    private void IntentWebview(int type, String doctorId) {
        // Looks up the app entry for the given type and appends doctorId and sourse=app straight
        // onto its url text, with no separator added. It then opens that entry through
        // IntentWebviewUtil, together with the "commonBean" entry restored from preferences.
        ExplorationAppsBean app = ZipJsonUtils.getAppByType(type, getApplicationContext());
        //URL拼接参数
        app.url += "doctorId=" + doctorId + "&sourse=app";
        Log.e("TAG", app.url);
        IntentWebviewUtil.intentWebview(getApplicationContext(), app, (ExplorationAppsBean) SharedPreferencesUtil.getInstance(getApplicationContext()).restoreSerializable("commonBean"));
    }

    /**
     * Fills the header from the passed Doctor. The avatar comes from userLogo when it is
     * non-empty, with sparrow_man as the load-error image. Otherwise sex "0" gives the male
     * placeholder, any other non-null sex gives the female one, and a null sex gives the male one.
     * For example, an empty logo with sex "1" shows sparrow_woman_doctor, cropped to a circle.
     */
    private void setPrivateDoctorData(Doctor data) {
        if (data.userLogo != null && !"".equals(data.userLogo)) {
            Picasso.with(getApplicationContext()).load(data.userLogo).error(R.drawable.sparrow_man).transform(SiXinApplication.picassoRoundTransform).into(doctor_infor_iv_head);
        } else if (data.sex != null) {
            if (data.sex.equals("0")) {//男
                Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(doctor_infor_iv_head);

            } else {//女
                Picasso.with(getApplicationContext()).load(R.drawable.sparrow_woman_doctor).transform(SiXinApplication.picassoCircleTransform).into(doctor_infor_iv_head);

            }
        } else {
            Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(doctor_infor_iv_head);

        }
        //医生职务
        doctor_infor_name.setText(data.positionalTitles);
        // Sets the title, full name and hospital name as given; TextView shows null as empty text.
        doctor_infor_fullname.setText(data.fullname);
        //医生医院名字
        doctor_hosp.setText(data.hospitalname);
        //医生科室
        if (!TextUtils.isEmpty(data.departmentname)) {
            doctor_department.setText(data.departmentname);
        } else {    //科室
            if (TextUtils.isEmpty(data.departmentname)) {
                doctor_department.setText(data.departmentname);
            }
        }
        //擅长
        if (!TextUtils.isEmpty(doctor.skilful)) {
            // Reads the doctor field rather than data, which is the same object when called from
            // initView. The skills line is only written when skilful is non-empty, otherwise the
            // layout's default text stays.
            doctor_experience.setText("擅长： " + doctor.skilful);
        }
    }

    /**
     * Binds the header views and makes the two header images and the register, chat and phone
     * buttons report to onClick.
     */
    private void findview() {
        doctor_infor_iv_head = (ImageView) findViewById(R.id.doctor_infor_iv_head);
        doctor_infor_fullname = (TextView) findViewById(R.id.doctor_infor_fullname);
        doctor_infor_name = (TextView) findViewById(R.id.doctor_infor_name);
        doctor_hosp = (TextView) findViewById(R.id.doctor_hosp);
        doctor_department = (TextView) findViewById(R.id.doctor_department);
        doctor_experience = (TextView) findViewById(R.id.doctor_experience);
        doctor_house = (ImageView) findViewById(R.id.doctor_house);
        doctor_repeat = (ImageView) findViewById(R.id.doctor_repeat);
        doctor_house.setOnClickListener(this);
        doctor_repeat.setOnClickListener(this);
        doctorinfor_register = (TextView) findViewById(R.id.doctorinfor_register);
        Interrogation = (TextView) findViewById(R.id.Interrogation);
        telephone = (TextView) findViewById(R.id.telephone);
        doctorinfor_register.setOnClickListener(this);
        Interrogation.setOnClickListener(this);
        telephone.setOnClickListener(this);
    }

    public void doupinfor() {
        // Sends a health-records request keyed on ConsUtil.user_name rather than on this doctor;
        // onResume calls it before the detail request.
        RequestManager.getInstance().sendRequest(new HealthRecordsRequest(ConsUtil.user_name).withResponse(HealthRecords.class, new AppCallback<HealthRecords>() {
            @Override
            public void callback(HealthRecords result) {
                if ("0".equals(result.code)) {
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

    @Override
    public void onClick(View v) {
        // Dispatches every tap on this page by view id; one listener serves all the buttons that
        // setListener and findview wired up.
        switch (v.getId()) {
            case R.id.main_btn_quest:
                // Unfollows only when isFollow is exactly "1". An empty, null or any other value
                // follows, which matches doctorinfor treating an empty isFollow as "0".
                if (!TextUtils.isEmpty(doctor.isFollow)) {
                    if (doctor.isFollow.equals("1")) {
                        Cancelfollow(doctor.userid, userId);
                    } else {
                        DoctorFollow(doctor.userid, userId);
                    }
                } else {
                    DoctorFollow(doctor.userid, userId);
                }
                break;
            case R.id.im_closed:
                finish();
                break;
            case R.id.doctorinfor_register:
                // Opens the web entry for type 4, passing this doctor's user id as the doctorId
                // parameter.
                IntentWebview(4,doctor.userid);
                break;
            case R.id.tv_questioning:
                // Opens the question compose screen aimed at this doctor, passing the doctor's
                // user id and appointDoctor "1".
                Intent itt = new Intent();
                itt.setClass(this, SparrowPostQuestionsActivity.class);
                itt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                itt.putExtra("doctorId", doctor.userid);
                itt.putExtra("appointDoctor", "1");
                startActivity(itt);
                break;
            case R.id.Interrogation:
                // Without a doctor, shows a message dialog instead of opening chat.
                if (doctor != null) {
                    if (doctor.equals("")) {
                        CordovaUtils.ShowMessageDialog(this,1,"暂无健康管家");
                    } else {
                        turnToChatActivity("健康管家", doctor.communicationid, ConsUtil.gt_oneself, null, 0, false, doctor);
                        // After opening the chat with the doctor's communicationid, resets the
                        // unread corner count for that conversation to "0" in the local database.
                        DBUtil.updateLeaveMsgCornerNum(this, "0", doctor.communicationid, ConsUtil.gt_oneself,ConsUtil.health_chat_id);
                    }
                } else {
                    CordovaUtils.ShowMessageDialog(this,1,"暂无健康管家");
                }
                break;
            case R.id.telephone:
                if (!TextUtils.isEmpty(doctor.userphone)) {
                    // Only dials when the doctor has a phone number; callPhone opens the dialer
                    // with the number filled in.
                    callPhone(doctor.userphone);
                }
                break;
            case R.id.video_more://查看视频更多
                // The "more" buttons open the full video, article, question and comment screens
                // for the same doctor, while this page shows only the first two of each.
                DoctorAllvideoActivity.start(this, doctor);
                break;
            case R.id.doctor_video_no://点击空布局
                // A retry from the empty video view re-sends the request with type "1", the same
                // values initView uses.
                doRequestdoctorvideo(username, doctor.userid, "1");
                break;
            case R.id.article_more://查看文章更多
                DoctorAllartcleActivity.start(this, doctor);
                break;
            case R.id.dovtor_article_no://点击空布局
                doRequestArticle(doctor.userid);
                break;
            case R.id.userquestion_more:
                DoctorAllquestionActivity.start(this, doctor);
                break;
            case R.id.doctor_question_no:
                doRequestQuestion(doctor.userphone);
                break;
            case R.id.doctor_comment_find:
                DoctorAllcommentActivity.start(this, doctor);
                break;
            case R.id.doctor_comment_no:
                doRequestComment(doctor.userphone);
                break;
            case R.id.record_back:
                finish();
                break;

        }
    }

    //调用打电话的方法
    public void callPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in and lets the user place the
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    //数据传输到聊天界面
    @Override
    public void turnToChatActivity(String groupname, String groupid, String grouptype, String image, int notread, boolean isreturnmain, Doctor data) {
        // Packs the chat room title, id, type, image, unread count, return-to-main flag and doctor
        // into extras for ChatMessageActivity. image may be null, as onClick passes it.
        Intent intent = new Intent(this, ChatMessageActivity.class);
        intent.putExtra("chatroom_title", groupname);
        intent.putExtra("chatroom_id", groupid);
        intent.putExtra("chatroom_type", grouptype);
        intent.putExtra("chatroom_image", image);
        intent.putExtra("chatroom_notread_num", notread);
        intent.putExtra("isreturn_maintab", isreturnmain);
        intent.putExtra("doctor", data);
        startActivity(intent);
    }

    /**
     * Fetches the doctor detail for the logged-in user. On code "0" it passes the data to
     * doctorinfor to refresh the follow state and title. Any other code, or a network error, shows
     * the same failure dialog.
     */
    private void dogetDoctorInfor(String user_name, String doctorId, String uuserId) {
        RequestManager.getInstance().sendRequest(new SparrowDoctorDetailRequest(user_name, doctorId, uuserId).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean docDetail) {
                if ("0".equals(docDetail.code)) {
                    doctorinfor(docDetail.data);
                } else {
                    CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, "请求医生数据失败");
                }
            }

            @Override
            public void callbackString(String response) {
                Log.e("TAG", "医生详情:" + response);
            }

            @Override
            public void onError(Exception e) {
                CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, "请求医生数据失败");
            }
        }));
    }

    private void DoctorFollow(String doctorId, String uuserId) {
        // Asks the server to follow this doctor. Only on code "0" do the label and doctor.isFollow
        // flip to followed; otherwise the server's message is shown and the local state is left as
        // it was.
        RequestManager.getInstance().sendRequest(new SparrowDoctorFollowRequest(doctorId, uuserId).withResponse(MessageBean.class, new AppCallback<MessageBean>() {
            @Override
            public void callback(MessageBean docDetail) {
                if ("0".equals(docDetail.code)) {
                    tv_isfollow.setText("已喜欢");
                    doctor.isFollow = "1";
                    CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 0, "成功");
                } else {
                    CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, docDetail.message);
                }
            }

            @Override
            public void callbackString(String response) {
                Log.e("TAG", "关注医生:" + response);
            }

            @Override
            public void onError(Exception e) {
                CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, " 失败");
            }
        }));
    }

    private void Cancelfollow(String doctorId, String uuserId) {
        // Mirror of DoctorFollow: on code "0" it sets isFollow to "0" and the label to the
        // not-followed text, so the next tap on main_btn_quest follows again.
        RequestManager.getInstance().sendRequest(new SparrowDoctorCancelfollowRequest(doctorId, uuserId).withResponse(MessageBean.class, new AppCallback<MessageBean>() {
            @Override
            public void callback(MessageBean docDetail) {
                if ("0".equals(docDetail.code)) {
                    tv_isfollow.setText("喜欢");
                    doctor.isFollow = "0";
                    CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 0, "已取消");
                } else {
                    CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, docDetail.message);
                }
            }

            @Override
            public void callbackString(String response) {
                Log.e("TAG", "关注医生:" + response);
            }

            @Override
            public void onError(Exception e) {
                CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, " 收藏失败");
            }
        }));
    }

    /**
     * Applies a detail reply: "1" marks the doctor as followed and any other non-empty value as
     * not followed. An empty isFollow only resets doctor.isFollow to "0" and leaves the label text
     * as it was.
     */
    public void doctorinfor(Data data) {
        if (!TextUtils.isEmpty(data.isFollow)) {
            if (data.isFollow.equals("1")) {//关注了
                tv_isfollow.setText("已喜欢");
                doctor.isFollow = "1";
            } else {
                tv_isfollow.setText("喜欢");
                doctor.isFollow = "0";
            }
        } else {
            doctor.isFollow = "0";
        }
        // Overwrites the title that setPrivateDoctorData set from the passed Doctor with the
        // server's value.
        doctor_infor_name.setText(data.positionalTitles);

    }

    /*********************************************************
     * 1.视频的加载
     *********************************************************/
    public static final int Dynamic_Success = 1;
    /**
     * The message codes posted to handler. Videos use 1–3, articles 4–6, comments 7–9, questions
     * 10–12 and item detail 15. They must stay distinct, because one switch dispatches on all of
     * them.
     */
    public static final int Dynamic_Fail = 2;
    public static final int Dynamic_Error = 3;
    private TextView video_more, article_more, userquestion_more;//更多
    private StaggeredRecyclerViewdoctorAdapter videoadapter;
    private CommentViewAdapter Commentadapter;
    private SwipeRecyclerViewAdapter articleadapter;
    private QuestionViewAdapter questadapter;
    private RecyclerView doctorvideo;//显示视频列表
    private RecyclerView docto_question;//更多提问
    private RecyclerView doctorarticle;
    private RecyclerView doctorcomment;//更多评论
    private TextView doctor_video_no, doctor_question_no, doctor_comment_no, doctor_comment_find, dovtor_article_no;//点击重试,和查看更多评论
    private ImageView doctor_repeat;
    private TextView tv_isfollow, tv_questioning;//是否喜欢
    private LinearLayout main_btn_quest;
    public static final int isok = 15;
    public static final int iscomm = 16;
    private TextView tv_totalRows;//统计区域
    /**
     * Total comment count from the last comment reply, shown in brackets beside the comments
     * heading; it stays "0" until a reply with code "0" arrives.
     */
    private String totalRows = "0";//总数
    /**
     * These lists are replaced wholesale by the server's lists, or by subList views of them, so
     * they may be null or views rather than the ArrayLists created here.
     */
    private List<VideoBean> doctorlist = new ArrayList<>();
    private List<VideoBean> articlelist = new ArrayList<>();
    private List<VideoBean> commentlist = new ArrayList<>();
    private List<VideoBean> qusetlist = new ArrayList<>();
    /**
     * The detail of the last tapped item. doRequestcollect sets it just before posting isok, and
     * handler reads it to choose which screen to open.
     */
    private VideoBean video;
    /**
     * Login name and user id from preferences, read in initView and refreshed in onResume;
     * requests and follow calls send them with the doctor's id.
     */
    private String username, userId;
    private ImageView doctor_infor_iv_head, doctor_house;//头像
    private TextView doctor_infor_fullname, doctor_infor_name, doctor_hosp, doctor_department, doctor_experience;
    private RelativeLayout im_closed;
    /**
     * Built with no Looper argument, so it is bound to the thread that creates the activity, and
     * every list update below runs on that thread. The Fail and Error codes change nothing here;
     * their dialogs come from the callbacks.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:
                    videoadapter.addNewData(doctorlist);
                    break;
                case Dynamic_Fail:
                    break;
                case Dynamic_Error:
                    break;
                case Article_Success:
                    articleadapter.addNewData(articlelist);
                    break;
                case Article_Fail:
                    break;
                case Article_Error:
                    break;
                case Comment_Success:
                    // Comments are cut here rather than in the callback. For example, 5 comments
                    // become the first 2 with the "see all" view shown, 2 comments keep both with
                    // it hidden, and 0 comments show the empty view instead of the list.
                    if (commentlist != null) {
                        if (commentlist.size() > 2) {
                            commentlist = commentlist.subList(0, 2);
                            doctor_comment_find.setVisibility(View.VISIBLE);
                        } else {
                            doctor_comment_find.setVisibility(View.GONE);
                        }
                    }
                    if (commentlist != null) {
                        if (commentlist.size() > 0) {
                            doctor_comment_no.setVisibility(View.GONE);
                            doctorcomment.setVisibility(View.VISIBLE);
                        } else {
                            doctor_comment_no.setVisibility(View.VISIBLE);
                            doctorcomment.setVisibility(View.GONE);
                        }
                    }
                    // Shows the server's total rather than the list size, so 17 comments on the
                    // server display "(17)" even though only two rows appear.
                    tv_totalRows.setText("(" + totalRows + ")");
                    Commentadapter.addNewData(commentlist);
                    break;
                case Comment_Fail:
                    break;
                case Comment_Error:
                    break;
                case Question_Success:
                    // Same empty or list switch as comments; the cut to two already happened in
                    // doRequestQuestion. A null list leaves both views as they were.
                    if (qusetlist != null) {
                        if (qusetlist.size() > 0) {
                            doctor_question_no.setVisibility(View.GONE);
                            docto_question.setVisibility(View.VISIBLE);
                        } else {
                            doctor_question_no.setVisibility(View.VISIBLE);
                            docto_question.setVisibility(View.GONE);
                        }
                    }
                    questadapter.addNewData(qusetlist);
                    break;
                case Question_Fail:
                    break;
                case Question_Error:
                    break;
                case isok:
                    // Chooses the viewer by the detail's type: "2" opens the video player, "1" the
                    // image player, and any other value the article page. Each gets the bean under
                    // "videoBean" and deletype "1".
                    if (video.type.equals("2")) {
                        Intent it = new Intent();
                        it.setClass(HealthDoctorInforActivity.this,MyVideoPlayerActivity.class);
                        it.putExtra("deletype", "1");
                        Bundle b = new Bundle();
                        b.putSerializable("videoBean", video);
                        it.putExtras(b);
                        startActivity(it);
                    }else{
                        if (video.type.equals("1")) {
                            Intent it = new Intent();
                            it.setClass(HealthDoctorInforActivity.this,MyImagePlayerActivity.class);
                            it.putExtra("deletype", "1");
                            Bundle b = new Bundle();
                            b.putSerializable("videoBean", video);
                            it.putExtras(b);
                            startActivity(it);
                        }else{
                            Intent it = new Intent();
                            it.setClass(HealthDoctorInforActivity.this,SparrowArticleInforActivity.class);
                            it.putExtra("deletype", "1");
                            Bundle b = new Bundle();
                            b.putSerializable("videoBean", video);
                            it.putExtras(b);
                            startActivity(it);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; this Handler is
            // not subclassed, so that step does nothing.
            return false;
        }
    });


    private void doRequestdoctorvideo(String userName, String doctorId, String type) {
        // Loads the doctor's videos with a loading dialog shown. The same SparrowDiyictRequest
        // serves articles, with type "0" instead of the "1" used for videos.
        RequestManager.getInstance().sendRequest(new SparrowDiyictRequest(userName, doctorId, "1", type).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    // Empties the previous list and the adapter before the new reply replaces
                    // them, so a retry does not add the same rows twice.
                    if (doctorlist != null) doctorlist.clear();
                    videoadapter.clear();
                    doctorlist = healthBaseBean.data.list;
                    // Keeps only the first two videos; for example, a reply of 7 becomes a
                    // two-item view of the server's list.
                    if (doctorlist != null && doctorlist.size() > 2) {
                        doctorlist = doctorlist.subList(0, 2);
                    }
                    // When the reply's list is null, neither view's visibility changes, but
                    // Dynamic_Success is still posted.
                    if (doctorlist != null) {
                        if (doctorlist.size() > 0) {
                            doctor_video_no.setVisibility(View.GONE);
                            doctorvideo.setVisibility(View.VISIBLE);
                        } else {
                            doctor_video_no.setVisibility(View.VISIBLE);
                            doctorvideo.setVisibility(View.GONE);
                        }
                    }
                    handler.sendEmptyMessage(Dynamic_Success);
                } else {
                    handler.sendEmptyMessage(Dynamic_Fail);
                    // A non-"0" code shows the server's own message.
                    CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, healthBaseBean.message);
                }
            }

            @Override
            public void callbackString(String response) {
                Log.e("TAG", "医生的视频列表" + response);
            }

            @Override
            public void onError(Exception e) {
                handler.sendEmptyMessage(Dynamic_Error);
                CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, "获取失败");
            }
        }), new LoadingDialogImpl(this, "正在修改"));
    }

    /**
     * 2.文章列表
     */
    public static final int Article_Success = 4;
    public static final int Article_Fail = 5;
    public static final int Article_Error = 6;

    private void doRequestArticle(String doctorid) {
        // Same request as the videos with type "0", keyed by the doctor id and the stored login
        // name.
        RequestManager.getInstance().sendRequest(new SparrowDiyictRequest(username, doctorid, "1", "0").withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    if (articlelist != null) articlelist.clear();
                    articleadapter.clear();
                    articlelist = healthBaseBean.data.list;
                    if (articlelist != null && articlelist.size() > 2) {
                        articlelist = articlelist.subList(0, 2);
                    }
                    if (articlelist != null) {
                        if (articlelist.size() > 0) {
                            dovtor_article_no.setVisibility(View.GONE);
                            doctorarticle.setVisibility(View.VISIBLE);
                        } else {
                            dovtor_article_no.setVisibility(View.VISIBLE);
                            doctorarticle.setVisibility(View.GONE);
                        }
                    }

                    // Marks the first of two articles with isshow true and the second false; a
                    // lone article gets false.
                    if (articlelist != null && articlelist.size() >= 2) {
                        articlelist.get(0).isshow = true;
                        articlelist.get(1).isshow = false;
                    } else if (articlelist != null && articlelist.size() == 1) {
                        articlelist.get(0).isshow = false;
                    }
                    handler.sendEmptyMessage(Article_Success);
                } else {
                    handler.sendEmptyMessage(Article_Fail);
                    CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, healthBaseBean.message);
                }
            }

            @Override
            public void callbackString(String response) {
                Log.e("TAG", "医生文章列表" + response);

            }

            @Override
            public void onError(Exception e) {
                handler.sendEmptyMessage(Article_Error);
                CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, "获取失败");
            }
        }), new LoadingDialogImpl(this, "正在修改"));
    }

    /**
     * 3.评论列表
     */
    public static final int Comment_Success = 7;
    public static final int Comment_Fail = 8;
    public static final int Comment_Error = 9;

    private void doRequestComment(String doctorid) {
        // Loads patient comments for the value passed in, which initView and the retry pass as
        // doctor.userphone. The isshow flags are set before handler cuts the list to two.
        RequestManager.getInstance().sendRequest(new SparrowdCommentRequest(doctorid, "1").withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    if (commentlist != null) commentlist.clear();
                    Commentadapter.clear();
                    commentlist = healthBaseBean.data.list;
                    // Like the other lists, this one is checked for null before size is
                    // called.
                    if (commentlist != null && commentlist.size() >= 2) {
                        commentlist.get(0).isshow = true;
                        commentlist.get(1).isshow = false;
                    } else if (commentlist != null && commentlist.size() == 1) {
                        commentlist.get(0).isshow = false;
                    }
                    // Takes the server's total count here, so handler can show it alongside the
                    // cut list.
                    totalRows = healthBaseBean.data.totalRows;
                    handler.sendEmptyMessage(Comment_Success);
                } else {
                    // Unlike the other lists, a failed comment load shows no dialog; the list
                    // simply stays as it was.
                    handler.sendEmptyMessage(Comment_Fail);
                }
            }

            @Override
            public void callbackString(String response) {
                Log.e("TAG", "患者评论列表" + response);
            }

            @Override
            public void onError(Exception e) {
                handler.sendEmptyMessage(Comment_Error);
            }
        }), new LoadingDialogImpl(this, "正在修改"));
    }

    /**
     * 提问的集合
     */
    public static final int Question_Success = 10;
    public static final int Question_Fail = 11;
    public static final int Question_Error = 12;

    private void doRequestQuestion(String userName) {
        // Loads questions keyed on the doctor's phone number and cuts the reply to two before
        // setting the isshow flags. For example, 4 questions become 2, with the first marked true
        // and the second false.
        RequestManager.getInstance().sendRequest(new SparrowQuestionRequest(userName, "1").withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    if (qusetlist != null) qusetlist.clear();
                    questadapter.clear();
                    qusetlist = healthBaseBean.data.list;
                    if (qusetlist != null && qusetlist.size() > 2) {
                        qusetlist = qusetlist.subList(0, 2);
                    }
                    if (qusetlist != null && qusetlist.size() >= 2) {
                        qusetlist.get(0).isshow = true;
                        qusetlist.get(1).isshow = false;
                    } else if (qusetlist != null && qusetlist.size() == 1) {
                        qusetlist.get(0).isshow = false;
                    }
                    handler.sendEmptyMessage(Question_Success);
                } else {
                    handler.sendEmptyMessage(Question_Fail);
                    CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, healthBaseBean.message);
                }
            }

            @Override
            public void callbackString(String response) {
                Log.e("TAG", "患者评论列表" + response);
            }

            @Override
            public void onError(Exception e) {
                handler.sendEmptyMessage(Question_Error);
                CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, "获取失败");
            }
        }), new LoadingDialogImpl(this, "正在修改"));
    }


    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Dispatches by which list was tapped. Videos and articles both fetch the tapped item's
        // detail by id with type "1"; taps in the comment and question lists fall through to
        // default and do nothing.
        switch (parent.getId()) {
            case R.id.doctorvideo:
                VideoBean videoBean = videoadapter.getItem(position);
                doRequestcollect(videoBean.id, "1", userId);
                break;
            case R.id.doctorarticle:
                videoBean = articleadapter.getItem(position);
                doRequestcollect(videoBean.id, "1", userId);
                break;
            default:
                break;
        }
    }

    private void doRequestcollect(String dynamicId, String type, String userId) {
        // Fetches one item's detail for the current user. Only a code "0" reply with non-null data
        // stores it in video and posts isok; any other reply shows the server's message.
        RequestManager.getInstance().sendRequest(new DynamicInforRequest(dynamicId, type, userId).withResponse(BaseVideoBean.class, new AppCallback<BaseVideoBean>() {
            @Override
            public void callback(BaseVideoBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    if (healthBaseBean.data != null) {
                        video = healthBaseBean.data;
                        handler.sendEmptyMessage(isok);
                    } else {
                        CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, healthBaseBean.message);
                    }
                } else {
                    CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, healthBaseBean.message);
                }
            }

            @Override
            public void callbackString(String response) {
                Log.e("TAG", response);
            }

            @Override
            public void onError(Exception e) {
                CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, "获取失败");
            }
        }), new LoadingDialogImpl(this, "正在加载"));
    }

    private void doRequestcollect(String dynamicId, String dytype, String currentPage, String commentId) {
        // Detail fetch by dynamic id, page and comment id, sent with the stored userId and a fixed
        // "0". On success it takes the same path as the other overload: it stores the result in
        // video and posts isok.
        RequestManager.getInstance().sendRequest(new SparrowDynamicDetailRequest(userId, dynamicId, "0", currentPage, commentId).withResponse(BaseVideoBean.class, new AppCallback<BaseVideoBean>() {
            @Override
            public void callback(BaseVideoBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    if (healthBaseBean.data != null) {
                        video = healthBaseBean.data;
                        handler.sendEmptyMessage(isok);
                    } else {
                        CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, healthBaseBean.message);
                    }
                } else {
                    CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, healthBaseBean.message);
                }
            }

            @Override
            public void callbackString(String response) {
            }

            @Override
            public void onError(Exception e) {
                CordovaUtils.ShowMessageDialog(HealthDoctorInforActivity.this, 1, "获取失败");
            }
        }), new LoadingDialogImpl(this, "正在修改"));
    }
}
