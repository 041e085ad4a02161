/*
 * Lets the user pick interest labels from a server-provided dictionary shown in a grid, and then
 * save them. Dict loads the dictionary and pre-marks entries that match the comma-separated labels
 * in ConsUtil.labels. It then posts DICT_SUCCES, and handler rebuilds the grid adapter and sets
 * the save button. Grid taps toggle an entry's ischenk flag and add or remove its name in
 * selectedList; the button is enabled only once four or more entries are selected. After a
 * successful save, handler waits 1500 ms, leaves according to the type extra and writes the joined
 * labels back to ConsUtil.labels.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.SparrowDictAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Dict;
import com.norvobex.bean.Doctor;
import com.norvobex.bean.HealthDictBean;
import com.norvobex.bean.MessageBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowDictListRequest;
import com.norvobex.net.Request.SparrowSaveDictRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.FlowLayout.TagFlowLayout;
import com.norvobex.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择疾病
 */

public class DictActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Intent extra key that carries the type passed to start.
     */
    private static String DIESEASE = "DIESEASE";
    public static final int UPDATEVD = 0x01;
    /**
     * Delay in milliseconds between a successful save and leaving the screen.
     */
    public static final int COLSDIME = 1500;
    public static final int DICT_SUCCES = 0x04;
    public static final int DICT_EOERR = 0x05;
    private String userId;
    private String username;
    private Doctor doctor;
    private TagFlowLayout flowlayout;
    private MyGridView gridView;
    private Button btn_save_dict;
    private NestedScrollView mys;
    private SparrowDictAdapter gridViewAdapter;
    private List<Dict> list = new ArrayList<>();
    /**
     * Names or ids of the chosen entries; it is passed to the adapter and drives both the
     * four-entry rule and the save request.
     */
    private List<String> selectedList = new ArrayList<>();
    /**
     * Names added alongside selectedList on each selection; on removal, entries are taken out at
     * the same index as in selectedList.
     */
    private List<String> libsid = new ArrayList<>();
    private String dict = "";
    /**
     * Navigation mode: "1" means leaving simply finishes, and any other value opens MainActivity
     * first. initData replaces it with the intent extra.
     */
    private String type = "1";

    public static void start(Context context, String type) {
        Intent intent = new Intent();
        intent.setClass(context, DictActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DIESEASE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.activity_dict, null));
        SiXinApplication.getIns().addActivity(this);
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId();
    }


    @Override
    protected void initView() {
        gridView = (MyGridView) findViewById(R.id.hot_grid_view);
        mys = (NestedScrollView) findViewById(R.id.rl_recyclerview_refresh);
        mys.smoothScrollTo(0, 20);
        btn_save_dict = (Button) findViewById(R.id.btn_save_dict);
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra(DIESEASE);
        gridViewAdapter = new SparrowDictAdapter(getApplicationContext(), list, selectedList);
        gridView.setAdapter(gridViewAdapter);
        // The back title button is hidden while ConsUtil.labels is empty or shorter than three
        // characters. Without saved labels, neither this button nor the back key leaves the
        // screen.
        if (TextUtils.isEmpty(ConsUtil.labels)) {
            tvLeft.setVisibility(View.GONE);//进入没有选择标签不显示
        } else if (ConsUtil.labels.length() < 3) {
            tvLeft.setVisibility(View.GONE);
        } else {
            tvLeft.setVisibility(View.VISIBLE);
        }
        Dict();
    }


    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);
        btn_save_dict.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Toggles the tapped entry. Unchecking removes each selectedList item equal to the
            // entry's name or id, along with the libsid item at the same index; checking adds its
            // name to both lists.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.get(position).ischenk) {
                    list.get(position).ischenk = false;
                    for (int i = 0; i < selectedList.size(); i++) {
                        boolean b = selectedList.get(i).equals(list.get(position).name);
                        if (selectedList.get(i).equals(list.get(position).id) | b) {
                            if (selectedList.size() > i) {
                                selectedList.remove(i);
                            }
                            if (libsid.size() > i) {
                                libsid.remove(i);
                            }
                        }
                    }
                } else {
                    list.get(position).ischenk = true;
                    selectedList.add(list.get(position).name);//点击并选取的项
                    libsid.add(list.get(position).name);//点击选取的名称添加
                }
                // The refresh message rechecks the four-entry rule and rebuilds the grid, so the
                // new checked state shows.
                handler.sendEmptyMessage(DICT_SUCCES);
            }

        });
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            // 标题
            case R.id.tv_back:
                // Type "1" just closes this screen; any other type opens MainActivity before
                // closing.
                if (type.equals("1")) {
                    finish();
                } else {
                    it = new Intent();
                    it.setClass(DictActivity.this, MainActivity.class);
                    startActivity(it);
                    finish();
                }
                break;
            //保存
            case R.id.btn_save_dict:
                if (selectedList.size() >= 0) {
                    // The selected entries are joined with commas and sent as the user's labels.
                    String s = listToString1(selectedList);
                    questionDetail(userId,s);
                } else {
                    CordovaUtils.ShowMessageDialog(this, 0, "请选择标签");
                }
                break;
        }

    }


    /**
     * Joins with commas and no trailing separator, so ["a","b","c"] gives "a,b,c"; a null or empty
     * list gives an empty string.
     */
    public static String listToString1(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i) + ",");
                } else {
                    sb.append(list.get(i));
                }
            }

        }
        return sb.toString();
    }

    //字典表数据
    public void Dict() {
        // Requests the dictionary; the results reach the views only through handler messages.
        RequestManager.getInstance().sendRequest(new SparrowDictListRequest()
                .withResponse(HealthDictBean.class, new AppCallback<HealthDictBean>() {
                    @Override
                    public void callback(HealthDictBean healthBaseBean) {
                        if ("0".equals(healthBaseBean.code)) {
                            if (healthBaseBean.data.size() > 0) {
                                if (!TextUtils.isEmpty(ConsUtil.labels)) {
                                    // Saved labels are split on commas and blank pieces are
                                    // skipped, so "a,,b" adds a and b to selectedList.
                                    String[] m =  ConsUtil.labels.split(",");
                                    for (String dicNames : m) {
                                        if(!TextUtils.isEmpty(dicNames))
                                        selectedList.add(dicNames);
                                    }
                                    // The button state is set here from the saved labels;
                                    // DICT_SUCCES applies the same rule again after the list is
                                    // marked.
                                    if (selectedList != null && selectedList.size() >= 4) {
                                        btn_save_dict.setText(" 下一步");
                                        btn_save_dict.setEnabled(true);
                                        btn_save_dict.setBackground(getResources().getDrawable(R.drawable.shape_login_btn));
                                    } else {
                                        btn_save_dict.setText(" 至少关注4个兴趣");
                                        btn_save_dict.setEnabled(false);
                                        btn_save_dict.setBackground(getResources().getDrawable(R.drawable.shape_login_btn_off));
                                    }
                                }

                                // The field now points at the response list, which is why
                                // DICT_SUCCES builds a new adapter instead of reusing the one made
                                // in initData.
                                list = healthBaseBean.data;
                                // Each dictionary entry whose name or id matches a selected value
                                // is marked checked, so labels saved earlier appear selected.
                                for (String diseaseSetId : selectedList) {
                                    for (int i = 0; i < list.size(); i++) {
                                        boolean b = diseaseSetId.equals(list.get(i).name);
                                        if (diseaseSetId.equals(list.get(i).id) | b) {
                                            list.get(i).ischenk = true;
                                        }
                                    }
                                }
                                handler.sendEmptyMessage(DICT_SUCCES);
                            } else {
                                // An empty dictionary or a failed request posts DICT_EOERR, which
                                // handler ignores, so the grid stays as it was.
                                handler.sendEmptyMessage(DICT_EOERR);
                            }
                        } else {
                            // A non-zero code shows the server's message in a dialog and leaves
                            // the grid unchanged.
                            CordovaUtils.ShowMessageDialog(DictActivity.this, 1, healthBaseBean.message);
                        }
                    }

                    @Override
                    public void callbackString(String str) {
                    }

                    @Override
                    public void onError(Exception e) {
                        handler.sendEmptyMessage(DICT_EOERR);

                    }
                }));
    }


    private void questionDetail(String id, String labs) {
        // The save request carries the login name and the joined labels; a loading dialog is shown
        // while it runs.
        RequestManager.getInstance().sendRequest(new SparrowSaveDictRequest(username, labs).
                withResponse(MessageBean.class, new AppCallback<MessageBean>() {
            @Override
            public void callback(MessageBean healthBaseBean) {
                           if ("0".equals(healthBaseBean.code)) {
                               CordovaUtils.ShowMessageDialog(DictActivity.this, 0, "保存成功");
                               // On success a confirmation dialog is shown, and leaving is
                               // deferred through goMain.
                               goMain();
                           } else {
                               CordovaUtils.ShowMessageDialog(DictActivity.this, 1, healthBaseBean.message);
                           }
            }

            @Override
            public void callbackString(String str) {
                Log.e("TAG", "保存问诊" + str);

            }


            @Override
            public void onError(Exception e) {

            }
        }), new LoadingDialogImpl(DictActivity.this, "正在修改"));
    }


    /**
     * 跳转到主页
     */
    private void goMain() {
        // Waits COLSDIME (1500 ms) and then posts UPDATEVD, so the leave and the label update both
        // run in handler.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handler != null)
                        handler.sendEmptyMessage(UPDATEVD);
                }
            }, COLSDIME);
        }
    }


    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case DICT_EOERR:
                    break;
                case DICT_SUCCES:
                    // Four or more selected entries enable the button with the text "下一步"; fewer
                    // entries disable it and show the at-least-four hint.
                    if (selectedList != null && selectedList.size() >= 4) {
                        btn_save_dict.setText(" 下一步");
                        btn_save_dict.setEnabled(true);
                        btn_save_dict.setBackground(getResources().getDrawable(R.drawable.shape_login_btn));
                    } else {
                        btn_save_dict.setText(" 至少关注4个兴趣");
                        btn_save_dict.setEnabled(false);
                        btn_save_dict.setBackground(getResources().getDrawable(R.drawable.shape_login_btn_off));
                    }
                    // Hands the current list and selectedList to a fresh adapter, so the grid
                    // shows whichever list object the field holds now.
                    gridViewAdapter = new SparrowDictAdapter(getApplicationContext(), list, selectedList);
                    gridView.setAdapter(gridViewAdapter);
                    break;
                case UPDATEVD://跳转到主页
                    Intent it = null;
                    if (type.equals("1")) {
                        finish();
                    } else {
                        it = new Intent();
                        it.setClass(DictActivity.this, MainActivity.class);
                        startActivity(it);
                        finish();
                    }
                    // Stores the saved selection in ConsUtil.labels, which initData and onKeyDown
                    // read later to decide whether leaving is allowed.
                    String s = listToString1(selectedList);

                    ConsUtil.labels = s;
                    break;
            }
            return false;
        }
    });

    /**
     * Consumes the Home and Back keys. Back leaves only when ConsUtil.labels holds at least three
     * characters, following the same type rule as the title button; otherwise the key is
     * swallowed. Other keys go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME: {
                flag = true;
                break;
            }

            case KeyEvent.KEYCODE_BACK: {
                if (!TextUtils.isEmpty(ConsUtil.labels)) {
                    if (ConsUtil.labels.length() >= 3) {
                        Intent it = null;
                        if (type.equals("1")) {
                            finish();
                        } else {
                            it = new Intent();
                            it.setClass(DictActivity.this, MainActivity.class);
                            startActivity(it);
                            finish();
                        }
                    }
                }
                flag = true;
                break;
            }
            default: {
                flag = super.onKeyDown(keyCode, event);
                break;
            }
        }

        return flag;
    }
}
