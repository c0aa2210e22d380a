/*
 * Edit text that clears IME_FLAG_NO_ENTER_ACTION, which multi-line fields set by default. This
 * lets the keyboard's enter key perform the editor action, such as Done, instead of only inserting
 * a new line.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class MultiLineEditText extends EditText {

	public MultiLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection conn = super.onCreateInputConnection(outAttrs);
		// The editor action sits in the low byte of imeOptions, the bits covered by
		// EditorInfo.IME_MASK_ACTION.
		int imeActions = outAttrs.imeOptions & 0xff;
		if (imeActions == EditorInfo.IME_ACTION_DONE) {
			outAttrs.imeOptions ^= imeActions;
			outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
		}
		if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
			outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
		}
		return conn;
	}
}
