package devs.mulham.horizontalcalendar.model;

/**
 * Stand-in for HorizontalCalendar's CalendarEvent: one coloured mark under a day.
 */
public class CalendarEvent {
    private final int color;
    private final String description;

    public CalendarEvent(int color, String description) {
        this.color = color;
        this.description = description;
    }

    public int getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }
}
