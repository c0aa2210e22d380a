/*
 * Image view that shows the top-navigation separator drawable; it has only the code constructor,
 * so it cannot be inflated from XML.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.widget.ImageView;

import com.quaterex.investingCN.R;

public class ActionSeperator extends ImageView {

	public ActionSeperator(Context context) {
		super(context);
		this.setImageDrawable(getResources().getDrawable(R.drawable.sprtr_topnav));
	}

}
