package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;
import java.util.List;

import devs.mulham.horizontalcalendar.model.CalendarEvent;

/**
 * Stand-in for HorizontalCalendar's CalendarEventsPredicate: the events of a day, asked again on
 * every redraw.
 */
public interface CalendarEventsPredicate {
    List<CalendarEvent> events(Calendar date);
}
