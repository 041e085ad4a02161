/*
 * Result screen for a quick heart-rate test. start passes the reading as the "heart" extra.
 * initData shows it, uploads it once with SparrowSaveEcgRequest and starts the heart animation,
 * and onStop stops that animation. The look button opens a web page through Activity2WebViewUtils
 * with 0 and null; the finish button and the title's left area both close the screen.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowSaveEcgRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.Activity2WebViewUtils;

public class SparrowHeartRateSucActivity extends TitleActivity implements View.OnClickListener{
    private ImageView ivHeart;
    private Button btLook;
    private Button btFinish;
    private TextView tvData;
    public static void start(Context mContext,String heartData){
        Intent intent = new Intent();
        intent.setClass(mContext,SparrowHeartRateSucActivity.class);
        // "heart" must match the key read in initData; a missing extra gives null for both the
        // text and the upload.
        intent.putExtra("heart",heartData);

        mContext.startActivity(intent);
    }
    @Override
    protected void findViewId() {
        View v = View.inflate(this, R.layout.sparrow_heart_success_layout, null);
        addView(v);

        ivHeart = (ImageView) findViewById(R.id.iv_heart);
        btLook = ((Button) findViewById(R.id.bt_look));
        btFinish = ((Button) findViewById(R.id.bt_finish));
        tvData = ((TextView) findViewById(R.id.tv_data));
    }
    @Override
    protected void initView() {
        tvTitle.setText("心率快测");

        SiXinApplication.getIns().addActivity(this);
    }
    @Override
    protected void initData() {
        String heartData = getIntent().getStringExtra("heart");
        tvData.setText(heartData);
        // Upload runs once per creation; a failed save is shown as a message but not retried.
        saveEcgRequest(heartData);
        // The cast on the next line works only because heart_playanimation is an animation
        // drawable; the animation must be started explicitly to play.
        ivHeart.setImageResource(R.drawable.heart_playanimation);
        AnimationDrawable advoice = (AnimationDrawable) ivHeart.getDrawable();
        advoice.start();
    }
    @Override
    protected void setListener() {
        btLook.setOnClickListener(this);
        btFinish.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.bt_look:
                // Arguments 0 and null are passed as they are to
                // Activity2WebViewUtils.IntentWebview.
                Activity2WebViewUtils.IntentWebview(this,0,null);
                break;
            case R.id.bt_finish:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Stops the AnimationDrawable set in initData so frames no longer advance once the screen is
     * no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AnimationDrawable advoice = (AnimationDrawable) ivHeart.getDrawable();
        advoice.stop();
    }

    /**
     * Sent without a loading dialog; a successful response and the raw-string callback both do
     * nothing, so only a failure gives feedback.
     */
    private void saveEcgRequest(String ecgData){
        RequestManager.getInstance().sendRequest(new SparrowSaveEcgRequest(ecgData).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {

            }

            @Override
            public void callbackString(String json) {

            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(getApplicationContext(), "保存失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
