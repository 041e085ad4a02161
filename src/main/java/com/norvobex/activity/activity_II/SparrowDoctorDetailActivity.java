/*
 * Shows a doctor's profile header and two tabs, each backed by a SparrowDoctorHealthStepFragment
 * that is told apart only by a "type" argument. The Doctor arrives as the "doc" extra set by the
 * static start method, and initData reads it and fills the header. From this screen the user can
 * open the voice booking screen or a text chat screen for the same doctor, and both receive the
 * Doctor object as an extra.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;
import com.norvobex.FragmentII.LazyFragment;
import com.norvobex.FragmentII.SparrowDoctorHealthStepFragment;
import com.norvobex.FragmentII.adapter.SparrowIndicatorFragmentPagerAdapter;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.utile.ConsUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生详情
 * */
public class SparrowDoctorDetailActivity extends TitleActivity implements View.OnClickListener{

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context such as the application
     * context. The Doctor travels as a Serializable extra under "doc", the key that initData
     * reads.
     */
    public static void start(Context context, Doctor doc){
        Intent intent = new Intent();
        intent.setClass(context, SparrowDoctorDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("doc",doc);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        View view = View.inflate(this, R.layout.sparrow_search_inquiry_doctor_detail, null);
        addView(view);
        ivDoctorHeaderIcon = (ImageView) findViewById(R.id.iv_doctor_header_icon);
        tvDoctorName= (TextView) findViewById(R.id.tv_doctor_name);
        tvDoctorHospital= (TextView) findViewById(R.id.tv_doctor_hospital);
        tvDoctorPart= (TextView) findViewById(R.id.tv_doctor_part);

        // These views share their ids with the ones initView looks up again as Indicator and
        // SViewPager.
        fragmentTabmainIndicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
        fragmentTabmainViewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        llAdvice= (LinearLayout) findViewById(R.id.ll_advices);
        llVoice= (LinearLayout) findViewById(R.id.ll_voice);
        tvTitle.setText("健康管家");
        SiXinApplication.getIns().addActivity(this);
    }

    private TextView tvDoctorName,tvDoctorHospital,tvDoctorPart;
    private ImageView ivDoctorHeaderIcon;

    private FixedIndicatorView fragmentTabmainIndicator;
    private ViewPager fragmentTabmainViewPager;
    private LinearLayout llVoice,llAdvice;
    private IndicatorViewPager indicatorViewPager;

    /**
     * titles and fragments are parallel lists: the adapter labels the fragment at index i with the
     * title at index i, so both must be appended in the same order.
     */
    private List<LazyFragment> fragments = new ArrayList<LazyFragment>();
    private List<String> titles = new ArrayList<String>();

    @Override
    protected void initView() {

        SViewPager viewPager = (SViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        Indicator indicator = (Indicator) findViewById(R.id.fragment_tabmain_indicator);
        // The bar under the selected tab uses the title color at a height of 5.
        indicator.setScrollBar(new ColorBar(getApplicationContext(), getResources().getColor(R.color.color_sparrow_title), 5));//颜色、高度

        float unSelectSize = 14;
        // Selected tab text is 20% larger than the rest: 14 × 1.2 = 16.8.
        float selectSize = unSelectSize * 1.2f;

        int selectColor = getApplicationContext().getResources().getColor(R.color.color_sparrow_title);
        int unSelectColor = getApplicationContext().getResources().getColor(R.color.color_sparrow_regist_black_text);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));
        // A limit of 4 covers both pages, so switching tabs keeps the other page alive instead of
        // recreating it.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCanScroll(true);//能否滑动

        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);//关联ViewPager和Indicator
        titles.add("健康跟踪");
        titles.add("膳食推荐");

        SparrowDoctorHealthStepFragment fragment1 = new SparrowDoctorHealthStepFragment();//健康跟踪
        SparrowDoctorHealthStepFragment fragment2 = new SparrowDoctorHealthStepFragment();//膳食推荐

        fragments.add(fragment1);
               fragments.add(fragment2);

        Bundle bundle1 = new Bundle();
        // The "type" argument is the only difference between the two fragment instances: 0 for the
        // first tab and 1 for the second, in the same order as the titles.
        bundle1.putInt("type",0);
        fragment1.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type",1);
        fragment2.setArguments(bundle2);


        // The adapter is set last, once both lists and both fragments' arguments are complete.
        indicatorViewPager.setAdapter(new SparrowIndicatorFragmentPagerAdapter(getSupportFragmentManager(), getApplicationContext(), titles, fragments));
    }

    private Doctor doctor;
    @Override
    protected void initData() {
        // If the extra is missing this is null; setData then leaves the header as laid out, and
        // the click handlers still pass the null field along.
        doctor = (Doctor) getIntent().getSerializableExtra("doc");
       setData(doctor);
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        llVoice.setOnClickListener(this);
        llAdvice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                this.finish();
                break;
            case R.id.ll_voice:
                //预约语音
                SparrowDoctorVoiceActivity.start(this.getApplicationContext(), doctor);
                break;
            case R.id.ll_advices:
                //文字在线咨询
                turnToChatActivity("在线咨询", "1", ConsUtil.gt_oneself, null, 0, false, doctor);
                break;
        }

    }


    @Override
    public void turnToChatActivity(String name, String id, String type, String chatroom_image, int notRead, boolean isMainTab, Doctor doctor) {
        Intent intent = new Intent(this, ChatMessageActivity.class);
        intent.putExtra("chatroom_title", name);//聊天室标题
        intent.putExtra("chatroom_id", id);//聊天室id
        intent.putExtra("chatroom_type", type);//回话类型
        intent.putExtra("chatroom_image", chatroom_image);
        intent.putExtra("chatroom_notread_num", notRead);
        intent.putExtra("isreturn_maintab", isMainTab);
        intent.putExtra("doctor",doctor);
        this.startActivity(intent);
    }

    public void setData(Doctor data) {
        // A null doctor leaves the header untouched. Otherwise an empty logo falls back to the
        // bundled default image, and a URL is loaded with the rounded transform.
        if(data!=null){
            if (data.userLogo == null || "".equals(data.userLogo)) {// 男医生头像
                Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man).into(ivDoctorHeaderIcon);
            } else {
                Picasso.with(getApplicationContext()).load(data.userLogo).error(R.drawable.sparrow_man).transform(SiXinApplication.picassoRoundTransform).into(ivDoctorHeaderIcon);
            }
            tvDoctorName.setText(data.fullname);
            tvDoctorHospital.setText(data.hospitalname);
            tvDoctorPart.setText(data.departmentname);
        }

    }
}
