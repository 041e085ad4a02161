/*
 * Builds the post bar with no emoticon data and checks its two buttons. The picture button calls
 * the listener once, and the emoticon button opens the face panel, which hideInputBoard then
 * closes.
 */
package com.norvobex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.norvobex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The post bar builds with no emoticon pages, opens its emoticon panel and reports the picture button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeiboSendViewTest {

    @Test
    public void buildsWithoutEmoticonsAndReportsThePictureButton() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WeiboSendView bar = new WeiboSendView(host);
        EditText text = new EditText(host);
        final int[] pictures = new int[1];
        // init ties the bar to the host and an outside EditText, and the picture button reaches
        // the listener's picture callback.
        bar.init(host, text, new WeiboSendView.OnWeiboSendListener() {
            @Override
            public void picture() {
                pictures[0]++;
            }
        });
        bar.findViewById(R.id.picture).performClick();
        assertEquals(1, pictures[0]);

        bar.findViewById(R.id.emoticonbutton).performClick();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.rl_face).getVisibility());
        assertTrue(bar.hideInputBoard());      // back closes the panel first
        // A second call finds nothing open and returns false, telling back to go on as usual.
        assertFalse(bar.hideInputBoard());
    }
}
