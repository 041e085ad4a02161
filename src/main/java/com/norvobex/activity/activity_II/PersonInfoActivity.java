/*
 * Shows and submits the user's personal profile as one sectioned RecyclerView list. On first data
 * load it fetches the profile from the server and copies every field into the shared
 * ConsUtil.updatePersonInfoBean, then builds the list from that shared bean. On later resumes the
 * list is rebuilt from the same shared bean without a new request, with isFirst choosing between
 * the two paths. The last row gets this activity's handler, and an IntentLogin message decides
 * where the user goes next based on the "devices" extra passed to start().
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.MyCommonRecycleAdapter;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.PersonInfoCommitDataBean;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.PersonInfoItemDataBean;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.PersonInfoRadioItemDataBean;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.SeachTitileDataBean;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.JianceRadionBean;
import com.norvobex.bean.MonitoringSetting;
import com.norvobex.bean.NewUserInfoBean;
import com.norvobex.bean.PersonInfoBean;
import com.norvobex.bean.PersonInfoRadioBean;
import com.norvobex.bean.SearchTitleBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowNewPersonInfoRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.steve.creact.library.display.DisplayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：个人信息
 */
public class PersonInfoActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Holds the only adapter instance, created once in findViewId; updateData replaces its
     * contents but never replaces it.
     */
    private RecyclerView recyclerView;
    private MyCommonRecycleAdapter adapter;
    /**
     * Rows for the basic-information section; this list and the two below are cleared and refilled
     * on every updateData call.
     */
    private List<PersonInfoBean> personInfoBeans =new ArrayList<>();
    private List<PersonInfoBean> personInfoBeans1 =new ArrayList<>();
    private List<PersonInfoBean> personInfoBeans2 =new ArrayList<>();
    /**
     * A single instance whose jiances list is refilled from
     * ConsUtil.updatePersonInfoBean.monitorItems, so the radio row and the shared bean hold the
     * same JianceRadionBean objects.
     */
    private PersonInfoRadioBean personInfoRadioBean = new PersonInfoRadioBean();
    /**
     * The full ordered row list handed to the adapter: section titles, item rows, the radio row
     * and the commit row.
     */
    List<DisplayBean> displayBeans=new ArrayList<>();
    /**
     * Stays true until the first successful fetch; while true, onResume skips rebuilding, and
     * after a failed request the list stays empty.
     */
    private boolean isFirst=true;
    /**
     * Copied from the "devices" intent extra in initData; 0 when the extra is absent, which falls
     * to the default branch of the handler.
     */
    private int devices = 0;
    /**
     * Message code the handler reacts to; any other what value is ignored.
     */
    public static final int IntentLogin = 22;

    /**
     * Runs on the thread that created the activity, so the navigation below happens on the UI
     * thread.
     */
    Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case IntentLogin:
                    // Branch 1 replaces this screen with SparrowInHospitalActivity, and 2 just
                    // closes it. Any other value, including the default 0, marks the confirmation
                    // as done and goes to MainActivity.
                    if(devices == 1){
                        Intent intent = new Intent(getApplicationContext(), SparrowInHospitalActivity.class);
                        startActivity(intent);
                        finish();
                    }else if(devices == 2){
                        finish();
                    }else{
                    // Saves the confirmed status before navigating, so it is stored even though
                    // this branch does not call finish().
                    SharedPreferencesUtil.getInstance(getApplicationContext()).putConfirmStatus(true);
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // With CLEAR_TOP, if a MainActivity is already in the task, the activities
                    // above it, this one included, are removed and that instance is reused.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_alpha_0_to_1, R.anim.fade_alpha_1_to_0);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * Convenience launcher. Callers pick the post-submit route through Devices, which the handler
     * reads as 1, 2 or anything else.
     */
    public static void start(Context context, int Devices) {
        Intent intent = new Intent();
        intent.setClass(context, PersonInfoActivity.class);
        // NEW_TASK lets the launch work from a non-Activity context such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("devices", Devices);
        context.startActivity(intent);

    }

    @Override
    protected void findViewId() {
        addView(View.inflate(getApplicationContext(), R.layout.personal_info_activity, null));
        recyclerView=(RecyclerView)findViewById(R.id.recycle);
        // Vertical, non-reversed list, so rows appear in the order updateData appends them.
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        adapter=getAdapter();
        recyclerView.setAdapter(adapter);
    }

    private MyCommonRecycleAdapter getAdapter() {
        return new MyCommonRecycleAdapter();
    }

    @Override
    protected void initView() {
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText("个人信息");
    }

    @Override
    protected void initData() {
        // Read before the request is sent, so the handler already has the route when a submit
        // message arrives.
        devices = getIntent().getIntExtra("devices", 0);
        if(isFirst) {
            handleRequest();
        }
    }


    /**
     * Copies the response into the process-wide ConsUtil.updatePersonInfoBean rather than into
     * local fields, so other code reading that bean sees the fetched profile.
     */
    private void handleRequest() {
        RequestManager
                .getInstance()
                .sendRequest(new SparrowNewPersonInfoRequest()
                        .withResponse(NewUserInfoBean.class, new AppCallback<NewUserInfoBean>() {
                            @Override
                            public void callback(NewUserInfoBean data) {
                                ConsUtil.updatePersonInfoBean.fullName = data.data.user.fullname;
                                ConsUtil.updatePersonInfoBean.idCard = data.data.user.idcard;
                                ConsUtil.updatePersonInfoBean.isMarry = data.data.user.isMarry;
                                ConsUtil.updatePersonInfoBean.bloodTransfusionHistory = data.data.user.bloodTransfusionHistory;
                                ConsUtil.updatePersonInfoBean.surgeryHistory = data.data.user.surgeryHistory;
                                ConsUtil.updatePersonInfoBean.infectiousDiseasesHistory = data.data.user.infectiousDiseasesHistory;
                                ConsUtil.updatePersonInfoBean.familyHistory = data.data.user.familyHistory;
                                ConsUtil.updatePersonInfoBean.medicalHistory = data.data.user.medicalHistory;
                                ConsUtil.updatePersonInfoBean.email = data.data.user.email;
                                ConsUtil.updatePersonInfoBean.emergencyPhone = data.data.user.emergencyPhone;
                                ConsUtil.updatePersonInfoBean.emergencyContact = data.data.user.emergencyContact;
                                ConsUtil.updatePersonInfoBean.location = data.data.user.location;
                                ConsUtil.updatePersonInfoBean.occupation = data.data.user.occupation;
                                ConsUtil.updatePersonInfoBean.nationality = data.data.user.nationality;
                                ConsUtil.updatePersonInfoBean.nation = data.data.user.nation;
                                ConsUtil.updatePersonInfoBean.language = data.data.user.language;
                                ConsUtil.updatePersonInfoBean.drugAllergyHistory = data.data.user.drugAllergyHistory;
                                ConsUtil.updatePersonInfoBean.medicalDate = data.data.user.medicalDate;
                                ConsUtil.updatePersonInfoBean.medicalReport = data.data.user.medicalReport;
                                // Cleared before refilling so a repeated successful fetch does not
                                // duplicate monitoring choices.
                                ConsUtil.updatePersonInfoBean.monitorItems.clear();
                                // Every setting the server offers becomes one choice. It is
                                // pre-selected when the user's monitoringTtem string contains the
                                // item name as a substring, e.g. monitoringTtem "A,B" marks item
                                // "A" checked and item "C" unchecked. An empty or null string
                                // leaves all of them unchecked.
                                for (MonitoringSetting m : data.data.monitoringSettings) {
                                    if (TextUtils.isEmpty(data.data.user.monitoringTtem))
                                        ConsUtil.updatePersonInfoBean.monitorItems.add(new JianceRadionBean( m.id,m.itemName, false));
                                    else
                                        ConsUtil.updatePersonInfoBean.monitorItems.add(new JianceRadionBean( m.id,m.itemName, data.data.user.monitoringTtem.contains( m.itemName)));
                                }
                                // The list is built first and only then is isFirst cleared, so a
                                // resume arriving before this callback does not rebuild from an
                                // empty bean.
                                updateData();
                                isFirst=false;
                            }

                            @Override
                            public void callbackString(String res) {
                            }

                            @Override
                            public void onError(Exception e) {
                                // Only a toast; isFirst stays true and no retry is scheduled here.
                                Toast.makeText(getApplicationContext(), "获取个人信息失败", Toast.LENGTH_SHORT).show();
                            }
                        }));
    }

    @Override
    protected void onResume() {
        // After the first load, each resume rebuilds the rows from whatever
        // ConsUtil.updatePersonInfoBean holds at that moment.
        if(!isFirst) {
            updateData();
        }
        super.onResume();
    }

    private void updateData() {
        // Everything is cleared first because updateData runs on every resume; without this the
        // rows would pile up.
        displayBeans.clear();
        personInfoBeans.clear();
        personInfoBeans1.clear();
        personInfoBeans2.clear();
        personInfoRadioBean.jiances.clear();
        personInfoRadioBean.jiances.addAll(ConsUtil.updatePersonInfoBean.monitorItems);

        // Eleven basic rows, six health rows and two exam rows come from the shared bean. Together
        // with four titles, the radio row and the commit row, displayBeans ends with 25 entries.
        personInfoBeans.add(new PersonInfoBean("姓名",true,true,0,"","","", ConsUtil.updatePersonInfoBean.fullName));
        personInfoBeans.add(new PersonInfoBean("婚姻状况",false,false,0,"","未婚","已婚", ConsUtil.updatePersonInfoBean.isMarry));
        personInfoBeans.add(new PersonInfoBean("国籍",false,true,0,"","","", ConsUtil.updatePersonInfoBean.nationality));
        personInfoBeans.add(new PersonInfoBean("民族",false,true,0,"","","", ConsUtil.updatePersonInfoBean.nation));
        personInfoBeans.add(new PersonInfoBean("语言",false,true,0,"","","", ConsUtil.updatePersonInfoBean.language));
        personInfoBeans.add(new PersonInfoBean("职业",false,true,0,"","","", ConsUtil.updatePersonInfoBean.occupation));
        personInfoBeans.add(new PersonInfoBean("身份证号",true,true,0,"","","", ConsUtil.updatePersonInfoBean.idCard));
        personInfoBeans.add(new PersonInfoBean("现居住地址",false,true,0,"","","", ConsUtil.updatePersonInfoBean.location));
        personInfoBeans.add(new PersonInfoBean("紧急联系人",true,true,0,"","","", ConsUtil.updatePersonInfoBean.emergencyContact));
        personInfoBeans.add(new PersonInfoBean("紧急联系人电话",true,true,0,"","","", ConsUtil.updatePersonInfoBean.emergencyPhone));
        personInfoBeans.add(new PersonInfoBean("电子邮箱",false,true,0,"","","", ConsUtil.updatePersonInfoBean.email));

        personInfoBeans1.add(new PersonInfoBean("既往病史",false,true,0,"","","", ConsUtil.updatePersonInfoBean.medicalHistory));
        personInfoBeans1.add(new PersonInfoBean("家族病史",false,true,0,"","","", ConsUtil.updatePersonInfoBean.familyHistory));
        personInfoBeans1.add(new PersonInfoBean("传染病史",false,true,0,"","","", ConsUtil.updatePersonInfoBean.infectiousDiseasesHistory));
        personInfoBeans1.add(new PersonInfoBean("药物过敏史",false,true,0,"","","", ConsUtil.updatePersonInfoBean.drugAllergyHistory));
        personInfoBeans1.add(new PersonInfoBean("手术史",false,true,0,"","","", ConsUtil.updatePersonInfoBean.surgeryHistory));
        personInfoBeans1.add(new PersonInfoBean("输血史",false,true,0,"","","", ConsUtil.updatePersonInfoBean.bloodTransfusionHistory));

        personInfoBeans2.add(new PersonInfoBean("最近一次体检时间",false,true,0,"","","", ConsUtil.updatePersonInfoBean.medicalDate));
        personInfoBeans2.add(new PersonInfoBean("体检报告",false, false,0,"","未提供","提供复印件", ConsUtil.updatePersonInfoBean.medicalReport));

        // Section titles are inserted between groups, so the adapter gets one flat list with the
        // headers in the same order as the sections.
        produceSearchTitle(displayBeans,"基本信息",0);
        for (PersonInfoBean p:personInfoBeans)
        {
            PersonInfoItemDataBean personInfoItemDataBean =new PersonInfoItemDataBean(p);
            displayBeans.add(personInfoItemDataBean);
        }

        produceSearchTitle(displayBeans,"健康信息",0);
        for (PersonInfoBean p:personInfoBeans1)
        {
            PersonInfoItemDataBean personInfoItemDataBean =new PersonInfoItemDataBean(p);
            displayBeans.add(personInfoItemDataBean);
        }

        // The monitoring section holds a single row that wraps the whole choice list instead of
        // one row per item.
        produceSearchTitle(displayBeans,"监测数据选择",0);
        PersonInfoRadioItemDataBean personInfoRadioItemDataBean = new PersonInfoRadioItemDataBean(personInfoRadioBean);
        displayBeans.add(personInfoRadioItemDataBean);

        produceSearchTitle(displayBeans,"体检信息",0);
        for (PersonInfoBean p:personInfoBeans2)
        {
            PersonInfoItemDataBean personInfoItemDataBean =new PersonInfoItemDataBean(p);
            displayBeans.add(personInfoItemDataBean);
        }

        // The commit row is built from a PersonInfoBean holding this activity's handler;
        // IntentLogin messages sent to it are handled by the switch above.
        PersonInfoBean personInfoBean = new PersonInfoBean(handler);
        PersonInfoCommitDataBean personInfoCommitDataBean =new PersonInfoCommitDataBean(personInfoBean);
        displayBeans.add(personInfoCommitDataBean);

        // Clears the adapter before loading so its contents match displayBeans exactly.
        adapter.clearData();
        adapter.loadData(displayBeans);

    }
    /**
     * Appends one header row to the given list. Every call in this class passes num 0.
     */
    private void produceSearchTitle(List<DisplayBean> displayBeans1,String title,int num) {

        SearchTitleBean searchTitle =new SearchTitleBean();
        searchTitle.typeTitle=title;
        searchTitle.num = num;
        SeachTitileDataBean searchTitileDataBean=new SeachTitileDataBean(searchTitle);
        displayBeans1.add(searchTitileDataBean);

    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only a click on the view with id rv_title_left closes the screen; other ids are
            // ignored.
            case R.id.rv_title_left:
                finish();
                break;
        }

    }
}
