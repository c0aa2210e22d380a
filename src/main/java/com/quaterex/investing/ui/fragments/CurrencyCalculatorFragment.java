/*
 * Converts an amount between two currencies chosen in spinners. The view and its listeners are
 * built once and reused. On each start the fragment registers for the currency broadcasts, and it
 * requests the list only while it has none. The success broadcast fills the shared list and both
 * spinners from the response. Every change to the amount, either selection or a reversal calls
 * calculate, which reads the current state and rewrites the result.
 */
package com.quaterex.investing.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.WakefulIntentService;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.responses.AllCurrenciesResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Currency converter screen: an amount, a "from" and a "to" currency, and the converted result.
 * The currencies and their basic rates come from MainService's currencies request
 * (ACTION_CREATE_CURRENCIES_REQUEST); the result is amount times the "from" currency's basic rate
 * to the "to" currency, shown with that rate's digits.
 */
public class CurrencyCalculatorFragment extends BaseFragment {

	private View rootView;
	private EditText amountView;
	private Spinner fromSpinner;
	private Spinner toSpinner;
	private TextView resultView;
	private View loadingView;
	/**
	 * Kept in the same order as the spinner items, so a spinner position indexes this list
	 * directly.
	 */
	private final List<AllCurrenciesResponse.CurrenciesInfo> currencies = new ArrayList<>();

	/**
	 * Hides the loading view on both success and failure. A failure leaves any earlier list and
	 * result as they were.
	 */
	private final BroadcastReceiver currenciesReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadingView.setVisibility(View.GONE);
			if ("com.quaterex.investing.ACTION_CURRENCIES_REQUEST_SUCCESS".equals(intent.getAction())) {
				AllCurrenciesResponse response = (AllCurrenciesResponse) intent.getSerializableExtra("AllCurrenciesResponse");
				// Only the first element of the response's data is read, as a list of currency
				// groups.
				setCurrencies(response.data.get(0));
			}
		}
	};

	@Override
	public int getFragmentLayout() {
		return R.layout.currency_calculator_fragment;
	}

	@Override
	public String getAnalyticsScreenName() {
		return "Currency Converter";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is reused when the fragment's view is created again, so the listeners are
		// attached only once.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			amountView = rootView.findViewById(R.id.currency_calculator_amount);
			fromSpinner = rootView.findViewById(R.id.currency_calculator_from);
			toSpinner = rootView.findViewById(R.id.currency_calculator_to);
			resultView = rootView.findViewById(R.id.currency_calculator_result);
			loadingView = rootView.findViewById(R.id.currency_calculator_loading);

			AdapterView.OnItemSelectedListener selectionListener = new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					calculate();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			};
			fromSpinner.setOnItemSelectedListener(selectionListener);
			toSpinner.setOnItemSelectedListener(selectionListener);
			amountView.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					calculate();
				}
			});
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter("com.quaterex.investing.ACTION_CURRENCIES_REQUEST_SUCCESS");
		filter.addAction("com.quaterex.investing.ACTION_CURRENCIES_REQUEST_FAIL");
		// Registered before the request is sent, so a quick reply is not missed.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(currenciesReceiver, filter);
		// Once a list has loaded, later starts do not request it again.
		if (currencies.isEmpty()) {
			loadingView.setVisibility(View.VISIBLE);
			Intent intent = new Intent("com.quaterex.investing.ACTION_CREATE_CURRENCIES_REQUEST");
			intent.putExtra("IS_CRYPTO_APP", AppUtils.isCryptoApp());
			WakefulIntentService.sendWakefulWork(getContext(), intent);
		}
	}

	@Override
	public void onStop() {
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(currenciesReceiver);
		super.onStop();
	}

	private void setCurrencies(List<AllCurrenciesResponse.CurrenciesList> groups) {
		currencies.clear();
		List<String> names = new ArrayList<>();
		for (AllCurrenciesResponse.CurrenciesList group : groups) {
			// A group without data is skipped, and the currencies of all other groups are listed
			// in order.
			if (group.data == null) continue;
			for (AllCurrenciesResponse.CurrenciesInfo info : group.data) {
				currencies.add(info);
				names.add(info.currency_short_name);
			}
		}
		fromSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, names));
		toSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, names));
		// Starts "to" on the second currency so the two selections differ. With only one currency,
		// both stay on position 0.
		if (names.size() > 1) {
			toSpinner.setSelection(1);
		}
		calculate();
	}

	/**
	 * Swaps the "from" and "to" currencies (the converter's switch icon).
	 */
	public void reverseCurrencies() {
		// setSelection may also call calculate through the selection listener. The explicit call
		// below makes sure the result is rewritten.
		int from = fromSpinner.getSelectedItemPosition();
		fromSpinner.setSelection(toSpinner.getSelectedItemPosition());
		toSpinner.setSelection(from);
		calculate();
	}

	private void calculate() {
		int from = fromSpinner.getSelectedItemPosition();
		int to = toSpinner.getSelectedItemPosition();
		// An empty spinner reports position -1, and a position past the list shows a blank result.
		if (from < 0 || to < 0 || from >= currencies.size() || to >= currencies.size()) {
			resultView.setText("");
			return;
		}
		double amount;
		try {
			// Empty or non-numeric text shows a blank result rather than a number.
			amount = Double.parseDouble(amountView.getText().toString());
		} catch (NumberFormatException e) {
			resultView.setText("");
			return;
		}
		AllCurrenciesResponse.CurrenciesInfo fromCurrency = currencies.get(from);
		AllCurrenciesResponse.CurrenciesInfo toCurrency = currencies.get(to);
		// The same currency on both sides echoes the amount exactly as typed, without parsing or
		// reformatting.
		if (from == to) {
			resultView.setText(amountView.getText().toString() + " " + toCurrency.currency_short_name);
			return;
		}
		if (fromCurrency.basicRates != null) {
			for (AllCurrenciesResponse.CurrenciesData rate : fromCurrency.basicRates) {
				// Compares the rate's id as text with the "to" currency's id. Example: amount 10,
				// basic 0.5 and digits 2 give the format "%.2f" and the text 5.00, followed by the
				// short name.
				if (String.valueOf(rate.currency_ID).equals(toCurrency.currency_ID)) {
					resultView.setText(String.format("%." + rate.digits + "f", amount * rate.basic) + " " + toCurrency.currency_short_name);
					return;
				}
			}
		}
		// Reached when the "from" currency has no rate for the "to" currency.
		resultView.setText("");
	}
}
