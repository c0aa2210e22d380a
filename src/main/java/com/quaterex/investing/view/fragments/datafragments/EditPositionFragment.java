/*
 * A form for editing an existing portfolio position. onAttach reads the position's values from the
 * arguments, and onCreateView inflates the layout once and fills the inputs. The save button
 * validates the form and then posts one edit_position action through PortfolioApi. The pending
 * call is held in request so onPause can cancel it; onPause and the callback's onAnyCallback both
 * restore the button and hide the spinner.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.quaterex.investing.view.components.EditTextExtended;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing_base.controller.network.api.PortfolioApi;
import com.quaterex.investing_base.controller.network.api.ServiceFactory;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.IntentExtras;
import app.log.AppLogger;
import com.quaterex.investing_base.model.responses.GetPortfoliosResponse;
import com.quaterex.investingCN.R;
import com.google.gson.JsonObject;

import retrofit2.Call;

public class EditPositionFragment extends BaseFragment2 {

	private String portfolioId;
	private String rowId;

	private String priceValue;

	private TextViewExtended name;
	private TextViewExtended market;
	private TextViewExtended symbol;
	private TextViewExtended currency;
	private TextViewExtended date;

	private EditTextExtended amount;
	private EditTextExtended price;
	private EditTextExtended commission;

	private String nameValue;
	private String marketValue;
	private String symbolValue;
	private String dateValue;
	private String currencyValue;
	private String pairId;

	/**
	 * amountValue defaults to -1 when its argument is missing; commissionValue falls back to
	 * Bundle's default of 0.0.
	 */
	private double amountValue, commissionValue;

	View rootView;

	private TextViewExtended sendButton;
	private ProgressBar loader;

	/**
	 * Held so onPause can cancel it; null when no call is pending.
	 */
	Call<GetPortfoliosResponse> request;

	@Override
	public int getFragmentLayout() {
		return R.layout.edit_position_fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		Bundle arguments = getArguments();
		// Without arguments every field stays at its default and only an error is logged.
		if (arguments != null) {

			portfolioId = getArguments().getString("ARGS_PORTFOLIO_ID");
			rowId = getArguments().getString("ARGS_POSITION_ID");
			priceValue = getArguments().getString("POSITION_OPEN_VALUE");

			nameValue = getArguments().getString("ARGS_POSITION_NAME");
			marketValue = getArguments().getString("ARGS_POSITION_MARKET");
			symbolValue = getArguments().getString("ARGS_POSITION_SYMBOL");
			dateValue = getArguments().getString("ARGS_POSITION_DATE");
			currencyValue = getArguments().getString("INTENT_CURRENCY_IN");
			pairId = getArguments().getString(IntentExtras.PAIR_ID);
			commissionValue = getArguments().getDouble("ARGS_POSITION_COMMISSION");
			amountValue = getArguments().getDouble("POSITION_AMOUNT", -1);

			AppLogger.tag(TAG).debug("portfolio Id: " + portfolioId + " Row Id: " + rowId + " Price: " + priceValue
					+ " name: " + nameValue + " market: " + marketValue + " symbol: "
					+ symbolValue + " date: " + dateValue + " currency: " + currencyValue
					+ " commission: " + commissionValue + " amount: " + amountValue);
		} else {
			AppLogger.tag(TAG).error("No arguments provided for the fragment");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is cached, so the lookups and field filling run once per instance.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			findViews();
			initView();
		}
		return rootView;
	}

	private void findViews() {
		name = (TextViewExtended) rootView.findViewById(R.id.name);
		market = (TextViewExtended) rootView.findViewById(R.id.market);
		symbol = (TextViewExtended) rootView.findViewById(R.id.symbol);
		date = (TextViewExtended) rootView.findViewById(R.id.date_value);
		sendButton = (TextViewExtended) rootView.findViewById(R.id.send_button);
		currency = (TextViewExtended) rootView.findViewById(R.id.currency);
		amount = (EditTextExtended) rootView.findViewById(R.id.amount_value);
		price = (EditTextExtended) rootView.findViewById(R.id.price_value);
		commission = (EditTextExtended) rootView.findViewById(R.id.commission_value);
		loader = (ProgressBar) rootView.findViewById(R.id.button_spinner);
	}

	private void initView() {
		// Disabling the button while the call runs blocks repeat submits; resetButtonState enables
		// it again.
		sendButton.setOnClickListener(view -> {
			if (isFormValid()) {
				view.setEnabled(false);
				sendButton.setText("");
				loader.setVisibility(View.VISIBLE);
				sendDataToServer();
			}
		});

		// The picker writes its chosen text into date, which sendDataToServer later parses with
		// the pattern "MMM dd, yyyy HH:mm".
		date.setOnClickListener(view -> PortfolioUtils.openDateDialog(getContext(), mApp.isDarkTheme(), serializable -> date.setText((String) serializable)));

		date.setText(dateValue);
		name.setText(nameValue);
		market.setText(marketValue);
		symbol.setText(symbolValue);
		// String.valueOf shows a double with a decimal point, so an amount of 10 appears as
		// "10.0", and a missing amount appears as "-1.0".
		amount.setText(String.valueOf(amountValue));
		price.setText(priceValue);
		currency.setText(currencyValue);
		commission.setText(String.valueOf(commissionValue));
	}

	/**
	 * Checks stop at the first invalid field: amount and price must be above zero, while
	 * commission may be zero. For example, amount "0" fails, but commission "0" passes.
	 */
	private boolean isFormValid(){

		if (PortfolioUtils.validateNumberWithDecimalSeparator(getContext(), amount.getText().toString()) <= 0) {

			amount.setError(meta.getTerm(R.string.invalid_value));
			return false;
		}
		else if (PortfolioUtils.validateNumberWithDecimalSeparator(getContext(), price.getText().toString()) <= 0) {

			price.setError(meta.getTerm(R.string.invalid_value));
			return false;
		}
		else if (PortfolioUtils.validateNumberWithDecimalSeparator(getContext(), commission.getText().toString()) < 0) {

			commission.setError(meta.getTerm(R.string.invalid_value));
			return false;
		}

		return true;
	}

	@Override
	public void onPause() {
		// Cancels and clears any pending call before the fragment pauses; the button reset that
		// follows leaves the form usable when the user returns.
		if (request != null) {
			request.cancel();
			request = null;
		}

		super.onPause();
		resetButtonState();
	}

	final void resetButtonState() {
		sendButton.setEnabled(true);
		sendButton.setText(meta.getTerm(R.string.portfolio_save_changes));
		loader.setVisibility(View.GONE);
	}

	private void sendDataToServer() {

		// Only a date is picked, so the current hour and minute are appended; the parsed result is
		// integer-divided by 1000 before being sent as opendate.
		String currentTime = AppUtils.formatDate(System.currentTimeMillis(), "HH:mm");
		String fullDate = date.getText() + " " + currentTime;

		String epoch = String.valueOf(AppUtils.parseDate(fullDate, "MMM dd, yyyy HH:mm") / 1000);

		JsonObject object = new JsonObject();

		object.addProperty("action", "edit_position");
		object.addProperty("portfolioid", portfolioId);
		object.addProperty("row_id", rowId);
		object.addProperty("amount", PortfolioUtils.convertToRegularNumber(getContext(), amount.getText().toString()));
		object.addProperty("closeprice", PortfolioUtils.convertToRegularNumber(getContext(), price.getText().toString()));
		object.addProperty("commission", PortfolioUtils.convertToRegularNumber(getContext(), commission.getText().toString()));
		object.addProperty("opendate", epoch);
		object.addProperty("pair_ID".toLowerCase(), pairId); // the key is sent in lower case

		PortfolioApi api = ServiceFactory.create(mApp, PortfolioApi.class, false);

		// The body is a JSON array holding the single action object, such as
		// [{"action":"edit_position",...}].
		request = api.sendPortfolioAction("[" + object.toString() + "]");

		request.enqueue(new FragmentCallback<GetPortfoliosResponse>(this) {
			@Override
			public void onResponse(GetPortfoliosResponse getPortfoliosResponse) {
				super.onResponse(getPortfoliosResponse);
				// Success requires data to be present with responseCode 1; the positions update is
				// then broadcast and an edit event is sent with the position's name, while any
				// other response only resets the button.
				if (getPortfoliosResponse.data != null && getPortfoliosResponse.data.responseCode == 1) {
					PortfolioUtils.localBroadcast(PortfolioConsts.UPDATE_POSITIONS_ACTION, PortfolioConsts.UPDATING_POSITIONS, getActivity(), isTablet());

					sendEditPositionEvent(nameValue);
				}
			}

			@Override
			public void onAnyCallback() {
				super.onAnyCallback();
				resetButtonState();
			}
		});
	}
}
