/*
 * Screen for editing a price, volume, change-percent or earnings alert, built on
 * BaseAlertFragment, whose fields (trigger, threshold, typeOfAlert, fromWhere, isButtonEnabled)
 * every method here reads and writes. onCreateView inflates the layout and branches on fromWhere:
 * 2 loads screen data, 4 marks the alert as earnings (typeOfAlert 3) and builds the earnings form.
 * updateUI fills the form from the arguments and then attaches listeners; the create button either
 * sends the values or opens a sign-in popup. Results come back as local broadcasts, which
 * alertsReceiver handles while the fragment is resumed: it refreshes the last value, or shows a
 * message and leaves the screen.
 */
package com.quaterex.investing.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import android.support.v4.app.WakefulIntentService;
import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.fonts.FontManager;
import com.quaterex.investing.adapters.AlertConditionAdapter;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.AddAlertActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.List;

/**
 * typeOfAlert takes these values in the code below: 0 price, 1 change percent, 2 volume, 3
 * earnings.
 */
public class EditAlertFragment extends BaseAlertFragment {

	private final static String TAG = "EditAlertFragment";

	@Override
	public int getFragmentLayout() {
		return R.layout.alert_edit_fragment;
	}

	/**
	 * Each call attaches two new TextWatchers to alertValue rather than replacing earlier ones,
	 * and both run on every edit: the first formats the text and toggles the clear button, the
	 * second enables or disables the create button.
	 */
	private void initListeners() {
		alertValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// isOnChange is set only for change_percent alerts in initUI, so only percentage
				// values get the "%" suffix; mInEdit stops the setText calls below from
				// re-entering this formatting when they fire the watcher again.
				if (isOnChange) {
					if (!mInEdit && !TextUtils.isEmpty(s.toString())) {
						mInEdit = true;
						// Any "%" already typed is stripped before one is appended, so typing "5"
						// gives "5%", and typing after that digit gives "52%" rather than "52%%".
						alertValue.setText(s.toString().replaceAll("%", "") + "%");
						// The cursor goes just before the trailing "%" so further digits land in
						// front of it.
						alertValue.setSelection(alertValue.length() - 1);
						// A length of 1 means only "%" is left, e.g. after deleting "5" from "5%";
						// the field is then emptied so it never shows a bare suffix.
						if (alertValue.getText().toString().length() == 1) {
							alertValue.setText("");
						}
						mInEdit = false;
					}
				}
				// Runs for every alert type: the clear button is shown only while the field has
				// text.
				if (s.toString().length() > 0) {
					clearText.setVisibility(View.VISIBLE);
				} else {
					clearText.setVisibility(View.GONE);
				}
			}
		});

		// Emptying the field fires both watchers, which hide the clear button and disable the
		// create button.
		clearText.setOnClickListener(v -> {
			alertValue.setText("");
		});

		alertType.setOnClickListener(v -> {
			// Volume alerts have no condition to choose
			if (typeOfAlert != 2) {
				// Opens the picker only when no alertDialog is currently showing, so repeated taps
				// do not stack dialogs.
				if (alertDialog == null || !alertDialog.isShowing()) {
					ListView conditionList = showGenericDialog(meta.getTerm(R.string.select_condition));
					conditionList.setAdapter(new AlertConditionAdapter(getActivity(), typeOfAlert, threshold, fromWhere, meta));
					conditionList.setOnItemClickListener((parent, itemView, position, id) -> {
						// Change-percent alerts outside fromWhere 2 list three rows (both, over,
						// under); all other cases list two (over, under). Position 1 therefore
						// means "over" in the first case and "under" in the second; an unmapped
						// position leaves threshold unchanged.
						if (typeOfAlert == 1 && fromWhere != 2) {
							if (position == 0) {
								threshold = "both";
							} else if (position == 1) {
								threshold = "over";
							} else if (position == 2) {
								threshold = "under";
							}
						} else if (position == 0) {
							threshold = "over";
						} else if (position == 1) {
							threshold = "under";
						}
						// The label is copied from the tapped row itself, so alertTypeText shows
						// exactly what the adapter rendered.
						String conditionText = ((TextViewExtended) itemView.findViewById(com.quaterex.investingCN.R.id.action_text)).getText().toString();
						alertTypeText.setText(conditionText);
						alertDialog.dismiss();
					});
				}

			}
		});
		// Enables the create button whenever the field has any text. In the light theme both
		// branches set the same text colour, so only the background changes there.
		alertValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					// enable create button
					createButton.setBackgroundColor(getResources().getColor(R.color.c293));
					if (mApp.isDarkTheme()) {
						createText.setTextColor(getResources().getColor(R.color.c201));
					} else {
						createText.setTextColor(getResources().getColor(R.color.c8));
					}
					isButtonEnabled = true;
				} else {
					// disable create button
					createButton.setBackgroundColor(getResources().getColor(R.color.c525));
					if (mApp.isDarkTheme()) {
						createText.setTextColor(getResources().getColor(R.color.c524));
					} else {
						createText.setTextColor(getResources().getColor(R.color.c8));
					}
					isButtonEnabled = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Tapping an empty field that has a hint copies the hint in as a starting value; for
		// isEurope, commas in the hint are first replaced by dots, so "1,25" becomes "1.25". The
		// hint itself keeps the dot form afterwards.
		alertValue.setOnClickListener(view -> {
			try {
				alertValue.setTypeface(FontManager.getInstance(getActivity().getApplicationContext().getAssets(), mApp.getLanguageKey()).getFont(FontManager.FontType.ROBOTO_REGULAR));
				if (!TextUtils.isEmpty(alertValue.getHint()) && TextUtils.isEmpty(alertValue.getText())) {
					if (isEurope) {
						if (alertValue.getHint().toString().contains(",")) {
							alertValue.setHint(alertValue.getHint().toString().replace(",", "."));
						}
					}
					// append fires both watchers, so this prefilled value enables the create
					// button and, for percentage alerts, gets its "%" suffix.
					alertValue.append(alertValue.getHint());
				}
				Handler handler = new Handler();
				// The scroll to the bottom runs 500 ms later on the main thread's Handler.
				handler.postDelayed(() -> scrollView.fullScroll(View.FOCUS_DOWN), 500);
				alertValue.setCursorVisible(true);
			} catch (NullPointerException e) {
				timber.log.Timber.e("exception in alertValue onClick");
			}
		});

		// Only acts while isButtonEnabled is true. Logged-in users send the threshold and the
		// value with any "%" removed. Otherwise the alert fields are packed into name/value pairs
		// and handed to the sign-in popup.
		createButton.setOnClickListener(view -> {
			if (isButtonEnabled) {
				showLoadingOnButton();

				if (mApp.isLoggedIn()) {
					sendDataToServer(threshold, alertValue.getText().toString().replaceAll("%", ""));
				} else {
					AppUtils.trackEvent("Create Instrument Alert - " + getAlertTypeForGA(trigger));
					List<Pair<String, Object>> notificationDataList = new ArrayList<>();

					// The SET_ACTION pair is added only on phones; tablets pass just the alert
					// fields.
					if (!AppUtils.isTablet) {
						notificationDataList.add(new Pair<>("com.quaterex.investing.ACTION_CREATE_ALERT", "SET_ACTION"));
					}
					notificationDataList.add(new Pair<>("ALERT_PAIR_ID", instrumentId));
					notificationDataList.add(new Pair<>("ALERT_TRIGGER", trigger));
					notificationDataList.add(new Pair<>("ALERT_THRESHOLD", threshold));
					notificationDataList.add(new Pair<>("ALERT_VALUE", alertValue.getText().toString()));

					// Dismissing the popup restores the enabled look and flag, so the user can
					// press create again.
					mApp.showSignInPopup(getActivity(), meta, false, "TAG_STARTED_FROM_ADD_ALERT_FRAGMENT", notificationDataList, R.string.portfolio_sign_in_popup_title, R.string.portfolio_sign_in_popup_button, "", new int[]{R.string.sign_in_pop_up_text_a, R.string.sign_in_pop_up_text_b, R.string.sign_in_pop_up_text_c}).setOnDismissListener(dialog -> {
						// re-enable create button
						createButton.setBackgroundColor(getResources().getColor(R.color.c293));
						if (mApp.isDarkTheme()) {
							createText.setTextColor(getResources().getColor(R.color.c201));
						} else {
							createText.setTextColor(getResources().getColor(R.color.c8));
						}

						isButtonEnabled = true;
					});
				}
					// Runs right after either branch and before any popup dismissal, so a second
					// tap does nothing until the button is enabled again by a text change or the
					// popup's dismiss listener.
					isButtonEnabled = false;

			}
		});
	}

	/**
	 * Binds the checkboxes, then, except for earnings alerts, fills the form from the fragment
	 * arguments. It ends with initValues, which needs trigger and typeOfAlert to be set first.
	 */
	private void initUI() {
		if (AppUtils.shouldHideEmail(mApp)) {
			showEmail(false);
		}

		// When fromWhere is 2 the email checkbox follows the EMAIL_ALERT argument; otherwise it
		// follows the app-wide default.
		boolean isEmailAlert = getArguments().getBoolean(IntentConsts.EMAIL_ALERT, false);
		// check state of preferences for email alert - checked or not
		emailAlertCheckbox.setSelected(!(fromWhere == 2) ? mApp.isEmailAlertDefault() : isEmailAlert);

		// bind onClick for Recurring alert
		recurringAlertCheckbox.setOnClickListener(v -> {
			new Tracking(getActivity()).setCategory("Alerts").setAction("Recurring Alert").setLabel("Recurring Box Checked").sendEvent();

			recurringAlertCheckbox.setSelected(!recurringAlertCheckbox.isSelected());
		});

		// bind onClick for Reminder alert
		reminderAlertCheckbox.setOnClickListener(v -> {
			reminderAlertCheckbox.setSelected(!reminderAlertCheckbox.isSelected());
		});

		// earnings alerts are set up by updateEarningsUI()
		if (fromWhere == 4) {
			return;
		}

		isEarningsVisible = false;

		// With no instrument name, only initData runs here, but the typeOfAlert checks and
		// initValues below still follow.
		if (TextUtils.isEmpty(instrumentName)) {
			initData();
		} else {
			if (fromWhere == 2) {
				if (!AppUtils.isTablet) {
					((AddAlertActivity) getActivity()).doNothing();
				}

				// A non-empty "value" argument marks an existing alert being edited; its row id,
				// value, threshold and recurring flag come from the arguments, and the button
				// label switches to "save changes".
				if (!TextUtils.isEmpty((getArguments().getString("value")))) {
					// editing an existing alert: load its data from the arguments
					Bundle bundle = getArguments();
					rowId = bundle.getString("rowId");
					instrumentValue = bundle.getString("value");
					instrumentDataChangePercent = bundle.getString("value");
					threshold = bundle.getString("threshold");
					createText.setText(meta.getTerm(R.string.save_changes));
					boolean isRecurring = bundle.getBoolean(IntentConsts.RECURRING_ALERT, false);
					recurringAlertCheckbox.setSelected(isRecurring);
					String alertTrigger = bundle.getString("ALERT_TRIGGER");

					// Maps the stored trigger to the local trigger and typeOfAlert: price gives 0,
					// volume gives 2 and change_percent gives "percentage" with 1. The receiver
					// matches those local trigger names when it shows the last value.
					if (alertTrigger != null) {
						if (alertTrigger.equals("price")) {
							showRecurring(false);
							trigger = "price";
							typeOfAlert = 0;
							// Any threshold other than "over" is shown as "below".
							alertTypeText.setText(threshold.equals("over") ? meta.getTerm(R.string.above) : meta.getTerm(R.string.below));
							lastValueText.setText("");
							lastValue.setText(getString(R.string.last_price_template, meta.getTerm(R.string.last_price), getString(R.string.nekudotaim)));
							showEmail(true);
						} else if (alertTrigger.equals("volume")) {
							showRecurring(true);
							trigger = "volume";
							typeOfAlert = 2;
							alertTypeText.setText(meta.getTerm(R.string.exceeds));
							// Volume alerts have no condition choice, so the dropdown arrow is
							// hidden.
							arrowImage.setVisibility(View.GONE);
							lastValue.setText(getString(R.string.volume_template, meta.getTerm(R.string.volume), getString(R.string.nekudotaim)));
							lastValueText.setText("");
							showEmail(true);
						} else if (alertTrigger.equals("change_percent")) {
							showRecurring(true);
							trigger = "percentage";
							String alertPercentage = "";

							// threshold must be non-null here, because a switch on a null String
							// throws; any value other than "over" or "under", such as "both",
							// shows "gains / loses".
							switch (threshold) {
								case "over":
									alertPercentage = meta.getTerm(R.string.gains);
									break;
								case "under":
									alertPercentage = meta.getTerm(R.string.loses);
									break;
								default:
									alertPercentage = meta.getTerm(R.string.gains) + " / " + meta.getTerm(R.string.loses);
									break;
							}

							alertTypeText.setText(alertPercentage);
							typeOfAlert = 1;
							lastValue.setText(getString(R.string.last_change_template, meta.getTerm(R.string.last_change), getString(R.string.nekudotaim)));
							lastValueText.setText("");
							isOnChange = true;
							showEmail(true);
						}
					}
					// On tablets, editing an existing alert sets needShowDelete and clears
					// isShortTable.
					if (AppUtils.isTablet) {
						needShowDelete = true;
						isShortTable = false;
					}
				}
				getLastData();
			}
			instrumentNameTextView.setText(instrumentName);
			// hintValue takes instrumentValue, which for an edited alert is the stored "value"
			// argument.
			hintValue = instrumentValue;
		}

		// Price alerts never offer the recurring option.
		if (typeOfAlert == 0) {
			showRecurring(false);
		}

		// Earnings alerts and fromWhere 2 skip this; fromWhere 2 already turned email on per
		// trigger above.
		if (typeOfAlert != 3 && fromWhere != 2) {
			showEmail(true);
		}

		// initValues also decides whether the spinner stays visible until instrument data arrives.
		initValues();
	}

	// region Earnings
	private void updateEarningsUI() {
		// show Content
		scrollView.setVisibility(View.VISIBLE);

		// Earnings edits show both the reminder and recurring options and need no typed value, so
		// the button is enabled straight away below.
		showReminder(true);
		showRecurring(true);

		changeEarningsLayoutVisibility();

		// Name, row id and reminder come from the fragment arguments on tablets and from the
		// activity intent on phones; the recurring flag is always read from the arguments.
		if (AppUtils.isTablet) {
			instrumentNameTextView.setText(getArguments().getString("instrument_name"));
			rowId = getArguments().getString("INTENT_ROW_ID");
		} else {
			instrumentNameTextView.setText(getActivity().getIntent().getStringExtra("instrument_name"));
			rowId = getActivity().getIntent().getStringExtra("INTENT_ROW_ID");
		}

		boolean isRecurring = getArguments().getBoolean(IntentConsts.RECURRING_ALERT, false);
		boolean isReminder = AppUtils.isTablet ? getArguments().getBoolean("ALERT_REMINDER", false) : getActivity().getIntent().getBooleanExtra("ALERT_REMINDER", false);

		recurringAlertCheckbox.setSelected(isRecurring);
		reminderAlertCheckbox.setSelected(isReminder);
		createText.setText(meta.getTerm(R.string.save_changes));
		createButton.setBackgroundColor(getResources().getColor(R.color.c293));

		if (mApp.isDarkTheme()) {
			createText.setTextColor(getResources().getColor(R.color.c201));
		} else {
			createText.setTextColor(getResources().getColor(R.color.c8));
		}

		isButtonEnabled = true;

		//button action
		createButton.setOnClickListener(view -> {
			if (isButtonEnabled) {
				showLoadingOnButton();
				Intent updateDate = new Intent("com.quaterex.investing.ACTION_EARNINGS_EDITED");
				updateDate.putExtra("INTENT_ROW_ID", rowId);
				updateDate.putExtra("ALERT_FREQUENCY", recurringAlertCheckbox.isSelected() ? "Recurring" : "Once");
				updateDate.putExtra("ALERT_REMINDER", reminderAlertCheckbox.isSelected());
				// The active state is read from the fragment arguments on tablets and from the
				// activity intent on phones.
				updateDate.putExtra("ALERT_ACTIVE_STATE", AppUtils.isTablet ? getArguments().getBoolean("ALERT_ACTIVE", false) : getActivity().getIntent().getBooleanExtra("ALERT_ACTIVE", false));

				// The email choice is sent only while the email row is visible; otherwise the
				// extra is left out.
				if (emailAlertLayout.getVisibility() == View.VISIBLE) {
					updateDate.putExtra("ALERT_EMAIL", emailAlertCheckbox.isSelected() ? "Yes" : "No");
				}

				WakefulIntentService.sendWakefulWork(getActivity(), updateDate);

				isButtonEnabled = false;
			}
		});
	}
	// endregion

	protected void initValues() {
		timber.log.Timber.e("initValues: " + "start");

		// An empty average volume forces the short table. "0" forces it only when fromWhere is 0
		// or -1 and it is not already short. A non-zero value is converted with
		// moveToAmericanFormat. For example, "0" with fromWhere 2 leaves isShortTable as it was.
		if (!TextUtils.isEmpty(instrumentAverageVolume)) {
			if ((instrumentAverageVolume.equals("0") && !isShortTable) && (fromWhere == 0 || fromWhere == -1)) {
				isShortTable = true;
			} else if (!TextUtils.isEmpty(instrumentAverageVolume) && !instrumentAverageVolume.equals("0")) {
				moveToAmericanFormat();
			}
		} else {
			isShortTable = true;
		}
		initEditTextValue();

		// "TEMP" in lastValueText marks a form not yet loaded: the price trigger is chosen and
		// fresh data requested, and the spinner stays up until alertsReceiver hides it. Otherwise
		// the content is shown at once.
		if (lastValueText.getText().toString().equals("TEMP")) {
			lastValueText.setText(": ");
			// by default selected first alert
			trigger = "price";
			getLastData();

		} else {
			spinner.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The screen name is "Edit Alert" plus "Instruments" when a "value" argument exists, or
		// "Earnings" when only the earnings flag is set; if both hold, "Instruments" wins.
		boolean isPrice = getArguments() != null && getArguments().getString("value") != null;
		boolean isEarnings = getArguments() != null && getArguments().getBoolean("ALERT_EDIT_EARNINGS");

		ScreenNameBuilder screenNameBuilder = new ScreenNameBuilder();
		screenNameBuilder.add("Edit Alert");

		if (isPrice) {
			screenNameBuilder.add("Instruments");
		} else if (isEarnings) {
			screenNameBuilder.add("Earnings");
		}

		new Tracking(getActivity()).setScreenName(screenNameBuilder.toString()).sendScreen();

		if (AppUtils.isTablet) {
			getActivity().invalidateOptionsMenu();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in rootView and reused when the view is recreated, while
		// initViews runs each time to bind the widgets.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
		}

		initViews(rootView);

		switch (fromWhere) {
			case 2:
				getScreenData();
				if (alertValue != null) {
					// performClick runs alertValue's click handler if one is attached, which can
					// prefill the value from the hint.
					alertValue.performClick();
				}
				break;
			case 4:
				// typeOfAlert must be 3 before initUI, which skips the email row for earnings
				// alerts.
				typeOfAlert = 3;
				initUI();
				updateEarningsUI();
				break;
			default:
				break;
		}
		return rootView;
	}

	@Override
	public void onPause() {
		// Both receivers are unregistered here and registered again in onResume, so broadcasts are
		// handled only while the fragment is resumed.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(alertsReceiver);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(deletionReceiver);

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// BR for service
		IntentFilter serviceFilter = new IntentFilter();
		serviceFilter.addAction("com.quaterex.investing.ACTION_UPDATE_INSTRUMENT_NOTIFICATION");
		serviceFilter.addAction("com.quaterex.investing.ACTION_EARNINGS_EDITED");
		serviceFilter.addAction("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
		serviceFilter.addAction("com.quaterex.investing.ACTION_ALERT_CREATED");
		serviceFilter.addAction("com.quaterex.investing.ACTION_ALERT_FAILED");

		IntentFilter deletionFilter = new IntentFilter();
		deletionFilter.addAction("com.quaterex.investing.ACTION_DELETE_EARNINGS_EVENT");
		deletionFilter.addAction("com.quaterex.investing.ACTION_DELETE_INSTRUMENT_NOTIFICATION_SUCCSES");

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(deletionReceiver, deletionFilter);

		// Earnings alerts have no instrument to request.
		if (fromWhere != 4) {
			requestMissingInstrument("" + instrumentId);
		}

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(alertsReceiver, serviceFilter);
	}

	@Override
	public void onStop() {
		AppUtils.hideKeyboard(getContext(), alertValue);

		super.onStop();
	}

	@Override
	protected void updateUI() {
		initUI();
		initListeners();
	}

	/**
	 * Receiver used for getting a response from the alerts updating logic.
	 */
	protected BroadcastReceiver alertsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();


			if (action == null) {
				return;
			}

			int actionToPerform;

			switch (action) {
				case "com.quaterex.investing.ACTION_ALERT_CREATED":
					actionToPerform = 0;
					break;

				case "com.quaterex.investing.ACTION_ALERT_FAILED":
					actionToPerform = 1;
					break;

				case "com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA":
				case "com.quaterex.investing.ACTION_UPDATE_INSTRUMENT_NOTIFICATION":
					actionToPerform = 2;
					break;

				case "com.quaterex.investing.ACTION_EARNINGS_EDITED":
					actionToPerform = 3;
					break;

				default:
					actionToPerform = -1;
					break;
			}

			// This default is used only by the earnings case, which swaps it for the failure text
			// when the broadcast reports no success.
			int updateStringRes = R.string.alert_updated;
			String updateMsg = null;

			switch (actionToPerform) {

				case 1: // alert failed
					updateMsg = meta.getTerm(R.string.general_update_failure);

					// On tablets the failure is shown in a snackbar and the menu moves on: back
					// for earnings, otherwise to the instrument's markets screen. Phones return
					// the message as a result and finish the activity.
					if (AppUtils.isTablet) {
						AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());

						mApp.showSnackbar(getActivity().findViewById(android.R.id.content), updateMsg);

						if (typeOfAlert == 3) {
							((LiveActivityTablet) getActivity()).getMenuFragment().showPreviousFragment();
						} else {
							Bundle args = new Bundle();
							args.putLong("item_id", instrumentId);
							args.putBoolean("isFromEarning", false);
							args.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
							((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, args);
						}
					} else {
						Intent resultIntent = new Intent();
						resultIntent.putExtra("toast_message", updateMsg);
						getActivity().setResult(Activity.RESULT_OK, resultIntent);
						getActivity().finish();
					}
					break;

				case 2: // instrument data updated

					// Earnings alerts show no last value, so they ignore instrument data.
					if (typeOfAlert != 3) {
						lastValueText.setVisibility(View.VISIBLE);

						// isFirstTime becomes true on the first update, so later updates change
						// the text only when fromWhere is 2. Each trigger uses its own extra and
						// skips an empty value or one the text already contains.
						if (fromWhere == 2 || !isFirstTime) {
							isFirstTime = true;
							// update activity view by data
							if ("price".equals(trigger) && !TextUtils.isEmpty(intent.getStringExtra("price")) && !lastValueText.getText().toString().contains(intent.getStringExtra("price"))) {
								lastValueText.setText(intent.getStringExtra("price"));
							} else if ("volume".equals(trigger)) {
								if (!TextUtils.isEmpty(intent.getStringExtra("volume")) && !lastValueText.getText().toString().contains(intent.getStringExtra("volume"))) {
									lastValueText.setText(intent.getStringExtra("volume"));
								}
							} else if ("percentage".equals(trigger)) {
								if (!TextUtils.isEmpty(intent.getStringExtra("percentage")) && !lastValueText.getText().toString().contains(intent.getStringExtra("percentage"))) {
									lastValueText.setText(intent.getStringExtra("percentage"));
									// pair_change_color must be a colour string Color.parseColor
									// accepts, or this call throws.
									lastValueText.setTextColor(Color.parseColor(intent.getStringExtra("pair_change_color")));
								}
							}
						}
						// An empty or "0" volume extra switches to the short table; any other
						// value is stored as the average volume and reformatted.
						if (TextUtils.isEmpty(intent.getStringExtra("volume")) || intent.getStringExtra("volume").equals("0")) {
							isShortTable = true; // if in BR no extras for volume. it's mean show short table
						} else {
							instrumentAverageVolume = intent.getStringExtra("volume");
							moveToAmericanFormat();
						}
						spinner.setVisibility(View.GONE);
						scrollView.setVisibility(View.VISIBLE);
					}
					break;

				case 3: // earnings alert edited
					// call BR and close current fragment
					boolean result = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false);
					if (!result) {
						updateStringRes = R.string.general_update_failure;
					}
					updateMsg = meta.getTerm(updateStringRes);
					if (AppUtils.isTablet) {
						mApp.showSnackbar(getActivity().findViewById(android.R.id.content), updateMsg);
						((LiveActivityTablet) getActivity()).getMenuFragment().showPreviousFragment();
					} else {
						Intent resultIntent = new Intent();
						resultIntent.putExtra("toast_message", updateMsg);
						getActivity().setResult(Activity.RESULT_OK, resultIntent);
						getActivity().finish();
					}
					break;

				case 0: // alert created
					String alertTrigger = intent.getStringExtra("ALERT_TRIGGER");
					// The "save changes" label set when editing separates an update from a new
					// alert; only new alerts are tracked, with an extra named event when fromWhere
					// is 2.
					if (createText.getText().toString().equals(meta.getTerm(R.string.save_changes))) {
						updateMsg = meta.getTerm(R.string.alert_updated);
					} else {
						if (fromWhere == 2) {
							new Tracking(getActivity()).setCategory("Alerts").setAction("Alert Created Successfully").setLabel(alertTrigger).setAppsFlyerEventName("af_instrument_alert_created").sendEvent();
						} else {
							new Tracking(getActivity()).setCategory("Alerts").setAction("Alert Created Successfully").setLabel(alertTrigger).sendEvent();
						}
						updateMsg = meta.getTerm(R.string.alert_confirmation);
					}
					if (AppUtils.isTablet) {
						AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus());

						mApp.showSnackbar(getActivity().findViewById(android.R.id.content), updateMsg);

						if (typeOfAlert == 3) {
							((LiveActivityTablet) getActivity()).getMenuFragment().showPreviousFragment();
						} else {
							Bundle args = new Bundle();
							args.putLong("item_id", instrumentId);
							args.putBoolean("isFromEarning", false);
							args.putBoolean("isFromEarningNotification", isFromEarningsNotificationPopup);
							// On tablets an alert opened from fromWhere 2 returns to the alert
							// center; others return to the instrument's markets screen.
							if (fromWhere == 2) {
								args.putSerializable("SCREEN_TAG", FragmentTag.ALERT_CENTER);
								((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, args);
							} else {
								args.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
								((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, args);
							}
						}
					} else {

						// Phones hand the message, a fixed result code and the earnings-popup flag
						// back to the calling activity and then finish it.
						Intent resultIntent = new Intent();
						resultIntent.putExtra("result", 12346);
						resultIntent.putExtra("toast_message", updateMsg);
						resultIntent.putExtra("isFromEarningNotification", isFromEarningsNotificationPopup);
						getActivity().setResult(Activity.RESULT_OK, resultIntent);
						getActivity().finish();
					}
					break;
			}
		}
	};
}
