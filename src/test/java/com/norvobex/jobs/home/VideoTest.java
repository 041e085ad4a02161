package com.norvobex.jobs.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.norvobex.R;
import com.norvobex.activity.activity_II.adapter.MyVideoPlayerActivity;
import com.norvobex.bean.Doctor;
import com.norvobex.bean.VideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A video opens in the player (with the bean HealthDoctorInforActivity hands on) and the feed adds the other videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends HomeTestBase {

    @Test
    public void videoOpensWithTheFeed() throws Exception {
        VideoBean video = new VideoBean();
        video.id = "804";
        video.type = "2";
        video.title = "三分钟学会家庭急救";
        video.imgs = "http://127.0.0.1:18080/files/seed/first-aid.jpg";
        video.videoAddress = "http://127.0.0.1:18080/files/seed/first-aid.mp4";
        video.doctor = new Doctor();
        video.doctor.id = "2001";
        video.doctor.userId = "2001";
        Intent open = new Intent().putExtra("deletype", "1").putExtra("videoBean", video);
        MyVideoPlayerActivity player = Robolectric.buildActivity(MyVideoPlayerActivity.class, open).setup().get();
        final RecyclerView feed = (RecyclerView) player.findViewById(R.id.rv_page2);
        waitFor(() -> feed.getAdapter().getItemCount() == 2);
        assertEquals("睡前放松训练", ((VideoBean) ((com.norvobex.adapter.BaseRecAdapter<?, ?>) feed.getAdapter()).list.get(1)).title);
    }
}
