/*
 * Shows a form for closing an open portfolio position, sends the close request as wakeful
 * background work, and moves to another screen or restores the form depending on the result
 * broadcast. Arguments read in onAttach supply the position's identity and defaults. On tablets,
 * onCreate first requests the instrument data and fills the quote fields when that result arrives;
 * on phones, initView reads them straight from the content provider. Text watchers gate the close
 * button and keep the currency sign in front of the commission. The click handler validates the
 * amount, locks the button and calls closePosition, whose broadcast is handled by
 * closePositionReceiver.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.view.components.EditTextExtended;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.view.fragments.container.MainPagerFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investingCN.R;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.IntentExtras;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.model.responses.GetPortfoliosResponse;

public class ClosePositionFragment  extends BaseFragment{
	
	private String leverage;
	private String closeAll;
	private long openTime;
	private String pairId;
	private TextViewExtended pairName;
	private TextViewExtended marketName;
	private TextViewExtended symbolName;
	private TextViewExtended buySellLabel;
	private TextViewExtended buySellValue;
	private TextViewExtended closeButton;
	private ProgressBar closeBtnSpinner;
	private EditTextExtended priceValue;
	private EditTextExtended commissionValue;
	private EditTextExtended amountValue;
	private TextViewExtended dateValue;
	private String currencySign;
	private String pointValue;
	private String portfolioId;
	private String positionId;
    private View rootView;
    private View separator;

	/**
	 * Re-entrancy guard for the commission prefix watcher: while it rewrites the text itself, the
	 * nested afterTextChanged callback sees true and returns without acting.
	 */
	private boolean mInEdit = false;
	/**
	 * rootView is reused when the view is recreated, so this keeps listeners from piling up on the
	 * same EditText instances.
	 */
	private boolean textWatchersAdded = false;
	/**
	 * Comes from the FROM_LONG_PRESS argument. When true, a successful close just pops back
	 * instead of deciding the next screen from the group counts.
	 */
	private boolean notFromDetails = false;
	
	
	/**
	 * Collects the form values into one intent and hands it to a wakeful service. The button has
	 * already been locked by the click handler.
	 */
	private void closePosition() {
		String time = AppUtils.formatDate(System.currentTimeMillis(), "HH:mm");
		// The receiver is registered before the work is sent, so a fast result broadcast cannot
		// arrive while nothing is listening.
		IntentFilter filter = new IntentFilter("com.quaterex.investing.ACTION_CLOSE_POSITION");
		LocalBroadcastManager.getInstance(getContext())
				.registerReceiver(closePositionReceiver, filter);
		Intent intent = new Intent("com.quaterex.investing.ACTION_CLOSE_POSITION");
		intent.putExtra("portfolio_id", portfolioId);

		intent.putExtra("INTENT_ROW_ID", positionId);
		intent.putExtra("com.quaterex.investing.INTENT_CLOSE_PRICE", PortfolioUtils.convertToRegularNumber(getContext(), priceValue.getText().toString()));
		// The currency sign that the prefix watcher inserts is stripped before conversion, so only
		// the digits reach the service.
		intent.putExtra("com.quaterex.investing.INTENT_COMMISSION", PortfolioUtils.convertToRegularNumber(getContext(), commissionValue.getText().toString().replace(currencySign, "")));
		intent.putExtra("com.quaterex.investing.INTENT_LEVERAGE", leverage);
		intent.putExtra("com.quaterex.investing.INTENT_POINT_VALUE", PortfolioUtils.convertToRegularNumber(getContext(), pointValue));
		// The date label holds only a day in "MMM dd, yyyy" form, so the current hour and minute
		// are appended to match the parse pattern. The result is divided by 1000 with integer
		// division and sent as a string; for example, 12345 becomes "12".
		intent.putExtra("com.quaterex.investing.INTENT_CLOSE_DATE", String.valueOf(AppUtils.parseDate(dateValue.getText().toString() + " " + time, "MMM dd, yyyy HH:mm") / 1000));
		// closeAll is already "1" or "0", as set in onAttach.
		intent.putExtra("com.quaterex.investing.INTENT_CLOSE_ALL", closeAll);
		intent.putExtra("com.quaterex.investing.INTENT_PAIR_ID", pairId);
		intent.putExtra("com.quaterex.investing.INTENT_OPERATION", getArguments().getString("POSITION_OPEN_LABEL_ORIGINAL"));
		intent.putExtra("POSITION_AMOUNT", PortfolioUtils.convertToRegularNumber(getContext(), amountValue.getText().toString()));
		WakefulIntentService.sendWakefulWork(getActivity(), intent);
	}

	/**
	 * Shared by price and commission. The close button is enabled and orange only while both
	 * fields are non-empty, and grey and disabled otherwise.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if ((priceValue.length() > 0) && (commissionValue.length() > 0)) {
				closeButton.setBackgroundColor(getResources().getColor(R.color.button_orange));
				closeButton.setTextColor(getResources().getColor(R.color.buttonTextEnabled));
				closeButton.setEnabled(true);
			} else {
				closeButton.setBackgroundColor(getResources().getColor(R.color.button_grey));
				closeButton.setTextColor(getResources().getColor(R.color.buttonTextDisabled));
				closeButton.setEnabled(false);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * Builds the quote URI by appending "quote" and then the numeric pair id. Long.parseLong
	 * throws NumberFormatException if item_id is not a decimal long.
	 */
	private Uri getFragmentDataUri() {
		long pairId = Long.parseLong(this.pairId);
		Uri uri = InvestingContract.QuoteDict.CONTENT_URI;
		uri = Uri.withAppendedPath(uri, "quote");
		uri = ContentUris.appendId(uri.buildUpon(), pairId).build();
		return uri;
	}
    private BroadcastReceiver closePositionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The action check matters because the same action string is also used for the
            // outgoing work intent.
            if ("com.quaterex.investing.ACTION_CLOSE_POSITION".equals(intent.getAction())) {
                // Unregisters on the first matching broadcast, so each close request is handled
                // once. onDestroy also unregisters in case no result arrives.
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(closePositionReceiver);

                if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
                    // Success: a confirmation snackbar, an analytics event, and then navigation
                    // through the parent, which must be a MainPagerFragment for the cast to hold.
                    mApp.showSnackbar(rootView,meta.getTerm(com.quaterex.investingCN.R.string.close_position_confirmation));

                    AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
                    tracker.setCategory("Portfolio");
                    tracker.setAction("Holdings");
                    tracker.setLabel("Position Closed Successfully");
                    tracker.sendEvent();

                    MainPagerFragment fragment = (MainPagerFragment) getParentFragment();

                    if (notFromDetails) {
                        fragment.showPreviousFragment();
                    } else {
                        // The service reports the group totals left after the close. A null count
                        // string is read as 0, which sends the user back to the portfolios pager.
                        GetPortfoliosResponse.GroupSums groupSums = (GetPortfoliosResponse.GroupSums) intent.getSerializableExtra(IntentExtras.INTENT_GROUP_SUMS);
                        String numOfPositionsString = groupSums.NumberOfPositions;
                        int numOfPositions = numOfPositionsString == null ? 0 : Integer.parseInt(numOfPositionsString);
                        switch (numOfPositions) {
                            // Group not exists, move back to groups list.
                            case 0:
                                fragment.showOtherFragment(FragmentTag.PORTFOLIOS_PAGER_FRAGMENT_TAG.name(), 0);
                                break;
                            // Group has only 1 more position
                            case 1:
                                // One position remains. If its rowId equals the position just
                                // handled, the screen simply pops back. Otherwise it returns to
                                // the holdings position details entry.
                                if (positionId.equals(groupSums.rowId)) {
                                    fragment.showPreviousFragment();
                                } else {
                                    fragment.showPreviousFragment(FragmentTag.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG.name());
                                }
                                break;
                            // Group has more than 1 position
                            default:
                                fragment.showGroupPositions(groupSums);
                                break;
                        }
                    }
                } else {
                    // Failure undoes what the click handler did: the label comes back, the button
                    // is re-enabled and the spinner is hidden, so the user can retry.
                    mApp.showSnackbar(rootView, meta.getTerm(com.quaterex.investingCN.R.string.something_went_wrong_text));
                    closeButton.setEnabled(true);
                    closeButton.setText(meta.getTerm(com.quaterex.investingCN.R.string.close_position));
                    closeBtnSpinner.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * On tablets this fills the form once the instrument data has been fetched. It unregisters
     * only on success; after a failed result it stays registered until onDestroy.
     */
    private BroadcastReceiver tabletMissingInstrumentsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA".equals(intent.getAction())) {
                if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {

                    LocalBroadcastManager.getInstance(context)
                            .unregisterReceiver(this);

                    initData();
                    // The main info block is shown and the screen spinner hidden only after
                    // initData has filled the fields.
                    rootView.findViewById(com.quaterex.investingCN.R.id.mainInfo).setVisibility(View.VISIBLE);
                    rootView.findViewById(com.quaterex.investingCN.R.id.screen_spinner).setVisibility(View.GONE);
                }
            }
        }
    };

	/**
	 * Does nothing on phones. There, initView calls initData directly because the quote data is
	 * expected to be in the provider already.
	 */
	private void getMissingInstrumentsForTablet(long mPairId) {
		if (AppUtils.isTablet) {
			IntentFilter filter = new IntentFilter("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(tabletMissingInstrumentsReceiver,
					filter);
			Intent serviceIntent = MainService.getIntent("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
			serviceIntent.putExtra("item_id", mPairId);
			WakefulIntentService.sendWakefulWork(getActivity(), serviceIntent);
		}
	}

    private void initData() {
        Cursor cursor = null;
        try {
            String[] projection = {
                    "pair_name",
                    "exchange_name", "pair_symbol",
                    "last",
                    "pair_type", "currency_sym"};
            // pairId is passed in the sortOrder position of ContentResolver.query. Only the first
            // returned row is used.
            cursor = getActivity().getContentResolver().query(getFragmentDataUri(), projection, null, null, pairId);

            // If no row matches, no view is changed and currencySign keeps whatever value it had
            // before.
            if (cursor != null &&cursor.moveToNext()) {
                pairName.setText(cursor.getString(cursor.getColumnIndex("pair_name")));
                marketName.setText(cursor.getString(cursor.getColumnIndex("exchange_name")));

                if (cursor.getString(cursor.getColumnIndex("currency_sym")) != null) {
                    // The stored symbol may contain HTML markup, so it is converted to plain text
                    // before being used as the commission prefix.
                    currencySign = Html.fromHtml(cursor.getString(cursor.getColumnIndex("currency_sym"))).toString();
                } else {
                    currencySign = "";
                }

                String pair_type = cursor.getString(cursor.getColumnIndex("pair_type"));
                // For pair types containing "FX", the symbol and its separator are hidden and
                // AppUtils.DASH replaces the currency sign as the prefix.
                if (pair_type.contains("FX")) {
                    symbolName.setVisibility(View.GONE);
                    separator.setVisibility(View.GONE);
                    currencySign = AppUtils.DASH;
                } else {
                    symbolName.setText(cursor.getString(cursor.getColumnIndex("pair_symbol")));
                }

                // The commission starts at sign plus "0", which is non-empty. Together with the
                // price from "last", that is enough for textWatcher to enable the button.
                commissionValue.setText(currencySign.concat("0"));
                commissionValue.setHint(currencySign.concat("0"));
                priceValue.setText(cursor.getString(cursor.getColumnIndex("last")));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    private void initView() {
        if (!textWatchersAdded) {
        textWatchersAdded = true;
        priceValue.addTextChangedListener(textWatcher);
        commissionValue.addTextChangedListener(textWatcher);
        // keeps the currency sign as the prefix of the commission text
        commissionValue.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example with sign "$": typing "5" gives "5", which is rewritten to "$5" with the
                // cursor moved to the end. Deleting back to "$" leaves length 1, so the field is
                // cleared, and textWatcher then disables the button. With an empty sign nothing is
                // rewritten.
                if (!mInEdit) {
                    if (s.toString().length() > 0 && currencySign.length() > 0) {
                        mInEdit = true;
                        commissionValue.setText(currencySign.concat(commissionValue.getText()
                                .toString().replace(currencySign, "")));
                        commissionValue.setSelection(commissionValue.length());
                        if (commissionValue.getText().toString().length() == 1) {
                            commissionValue.setText("");
                        }
                        mInEdit = false;
                    }
                }
            }
        });
        }

        buySellLabel.setText(getArguments().getString("POSITION_OPEN_LABEL"));
        buySellValue.setText(getArguments().getString("POSITION_OPEN_VALUE"));
        // Today's date in "MMM dd, yyyy", the same pattern closePosition parses.
        dateValue.setText(AppUtils.formatDate(System.currentTimeMillis(), "MMM dd, yyyy"));
        // With no POSITION_AMOUNT argument this shows "0.0", and the click handler then rejects
        // it.
        amountValue.setText(String.valueOf(getArguments().getDouble("POSITION_AMOUNT", 0)));

        if (!AppUtils.isTablet) {
            initData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Opening time arrives in seconds and is kept in milliseconds for the date dialog.
        openTime = getArguments().getLong("POSITION_OPEN_DATE") * 1000;
        pairId = getArguments().getString("item_id");
        positionId = getArguments().getString("ARGS_POSITION_ID");
        portfolioId = getArguments().getString("portfolio_id");
        leverage = getArguments().getString(IntentExtras.ARGS_LEVERAGE);
        pointValue = getArguments().getString(IntentExtras.ARGS_POINT_VALUE);
        // Converted to the "1"/"0" string form the close intent carries.
        closeAll = getArguments().getBoolean("ARGS_CLOSE_FLAG", false) ? "1" : "0";
        notFromDetails = getArguments().getBoolean("FROM_LONG_PRESS", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        /* if in tablet mode and data is missing, get the asset data.*/
        getMissingInstrumentsForTablet(Long.parseLong(getArguments().getString("item_id")));

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. The child lookups below still run on
        // every call; the text watchers in initView are attached only once.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
        }

        amountValue = (EditTextExtended) rootView.findViewById(R.id.amount_value);
        priceValue = (EditTextExtended) rootView.findViewById(R.id.price_value);
        commissionValue = (EditTextExtended) rootView.findViewById(R.id.commission_value);
        dateValue = (TextViewExtended) rootView.findViewById(R.id.date_value);

        pairName = (TextViewExtended) rootView.findViewById(R.id.position_name);
        marketName = (TextViewExtended) rootView.findViewById(R.id.position_market);
        symbolName = (TextViewExtended) rootView.findViewById(R.id.position_symbol);

        buySellLabel = (TextViewExtended) rootView.findViewById(R.id.buy_sell_label);
        buySellValue = (TextViewExtended) rootView.findViewById(R.id.buy_sell_value);
        closeButton = (TextViewExtended) rootView.findViewById(R.id.close_button);
        closeBtnSpinner = (ProgressBar) rootView.findViewById(R.id.close_button_spinner);
        separator = rootView.findViewById(R.id.separator);
        RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.main_layout);
        // Passes the opening time in milliseconds. The picked date string replaces the label text,
        // which closePosition parses later.
        dateValue.setOnClickListener(v -> PortfolioUtils.openDateDialog(getContext(), mApp.isDarkTheme(), openTime, date -> dateValue.setText((String) date)));
        closeButton.setOnClickListener(v -> {
            AppUtils.hideKeyboard(getActivity(), v);
            // The amount is valid only in the range (0, open amount]. With an open amount of 10,
            // both 10 and 2.5 pass, while 0 and 12 show the amount error instead.
            double amount = PortfolioUtils.validateNumberWithDecimalSeparator(getContext(), amountValue.getText().toString());
            double openPositionAmount = getArguments().getDouble("POSITION_AMOUNT", 0);

            if ((amount > 0) && (amount <= openPositionAmount)) {
                // The text is cleared and the button disabled, so the spinner shows in its place
                // and repeated taps cannot send a second request before the result arrives.
                closeButton.setText("");
                closeButton.setEnabled(false);
                closeBtnSpinner.setVisibility(View.VISIBLE);
                closePosition();
            } else {
                amountValue.setError(meta.getTerm(com.quaterex.investingCN.R.string.portfolio_amount_message));
            }
        });


        // Tapping the background hides the keyboard for whichever view currently has focus.
        rl.setOnClickListener(v -> AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus()));
        // Runs on every view creation, so the argument-driven labels and today's date are reset
        // each time, while the listeners stay single.
        initView();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Both receivers stay registered while paused and are dropped when the fragment is
        // destroyed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(closePositionReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(tabletMissingInstrumentsReceiver);
        super.onDestroy();
    }

	@Override
	public void onStart() {
		super.onStart();		
		// Reports a screen view each time the fragment starts, including returns from the
		// background.
		AnalyticsTracker2 tracker = new AnalyticsTracker2(getActivity());
		tracker.setScreenName("Close Position");
		tracker.sendScreen();
	}
	
	@Override
	public int getFragmentLayout() {
		// Used by onCreateView when it first inflates rootView.
		return R.layout.close_position_fragment;
	}

}
