/*
 * Lets the user pick a day no later than today on a MaterialCalendarView and passes it to
 * SparrowSleepReportActivity. onCreate decides how to lay out the window from whether hasNavBar
 * reports a navigation bar, then inflates the layout and calls findviewId to wire the calendar and
 * buttons. onDateSelected keeps the chosen day as a string in selettime. When btn_time is tapped,
 * onClick reads that string, starts the report screen with a "date" extra and finishes this one.
 * The back area also opens the report screen, but without the extra.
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

public class EEGTimeActivity extends AppCompatActivity implements View.OnClickListener, OnDateSelectedListener, OnMonthChangedListener, OnDateLongClickListener {
    private static final String TAG = "EEGActivity";
    /**
     * Zero-padded four-digit year, month and day joined by hyphens; the same formatter produces
     * both the logged and the stored date.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    MaterialCalendarView widget;
    private RelativeLayout record_back;
    private String username;
    /**
     * Holds "1" when hasNavBar returned true and "0" otherwise; only the translucency check in
     * onCreate reads it.
     */
    private String RUANJIANPAN;
    /**
     * Last value written by onDateSelected; it stays null until the first selection event, so
     * tapping btn_time before choosing a day sends a null extra.
     */
    private String selettime;
    private Button btn_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws, so
        // this call comes first.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (hasNavBar(getApplicationContext())) {
            RUANJIANPAN = "1";
        } else {
            RUANJIANPAN = "0";
        }
        // Translucent status and navigation bars are requested only on API 19 and above, and only
        // when no navigation bar was reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT & RUANJIANPAN.equals("0")) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // These two layout flags are added on every device, whatever the branch above decided.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        setContentView(R.layout.activity_eegtimeactivity);
        SiXinApplication.getIns().addActivity(this);
        // Must run after setContentView, because its findViewById lookups search the layout just
        // inflated.
        findviewId();
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
    }

    public void findviewId() {
        widget = (MaterialCalendarView) findViewById(R.id.calendarView);
        widget.setOnDateChangedListener(this);
        widget.setOnDateLongClickListener(this);
        widget.setOnMonthChangedListener(this);
        // Both arrows use the same drawable.
        widget.setRightArrow(R.drawable.touch_bg);
        widget.setLeftArrow(R.drawable.touch_bg);
        record_back = (RelativeLayout) this.findViewById(R.id.record_back);
        record_back.setOnClickListener(this);
        btn_time = (Button) findViewById(R.id.btn_time);
        btn_time.setOnClickListener(this);
        boolean showOtherDates = false;

        LocalDate calendar = LocalDate.now();
        // Setting the maximum date to today keeps later days out of range; the edit takes effect
        // only on commit.
        widget.state().edit().setMaximumDate(calendar).commit();

        widget.setHeaderTextAppearance(R.style.TextAppearance_MaterialCalendarWidget_Date);
        widget.setDateTextAppearance(R.style.TextAppearance_MaterialCalendarWidget_Date);
        widget.setWeekDayTextAppearance(R.style.TextAppearance_MaterialCalendarWidget_Date);
        // showOtherDates is fixed at false, so this call always passes 0.
        widget.setShowOtherDates(showOtherDates ? 7 : 0);
    }

    @SuppressLint("NewApi")
    private static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the platform has no such resource, and that selects the
        // fallback branch.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool",
                "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            // A value of "1" forces false and "0" forces true; a null or any other value keeps the
            // value read from the resource.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // Without the resource, a device with no permanent menu key is treated as having a
            // navigation bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // SystemProperties is reached through reflection; any failure is swallowed and
                // leaves the result null, which hasNavBar treats as no override.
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
                // Opens the report screen with no date extra, then closes this screen.
                Intent it1 = new Intent();
                it1.setClass(this,
                        SparrowSleepReportActivity.class);
                startActivity(it1);
                finish();
                break;
            case R.id.btn_time:
                Intent it = new Intent();
                it.setClass(this,
                        SparrowSleepReportActivity.class);
                // Forwards selettime as it stands: a formatted day, "No Selection", or null.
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
     * Long presses on a day have no effect; the method exists only to satisfy
     * OnDateLongClickListener.
     */
    @Override
    public void onDateLongClick(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date) {

    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

        Log.e("TAG", selected ? FORMATTER.format(date.getDate()) : "No Selection");
        // A deselection stores the literal "No Selection", and btn_time then forwards that text as
        // the date extra.
        selettime = selected ? FORMATTER.format(date.getDate()) : "No Selection";

    }

    /**
     * Paging between months changes no state here.
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

    }
}
