/*
 * Hosts MainContactsFragment on a screen without the title bar, passing it the tab type and group
 * id from the launching intent. The static ConsUtil.addGroupMember flag links it to other screens:
 * if the flag is set when the activity resumes, it closes, and destroying it clears the flag.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.fragment.MainContactsFragment;
import com.norvobex.utile.ConsUtil;

public class ContactActivity extends TitleActivity{

    private static final String TAG = "ContactActivity";

    protected int tabType;

    protected String gId;

    @Override
    protected void findViewId() {
        this.addView(View.inflate(this, R.layout.act_contact, null));
    }

    @Override
    protected void initView() {
        Relayout_titleact.setVisibility(View.GONE);
        
        Intent intent = getIntent();
        // Falls back to ConsUtil.d_tab_type_f1 when the intent carries no tab type; gid may be
        // null.
        tabType = intent.getIntExtra("tab_type", ConsUtil.d_tab_type_f1);
        gId = intent.getStringExtra("gid");

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.main_fragment_control);

        // Adds the fragment only when the container is empty, because after a recreation the
        // FragmentManager has already restored it.
        if (fragment == null) {
            fragment = new MainContactsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("tab_type", tabType);
            bundle.putString("gid", gId);
            fragment.setArguments(bundle);
            fm.beginTransaction().add(R.id.main_fragment_control, fragment).commit();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {

        // Checked before super.onResume so the screen closes as soon as it returns to the front
        // with the flag set.
        if (ConsUtil.addGroupMember) {
            finish();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy ConsUtil.addGroupMember = false;");
        ConsUtil.addGroupMember = false;
    }
}
