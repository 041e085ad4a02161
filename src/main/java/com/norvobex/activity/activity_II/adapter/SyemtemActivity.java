/*
 * Message-center screen with two entries: a fixed assistant chat room and a system-notice web
 * page. Each time the screen resumes, doupinfor asks the server for the user's health-system
 * messages and writes the count of matching entries into the system badge from the response
 * callback. Taps go through onClick: the assistant entry opens ChatMessageActivity and closes this
 * screen, the notice entry resolves a web app by type through IntentWebview, and back finishes.
 * setListener relies on the views looked up in findViewId.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.HealthSystem;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthSystemInfoRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;

public class SyemtemActivity extends TitleActivity implements View.OnClickListener {


    private RelativeLayout myinfor,systeminfor;
    private TextView myinfor_chat_num,system_chat_num;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets any Context, including a non-Activity one such as the
     * application, start this screen.
     */
    public static void start(Context context) {
        Intent stIntent = new Intent();
        stIntent.setClass(context, SyemtemActivity.class);
        stIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(stIntent);
    }

    @Override
    protected void onResume() {
        // Refreshing here, not only on creation, updates the badge again whenever the user comes
        // back to this screen.
        doupinfor();
        super.onResume();
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.activity_system, null));
        SiXinApplication.getIns().addActivity(this);

        tvTitle.setText("消息中心");
        myinfor = (RelativeLayout) findViewById(R.id.myinfor);
        systeminfor = (RelativeLayout) findViewById(R.id.systeminfor);

        myinfor_chat_num = (TextView) findViewById(R.id.myinfor_chat_num);
        system_chat_num = (TextView) findViewById(R.id.system_chat_num);
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);
        myinfor.setOnClickListener(this);
        systeminfor.setOnClickListener(this);
    }

    /**
     * Fetches the message list for ConsUtil.user_name. The badge is updated only inside the
     * callback, and only when code is "0" and data is non-empty; network errors and other codes
     * leave the screen unchanged.
     */
    public void doupinfor() {
        RequestManager.getInstance().sendRequest(new HealthSystemInfoRequest
                (ConsUtil.user_name).withResponse(HealthSystem.class, new AppCallback<HealthSystem>() {
            @Override
            public void callback(HealthSystem result) {
                if ("0".equals(result.code)) {
                    int nub = 0;
                    if (result.data != null && result.data.size() > 0) {
                        // Counts entries whose type is "0" and whose isRead is "1". Example:
                        // entries (type "0", isRead "1"), (type "0", isRead "0"), (type "1",
                        // isRead "1") give nub = 1, so the badge reads "1".
                        for(int i =0 ;i<result.data.size();i++){
                            if(result.data.get(i).type.equals("0")) {
                                if (result.data.get(i).isRead.equals("1")) {
                                    nub++;
                                }
                            }
                        }
                        // A zero count leaves the badge as it was, neither hidden nor reset.
                        if (nub > 0) {
                            system_chat_num.setText(nub + "");
                            system_chat_num.setVisibility(View.VISIBLE);
                        }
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.myinfor:
                // The extras identify the assistant room for ChatMessageActivity: its title, the
                // fixed room id, room type "3" and the isReturnMaintab flag.
                Intent intent = new Intent(SyemtemActivity.this, ChatMessageActivity.class);
                intent.putExtra("chatroom_title", "麻雀小助手");
                intent.putExtra("chatroom_id", "000000");
                intent.putExtra("chatroom_type", "3");
                intent.putExtra("isReturnMaintab", true);
                SyemtemActivity.this.startActivity(intent);

                // Finishing right after starting the chat removes this screen from the back stack,
                // and the fade pair replaces the default transition for that swap.
                finish();
                overridePendingTransition(
                        R.anim.fade_alpha_0_to_1,
                        R.anim.fade_alpha_1_to_0
                );
                break;
            case R.id.systeminfor:
                IntentWebview(12);
                break;
            default:
                break;
        }
    }
    /**
     * Looks up the web app for the given type and, when none is found, falls back to type 11; if
     * that is also missing, nothing opens. The app bean is passed together with the commonBean
     * restored from SharedPreferences.
     */
    private void IntentWebview(int type) {
        ExplorationAppsBean app;
        app = ZipJsonUtils.getAppByType(type, getApplicationContext());

        if (app == null) {
            app = ZipJsonUtils.getAppByType(11, getApplicationContext());

            if (app == null) return;
        }

        SharedPreferencesUtil sp2 = SharedPreferencesUtil.getInstance(getApplicationContext());
        ExplorationAppsBean	commonBean = (ExplorationAppsBean)sp2.restoreSerializable("commonBean");

        IntentWebviewUtil.intentWebview(getApplicationContext(), app, commonBean);
    }
}
