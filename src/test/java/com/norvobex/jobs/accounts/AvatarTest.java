/*
 * Drives the head-picture change from two screens, the me tab and ChangeHeaderActivity, through
 * the shared pickAndCrop helper. The helper answers the album pick and the crop request with a
 * real 64 by 64 JPEG. Both cases then poll until account 10002's stored logo becomes a files/
 * address ending in userhead.jpg. They poll again until ConsUtil.user_image holds that same
 * address, because the upload and the update finish asynchronously.
 */
package com.norvobex.jobs.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.PopupWindow;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.ChangeHeaderActivity;
import com.norvobex.activity.main.SparrowMeActivity;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The head picture: picked from the album, cropped, uploaded, and set on the account. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest extends AccountsTestBase {

    @Test
    public void picksCropsAndUploadsHeadPicture() throws Exception {
        // Selects which account record the upload is expected to change.
        ConsUtil.user_id = "10002";
        SparrowMeActivity me = Robolectric.buildActivity(SparrowMeActivity.class).setup().get();
        Taps.tap(me, "头像");
        pickAndCrop(me);

        // The first case assumes account 10002 starts with an empty logo; the upload is
        // asynchronous, so the result is polled.
        waitFor(() -> !data().byUserId("10002").logo.isEmpty());
        String logo = data().byUserId("10002").logo;
        // The logo is passed as the failure message, so a wrong address is shown in the report.
        assertTrue(logo, logo.startsWith(stand.rest.baseUrl() + "files/") && logo.endsWith("userhead.jpg"));
        waitFor(() -> logo.equals(ConsUtil.user_image));
    }

    @Test
    public void changeHeaderScreenUploadsTheCroppedPicture() throws Exception {
        ConsUtil.user_id = "10002";
        // Compared against the logo read before the change, so this case works whether or not the
        // account already had a picture.
        final String before = data().byUserId("10002").logo;
        ChangeHeaderActivity screen = Robolectric.buildActivity(ChangeHeaderActivity.class).setup().get();
        Taps.tap(screen.findViewById(R.id.iv_changeheaderImage));
        pickAndCrop(screen);

        waitFor(() -> !data().byUserId("10002").logo.equals(before));
        String logo = data().byUserId("10002").logo;
        assertTrue(logo, logo.startsWith(stand.rest.baseUrl() + "files/") && logo.endsWith("userhead.jpg"));
        waitFor(() -> logo.equals(ConsUtil.user_image));
    }

    /** The screen's 相册 popup picks album.jpg, and the crop app writes the square picture where the screen asked. */
    private static void pickAndCrop(Activity screen) throws Exception {
        // Both screens must declare a PopupWindow field named mPop; it is private, so it is
        // reached by reflection.
        java.lang.reflect.Field pop = screen.getClass().getDeclaredField("mPop");
        pop.setAccessible(true);
        Taps.tap(((PopupWindow) pop.get(screen)).getContentView(), "相册");

        // The first result request the screen starts is the album pick (ACTION_GET_CONTENT).
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(screen.getCacheDir(), "album.jpg");
        Bitmap bmp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real JPEG is written so the screen's decoding of the picked picture succeeds.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request names where the cropped picture must go; the test writes there, as a
        // crop app would.
        Uri cropped = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The output folder may not exist yet, and FileOutputStream cannot create it.
        new File(cropped.getPath()).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the screen has to read the cropped picture from the
        // output path it chose.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
    }
}
