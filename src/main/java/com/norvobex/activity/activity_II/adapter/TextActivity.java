/*
 * Test screen that plays one fixed remote video in a VideoView. In findViewId the URL is first
 * passed through the application's HttpProxyCacheServer, which returns a local proxy address that
 * streams the file while caching it, and playback starts at once. The click and layout-change
 * handlers take no action, including for the back id.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.VideoView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;

/**
 * Registered callbacks here are empty; only the inflated layout and the video view carry
 * behaviour.
 */
public class TextActivity extends TitleActivity implements View.OnClickListener, View.OnLayoutChangeListener {
    private String videoUrl = "http://static.example//files/other/2020/0212/170756/1581498451359.mp4";
    private VideoView myvideo;


    public static void start(Context context) {
        Intent stIntent = new Intent();
        stIntent.setClass(context, TextActivity.class);
        stIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(stIntent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.activity_main_text, null));
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText("测试播放");
        myvideo = (VideoView) findViewById(R.id.myvideo);
        // Playing the proxy URL instead of videoUrl lets repeated plays read the cached copy.
        HttpProxyCacheServer proxy = SiXinApplication.getProxy(getApplicationContext());
        String proxyUrl = proxy.getProxyUrl(videoUrl);
        myvideo.setVideoPath(proxyUrl);
        // start is called immediately after setVideoPath, so the video begins as soon as it is
        // prepared.
        myvideo.start();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                break;
            default:
                break;
        }
    }
}
