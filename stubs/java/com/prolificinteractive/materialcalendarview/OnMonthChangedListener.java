// Stand-in for material-calendarview 2.0.x (com.prolificinteractive:material-calendarview, 2.x on jitpack only; the served 1.4.x lacks this API):
// hears the shown month changing (date is its first day).
package com.prolificinteractive.materialcalendarview;

import android.support.annotation.NonNull;

public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
