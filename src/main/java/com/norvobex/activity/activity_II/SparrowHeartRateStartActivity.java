/*
 * Entry screen for the quick heart-rate test. start opens it from any Context. findViewId inflates
 * the layout and finds the commit button and the tv_press label, and setListener wires the button
 * and the title's left area. Commit opens SparrowHeartRatingActivity, and the left area finishes
 * the screen. The tv_accept case toggles isAccept and swaps the icon beside the tv_press label
 * between accept true and false.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;

public class SparrowHeartRateStartActivity extends TitleActivity implements View.OnClickListener{

    private Button bt;
    private TextView tvPress;
    /**
     * Starts true; while it is true, the next tv_accept click shows icon_accept_false and sets it
     * to false.
     */
    private boolean isAccept = true;

    public static void start(Context mContext){
        Intent intent = new Intent();
        intent.setClass(mContext,SparrowHeartRateStartActivity.class);

        mContext.startActivity(intent);
    }
    @Override
    protected void findViewId() {
        View v = View.inflate(this, R.layout.sparrow_heart_rate_layout, null);
        addView(v);

        bt = ((Button) findViewById(R.id.bt_commit));
        tvPress = ((TextView) findViewById(R.id.tv_press));
    }
    @Override
    protected void initView() {
        tvTitle.setText("心率快测");

        // Registers this screen in the application-wide activity list.
        SiXinApplication.getIns().addActivity(this);
    }
    @Override
    protected void initData() {

    }
    @Override
    protected void setListener() {
        bt.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each click swaps the left compound drawable and flips isAccept, so two clicks bring
            // back the first state.
            case R.id.tv_accept:
                if (isAccept) {

                    tvPress.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_accept_false), null, null, null);
                    isAccept = false;
                }else{

                    tvPress.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_accept_true), null, null, null);
                    isAccept = true;
                }
                break;
            case R.id.rv_title_left:
                finish();
                break;

            case R.id.bt_commit:
                // Opens the measuring screen without finishing this one, so back returns here.
                SparrowHeartRatingActivity.start(this);
                break;
            default:
                break;
        }
    }
}
