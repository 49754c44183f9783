/*
 * Keeps the day texts' formats, visibility and colours, which HorizontalCalendar reads when it
 * builds and selects cells.
 */
package devs.mulham.horizontalcalendar;

import android.graphics.Color;

/**
 * Stand-in for HorizontalCalendar's ConfigBuilder: the texts (date formats) and colours of the days.
 */
public class ConfigBuilder {
    private final HorizontalCalendar.Builder builder;
    String formatTop = "MMM";
    String formatMiddle = "dd";
    String formatBottom = "EEE";
    boolean showTop = true;
    boolean showBottom = true;
    /**
     * These colour defaults are fixed, while HorizontalCalendar takes its defaults from the view's
     * attributes.
     */
    int selectorColor = Color.DKGRAY;
    int textNormal = Color.LTGRAY;
    int textSelected = Color.BLACK;
    int middleNormal = Color.LTGRAY;
    int middleSelected = Color.BLACK;

    ConfigBuilder(HorizontalCalendar.Builder builder) {
        this.builder = builder;
    }

    public ConfigBuilder formatTopText(String format) {
        formatTop = format;
        return this;
    }

    public ConfigBuilder formatMiddleText(String format) {
        formatMiddle = format;
        return this;
    }

    public ConfigBuilder formatBottomText(String format) {
        formatBottom = format;
        return this;
    }

    public ConfigBuilder showTopText(boolean show) {
        showTop = show;
        return this;
    }

    public ConfigBuilder showBottomText(boolean show) {
        showBottom = show;
        return this;
    }

    public ConfigBuilder selectorColor(int color) {
        selectorColor = color;
        return this;
    }

    /** Colours of the top and bottom texts. */
    public ConfigBuilder textColor(int normal, int selected) {
        textNormal = normal;
        textSelected = selected;
        return this;
    }

    public ConfigBuilder colorTextMiddle(int normal, int selected) {
        middleNormal = normal;
        middleSelected = selected;
        return this;
    }

    public HorizontalCalendar.Builder end() {
        return builder;
    }
}
