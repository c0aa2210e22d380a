/*
 * Shows a trade call-to-action made of one or two coloured buttons and an optional risk notice,
 * filled from a RealmTradeNow record. The constructor inflates trade_now_view and caches its child
 * views. showTradeNow hides the whole view when the app disables the feature or the record lacks
 * text, text colour or background colour. Otherwise it logs the deal id and fills the buttons. It
 * returns the buttons layout on success, and null when the view is hidden or any step throws; in
 * the throwing case the record's fields are sent to Crashlytics.
 */
package com.quaterex.investing.view.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing_base.model.realm.realm_objects.RealmTradeNow;

public class TradeNowView extends LinearLayout {
	private TextViewExtended buyButton;
	//used when SecondButton in TradeNow exists
	private TextViewExtended sellButton;
	private TextViewExtended riskTextView;
	private RelativeLayout textButtonLayout;
	private LinearLayout buttonsLayout;
	private boolean visibleFlag = true;
	Context context;
	public TradeNowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Inflating with a null parent ignores the root's XML layout params, so explicit
		// MATCH_PARENT by WRAP_CONTENT params are supplied when adding it.
		View view = inflater.inflate(R.layout.trade_now_view,null);
		addView(view,param);
		textButtonLayout = (RelativeLayout) findViewById(R.id.text_button_layout);
		TextViewExtended buttonText = (TextViewExtended) findViewById(R.id.trade_now_button);
		TextViewExtended buttonDescription= (TextViewExtended) findViewById(R.id.trade_now_text);


		buttonsLayout = (LinearLayout) findViewById(R.id.trade_now_buttons);
		 buyButton = (TextViewExtended) findViewById(R.id.buy_button);
		 sellButton = (TextViewExtended) findViewById(R.id.sell_button);
		riskTextView = (TextViewExtended) findViewById(R.id.capital_at_risk_text);
		this.context = context;
	}



	/**
	 * TextUtils.isEmpty treats null and "" alike. The second-button fields are not checked here,
	 * so a bad second colour surfaces as an exception in showTradeNow instead.
	 */
	private boolean isMissingFields (RealmTradeNow tradeNow) {
		return TextUtils.isEmpty(tradeNow.getText()) || TextUtils.isEmpty(tradeNow.getTxtcol()) || TextUtils.isEmpty(tradeNow.getBgcol());
	}




	public View showTradeNow(RealmTradeNow tradeNow, InvestingApplication app) {




		//only for case in case that both buttons might be show
		View layout = null;
		try {



			// A null tradeNow passes the disabled check and then throws inside isMissingFields;
			// the catch records it under the "tradeNowRealm" key and null is returned.
			if (((BaseInvestingApplication)context.getApplicationContext()).isTradeNowDisabled() || isMissingFields(tradeNow)) {
				setVisibility(View.GONE);
				return layout;
			}
			if (!TextUtils.isEmpty(tradeNow.getANDtradenowID())) {
				app.logEvent(null, "TradeNow deal id : " + tradeNow.getANDtradenowID(), null);
			}
			else{
				app.logEvent(null, "TradeNow deal id : no deal", null);
			}


			// A non-empty second button text selects the two-button form. Both branches hide the
			// single text button layout and show buttonsLayout, differing only in sellButton's
			// visibility and colours.
			if (!TextUtils.isEmpty(tradeNow.getSecondButtonText())) {
				textButtonLayout.setVisibility(GONE);
				buttonsLayout.setVisibility(VISIBLE);
				sellButton.setVisibility(VISIBLE);
				buttonsLayout.setBackgroundColor(getResources().getColor(R.color.similar_color_as_theme_));


				//Main  Button



				// showing the first button
				this.setCircleColor(buyButton, Color.parseColor(tradeNow.getBgcol()));
				// The colours were checked as non-empty, but Color.parseColor still throws on a
				// malformed value, which jumps to the catch with layout still null.
				buyButton.setTextColor(Color.parseColor(tradeNow.getTxtcol()));
				buyButton.setText(tradeNow.getText());



				//Second Button

				// showing the second button
				this.setCircleColor(sellButton, Color.parseColor(tradeNow.getSecondButtonBackground()));
				sellButton.setTextColor(Color.parseColor(tradeNow.getSecondButtonTextColor()));
				sellButton.setText(tradeNow.getSecondButtonText());

				// Assigned only after both buttons have been styled, so a failure in either leaves
				// the return value null.
				layout = buttonsLayout;


			} else {
				textButtonLayout.setVisibility(GONE);
				buttonsLayout.setVisibility(VISIBLE);
				// The sell button is hidden in this branch only. It is set back to VISIBLE in
				// the other branch.
				sellButton.setVisibility(GONE);
				buttonsLayout.setBackgroundColor(getResources().getColor(R.color.similar_color_as_theme_));


				//Main  Button


				// showing the first button
				this.setCircleColor(buyButton, Color.parseColor(tradeNow.getBgcol()));
				buyButton.setTextColor(Color.parseColor(tradeNow.getTxtcol()));
				buyButton.setText(tradeNow.getText());
				layout = buttonsLayout;



			}

			// An empty or null risk text hides the notice, so an earlier call's text does not stay
			// visible.
			if (!TextUtils.isEmpty(tradeNow.getRiskText())) {
				riskTextView.setText(tradeNow.getRiskText());
				riskTextView.setVisibility(VISIBLE);
			} else {
				riskTextView.setVisibility(GONE);
			}
		} catch (Exception e) {
			// Only the primary fields and the record's string form are recorded; an exception from
			// the second button's colours is still logged through logException.
			if(tradeNow!=null) {
				Crashlytics.setString("Bgcol", tradeNow.getBgcol());
				Crashlytics.setString("Txtcol", tradeNow.getTxtcol());
				Crashlytics.setString("Text", tradeNow.getText());
				Crashlytics.setString("Obj", tradeNow.toString());
			}else{
				Crashlytics.setString("tradeNowRealm", "null");
			}
			Crashlytics.logException(e);

			e.printStackTrace();
		}
		//only for case in case that both buttons might be show
		return layout;
	}


	/**
	 * Expects the view's background to be a LayerDrawable whose circular_corners layer is a
	 * GradientDrawable; any other background throws, which showTradeNow catches.
	 */
	private void setCircleColor(View view, int color) {
		LayerDrawable ld  = (LayerDrawable) view.getBackground();
		GradientDrawable value = (GradientDrawable)  ld.findDrawableByLayerId(R.id.circular_corners);
		value.setColor(color);
	}
	public boolean getVisibleFlag() {
		return visibleFlag;
	}

}
