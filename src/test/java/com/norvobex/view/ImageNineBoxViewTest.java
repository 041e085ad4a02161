package com.norvobex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.norvobex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Chat avatars: a group shows up to nine member pictures in a grid, a person one picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageNineBoxViewTest {

    @Test
    public void groupAvatarLaysOutItsMembers() {
        // Inflating the row layout gives the avatar view the attributes that layout sets on it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.item_recentuser);
        ImageNineBoxView head = (ImageNineBoxView) host.findViewById(R.id.item_iv_userhead);

        // Five comma-separated URLs, with the count given separately as 5.
        head.setImageUrl("http://127.0.0.1/a.png,http://127.0.0.1/b.png,http://127.0.0.1/c.png,"
                + "http://127.0.0.1/d.png,http://127.0.0.1/e.png", 5);
        head.measure(View.MeasureSpec.makeMeasureSpec(94, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(94, View.MeasureSpec.EXACTLY));
        // The 94 px square fits three 30 px columns with two 2 px gaps: 3 × 30 + 2 × 2 = 94.
        head.layout(0, 0, 94, 94);
        assertEquals(5, head.getChildCount());
        // 3 columns of 30 px with 2 px gaps: a first row of two centred over a row of three
        View first = head.getChildAt(0), third = head.getChildAt(2);
        assertEquals(30, first.getWidth());
        // Child 2 opens the full bottom row, so the centred top row starts to the right of it.
        assertTrue(first.getLeft() > third.getLeft());
        assertTrue(first.getTop() < third.getTop());

        // a group without pictures shows a default head per member, a person just one
        head.setDefaultImage(12);
        // Twelve members still give only nine children.
        assertEquals(9, head.getChildCount());
        // A count of 1 leaves a single child, even with the text "null" as the URL list.
        head.setImageUrl("null", 1);
        assertEquals(1, head.getChildCount());
        head.setDefaultBgRes(R.drawable.button_addresslist_group_addmember);
        // Changing the default background does not change the number of children.
        assertEquals(1, head.getChildCount());
        ShadowLooper.idleMainLooper();
    }
}
