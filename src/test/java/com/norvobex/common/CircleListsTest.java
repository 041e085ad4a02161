/*
 * Parses comment, favorite and repost lists from JSON strings and checks what is filled in after
 * parsing: the source as the text inside an HTML link, the thumbnail URLs rewritten to middle and
 * large sizes, and the single-picture size type, on nested retweeted statuses too and after a
 * Parcel round trip.
 */
package com.norvobex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.norvobex.common.entity.Status;
import com.norvobex.common.entity.list.CommentList;
import com.norvobex.common.entity.list.FavoriteList;
import com.norvobex.common.entity.list.RetweetList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The circle lists parse their JSON and fill sources and picture sizes (FillContentHelper). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CircleListsTest {

    /**
     * Two thumbnails, so this status has more than one picture and, per the asserts below, no
     * single-image size type.
     */
    private static final String PICS = "\"pic_urls\":[{\"thumbnail_pic\":\"http://127.0.0.1/thumbnail/a.jpg\"},"
            + "{\"thumbnail_pic\":\"http://127.0.0.1/thumbnail/b.gif\"}]";

    @Test
    public void commentListFillsCommentStatusAndRetweet() {
        CommentList list = CommentList.parse("{\"comments\":[{\"id\":\"c1\",\"text\":\"赞\","
                + "\"source\":\"<a href=\\\"http://x\\\" rel=\\\"nofollow\\\">手机客户端</a>\","
                + "\"status\":{\"id\":\"s1\",\"source\":\"网页\"," + PICS + ","
                + "\"retweeted_status\":{\"id\":\"s0\",\"source\":\"<a href=\\\"y\\\">平板</a>\","
                + "\"pic_urls\":[{\"thumbnail_pic\":\"http://127.0.0.1/thumbnail/c.GIF\"}]}}}],\"total_number\":1}");

        // The source is the link's text with its tag stripped; a plain source such as the status's
        // "网页" is kept as is.
        assertEquals("手机客户端", list.comments.get(0).source);
        Status status = list.comments.get(0).status;
        assertEquals("网页", status.source);
        // Each thumbnail URL has its thumbnail path segment swapped: thumbnail/a.jpg becomes
        // bmiddle/a.jpg here and large/a.jpg in the origin list.
        assertEquals(Arrays.asList("http://127.0.0.1/bmiddle/a.jpg", "http://127.0.0.1/bmiddle/b.gif"), status.bmiddle_pic_urls);
        assertEquals(Arrays.asList("http://127.0.0.1/large/a.jpg", "http://127.0.0.1/large/b.gif"), status.origin_pic_urls);
        assertNull(status.singleImgSizeType);
        assertEquals("平板", status.retweeted_status.source);
        // The one picture ends in upper-case .GIF and the expected type is still "gif", so the
        // extension check ignores case.
        assertEquals("gif", status.retweeted_status.singleImgSizeType);
    }

    @Test
    public void favoriteWithoutPicturesHasNoSizeType() {
        FavoriteList list = FavoriteList.parse("{\"favorites\":[{\"status\":{\"id\":\"s2\",\"text\":\"t\"}}]}");
        Status status = list.favorites.get(0).status;
        assertNull(status.singleImgSizeType);
        // With no pic_urls the thumbnail list is empty rather than null, so its size can be read.
        assertEquals(0, status.thumbnail_pic_urls.size());
        assertNull(status.source);
    }

    @Test
    public void retweetListSurvivesAParcel() {
        RetweetList list = RetweetList.parse("{\"reposts\":[{\"id\":\"s3\",\"text\":\"转发\","
                + "\"pic_urls\":[{\"thumbnail_pic\":\"http://127.0.0.1/thumbnail/d.png\"}],"
                + "\"retweeted_status\":{\"id\":\"s4\",\"text\":\"原文\"}}],\"total_number\":1}");
        Parcel parcel = Parcel.obtain();
        list.writeToParcel(parcel, 0);
        // The position must go back to 0 after writing, or CREATOR would start reading at the end
        // of the data.
        parcel.setDataPosition(0);
        RetweetList copy = RetweetList.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        Status status = copy.reposts.get(0);
        assertEquals("转发", status.text);
        // A single .png picture gives "normal", unlike the .GIF case, and the derived fields come
        // through the parcel.
        assertEquals("normal", status.singleImgSizeType);
        assertEquals(Arrays.asList("http://127.0.0.1/large/d.png"), status.origin_pic_urls);
        assertEquals("原文", status.retweeted_status.text);
    }
}
