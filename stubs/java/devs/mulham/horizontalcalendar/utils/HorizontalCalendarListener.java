package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;

/**
 * Stand-in for HorizontalCalendar's HorizontalCalendarListener: told when a day is tapped.
 */
public abstract class HorizontalCalendarListener {
    public abstract void onDateSelected(Calendar date, int position);
}
