/*
 * Shows a vertical list of health tracking entries for the current user. When the lazy view is
 * created, it sets up the RecyclerView with a CommonRecyclerAdapter, reads the "type" argument and
 * sends one tracking request. The response callback turns each tracking into a display bean and
 * hands the whole list to the adapter in a single load.
 */
package com.norvobex.FragmentII;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.SparrowHealthStepDataBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.SparrowHealthStepBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowHealthTrackingRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.steve.creact.library.adapter.CommonRecyclerAdapter;
import com.steve.creact.library.display.DisplayBean;

import java.util.ArrayList;
import java.util.List;

public class SparrowDoctorHealthStepFragment extends LazyFragment {


    private RecyclerView recyclerView;
    private CommonRecyclerAdapter commonRecyclerAdapter;


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.sparrow_health_step_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        commonRecyclerAdapter = new CommonRecyclerAdapter();
        recyclerView.setAdapter(commonRecyclerAdapter);
        // Bundle.getInt returns 0 when "type" is missing, so a missing argument loads type 0; any
        // non-zero value, for example 3, is sent as 1.
        int type = getArguments().getInt("type");
        if (type == 0) {
            getHealthStepData(0);
        } else {
            getHealthStepData(1);
        }

    }

    private List<DisplayBean> displayBeen;

    // Loads the tracking entries of the given service type into the list
    public void getHealthStepData(int type) {
        // The request carries the user id held in ConsUtil and the type as a string, "0" or "1" as
        // chosen in onCreateViewLazy.
        RequestManager.getInstance().sendRequest(new SparrowHealthTrackingRequest(ConsUtil.user_id,
                String.valueOf(type)).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                // A new list is built for every response, so a later response replaces the shown
                // entries rather than adding to them. The string and error callbacks are empty, so
                // a failed request loads nothing into the adapter.
                displayBeen = new ArrayList<>();
                for (int i = 0; i < healthBaseBean.data.trackings.size(); i++) {
                    SparrowHealthStepBean bean = new SparrowHealthStepBean();
                    // Only the content and createDate of each tracking are carried over, with
                    // createDate becoming the row's time.
                    bean.content = healthBaseBean.data.trackings.get(i).content;
                    bean.time = healthBaseBean.data.trackings.get(i).createDate;
                    SparrowHealthStepDataBean dataBean = new SparrowHealthStepDataBean(bean);
                    displayBeen.add(dataBean);
                }
                setHealthStepData(displayBeen);
            }

            @Override
            public void callbackString(String s) {

            }

            @Override
            public void onError(Exception e) {

            }
        }));
    }

    private void setHealthStepData(List<DisplayBean> displayBeen) {
        commonRecyclerAdapter.loadData(displayBeen);
    }
}
