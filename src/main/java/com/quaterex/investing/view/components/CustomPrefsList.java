/*
 * List preference that sets its summary to the label of the chosen entry when its dialog closes
 * with a positive result; a cancelled dialog leaves the summary as it was.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;

public class CustomPrefsList extends ListPreference {

	public CustomPrefsList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			setSummary(getEntry());
		}
	}


	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
	}

}
