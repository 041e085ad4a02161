package com.norvobex.activity.activity_II.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.norvobex.FragmentII.MainSparrowFragment;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.utile.SharedPreferencesUtil;

/**
 * The consultation screen opened from the home tab ("咨询"): it hosts MainSparrowFragment, the
 * list of conversations with the health assistant and the followed doctors. The fragment calls
 * check_corner() after each reload; the title then shows the unread count it stored.
 */
public class MedicalChatActivity extends TitleActivity implements View.OnClickListener {

    private FrameLayout container;

    @Override
    protected void findViewId() {
        container = new FrameLayout(this);
        // The fragment transaction needs the container to have an id.
        container.setId(View.generateViewId());
        addView(container);
        // Registers the screen in the application's activity stack.
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("咨询");
        if (getSupportFragmentManager().findFragmentById(container.getId()) == null) {
            getSupportFragmentManager().beginTransaction().replace(container.getId(), new MainSparrowFragment()).commit();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == rvLeft) {
            finish();
        }
    }

    /** Shows the unread messages of the consultation list next to the title. */
    public void check_corner() {
        // Reads the count the fragment stored.
        int unread = SharedPreferencesUtil.getInstance(getApplicationContext()).getUnreadNum();
        tvTitle.setText(unread > 0 ? "咨询(" + unread + ")" : "咨询");
    }

    @Override
    public void onReceiverMessage(Intent intent) {
        super.onReceiverMessage(intent);
        // Each received message refreshes the count in the title.
        check_corner();
    }
}
