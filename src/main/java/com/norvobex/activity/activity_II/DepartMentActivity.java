/*
 * Shows a two-pane department picker: a left list of top-level departments, and a right
 * pinned-header list whose sections hold each department's children. findViewId builds both lists,
 * sends one network request and registers the listeners. The request callback fills three parallel
 * lists indexed by section (leftStr, flagArray and rightStr) and hands them to the two adapters.
 * Tapping a left entry highlights it and jumps the right list to that section, and scrolling the
 * right list moves the highlight back. Picking a child returns its name to the caller and closes
 * the screen.
 */
package com.norvobex.activity.activity_II;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.LeftListAdapter;
import com.norvobex.adapter.MainSectionedAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.DepartmentsNewBean;
import com.norvobex.bean.DepartmentsNewChilds;
import com.norvobex.bean.HealthDepartments;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowDepartmentListRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:科室列表<br/>
 *
 */

public class DepartMentActivity extends TitleActivity implements View.OnClickListener {
    private ListView leftListview;
    private PinnedHeaderListView pinnedListView;
    private MainSectionedAdapter sectionedAdapter;
    private LeftListAdapter adapter;
    /**
     * When false, the next onScroll call only sets this back to true and skips recomputing the
     * highlight. This keeps the scroll caused by a left-list tap from overwriting the entry that
     * was tapped.
     */
    private boolean isScroll = true;
    // 定义一个ArrayList存储左边marker的数据
    List<DepartmentsNewBean> leftStr = new ArrayList<>();
    // 定义标识帮助我们显示和隐藏小箭头
    List<Boolean> flagArray = new ArrayList<>();
    // 存储右边列表的数据
    List<List<DepartmentsNewChilds>> rightStr = new ArrayList<>();
    private int request_type;
    private String hospitalId = "";

    @Override
    protected void findViewId() {
        // The inflated layout must contain left_listview and pinnedListView, which the next lines
        // look up.
        addView(View.inflate(getApplicationContext(), R.layout.sparrow_double_listview, null));
        leftListview = (ListView) findViewById(R.id.left_listview);
        pinnedListView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
        sectionedAdapter = new MainSectionedAdapter(getApplicationContext());
        pinnedListView.setAdapter(sectionedAdapter);
        adapter = new LeftListAdapter(getApplicationContext());
        leftListview.setAdapter(adapter);
        tvTitle.setText("科室列表");
        /*重新开始网路请求显示*/
        doAllRequestData();
        SiXinApplication.getIns().addActivity(this);
        //设置左边列表监听事件
        leftListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isScroll = false;
                // Afterwards exactly one flag is true, the one at the tapped position. flagArray
                // gets one entry per leftStr entry, so set() stays in range.
                for (int i = 0; i < leftStr.size(); i++) {
                    if (i == position) {
                        flagArray.set(i, true);
                    } else {
                        flagArray.set(i, false);
                    }
                }
                // 更新操作
                adapter.notifyDataSetChanged();
                // 设置中偏移
                int rightSection = 0;
                // Each right-hand section takes its child count plus one header row, so the flat
                // row of a section's header is the sum over the earlier sections. Example:
                // sections with 3 and 2 children put the header of section 2 at (3+1)+(2+1)=7.
                for (int i = 0; i < position; i++) {
                    rightSection += sectionedAdapter.getCountForSection(i) + 1;
                }
                pinnedListView.setSelection(rightSection);
            }
        });

        pinnedListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                Intent intent = new Intent();
                // section and position index rightStr directly, so no header offset is needed to
                // find the chosen child.
                String three = rightStr.get(section).get(position).departmentName;
                intent.putExtra("result", three);
                // The caller receives result code 2, with the department name under the extra
                // "result".
                setResult(2, intent);
                finish();
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

            }
        });

        pinnedListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // y holds the section highlighted last and x the section found in the current pass. z
            // starts at 0 and is not reassigned here, so setSelection(z) scrolls the left list to
            // its top.
            int y = 0;
            int x = 0;
            int z = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Once the right list comes to rest on its last row, the left list is
                        // moved toward its end. When it rests on its first row, the left list goes
                        // back to the top.
                        if (pinnedListView.getLastVisiblePosition() == pinnedListView.getCount() - 1) {
                            leftListview.setSelection(130);
                        }
                        if (pinnedListView.getFirstVisiblePosition() == 0) {
                            leftListview.setSelection(0);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isScroll) {
                    for (int i = 0; i < rightStr.size(); i++) {
                        // The section comes from the first visible flat row, so the highlight
                        // follows the section that sits at the top of the right list.
                        int position = sectionedAdapter.getSectionForPosition(pinnedListView.getFirstVisiblePosition());
                        if (i == position) {
                            flagArray.set(i, true);
                            x = i;
                        } else {
                            flagArray.set(i, false);
                        }
                    }
                    // The left adapter is refreshed only when the highlighted section changes, so
                    // scrolling within one section causes no redraw.
                    if (x != y) {
                        adapter.notifyDataSetChanged();
                        y = x;
                        if (y == leftListview.getLastVisiblePosition()) {
                            leftListview.setSelection(z);
                        }
                        if (x == leftListview.getFirstVisiblePosition()) {
                            leftListview.setSelection(z);
                        }
                        if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
                            leftListview.setSelection(130);
                        }
                    }
                } else {
                    isScroll = true;
                }

            }
        });

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        // Clicks go to onClick, which finishes the activity for the rv_title_left id and ignores
        // any other id.
        rvLeft.setOnClickListener(this);
    }

    /**
     * 全部数据请求
     */
    private void doAllRequestData() {
        RequestManager.getInstance().sendRequest(new SparrowDepartmentListRequest().withResponse(HealthDepartments.class,
                new AppCallback<HealthDepartments>() {
                    @Override
                    public void callback(HealthDepartments healthBaseBean) {
                        // For each department, the department goes into leftStr, a fresh copy of
                        // its children goes into rightStr, and a flag goes into flagArray that is
                        // true only for index 0. This keeps the three lists the same length and
                        // starts with the first department highlighted. The lists are appended to
                        // without being cleared, and only findViewId sends this request.
                        for (int i = 0; i < healthBaseBean.data.size(); i++) {
                            leftStr.add(healthBaseBean.data.get(i));
                            List<DepartmentsNewChilds> rightStrL = new ArrayList<>();
                            for (int j = 0; j < healthBaseBean.data.get(i).childs.size(); j++) {
                                rightStrL.add(healthBaseBean.data.get(i).childs.get(j));
                            }
                            rightStr.add(rightStrL);
                            if (i == 0) {
                                flagArray.add(true);
                            } else {
                                flagArray.add(false);
                            }
                        }
                        // The adapters get the data only after the loop has finished, so they
                        // never see the lists half built.
                        adapter.setData(leftStr, flagArray);
                        sectionedAdapter.setData(leftStr, rightStr);
                    }

                    @Override
                    public void callbackString(String arg0) {
                        // A string response is only logged, and the lists stay empty.
                        Log.e("科室:", arg0);
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                }));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            default:
                break;
        }
    }

}
