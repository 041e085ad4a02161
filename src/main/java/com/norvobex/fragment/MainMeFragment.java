/*
 * Shows the current user's profile page: name with login name, post, sex icon, a blurred header
 * background and a red dot for a pending update. Profile data comes first from the DBUtil cache;
 * when that is empty, or the name is still blank on resume, doRequestMyDetails fetches it and
 * stores it back before setData draws it. Clicks open ChangeHeaderActivity, a picture preview,
 * settings, feedback or AboutOurActivity. Shared ConsUtil fields tie it to other screens:
 * isChangeIvHead triggers a background reload on resume, and a matching server response updates
 * user_image and user_name.
 */
package com.norvobex.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.activity.AboutOurActivity;
import com.norvobex.activity.ChangeHeaderActivity;
import com.norvobex.activity.FeedbackActivity;
import com.norvobex.activity.PreviewBigPicActivity;
import com.norvobex.activity.SystemSettingActivityNew;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.DetailDataBean;
import com.norvobex.bean.SucDetailDataBean;
import com.norvobex.db.DBUtil;
import com.norvobex.httpclient.HttpRequestUtil;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.service.MyDetailService;
import com.norvobex.net.task.LoadingViewTask;
import com.norvobex.picassostyle.ImageblurTransform;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.VolleyUtil;
import com.norvobex.view.IssLoadingView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：我的fragment
 */

public class MainMeFragment extends BaseFragment implements View.OnClickListener{


    private LinearLayout llMe ;
    /** 帐号（公号） **/
    private TextView tvName;
    /** 头像 */
    private ImageView ivHead;
    /** 岗位 */
    private TextView tvPostment;
    /** 性别 */
    private ImageView ivSex;

    /**
     * Inflated view kept on the fragment, so onCreateView inflates, binds and loads data only the
     * first time and returns the same view afterwards.
     */
    View view;

    private LinearLayout llFeedback ;//意见反馈
    private LinearLayout llMyAbout ;//关于我们

    private LinearLayout llSystemSetting ;
    /**
     * Null until the cache or a matching server response fills it; setData reads it without a null
     * check, so it must be set before setData runs.
     */
    private DetailDataBean myDetailBean = null; // 个人信息

    private IssLoadingView loadingView;

    /**
     * Red dot on the about entry, shown while an update status is stored.
     */
    private ImageView ivRediconAboutSixin;
    private ImageView ivHeadBack;

    private LinearLayout llSystemMark;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if(view==null){
            view = inflater.inflate(
                    R.layout.activity_my,
                    titleView, true);
            // Binding comes before initData, because initData may call setData, which writes to
            // these views.
            intView(view);
            initData();
            setListener();

        }

        return view;
    }

    /**
     * Left empty: loading happens in onCreateView and onResume instead.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels queued Volley requests whose tag is this fragment, so their callbacks do not run
        // after the view is gone.
        VolleyUtil.getQueue(getActivity()).cancelAll(this);
    }

    public void intView(View parentView) {
        // From API 14 on, the container stops fitting system windows, so it adds no padding for
        // the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            layout_view_contenner.setFitsSystemWindows(false);
        }

        layout_view_contenner.removeView(Relayout_titleact); //移除顶部的titlebar布局

        ivHead = (ImageView)parentView.findViewById(R.id.iv_head);
        tvName = (TextView)parentView.findViewById(R.id.tv_name_me);
        tvPostment = (TextView)parentView.findViewById(R.id.tv_postment);
        llMe = parentView.findViewById(R.id.ll_me);
        ivSex = (ImageView)parentView.findViewById(R.id.iv_sex);

        // The base title bar is replaced by the one inside this layout: the inherited title fields
        // are rebound to its views and its background made transparent.
        RelativeLayout mrv = parentView.findViewById(R.id.Relayout_titleact);
        mrv.setBackgroundResource(R.color.transparent);
        rvLeft = parentView.findViewById(R.id.rv_title_left);
        rvRight = parentView.findViewById(R.id.rv_title_right);
        iv_back = parentView.findViewById(R.id.iv_back);
        tvTitle = parentView.findViewById(R.id.title_textview);
        tvRight = parentView.findViewById(R.id.tv_right);
        iv_right = (ImageView)parentView.findViewById(R.id.iv_right);
        tvLeft = parentView.findViewById(R.id.tv_back);
        iv_back.setVisibility(View.GONE);

        llFeedback= (LinearLayout)parentView.findViewById(R.id.ll_feedback);
        llMyAbout = (LinearLayout)parentView.findViewById(R.id.ll_my_about);
        ivRediconAboutSixin = (ImageView)parentView.findViewById(R.id.iv_redicon_aboutsixin);

        llSystemSetting = (LinearLayout)parentView.findViewById(R.id.ll_system_setting);

        loadingView = parentView.findViewById(R.id.loading_view);

        llSystemMark=parentView.findViewById(R.id.ll_system_mark);
        ivHeadBack=parentView.findViewById(R.id.iv_head_backgroud);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the shared flag is set, the cached detail is reread and the blurred background
        // redrawn once, then the flag is reset so later resumes skip it.
        if(ConsUtil.isChangeIvHead){
            myDetailBean = DBUtil.getDetailData(SiXinApplication.getIns(), ConsUtil.user_id);//做本地缓存处理
            ImageblurTransform imageblurTransform=new ImageblurTransform(mActivity);
            Picasso.with(mActivity).load(myDetailBean.smallImageUrl).transform(imageblurTransform).into(ivHeadBack);
            ConsUtil.isChangeIvHead=false;
        }


        // An empty name means setData has not run yet, e.g. the first request failed, so the
        // request is repeated on each resume until the name is filled.
        if(TextUtils.isEmpty(tvName.getText())){
            doRequestMyDetails();
        }

        displayNewVersionIcon();

    }

    /**
     * 设置数据
     */
    public void setData() {
        // The plain username is set first and replaced below once the login name is appended.
        tvName.setText(myDetailBean.username);
        if (null != myDetailBean.sex) {

            // Only the exact string "女" selects the female icon; null or any other value shows the
            // male icon.
            if (myDetailBean.sex.equals("女")) {
                ivSex.setImageResource(R.drawable.icon_nv_head);
            } else {
                ivSex.setImageResource(R.drawable.icon_nan_head);
            }
        } else {
            ivSex.setImageResource(R.drawable.icon_nan_head);
        }

        iv_right.setImageResource(R.drawable.person_destail);
        StringBuffer username = new StringBuffer();
        username.append(myDetailBean.username);
        //工号直接显示在用户名后面
        String gonghao = SharedPreferencesUtil.getInstance(SiXinApplication.getIns()).getLoginName();
        // With username "A" and login name "1001" the label becomes "A(1001)"; a null login name
        // leaves just the username.
        if (gonghao!=null){
            username.append("("+gonghao+")");
        }
        tvName.setText(username.toString());
        tvPostment.setText(myDetailBean.postname);

        displayNewVersionIcon();

        ImageblurTransform imageblurTransform=new ImageblurTransform(mActivity);
        // Picasso loads smallImageUrl through the blur transform into the header background.
        Picasso.with(mActivity).load(myDetailBean.smallImageUrl).transform(imageblurTransform).into(ivHeadBack);

    }

    private void displayNewVersionIcon() {
        String newApkPath = SharedPreferencesUtil.getInstance(getActivity().getApplicationContext()).getUpdateApkStatus();
        // Any non-null stored update status shows the red dot; null hides it.
        if (newApkPath != null) {
            ivRediconAboutSixin.setVisibility(View.VISIBLE);
        } else {
            ivRediconAboutSixin.setVisibility(View.GONE);
        }
    }

    public void setListener() {
        llMe.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        llMyAbout.setOnClickListener(this);
        llSystemSetting.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        ivSex.setOnClickListener(this);
        rvRight.setOnClickListener(this);
        llSystemMark.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_me:
            // Both the profile row and the title bar's right button open ChangeHeaderActivity with
            // the displayed name, which includes the login name suffix added by setData.
            case R.id.rv_title_right:
                String name = tvName.getText().toString();
                Intent intent = new Intent(getActivity(), ChangeHeaderActivity.class);

                intent.putExtra("name", name);
                startActivity(intent);
                break;
            case R.id.iv_head:
                // The preview opens only once details are loaded; it gets a one-item list with the
                // small and big image URLs, starts at position 0 and uses the zoom_in animation.
                if(myDetailBean!=null){
                    ArrayList<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
                    ChatMsgEntity entity = new ChatMsgEntity();
                    entity.imgurl_small = myDetailBean.smallImageUrl;
                    entity.imgurl_big = myDetailBean.imgUrl;
                    list.add(entity);
                    int postion = 0;
                    Intent intentPreviewPic = new Intent(getActivity(), PreviewBigPicActivity.class);
                    intentPreviewPic.putExtra("bigpics", list);
                    intentPreviewPic.putExtra("position", postion);
                    intentPreviewPic.putExtra("hidetitile", true);
                    startActivity(intentPreviewPic);
                    mActivity.overridePendingTransition(R.anim.zoom_in, 0);
                }
                break;
            case R.id.ll_system_setting:

                Intent intentSetting = new Intent(getActivity(), SystemSettingActivityNew.class);
                startActivity(intentSetting);
                break;
            case R.id.ll_feedback:

                Intent intentFeber = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intentFeber);
                break;
            case R.id.ll_my_about:

                Intent intentAbout = new Intent(getActivity(), AboutOurActivity.class);
                startActivity(intentAbout);
                break;


            default:
                break;
        }
    }

    /**
     * 个人详情http请求
     */
    private void doRequestMyDetails() {
        // userId is the current user's id and toUserId is always sent as "-1".
        String url = HttpRequestUtil.all_url + "user/getuser.do";
        new LoadingViewTask(url, getActivity(), loadingView);
        Map<String, String> map = new HashMap<>();
        map.put("userId", ConsUtil.user_id);
        map.put("toUserId", "-1");
        MyDetailService myDetailService = new MyDetailService();
        myDetailService.setLoadingView(loadingView);
        myDetailService.getMyDetail(getActivity(), map, new AppCallback<SucDetailDataBean>() {

            @Override
            public void onError(Exception arg0) {
                // Errors only show a dialog with the exception message; myDetailBean keeps its
                // previous value.
                CordovaUtils.ShowMessageDialog(mActivity, 1, arg0.getMessage());
            }

            @Override
            public void callbackString(String urlstring) {
            }

            @Override
            public void callback(SucDetailDataBean myBean) {
                // A response is applied only when it is for the current user and result_code is 1;
                // the shared ConsUtil fields and the local cache are updated before setData
                // redraws the page.
                if (ConsUtil.user_id.equals(myBean.user.id) && 1 == myBean.result_code) {
                    ConsUtil.user_image = myBean.user.smallImageUrl;
                    ConsUtil.user_name = myBean.user.username;
                    DBUtil.insertMyDetail(SiXinApplication.getIns(), myBean.user);
                    myDetailBean = myBean.user;
                    setData();
                }
            }
        });
    }

    public void initData(){
        // The local cache is tried first so the page fills without waiting for the network.
        myDetailBean = DBUtil.getDetailData(SiXinApplication.getIns(), ConsUtil.user_id);
        System.out.println(ConsUtil.user_id+"---"+ConsUtil.user_name);

        if(myDetailBean==null){
            doRequestMyDetails();
        }else{
            setData();
            // isFirstLoad is cleared only on the cache path; after a network load it keeps its
            // value.
            isFirstLoad=false;
        }
    }
}
