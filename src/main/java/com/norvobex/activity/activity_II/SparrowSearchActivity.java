/*
 * A search screen for doctors and diseases. While the input is empty it shows the recent-search
 * list and a grid of fixed hot terms. Each non-empty text change sends a HealthSearchRequest. When
 * a reply arrives it is dropped if its query no longer matches the current text. Otherwise the
 * reply is turned into header, doctor and disease rows for one CommonRecyclerAdapter. Recent terms
 * live in the static ConsUtil.recently_search list, which RecentlySearchListUtil.addString updates
 * and recentlyAdapter displays. initData and setListener use views that findViewId looks up, so
 * they can only run after it.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.DepartmentDoctorItemDataBean;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.ScIsDieseaseDataBean;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.SeachTitileDataBean;
import com.norvobex.adapter.SparrowSearchGridViewAdapter;
import com.norvobex.adapter.search.SparrowSearchRecentlyAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Diesease;
import com.norvobex.bean.HealthSearchBean;
import com.norvobex.bean.SearchTitleBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthSearchRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ADSoftInputUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.RecentlySearchListUtil;
import com.norvobex.view.EditTextWithDel;
import com.norvobex.view.MyGridView;
import com.steve.creact.library.adapter.CommonRecyclerAdapter;
import com.steve.creact.library.display.DisplayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds on TitleActivity, which supplies addView, tvTitle and rvLeft. The clicks it registers
 * itself arrive in onClick below.
 */
public class SparrowSearchActivity extends TitleActivity implements View.OnClickListener {

    private static String TAG = "HealthSearchActivity";
    private RelativeLayout RelayoutSearchFrame;
    private EditTextWithDel etSearchDoing;
    private TextView tvSearch;
    /**
     * Shown only when a search returns neither doctors nor diseases.
     */
    private LinearLayout liSearchNone;

    /**
     * Holds the mixed result rows: section headers, doctors and diseases.
     */
    private RecyclerView listviewSearchList;            //科室医生展示列表
    private RecyclerView recentlyList;                  //近期搜索
    private SparrowSearchRecentlyAdapter recentlyAdapter;

    /**
     * Visible exactly while the input is empty. onResume reads this to decide whether the recent
     * list needs reloading.
     */
    private LinearLayout llNoSearch;           //无搜索状态
    /**
     * Shown only while ConsUtil.recently_search has entries. Tapping it empties that list.
     */
    private LinearLayout llClear;              //清除列表

    private CommonRecyclerAdapter adapter;

    /**
     * Fixed terms for the grid. Tapping one records it as a recent search, puts it in the input
     * and searches for it.
     */
    private String[] hotData = new String[]{"中医", "妇科", "皮肤科", "骨科", "口腔", "耳鼻喉", "放射科", "外科"};
    private MyGridView gridView;
    private SparrowSearchGridViewAdapter gridViewAdapter;

    /**
     * Query taken from the "content" intent extra. The grid listener declares a local of the same
     * name that shadows this field.
     */
    private String content;

    private RelativeLayout tv_clear;

    @Override
    protected void findViewId() {
        // The layout must be added to the title container before any findViewById call below,
        // otherwise those lookups find nothing.
        addView(View.inflate(getApplicationContext(), R.layout.health_search, null));
        tvTitle.setText("搜索");
        // Registers this screen in the application-wide activity list kept by SiXinApplication.
        SiXinApplication.getIns().addActivity(this);
        RelayoutSearchFrame = (RelativeLayout) findViewById(R.id.Relayout_searchFrame);
        etSearchDoing = (EditTextWithDel) findViewById(R.id.et_search_contacts_s);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        liSearchNone = (LinearLayout) findViewById(R.id.lilayout_search_none);

        llNoSearch = (LinearLayout) findViewById(R.id.ll_no_search);
        llClear = (LinearLayout) findViewById(R.id.ll_clear);

        gridView = (MyGridView) findViewById(R.id.hot_grid_view);

        recentlyList = (RecyclerView) findViewById(R.id.recently_search_list);
        recentlyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recentlyAdapter = new SparrowSearchRecentlyAdapter(R.layout.sparrow_recently_search_item);
        recentlyList.setAdapter(recentlyAdapter);

        listviewSearchList = (RecyclerView) findViewById(R.id.lv_Search_Contancts);
        listviewSearchList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts empty. Rows arrive later through loadData in doRequestSearch.
        adapter = getAdapter();
        listviewSearchList.setAdapter(adapter);

        tv_clear = (RelativeLayout) findViewById(R.id.tv_clear);
    }

    private CommonRecyclerAdapter getAdapter() {
        return new CommonRecyclerAdapter();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        gridViewAdapter = new SparrowSearchGridViewAdapter(getApplicationContext(), hotData);
        gridView.setAdapter(gridViewAdapter);
        // Only a non-empty extra fills the input and starts a search. With no extra, the screen
        // opens on its empty-input state.
        content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            etSearchDoing.setText(content);
            doRequestSearch(content);
        }
    }

    @Override
    protected void setListener() {
        RelayoutSearchFrame.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
        etSearchDoing.setOnClickListener(this);
        llClear.setOnClickListener(this);
        // Runs on every edit, including programmatic setText calls from the click handlers. That
        // makes it the single place where the empty and searching states are switched.
        etSearchDoing.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text switches back to the recent-search panel and hides both result views,
                // so stale results never show beside it.
                if (TextUtils.isEmpty(s.toString())) {
                    llNoSearch.setVisibility(View.VISIBLE);
                    // The recent list is read only after this call, so anything addString changes
                    // is already reflected in the count check and the refresh below.
                    RecentlySearchListUtil.addString("");
                    if (ConsUtil.recently_search.size() > 0) {
                        llClear.setVisibility(View.VISIBLE);
                    } else {
                        llClear.setVisibility(View.GONE);
                    }
                    recentlyAdapter.refreshDatas(ConsUtil.recently_search);
                    listviewSearchList.setVisibility(View.GONE);
                    liSearchNone.setVisibility(View.GONE);
                } else {
                    // Each keystroke sends its own request. Out-of-date replies are filtered in
                    // the callback by comparing against the current text.
                    doRequestSearch(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("TAG", s + "beforeTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping a recent entry records it again, copies it into the input and searches for it.
        recentlyAdapter.setItemClickListener(new BasicRecyViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int adapterPosition) {
                RecentlySearchListUtil.addString(recentlyAdapter.getData(adapterPosition));
                etSearchDoing.setText(recentlyAdapter.getData(adapterPosition));

                doRequestSearch(recentlyAdapter.getData(adapterPosition));
            }

        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid items are the hotData strings, looked up by the tapped position.
                String content = gridViewAdapter.getItem(position);
                RecentlySearchListUtil.addString(content);
                etSearchDoing.setText(content);
                doRequestSearch(content);
            }
        });

    }

    /**
     * Treats null and whitespace-only input alike by hiding both result views. Any other text goes
     * to doRequestSearch unchanged, untrimmed.
     */
    private void doSearch(String s) {
        if (s == null || s.toString().trim().length() <= 0) {
            listviewSearchList.setVisibility(View.GONE);
            liSearchNone.setVisibility(View.GONE);
        } else {
            String key = s.toString();
            doRequestSearch(key);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.ll_clear:
                // Empties the shared static list first, so any later refresh from the watcher or
                // loadRecentlyData also shows nothing. Then it clears and redraws the adapter.
                ConsUtil.recently_search.clear();
                recentlyAdapter.clear();
                recentlyAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_search:
                // Clearing the text fires onTextChanged with an empty value, which is what brings
                // the recent-search panel back.
                etSearchDoing.setText("");
                break;
            case R.id.et_search_contacts_s:

                // The view is made focusable before requestFocus, since requestFocus does nothing
                // on a view that cannot take focus. Only then is the keyboard asked for.
                etSearchDoing.setFocusable(true);
                etSearchDoing.setFocusableInTouchMode(true);
                etSearchDoing.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) etSearchDoing.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etSearchDoing, 0);
                break;
            default:
                break;
        }

    }

    private void doClickCancle() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard as the screen goes away, so it does not stay open over the
        // previous screen.
        ADSoftInputUtils.hide(this);
    }

    /**
     * content is final so the callback can compare it with the input when the reply arrives. The
     * empty-input panel is hidden at once, before any reply.
     */
    private void doRequestSearch(final String content) {

        llNoSearch.setVisibility(View.GONE);
        RequestManager.getInstance().sendRequest(new HealthSearchRequest(content).withResponse(HealthSearchBean.class, new AppCallback<HealthSearchBean>() {
            @Override
            public void callback(HealthSearchBean healthSearchBean) {
                // Drops stale replies. For example, typing "a" then "ab" sends two requests. If
                // the reply for "a" arrives while the text reads "ab", it is ignored, so only the
                // latest query fills the list.
                if (!content.equals(etSearchDoing.getText().toString())) {
                    return;
                }
                // No doctors and no diseases means the "none" panel is shown instead of the list.
                if (healthSearchBean.data.dieseases.isEmpty() && healthSearchBean.data.doctors.isEmpty()) {
                    listviewSearchList.setVisibility(View.GONE);
                    liSearchNone.setVisibility(View.VISIBLE);
                } else {
                    listviewSearchList.setVisibility(View.VISIBLE);
                    liSearchNone.setVisibility(View.GONE);
                    // Doctors come before diseases, and each non-empty section starts with a
                    // header carrying its count. For example, 2 doctors and 3 diseases give 7
                    // rows: header(2), two doctors, header(3), three diseases.
                    List<DisplayBean> searchBean = new ArrayList();
                    if (!healthSearchBean.data.doctors.isEmpty()) {
                        produceSearchTitle(searchBean, "相关医生", healthSearchBean.data.doctors.size());
                        for (int i = 0; i < healthSearchBean.data.doctors.size(); i++) {
                            DepartmentDoctorItemDataBean viewHolder
                                    = new DepartmentDoctorItemDataBean(healthSearchBean.data.doctors.get(i));
                            searchBean.add(viewHolder);
                        }
                    }
                    if (!healthSearchBean.data.dieseases.isEmpty()) {
                        produceSearchTitle(searchBean, "相关疾病", healthSearchBean.data.dieseases.size());
                        for (Diesease diesease : healthSearchBean.data.dieseases) {
                            ScIsDieseaseDataBean dieseaseDataBean = new ScIsDieseaseDataBean(diesease);
                            searchBean.add(dieseaseDataBean);
                        }
                    }


                    adapter.loadData(searchBean);

                }
            }

            @Override
            public void callbackString(String json) {
                // Only logs the raw reply text. The list is built solely in callback.
                Log.e("TAG", "7777777777777777" + json);
            }

            @Override
            public void onError(Exception e) {

            }
        }));
    }

    //创建标题栏显示内容对象
    private void produceSearchTitle(List<DisplayBean> searchBean, String s, int i) {
        // Appends one header row to the given list. s is the section title and i the number of
        // entries shown under it.
        SearchTitleBean searchTitle = new SearchTitleBean();
        searchTitle.typeTitle = s;
        searchTitle.num = i;
        SeachTitileDataBean titleD = new SeachTitileDataBean(searchTitle);
        searchBean.add(titleD);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back (repeat count 0) closes the screen, and it is consumed
        // here. Repeats from a held key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            doClickCancle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 加载最近搜索数据
     */
    public void loadRecentlyData() {
        // Same toggle as the watcher's empty branch: the clear button appears only when there is
        // something to clear.
        if (ConsUtil.recently_search.size() > 0) {
            llClear.setVisibility(View.VISIBLE);
        } else {
            llClear.setVisibility(View.GONE);
        }
        recentlyAdapter.refreshDatas(ConsUtil.recently_search);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes only when the recent panel is showing. Results already on screen are left
        // untouched on return.
        if (llNoSearch.getVisibility() == View.VISIBLE) {
            loadRecentlyData();
        }
    }
}
