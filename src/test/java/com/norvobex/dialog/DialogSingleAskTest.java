/*
 * Shows a DialogSingleAsk on a live activity with a title, content and OK label, checks that only
 * the one-button row is visible and the content is shown, then clicks that button and expects one
 * OK callback and the dialog closed.
 */
package com.norvobex.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.interfaces.OnDialogDoubleClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The one-button notice shows title and content and closes through its one button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogSingleAskTest {

    @Test
    public void oneButtonNotice() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array, because the anonymous listener can change an effectively final local
        // only through its contents.
        final int[] ok = new int[1];
        DialogSingleAsk dialog = new DialogSingleAsk(host, new OnDialogDoubleClickListener() {
            @Override
            public void onClickOk() {
                ok[0]++;
            }

            @Override
            public void onClickCancel() {
            }
        });
        dialog.setTitleText("群信息");
        dialog.setContentText("已解散");
        dialog.setOKText("关闭");
        dialog.show();

        // The double-button row is hidden, which is why the cancel callback can stay empty.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_doubleBtn).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_singleBtn).getVisibility());
        TextView content = (TextView) dialog.findViewById(R.id.tv_new_version);
        assertEquals("已解散", content.getText().toString());
        assertEquals(View.VISIBLE, content.getVisibility());

        dialog.findViewById(R.id.tv_dialog_ok2).performClick();
        // Runs work posted by the click, such as the dismiss, before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ok[0]);
        assertFalse(dialog.isShowing());
    }
}
