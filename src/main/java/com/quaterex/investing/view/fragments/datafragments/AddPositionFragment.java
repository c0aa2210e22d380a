/*
 * Builds a form for adding a buy or sell position on one instrument to a portfolio, sends it to a
 * background service and reacts to the broadcast result. The instrument's details come from its
 * local Realm quote record. When AppUtils.ENABLE_NEW_PORTFOLIO is set, onCreate first asks the
 * service to fetch the instrument, and initData runs only once a success broadcast arrives. A
 * shared text watcher re-checks the fields after each edit and enables the add button only when
 * all of them pass. Pressing add registers a result receiver and sends the request; that receiver
 * then navigates away or restores the button on failure.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investingCN.R;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.components.EditTextExtended;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.IntentExtras;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing_base.model.responses.GetPortfoliosResponse;

import java.util.ArrayList;
import java.util.Arrays;

public class AddPositionFragment extends BaseFragment2 {
	private TextViewExtended pairName, marketName, symbolName, addButton, dateValue, leverageValue, leverageLabel, pointValueLabel;
	private TextViewExtended buyText, sellText;
	private ProgressBar loadingSpinner;
	private EditTextExtended amountValue, priceValue, commissionValue, pointValue;
	private RelativeLayout buyButton, sellButton;
	/**
	 * Read from the "item_id" argument in onCreateView; used for the Realm quote lookup and sent
	 * as the pair id.
	 */
	private long instrumentId;
	/**
	 * Prefix kept on the commission text. Stays null until initData finds a quote, and while it is
	 * null the commission counts as invalid.
	 */
	private String portfolioId, currencySign;

	/**
	 * Leverage choices in "1:N" form; lookups build "1:" plus the bundled number to find a match.
	 */
	private ArrayList<String> optionsStrings;

	private View rootView, pointValueSeparator, leverageSeparator, marketSeparator;

	/**
	 * Held so that a row click in the leverage adapter can dismiss the open dialog.
	 */
	private AlertDialog dialog = null;
	/**
	 * Empty by default, so the replace calls that strip it change nothing when the instrument has
	 * no point value currency.
	 */
	private String pointValueCurrencySign = "";

	/**
	 * Set from the arguments; together with fromAddPortfolio it picks where to go after a
	 * successful add.
	 */
	boolean fromPositionItem = false;
	boolean fromAddPortfolio = false;

	/**
	 * Set by the buy and sell click handlers and sent as "buy" or "sell".
	 */
	private boolean isBuyButton = true;

	/**
	 * Reentrancy guards: setText inside afterTextChanged fires the watcher again, and the flag
	 * makes that nested call do nothing.
	 */
	private boolean mInEdit = false;
	private boolean mInEditPointValue = false;

	/**
	 * Values from an existing position that prefill leverage and point value; an empty string
	 * means use the defaults.
	 */
	private String bundledPositionsLeverage = "";
	private String bundledPositionsPointValue = "";


	/**
	 * The receiver unregisters itself only on a successful load and then shows the form; failed
	 * broadcasts leave the spinner up and the receiver registered until onDestroy.
	 */
	private BroadcastReceiver missingInstrumentsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA".equals(intent.getAction())) {
				// Acts only when the success extra is present and true; a failure broadcast
				// changes nothing here.
				if (intent.hasExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS")) {
					if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
						// Unregistered before initData, so a later broadcast with the same action
						// does not fill the form again.
						LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
						rootView.findViewById(R.id.mainInfo).setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.screen_spinner).setVisibility(View.GONE);
						initData();
					}
				}

			}
		}
	};

	/**
	 * Handles the result of the request sent by sendDataToServer, which registers this receiver on
	 * each add press.
	 */
	private BroadcastReceiver positionAddedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.quaterex.investing.ACTION_ADD_POSITIONS".equals(intent.getAction())) {

				// Unregistered on any result, success or failure; the next press of add registers
				// it again.
				LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this);

				boolean isAddedSuccess = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false);

				if (isAddedSuccess) {
					GetPortfoliosResponse.GroupSums data = (GetPortfoliosResponse.GroupSums) intent.getSerializableExtra(IntentExtras.INTENT_POSITION_ITEM_DATA);
					// In this mode the screen lives inside the tablet menu fragment; otherwise it
					// ends the hosting activity with a result.
					if (AppUtils.ENABLE_NEW_PORTFOLIO) {

						mApp.showSnackbar(rootView, meta.getTerm(R.string.add_position_confirmation));

						if (fromAddPortfolio) {

							((LiveActivityTablet) getActivity()).getMenuFragment().getFragmentManager().f();
							((LiveActivityTablet) getActivity()).getMenuFragment().getFragmentManager().f();
						} else {
							// Opened from a position item: shows the portfolio screen on the
							// holdings positions summary, with the refreshed figures from the
							// broadcast.
							if (fromPositionItem) {
								Bundle bundle = new Bundle();

								bundle.putString("ARGS_PAIR_ID", data.pairdId);
								bundle.putString("ARGS_PORTFOLIO_ID", data.portfolioID);
								bundle.putString(IntentExtras.INTENT_OPERATION, isBuyButton ? "buy" : "sell");
								// The point value is sent without its currency prefix, or as
								// "0.00" when the field is hidden.
								bundle.putString(IntentExtras.INTENT_POINT_VALUE, (pointValue.isShown() ? pointValue.getText().toString().replace(pointValueCurrencySign, "") : "0.00"));
								// The leverage text has "1:" stripped, so "1:50" becomes "50" and
								// an empty text falls back to "1".
								bundle.putString(IntentExtras.INTENT_LEVERAGE, (!leverageValue.getText().toString().replace("1:", "").equals("") ? leverageValue.getText().toString().replace("1:", "") : "1"));

								String openPositionColor = data.OpenPLColor;
								String dayPL = data.DailyPLColor;
								// HTML is stripped from the P/L values and the percentage is
								// appended in parentheses, giving text such as "12.5(1.2%)".
								String dayPlAndPercentage = Html.fromHtml(data.DailyPL).toString() + "(" + data.DailyPLPerc + ")";
								String openPL = Html.fromHtml(data.OpenPL).toString() + "(" + data.OpenPLPerc + ")";
								String marketValueShort = Html.fromHtml(data.MarketValueShort).toString();
								// In right-to-left layouts the parts are swapped, so the amount
								// stays first in reading order.
								String amountAndAvgPrice = mApp.isRtl() ? data.AvgPrice + " @ " + data.Amount : data.Amount + " @ " + data.AvgPrice;
								bundle.putString(IntentExtras.INTENT_POSITION_ITEM_MARKET_VALUE_SHORT, marketValueShort);
								bundle.putString(IntentExtras.INTENT_POSITION_ITEM_AMOUNT_AVG_PRICE, amountAndAvgPrice);
								bundle.putString(IntentExtras.INTENT_POSITION_ITEM_DAY_AND_PECENTAGE_PL, dayPlAndPercentage);
								bundle.putString(IntentExtras.INTENT_POSITION_ITEM_DAY_PL_COLOR, dayPL);
								bundle.putString(IntentExtras.INTENT_POSITION_ITEM_OPEN_PL, openPL);
								bundle.putString(IntentExtras.INTENT_POSITION_ITEM_OPEN_PL_COLOR, openPositionColor);

								bundle.putBoolean("SHOULD_PASS_TO_CONTAINER", true);

								// The summary screen is requested without a back-stack entry for
								// this transaction.
								bundle.putBoolean("ADD_TRANSACTION_TO_BACK_STACK", false);
								bundle.putSerializable("SCREEN_TAG", FragmentTag.HOLDINGS_POSITIONS_SUMMARY_FRAGMENT_TAG);

								((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG, bundle);
							} else {
								((LiveActivityTablet) getActivity()).getMenuFragment().showPreviousFragment();
							}
						}
					} else {
						// Result for the activity that launched this screen; position data is
						// attached only when the screen was opened from a position item and the
						// broadcast carried data.
						Intent addPositionIntent = new Intent();

						if (fromPositionItem && data != null) {
							addPositionIntent.putExtra(IntentExtras.INTENT_OPERATION, isBuyButton ? "buy" : "sell");
							addPositionIntent.putExtra(IntentExtras.INTENT_POINT_VALUE, (pointValue.isShown() ? pointValue.getText().toString().replace(pointValueCurrencySign, "") : "0.00"));
							// Here the leverage goes as an int, unlike the string in the tablet
							// bundle, so "1:100" becomes 100.
							addPositionIntent.putExtra(IntentExtras.INTENT_LEVERAGE, Integer.parseInt((!leverageValue.getText().toString().replace("1:", "").equals("") ? leverageValue.getText().toString().replace("1:", "") : "1")));
							addPositionIntent.putExtra("changePositionItemData", true);
							addPositionIntent.putExtra("positionItemData", data);
						}

						// The caller receives the confirmation text to show after this activity
						// finishes.
						addPositionIntent.putExtra("toast_message", meta.getTerm(R.string.add_position_confirmation));

						getActivity().setResult(Activity.RESULT_OK, addPositionIntent);
						getActivity().finish();
					}
				} else {

					// On failure the button label is restored and the button re-enabled so the
					// user can retry.
					mApp.showSnackbar(rootView, meta.getTerm(R.string.something_went_wrong_text));
					addButton.setEnabled(true);
					addButton.setText(meta.getTerm(R.string.add_position_button));
					loadingSpinner.setVisibility(View.GONE);
				}

			}
		}
	};

	@Override
	public int getFragmentLayout() {
		return R.layout.add_position_fragment;
	}

	/**
	 * The receiver is registered before the work is sent, so a fast reply is not missed.
	 */
	private void getMissingInstruments(long instrument) {
		IntentFilter intentFilter = new IntentFilter("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(missingInstrumentsReceiver, intentFilter);

		Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
		intent.putExtra("item_id", instrument);
		WakefulIntentService.sendWakefulWork(getContext(), intent);
	}

	@Override
	public void onCreate(Bundle bundle) {
		if (AppUtils.ENABLE_NEW_PORTFOLIO) {
			// Falls back to -1 when no "item_id" argument is present.
			getMissingInstruments(getArguments().getLong("item_id", -1));
		}
		super.onCreate(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and the layout listener happen once; when the view is recreated, the later
		// lookups and listeners run again on the same rootView.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
				Rect r = new Rect();
				//r will be populated with the coordinates of your view that are still visible.
				rootView.getWindowVisibleDisplayFrame(r);

				// The root height minus the visible frame. For example, 1920 minus a visible 1100
				// gives 820, which is more than 100, so the form scrolls to its bottom.
				int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
				if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
					rootView.scrollTo(0, rootView.getBottom());
				}
			});

		}

		amountValue = (EditTextExtended) rootView.findViewById(R.id.amount_value);
		priceValue = (EditTextExtended) rootView.findViewById(R.id.price_value);
		commissionValue = (EditTextExtended) rootView.findViewById(R.id.commission_value);
		pointValue = (EditTextExtended) rootView.findViewById(R.id.point_value_value);
		pairName = (TextViewExtended) rootView.findViewById(R.id.position_name);
		marketName = (TextViewExtended) rootView.findViewById(R.id.position_market);
		symbolName = (TextViewExtended) rootView.findViewById(R.id.position_symbol);
		dateValue = (TextViewExtended) rootView.findViewById(R.id.date_value);
		addButton = (TextViewExtended) rootView.findViewById(R.id.send_button);
		pointValueLabel = (TextViewExtended) rootView.findViewById(R.id.point_value_label);
		leverageValue = (TextViewExtended) rootView.findViewById(R.id.leverage_value);
		leverageLabel = (TextViewExtended) rootView.findViewById(R.id.leverage_label);
		loadingSpinner = (ProgressBar) rootView.findViewById(R.id.add_btn_loading_spinner);
		buyButton = (RelativeLayout) rootView.findViewById(R.id.buy_button);
		sellButton = (RelativeLayout) rootView.findViewById(R.id.sell_button);
		RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_layout);
		buyText = (TextViewExtended) rootView.findViewById(R.id.buy_text);
		sellText = (TextViewExtended) rootView.findViewById(R.id.sell_text);

		pointValueSeparator = rootView.findViewById(R.id.point_value_separator);
		leverageSeparator = rootView.findViewById(R.id.leverage_separator);
		marketSeparator = rootView.findViewById(R.id.separator);

		// The chosen date string replaces the field text; sendDataToServer parses that text with
		// "MMM dd, yyyy", so the dialog must keep that format.
		dateValue.setOnClickListener(v -> PortfolioUtils.openDateDialog(getContext(), mApp.isDarkTheme(), value ->
				dateValue.setText((String) value)
		));

		leverageValue.setOnClickListener(v -> openLeverageDialog());
		// Stays disabled until textWatcher finds every field valid.
		addButton.setEnabled(false);
		// Hides the keyboard, swaps the label for a spinner and disables the button so the request
		// cannot be sent twice while one is pending.
		addButton.setOnClickListener(v -> {
			AppUtils.hideKeyboard(getActivity(), v);
			addButton.setText("");
			addButton.setEnabled(false);
			loadingSpinner.setVisibility(View.VISIBLE);
			sendDataToServer();
		});
		mainLayout.setOnClickListener(v -> {
			AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
		});
		buyButton.setOnClickListener(v -> {
			buyButton.setBackgroundColor(getResources().getColor(R.color.c540));
			sellButton.setBackground(getResources().getDrawable(R.drawable.border));
			buyText.setTextColor(getResources().getColor(R.color.c527));
			sellText.setTextColor(getResources().getColor(R.color.c528));

			buyText.setTypeface(null, Typeface.BOLD);
			sellText.setTypeface(null, Typeface.NORMAL);

			isBuyButton = true;
		});

		// Clicked before the sell listener is set, so the form opens with buy styled as selected
		// and isBuyButton true.
		buyButton.performClick();

		sellButton.setOnClickListener(v -> {
			sellButton.setBackgroundColor(getResources().getColor(R.color.c540));
			buyButton.setBackground(getResources().getDrawable(R.drawable.border));
			sellText.setTextColor(getResources().getColor(R.color.c527));
			buyText.setTextColor(getResources().getColor(R.color.c528));

			sellText.setTypeface(null, Typeface.BOLD);
			buyText.setTypeface(null, Typeface.NORMAL);

			isBuyButton = false;
		});

		buyText.setTypeface(null, Typeface.BOLD);
		commissionValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// Keeps the currency sign as a prefix of the commission text
			@Override
			public void afterTextChanged(Editable s) {
				// Skipped when reentrant, when the text is empty, or when there is no currency
				// sign yet.
				if (!mInEdit && s.toString().length() > 0 && currencySign != null && currencySign.length() > 0) {
					mInEdit = true;
					// Text longer than the sign gets every copy of the sign removed and one put
					// back at the front; for example "12" becomes "$12".
					if (s.length() > currencySign.length()) {
						commissionValue.setText(currencySign.concat(commissionValue.getText().toString().replace(currencySign, "")));
						commissionValue.setSelection(commissionValue.length());
						// Text made only of signs, such as "$$", collapses to "$" and is then
						// cleared.
						if (commissionValue.getText().toString().length() == 1) {
							commissionValue.setText("");
						}
					} else {
						// Text no longer than the sign is reset to the sign alone, with the cursor
						// after it.
						commissionValue.setText(currencySign);
						commissionValue.setSelection(commissionValue.length());
					}
					mInEdit = false;
				}
			}
		});

		amountValue.setHint(meta.getTerm(R.string.eg));
		// The shared validator is attached to amount, price and commission here; point value gets
		// it in initData, and only when that field is shown.
		amountValue.addTextChangedListener(textWatcher);
		priceValue.addTextChangedListener(textWatcher);
		commissionValue.addTextChangedListener(textWatcher);

		// Copied into an ArrayList so contains and indexOf can be used on it.
		optionsStrings = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.leverages)));

		instrumentId = getArguments().getLong("item_id");
		portfolioId = getArguments().getString("portfolio_id");
		fromPositionItem = getArguments().getBoolean(IntentExtras.INTENT_FROM_POSITION_ITEM, false);
		fromAddPortfolio = getArguments().getBoolean("FROM_ADD_PORTFOLIO", false);

		bundledPositionsLeverage = getArguments().getString(IntentExtras.INTENT_LEVERAGE, "");
		bundledPositionsPointValue = getArguments().getString(IntentExtras.INTENT_BUNDLED_POINT_VALUE, "");

		// In the older mode the form is filled at once; otherwise missingInstrumentsReceiver fills
		// it after the fetch.
		if (!AppUtils.ENABLE_NEW_PORTFOLIO) {
			initData();
		}

		// Starts at today's date, in the format sendDataToServer parses.
		dateValue.setText(AppUtils.formatDate(System.currentTimeMillis(), "MMM dd, yyyy"));

		return rootView;
	}

	/**
	 * Fills the form from the Realm quote whose componentId matches instrumentId. If no quote is
	 * found, nothing is set and currencySign stays null.
	 */
	private void initData() {
		QuoteComponent quote = RealmManager.getUIRealm().where(QuoteComponent.class).equalTo("componentId", instrumentId).findFirst();
		if (quote != null) {
			pairName.setText(quote.getPair_name());
			marketName.setText(quote.getExchange_name());
			symbolName.setText(quote.getPair_symbol());

			if (AppUtils.usesCommaDecimalSeparator(mApp)) {
				// Dots are dropped and commas become dots, so "1.234,56" becomes "1234.56".
				priceValue.setText(quote.getLast().replace(".", "").replace(",", "."));
			} else {
				priceValue.setText(quote.getLast());
			}
			if (quote.getCurrency_sym() != null) {
				// The currency symbol can hold HTML entities, so it is decoded to plain text.
				currencySign = Html.fromHtml(quote.getCurrency_sym()).toString();
			} else {
				currencySign = "";
			}

			// An instrument with a point value shows the point value row and hides the leverage
			// row.
			if (!TextUtils.isEmpty(quote.getPoint_value())) {
				pointValueLabel.setVisibility(View.VISIBLE);
				pointValue.setVisibility(View.VISIBLE);
				pointValueSeparator.setVisibility(View.VISIBLE);

				leverageLabel.setVisibility(View.GONE);
				leverageValue.setVisibility(View.GONE);
				leverageSeparator.setVisibility(View.GONE);

				String pointValueNumber = quote.getPoint_value_num() == null ? "" : quote.getPoint_value_num();
				pointValueCurrencySign = quote.getPoint_value_cur() == null ? "" : quote.getPoint_value_cur();
				pointValueCurrencySign = Html.fromHtml(pointValueCurrencySign).toString();
				pointValueCurrencySign = PortfolioUtils.prepareCurrencySign(pointValueCurrencySign);

				pointValue.setHint(pointValueCurrencySign.concat("0"));

				// A point value passed in from an existing position takes precedence over the
				// quote's own number.
				if (!TextUtils.isEmpty(bundledPositionsPointValue)) {
					pointValue.setText(pointValueCurrencySign.concat(bundledPositionsPointValue));
				} else {
					pointValue.setText(pointValueCurrencySign.concat(pointValueNumber));
				}

				pointValue.addTextChangedListener(new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					// Keeps the point value currency sign as a prefix of the text
					@Override
					public void afterTextChanged(Editable s) {
						if (!mInEditPointValue && s.toString().length() > 0 && pointValueCurrencySign.length() > 0) {
							mInEditPointValue = true;
							if (s.length() > pointValueCurrencySign.length()) {
								pointValue.setText(pointValueCurrencySign.concat(pointValue.getText().toString().replace(pointValueCurrencySign, "")));
								pointValue.setSelection(pointValue.length());
								if (pointValue.getText().toString().length() == 1) {
									pointValue.setText("");
								}
							} else {
								pointValue.setText(pointValueCurrencySign);
								// The cursor goes after the sign, which is the whole text at this
								// point.
								pointValue.setSelection(pointValueCurrencySign.length());
							}
							mInEditPointValue = false;
						}
					}
				});
				// Added after the prefix watcher, so validation also runs on the changes that
				// watcher makes.
				pointValue.addTextChangedListener(textWatcher);
			} else {
				// check if it is FX
				if (!TextUtils.isEmpty(quote.getInternal_pair_type_code())) {
					// For currency pairs, the point value, market and symbol rows are hidden and
					// leverage is shown instead.
					if (quote.getInternal_pair_type_code().contains("currency")) {
						pointValueLabel.setVisibility(View.GONE);
						pointValue.setVisibility(View.GONE);
						pointValueSeparator.setVisibility(View.GONE);

						marketName.setVisibility(View.GONE);
						symbolName.setVisibility(View.GONE);
						marketSeparator.setVisibility(View.GONE);

						leverageLabel.setVisibility(View.VISIBLE);
						leverageValue.setVisibility(View.VISIBLE);
						leverageSeparator.setVisibility(View.VISIBLE);

						// A bundled "50" is matched as "1:50"; with no match, the first option in
						// the list is used.
						if (!TextUtils.isEmpty(bundledPositionsLeverage) && optionsStrings.contains("1:" + bundledPositionsLeverage)) {
							leverageValue.setText(optionsStrings.get(optionsStrings.indexOf("1:" + bundledPositionsLeverage)));
						} else {
							leverageValue.setText(optionsStrings.get(0));
						}

						// Replaces the quote's symbol with the app default for currency pairs.
						currencySign = AppUtils.DEFAULT_CURRENCY_SIGN;

						if (!TextUtils.isEmpty(bundledPositionsPointValue)) {
							// The point value row is hidden in this branch, so sendDataToServer
							// sends "0" rather than this text.
							pointValue.setText(bundledPositionsPointValue);
						} else {
							pointValue.setText("1");
						}
					}
				}
			}

			// Runs in every branch that has a quote, including the default-sign case.
			currencySign = PortfolioUtils.prepareCurrencySign(currencySign);

			commissionValue.setHint(currencySign.concat("0"));
			// The commission starts as sign plus "0", which passes validation because zero is
			// allowed.
			commissionValue.setText(currencySign.concat("0"));

		}
	}

	/**
	 * The shared validator. Point value must be greater than zero when shown, commission must be
	 * zero or more, and amount and price only need to be non-empty.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			boolean isCommissionValid, isPointValueValid;

			// A hidden point value counts as valid, because it is not sent from the field.
			if (pointValue.isShown()) {
				try {
					String pointValueString = pointValue.getText().toString().replace(pointValueCurrencySign, "");
					// For example "$0" strips to "0", which is not greater than 0, so the field is
					// invalid; a parse error also makes it invalid.
					isPointValueValid = pointValueString.length() > 0 && PortfolioUtils.validateNumberWithDecimalSeparator(getContext(), pointValueString) > 0;
				} catch (NumberFormatException e) {
					e.printStackTrace();
					isPointValueValid = false;
				}
			} else {
				isPointValueValid = true;
			}

			// A commission that is empty once the sign is removed, or a null sign, is invalid.
			if (currencySign != null && commissionValue.getText().toString().replace(currencySign, "").length() > 0) {
				try {
					// The commission is parsed with the locale's decimal separator, as the point
					// value is.
					isCommissionValid = PortfolioUtils.validateNumberWithDecimalSeparator(getContext(), commissionValue.getText().toString().replace(currencySign, "")) >= 0;
				} catch (NumberFormatException e) {
					e.printStackTrace();
					isCommissionValid = false;
				}
			} else {
				isCommissionValid = false;
			}

			// Amount and price are not parsed here, only checked for length.
			if (amountValue.getText().toString().length() > 0
					&& priceValue.getText().toString().length() > 0
					&& isCommissionValid
					&& isPointValueValid) {

				addButton.setBackgroundColor(getResources().getColor(R.color.button_orange));
				addButton.setTextColor(getResources().getColor(R.color.buttonTextEnabled));
				addButton.setEnabled(true);
			} else {
				addButton.setBackgroundColor(getResources().getColor(R.color.button_grey));
				addButton.setTextColor(getResources().getColor(R.color.buttonTextDisabled));
				addButton.setEnabled(false);
			}
		}

	};


	/**
	 * Shows the leverage choices in a Holo dialog themed to match dark or light mode, with the
	 * title and its separator hidden.
	 */
	private void openLeverageDialog() {

		int themeId = mApp.isDarkTheme() ?
				android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), themeId));

		LayoutInflater factory = LayoutInflater.from(getActivity());
		final View popupView = factory.inflate(R.layout.generic_dialog_layout, null);

		alertDialogBuilder.setView(popupView);

		ListView listView = (ListView) popupView.findViewById(R.id.lvGeneric);
		popupView.findViewById(R.id.tvDialogTitle).setVisibility(View.GONE);
		popupView.findViewById(R.id.tvDialogTitleSeperator).setVisibility(View.GONE);

		PositionDropdownAdapter adapter = new PositionDropdownAdapter();

		listView.setAdapter(adapter);

		dialog = alertDialogBuilder.show();
		// A tap outside the list closes the dialog without changing the leverage.
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Builds the add request from the form fields and sends it as wakeful work to the service.
	 */
	private void sendDataToServer() {
		long currentTime = System.currentTimeMillis();
		// The date field holds only a day, so the current HH:mm is appended and the open time is
		// the chosen date at the current clock time.
		String time = AppUtils.formatDate(currentTime, "HH:mm");

		IntentFilter intentFilter = new IntentFilter("com.quaterex.investing.ACTION_ADD_POSITIONS");
		// Registered before sending so that the result broadcast reaches positionAddedReceiver.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(positionAddedReceiver, intentFilter);

		Intent intent = new Intent("com.quaterex.investing.ACTION_ADD_POSITIONS");
		intent.putExtra("com.quaterex.investing.INTENT_PAIR_ID", Long.toString(instrumentId));
		intent.putExtra("portfolio_id", portfolioId);
		intent.putExtra("com.quaterex.investing.INTENT_OPERATION", isBuyButton ? "buy" : "sell");
		intent.putExtra("com.quaterex.investing.INTENT_AMOUNT", PortfolioUtils.convertToRegularNumber(getContext(), amountValue.getText().toString()));
		intent.putExtra("com.quaterex.investing.INTENT_PRICE", PortfolioUtils.convertToRegularNumber(getContext(), priceValue.getText().toString()));
		// The commission is sent with its currency prefix stripped, then converted the same way as
		// amount and price.
		intent.putExtra("com.quaterex.investing.INTENT_COMMISSION", PortfolioUtils.convertToRegularNumber(getContext(), commissionValue.getText().toString().replace(currencySign, "")));
		// The parsed value is divided by 1000 and sent as a string, so a parse result of 90000 is
		// sent as "90".
		intent.putExtra("com.quaterex.investing.INTENT_OPEN_DATE", String.valueOf((AppUtils.parseDate(dateValue.getText().toString() + " " + time, "MMM dd, yyyy HH:mm")) / 1000L));

		// Leverage is sent only when its row is visible, which is the currency-pair case, with
		// "1:" stripped.
		if (leverageValue.isShown()) {
			intent.putExtra("com.quaterex.investing.INTENT_LEVERAGE", leverageValue.getText().toString().replace("1:",""));
		}

		// A hidden point value is sent as "0"; a shown one is sent without its currency prefix.
		if (pointValue.isShown()) {
			intent.putExtra("com.quaterex.investing.INTENT_POINT_VALUE", pointValue.getText().toString().replace(pointValueCurrencySign, ""));
		} else {
			intent.putExtra("com.quaterex.investing.INTENT_POINT_VALUE", "0");
		}

		WakefulIntentService.sendWakefulWork(getActivity(), intent);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Both receivers stay registered while paused, so a result arriving then is still
		// handled; they are unregistered when the fragment is destroyed.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(positionAddedReceiver);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(missingInstrumentsReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The keyboard is hidden each time the screen resumes.
		AppUtils.hideKeyboard(getContext(), rootView);

	}

	@Override
	public void onStart() {
		super.onStart();

		// The "Add Position" screen view is reported on each start.
		AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
		tracker.setScreenName("Add Position");
		tracker.sendScreen();
	}

	/**
	 * Lists optionsStrings in the leverage dialog, marks the current choice and applies a tapped
	 * choice.
	 */
	class PositionDropdownAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return optionsStrings.size();
		}

		@Override
		public Object getItem(int arg0) {
			return optionsStrings.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int pos, View view, ViewGroup arg2) {

			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on each call; the recycled view passed in is not reused.
			view = inflater.inflate(R.layout.position_sort_dropdown_item, null);

			TextViewExtended name = (TextViewExtended) view.findViewById(R.id.position_option_name);
			name.setText(optionsStrings.get(pos));

			// The option that matches the current leverage text shows the indicator and the muted
			// color.
			if (leverageValue.getText().toString().equals(optionsStrings.get(pos))) {
				view.findViewById(R.id.option_indicator).setVisibility(View.VISIBLE);
				name.setTextColor(getResources().getColor(R.color.popup_item_disabled));
			} else {
				view.findViewById(R.id.option_indicator).setVisibility(View.GONE);
				name.setTextColor(getResources().getColor(R.color.c201));
			}

			// A tap sets the leverage text and dismisses the dialog held in the dialog field.
			view.findViewById(R.id.option_item).setOnClickListener(v -> {
				leverageValue.setText(optionsStrings.get(pos));
				dialog.dismiss();
			});

			return view;
		}
	}
}
