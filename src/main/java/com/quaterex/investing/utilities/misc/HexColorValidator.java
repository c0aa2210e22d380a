/*
 * Converts "#RGB" or "#RRGGBB" strings, or eight lowercase colour names, to ARGB ints. It returns
 * 0 for empty or unmatched input, while every accepted input parses with full alpha, so a valid
 * colour never comes out as 0.
 */
package com.quaterex.investing.utilities.misc;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.quaterex.investingCN.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HexColorValidator {

    private static final String ORANGE = "orange";
    private static final String RED    = "red";
    private static final String GRAY   = "gray";
    private static final String BLUE   = "blue";
    private static final String GREEN  = "green";
    private static final String PINK   = "pink";
    private static final String TEAL   = "teal";
    private static final String YELLOW = "yellow";

    /**
     * Matches "#" followed by exactly 6 or 3 hex digits in either case; alpha forms such as
     * "#AARRGGBB" fail and give 0.
     */
    private static final String HEX_PATTERN =
            "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";

    public static int parseColor(String hexColor) {
        //Parse available colors
        return !TextUtils.isEmpty(hexColor) && validate(hexColor) ? Color.parseColor(expandShortHex(hexColor)) : 0;
    }

    /**
     * Color.parseColor has no #RGB form, so it is widened to #RRGGBB.
     */
    private static String expandShortHex(String hex) {
        // After validation, length 4 can only be the "#RGB" form, so every other matched string is
        // passed through unchanged.
        if (hex.length() != 4) {
            return hex;
        }
        char r = hex.charAt(1);
        char g = hex.charAt(2);
        char b = hex.charAt(3);
        return "#" + r + r + g + g + b + b;
    }

    public static int parseColorNameToHex(Context context, String colorName) {
        if (!TextUtils.isEmpty(colorName)) {
            // Names match only exactly and in lowercase. Any other string is tried as hex, so
            // "Red" yields 0 and "#FF0000" parses.
            switch (colorName) {
                case RED:
                    return ContextCompat.getColor(context, R.color.tickers_red);
                case ORANGE:
                    return ContextCompat.getColor(context, R.color.tickers_orange);
                case GRAY:
                    return ContextCompat.getColor(context, R.color.tickers_gray);
                case BLUE:
                    return ContextCompat.getColor(context, R.color.tickers_blue);
                case GREEN:
                    return ContextCompat.getColor(context, R.color.tickers_green);
                case PINK:
                    return ContextCompat.getColor(context, R.color.tickers_pink);
                case YELLOW:
                    return ContextCompat.getColor(context, R.color.tickers_yellow);
                case TEAL:
                    return ContextCompat.getColor(context, R.color.tickers_teal);
                default:
                    return parseColor(colorName);

            }
        } else {
            return 0;
        }
    }

    public static boolean validate(final String hex) {

        if (!TextUtils.isEmpty(hex)) {
            // The pattern is compiled again on every call.
            Pattern pattern = Pattern.compile(HEX_PATTERN);
            Matcher matcher = pattern.matcher(hex);
            return matcher.matches();
        } else {
            return false;
        }

    }
}
