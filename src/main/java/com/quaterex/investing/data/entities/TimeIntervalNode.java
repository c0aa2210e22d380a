/*
 * Describes one selectable time interval: display text, seconds, frame format and selection flag.
 */
package com.quaterex.investing.data.entities;

public class TimeIntervalNode {
    public String interval_time_display_text;
    public String interval_time_sec;
    public String timeFrameFormat;
    public boolean isSelected = false;
}
