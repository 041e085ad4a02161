package com.norvobex.plugins;

import android.app.Activity;

/** A plain activity of the app's packages to host the web view in tests (config.xml is found from it). */
public class HostActivity extends Activity {
}
