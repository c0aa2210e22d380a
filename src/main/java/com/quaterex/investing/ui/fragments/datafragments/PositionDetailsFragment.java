/*
 * Shows one portfolio position, open or closed, by copying its Realm row into a display snapshot
 * and drawing it into a shared header and one of two detail panels. onCreateView reads the
 * position, pair and portfolio ids from the arguments and sends an instrument-data request. The
 * local broadcast receiver, registered only between onStart and onStop, reacts to instrument,
 * positions and delete broadcasts. It reloads through getDataFromDB and redraws, or, for open
 * positions, first asks for a positions refresh. Panel buttons lead to the quote screen, the close
 * and edit flows, or a delete confirmation, and every render method needs getDataFromDB to have
 * set positionDetails first.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.EditPositionActivity;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.ConfirmationDialogComponents;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.ConfirmationDialogFragment;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.containers.PortfolioContainer;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.utilities.misc.HexColorValidator;
import com.quaterex.investingCN.R;

import java.util.Objects;

public class PositionDetailsFragment extends BaseRealmFragment {

    protected View footerView;
    /**
     * Read from ARGS_IS_FROM_CLOSED in onCreateView. When true, the instrument-data broadcast
     * draws the closed panel; otherwise it triggers a positions refresh. It also decides whether
     * delete requests are tagged "closed" or "open".
     */
    public boolean isFromClosed = false;
    /**
     * Null until getDataFromDB first finds the position row. onResume, the public getters and
     * every render method depend on it, and a later failed lookup keeps the previous snapshot
     * rather than clearing it.
     */
    public PositionDetails positionDetails;
    private ClosedPositionViewHolder closedPositionViewHolder;
    private HeaderViewHolder headerViewHolder;
    private OpenPositionViewHolder openPositionViewHolder;
    private ProgressBar screenSpinner;
    /**
     * Read from ARGS_REMOVE_FROM_BACK_STACK and only forwarded unchanged to the close-position
     * screen.
     */
    private boolean closePreviousFragment = false;
    /**
     * Cleared after the first invalid-token broadcast, so logout and the activity restart happen
     * at most once per fragment instance even if several such broadcasts arrive.
     */
    private boolean showForceLogOutDialog = true;
    public String portfolioId;
    /**
     * Set from the arguments, then overwritten with the loaded row's id in getDataFromDB and by
     * updatePositionIdAndUpdate. It is the key for the Realm lookup and for the close, edit and
     * delete requests.
     */
    public String positionId;
    /**
     * Kept as a string but parsed with Long.parseLong wherever a number is needed, so it must hold
     * a valid long before onCreateView calls refreshInstrument, or NumberFormatException is
     * thrown.
     */
    public String pairId;
    /**
     * Inflated once and reused when the view is recreated, so the view holders and any visibility
     * changes made through them survive between onCreateView calls.
     */
    public View rootView;

    /**
     * Handles local broadcasts for the three actions registered in onStart. Branches are tested in
     * order, so a positions broadcast carrying the no-data flag navigates away and never reaches
     * the success branch below it.
     */
    private BroadcastReceiver positionsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // No screen data for this position, so the holdings list of its portfolio is shown
            // instead of an empty detail screen.
            if ("com.quaterex.investing.ACTION_GET_POSITIONS".equals(intent.getAction()) && intent.getBooleanExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false)) {

                // go to holdings screen
                if (getActivity() != null && getActivity() instanceof LiveActivity) {
                    Bundle bundle = new Bundle();
                    // getPortfolioName returns an empty string rather than null when the portfolio
                    // row is missing, so only a null portfolioId leaves portfolioName null here.
                    final String portfolioName = portfolioId != null ? getPortfolioName() : null;
                    if (portfolioId != null && positionDetails != null && portfolioName != null) {
                        // The holdings screen takes the portfolio id as a long, so the string id
                        // is parsed here; the parent fragment must be a PortfolioContainer for the
                        // cast that follows.
                        bundle.putLong("args_portfolio_id", Long.parseLong(portfolioId));
                        bundle.putString("args_portfolio_name", portfolioName);

                        ((PortfolioContainer) getParentFragment()).showOtherFragment(FragmentTag.HOLDINGS_FRAGMENT_TAG, bundle);
                    }
                }
            } else if (intent.getBooleanExtra("INTENT_PORTFOLIO_INVALID_TOKEN", false) && showForceLogOutDialog) {

                // The invalid-token check ignores the action, so any registered broadcast carrying
                // INTENT_PORTFOLIO_INVALID_TOKEN triggers logout, unless an earlier branch already
                // matched it.
                restartLifeActivityAndLogOut();
                showForceLogOutDialog = false;

            } else if ("com.quaterex.investing.ACTION_GET_POSITIONS".equals(intent.getAction()) && intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {

                // The snapshot is reloaded first because the header and the open panel both read
                // from positionDetails; the spinner is hidden only after drawing.
                getDataFromDB();
                initHeaderView();
                initOpenDetailedView();
                screenSpinner.setVisibility(View.GONE);
            } else if ("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA".equals(intent.getAction())) {
                // For closed positions the instrument data is enough to redraw. Open positions
                // need fresh profit figures, so a positions reload is requested, and the open
                // panel is drawn when a successful positions broadcast arrives.
                if (isFromClosed) {
                    getDataFromDB();
                    initHeaderView();
                    initClosedDetailedView();
                    screenSpinner.setVisibility(View.GONE);
                } else {
                    openPositionRefreshData();
                }
            } else if ("com.quaterex.investing.ACTION_DELETE_POSITION".equals(intent.getAction())) {
                // Success is judged by whether the extra is present at all; any delete broadcast
                // without it shows the failure message.
                if (intent.hasExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS")) {
                    // On success the confirmation is shown and the parent container returns to the
                    // previous screen, leaving this detail view.
                    mApp.showSnackbar(getView().findViewById(android.R.id.content), meta.getTerm(R.string.delete_position_confirmation));
                    ((PortfolioContainer) getParentFragment()).showPreviousFragment();

                } else {
                    mApp.showSnackbar(getView().findViewById(android.R.id.content), meta.getTerm(R.string.portfolio_action_failed_message));
                }
            }
        }
    };

    /**
     * Display-ready copy of one RealmPositionItem, taken once so rendering does not read the Realm
     * object again. It is an inner class because getPositionBuySellLabel uses the fragment's meta
     * terms.
     */
    public class PositionDetails {
        String positionSymbol;
        String positionMarket;
        String positionName;
        String positionDaily;
        String positionDailyPercentage;
        String positionDailyColor;
        String openPrice;

        String positionOpen;
        String positionOpenPercentage;
        String positionOpenColor;

        String positionBuySellLabel;
        String positionBuySellValue;
        String positionDate;
        String positionCost;
        String positionMarketValue;

        String pairValue;
        String positionCurrencySign;
        String pairValuePercentage;
        String pairValuePercentageColor;
        String portfolioId;

        String positionLeverage;
        String positionPointValue;
        String positionPointValueRaw;

        String closePl;
        String closeValue;
        String closeDate;
        String plPercent;
        String plPercentColor;

        boolean isCurrency;
        double positionAmount;
        double commission;


        /**
         * Copies every field eagerly. The buy/sell and close values join amount, " @ " and price,
         * so an amount "10" with an open price "1.25" gives "10 @ 1.25". The pair quote fields
         * stay null until getDataFromDB calls their setters.
         */
        PositionDetails(RealmPositionItem realmPositionItem) {
            this.positionSymbol = realmPositionItem.getStockSymbol();
            this.positionMarket = realmPositionItem.getExchangeName();
            this.positionName = realmPositionItem.getName();
            this.positionDaily = realmPositionItem.getPositionDailyPLShort();
            this.positionDailyPercentage = realmPositionItem.getPositionDailyPLPerc();
            this.positionDailyColor = realmPositionItem.getPositionDailyPLColor();
            this.positionOpen = realmPositionItem.getOpenPLShort();
            this.positionOpenPercentage = realmPositionItem.getOpenPLPerc();
            this.positionOpenColor = realmPositionItem.getOpenPLColor();
            this.positionBuySellLabel = realmPositionItem.getType();
            this.positionBuySellValue = realmPositionItem.getAmountShort() + " @ " + realmPositionItem.getOpenPrice();
            // Open and close times are kept as strings of epoch seconds and are parsed back with
            // Long.parseLong in the date getters.
            this.positionDate = String.valueOf(realmPositionItem.getOpenTime());
            this.positionCost = realmPositionItem.getCostShort();
            this.positionMarketValue = realmPositionItem.getPositionMarketValueShort();
            this.positionCurrencySign = realmPositionItem.getPositionCurrencySign();
            this.portfolioId = realmPositionItem.getPortfolioId();
            this.positionLeverage = String.valueOf(realmPositionItem.getLeverage());
            this.positionPointValue = realmPositionItem.getPointValue();
            this.positionPointValueRaw = realmPositionItem.getPointValueRaw();
            this.closePl = realmPositionItem.getNetPLShort();
            this.closeValue = realmPositionItem.getAmountShort() + " @ " + realmPositionItem.getClosePrice();
            this.closeDate = String.valueOf(realmPositionItem.getCloseDate());
            this.plPercent = realmPositionItem.getNetPLPerc();
            this.plPercentColor = realmPositionItem.getNetPLPercColor();
            this.isCurrency = realmPositionItem.isCurrency();
            this.positionAmount = realmPositionItem.getAmount();
            this.openPrice = realmPositionItem.getOpenPrice();
            this.commission = realmPositionItem.getCommission();

        }

        /**
         * Returns an empty string when no close time was copied. Otherwise seconds are converted
         * to milliseconds before formatting, so a stored "120" becomes 120000 ms.
         */
        String getCloseDate() {
            if (this.closeDate == null) {
                return "";
            } else {
                return AppUtils.formatDate(Long.parseLong(this.closeDate) * 1000, "MMM dd, yyyy");
            }
        }

        String getClosePl() {
            // Empty or null profit yields an empty string instead of reaching Html.fromHtml. A
            // stored value may carry HTML markup, which fromHtml turns into plain text.
            if (TextUtils.isEmpty(closePl)) {
                return "";
            }
            return Html.fromHtml(closePl).toString();
        }

        String getCloseValue() {
            return closeValue;
        }

        public double getCommission() {
            return commission;
        }

        String getOpenPrice() {
            return openPrice;
        }

        String getPairValue() {
            return pairValue;
        }

        void setPairValue(String pairValue) {
            this.pairValue = pairValue;
        }

        String getPairValuePercentageColor() {
            return pairValuePercentageColor;
        }

        void setPairValuePercentageColor(String pairValuePercentageColor) {
            this.pairValuePercentageColor = pairValuePercentageColor;
        }

        String getPairValuePercentage() {
            return pairValuePercentage;
        }

        void setPairValuePercentage(String pairValuePercentage) {
            this.pairValuePercentage = pairValuePercentage;
        }

        public String getPortfolioId() {
            return portfolioId;
        }

        double getPositionAmount() {
            return positionAmount;
        }

        /**
         * Only the exact string "BUY" maps to the localized buy term. Any other value, lower case
         * "buy" included, shows the sell term, and a null type throws here.
         */
        String getPositionBuySellLabel() {
            if (positionBuySellLabel.equals("BUY")) {
                return meta.getTerm(R.string.BUY);
            } else {
                return meta.getTerm(R.string.SELL);
            }
        }

        /**
         * The raw type is used in requests: the delete request lowercases it, and the close screen
         * receives it alongside the localized label.
         */
        String getPositionBuySellLabelOriginal() {
            return positionBuySellLabel;
        }

        String getPositionBuySellValue() {
            return positionBuySellValue;
        }

        /**
         * Cost, currency sign and market value pass through Html.fromHtml, so entities or tags in
         * the stored text are rendered as plain characters.
         */
        String getPositionCost() {
            return Html.fromHtml(positionCost).toString();
        }

        String getPositionCurrencySign() {
            return Html.fromHtml(positionCurrencySign).toString();
        }

        String getPositionDaily() {
            // Amount and percentage are joined before decoding, so "+5.00" with "+1.2%" becomes
            // "+5.00 (+1.2%)"; getPositionOpen follows the same pattern.
            return Html.fromHtml(positionDaily.concat(" (").concat(getPositionDailyPercentage()).concat(")")).toString();
        }

        int getPositionDailyColor() {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, while
            // the closed profit color goes through HexColorValidator instead.
            return Color.parseColor(positionDailyColor);
        }

        String getPositionDailyPercentage() {
            return positionDailyPercentage;
        }

        String getPositionDate() {
            if (positionDate == null) {
                return "";
            } else {
                // Uses the same seconds-to-milliseconds conversion and date format as
                // getCloseDate.
                return AppUtils.formatDate(Long.parseLong(this.positionDate) * 1000, "MMM dd, yyyy");
            }
        }

        String getPositionLeverage() {
            return positionLeverage;
        }

        String getPositionMarket() {
            return positionMarket;
        }

        String getPositionMarketValue() {
            return Html.fromHtml(positionMarketValue).toString();
        }

        String getPositionName() {
            return positionName;
        }

        String getPositionOpen() {
            return Html.fromHtml(positionOpen.concat(" (").concat(getPositionOpenPercentage()).concat(")")).toString();
        }

        int getPositionOpenColor() {
            return Color.parseColor(positionOpenColor);
        }

        String getPositionOpenPercentage() {
            return positionOpenPercentage;
        }

        int getPositionPlColor() {
            return HexColorValidator.parseColor(plPercentColor);
        }

        String getPositionPointValue() {
            return positionPointValue;
        }

        String getPositionPointValueRaw() {
            return positionPointValueRaw;
        }

        String getPositionSymbol() {
            return positionSymbol;
        }

        long getPositionTime() {
            // Raw open time in seconds for the close screen. It has no null check, so positionDate
            // must be a numeric string here.
            return Long.parseLong(positionDate);
        }

        String getplPercent() {
            return plPercent;
        }

        public boolean isCurrency() {
            return isCurrency;
        }

    }

    /**
     * Holds the header widgets found under position_details_header; the open and closed panels
     * share this header.
     */
    class HeaderViewHolder {
        public TextViewExtended closedMarketValue;
        public TextViewExtended lastUpdatedStrip;

        public TextViewExtended pairValue;
        public TextViewExtended positionMarket;

        public TextViewExtended positionName;
        public View rootView;

        public TextViewExtended positionSymbol;
        public View separator;

        public HeaderViewHolder(View rootView) {
            this.rootView = rootView;
            lastUpdatedStrip = (TextViewExtended) rootView.findViewById(R.id.last_updated);
            positionName = (TextViewExtended) rootView.findViewById(R.id.position_name);
            closedMarketValue = (TextViewExtended) rootView.findViewById(R.id.closed_market_value);
            positionMarket = (TextViewExtended) rootView.findViewById(R.id.position_market);
            separator = rootView.findViewById(R.id.separator);
            positionSymbol = (TextViewExtended) rootView.findViewById(R.id.position_symbol);
            pairValue = (TextViewExtended) rootView.findViewById(R.id.closed_pair_value);

        }
    }

    /**
     * Holds the open-position panel widgets, found once so that each render only sets text, colors
     * and listeners.
     */
    class OpenPositionViewHolder {
        View rootView;

        TextViewExtended positionMarketValueLabel;
        TextViewExtended positionMarketValue;

        TextViewExtended positionDailyLabel;
        TextViewExtended positionDaily;

        TextViewExtended positionOpenLabel;
        TextViewExtended positionOpen;

        TextViewExtended positionBuySellLabel;
        TextViewExtended positionBuySellValue;

        TextViewExtended positionDate;

        TextViewExtended positionCostLabel;
        TextViewExtended positionCost;

        TextViewExtended leverageOrPointValue;
        TextViewExtended leverageOrPointLabel;

        RelativeLayout quoteButton;
        RelativeLayout closeButton;
        RelativeLayout editButton;
        RelativeLayout deleteButton;

        public OpenPositionViewHolder(View rootView) {
            this.rootView = rootView;
            this.positionMarketValueLabel
                    = (TextViewExtended) rootView.findViewById(R.id.market_value_label);
            this.positionMarketValue
                    = (TextViewExtended) rootView.findViewById(R.id.market_value);
            this.positionDailyLabel
                    = (TextViewExtended) rootView.findViewById(R.id.daily_label);
            this.positionDaily = (TextViewExtended) rootView.findViewById(R.id.daily_value);
            this.positionOpenLabel =
                    (TextViewExtended) rootView.findViewById(R.id.open_label);
            this.positionOpen = (TextViewExtended) rootView.findViewById(R.id.open_value);
            this.positionBuySellLabel =
                    (TextViewExtended) rootView.findViewById(R.id.buy_sell_label);
            this.positionBuySellValue =
                    (TextViewExtended) rootView.findViewById(R.id.buy_sell_value);
            this.positionDate = (TextViewExtended) rootView.findViewById(com.quaterex.investingCN.R.id.date);
            this.positionCostLabel =
                    (TextViewExtended) rootView.findViewById(R.id.cost_label);
            this.positionCost = (TextViewExtended) rootView.findViewById(R.id.cost_value);
            this.leverageOrPointValue = (TextViewExtended) rootView.findViewById(R.id.point_value_or_leverage_value);
            this.leverageOrPointLabel = (TextViewExtended) rootView.findViewById(R.id.point_value_or_leverage_label);
            this.quoteButton = (RelativeLayout) rootView.findViewById(R.id.quote_button);
            this.closeButton = (RelativeLayout) rootView.findViewById(R.id.close_button);
            this.editButton = (RelativeLayout) rootView.findViewById(R.id.edit_button);
            this.deleteButton = (RelativeLayout) rootView.findViewById(R.id.delete_button);
        }
    }


    /**
     * Holds the closed-position panel widgets, plus the delete and detailed-quote buttons.
     */
    class ClosedPositionViewHolder {
        View rootView;

        TextViewExtended closedPLValue;
        TextViewExtended closedPLLabel;

        TextViewExtended positionBuySellLabel;
        TextViewExtended positionBuySellValue;

        TextViewExtended positionDate;
        TextViewExtended closedLabel;
        TextViewExtended closedValue;
        TextViewExtended closeDate;

        TextViewExtended leverageOrPointValue;
        TextViewExtended leverageOrPointLabel;

        RelativeLayout quoteButton;
        View deleteButton;

        public ClosedPositionViewHolder(View rootView) {
            this.rootView = rootView;
            this.closedPLLabel
                    = (TextViewExtended) rootView.findViewById(R.id.closed_pl_label);
            this.closedPLValue = (TextViewExtended) rootView.findViewById(R.id.closed_pl_value);
            this.positionBuySellLabel =
                    (TextViewExtended) rootView.findViewById(R.id.buy_sell_label);
            this.positionBuySellValue =
                    (TextViewExtended) rootView.findViewById(R.id.buy_sell_value);
            this.closedLabel = (TextViewExtended) rootView.findViewById(R.id.closed_label);
            this.closedValue = (TextViewExtended) rootView.findViewById(R.id.closed_value);
            this.positionDate = (TextViewExtended) rootView.findViewById(com.quaterex.investingCN.R.id.date);
            // This reassignment replaces the closed_label and closed_value lookups above, so the
            // fields end up bound to the closed_at views.
            this.closedLabel =
                    (TextViewExtended) rootView.findViewById(R.id.closed_at_label);
            this.closedValue = (TextViewExtended) rootView.findViewById(R.id.closed_at_value);
            this.closeDate = (TextViewExtended) rootView.findViewById(R.id.close_date);

            this.leverageOrPointValue = (TextViewExtended) rootView.findViewById(R.id.point_value_or_leverage_value);
            this.leverageOrPointLabel = (TextViewExtended) rootView.findViewById(R.id.point_value_or_leverage_label);

            // Kept as a plain View because only a click listener is attached to it.
            this.deleteButton = rootView.findViewById(R.id.delete_button);
            this.quoteButton = (RelativeLayout) rootView.findViewById(R.id.detailed_quote);
        }
    }


    /**
     * Rebuilds positionDetails from the UI Realm row whose rowId matches positionId, then fills
     * the pair quote fields. If the row is missing it returns without touching the existing
     * snapshot, so a later render still uses the previous data, or a null one.
     */
    private void getDataFromDB() {

        RealmPositionItem position = RealmManager.getUIRealm().where(RealmPositionItem.class).equalTo("rowId", getPositionId()).findFirst();

        if (position == null) {
            return;
        }

        positionDetails = new PositionDetails(position);

        // The pair quote is taken from Realm first. The content provider is queried only when that
        // row is missing or the fragment has no context.
        QuoteComponent component = RealmManager.getUIRealm().where(QuoteComponent.class)
                .equalTo("componentId", Long.parseLong(pairId))
                .findFirst();

        if (component != null && getContext() != null) {

            positionDetails.setPairValue(component.getLast());
            positionDetails.setPairValuePercentageColor(component.getPair_change_color());
            positionDetails.setPairValuePercentage(getContext().getString(R.string.quote_change_value, component.getChange(), component.getChange_precent()));
        } else {
            // fall back to the content provider data
            Cursor cursor = getActivity().getContentResolver().query(
                    getFragmentDataUri(), null, null, null, pairId);

            // Only the first row is read; an empty cursor leaves the pair value, color and
            // percentage null.
            if (cursor != null && cursor.moveToNext()) {

                positionDetails.setPairValue(cursor.getString(cursor.getColumnIndex("last")));
                positionDetails.setPairValuePercentageColor(cursor.getString(cursor.getColumnIndex("pair_change_color")));
                positionDetails.setPairValuePercentage(getContext().getString(R.string.quote_change_value, cursor.getString(cursor.getColumnIndex("change")), cursor.getString(cursor.getColumnIndex("change_precent"))));
            }
            // Closed whether or not a row was read, so the cursor is released on both paths.
            if (cursor != null) {
                cursor.close();
            }
        }

        // positionId takes the loaded row's own id, so later close, edit and delete requests use
        // the stored value.
        positionId = position.getRowId();

        // Makes the activity recreate its options menu after the position data changed.
        getActivity().invalidateOptionsMenu();
    }

    private Uri getFragmentDataUri() {
        // Builds the single-quote URI by appending "quote" and then the pair id, so pairId "42"
        // gives CONTENT_URI/quote/42.
        Uri.Builder uri = Uri.withAppendedPath(InvestingContract.QuoteDict.CONTENT_URI, "quote").buildUpon();
        return ContentUris.appendId(uri, Long.parseLong(pairId)).build();
    }

    private String getPositionId() {
        return positionId;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.position_details_fragment;
    }

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Inflation and view-holder lookups happen only the first time. The arguments below are
    // re-read on every call, so getArguments() must be non-null.
    if (rootView == null) {
        rootView = inflater.inflate(getFragmentLayout(), container, false);
        this.headerViewHolder = new HeaderViewHolder(rootView.findViewById(R.id.position_details_header));
        this.openPositionViewHolder = new OpenPositionViewHolder(rootView.findViewById(R.id.open_position_details));
        this.closedPositionViewHolder = new ClosedPositionViewHolder(rootView.findViewById(R.id.close_position_details));
        screenSpinner = (ProgressBar) rootView.findViewById(R.id.progress_bar);
    }
    positionId = getArguments().getString("ARGS_POSITION_ID");
    pairId = getArguments().getString("ARGS_PAIR_ID");
    portfolioId = getArguments().getString("ARGS_PORTFOLIO_ID");
    closePreviousFragment = getArguments().getBoolean("ARGS_REMOVE_FROM_BACK_STACK", false);
    isFromClosed = getArguments().getBoolean("ARGS_IS_FROM_CLOSED", false);

    // Starts the load chain. Data is read and drawn later, in positionsReceiver, when the matching
    // broadcasts arrive, not here.
    refreshInstrument();

    return rootView;
}

@Override
public void onResume() {
    super.onResume();

    // A refresh is requested only once positionDetails exists, so the first resume after
    // onCreateView sends no second instrument request.
    if (positionDetails != null) {
        refreshInstrument();
    }

}

@Override
public void onStart() {
    super.onStart();

    new Tracking(getActivity()).setScreenName("Positions Details").sendScreen();

    // The receiver listens only while the fragment is started; broadcasts sent while it is stopped
    // are not handled.
    IntentFilter filter = new IntentFilter("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
    filter.addAction("com.quaterex.investing.ACTION_GET_POSITIONS");
    filter.addAction("com.quaterex.investing.ACTION_DELETE_POSITION");
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(positionsReceiver, filter);
}

@Override
public void onStop() {
    super.onStop();
    // Unregisters the same receiver instance that onStart registered, keeping registration paired
    // with the start/stop cycle.
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(positionsReceiver);
}

private void initHeaderView() {
    String lastUpdatedString;
    // The last-updated time is read in milliseconds, unlike the position dates stored in seconds.
    // A missing preference defaults to 0 and shows the no-items term.
    long lastUpdated = PreferenceManager.getDefaultSharedPreferences(getActivity()).getLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED", 0);
    if (lastUpdated <= 0) {
        lastUpdatedString = meta.getTerm(R.string.pull_no_items);
    } else {
        lastUpdatedString = meta.getTerm(R.string.pull_last_updated) + " " + AppUtils.formatDate(lastUpdated, "MMM dd, yyyy");
    }

    headerViewHolder.lastUpdatedStrip.setText(lastUpdatedString);
    // Requires positionDetails to be set. The pair fields may be null when neither Realm nor the
    // content provider had a quote.
    headerViewHolder.positionName.setText(positionDetails.getPositionName());
    headerViewHolder.closedMarketValue.setText(positionDetails.getPairValue());
    headerViewHolder.positionMarket.setText(positionDetails.getPositionMarket());
    headerViewHolder.pairValue.setText(positionDetails.getPairValuePercentage());
    headerViewHolder.pairValue.setTextColor(HexColorValidator.parseColor(positionDetails.getPairValuePercentageColor()));
    headerViewHolder.positionSymbol.setText(positionDetails.getPositionSymbol());

    headerViewHolder.rootView.setVisibility(View.VISIBLE);
}
private void initClosedDetailedView() {
    this.closedPositionViewHolder.closedValue.setText(positionDetails.getCloseValue());
    closedPositionViewHolder.closeDate.setText(positionDetails.getCloseDate());
    this.closedPositionViewHolder.positionBuySellLabel.setText(positionDetails.getPositionBuySellLabel());
    this.closedPositionViewHolder.positionBuySellValue.setText(positionDetails.getPositionBuySellValue());
    this.closedPositionViewHolder.positionDate.setText(positionDetails.getPositionDate());
    // Profit amount and percentage are combined through the chart_info_value string resource, and
    // the color comes from the stored net profit color.
    this.closedPositionViewHolder.closedPLValue.setText(getString(R.string.chart_info_value, positionDetails.getClosePl(), positionDetails.getplPercent()));
    this.closedPositionViewHolder.closedPLValue.setTextColor(positionDetails.getPositionPlColor());

    String positionLeverage = positionDetails.getPositionLeverage();
    String positionPointValue = positionDetails.getPositionPointValue();

    // Currencies show leverage as a ratio, so leverage "50" displays "1:50". Other instruments
    // show a point value unless it is empty or zero, in decimal-point or decimal-comma form;
    // otherwise both widgets are hidden. Nothing here sets them visible again on the reused view.
    if (positionDetails.isCurrency()) {

        closedPositionViewHolder.leverageOrPointLabel.setText(meta.getTerm(R.string.Leverage));
        closedPositionViewHolder.leverageOrPointValue.setText("1:" + positionLeverage);

    } else if (!TextUtils.isEmpty(positionPointValue) && !positionPointValue.equals("0.00") && !positionPointValue.equals("0,00")) {

        closedPositionViewHolder.leverageOrPointLabel.setText(meta.getTerm(R.string.point_value));
        closedPositionViewHolder.leverageOrPointValue.setText(positionPointValue);

    } else {
        closedPositionViewHolder.leverageOrPointLabel.setVisibility(View.GONE);
        closedPositionViewHolder.leverageOrPointValue.setVisibility(View.GONE);
    }
    // Opens the instrument overview for pairId. Tablets route through the menu fragment's markets
    // container and phones through the tab manager, with the activity cast to match.
    this.closedPositionViewHolder.quoteButton.setOnClickListener(view -> {
        new Tracking(getActivity())
                .setCategory("Portfolio")
                .setAction("Holdings")
                .setLabel("Detailed Quote Button")
                .sendEvent();

        Bundle bundle = new Bundle();
        bundle.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
        bundle.putLong("item_id", Long.parseLong(pairId));
        bundle.putBoolean("isFromEarning", false);
        bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);

        if (AppUtils.isTablet) {
            ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
        } else {
            ((LiveActivity) getActivity()).tabManager.openFragment(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
        }
    });

    closedPositionViewHolder.deleteButton.setOnClickListener(view -> {
        initDeleteDialog();

    });
    // The closed panel is shown and the open panel hidden, so only one detail panel is visible.
    this.closedPositionViewHolder.rootView.setVisibility(View.VISIBLE);
    this.openPositionViewHolder.rootView.setVisibility(View.GONE);
}

/**
 * Only the dialog's positive button sends the delete request; the outcome is reported through
 * positionsReceiver's delete branch.
 */
private void initDeleteDialog() {
    String message = meta.getTerm(R.string.delete_position_confirm);
    String yes = meta.getTerm(R.string.portfolio_edit_delete_popup_yes);
    String cancel = meta.getTerm(R.string.settings_dialog_cancel);

    ConfirmationDialogFragment delete = ConfirmationDialogFragment.newInstance(new ConfirmationDialogComponents("Delete Confirmation", message, yes, cancel));
    delete.setOnPositiveClicked(() -> {
                Intent intent = new Intent("com.quaterex.investing.ACTION_DELETE_POSITION");
                intent.putExtra("portfolio_id", getPortfolioId());
                // Tells the request which list the row belongs to, chosen from isFromClosed.
                intent.putExtra("com.quaterex.investing.INTENT_POSITION_TYPE", isFromClosed ? "closed" : "open");
                intent.putExtra("INTENT_ROW_ID", getPositionId());
                intent.putExtra("com.quaterex.investing.INTENT_LEVERAGE", positionDetails.getPositionLeverage());
                intent.putExtra("com.quaterex.investing.INTENT_POINT_VALUE", positionDetails.getPositionPointValue());
                // The raw type is lowercased, so "BUY" is sent as "buy".
                intent.putExtra("com.quaterex.investing.INTENT_OPERATION", positionDetails.getPositionBuySellLabelOriginal().toLowerCase());
                intent.putExtra("com.quaterex.investing.INTENT_PAIR_ID", pairId);
                WakefulIntentService.sendWakefulWork(getContext(), intent);
            }
    );
    delete.show(Objects.requireNonNull(getActivity().getSupportFragmentManager()), "quit_conformation_dialog");
}

/**
 * Fills the open panel from positionDetails and wires its quote, close, delete and edit buttons.
 * Unlike initClosedDetailedView, it makes the open panel visible without hiding the closed panel.
 */
private void initOpenDetailedView() {
    this.openPositionViewHolder.positionDaily.setText(positionDetails.getPositionDaily());
    this.openPositionViewHolder.positionDaily.setTextColor(positionDetails.getPositionDailyColor());
    this.openPositionViewHolder.positionOpen.setText(positionDetails.getPositionOpen());
    this.openPositionViewHolder.positionOpen.setTextColor(positionDetails.getPositionOpenColor());
    this.openPositionViewHolder.positionCost.setText(positionDetails.getPositionCost());
    this.openPositionViewHolder.positionMarketValue.setText(positionDetails.getPositionMarketValue());
    this.openPositionViewHolder.positionBuySellLabel.setText(positionDetails.getPositionBuySellLabel());
    this.openPositionViewHolder.positionBuySellValue.setText(positionDetails.getPositionBuySellValue());
    this.openPositionViewHolder.positionDate.setText(positionDetails.getPositionDate());

    String positionLeverage = positionDetails.getPositionLeverage();
    String positionPointValue = positionDetails.getPositionPointValue();

    // This follows the same leverage or point-value rule as the closed view, including how zero and
    // empty point values are judged.
    if (positionDetails.isCurrency()) {

        openPositionViewHolder.leverageOrPointLabel.setText(meta.getTerm(R.string.Leverage));
        openPositionViewHolder.leverageOrPointValue.setText("1:" + positionLeverage);

    } else if (!TextUtils.isEmpty(positionPointValue) && !positionPointValue.equals("0.00") && !positionPointValue.equals("0,00")) {

        openPositionViewHolder.leverageOrPointLabel.setText(meta.getTerm(R.string.point_value));
        openPositionViewHolder.leverageOrPointValue.setText(positionPointValue);

    } else {
        openPositionViewHolder.leverageOrPointLabel.setVisibility(View.GONE);
        openPositionViewHolder.leverageOrPointValue.setVisibility(View.GONE);
    }

    // Performs the same navigation to the instrument overview as the closed panel's quote button.
    openPositionViewHolder.quoteButton.setOnClickListener(view -> {
        new Tracking(getActivity())
                .setCategory("Portfolio")
                .setAction("Holdings")
                .setLabel("Detailed Quote Button")
                .sendEvent();

        Bundle bundle = new Bundle();
        bundle.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
        bundle.putLong("item_id", Long.parseLong(pairId));
        bundle.putBoolean("isFromEarning", false);
        bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);

        if (AppUtils.isTablet) {
            ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
        } else {
            ((LiveActivity) getActivity()).tabManager.openFragment(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
        }
    });

    // Passes everything the close-position screen needs, including the raw open time in seconds
    // and the unchanged closePreviousFragment flag.
    this.openPositionViewHolder.closeButton.setOnClickListener(view -> {

        Bundle bundle = new Bundle();

        bundle.putString("ARGS_POSITION_ID", this.positionId);
        bundle.putString("item_id", this.pairId);
        bundle.putString("portfolio_id", positionDetails.getPortfolioId());
        bundle.putString(IntentConsts.POSITION_LEVERAGE, positionDetails.getPositionLeverage());
        bundle.putString(IntentConsts.POSITION_POINT_VALUE, positionDetails.getPositionPointValue());
        bundle.putString(IntentConsts.POSITION_POINT_VALUE_RAW, positionDetails.getPositionPointValueRaw());

        bundle.putString("POSITION_OPEN_LABEL", positionDetails.getPositionBuySellLabel());
        bundle.putString("POSITION_OPEN_LABEL_ORIGINAL", positionDetails.getPositionBuySellLabelOriginal());
        bundle.putString("POSITION_OPEN_VALUE", positionDetails.getPositionBuySellValue());

        // getPositionTime parses the stored seconds, so positionDate must be a numeric string when
        // this button is tapped.
        bundle.putLong("POSITION_OPEN_DATE", positionDetails.getPositionTime());
        bundle.putDouble("POSITION_AMOUNT", positionDetails.getPositionAmount());
        bundle.putBoolean("ARGS_CLOSE_FLAG", false);
        bundle.putBoolean("ARGS_REMOVE_FROM_BACK_STACK", closePreviousFragment);

        new Tracking(getActivity())
                .setCategory("Portfolio")
                .setAction("Holdings")
                .setLabel("Close Position Button")
                .sendEvent();

        ((PortfolioContainer) getParentFragment()).showOtherFragment(FragmentTag.CLOSE_POSITION_FRAGMENT_TAG, bundle);
    });

    this.openPositionViewHolder.deleteButton.setOnClickListener(view -> {

        initDeleteDialog();
    });

    // The edit flow receives the formatted open date and the HTML-decoded currency sign, not the
    // raw stored values.
    this.openPositionViewHolder.editButton.setOnClickListener(view -> {

        Bundle bundle = new Bundle();

        bundle.putString("ARGS_POSITION_ID", this.positionId);
        bundle.putString("ARGS_PORTFOLIO_ID", positionDetails.getPortfolioId());
        bundle.putString("item_id", this.pairId);
        bundle.putString("ARGS_POSITION_NAME", positionDetails.getPositionName());
        bundle.putString("POSITION_OPEN_VALUE", positionDetails.getOpenPrice());
        bundle.putString("ARGS_POSITION_MARKET", positionDetails.getPositionMarket());
        bundle.putString("ARGS_POSITION_SYMBOL", positionDetails.getPositionSymbol());
        bundle.putString("INTENT_CURRENCY_IN", positionDetails.getPositionCurrencySign());
        bundle.putString("ARGS_POSITION_DATE", positionDetails.getPositionDate());
        bundle.putString(IntentConsts.POSITION_PAIR_ID, pairId);
        bundle.putDouble("ARGS_POSITION_COMMISSION", positionDetails.getCommission());
        bundle.putDouble("POSITION_AMOUNT", positionDetails.getPositionAmount());
        bundle.putString(IntentConsts.POSITION_POINT_VALUE_RAW, positionDetails.getPositionPointValueRaw());

        new Tracking(getActivity())
                .setCategory("Portfolio")
                .setAction("Holdings")
                .setLabel("Edit Position Tapped")
                .sendEvent();

        // Tablets show editing inside the portfolio container. Phones start EditPositionActivity
        // for a result with request code 127.
        if (AppUtils.isTablet) {
            ((PortfolioContainer) getParentFragment()).showOtherFragment(FragmentTag.EDIT_POSITION_FRAGMENT_TAG, bundle);
        } else {
            Intent intent = new Intent(getContext(), EditPositionActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 127);
        }
    });

    this.openPositionViewHolder.rootView.setVisibility(View.VISIBLE);
}

/**
 * Asks for a reload of the open positions for this portfolio and pair; a successful answer is
 * handled by positionsReceiver's success branch.
 */
private void openPositionRefreshData() {

    // check again for if we are visible
    if (isHidden()) {
        // Returns without sending a request while the fragment is hidden.
        return;
    }

    Intent intent = new Intent("com.quaterex.investing.ACTION_GET_POSITIONS");
    // Prefers the id from the arguments and falls back to the snapshot's portfolio id.
    intent.putExtra("portfolio_id", portfolioId == null ? positionDetails.getPortfolioId() : portfolioId);
    intent.putExtra("com.quaterex.investing.INTENT_POSITION_TYPE", HoldingsFragment.ViewOptions.OPEN.getName());
    intent.putExtra("com.quaterex.investing.INTENT_PAIR_ID", pairId);
    WakefulIntentService.sendWakefulWork(getActivity(), intent);
}

/**
 * Sends the instrument-data request for pairId. Its broadcast drives both the closed-panel redraw
 * and the open-positions refresh.
 */
private void refreshInstrument() {

    Intent i = MainService.getIntent("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
    i.putExtra("item_id", Long.parseLong(pairId));
    WakefulIntentService.sendWakefulWork(getActivity(), i);
}

/**
 * Logs out through the application object, then starts a fresh copy of whichever live activity
 * matches the current one, tablet or phone.
 */
private void restartLifeActivityAndLogOut() {
    mApp.logOut();
    if (getActivity() instanceof LiveActivityTablet) {
        Intent mIntent = new Intent(getActivity(), LiveActivityTablet.class);
        mIntent.putExtra("mmt", -1);
        startActivity(mIntent);
    } else {
        Intent mIntent = new Intent(getActivity(), LiveActivity.class);
        mIntent.putExtra("mmt", -1);
        startActivity(mIntent);
    }

}

/**
 * These getters dereference positionDetails, so they may only be called after data has loaded;
 * getPortfolioId alone returns null before that.
 */
public String getLeverage() {
    return positionDetails.getPositionLeverage();
}

public String getPairId() {
    return pairId;
}

public String getPointValue() {
    return positionDetails.getPositionPointValue();
}

public String getPointValueRaw() {
    return positionDetails.getPositionPointValueRaw();
}

public String getPortfolioId() {
    return positionDetails != null ? positionDetails.getPortfolioId() : null;
}

public String getPortfolioName() {
    // portfolioId is parsed with Integer.valueOf for the Realm id match, so it must be a numeric
    // string that fits in an int.
    final RealmPortfolioItem realmPortfolioItem = RealmManager.getUIRealm().where(RealmPortfolioItem.class).equalTo("id", Integer.valueOf(portfolioId)).findFirst();
    return realmPortfolioItem != null ? realmPortfolioItem.getName() : "";
}
/**
 * Switches to another position id and reloads the snapshot. It does not redraw the panels, so a
 * render call must follow for the screen to change.
 */
public void updatePositionIdAndUpdate(String id) {
    this.positionId = id;
    getDataFromDB();
}



}
