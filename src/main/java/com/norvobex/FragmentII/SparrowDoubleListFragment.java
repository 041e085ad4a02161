/*
 * Shows a two-pane department picker: the left list holds top-level departments, and the right
 * pinned-header list holds each department's child departments as one section. One request, chosen
 * by the "Request_type" argument, fills three parallel lists (leftStr, rightStr, flagArray)
 * indexed by department, which then feed both adapters. Clicking a left row scrolls the right list
 * to that section, and scrolling the right list highlights the matching left row; the isScroll
 * flag stops the first path from re-triggering the second. Clicking a child department opens
 * SparrowHospitalsActivity for it.
 */
package com.norvobex.FragmentII;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvobex.R;
import com.norvobex.activity.activity_II.SparrowHospitalsActivity;
import com.norvobex.adapter.LeftListAdapter;
import com.norvobex.adapter.MainSectionedAdapter;
import com.norvobex.bean.DepartmentsNewBean;
import com.norvobex.bean.DepartmentsNewChilds;
import com.norvobex.bean.HealthDepartments;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowDepartmentListRequest;
import com.norvobex.net.Request.SparrowHospitalDepartmentRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class SparrowDoubleListFragment extends LazyFragment {

    private PinnedHeaderListView pinnedListView;
    private ListView leftListview;
    private MainSectionedAdapter sectionedAdapter;
    private int request_type;
    /**
     * Cleared by a left-row click so that the scroll event its setSelection call causes on the
     * right list is skipped once; onScroll then sets it back to true.
     */
    private boolean isScroll = true;
    /**
     * leftStr, rightStr and flagArray share indexes: entry i of each belongs to department i, and
     * flagArray marks which left row is highlighted.
     */
    List<DepartmentsNewBean> leftStr = new ArrayList<DepartmentsNewBean>();
    List<Boolean> flagArray = new ArrayList<Boolean>();
    private LeftListAdapter adapter;
    List<List<DepartmentsNewChilds>> rightStr = new ArrayList<List<DepartmentsNewChilds>>();
    private String hospitalId= "";

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.sparrow_double_listview);
        leftListview = (ListView) findViewById(R.id.left_listview);
        pinnedListView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);

        sectionedAdapter = new MainSectionedAdapter(getActivity());
        pinnedListView.setAdapter(sectionedAdapter);


        adapter = new LeftListAdapter(getActivity());
        leftListview.setAdapter(adapter);

        Bundle bundle = getArguments();
        // Only 2 (departments of the given hospital) and 1 (all departments) start a request; any
        // other value leaves both panes empty.
        request_type = (Integer) bundle.get("Request_type");
        if(request_type == 2){
            hospitalId = (String) bundle.get("Hospital_Id");
            // A missing hospital id is sent as an empty string.
            if(hospitalId == null) hospitalId = "";
            doHospitalRequestData();
        }else if(request_type == 1){
            doAllRequestData();
        }



        leftListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                isScroll = false;
                // Exactly one flag ends up true, the clicked row's, before the left adapter is
                // redrawn.
                for (int i = 0; i < leftStr.size(); i++) {
                    if (i == position) {
                        flagArray.set(i, true);
                    } else {
                        flagArray.set(i, false);
                    }
                }
                adapter.notifyDataSetChanged();

                // position of the selected section in the right list
                int rightSection = 0;
                // Each earlier section takes its item count plus one header row; for sections of 3
                // and 5 items, clicking left row 2 gives (3+1)+(5+1) = 10.
                for (int i = 0; i < position; i++) {
                    rightSection = rightSection + sectionedAdapter.getCountForSection(i) + 1;
                }
                pinnedListView.setSelection(rightSection);
            }
        });

        pinnedListView
                .setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

                    @Override
                    public void onSectionClick(AdapterView<?> adapterView,
                                               View view, int section, long id) {
                    }

                    @Override
                    public void onItemClick(AdapterView<?> adapterView,
                                            View view, int section, int position, long id) {
                        // section and position index rightStr directly, so the name and id passed
                        // on come from the same lists the sectioned adapter was given.
                        SparrowHospitalsActivity.start(getActivity(), rightStr.get(section).get(position).departmentName , rightStr.get(section).get(position).departmentId );
                    }

                });

        pinnedListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // x is the section found at the top of the right list and y the last section the left
            // list was updated for; z stays 0, so the setSelection(z) calls move the left list to
            // its first row.
            int y = 0, x = 0, z = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // When scrolling stops with the right list's first row at position 0, the left
                    // list also returns to its top; reaching the right list's last row sends the
                    // left list to a fixed position.
                    case SCROLL_STATE_IDLE:
                        if (pinnedListView.getLastVisiblePosition() == pinnedListView.getCount() - 1) {
                            leftListview.setSelection(130);
                        }
                        if (pinnedListView.getFirstVisiblePosition() == 0) {
                            leftListview.setSelection(0);
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:

                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The section of the first visible right-list row becomes the only highlighted
                // left row, and x records it.
                if (isScroll) {
                    for (int i = 0; i < rightStr.size(); i++) {
                        int position = sectionedAdapter.getSectionForPosition(pinnedListView.getFirstVisiblePosition());
                        if (i == position) {
                            flagArray.set(i, true);
                            x = i;
                        } else {
                            flagArray.set(i, false);
                        }
                    }

                    // The left adapter is redrawn only when that section changes, not on every
                    // scroll callback.
                    if (x != y) {
                        adapter.notifyDataSetChanged();
                        y = x;
                        if (y == leftListview.getLastVisiblePosition()) {
                            leftListview.setSelection(z);
                        }
                        if (x == leftListview.getFirstVisiblePosition()) {
                            leftListview.setSelection(z);
                        }

                        // This holds when the visible window ends one row before the last item.
                        if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
                            leftListview.setSelection(130);
                        }
                    }

                } else {
                    // The skipped event is the one caused by a left-row click; the next scroll is
                    // handled again.
                    isScroll = true;
                }

            }
        });
    }

    private void doAllRequestData() {
        RequestManager.getInstance().sendRequest(new SparrowDepartmentListRequest()
                .withResponse(HealthDepartments.class, new AppCallback<HealthDepartments>() {
                    @Override
                    public void callback(HealthDepartments healthDepartments) {
                        // Each department adds one left row, one list of its children to rightStr
                        // and one flag, with only the first department highlighted. The lists are
                        // appended to, not cleared, and both adapters receive them after the loop.
                        for (int i = 0; i < healthDepartments.data.size(); i++) {
                            leftStr.add(healthDepartments.data.get(i));
                            List<DepartmentsNewChilds> rightStrL = new ArrayList<DepartmentsNewChilds>();
                            for (int j = 0; j < healthDepartments.data.get(i).childs.size(); j++) {
                                rightStrL.add(healthDepartments.data.get(i).childs.get(j));
                            }
                            rightStr.add(rightStrL);
                            if (i == 0)
                                flagArray.add(true);
                            else
                                flagArray.add(false);
                        }
                        adapter.setData(leftStr, flagArray);
                        sectionedAdapter.setData(leftStr, rightStr);
                    }

                    @Override
                    public void callbackString(String s) {
                        // The string callback only logs and the error callback is empty, so a
                        // failed request leaves both panes as they were.
                        Log.e("科室:", s);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                }));
    }

    private void doHospitalRequestData() {
        RequestManager.getInstance().sendRequest(new SparrowHospitalDepartmentRequest(hospitalId)
                .withResponse(HealthDepartments.class, new AppCallback<HealthDepartments>() {
                    @Override
                    public void callback(HealthDepartments healthDepartments) {
                        // Builds the three lists the same way as doAllRequestData, but from the
                        // departments returned for hospitalId.
                        for (int i = 0; i < healthDepartments.data.size(); i++) {
                            leftStr.add(healthDepartments.data.get(i));
                            List<DepartmentsNewChilds> rightStrL = new ArrayList<DepartmentsNewChilds>();
                            for (int j = 0; j < healthDepartments.data.get(i).childs.size(); j++) {
                                rightStrL.add(healthDepartments.data.get(i).childs.get(j));
                            }
                            rightStr.add(rightStrL);
                            if (i == 0)
                                flagArray.add(true);
                            else
                                flagArray.add(false);
                        }
                        adapter.setData(leftStr, flagArray);
                        sectionedAdapter.setData(leftStr, rightStr);
                    }

                    @Override
                    public void callbackString(String s) {
                        Log.e("科室:", s);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                }));
    }
}
