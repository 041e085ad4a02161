package com.norvobex.FragmentII;

import android.content.Intent;
import android.view.View;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;
import com.norvobex.FragmentII.adapter.SparrowIndicatorFragmentPagerAdapter;
import com.norvobex.Patientcircle.card.fragment.HomeFragment;
import com.norvobex.Patientcircle.card.fragment.MyMessageFragment;
import com.norvobex.Patientcircle.post.idea.IdeaSwipeActivity;
import com.norvobex.R;
import com.norvobex.protocol.Packet;

import java.util.ArrayList;
import java.util.List;

/**
 * Community tab hosting two pages, "我的帖子" and "消息". The title bar's right button opens the
 * new-post screen.
 */
public class SparrowFriendCircleFragment extends BaseFragment implements View.OnClickListener {


    private FixedIndicatorView indicator;
    private SViewPager viewPager;
    private IndicatorViewPager indicatorViewPager;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_patientcircle;
    }

    @Override
    protected void initView() {
        tvTitle.setText("微社区");
        tvRight.setText("发帖子");
        indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
        viewPager = (SViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        // Selection underline in the title colour, 5 pixels thick.
        indicator.setScrollBar(new ColorBar(getActivity(), getResources().getColor(R.color.color_sparrow_title), 5));

        float unSelectSize = 15;
        // The selected tab text is 1.2 times the normal size: 15 × 1.2 = 18.
        float selectSize = unSelectSize * 1.2f;

        int selectColor = getResources().getColor(R.color.color_sparrow_title);
        int unSelectColor = getResources().getColor(R.color.color_me_text);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));
        //设置允许左右滑动
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCanScroll(true);

        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

        //设置绑定数据配置 start

        List<String> param = new ArrayList<>();
        // Titles are matched to fragments by index, so param and listFragment must keep the same
        // order and length.
        param.add("我的帖子");
        param.add("消息");

        List<LazyFragment> listFragment = new ArrayList<>();
        HomeFragment homeFragment = new HomeFragment();
        MyMessageFragment myMessageFragment = new MyMessageFragment();
        listFragment.add(homeFragment);
        listFragment.add(myMessageFragment);
        indicatorViewPager.setAdapter(new SparrowIndicatorFragmentPagerAdapter(getChildFragmentManager(), getActivity(), param, listFragment));
        //设置绑定数据配置 end
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // The click is registered on rvRight, whose id must be rv_title_right for onClick to match
        // it.
        rvRight.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {

    }

    public void onEvent(Packet packet) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_right:
                Intent intent0 = new Intent(getActivity(), IdeaSwipeActivity.class);
                // ideaType is set to the same "发帖子" text as the button label.
                intent0.putExtra("ideaType", "发帖子");
                startActivity(intent0);
                break;

        }
    }
}
