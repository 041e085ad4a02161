package com.norvobex.activity.activity_II.adapter;

import android.content.Intent;

import com.norvobex.R;

/**
 * The first-run guide opened again from the settings screen ("引导页"): the same pages, and the
 * last one returns to the main screen instead of the login screen.
 */
public class PilotnewActivity extends PilotActivity {

    @Override
    protected void done() {
        // FLAG_ACTIVITY_CLEAR_TOP closes the screens above an existing main screen in the task, so
        // back does not return here.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_alpha_0_to_1, R.anim.fade_alpha_1_to_0);
    }
}
