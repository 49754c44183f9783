/*
 * Builds a view for every day of the range at once and keeps them all inside a scroll view, where
 * HorizontalCalendar binds recycled cells of a RecyclerView. Because of this, select() recolours
 * every cell and drawEvents() rebuilds every row of marks, so the work grows with the length of
 * the range.
 */
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import devs.mulham.horizontalcalendar.model.CalendarEvent;
import devs.mulham.horizontalcalendar.utils.CalendarEventsPredicate;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

/**
 * Stand-in for HorizontalCalendar (not served here): fills a HorizontalCalendarView with one cell
 * per day of the range (top, middle and bottom texts, a row of event marks and a selector bar).
 * Tapping a day selects it and tells the listener. The marks come from the events predicate,
 * asked again for every day on each redraw; a redraw runs on the main looper after the call that
 * asked for it, as a list view rebinds on its next layout.
 */
public class HorizontalCalendar {
    private static final int TOP = 0, MIDDLE = 1, BOTTOM = 2, MARKS = 3, SELECTOR = 4;

    private final HorizontalCalendarView view;
    private final ConfigBuilder config;
    private final CalendarEventsPredicate eventsPredicate;
    private final List<Calendar> days = new ArrayList<>();
    private final List<LinearLayout> cells = new ArrayList<>();
    private HorizontalCalendarListener calendarListener;
    private int selected = -1;
    private boolean redrawPosted;

    private HorizontalCalendar(Builder builder) {
        view = builder.view;
        config = builder.config;
        eventsPredicate = builder.eventsPredicate;
        view.datesOnScreen = builder.datesOnScreen;
        LinearLayout strip = new LinearLayout(view.getContext());
        // Only the days of the range get cells, while HorizontalCalendar adds half a screen of
        // extra cells at each end. Here, with datesOnScreen 5, centring day 0 gives x = (0 - 2) *
        // width / 5, a negative value that scrolling clamps to 0, so the first day stays at the
        // left edge.
        for (Calendar day = (Calendar) builder.start.clone(); key(day) <= key(builder.end); day.add(Calendar.DAY_OF_MONTH, 1)) {
            days.add((Calendar) day.clone());
            LinearLayout cell = newCell(days.size() - 1);
            cells.add(cell);
            strip.addView(cell, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.removeAllViews();
        view.addView(strip);
        select(positionOf(builder.defaultSelectedDate != null ? builder.defaultSelectedDate : Calendar.getInstance()));
        if (selected >= 0) {
            view.center(selected, true);
        }
        refresh();
    }

    public void setCalendarListener(HorizontalCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    /** Asks the predicate again for the marks of every day. */
    public void refresh() {
        if (redrawPosted) {
            return;
        }
        redrawPosted = true;
        view.post(new Runnable() {
            @Override
            public void run() {
                redrawPosted = false;
                drawEvents();
            }
        });
    }

    /** Selects today and scrolls to it, at once or smoothly, and redraws the marks. */
    public void goToday(boolean immediate) {
        int position = positionOf(Calendar.getInstance());
        if (position < 0) {
            return;
        }
        select(position);
        view.center(position, immediate);
        refresh();
    }

    private LinearLayout newCell(final int position) {
        Context context = view.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        Calendar day = days.get(position);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, (int) (6 * density), 0, 0);
        String[] formats = {config.formatTop, config.formatMiddle, config.formatBottom};
        for (int i = TOP; i <= BOTTOM; i++) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setText(DateFormat.format(formats[i], day));
            // Sizes are fixed here, 20 sp for the middle text and 12 sp for the others;
            // HorizontalCalendar's ConfigBuilder lets them be set.
            text.setTextSize(i == MIDDLE ? 20 : 12);
            if (i == MIDDLE) {
                text.setTypeface(Typeface.DEFAULT_BOLD);
            }
            text.setVisibility((i == TOP && !config.showTop) || (i == BOTTOM && !config.showBottom) ? View.GONE : View.VISIBLE);
            cell.addView(text);
        }
        LinearLayout marks = new LinearLayout(context);
        marks.setGravity(Gravity.CENTER);
        marks.setMinimumHeight((int) (8 * density));
        cell.addView(marks);
        View selector = new View(context);
        selector.setBackgroundColor(config.selectorColor);
        cell.addView(selector, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (3 * density)));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
                view.center(position, false);
                // Only a tap selects a day and notifies the listener here. Scrolling the strip
                // changes nothing, whereas HorizontalCalendar selects the centred day when a
                // scroll settles.
                if (calendarListener != null) {
                    calendarListener.onDateSelected(days.get(position), position);
                }
            }
        });
        return cell;
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < cells.size(); i++) {
            LinearLayout cell = cells.get(i);
            boolean on = i == position;
            ((TextView) cell.getChildAt(TOP)).setTextColor(on ? config.textSelected : config.textNormal);
            ((TextView) cell.getChildAt(MIDDLE)).setTextColor(on ? config.middleSelected : config.middleNormal);
            ((TextView) cell.getChildAt(BOTTOM)).setTextColor(on ? config.textSelected : config.textNormal);
            cell.getChildAt(SELECTOR).setVisibility(on ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void drawEvents() {
        int size = (int) (6 * view.getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < days.size(); i++) {
            LinearLayout marks = (LinearLayout) cells.get(i).getChildAt(MARKS);
            marks.removeAllViews();
            List<CalendarEvent> events = eventsPredicate == null ? null : eventsPredicate.events(days.get(i));
            if (events == null) {
                continue;
            }
            for (CalendarEvent event : events) {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(event.getColor());
                View mark = new View(view.getContext());
                mark.setBackground(dot);
                mark.setContentDescription(event.getDescription());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(size / 4, size / 4, size / 4, size / 4);
                marks.addView(mark, params);
            }
        }
    }

    private int positionOf(Calendar date) {
        for (int i = 0; i < days.size(); i++) {
            if (key(days.get(i)) == key(date)) {
                return i;
            }
        }
        return -1;
    }

    private static int key(Calendar date) {
        return date.get(Calendar.YEAR) * 10000 + date.get(Calendar.MONTH) * 100 + date.get(Calendar.DAY_OF_MONTH);
    }

    /** Builds the calendar into the HorizontalCalendarView with the given id. */
    public static class Builder {
        final HorizontalCalendarView view;
        Calendar start;
        Calendar end;
        int datesOnScreen = 5;
        ConfigBuilder config;
        Calendar defaultSelectedDate;
        CalendarEventsPredicate eventsPredicate;

        public Builder(Activity activity, int viewId) {
            view = activity.findViewById(viewId);
            config = new ConfigBuilder(this);
        }

        public Builder range(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder datesNumberOnScreen(int count) {
            datesOnScreen = count;
            return this;
        }

        public ConfigBuilder configure() {
            return config;
        }

        public Builder defaultSelectedDate(Calendar date) {
            defaultSelectedDate = date;
            return this;
        }

        public Builder addEvents(CalendarEventsPredicate predicate) {
            eventsPredicate = predicate;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }
}
