/*
 * Quote snapshot with string prices that converts to a Bundle or to ContentValues. It also has two
 * helpers that reformat number strings when the "numericFormat" preference contains "eu".
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class SocketQuote extends BaseEntity {
	public String pid;
	public String ask;
	public String bid;
	public String high;
	public String low;
	public String pc;
	public String pcp;
	public Long timestamp;
	public String last;
	public String pc_col;
	public String time;
	public String last_dir;
	public String last_numeric;



	/**
	 * Bundle keys mirror the field names, and time is not copied. timestamp must be non-null
	 * because the multiplication unboxes it, and it is scaled by 1000, so 5 becomes 5000.
	 * last_numeric must parse as a float, or Float.parseFloat throws.
	 */
	public Bundle toBundle() {
		Bundle socketQuoteBundle = new Bundle();
		socketQuoteBundle.putString("pid", pid);
		socketQuoteBundle.putString("ask", ask);
		socketQuoteBundle.putString("bid", bid);
		socketQuoteBundle.putString("high", high);
		socketQuoteBundle.putString("low", low);
		socketQuoteBundle.putString("pc", pc);
		socketQuoteBundle.putString("pcp", pcp);
		socketQuoteBundle.putLong("timestamp", timestamp * 1000);
		socketQuoteBundle.putString("last", last);
		socketQuoteBundle.putString("pc_col", pc_col);
		socketQuoteBundle.putString("last_dir", last_dir);
		socketQuoteBundle.putFloat("last_numeric", Float.parseFloat(last_numeric));
		return socketQuoteBundle;
	}

	/**
	 * Renames fields to column names: pc goes to "change", pcp to "change_precent", and timestamp
	 * times 1000 to "last_timestamp". pc_col, time and last_numeric are not written.
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("_id", pid);
		cv.put("ask", ask);
		cv.put("bid", bid);
		cv.put("high", high);
		cv.put("low", low);
		cv.put("change", pc);
		cv.put("change_precent", pcp);
		cv.put("last_timestamp", timestamp * 1000);
		// The quotes table has no column for the direction, so only the price is stored.
		cv.put("last", last);
		return cv;
	}


	/**
	 * Reads the preference on every call. In "eu" mode every dot becomes a comma, so "1.25" gives
	 * "1,25". Otherwise, and for null, the input comes back unchanged.
	 */
	public String updateByLocation(String number, Context mContext) {
		if(number != null && PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext()).getString("numericFormat", "us").contains("eu")){
			number = number.replace(".", ",");
		}
		return number;

	}

	/**
	 * In "eu" mode the commas in the integer part become dots and the first dot becomes a comma,
	 * so "1,234.56" gives "1.234,56". With no dot, "1,234" gives "1.234".
	 */
	public String updateLastValueByLocation(String lastVal, Context mContext) {
		if(lastVal != null && PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext()).getString("numericFormat", "us").contains("eu")){
			String[] valueArray = lastVal.split("\\.");
			if (valueArray.length>1){
				lastVal = valueArray[0].replace(",", ".")+","+valueArray[1];
			}
			if (valueArray.length==1) lastVal = valueArray[0].replace(",", ".");

		}
		return lastVal;
	}
}
