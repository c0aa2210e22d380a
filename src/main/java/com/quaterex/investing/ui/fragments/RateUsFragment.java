/*
 * Shows a rate-the-app prompt with three buttons. Each click stores the choice in preferences,
 * sends a tracking event whose Firebase parameters name the action, and finishes the host
 * activity. Rating opens the app store and sets the never-show flag. Maybe later stores the click
 * time, and no thanks only sets the never-show flag.
 */
package com.quaterex.investing.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

public class RateUsFragment extends BaseFragment implements View.OnClickListener {

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view and its listeners are set up only once and the same root is reused.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			setupListeners();
		}
		return rootView;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.rate_us_fragment;
	}

	private void setupListeners() {
		rootView.findViewById(R.id.rate_app_button).setOnClickListener(this);
		rootView.findViewById(R.id.maybe_later_button).setOnClickListener(this);
		rootView.findViewById(R.id.no_thanks_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Parameters shared by all three buttons; each case adds its own GA_event_action.
		Bundle params = new Bundle();
		params.putString("gtm_trigger", "gtmEventTrigger");
		params.putString("GA_event_category", "New Rate-Us Mechanism");

		switch (v.getId()) {
			case R.id.rate_app_button:
				mApp.setBoolPref(R.string.pref_rateus_never_show_again, true);
				params.putString("GA_event_action", "Rate the app clicked");
				new Tracking(mApp).setCategory("New Rate-Us Mechanism").setLabel("\"Rate US\" Screen").setAction("Rate the app clicked")
						.addFirebaseEvent("\"Rate US\" Screen", params).sendEvent();

				AppUtils.openAppStore(getActivity());
				break;
			case R.id.maybe_later_button:
				// Stores the current time in milliseconds rather than a flag, so the prompt is
				// only postponed.
				mApp.putPrefLong(R.string.pref_rateus_later_key, System.currentTimeMillis());
				params.putString("GA_event_action", "Maybe later clicked");
				new Tracking(mApp).setCategory("New Rate-Us Mechanism").setLabel("\"Rate US\" Screen").setAction("Maybe later clicked")
						.addFirebaseEvent("\"Rate US\" Screen", params).sendEvent();
				break;
			case R.id.no_thanks_button:
				mApp.setBoolPref(R.string.pref_rateus_never_show_again, true);
				params.putString("GA_event_action", "No thanks clicked");
				new Tracking(mApp).setCategory("New Rate-Us Mechanism").setLabel("\"Rate US\" Screen").setAction("No thanks clicked")
						.addFirebaseEvent("\"Rate US\" Screen", params).sendEvent();
				break;
		}
		// Reached after every click, including an id that matches no case, so the prompt always
		// closes its activity.
		getActivity().finish();
	}
}
