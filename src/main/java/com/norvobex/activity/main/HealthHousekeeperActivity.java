/*
 * Shows a health-housekeeper screen with two tab buttons that swap fragments in the
 * fragment_content_house container. findViewId inflates the layout, registers the activity with
 * the application, commits a new SparrowFollowFragment as the starting content and marks the
 * follow tab selected. initData builds the house and follow fragments that onClick reuses, so both
 * must exist before the first tab press. Each click opens a fresh transaction, updates the tab
 * highlight through setSelect and commits.
 */
package com.norvobex.activity.main;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.norvobex.FragmentII.SparrowFollowFragment;
import com.norvobex.FragmentII.SparrowHouseFragment;
import com.norvobex.FragmentII.SparrowTasksFragment;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.zxing.CaptureActivity;

public class HealthHousekeeperActivity extends TitleActivity implements View.OnClickListener {
    private Button btn_house, btn_follow;
    /**
     * Shown by btn_house; the same instance is swapped back in on each press.
     */
    private SparrowHouseFragment currentConsultationFragment;
    /**
     * Shown by btn_follow; the initial follow fragment from findViewId is a separate instance, so
     * the first follow press replaces it with this one.
     */
    private SparrowFollowFragment Mydoctorfragmen;
    private SparrowTasksFragment tasksFragment;
    private FragmentManager fm;
    private FragmentTransaction ft;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HealthHousekeeperActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers without an activity context, such as the
        // application, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(HealthHousekeeperActivity.this, R.layout.activity_housekeeper, null));
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText("健康管家");
        btn_house = (Button) findViewById(R.id.btn_house);
        btn_follow = (Button) findViewById(R.id.btn_follow);
        fm = getFragmentManager();
        ft = fm.beginTransaction();
        iv_right.setImageResource(R.drawable.mine_doctor_manager_scan);
        // The container starts with follow content, which matches the follow button being selected
        // below.
        ft.replace(R.id.fragment_content_house, new SparrowFollowFragment());
        ft.commit();
        btn_follow.setSelected(true);
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {
        currentConsultationFragment = new SparrowHouseFragment();
        Mydoctorfragmen = new SparrowFollowFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {
        btn_follow.setOnClickListener(this);
        btn_house.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A committed FragmentTransaction cannot be reused, so every click begins a new one.
        fm = getFragmentManager();
        ft = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_right:
                // The scan icon opens the capture screen with the literal mode argument "1".
                CaptureActivity.start(HealthHousekeeperActivity.this, "1");
                break;
            case R.id.btn_house:
                setSelect(1);
                ft.replace(R.id.fragment_content_house, currentConsultationFragment);
                break;
            case R.id.btn_follow:
                setSelect(2);
                ft.replace(R.id.fragment_content_house, Mydoctorfragmen);
                break;

        }
        // Commits for every id, including back and scan, where the transaction holds no
        // operations.
        ft.commit();
    }

    /**
     * Type 1 highlights the house tab; any other value, such as 2, highlights the follow tab.
     */
    private void setSelect(int type) {
        if (type == 1) {
            btn_follow.setSelected(false);
            btn_house.setSelected(true);
        } else {
            btn_follow.setSelected(true);
            btn_house.setSelected(false);
        }

    }
}
