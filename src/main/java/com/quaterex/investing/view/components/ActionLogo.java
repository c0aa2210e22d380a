/*
 * Image view that shows the logo drawable; it has only the code constructor, so it cannot be
 * inflated from XML.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.widget.ImageView;

import com.quaterex.investingCN.R;

public class ActionLogo extends ImageView {

	public ActionLogo(Context context) {
		super(context);
		this.setImageDrawable(getResources().getDrawable(R.drawable.logo));
	}

}
