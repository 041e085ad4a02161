/*
 * Hosts a two-tab screen that links a fixed indicator strip to a swipeable pager through
 * IndicatorViewPager. Tab 0 shows HomeFragment and tab 1 shows MyMessageFragment, both served by
 * SparrowIndicatorFragmentPagerAdapter. findViewId inflates the layout, looks up the indicator and
 * pager and registers the activity with the application object. initView dereferences both views,
 * so it depends on findViewId having run first. setListener wires the title bar's back control to
 * onClick.
 */
package com.norvobex.Patientcircle.card;

import android.view.View;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;
import com.norvobex.FragmentII.LazyFragment;
import com.norvobex.FragmentII.adapter.SparrowIndicatorFragmentPagerAdapter;
import com.norvobex.Patientcircle.card.fragment.HomeFragment;
import com.norvobex.Patientcircle.card.fragment.MyMessageFragment;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;

import java.util.ArrayList;
import java.util.List;

public class PatientCircleActivity extends TitleActivity implements View.OnClickListener {

	private FixedIndicatorView indicator;
	private SViewPager viewPager;
	private IndicatorViewPager indicatorViewPager;

	@Override
	protected void findViewId() {
		addView(View.inflate(this, R.layout.activity_patientcircle, null));
		tvTitle.setText("病友圈");
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		viewPager = (SViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		SiXinApplication.getIns().addActivity(this);
	}

	@Override
	protected void initView() {
		// The underline bar uses the title colour, and the third argument, 5, sets its size.
		indicator.setScrollBar(new ColorBar(getApplicationContext(), getResources().getColor(R.color.color_sparrow_title), 5));
		float unSelectSize = 15;
		// The selected tab text is 15 * 1.2 = 18 and the unselected text is 15. The transition
		// listener applies these sizes and the two colours below to the tab texts.
		float selectSize = unSelectSize * 1.2f;
		int selectColor = getResources().getColor(R.color.color_sparrow_title);
		int unSelectColor = getResources().getColor(R.color.color_me_text);
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));
		// The limit of 4 exceeds the two pages, so once both fragments are created the pager keeps
		// both of them rather than destroying the hidden one.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setCanScroll(true);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		// Titles and fragments are matched by index, so their order decides which label sits over
		// which page.
		List<String> titles = new ArrayList<String>();
		titles.add("我的帖子");
		titles.add("消息");

		List<LazyFragment> fragments = new ArrayList<LazyFragment>();
		HomeFragment homeFragment = new HomeFragment();
		MyMessageFragment messageFragment = new MyMessageFragment();
		fragments.add(homeFragment);
		fragments.add(messageFragment);

		indicatorViewPager.setAdapter(new SparrowIndicatorFragmentPagerAdapter(getSupportFragmentManager(), getApplicationContext(), titles, fragments));

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		rvLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's back control is handled, and it simply closes the activity.
		switch (v.getId()) {
		case R.id.rv_title_left:
			finish();
			break;
		}

	}
}
