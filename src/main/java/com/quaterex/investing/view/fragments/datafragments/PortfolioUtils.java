/*
 * Static helpers for portfolio screens. They normalise locale-formatted number strings, tidy a
 * currency sign, send a watchlist analytics event, and show a date picker limited to past dates
 * that reports the pick as a formatted string through IResult. The number helpers cast the
 * application context to BaseInvestingApplication to learn the decimal separator.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.widget.DatePicker;

import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;

import java.io.Serializable;
import java.util.Calendar;

public class PortfolioUtils {

    /**
     * Callback for openDateDialog, which passes the formatted date string as the value.
     */
    interface IResult {
        void onOperationFinished(Serializable value);
    }

    static String convertToRegularNumber(Context appContext, String string) {
        // With a comma decimal separator, dots count as grouping marks and are dropped, then the
        // comma becomes a dot: "1.234,5" gives "1234.5". Otherwise the string is returned
        // unchanged.
        if (AppUtils.usesCommaDecimalSeparator((BaseInvestingApplication) appContext.getApplicationContext())) {

            return string.replace(".", "").replace(",", ".");
        }
        return string;
    }

    public static void fireWatchlistActionBarAnalytics(Context activity,
                                                       String label) {

        // Sends one event with category "Portfolio", action "Watchlist" and the caller's label.
        AnalyticsTracker2 tracker = new AnalyticsTracker2(activity);
        tracker.setCategory("Portfolio");
        tracker.setAction("Watchlist");
        tracker.setLabel(label);
        tracker.sendEvent();
    }


    static void openDateDialog(Context ctx, boolean isDarkMode, IResult result) {
        // A minDate of 0 means the picker has no lower bound.
        openDateDialog(ctx, isDarkMode, 0, result);
    }

    static String prepareCurrencySign(String currSign) {
        // Appends one space, then strips every comma and dot, so "kr." becomes "kr ".
        currSign = currSign.concat(" ").replaceAll("[,.]", "");
        return currSign;
    }

    private static double validateNumber(String number) {
        double conversionValue;
        try {
            // Text that Double.valueOf cannot parse yields -1. A null string raises a
            // NullPointerException, which this catch does not handle.
            conversionValue = Double.valueOf(number);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            conversionValue = -1;
        }
        return conversionValue;
    }

    static double validateNumberWithDecimalSeparator(Context appContext, String amountString) {

        // Uses the same normalisation as convertToRegularNumber before parsing, so "1.234,56"
        // gives 1234.56 and "abc" gives -1.
        if (AppUtils.usesCommaDecimalSeparator((BaseInvestingApplication) appContext.getApplicationContext())) {
            amountString = amountString.replace(".", "");
            amountString = amountString.replace(",", ".");
        }
        // validate the input number
        return validateNumber(amountString);
    }


    static void openDateDialog( final Context ctx, boolean isDarkMode, long minDate, final IResult result ) {
        int themeDialog = 0;

        // Material dialog themes are used from Lollipop on and Holo themes before it, each in a
        // dark or light variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            themeDialog = isDarkMode ? android.R.style.Theme_Material_Dialog : android.R.style.Theme_Material_Light_Dialog;
        } else {
            themeDialog = isDarkMode ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
        }

        // The picker opens on today's date.
        Calendar now = Calendar.getInstance();

        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog =
            new DatePickerDialog(ctx, themeDialog, new DatePickerDialog.OnDateSetListener() {

                @Override
                /**
                 * @param monthOfYear The value of [0-11] e.g. 9 for OCTOBER, (-1 for none).
                 */
                public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth ) {


                    String date = "";

                    //pad days 1-9
                    if (dayOfMonth < 10) {
                        date += "0" + dayOfMonth + "/";
                    } else {
                        date += dayOfMonth + "/";
                    }

                    //month is 0-11; padding is decided by the picked month
                    if (monthOfYear + 1 < 10) {
                        date += "0" + (monthOfYear + 1) + "/";
                    } else {
                        date += (monthOfYear + 1) + "/";
                    }

                    date += String.valueOf(year);

                    // The current clock time is attached because the picker yields only a date. It
                    // passes through parseDate with the date, but the output pattern drops it
                    // again.
                    String freezedTime = AppUtils.formatDate(System.currentTimeMillis(), "HH:mm");

                    //combine date + time:
                    date = date + " " + freezedTime;

                    // For example, day 5 with monthOfYear 2 builds "05/03/" followed by the year
                    // and the time. That string is parsed and then re-formatted with the pattern
                    // "MMM dd, yyyy" before being handed to the callback.
                    long dateMillis = AppUtils.parseDate(date, "dd/MM/yyyy HH:mm");

                    String dateTime = AppUtils.formatDate(dateMillis, "MMM dd, yyyy");

                    result.onOperationFinished(dateTime);

                }
            }, year, month, day);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Only before Lollipop is the dialog window background made transparent.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }


        // Dates after now cannot be picked. A lower bound applies only when minDate is positive.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        if (minDate > 0) {
            dialog.getDatePicker().setMinDate(minDate);
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

}
