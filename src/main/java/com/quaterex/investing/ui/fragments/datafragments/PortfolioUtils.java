/*
 * Static helpers for the portfolio screens. They turn locale-formatted number strings into
 * dot-decimal form, send a watchlist analytics event, strip separators from currency signs, and
 * show a date picker. The picker hands the chosen day, formatted as "MMM dd, yyyy", to an IResult
 * listener. convertToRegularNumber and validateNumberWithDecimalSeparator share the comma-decimal
 * rewrite.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.app.DatePickerDialog;
import android.content.Context;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.utilities.analytics.Tracking;

import java.io.Serializable;
import java.util.Calendar;

public class PortfolioUtils {

	static public String convertToRegularNumber(Context context, String input) {

		String convertedString = input;

		// On comma-decimal locales, dots are thousands separators and the comma is the decimal
		// point, so "1.234,5" becomes "1234.5".
		if (AppUtils.usesCommaDecimalSeparator((InvestingApplication) context.getApplicationContext())) {
			convertedString = convertedString.replace(".", "").replace(",", ".");
		}

		// On other locales commas are thousands separators, so "1,234.5" becomes "1234.5".
		return convertedString.replace(",", "");
	}

	public static void fireWatchlistActionBarAnalytics(Context context, String label) {


		Tracking defaultTracker = new Tracking(context);

        defaultTracker.setCategory("Portfolio")
        .setAction("Watchlist")
        .setLabel(label)
                .sendEvent();

	}

	/**
	 * Interface for getting an anonymous inner async listener
	 */
	interface IResult {
		void onOperationFinished(Serializable result);
	}

	static void openDateDialog(Context context, boolean isDarkTheme, IResult listener) {
		// A minimum of 0 leaves the calendar without a lower bound.
		openDateDialog(context, isDarkTheme, 0, listener);
	}

	/**
	 * Opens a Calendar DatePicker dialog
	 *
	 * @param isDarkTheme indicates whether the picker is supposed to be in dark theme
	 * @param minData     min date on the calendar, if 0 no min date
	 * @param listener    listener for getting the chosen date
	 */
	static void openDateDialog(Context context, boolean isDarkTheme, long minData, final IResult listener) {
		int theme;
		if (isDarkTheme) {
			theme = android.R.style.Theme_Material_Dialog;
		} else {
			theme = android.R.style.Theme_Material_Light_Dialog;
		}

		final Calendar calendar = Calendar.getInstance();
		final int yy = calendar.get(Calendar.YEAR);
		final int mm = calendar.get(Calendar.MONTH);
		final int dd = calendar.get(Calendar.DAY_OF_MONTH);


		// DatePicker months are zero-based, hence month + 1. Day and month are zero-padded, so day
		// 5 and month index 2 give "05/03/" before the year and the current HH:mm are appended.
		// The string is then converted twice to reach the "MMM dd, yyyy" form.
		final DatePickerDialog datePicker = new DatePickerDialog(context, theme, (view, year, month, day) -> {
			String date = "";
			if (day < 10) {
				date += "0" + day + "/";
			} else {
				date += day + "/";
			}
			if (month + 1 < 10) {
				date += "0" + (month + 1) + "/";
			} else {
				date += (month + 1) + "/";
			}
			date = date.concat(String.valueOf(year)) + " " + AppUtils.formatDate(System.currentTimeMillis(), "HH:mm");

			date = AppUtils.convertDate(date, "dd/MM/yyyy HH:mm");
			date = AppUtils.convertDate(date, "MMM dd, yyyy");
			listener.onOperationFinished(date);
		}, yy, mm, dd);
		// Future days cannot be picked.
		datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

		if (minData > 0) {
			datePicker.getDatePicker().setMinDate(minData);
		}

		if (!datePicker.isShowing()) {
			datePicker.show();
		}
	}

	static String prepareCurrencySign(String currency) {
		// A space is appended, then commas and dots are removed, so "Rs." becomes "Rs ".
		currency = currency.concat(" ");
		return currency.replaceAll("[,.]", "");
	}

	private static double validateNumber(String input) {
		double result;
		try {
			result = Double.valueOf(input);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// Unparsable input yields -1.
			result = -1;
		}
		return result;
	}

	/**
	 * Unlike convertToRegularNumber, commas are not stripped on dot-decimal locales, so "1,234"
	 * fails to parse there and returns -1.
	 */
	static double validateNumberWithDecimalSeparator(Context context, String stringNumber) {

		String input = stringNumber;

		if (AppUtils.usesCommaDecimalSeparator((InvestingApplication) context.getApplicationContext())) {
			input = input.replace(".", "").replace(",", ".");
		}

		return validateNumber(input);
	}

}
