/*
 * Shows a calendar capped at today and sends the chosen day to SparrowSleepReportActivity.
 * onCreate picks window flags from whether hasNavBar reports a navigation bar, inflates the layout
 * and calls findviewId to register this activity as the calendar's and buttons' listener.
 * onDateSelected records the picked day in selettime, and btn_time's click hands it over as a
 * "date" extra before finishing. The back area only finishes, returning to whatever screen lies
 * beneath rather than launching the report.
 */
package com.norvobex.activity.activity_II.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateLongClickListener;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.norvobex.R;
import com.norvobex.activity.activity_II.adapter.SparrowSleepReportActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.utile.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class EEGTimesActivity extends AppCompatActivity implements View.OnClickListener, OnDateSelectedListener, OnMonthChangedListener, OnDateLongClickListener {
    private static final String TAG = "EEGActivity";
    /**
     * Pattern gives zero-padded four-digit year, two-digit month and two-digit day separated by
     * hyphens.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    MaterialCalendarView widget;
    private RelativeLayout record_back;
    private String username;
    /**
     * Set to "1" or "0" from hasNavBar; it is read only by the check in onCreate that decides on
     * translucent bars.
     */
    private String RUANJIANPAN;
    /**
     * Written by onDateSelected and read by the btn_time click; it is still null if no date event
     * has arrived yet.
     */
    private String selettime;
    private Button btn_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView; requesting a window feature after content is set makes the
        // framework throw.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (hasNavBar(getApplicationContext())) {
            RUANJIANPAN = "1";
        } else {
            RUANJIANPAN = "0";
        }
        // Both conditions must hold: API 19 or newer, and no navigation bar detected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT & RUANJIANPAN.equals("0")) {
            this.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Added on every device, independent of the translucency branch.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        setContentView(R.layout.activity_eegtimeactivity);
        SiXinApplication.getIns().addActivity(this);
        // Relies on the layout already being set, since the view lookups inside it search that
        // hierarchy.
        findviewId();
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
    }

    public void findviewId() {
        widget = (MaterialCalendarView) findViewById(R.id.calendarView);
        widget.setOnDateChangedListener(this);
        widget.setOnDateLongClickListener(this);
        widget.setOnMonthChangedListener(this);
        // The same drawable serves as both the left and the right arrow.
        widget.setRightArrow(R.drawable.touch_bg);
        widget.setLeftArrow(R.drawable.touch_bg);
        record_back = (RelativeLayout) this.findViewById(R.id.record_back);
        record_back.setOnClickListener(this);
        btn_time = (Button) findViewById(R.id.btn_time);
        btn_time.setOnClickListener(this);
        boolean showOtherDates = false;

        LocalDate calendar = LocalDate.now();
        // Days after today fall outside the allowed range once this edit is committed.
        widget.state().edit().setMaximumDate(calendar).commit();

        widget.setHeaderTextAppearance(R.style.TextAppearance_MaterialCalendarWidget_Date);
        widget.setDateTextAppearance(R.style.TextAppearance_MaterialCalendarWidget_Date);
        widget.setWeekDayTextAppearance(R.style.TextAppearance_MaterialCalendarWidget_Date);
        // The flag is always false, so 0 is what reaches the widget.
        widget.setShowOtherDates(showOtherDates ? 7 : 0);
    }

    @SuppressLint("NewApi")
    private static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // A result of 0 means the resource is absent on this platform, and the menu-key fallback
        // is used instead.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool",
                "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            // An override of "1" means no navigation bar and "0" means one is present; anything
            // else, including null, keeps the resource value.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // Falls back to treating any device without a permanent menu key as having a
            // navigation bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Reflection reaches SystemProperties.get; on any Throwable the catch leaves the
                // value null.
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_back:
                // Only closes this screen; no report screen is started from here.
                finish();
                break;
            case R.id.btn_time:
                Intent it = new Intent();
                it.setClass(this,
                        SparrowSleepReportActivity.class);
                // selettime may be a formatted day, "No Selection", or null, and is passed on
                // unchanged.
                it.putExtra("date", selettime);
                startActivity(it);
                finish();
                break;
            default:

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onDateLongClick(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date) {

    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

        Log.e("TAG", selected ? FORMATTER.format(date.getDate()) : "No Selection");
        // Selecting stores the formatted day; deselecting stores "No Selection", which btn_time
        // forwards as the date.
        selettime = selected ? FORMATTER.format(date.getDate()) : "No Selection";

    }

    /**
     * Month changes leave all state untouched.
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

    }
}
