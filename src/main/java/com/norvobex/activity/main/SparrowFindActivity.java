/*
 * Shows a two-column grid of exploration apps passed in through the intent, together with a shared
 * "common" app bean. initData reads the "apps" list and hands it to the adapter, which findViewId
 * has already attached to the RecyclerView. Tapping an item whose ctype is 1 builds its local page
 * URL and opens CordovaWebViewActivity. The item and the common bean are both passed along with a
 * MsgList_ItemBean built from the item's fields.
 */
package com.norvobex.activity.main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.quadelia.hfrecyleviewlib.HFGridSpanSizeLookup;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.CordovaWebViewActivity;
import com.norvobex.adapter.find.SparrowFindAdapter;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.utile.ConsUtil;

import java.util.ArrayList;

/**
 * 体检中心的页面
 */
public class SparrowFindActivity extends TitleActivity implements View.OnClickListener {

    /**
     * The app list read from the "apps" extra; it fills the grid.
     */
    private ArrayList<ExplorationAppsBean> findBeans;
    SparrowFindAdapter findAdapter;
    RecyclerView recyclerView;
    /**
     * Read from the "common" extra and forwarded unchanged to every web view this screen opens.
     */
    private ExplorationAppsBean common;

    public static void start(Context context, ArrayList<ExplorationAppsBean> explorationAppsBeans, ExplorationAppsBean commonBean) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowFindActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // ArrayList is Serializable, which is what lets initData read the list back with
        // getSerializableExtra.
        intent.putExtra("apps", explorationAppsBeans);
        intent.putExtra("common", commonBean);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        tvTitle.setText("体检中心");
        addView(View.inflate(getApplicationContext(), R.layout.sparrow_find_layout, null));
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        findAdapter = new SparrowFindAdapter(R.layout.sparrow_find_item);
        // Two columns per row.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
        HFGridSpanSizeLookup spanSizeLookup = new HFGridSpanSizeLookup();
        spanSizeLookup.setAdapter(findAdapter);
        spanSizeLookup.setLayoutManager(manager);
        // The lookup knows both the adapter and the manager, and the manager asks it for each
        // position's span instead of using its default of one span per item.
        manager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(findAdapter);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        findBeans = (ArrayList<ExplorationAppsBean>) getIntent().getSerializableExtra("apps");
        common = (ExplorationAppsBean) getIntent().getSerializableExtra("common");
        findAdapter.refreshDatas(findBeans);
    }


    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        findAdapter.setItemClickListener(new BasicRecyViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(View itemView, int adapterPosition) {
                ExplorationAppsBean app = findAdapter.getData(adapterPosition);
                // Only ctype 1 items respond to a tap; items of any other type are ignored.
                if (app.ctype == 1) {
                    // The URL is rebuilt from the UUID on each tap, for example appUUID "abc"
                    // gives "abc/html/index.html".
                    app.url = app.appUUID + "/html/index.html";
                    intentWebview(app);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
        }
    }

    /**
     * Copies the app's display and routing fields into a message bean, which the web view receives
     * together with the raw app bean, the common bean and the app type.
     */
    private void intentWebview(ExplorationAppsBean mbean) {
        MsgList_ItemBean msgItemBean = new MsgList_ItemBean();
        // Concatenating with "" turns the numeric id into the String the message bean holds.
        msgItemBean.id = "" + mbean.id;
        msgItemBean.imgUrl = mbean.logo;
        msgItemBean.title = mbean.name;
        msgItemBean.url = mbean.url;
        msgItemBean.appUUID = mbean.appUUID;
        msgItemBean.security = mbean.security;

        // The only caller passes ctype 1 items, so from there msg_type is always gt_msg_html.
        if (mbean.ctype != 1) {
            msgItemBean.msg_type = ConsUtil.gt_msg;
        } else {
            msgItemBean.msg_type = ConsUtil.gt_msg_html;
        }

        // Tags the message with the user id currently held in ConsUtil.
        msgItemBean.userId = ConsUtil.user_id;
        Intent intent = new Intent(getApplicationContext(), CordovaWebViewActivity.class);
        intent.putExtra("msgitembean", msgItemBean);
        intent.putExtra("explorationAppsBean", mbean);
        intent.putExtra("commonBean", common);
        intent.putExtra("type", mbean.type);
        startActivity(intent);
    }
}
