package com.norvobex.FragmentII;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norvobex.R;
import com.norvobex.bean.HomeDictBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowHomeDictNewRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.view.view.HorizontalScrollViewTab;
import com.norvobex.view.view.IndicatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * News tab whose pages are built from a dictionary fetched from the server, one
 * SparrowBAGNewsFragment per entry.
 */
public class SparrowNewsFragment extends BaseFragment implements View.OnClickListener {

    HorizontalScrollViewTab mIndicator;
    MyAdapter myAdapter;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPager mContentVp;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_layout;
    }

    @Override
    protected void initView() {
        rl_title.setVisibility(View.VISIBLE);
        main_my.setVisibility(View.GONE);
        Re_topsearch.setVisibility(View.GONE);
        Relayout_titleact.setVisibility(View.GONE);
        mIndicator = (HorizontalScrollViewTab) findViewById(R.id.h_indicator);
        mContentVp = (ViewPager) findViewById(R.id.vp_viewpager_content);
        // Child fragment manager, so the page fragments belong to this fragment rather than the
        // activity.
        myAdapter = new MyAdapter(getChildFragmentManager());
        rl_title.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        doRequestDict();
    }





    @Override
    protected void setListener() {
    }

    @Override
    protected void lazyLoad() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }



    public void onEvent(Packet packet) {
    }
    public void doRequestDict() {
        SparrowHomeDictNewRequest request = new SparrowHomeDictNewRequest();
        RequestManager.getInstance().sendRequest(request.withResponse(HomeDictBean.class, new AppCallback<HomeDictBean>() {
            @Override
            public void callback(HomeDictBean homeDictBean) {
                if ("0".equals(homeDictBean.code)) {
                    // Both lists are rebuilt together so that titles and pages stay at matching
                    // indexes.
                    titles.clear();
                    mFragments.clear();
                    for(int i=0;i<homeDictBean.data.size();i++){
                        titles.add(homeDictBean.data.get(i).name);
                        SparrowBAGNewsFragment bageneralFragment= new SparrowBAGNewsFragment();
                        Bundle bundle = new Bundle();
                        // Each page receives its dictionary id as "dataType" to pick what it
                        // loads.
                        bundle.putString("dataType",homeDictBean.data.get(i).id);
                        bageneralFragment.setArguments(bundle);
                        mFragments.add(bageneralFragment);
                    }
                    // The adapter is only attached after data arrives, so the pager is empty until
                    // the request succeeds. A null data list throws here.
                    if (myAdapter != null) {
                        myAdapter.setTitle(titles);
                        mContentVp.setAdapter(myAdapter);
                        mIndicator.setViewPager(mContentVp);
                    }
                }
            }
            @Override
            public void callbackString(String str) {
            }
            @Override
            public void onError(Exception e) {
            }
        }));
    }
    class MyAdapter extends IndicatorAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
        @Override
        public int getCount() {
            return mFragments.size();
        }

    }
}
