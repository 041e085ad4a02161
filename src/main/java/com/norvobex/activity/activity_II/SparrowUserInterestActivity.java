/*
 * Shows interest labels fetched from the server as a tag cloud, lets the user pick up to five, and
 * saves the picks back to the server. initData requests the label list, and its callback builds
 * the TagAdapter, installs it and preselects the labels stored in SharedPreferences. The save
 * button maps the selected positions to dictList entries, joins their numbers and sends them. On
 * success the same string is written back to SharedPreferences so the next visit preselects it.
 * isClick is shared between the click handler and the save callbacks so only one save is in flight
 * at a time.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.HomeDict;
import com.norvobex.bean.HomeDictBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowHomeDictRequest;
import com.norvobex.net.Request.SparrowUpdateUserLabelRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.FlowLayout.FlowLayout;
import com.norvobex.view.FlowLayout.TagAdapter;
import com.norvobex.view.FlowLayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SparrowUserInterestActivity extends TitleActivity implements View.OnClickListener {

    private TextView tv_interest;

    private TagFlowLayout flowLayout;

    TagAdapter adapter;

    LayoutInflater mInflater;

    private List<HomeDict> dictList;
    private Button bt_save;
    /**
     * Reused buffer for the entries sent on save; it is cleared before each fill so earlier
     * selections do not pile up.
     */
    private List<HomeDict> checkList = new ArrayList<>();


    /**
     * FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-activity context, such as the application
     * context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowUserInterestActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Five tag backgrounds, picked in getView by tag position modulo five.
     */
    int[] drawables = new int[]{R.drawable.selector_label_btn_red, R.drawable.selector_label_btn_blue,
            R.drawable.selector_label_btn_yellow, R.drawable.selector_label_btn_green,
            R.drawable.selector_label_btn_violet};

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.activity_user_interest, null));
    }

    @Override
    protected void initView() {
        tv_interest = (TextView) findViewById(R.id.tv_interest);
        flowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        bt_save = (Button) findViewById(R.id.bt_save);
        mInflater = LayoutInflater.from(this);

        // The "(n/5)" counter texts below assume this same limit of five, so change them together.
        flowLayout.setMaxSelectCount(5);
        tvTitle.setText("感兴趣的内容");
        tvTitle.setTextSize(16);
        tv_interest.setText("选择你感兴趣的内容(0/5)");

        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initData() {
        doRequestDict();
    }

    /**
     * For every stored label, each dictList entry whose number equals it adds that entry's index.
     * Example: labels "3,7," against numbers [1,3,5,7] gives positions {1,3}. Labels missing from
     * the list are dropped, and nothing is applied while the adapter is still null.
     */
    private void updateStatus(List<HomeDict> dictList, String labels) {
        String[] lables = labels.split(",");
        Set<Integer> labelSet = new HashSet<>();

        for (int i = 0; i < lables.length; i++) {
            for (int j = 0; j < dictList.size(); j++) {
                if (lables[i].equals(dictList.get(j).number) && !labelSet.contains(j)) {
                    labelSet.add(j);
                }
            }
        }

        if (adapter != null) {
            adapter.setSelectedList(labelSet);
        }
    }

    @Override
    protected void setListener() {
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
        flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Keeps the counter text in step with every selection change.
                tv_interest.setText("选择你感兴趣的内容(" + selectPosSet.size() + "/5)");
            }
        });

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClick guards against double submission; it is reset by the save callbacks,
                // or right away when there is no dict list to save.
                if (!isClick) {
                    isClick = true;
                    if (adapter != null && dictList != null && dictList.size() != 0) {
                        // The selected positions index dictList, so they only make sense against
                        // the list the adapter was built from.
                        set = flowLayout.getSelectedList();
                        checkList.clear();
                        for (Integer i : set) {
                            // Entries are added in the Set's iteration order, not in the order the
                            // user tapped them.
                            checkList.add(dictList.get(i));
                        }
                        doUpdateDict(checkList);

                    } else {
                        isClick = false;
                    }

                }
            }
        });

        rvLeft.setOnClickListener(this);
    }

    Set<Integer> set;

    public void doRequestDict() {

        // The request is asynchronous; until its callback sets adapter and dictList, the save
        // click falls into the else branch and does nothing.
        RequestManager.getInstance().sendRequest(new SparrowHomeDictRequest("1002").withResponse(HomeDictBean.class, new AppCallback<HomeDictBean>() {
            @Override
            public void callback(HomeDictBean homeDictBean) {
                if ("0".equals(homeDictBean.code)) {
                    dictList = homeDictBean.data;
                    adapter = new TagAdapter<HomeDict>(dictList) {

                        @Override
                        public View getView(FlowLayout parent, int position, HomeDict o) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout_tv, flowLayout, false);

                            // Colors repeat every five tags, e.g. position 7 uses index 7 % 5 = 2.
                            tv.setBackground(getResources().getDrawable(drawables[position % 5]));
                            tv.setText(o.name);
                            return tv;
                        }
                    };

                    flowLayout.setAdapter(adapter);

                    // A null value means nothing was stored, so tags start unselected and the
                    // counter keeps the 0/5 text set in initView.
                    String userLabels = SharedPreferencesUtil.getInstance(getApplicationContext()).getUserLabels();

                    if (userLabels != null) {
                        updateStatus(dictList, SharedPreferencesUtil.getInstance(getApplicationContext()).getUserLabels());
                        // An empty string would split into one empty element, hence the isEmpty
                        // check. "3,7," splits into two parts because Java drops trailing empty
                        // strings.
                        tv_interest.setText("选择你感兴趣的内容(" + (userLabels.isEmpty() ? 0 : userLabels.split(",").length) + "/5)");
                    }
                } else {
                    CordovaUtils.ShowMessageDialog(SparrowUserInterestActivity.this, 1, "请求失败");
                }
            }

            @Override
            public void callbackString(String string) {
            }

            @Override
            public void onError(Exception e) {
                CordovaUtils.ShowMessageDialog(SparrowUserInterestActivity.this, 1, "请求失败");
            }
        }));
    }

    boolean isClick = false;

    private void doUpdateDict(List<HomeDict> distList) {

        final String label = getStringLabels(distList);

        RequestManager.getInstance().sendRequest(new SparrowUpdateUserLabelRequest(label).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    CordovaUtils.ShowMessageDialog(SparrowUserInterestActivity.this, 1, "保存成功");
                    // The labels are stored only after the server reports "0", so the local copy
                    // follows what was saved.
                    SharedPreferencesUtil.getInstance(getApplicationContext()).putUserLabels(label);
                } else {
                    CordovaUtils.ShowMessageDialog(SparrowUserInterestActivity.this, 1, "保存失败");
                }
                // Reset after both success and failure codes; onError resets it too, so the button
                // works again after any outcome.
                isClick = false;
            }

            @Override
            public void callbackString(String string) {
            }

            @Override
            public void onError(Exception e) {
                isClick = false;
            }
        }), new LoadingDialogImpl(this, "正在提交..."));
    }

    /**
     * Appends a comma after every number: numbers 3 and 7 give "3,7,", and an empty list gives "".
     * The split on commas in updateStatus and in the counter accepts this shape.
     */
    private String getStringLabels(List<HomeDict> distList) {
        String label;
        StringBuilder str = new StringBuilder();
        if (distList.size() == 0) {
            label = "";
        } else {
            for (int i = 0; i < distList.size(); i++) {
                str.append(distList.get(i).number + ",");
            }
            label = str.toString();
        }

        return label;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
        }
    }
}
