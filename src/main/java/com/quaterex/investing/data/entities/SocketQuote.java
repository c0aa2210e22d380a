package com.quaterex.investing.data.entities;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.quaterex.investing.InvestingApplication;

/**
 * Live quote pushed over the socket. Prices stay as server-formatted strings.
 */
public class SocketQuote extends BaseEntity {
	/** simbol ID */
	public String	pid;
	/** ask value */
	public String	ask;
	/** bid value */
	public String	bid;
	/** high value */
	public String	high;
	/** low value */
	public String	low;
	/** price change */
	public String	pc;
	/** percentage price change */
	public String	pcp;
	/** pair last update time stamp */
	public Long		timestamp;
	public String	last;
	public String	last_dir;

	public String	pc_col;
	public String	time;
	public String	last_numeric;

	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("pid", pid);
		bundle.putString("ask", ask); // ASK
		bundle.putString("bid", bid); // BID
		bundle.putString("high", high); // HIGH
		bundle.putString("low", low); // LOW
		bundle.putString("pc", pc); // CHANGE
		bundle.putString("pcp", pcp); // C_PR
		// Seconds are turned into milliseconds. A null timestamp throws on unboxing.
		bundle.putLong("timestamp", timestamp * 1000);
		bundle.putString("last", last); // LAST
		bundle.putString("pc_col", pc_col); // CHANGE_COLOR
		bundle.putString("last_dir", last_dir); // LAST_DIRECTION
		// Throws if last_numeric is null or not a number.
		bundle.putFloat("last_numeric", Float.parseFloat(last_numeric)); // LAST_NUMBERIC
		return bundle;
	}

	public ContentValues toContentValues() {
		ContentValues daoObject = new ContentValues();
		daoObject.put("_id", pid);
		daoObject.put("ask", ask);
		daoObject.put("bid", bid);
		daoObject.put("high", high);
		daoObject.put("low", low);
		daoObject.put("change", pc);
		daoObject.put("change_precent", pcp);
		// Also seconds to milliseconds. The quotes table has no column for the direction, so only
		// the price is stored.
		daoObject.put("last_timestamp", timestamp * 1000);
		daoObject.put("last", last);
		return daoObject;
	}

	/**
	 * For an eu numeric format, every dot becomes a comma. For example, "1.25" becomes "1,25".
	 * Null is returned unchanged.
	 */
	public String updateByLocation(String value, Context mContext) {
		if (value != null) {
			if (((InvestingApplication) mContext.getApplicationContext()).numericFormat.contains("eu")) {
				value = value.replace(".", ",");
			}
		}
		return value;
	}

	public String updateLastValueByLocation(String last, Context mContext) {

		if (last != null) {
			String lastFormatted = last;
			if (((InvestingApplication) mContext.getApplicationContext()).numericFormat.contains("eu")) {

				// Splits on the decimal dot and turns thousands commas into dots before the comma
				// decimal. For example, "1,234.5" becomes "1.234,5". Anything after a second dot
				// is dropped.
				String[] values = last.split("\\.");
				if (values.length > 1)
					lastFormatted = values[0].replace(",", ".") + "," + values[1];
				if (values.length == 1)
					lastFormatted = values[0].replace(",", ".");
			}
			last = lastFormatted;
		}
		return last;
	}
}
