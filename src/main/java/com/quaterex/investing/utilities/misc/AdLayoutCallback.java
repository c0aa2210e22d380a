/*
 * Single-method callback interface that hands a FrameLayout to its implementer.
 */
package com.quaterex.investing.utilities.misc;

import android.widget.FrameLayout;

public interface AdLayoutCallback {

	void onAdLayoutLoaded(FrameLayout layout);
}
