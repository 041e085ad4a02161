// Stand-in for material-calendarview 2.0.x (com.prolificinteractive:material-calendarview, 2.x on jitpack only; the served 1.4.x lacks this API):
// hears a long press on a day.
package com.prolificinteractive.materialcalendarview;

import android.support.annotation.NonNull;

public interface OnDateLongClickListener {
    void onDateLongClick(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date);
}
