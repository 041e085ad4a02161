/*
 * Shows the user's health score, the community average and the share of users beaten, above a
 * three-tab pager. The tabs are a ranking, scores obtained and scores not obtained. findViewId
 * builds the indicator, the pager and the three fragments. The two score fragments share one class
 * and differ only by a "type" argument. initData then reads the score and start page from the
 * intent, so findViewId must run first for setCurrentItem to have a pager to act on. Tapping the
 * health icon opens an explanation dialog.
 */
package com.norvobex.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;
import com.norvobex.FragmentII.LazyFragment;
import com.norvobex.FragmentII.SparrowMyScoreFragment;
import com.norvobex.FragmentII.SparrowScoreRankFragment;
import com.norvobex.FragmentII.adapter.SparrowIndicatorFragmentPagerAdapter;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.homebean.Userhealthscore;
import com.norvobex.dialog.HomeHealthScoreDialog;

import java.util.ArrayList;
import java.util.List;

public class SparrowHealthScoreActivity extends TitleActivity implements View.OnClickListener {
    private IndicatorViewPager indicatorViewPager;
    /**
     * Passed in by the caller; initScoreData reads it without a null check.
     */
    private Userhealthscore score;
    /**
     * Tab index to open: 0 ranking, 1 obtained, 2 not obtained.
     */
    int pageNum = 0;
    //当前等级
    private TextView tvGrade, tvDesc;
    private ImageView ivHealth;

    public static void start(Context context, Userhealthscore score, int pageNum) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowHealthScoreActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("score", score);
        intent.putExtra("pageNum", pageNum);

        context.startActivity(intent);
    }


    @Override
    protected void findViewId() {
        addView(View.inflate(getApplicationContext(), R.layout.sparrow_health_score_layout, null));
        tvTitle.setText("健康得分");
        SiXinApplication.getIns().addActivity(this);
        ivHealth = (ImageView) findViewById(R.id.iv_health);
        tvGrade = (TextView) findViewById(R.id.tv_grade);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        SViewPager viewPager = (SViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        Indicator indicator = (Indicator) findViewById(R.id.id_stickynavlayout_indicator);

//        设置滚动的颜色
        indicator.setScrollBar(new ColorBar(getApplicationContext(), getResources().getColor(R.color.color_sparrow_title), 5));

        float unSelectSize = 14;
        // Selected tab text is 14 × 1.2 = 16.8, against 14 for the others.
        float selectSize = unSelectSize * 1.2f;
        int selectColor = getResources().getColor(R.color.color_sparrow_title);
        //设置默认的颜色
        int unSelectColor = getResources().getColor(R.color.color_sparrow_regist_black_text);
        // The listener moves tab text between these colors and sizes as the pager scrolls.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));

        //设置可以滑动
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCanScroll(true);

        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        List<String> titles = new ArrayList<>();
        titles.add("排行榜");
        titles.add("已取得");
        titles.add("未取得");

        List<LazyFragment> fragments = new ArrayList<>();
        SparrowScoreRankFragment scoreRankFragment = new SparrowScoreRankFragment();
        fragments.add(scoreRankFragment);
        SparrowMyScoreFragment myScoreGet = new SparrowMyScoreFragment();
        Bundle bundle = new Bundle();
        // "0" selects obtained scores; myScoreNoGet below uses "1" for scores not yet obtained.
        bundle.putString("type", "0");
        myScoreGet.setArguments(bundle);
        fragments.add(myScoreGet);
        SparrowMyScoreFragment myScoreNoGet = new SparrowMyScoreFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "1");
        myScoreNoGet.setArguments(bundle1);
        fragments.add(myScoreNoGet);

        // Titles and fragments are matched by list position, so both lists must keep the same
        // order.
        indicatorViewPager.setAdapter(new SparrowIndicatorFragmentPagerAdapter(getSupportFragmentManager(), this, titles, fragments));

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        score = (Userhealthscore) getIntent().getSerializableExtra("score");
        // Defaults to the ranking tab when no page is given.
        pageNum = getIntent().getIntExtra("pageNum", 0);
        // false jumps straight to the page without a scroll animation.
        indicatorViewPager.setCurrentItem(pageNum, false);
        initScoreData();
    }


    private void initScoreData() {
        // These first two texts are always replaced by the checks below.
        tvGrade.setText(score.fraction);
        tvDesc.setText("社区平均分" + score.average + "分 击败" + score.beatprobability + "%的用户");
        // A fraction that is null, empty or the literal "null" shows as "0"; for example, "null"
        // displays 0.
        if (score.fraction == null || "".equals(score.fraction) || "null".equals(score.fraction)) {
            tvGrade.setText("0");
        } else {
            tvGrade.setText(score.fraction);
        }
        // Only average is tested; when it is missing, the whole line falls back to zeros,
        // including the beaten percentage.
        if (score.average == null || "".equals(score.average) || "null".equals(score.average)) {
            tvDesc.setText("社区平均分0分 击败0%的用户");
        } else {
            tvDesc.setText("社区平均分" + score.average + "分 击败" + score.beatprobability + "%的用户");
        }
    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);
        ivHealth.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_health:
                // A new dialog is built on every tap.
                HomeHealthScoreDialog healthScoreDialog = new HomeHealthScoreDialog(this);
                healthScoreDialog.show();
                break;
        }
    }

}
