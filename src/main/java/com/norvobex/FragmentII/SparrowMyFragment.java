/*
 * Builds the "my" tab from the session values in ConsUtil and the stored login name, then
 * refreshes them from the server each time the tab resumes. initView wires the views and showUser
 * paints the name, account line, avatar and logout button from the session. storeDetails runs only
 * while a user id is set: it fetches the profile, writes it to the local store and overwrites the
 * shown name. Clicks go through onClick, where the account line opens settings for anyone, every
 * other entry first passes islogin, and logout is handed to the hosting AbsSocketActivity's exit
 * dialog.
 */
package com.norvobex.FragmentII;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.AbsSocketActivity;
import com.norvobex.R;
import com.norvobex.activity.SystemSettingActivityNew;
import com.norvobex.activity.activity_II.PersonInfoActivity;
import com.norvobex.activity.activity_II.adapter.AddFamilyItemActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.DetailDataBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.db.DBUtil;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthNewMeRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.utile.Activity2WebViewUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.squareup.picasso.Picasso;

/**
 * The "my" tab: the signed-in user's name, account and avatar (sparrow_my), with the health
 * record (14) and appointments (13) light apps, personal information, family members, settings
 * and logout. Without a login every entry leads to the login screen first.
 */
public class SparrowMyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled in initView; showUser checks name for null so that a call before the views exist does
     * nothing.
     */
    private ImageView ivHead;
    private TextView name, tvAccount;
    private RelativeLayout rlHealth, rlYuyue;
    private Button btQuit;

    @Override
    protected int getLayoutId() {
        return R.layout.sparrow_my;
    }

    @Override
    protected void initView() {
        // The base fragment's title row is hidden on this tab.
        Relayout_titleact.setVisibility(View.GONE);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        name = (TextView) findViewById(R.id.name);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        rlHealth = (RelativeLayout) findViewById(R.id.rl_health);
        rlYuyue = (RelativeLayout) findViewById(R.id.rl_yuyue);
        btQuit = (Button) findViewById(R.id.bt_quit);
        ((TextView) findViewById(R.id.tv_health_time)).setText("健康档案");
        ((TextView) findViewById(R.id.tv_yuyue_time)).setText("我的预约");
        // The view with id age is reused as the family-members entry; no field keeps it, so
        // onClick matches it by id rather than by reference.
        TextView age = (TextView) findViewById(R.id.age);
        age.setText("家庭成员");
        age.setOnClickListener(this);
        // The account line is wired here as well as the others in setListener; onClick handles it
        // before the login check.
        tvAccount.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The first paint comes when data loads; onResume repaints again after any screen started
        // from here returns.
        showUser();
    }

    /**
     * The user's details into the local store, as the me screen keeps them
     * (SparrowMeActivity.doRequestMyDetails), under the user id that the light apps' user-info
     * plugin (SXUserInfoPlugin.getUserInfo) reads them by; the name shown as that screen shows it.
     */
    private void storeDetails() {
        // The request is keyed by the session id in ConsUtil, while the stored bean takes its id
        // from SharedPreferences; the two are read separately.
        RequestManager.getInstance().sendRequest(new HealthNewMeRequest(ConsUtil.user_id).withResponse(
                HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                    @Override
                    public void callback(HealthBaseBean result) {
                        // Only code "0" counts; any other code, a callbackString reply or an error
                        // leaves both the store and the screen as they were.
                        if ("0".equals(result.code)) {
                            DetailDataBean bean = new DetailDataBean();
                            bean.id = SharedPreferencesUtil.getInstance(SiXinApplication.getIns()).getUserId();
                            bean.username = result.data.fullName;
                            bean.sex = result.data.sex;
                            bean.phone_no = result.data.phone;
                            bean.imgUrl = result.data.userLogo;
                            // The reply has a single logo URL, so it goes into both image fields.
                            bean.smallImageUrl = result.data.userLogo;
                            DBUtil.insertMyDetail(SiXinApplication.getIns(), bean);
                            // An empty fullName keeps whatever showUser put there, the user name
                            // or the id.
                            if (!TextUtils.isEmpty(result.data.fullName)) {
                                name.setText(result.data.fullName);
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
    public void onResume() {
        super.onResume();
        showUser();
        // Without a user id there is nothing to fetch and the tab keeps the login prompt.
        if (!TextUtils.isEmpty(ConsUtil.user_id)) {
            storeDetails();
        }
    }

    /** Name and account of the user in the session, or the login prompt. */
    private void showUser() {
        // Covers calls before initView has run and after the fragment has left its activity.
        if (name == null || getActivity() == null) {
            return;
        }
        String login = SharedPreferencesUtil.getInstance(getActivity()).getLoginName();
        if (TextUtils.isEmpty(ConsUtil.user_id)) {
            name.setText("登录/注册");
            tvAccount.setText("设置");
            btQuit.setVisibility(View.GONE);
        } else {
            // Falls back to the id when the name is empty, e.g. user_name "" with user_id "1001"
            // shows "1001".
            name.setText(TextUtils.isEmpty(ConsUtil.user_name) ? ConsUtil.user_id : ConsUtil.user_name);
            // Only a null login name falls back to the id; an empty one gives "账号：  设置".
            tvAccount.setText("账号：" + (login == null ? ConsUtil.user_id : login) + "  设置");
            btQuit.setVisibility(View.VISIBLE);
        }
        // The default icon shows while the image loads; without a URL it is set directly, which
        // replaces an avatar left over from an earlier session.
        if (!TextUtils.isEmpty(ConsUtil.user_image)) {
            Picasso.with(getActivity()).load(ConsUtil.user_image).placeholder(R.drawable.sparrow_my_icon_n).into(ivHead);
        } else {
            ivHead.setImageResource(R.drawable.sparrow_my_icon_n);
        }
    }

    @Override
    protected void setListener() {
        ivHead.setOnClickListener(this);
        name.setOnClickListener(this);
        rlHealth.setOnClickListener(this);
        rlYuyue.setOnClickListener(this);
        btQuit.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onClick(View v) {
        // Settings are open without a login, so this check comes before the login gate.
        if (v == tvAccount) {
            startActivity(new Intent(getActivity(), SystemSettingActivityNew.class));
            return;
        }
        // islogin comes from the base fragment; when it returns false, none of the entries below
        // run.
        if (!islogin()) {
            return;
        }
        if (v == ivHead || v == name) {
            PersonInfoActivity.start(getActivity(), 2);
        } else if (v == rlHealth) {
            Activity2WebViewUtils.IntentWebview(getActivity(), 14, null);
        } else if (v == rlYuyue) {
            Activity2WebViewUtils.IntentWebview(getActivity(), 13, null);
        } else if (v.getId() == R.id.age) {
            // Shared ConsUtil state, set before the family screen starts.
            ConsUtil.mainname = "home";
            startActivity(new Intent(getActivity(), AddFamilyItemActivity.class));
        } else if (v == btQuit && getActivity() instanceof AbsSocketActivity) {
            ((AbsSocketActivity) getActivity()).showExitDialogs(getActivity());
        }
    }

    public void onEvent(Packet packet) {
    }
}
