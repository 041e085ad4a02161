/*
 * Sets up the housekeeper layout with its title, registers the activity with the application and
 * marks the follow button selected. initData creates a consultation fragment and a doctor
 * fragment, but no code here adds either to a container. setListener registers nothing, and
 * onClick's switch has no cases.
 */
package com.norvobex.activity.main;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.norvobex.FragmentII.SparrowCurrentConsultationFragment;
import com.norvobex.FragmentII.SparrowMydoctorFragment;
import com.norvobex.FragmentII.SparrowTasksFragment;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;

public class SparrowHouseActivity extends TitleActivity implements View.OnClickListener {
    private Button btn_house, btn_follow;
    private SparrowCurrentConsultationFragment currentConsultationFragment;
    private SparrowMydoctorFragment Mydoctorfragmen;
    private SparrowTasksFragment tasksFragment;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private static final int UPDATE_UI = 1;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowHouseActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        // The layout is inflated with the application context rather than the activity.
        addView(View.inflate(getApplicationContext(), R.layout.activity_housekeeper, null));
        tvTitle.setText("健康管家");
        SiXinApplication.getIns().addActivity(this);
        btn_house = (Button) findViewById(R.id.btn_house);
        btn_follow = (Button) findViewById(R.id.btn_follow);
        fm = getFragmentManager();
        ft = fm.beginTransaction();
        // The transaction is committed with no operations, so the container keeps whatever the
        // layout defines.
        ft.commit();
        // Only the follow button is marked selected; the house button keeps its default state.
        btn_follow.setSelected(true);
    }

    @Override
    protected void initView() {

        tvTitle.setText("健康管家");
    }

    @Override
    protected void initData() {
        // Both fragments are created fresh each time initData runs and are held only in these
        // fields.
        currentConsultationFragment = new SparrowCurrentConsultationFragment();
        Mydoctorfragmen = new SparrowMydoctorFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
