/*
 * Exercises a doctor's page and the article and picture screens it opens. Each screen is built
 * from the intent the previous one started. The article test posts a comment through the comment
 * dialog and reads the request recorded in HomeEndpoints.got. It then asks for the comment list
 * and rebuilds the article to see the comment listed. The picture tests check the VideoBean that
 * reaches the player, once from the doctor's page and once built by hand with no doctor.
 */
package com.norvobex.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.activity_II.adapter.HealthDoctorInforActivity;
import com.norvobex.activity.activity_II.adapter.MyImagePlayerActivity;
import com.norvobex.activity.activity_II.adapter.SparrowArticleInforActivity;
import com.norvobex.bean.VideoBean;
import com.norvobex.bean.homebean.Doctor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import hosts.HomeEndpoints;

/** A doctor's page lists the doctor's articles and pictures; an article takes a comment and lists it; pictures go to the player. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest extends HomeTestBase {

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the typed text wraps as drawn
    public void articleOpensAndTakesAComment() throws Exception {
        Doctor doctor = new Doctor();
        doctor.userid = "2001";
        doctor.userphone = "13900000001";
        Intent open = new Intent().putExtra("doc", doctor);
        final HealthDoctorInforActivity detail = Robolectric.buildActivity(HealthDoctorInforActivity.class, open).setup().get();
        final RecyclerView articles = (RecyclerView) detail.findViewById(R.id.doctorarticle);
        waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() > 0);
        Taps.tap(detail, "冬季如何预防高血压");
        // Peeking leaves the intent queued, so started() on the next line can still take it.
        waitFor(() -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null);

        Intent opened = started(detail, SparrowArticleInforActivity.class);
        VideoBean bean = (VideoBean) opened.getSerializableExtra("videoBean");
        // The article's VideoBean names its doctor by userId, which must be the same id as the
        // userid of the Doctor opened above.
        assertEquals("2001", bean.doctor.userId);
        final SparrowArticleInforActivity article = Robolectric.buildActivity(SparrowArticleInforActivity.class, opened).setup().get();
        // its title, time and text
        assertTrue(texts(article).contains(bean.title));
        assertEquals("2026-12-01 09:30:00", ((android.widget.TextView) article.findViewById(R.id.detail_page_time)).getText().toString());
        assertTrue(texts(article).contains("气温骤降时血压容易波动，应注意保暖、规律监测。"));
        Taps.tap(article, "写评论");
        // The latest dialog is the comment box that 写评论 just opened.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.dialog_comment_et)).setText("很实用，谢谢医生。冬季血压波动大，我每天早晚各量一次，请问需要调整用药吗？");
        // got is cleared just before posting, so its first entry is this comment's request and not
        // one made while loading the pages.
        HomeEndpoints.got.clear();
        // 发布 stays wholly on the screen with the text typed
        Taps.tap(box.getWindow().getDecorView(), "发布", false);
        waitFor(() -> !HomeEndpoints.got.isEmpty());
        Map<String, String> sent = HomeEndpoints.got.get(0);
        assertEquals("dynamicComment/comment.do", sent.get("path"));
        // dynamicId ties the comment to the article opened, by the bean's id.
        assertEquals(bean.id, sent.get("dynamicId"));
        // The comment list for the article's first page is fetched straight from the host and must
        // carry the commenting user's name.
        assertTrue(ask("dynamicComment/commentList.do", "dynamicId", bean.id, "currentPage", "1").contains("李患者"));
        // opened again, the article lists the comment
        final SparrowArticleInforActivity again = Robolectric.buildActivity(SparrowArticleInforActivity.class, opened).setup().get();
        waitFor(() -> texts(again).contains("很实用，谢谢医生"));
    }

    @Test
    public void pictureDynamicGoesToThePicturePlayer() throws Exception {
        Doctor doctor = new Doctor();
        doctor.userid = "2001";
        doctor.userphone = "13900000001";
        final HealthDoctorInforActivity detail = Robolectric.buildActivity(HealthDoctorInforActivity.class,
                new Intent().putExtra("doc", doctor)).setup().get();
        final RecyclerView pictures = (RecyclerView) detail.findViewById(R.id.doctorvideo);
        // the doctor's video and pictures: the pictures open in the picture player
        waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 2);
        Taps.tap(detail, "测量前静坐五分钟，袖带与心脏保持同一水平。");
        waitFor(() -> org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        Intent opened = started(detail, MyImagePlayerActivity.class);
        VideoBean bean = (VideoBean) opened.getSerializableExtra("videoBean");
        assertEquals("正确测量血压的方法", bean.title);
        // imgs holds the pictures as one comma-separated string; this post has two.
        assertEquals(2, bean.imgs.split(",").length);
        // the player starts Fresco (SoLoader in the host's test mode) and shows the doctor's post
        MyImagePlayerActivity player = Robolectric.buildActivity(MyImagePlayerActivity.class, opened).setup().get();
        assertTrue(texts(player).contains("李卫东"));
        assertTrue(texts(player).contains("测量前静坐五分钟，袖带与心脏保持同一水平。"));
    }

    @Test
    public void pictureDynamicWithoutADoctorOpens() throws Exception {
        // No doctor is set on this bean, so the player must open with only the bean's own title
        // and text.
        VideoBean bean = new VideoBean();
        bean.id = "9001";
        bean.type = "1";
        bean.title = "饮食清淡";
        bean.describe = "少盐少油，多吃蔬菜。";
        Intent open = new Intent().putExtra("videoBean", bean).putExtra("deletype", "1");
        // the user is logged in and the post names no doctor
        MyImagePlayerActivity player = Robolectric.buildActivity(MyImagePlayerActivity.class, open).setup().get();
        assertTrue(texts(player).contains("少盐少油，多吃蔬菜。"));
    }
}
