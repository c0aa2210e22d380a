/*
 * Shows a form for creating a watchlist or holdings portfolio: the user picks a type, enters a
 * name and may mark it as the default. A create tap by a logged-in user queues a create-portfolio
 * intent as wakeful work and locks the button. The outcome comes back as a local broadcast,
 * handled by receivers that are registered only between onResume and onPause. On success the
 * fragment either opens position entry for the given pair, adds the pair to the new watchlist with
 * a second request and receiver, or returns to its caller. Request code 5512 passes the position
 * screen's result straight back to this activity's caller.
 */
package com.quaterex.investing.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.enums.PortfolioTypesEnum;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.AddPositionActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import java.util.ArrayList;

/**
 * Arguments from newInstance drive the initial type, the single-choice layout, the pair to attach
 * and the analytics labels, so the fields below are mostly filled in onCreateView.
 */
public class AddPortfolioFragment extends BaseRealmFragment {

	/**
	 * Assigned only in single-choice mode, just before invalidateOptionsMenu, so a menu rebuild
	 * can read the new title.
	 */
	public String headerName = null;
	private RelativeLayout watchlistButton;
	private RelativeLayout holdingsButton;
	private EditTextExtended portfolioName;
	private TextViewExtended holdingsText, watchlistText, createButtonText;
	private RelativeLayout createButton;
	private ProgressBar portfolioSpinner;
	private View rootView;
	/**
	 * Decides which create method runs and which success branch the receiver takes. It is changed
	 * by the two type buttons and by the PORTFOLIO_TYPE argument.
	 */
	private PortfolioTypesEnum portfolioType = PortfolioTypesEnum.WATCHLIST;
	/**
	 * -1 means no pair is attached; the first two success branches in portfolioReceiver require a
	 * real id.
	 */
	long pairId = -1;
	boolean isSingleChoice = false;
	private boolean isFromStockScreener = false;
	/**
	 * Mirrors the checkbox and is sent with the create request. Starts true when no server
	 * portfolio exists.
	 */
	private boolean shouldSetAsDefault = false;
	/**
	 * Remembers whether the checkbox was pre-checked, so analytics can tell whether the user
	 * changed the default choice.
	 */
	private boolean noPortfoliosPresent = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 5512 is the request code used when the receiver starts AddPositionActivity; its result
		// is handed to this activity's caller and the form closes instead of staying on screen.
		if (requestCode == 5512) {
			getActivity().setResult(resultCode, data);
			getActivity().finish();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is kept across view recreation and inflated only once, but lookups and
		// listeners are set again on every call.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
		}

		final CheckBox defaultCB = rootView.findViewById(R.id.default_cb);
		watchlistButton = (RelativeLayout) rootView.findViewById(R.id.watchlist);
		holdingsButton = (RelativeLayout) rootView.findViewById(R.id.holdings);
		createButton = (RelativeLayout) rootView.findViewById(R.id.create_button);
		RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_layout);
		LinearLayout categories = (LinearLayout) rootView.findViewById(R.id.categories);
		portfolioName = (EditTextExtended) rootView.findViewById(R.id.portfolio_name);
		holdingsText = (TextViewExtended) rootView.findViewById(R.id.holdings_text);
		watchlistText = (TextViewExtended) rootView.findViewById(R.id.watchlist_text);
		createButtonText = rootView.findViewById(R.id.create_text);
		TextView selectTypeText = rootView.findViewById(R.id.select_type);
		portfolioSpinner = rootView.findViewById(R.id.portfolio_spinner);

		// set text according to the Multi language
		portfolioName.setHint(meta.getTerm(R.string.portfolio_create_popup_text));

		// Highlights the chosen type, gives the other a border and normal weight, then records the
		// type; the watchlist listener below does the mirror image.
		holdingsButton.setOnClickListener(v -> {
			holdingsButton.setBackgroundColor(getResources().getColor(R.color.c540));
			watchlistButton.setBackground(getResources().getDrawable(R.drawable.border));
			holdingsText.setTextColor(getResources().getColor(R.color.c8));
			watchlistText.setTextColor(getResources().getColor(R.color.c420));
			holdingsText.setTypeface(null, Typeface.BOLD);
			watchlistText.setTypeface(null, Typeface.NORMAL);
			portfolioType = PortfolioTypesEnum.HOLDINGS;
		});

		watchlistButton.setOnClickListener(v -> {
			watchlistButton.setBackgroundColor(getResources().getColor(R.color.c540));
			holdingsButton.setBackground(getResources().getDrawable(R.drawable.border));
			watchlistText.setTextColor(getResources().getColor(R.color.c8));
			holdingsText.setTextColor(getResources().getColor(R.color.c420));
			watchlistText.setTypeface(null, Typeface.BOLD);
			holdingsText.setTypeface(null, Typeface.NORMAL);
			portfolioType = PortfolioTypesEnum.WATCHLIST;

		});

		mainLayout.setOnClickListener(v -> AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus()));

		// Analytics fires before the name check, so any tap that reaches the listener is tracked.
		createButton.setOnClickListener(v -> {
			fireCreateButtonAnalytics();

			if (portfolioName.length() > 0) {
				if (mApp.isLoggedIn()) {
					// Disabling the button and showing the spinner blocks a second create request;
					// only the failure branch of portfolioReceiver restores them.
					createButton.setEnabled(false);
					createButtonText.setVisibility(View.GONE);
					portfolioSpinner.setVisibility(View.VISIBLE);
					if (portfolioType == PortfolioTypesEnum.WATCHLIST) {
						// Pair ids from the arguments go only with a watchlist request; holdings
						// requests carry none.
						createWatchlist(portfolioName.getText().toString(), getArguments() != null ? getArguments().getCharSequenceArrayList("pairids") : null);
					} else {
						createHoldings(portfolioName.getText().toString());
					}
				} else {
					// Without a login no request is sent: a tablet swaps in the login fragment,
					// and a phone records the sign-in source and opens sign-in.
					if (AppUtils.isTablet) {
						((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
					} else {
						AppUtils.setSignInSource("Create Advanced Portfolio");
						moveToSignInActivity(null);
					}
				}
			}
		});

		portfolioName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Enables the button only for text with a non-blank character, e.g. "  " disables
				// it and " a " enables it.
				if (portfolioName.getText() != null && portfolioName.getText().toString().trim().length() > 0) {
					createButtonText.setTextColor(getResources().getColor(R.color.c249));
					createButton.setBackgroundColor(getResources().getColor(R.color.c293));
					createButton.setEnabled(true);
				} else {
					createButton.setBackgroundColor(getResources().getColor(R.color.c525));
					createButtonText.setTextColor(getResources().getColor(R.color.c268));
					createButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Registered before the pre-check below, so setChecked(true) also runs this listener and
		// keeps both flags in step.
		defaultCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
			shouldSetAsDefault = isChecked;
			buttonView.setSelected(isChecked);
		});

		rootView.findViewById(R.id.set_as_default_tv).setOnClickListener(v -> showDefaultPortfolioExplanatory());
		rootView.findViewById(R.id.default_portfolio_about).setOnClickListener(v -> showDefaultPortfolioExplanatory());

		// Looks for any stored portfolio that is not local; with none, the new portfolio is
		// pre-marked as default.
		RealmPortfolioItem portfolio = RealmManager.getUIRealm().where(RealmPortfolioItem.class).equalTo("isLocal", false).findFirst();
		if (portfolio == null) {
			noPortfoliosPresent = true;
			shouldSetAsDefault = true;
			defaultCB.setChecked(true);
		}

		// Case-insensitive: "holdings" selects HOLDINGS, while any other non-null value, "ALL"
		// included, selects WATCHLIST.
		if (getArguments() != null && getArguments().getString("PORTFOLIO_TYPE") != null) {
			String selectedType = getArguments().getString("PORTFOLIO_TYPE", PortfolioTypesEnum.ALL.name());
			if (selectedType.equalsIgnoreCase(PortfolioTypesEnum.HOLDINGS.name())) {
				portfolioType = PortfolioTypesEnum.HOLDINGS;
			} else {
				portfolioType = PortfolioTypesEnum.WATCHLIST;
			}
		}

		// A simulated click reuses the holdings listener for styling; for WATCHLIST no listener
		// runs here.
		if (PortfolioTypesEnum.HOLDINGS.name().equals(portfolioType.name())) {
			holdingsButton.performClick();
		}

		if (getArguments() != null) {
			pairId = getArguments().getLong("PAIR_ID", -1);
			isSingleChoice = getArguments().getBoolean("SINGLE_CHOICE_PORTFOLIO", false);
			// Single-choice mode hides the type chooser, fixes the title to the current type and
			// sets the name field's top margin to 20 dp.
			if (isSingleChoice) {
				categories.setVisibility(View.GONE);
				selectTypeText.setText(portfolioType == PortfolioTypesEnum.WATCHLIST ? meta.getTerm(R.string.new_watchlist) : meta.getTerm(R.string.new_holdings_portfolio));
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) portfolioName.getLayoutParams();
				layoutParams.setMargins(layoutParams.leftMargin, AppUtils.dpToPx(getContext(), 20), layoutParams.rightMargin, layoutParams.bottomMargin);
				portfolioName.setLayoutParams(layoutParams);
				headerName = portfolioType == PortfolioTypesEnum.WATCHLIST ? meta.getTerm(R.string.create_watchlist) : meta.getTerm(R.string.create_holdings_portfolio);
				getActivity().invalidateOptionsMenu();
			}

			isFromStockScreener = getArguments().getBoolean("from_stocks_screener", false);
		}

		return rootView;
	}

	private void fireCreateButtonAnalytics() {
		// Tracking happens only when an origin type was passed; a missing or empty value skips the
		// event.
		String originPortfolioType = getArguments() != null ? getArguments().getString("ANALYTICS_ORIGIN_PORTFOLIO_TYPE", "") : "";

		if (!TextUtils.isEmpty(originPortfolioType)) {
			// True when the final checkbox state differs from its initial state, which was checked
			// exactly when no portfolio existed. Example: no portfolios, user unchecks, so false
			// and true gives the suffix.
			String defaultStatus = ((shouldSetAsDefault && !noPortfoliosPresent) || (!shouldSetAsDefault && noPortfoliosPresent)) ? "- >Changed Default Status" : "";
			String portfolioType = this.portfolioType == PortfolioTypesEnum.WATCHLIST ? "Watchlist" : "Holdings";
			// Falls back to "Portfolio" when the key is missing or holds null.
			String portfolioCategory = getArguments().getString("ANALYTICS_ORIGIN_CATEGORY", "Portfolio");

			new Tracking(getActivity())
					.setCategory(portfolioCategory)
					.setAction(originPortfolioType)
					.setLabel(portfolioType + " Created " + defaultStatus )
					.sendEvent();
		}
	}

	/**
	 * The bundle keys must match those read in onCreateView, createWatchlist and
	 * fireCreateButtonAnalytics; every key is written, even with null values.
	 */
	public static AddPortfolioFragment newInstance(String type, long pairId, boolean isSingleChoice, ArrayList<CharSequence> pairIds, boolean isFromStockScreener, String analyticsOriginPortfolioType, String analyticsOriginCategory) {
		Bundle bundle = new Bundle();
		bundle.putString("PORTFOLIO_TYPE", type);
		bundle.putLong("PAIR_ID", pairId);
		bundle.putBoolean("SINGLE_CHOICE_PORTFOLIO", isSingleChoice);
		bundle.putCharSequenceArrayList("pairids", pairIds);
		bundle.putBoolean("from_stocks_screener", isFromStockScreener);
		bundle.putString("ANALYTICS_ORIGIN_PORTFOLIO_TYPE", analyticsOriginPortfolioType);
		bundle.putString("ANALYTICS_ORIGIN_CATEGORY", analyticsOriginCategory);
		AddPortfolioFragment addPortfolioFragment = new AddPortfolioFragment();

		addPortfolioFragment.setArguments(bundle);
		return addPortfolioFragment;
	}

	private BroadcastReceiver portfolioReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			boolean isLocalPortfolio = intent.getBooleanExtra("LOCAL_PORTFOLIO", false);
			// Local portfolio creations are ignored here; only the server-side create result moves
			// the form on.
			if ("com.quaterex.investing.ACTION_CREATE_PORTFOLIO".equals(intent.getAction()) && !isLocalPortfolio) {
				if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
					// Success branches are checked in order: holdings with a pair, watchlist with
					// a pair, screener origin, then the plain case.
					if (pairId != -1 && intent.hasExtra("portfolio_id") && portfolioType == PortfolioTypesEnum.HOLDINGS) {

						if (AppUtils.isTablet) {
							mApp.showSnackbar(rootView, meta.getTerm(R.string.portfolio_new_created_toast));
							Bundle bundle = new Bundle();
							bundle.putLong("item_id", pairId);
							bundle.putString("portfolio_id", intent.getStringExtra("portfolio_id"));
							bundle.putBoolean("FROM_ADD_PORTFOLIO", true);
							((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.ADD_POSITION_FRAGMENT, bundle);
						} else {

							// On a phone the position screen is started for result with request
							// code 5512, so onActivityResult closes this activity after it.
							Intent intentAdd = AddPositionActivity.createIntent(getContext(), pairId, intent.getStringExtra("portfolio_id"), false);
							intentAdd.putExtra("TOAST", meta.getTerm(R.string.portfolio_new_created_toast));
							startActivityForResult(intentAdd, 5512);
						}

					} else if (pairId != -1 && intent.hasExtra("portfolio_id") && portfolioType == PortfolioTypesEnum.WATCHLIST) {
						mApp.showSnackbar(rootView, meta.getTerm(R.string.portfolio_new_created_toast));
						// The snackbar shows at once; the form closes only when
						// updateQuotesWatchlistReceiver gets the add-quote result.
						sendAddQuoteToPortfolio(intent.getStringExtra("portfolio_id"));
					} else if (isFromStockScreener) {
						if (AppUtils.isTablet) {
							mApp.showSnackbar(rootView, meta.getTerm(R.string.portfolio_new_created_toast));
							((LiveActivityTablet) getActivity()).getMenuFragment().showPreviousFragment();
						} else {
							// The screener's pair ids were already sent with the create request,
							// so only a toast message goes back.
							Intent addToWatchlistIntent = new Intent();
							addToWatchlistIntent.putExtra("toast_message", meta.getTerm(R.string.portfolio_new_created_toast));
							getActivity().setResult(Activity.RESULT_OK, addToWatchlistIntent);

							getActivity().finish();
						}
					} else {
						if (AppUtils.isTablet) {
							mApp.showSnackbar(rootView, meta.getTerm(R.string.portfolio_new_created_toast));
							Bundle bundle = new Bundle();
							bundle.putBoolean("SHOULD_PASS_TO_CONTAINER", true);
							bundle.putSerializable("SCREEN_TAG", (portfolioType == PortfolioTypesEnum.WATCHLIST ? FragmentTag.WATCHLIST_FRAGMENT_TAG : FragmentTag.HOLDINGS_FRAGMENT_TAG));
							// The new id arrives as a string extra and is parsed to a long for the
							// portfolio container.
							bundle.putLong("args_portfolio_id", Long.parseLong(intent.getStringExtra("portfolio_id")));
							bundle.putString("args_portfolio_name", portfolioName.getText().toString());
							// The form leaves the back stack first, as the phone's activity finishes, so the portfolio
							// container below it is running again when it is asked to open the new portfolio.
							LiveActivityTablet activity = (LiveActivityTablet) getActivity();
							activity.getMenuFragment().showPreviousFragment();
							activity.getSupportFragmentManager().executePendingTransactions();
							activity.getMenuFragment().showOtherFragment(TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG, bundle);

						} else {
							// The received broadcast intent itself becomes the result, so its
							// portfolio_id and other extras reach the caller along with the toast
							// and the flag to step into the portfolio.
							intent.putExtra("toast_message", meta.getTerm(R.string.portfolio_new_created_toast));
							intent.putExtra("STEP_INTO_NEWLY_CREATED_PORTFOLIO", true);
							getActivity().setResult(Activity.RESULT_OK, intent);
							getActivity().finish();
						}
					}
				} else {
					// show error message
					mApp.showSnackbar(rootView, meta.getTerm(R.string.general_update_failure));

					// enable create button
					createButton.setEnabled(true);
					createButtonText.setVisibility(View.VISIBLE);
					portfolioSpinner.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * The screener event is tracked here, apart from fireCreateButtonAnalytics, whenever the
	 * fragment was opened from the screener.
	 */
	private void createWatchlist(String portfolio, ArrayList<CharSequence> pairIds) {
		if (getArguments() != null && getArguments().getBoolean("from_stocks_screener", false)) {
			Tracking tracking = new Tracking(getActivity());
			tracking.setCategory("Stock Screener");
			tracking.setAction("Screener Watchlist");
			tracking.setLabel("Create Watchlist");
			tracking.sendEvent();
		}

		Intent portfolioIntent = new Intent("com.quaterex.investing.ACTION_CREATE_PORTFOLIO");
		portfolioIntent.putExtra("portfolioname", portfolio);
		portfolioIntent.putExtra("portfoliotype", PortfolioTypesEnum.getName(PortfolioTypesEnum.WATCHLIST));
		portfolioIntent.putExtra("com.quaterex.investing.INTENT_SET_PORTFOLIO_AS_DEFAULT", shouldSetAsDefault);
		// An empty list is not sent, so the create request only carries pair ids when there are
		// some.
		if (pairIds != null && pairIds.size() > 0) {
			portfolioIntent.putExtra("pairids", pairIds);
		}
		// The request goes to a wakeful intent service; its result comes back through the
		// ACTION_CREATE_PORTFOLIO broadcast that portfolioReceiver listens for.
		WakefulIntentService.sendWakefulWork(getActivity(), portfolioIntent);
	}

	private void createHoldings(String portfolio) {
		Intent portfolioIntent = new Intent("com.quaterex.investing.ACTION_CREATE_PORTFOLIO");
		portfolioIntent.putExtra("portfolioname", portfolio);
		portfolioIntent.putExtra("com.quaterex.investing.INTENT_SET_PORTFOLIO_AS_DEFAULT", shouldSetAsDefault);
		portfolioIntent.putExtra("portfoliotype", PortfolioTypesEnum.getName(PortfolioTypesEnum.HOLDINGS));
		WakefulIntentService.sendWakefulWork(getActivity(), portfolioIntent);

	}

	/**
	 * Handles the result of sendAddQuoteToPortfolio. Success and failure both close the form and
	 * only the message differs; the phone result is RESULT_OK in both cases.
	 */
	private BroadcastReceiver updateQuotesWatchlistReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean isSuccuss = intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false);
			if (AppUtils.isTablet) {
				mApp.showSnackbar(rootView, meta.getTerm(isSuccuss ? R.string.msg_quote_added_successfully : R.string.general_update_failure));
				((LiveActivityTablet) getActivity()).getMenuFragment().showPreviousFragment();
			} else {
				Intent addToWatchlistIntent = new Intent();
				addToWatchlistIntent.putExtra("toast_message", meta.getTerm(isSuccuss ? R.string.msg_quote_added_successfully : R.string.general_update_failure));
				getActivity().setResult(Activity.RESULT_OK, addToWatchlistIntent);
				getActivity().finish();
			}
		}
	};

	private void sendAddQuoteToPortfolio(String portfolioID) {
		// The update action takes a list of portfolio ids; here it holds just the new one, with
		// the pair id sent as a string.
		ArrayList<String> portfolioIDs = new ArrayList<String>();
		portfolioIDs.add(portfolioID);
		Intent intent = new Intent("com.quaterex.investing.ACTION_UPDATE_PORTFOLIO_QUOTES");
		intent.putStringArrayListExtra("INTENT_UPDATE_PORTFOLIO_LIST", portfolioIDs);
		intent.putExtra("INTENT_ADD_REMOVE_QUOTE_ID", String.valueOf(pairId));
		WakefulIntentService.sendWakefulWork(getActivity(), intent);
	}

	@Override
	public void onPause() {
		// A result broadcast that arrives while the fragment is paused is not handled by it, since
		// the receivers are registered again only in onResume.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(portfolioReceiver);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateQuotesWatchlistReceiver);
		AppUtils.hideKeyboard(getContext(), portfolioName);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(portfolioReceiver, new IntentFilter("com.quaterex.investing.ACTION_CREATE_PORTFOLIO"));
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateQuotesWatchlistReceiver, new IntentFilter("com.quaterex.investing.ACTION_UPDATE_PORTFOLIO_QUOTES"));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AppUtils.showKeyboard(getContext(), portfolioName);
	}

	// show explanatory message regarding default portfolio
	public void showDefaultPortfolioExplanatory() {
		// Built on a themed context so the dialog uses the Holo light dialog style whatever the
		// app theme is.
		final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog)).setTitle(meta.getTerm(R.string.landing_portfolio_settings)).setMessage(meta.getTerm(R.string.default_portfolio_explanatory)).setNegativeButton(meta.getTerm(R.string.dismiss), (dialog1, which) -> dialog1.dismiss()).create();

		dialog.show();
		// The message view exists only after show(), so it is restyled afterwards; any error while
		// restyling is printed and the dialog stays as built.
		try {

			TextView messageText = dialog.findViewById(android.R.id.message);
			messageText.setLineSpacing(1, 1.25f);
			messageText.setTextSize(14);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getFragmentLayout() {
		return R.layout.add_portfolio_fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Screen name combines both levels, and the sign-in source is set again on each start so a
		// later login from here is attributed to this screen.
		ScreenNameBuilder screenName = new ScreenNameBuilder();
		screenName.add("Portfolio List");
		screenName.add("Create New Portfolio");

		new Tracking(getActivity()).setScreenName(screenName.toString()).sendScreen();
		AppUtils.setSignInSource("Create Advanced Portfolio");

	}
}
