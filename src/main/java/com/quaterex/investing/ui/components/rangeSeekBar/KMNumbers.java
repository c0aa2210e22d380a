package com.quaterex.investing.ui.components.rangeSeekBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Short labels for range values: thousands and up are written with a K, M, B or T suffix
 * (1500 becomes "1.5K", 2340000 becomes "2.34M").
 */
public class KMNumbers {

    private static final String[] SUFFIXES = {"K", "M", "B", "T"};

    /**
     * Values below 1000 (either sign) keep their given text, so decimals the value lost as a long
     * are still shown.
     */
    public static String formatNumbers(long value, String text) {
        if (Math.abs(value) < 1000) {
            return text;
        }
        return formatNumbers((double) value);
    }

    public static String formatNumbers(float value) {
        return formatNumbers((double) value);
    }

    private static String formatNumbers(double value) {
        DecimalFormat format = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        double abs = Math.abs(value);
        if (abs < 1000) {
            return format.format(value);
        }
        int suffix = -1;
        while (abs >= 1000 && suffix < SUFFIXES.length - 1) {
            abs /= 1000;
            suffix++;
        }
        if (Double.parseDouble(format.format(abs)) >= 1000 && suffix < SUFFIXES.length - 1) {
            abs /= 1000;
            suffix++;
        }
        return (value < 0 ? "-" : "") + format.format(abs) + SUFFIXES[suffix];
    }
}
