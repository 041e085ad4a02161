/*
 * Builds the "马上挂号" screen: a tab indicator over a swipeable pager that holds one
 * find-by-department tab, plus a search bar that opens SparrowSearchActivity. All the view setup
 * happens in findViewId. It inflates the layout, looks up its views, and links the indicator and
 * the pager through IndicatorViewPager. initView and initData are empty.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;
import com.norvobex.FragmentII.LazyFragment;
import com.norvobex.FragmentII.SparrowDoubleListFragment;
import com.norvobex.FragmentII.adapter.SparrowIndicatorFragmentPagerAdapter;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.utile.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 马上挂号
 */

public class SparrowRegisterCodeActivity extends TitleActivity implements View.OnClickListener{
	
	public static void start(Context context){
		Intent intent = new Intent();
		intent.setClass(context, SparrowRegisterCodeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	private FixedIndicatorView indicator;
	private SViewPager viewPager;
	private IndicatorViewPager indicatorViewPager;
	private TextView mEtSearchContacts;
	private RelativeLayout mReTopsearch;
	@Override
	protected void findViewId() {
		tvTitle.setText("马上挂号");
		Intent intent = getIntent();
		intent.getStringExtra("longitude");
		intent.getStringExtra("latitude");
		SiXinApplication.getIns().addActivity(this);
		// The layout must be added before the findViewById calls below; otherwise those lookups
		// would find none of its views and return null.
		addView(View.inflate(this, R.layout.sparrow_register_code, null));
		mEtSearchContacts = (TextView) findViewById(R.id.et_search_contacts);
		mReTopsearch = (RelativeLayout) findViewById(R.id.Re_topsearch);
		indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
		viewPager = (SViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		indicator.setScrollBar(new ColorBar(getApplicationContext(), 
				getResources().getColor(R.color.color_sparrow_title),5));
		float unSelectSize = 15;
		// The selected tab's text size is 15 × 1.2 = 18, while unselected tabs stay at 15.
		float selectSize = unSelectSize * 1.2f;

		int selectColor = getResources().getColor(R.color.color_sparrow_title);
		int unSelectColor = getResources().getColor(R.color.color_me_text);
		// The transition listener moves the tab text between these two colours and sizes as the
		// pager changes tabs.
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));
		viewPager.setOffscreenPageLimit(4);
		viewPager.setCanScroll(true);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		// titles and fragments are given to the adapter as two lists in the same order, so adding
		// a tab means adding to both lists at the same index.
		List<String> titles = new ArrayList<String>();		
		titles.add("按科室找");
		List<LazyFragment> fragments = new ArrayList<LazyFragment>();
		
		SparrowDoubleListFragment sparrowDoubleListFragment = new SparrowDoubleListFragment();
		Bundle bundle1 = new Bundle();
		// Request_type 1 reaches SparrowDoubleListFragment through setArguments, which is called
		// before the fragment goes into the adapter.
		bundle1.putInt("Request_type", 1);
		sparrowDoubleListFragment.setArguments(bundle1);
		fragments.add(sparrowDoubleListFragment);
		indicatorViewPager.setAdapter(new SparrowIndicatorFragmentPagerAdapter(getSupportFragmentManager(),getApplicationContext(), titles, fragments));
		
	}
	@Override
	protected void initView() {
		
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		mReTopsearch.setOnClickListener(this);
		rvLeft.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The back button and the search bar share this listener, so the view id decides the
		// action.
		switch(v.getId()){
		case R.id.rv_title_left:
			finish();
			break;
		case R.id.Re_topsearch:
			IntentUtil.startActivity(this, SparrowSearchActivity.class);
			break;
		default:
			break;
		}
	}

}
