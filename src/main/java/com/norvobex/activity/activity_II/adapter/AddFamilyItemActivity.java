/*
 * Loads the signed-in user's family members and shows them in a swipe list, or shows an
 * empty-state text when there are none. findViewId inflates the layout, binds the views, attaches
 * a FamilyAdapter and sends the first relationship request; onResume sends it again each time the
 * screen comes back. A response with code "0" replaces the contents of the shared list, and
 * setData then chooses between the list and tvNull. setListener relies on findViewId having bound
 * familyitem_add and listChat first. Tapping a row opens FamilyIDateActivity for that member, and
 * the add button sends a user with no user_id to login.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.SparrowloginActivity;
import com.norvobex.adapter.FamilyAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.FamilyBean;
import com.norvobex.bean.HealthBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthDeleMyrelationshipsRequest;
import com.norvobex.net.Request.HealthMyrelationshipsRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.NetUtil;
import com.norvobex.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class AddFamilyItemActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Message code that the handler answers by reloading the family list; the handler ignores any
     * other code.
     */
    private static final int UPDATE_UI = 1;
    private SwipeMenuListView listChat;
    //数据源
    private List<FamilyBean> list = new ArrayList<>();
    private FamilyAdapter myAdapter;
    private TextView tvNull;

    private Button familyitem_add;

    /**
     * This is a no-argument Handler created with the activity, so handleMessage runs on the thread
     * that built the activity, and it can touch the views.
     */
    private Handler handler =  new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    doRequestmyrelationships();
                    break;
            }
        }
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this launch work from a non-activity Context, such as the
     * application context.
     */
    public static void start(Context c) {
        Intent intent = new Intent();
        intent.setClass(c, AddFamilyItemActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }
    @Override
    protected void findViewId() {
        Log.e("TAG", "findViewId");
        addView(View.inflate(this, R.layout.activity_family_item, null));
        tvTitle.setText("我的家人");
        SiXinApplication.getIns().addActivity(this);
        // The network check only shows a toast and does not stop the load; the request below is
        // still sent.
        if (!NetUtil.checkNet(this)) {
            Toast.makeText(this, " 请检查网络连接状况  ", Toast.LENGTH_SHORT).show();
        }
        listChat = (SwipeMenuListView) findViewById(R.id.family_listview);
        tvNull = (TextView) findViewById(R.id.tv_null_family);
        myAdapter = new FamilyAdapter(this);
        listChat.setAdapter(myAdapter);
        familyitem_add=(Button)findViewById(R.id.familyitem_add);
        doRequestmyrelationships();



    }

    @Override
    protected void initView() {
        SiXinApplication.getIns().addActivity(this);
        Log.e("TAG", "initView");
    }

    @Override
    protected void initData() {
        Log.e("TAG", "initData");
    }

    //我的家人列表
    public void doRequestmyrelationships(){
        // With no user id, no request is sent, so list and the views keep whatever state they
        // already had.
        if(!(ConsUtil.user_id == null || ConsUtil.user_id.equals(""))) {
            RequestManager.getInstance().sendRequest(
                    new HealthMyrelationshipsRequest(ConsUtil.user_id).withResponse(HealthBean.class, new
                            AppCallback<HealthBean>() {
                                @Override
                                public void callback(HealthBean healthBaseBean) {
                                    // Only code "0" clears and refills list. Any other code leaves
                                    // the old entries in place and setData redraws them. For
                                    // example, three members loaded earlier stay on screen after a
                                    // code "1" reply.
                                    if ("0".equals(healthBaseBean.code)) {
                                        list.clear();
                                        // If code "0" comes back with null or empty data, list
                                        // stays cleared and setData shows tvNull.
                                        if (healthBaseBean.data != null && healthBaseBean.data.size() > 0) {
                                            list.addAll(healthBaseBean.data);
                                        }
                                    }
                                    setData(list);
                                }

                                @Override
                                public void callbackString(String s) {
                                    // The raw response text is only logged.
                                    Log.e("TAG", "我的关系列表"+s);
                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            }));
        }

    }
    //家人删除
    public void dodelemyrelationships(String delecasa){
        // The delete request is keyed by ConsUtil.user_name plus delecasa. Its callback does not
        // change list, so a removed member leaves the screen only when a later
        // doRequestmyrelationships refills list.
        RequestManager.getInstance().sendRequest(
                new HealthDeleMyrelationshipsRequest(ConsUtil.user_name,delecasa).withResponse(HealthBean.class, new
                        AppCallback<HealthBean>() {
                            @Override
                            public void callback(HealthBean healthBaseBean) {
                                if ("0".equals(healthBaseBean.code)) {

                                }
                                setData(list);
                            }

                            @Override
                            public void callbackString(String s) {
                                Log.e("TAG", "我的关系列表"+s);
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        }));
    }

    /**
     * Non-empty input shows the list and refills the adapter from it. Null or empty input hides
     * the list and shows tvNull instead.
     */
    private void setData(List<FamilyBean> familyBeanArrayList) {
        if (myAdapter != null) {
            if (familyBeanArrayList!=null && familyBeanArrayList.size() > 0) {
                listChat.setVisibility(View.VISIBLE);
                myAdapter.clearDataBeans();
                myAdapter.addBeans(familyBeanArrayList);
                tvNull.setVisibility(View.GONE);
            } else {
                listChat.setVisibility(View.GONE);
                myAdapter.notifyDataSetChanged();
                tvNull.setVisibility(View.VISIBLE);
            }
        } else {
            listChat.setVisibility(View.GONE);
            myAdapter.notifyDataSetChanged();
            tvNull.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        doRequestmyrelationships();
    }

    @Override
    protected void setListener() {
        Log.e("TAG", "setListener");
        tvLeft.setOnClickListener(this);
        familyitem_add.setOnClickListener(this);

        listChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i that was tapped selects the bean straight from the adapter's
                // current contents.
                FamilyBean mbean = myAdapter.getItem(i);
                if (mbean != null && mbean != null) {
                    Intent it = new Intent();
                    it.setClass(AddFamilyItemActivity.this, FamilyIDateActivity.class);
                    // putExtra only accepts a FamilyBean because it is Serializable or Parcelable,
                    // and FamilyIDateActivity reads it back under the "familybean" key.
                    it.putExtra("familybean",mbean);
                    startActivity(it);
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Back goes to MainActivity with ConsUtil.mainname. overridePendingTransition is
                // called after finish so the fade applies to this exit.
                MainActivity.start(getApplicationContext(), ConsUtil.mainname);
                finish();
                overridePendingTransition(R.anim.fade_alpha_0_to_1, R.anim.fade_alpha_1_to_0);
                break;
            case R.id.familyitem_add:

                // Without a user id, the login screen opens on top and this screen stays. With
                // one, AddFamilyActivity opens and this screen finishes.
                if(ConsUtil.user_id==null ||ConsUtil.user_id.equals("")){
                    Intent it = new Intent();
                    it.setClass(AddFamilyItemActivity.this, SparrowloginActivity.class);
                    startActivity(it);
                }else {
                    AddFamilyActivity.start(this);
                    finish();
                }


                break;
                default:
                    break;
        }
    }
}
