// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API as the app calls it; the library is refused by the
// registry). Formats large values shortly: the value divided by the largest power of
// 1000 it reaches, with that power's suffix (SUFFIX: "", k, m, b, t unless set otherwise), e.g. 1500000 -> "1.5m".
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;

public class LargeValueFormatter implements YAxisValueFormatter {

    public static final String[] SUFFIX = {"", "k", "m", "b", "t"};

    private String[] suffix = SUFFIX;
    private final DecimalFormat format = new DecimalFormat("###.##");

    public void setSuffix(String[] suffix) {
        this.suffix = suffix;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return getFormattedValue(value);
    }

    /** The value formatted for a label outside an axis (e.g. a limit line's). */
    public String getFormattedValue(float value) {
        double v = value;
        int power = 0;
        while (Math.abs(v) >= 1000 && power < suffix.length - 1) {
            v /= 1000;
            power++;
        }
        return format.format(v) + suffix[power];
    }
}
