/*
 * Screen for closing all or part of a portfolio position. onAttach reads the position's details
 * from the fragment arguments, and onCreateView/initView fill the form: amount, close price,
 * commission and close date. The close button checks the amount against the held amount and then
 * sends a close request as wakeful work. closePositionReceiver waits for the result broadcast and,
 * on success, moves the parent PortfolioContainer back to a screen chosen by how many positions
 * remain. On tablets, instrument data is fetched through MainService before the form is filled
 * from the content provider, and results that arrive while paused are replayed on resume.
 */
package com.quaterex.investing.ui.fragments.datafragments;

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

import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.responses.GetPortfoliosResponse;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.containers.PortfolioContainer;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

/**
 * Widget fields are looked up again on every onCreateView against the kept rootView, so they
 * always point at the views currently shown.
 */
public class ClosePositionFragment extends BaseFragment {
    private View               rootView;
    private EditTextExtended   amountValue;
    private EditTextExtended   priceValue;
    private EditTextExtended   commissionValue;
    private TextViewExtended   dateValue;
    private TextViewExtended   pairName;
    private TextViewExtended   marketName;
    private TextViewExtended   symbolName;
    private TextViewExtended   buySellLabel;
    private TextViewExtended   buySellValue;
    private TextViewExtended   closeButton;
    /**
     * Instrument id from the "item_id" argument; it is parsed as a long for the quote content URI
     * and also sent as the pair id of the close request.
     */
    private String             pairId;
    private String             positionId;
    private String             portfolioId;
    /**
     * Position open time in milliseconds, handed to the date dialog as its reference time.
     */
    private long               openTime;
    /**
     * Re-entry guard for the commission watcher, whose own setText calls would otherwise fire it
     * again.
     */
    private boolean            mInEdit         = false;
    private boolean            textWatchersAdded = false;
    /**
     * Close-all flag kept as the string "1" or "0", the form in which the close request carries
     * it.
     */
    private String             closeAll;
    /**
     * Set when the screen was opened by a long press; a successful close then just goes back one
     * fragment.
     */
    private boolean            notFromDetails  = false;
    /**
     * Prefix shown in front of the commission and stripped before sending; stays empty until
     * initData finds a currency symbol, and becomes AppUtils.DASH for FX pairs.
     */
    private String             currencySign    = "";
    /**
     * Result broadcast that arrived while paused, held until onResume replays it.
     */
    private Intent             pendingCloseResult;
    private boolean            mPaused         = false;
    private String             leverage;
    private String             pointValue;
    private ProgressBar        closeBtnSpinner;
    private View               separator;

    /**
     * Handles the result of the request sent by closePosition, which registers this receiver again
     * before every request.
     */
    private BroadcastReceiver  closePositionReceiver          = new BroadcastReceiver() {
                                                                            @Override
                                                                            public void onReceive(final Context context, final Intent intent) {
                                                                                if ("com.quaterex.investing.ACTION_CLOSE_POSITION".equals(intent.getAction())) {
                                                                                    // Unregisters itself before anything else, so each
                                                                                    // request gets exactly one result handled even if
                                                                                    // the broadcast repeats.
                                                                                    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this);
                                                                                    // The receiver is already unregistered at this
                                                                                    // point, so a stored result can only come back
                                                                                    // through the direct onReceive call in onResume.
                                                                                    if (mPaused) {
                                                                                        pendingCloseResult = intent;
                                                                                        return;
                                                                                    }
                                                                                    if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
                                                                                        mApp.showSnackbar(rootView, meta.getTerm(R.string.close_position_confirmation));

                                                                                        new Tracking(getActivity()).setCategory("Portfolio").setAction("Holdings").setLabel("Position Closed Successfully").sendEvent();

                                                                                        final PortfolioContainer parent = (PortfolioContainer) getParentFragment();

                                                                                        if (notFromDetails) {
                                                                                            parent.showPreviousFragment();
                                                                                        } else {
                                                                                            // NumberOfPositions arrives as a string and a null
                                                                                            // value counts as zero; for example "3" parses to 3
                                                                                            // and takes the default branch, which refreshes the
                                                                                            // list instead of navigating.
                                                                                            final GetPortfoliosResponse.GroupSums data = (GetPortfoliosResponse.GroupSums) intent.getSerializableExtra(IntentConsts.GROUP_SUMS_DATA);
                                                                                            int numberOfPositions = 0;
                                                                                            if (data.NumberOfPositions != null) {
                                                                                                numberOfPositions = Integer.parseInt(data.NumberOfPositions);
                                                                                            }
                                                                                            int screenToShow = 0;

                                                                                            // With 0 positions left it returns to the holdings
                                                                                            // screen at index 0. With 1 left it compares the
                                                                                            // remaining rowId with this position's id to pick
                                                                                            // how far back to go. With more, it updates the
                                                                                            // container's position data in place.
                                                                                            switch (numberOfPositions){
                                                                                                case 0:
                                                                                                    screenToShow = 0;
                                                                                                    parent.showPreviousFragment(FragmentTag.HOLDINGS_FRAGMENT_TAG.name(), screenToShow);
                                                                                                    break;
                                                                                                case 1:// one position left
                                                                                                    if (positionId.equals(data.rowId)) {// the remaining position is this one
                                                                                                        parent.showPreviousFragment();
                                                                                                    }
                                                                                                    else {// go back to the position details fragment
                                                                                                        parent.showPreviousFragment(FragmentTag.HOLDINGS_POSITION_DETAILS_FRAGMENT_TAG.name());
                                                                                                    }
                                                                                                    break;
                                                                                                default:// more than one
                                                                                                    // need to refresh positions
                                                                                                    parent.changePositionItemData(data);
                                                                                                    break;
                                                                                            }
                                                                                        }
                                                                                    } else {
                                                                                        // Undoes the busy state the click handler set (blank
                                                                                        // text, disabled button, visible spinner) so the
                                                                                        // user can try again.
                                                                                        mApp.showSnackbar(rootView, meta.getTerm(R.string.something_went_wrong_text));
                                                                                        closeButton.setEnabled(true);
                                                                                        closeButton.setText(meta.getTerm(R.string.close_position));
                                                                                        closeBtnSpinner.setVisibility(View.GONE);
                                                                                    }
                                                                                }
                                                                            }
                                                                        };

    /**
     * Used on tablets only: it is registered in onCreate and waits until the instrument has been
     * stored locally before the form is filled from it.
     */
    private BroadcastReceiver  tabletMissingInstrumentsReceiver = new BroadcastReceiver() {
                                                                   @Override
                                                                   public void onReceive(final Context context, final Intent intent) {
                                                                       if ("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA".equals(intent.getAction())) {
                                                                           // Only a successful load unregisters this receiver;
                                                                           // a failed broadcast leaves it registered, and the
                                                                           // spinner stays up until a later success or until
                                                                           // onDestroy.
                                                                           if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
                                                                               LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

                                                                               // On tablets initView skips initData, so this call
                                                                               // is the only place the instrument labels, price and
                                                                               // currency sign get filled there.
                                                                               initData();

                                                                               rootView.findViewById(R.id.mainInfo).setVisibility(View.VISIBLE);
                                                                               rootView.findViewById(R.id.screen_spinner).setVisibility(View.GONE);
                                                                           }
                                                                       }
                                                                   }
                                                               };

    @Override
    public int getFragmentLayout() {
        return R.layout.close_position_fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The argument is in seconds and is scaled to milliseconds; for example 1500 becomes
        // 1,500,000.
        openTime = (getArguments().getLong("POSITION_OPEN_DATE")) * 1000L;
        pairId = getArguments().getString("item_id");
        positionId = getArguments().getString("ARGS_POSITION_ID");
        portfolioId = getArguments().getString("portfolio_id");
        leverage = getArguments().getString(IntentConsts.POSITION_LEVERAGE);
        pointValue = getArguments().getString(IntentConsts.POSITION_POINT_VALUE);

        // An absent flag defaults to false and is sent as "0".
        closeAll = getArguments().getBoolean("ARGS_CLOSE_FLAG", false) ? "1" : "0";
        notFromDetails = getArguments().getBoolean("FROM_LONG_PRESS", false);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // in case we are on tablet, must make sure instrument is in local DB
        getMissingInstrumentsForTablet(Long.parseLong(getArguments().getString("item_id")));
        // getMissingInstrumentsForTablet runs first so the receiver is registered and the request
        // sent before any view exists; the receiver touches the views only once the result
        // arrives.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so field values survive; the lookups
        // below still run each time, and initView attaches the text watchers only once.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
        }

        // These casts assume the layout ids map to these widget types, and a mismatch throws
        // ClassCastException here.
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

        final RelativeLayout mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_layout);

        // The dialog's pick replaces the date text, which closePosition later parses with the
        // pattern "MMM dd, yyyy".
        dateValue.setOnClickListener(v -> PortfolioUtils.openDateDialog(getContext(), mApp.isDarkTheme(), openTime, date -> dateValue.setText((String) date)));

        closeButton.setOnClickListener(v -> {
            AppUtils.hideKeyboard(getActivity(), v);

            // The typed amount is checked against the held amount from the arguments. For a held
            // amount of 10, an input of 4 sends the close, -1 shows invalid_value, and both 0 and
            // 12 show portfolio_amount_message.
            final double amount = PortfolioUtils.validateNumberWithDecimalSeparator(getContext(), amountValue.getText().toString());
            final double position = getArguments().getDouble("POSITION_AMOUNT", 0);

            if (amount > 0 && amount <= position) {
                // Until the result broadcast arrives the button is blanked and disabled with a
                // spinner in its place, which also blocks double submits.
                closeButton.setText("");
                closeButton.setEnabled(false);
                closeBtnSpinner.setVisibility(View.VISIBLE);
                closePosition();
            } else if (amount < 0) {
                amountValue.setError(meta.getTerm(R.string.invalid_value));
            } else {
                amountValue.setError(meta.getTerm(R.string.portfolio_amount_message));
            }
        });

        // Tapping the background hides the keyboard for whatever field has focus.
        mainLayout.setOnClickListener(v -> AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus()));

        initView();

        return rootView;
    }

    /**
     * Builds and sends the close request from the form's current values; the field texts are
     * converted to plain numbers here rather than validated.
     */
    private void closePosition() {

        // The date dialog only yields a day, so the current hour and minute are added before
        // parsing.
        final String time = AppUtils.formatDate(System.currentTimeMillis(), "HH:mm");

        final IntentFilter intentToReceiveFilter = new IntentFilter("com.quaterex.investing.ACTION_CLOSE_POSITION");
        // The receiver is registered before the request goes out so an early result cannot be
        // missed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(closePositionReceiver, intentToReceiveFilter);

        final Intent intentToSend = new Intent("com.quaterex.investing.ACTION_CLOSE_POSITION");

        intentToSend.putExtra("portfolio_id", portfolioId);
        intentToSend.putExtra("INTENT_ROW_ID", positionId);

        intentToSend.putExtra("com.quaterex.investing.INTENT_CLOSE_PRICE", PortfolioUtils.convertToRegularNumber(getContext(), priceValue.getText().toString()));
        // The currency prefix is removed first, so "$5" with sign "$" is sent as "5".
        intentToSend.putExtra("com.quaterex.investing.INTENT_COMMISSION", PortfolioUtils.convertToRegularNumber(getContext(), commissionValue.getText().toString().replace(currencySign, "")));
        intentToSend.putExtra("com.quaterex.investing.INTENT_LEVERAGE", leverage);
        intentToSend.putExtra("com.quaterex.investing.INTENT_POINT_VALUE", PortfolioUtils.convertToRegularNumber(getContext(), pointValue));

        // parseDate returns milliseconds and the request takes whole seconds, hence the division
        // by 1000.
        intentToSend.putExtra("com.quaterex.investing.INTENT_CLOSE_DATE", String.valueOf(AppUtils.parseDate(dateValue.getText().toString() + " " + time, "MMM dd, yyyy HH:mm") / 1000));
        intentToSend.putExtra("com.quaterex.investing.INTENT_CLOSE_ALL", closeAll);
        intentToSend.putExtra("com.quaterex.investing.INTENT_PAIR_ID", pairId);
        intentToSend.putExtra("com.quaterex.investing.INTENT_OPERATION", getArguments().getString("POSITION_OPEN_LABEL_ORIGINAL"));
        intentToSend.putExtra("POSITION_AMOUNT", PortfolioUtils.convertToRegularNumber(getContext(), amountValue.getText().toString()));

        // Sent as wakeful work so the device stays awake while the request is handled off this
        // screen.
        WakefulIntentService.sendWakefulWork(getActivity(), intentToSend);
    }

    /**
     * Builds the quote URI for this instrument: the QuoteDict content URI, then "quote", then the
     * numeric pairId; a non-numeric pairId throws NumberFormatException.
     */
    private Uri getFragmentDataUri() {
        final Uri.Builder builder;

        builder = InvestingContract.QuoteDict.CONTENT_URI.buildUpon();

        builder.appendPath("quote");
        return ContentUris.appendId(builder, Long.parseLong(pairId)).build();
    }

    /**
     * Does nothing off tablets. On tablets the receiver is registered before the request is sent,
     * and the id goes in as a long extra.
     */
    private void getMissingInstrumentsForTablet(long id) {
        if (AppUtils.isTablet) {
            final IntentFilter intentFilter = new IntentFilter("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(tabletMissingInstrumentsReceiver, intentFilter);
            final Intent intent = MainService.getIntent("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
            intent.putExtra("item_id", id);
            WakefulIntentService.sendWakefulWork(getActivity(), intent);
        }
    }

    /**
     * Fills instrument name, exchange, symbol, currency prefix and close price from the local
     * quote record and closes the cursor even if a read throws.
     */
    private void initData() {
        Cursor data = null;
        try {
            final String[] projection = { "pair_name", "exchange_name", "pair_symbol", "last", "pair_type", "currency_sym" };
            data = getActivity().getContentResolver().query(getFragmentDataUri(), projection, null, null, pairId);

            // Only the first row is used; with no row the labels stay empty and currencySign
            // stays empty.
            if ((data != null) && (data.moveToNext())) {
                pairName.setText(data.getString(data.getColumnIndex("pair_name")));
                marketName.setText(data.getString(data.getColumnIndex("exchange_name")));

                if (data.getString(data.getColumnIndex("currency_sym")) != null) {
                    // Html.fromHtml turns an HTML-encoded symbol into its plain characters before
                    // it is used as a prefix.
                    currencySign = Html.fromHtml(data.getString(data.getColumnIndex("currency_sym"))).toString();
                } else {
                    currencySign = "";
                }
                // FX pairs show no symbol or separator, and their commission prefix is
                // AppUtils.DASH instead of a currency sign.
                if (data.getString(data.getColumnIndex("pair_type")).contains("FX")) {
                    symbolName.setVisibility(View.GONE);
                    separator.setVisibility(View.GONE);
                    currencySign = AppUtils.DASH;
                } else {
                    symbolName.setText(data.getString(data.getColumnIndex("pair_symbol")));
                }
                // Setting the text fires both commission watchers, so the button state is
                // recomputed right away; with sign "$" the field reads "$0".
                commissionValue.setText(currencySign + "0");
                commissionValue.setHint(currencySign + "0");

                // The last traded price is offered as the default close price.
                final String pricePair = PortfolioUtils.convertToRegularNumber(getContext(), data.getString(data.getColumnIndex("last")));
                priceValue.setText(pricePair);
            }
        } finally {
            if (data != null) {
                data.close();
            }
        }
    }

    /**
     * Attaches the watchers once, then resets the label, date and amount each time the view is
     * created. The date becomes today and the amount becomes the full held amount.
     */
    private void initView() {
        // One shared watcher on all three fields re-checks after every edit whether the close
        // button may be enabled. The kept view keeps its watchers, so they are attached once.
        if (!textWatchersAdded) {
        textWatchersAdded = true;
        amountValue.addTextChangedListener(textWatcher);
        priceValue.addTextChangedListener(textWatcher);
        commissionValue.addTextChangedListener(textWatcher);

        commissionValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

            @Override
            public void afterTextChanged(final Editable s) {

                // Keeps the currency sign at the front of the commission. With sign "$", typing
                // "5" into an empty field becomes "$5" with the cursor at the end. With an empty
                // sign the field is left as typed.
                if (!mInEdit && s.toString().length() > 0 && currencySign.length() > 0) {
                    mInEdit = true;
                    commissionValue.setText(currencySign.concat(commissionValue.getText().toString().replace(currencySign, "")));
                    commissionValue.setSelection(commissionValue.length());
                    // When only the sign is left, the field is cleared so the shared watcher sees
                    // an empty commission and disables the button.
                    if (commissionValue.getText().toString().length() == 1) {
                        commissionValue.setText("");
                    }
                    mInEdit = false;
                }
            }
        });
        }

        buySellLabel.setText(getArguments().getString("POSITION_OPEN_LABEL"));
        buySellValue.setText(getArguments().getString("POSITION_OPEN_VALUE"));
        dateValue.setText(AppUtils.formatDate(System.currentTimeMillis(), "MMM dd, yyyy"));
        // Written from the double, so a held amount of 10 shows as "10.0".
        amountValue.setText(String.valueOf(getArguments().getDouble("POSITION_AMOUNT", 0)));

        // Phones already hold the instrument locally and fill at once; tablets wait for
        // tabletMissingInstrumentsReceiver.
        if (!AppUtils.isTablet) {
            initData();
        }
    }

    // Enables the close button only when price, commission and amount are all filled in
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Checks only that each field is non-empty. Numeric checks on the amount happen in the
            // click handler, and the other fields are not parsed until the request is built.
            if (priceValue.length() > 0 && commissionValue.length() > 0 && amountValue.length() > 0) {
                closeButton.setBackgroundColor(getResources().getColor(R.color.c293));
                closeButton.setTextColor(getResources().getColor(R.color.c249));
                closeButton.setEnabled(true);
            } else {
                closeButton.setBackgroundColor(getResources().getColor(R.color.c525));
                closeButton.setTextColor(getResources().getColor(R.color.c268));
                closeButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {}
    };

    @Override
    public void onPause() {
        // mPaused is what closePositionReceiver checks before touching navigation.
        super.onPause();
        // A close result that arrives while paused is kept and shown on resume.
        mPaused = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before replaying, so the posted onReceive call takes the normal path and does
        // not store the result again.
        mPaused = false;
        if (pendingCloseResult != null) {
            final Intent result = pendingCloseResult;
            pendingCloseResult = null;
            // Shown once the resume is over: going back pops the container's back stack, which
            // its fragment manager refuses while it is still resuming this fragment.
            rootView.post(() -> closePositionReceiver.onReceive(getContext(), result));
        }
    }

    @Override
    public void onDestroy() {
        // Both receivers are unregistered whether or not they are still registered;
        // LocalBroadcastManager ignores a receiver it does not hold.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(closePositionReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(tabletMissingInstrumentsReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A screen view is sent to analytics on every start, including returns from the
        // background.
        new Tracking(getActivity()).setScreenName("Close Position").sendScreen();
    }
}
