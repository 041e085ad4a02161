/*
 * Builds a VideoBean by hand, seeds one comment on its id through ask, and starts the player with
 * it. The test then waits for the player's feed to hold two videos and opens the comment popup.
 * From there it follows the comment to its reply screen and posts a reply through the dialog.
 * Last, it checks that a second reply screen, built from the same intent, lists that reply too.
 * Sign-in, waiting and intent lookup come from HomeTestBase.
 */
package com.norvobex.jobs.home;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.norvobex.R;
import com.norvobex.activity.activity_II.adapter.MyVideoPlayerActivity;
import com.norvobex.activity.activity_II.adapter.SparrowMoreCommentActivity;
import com.norvobex.bean.Doctor;
import com.norvobex.bean.VideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A video opens in the player (with the bean HealthDoctorInforActivity hands on) and the feed adds the other videos;
 * a comment's reply screen answers it and lists the replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // the comments' popup lists a whole comment on the host's screen size
public class VideoTest extends HomeTestBase {

    @Test
    public void videoOpensWithTheFeed() throws Exception {
        VideoBean video = new VideoBean();
        // The id must match the dynamicId of the comment seeded at the ask call, or the popup
        // would have no row to tap.
        video.id = "804";
        video.type = "2";
        video.title = "三分钟学会家庭急救";
        video.imgs = "http://127.0.0.1:18080/files/seed/first-aid.jpg";
        video.videoAddress = "http://127.0.0.1:18080/files/seed/first-aid.mp4";
        video.doctor = new Doctor();
        video.doctor.id = "2001";
        video.doctor.userId = "2001";
        // Posted straight to the local server before the player exists, so the comment is already
        // stored when the popup loads its list.
        ask("dynamicComment/comment.do", "dynamicId", "804", "content", "讲得很清楚", "userId", "10001", "commenttype", "1");
        Intent open = new Intent().putExtra("deletype", "1").putExtra("videoBean", video);
        final MyVideoPlayerActivity player = Robolectric.buildActivity(MyVideoPlayerActivity.class, open).setup().get();
        final RecyclerView feed = (RecyclerView) player.findViewById(R.id.rv_page2);
        // Passes only at exactly two rows, and row 1 must be the other video checked on the next
        // line.
        waitFor(() -> feed.getAdapter().getItemCount() == 2);
        assertEquals("睡前放松训练", ((VideoBean) ((com.norvobex.adapter.BaseRecAdapter<?, ?>) feed.getAdapter()).list.get(1)).title);

        // 留言 lists the comments (in a popup); a comment's reply screen answers the comment and lists the replies
        com.norvobex.Taps.tap(player, "留言");
        // Robolectric keeps the latest popup on the application's shadow, so the tap on 留言 must
        // come first.
        final View comments = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> texts(comments).contains("讲得很清楚"));
        com.norvobex.Taps.tap(comments, "讲得很清楚");
        // started drains the player's started intents up to the reply screen's; the same intent
        // then builds both reply screens.
        Intent comment = started(player, SparrowMoreCommentActivity.class);
        SparrowMoreCommentActivity replies = Robolectric.buildActivity(SparrowMoreCommentActivity.class, comment).setup().get();
        com.norvobex.Taps.tap(replies, "回复");
        // The latest dialog is the reply box that the tap on 回复 just opened.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.dialog_comment_et)).setText("谢谢医生");
        com.norvobex.Taps.tap(box.getWindow().getDecorView(), "发布");
        waitFor(() -> ((RecyclerView) replies.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount() == 1);
        // A newly built screen loads its replies itself, so seeing one row here means the reply
        // outlived the first screen's local list.
        final SparrowMoreCommentActivity again = Robolectric.buildActivity(SparrowMoreCommentActivity.class, comment).setup().get();
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount() == 1);
    }
}
