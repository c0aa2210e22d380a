/*
 * Shows one portfolio position, either open or closed, and offers the actions that go with it.
 * onCreateView reads the position, pair and portfolio ids from the arguments and asks the wakeful
 * service for instrument data. The answer comes back as a local broadcast to positionsReceiver,
 * which is registered only between onStart and onStop. A closed position is then loaded from Realm
 * and drawn at once. An open position first triggers a positions request, and is drawn only when
 * that request reports success. getDataFromDB fills the shared positionDetails snapshot that every
 * render method and button handler reads. The buttons open the instrument page, the close and edit
 * screens, or a delete confirmation whose result returns through the same receiver.
 */
package com.quaterex.investing.view.fragments.datafragments;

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

import com.quaterex.investing.view.activities.EditPositionActivity;
import com.quaterex.investing.view.activities.LiveActivity;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.view.components.ConfirmDialogParams;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.fragments.QuitConfirmDialog;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.view.fragments.container.MainPagerFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.ColorUtils;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.utils.IntentExtras;
import com.quaterex.investing_base.utils.analytics.AnalyticsTracker2;
import com.quaterex.investing_base.model.ScreenType;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem;

import java.util.Objects;

import io.realm.Realm;

public class PositionDetailsFragment extends BaseFragment2 {

	/**
	 * Cleared after the first invalid-token broadcast, so logout and the activity restart run at
	 * most once per fragment instance.
	 */
	private boolean            showForceLogOutDialog = true;
	/**
	 * Read from ARGS_REMOVE_FROM_BACK_STACK and forwarded unchanged to the close-position screen.
	 */
	private boolean closePreviousFragment = false;
	/**
	 * Decides which detail view is drawn and whether the header shows the change text. It also
	 * sets the position type sent with a delete and the path an ACTION_GET_INSTRUMENT_DATA
	 * broadcast takes.
	 */
	public  boolean isFromClosed          = false;

	/**
	 * Views inside position_details_header. It is built once, when rootView is first inflated, and
	 * reused afterwards.
	 */
	class HeaderViewHolder {

		public TextViewExtended lastUpdatedStrip;
		public TextViewExtended positionName;
		public TextViewExtended positionMarket;
		public TextViewExtended pairValue;
		public TextViewExtended positionSymbol;
		public TextViewExtended closedMarketValue;
		public View rootView;
		public View separator;

		public HeaderViewHolder(View root) {
			rootView = root;
			lastUpdatedStrip = (TextViewExtended) root.findViewById(R.id.last_updated);
			positionName = (TextViewExtended) root.findViewById(R.id.position_name);
			closedMarketValue = (TextViewExtended) root.findViewById(R.id.closed_market_value);
			positionMarket = (TextViewExtended) root.findViewById(R.id.position_market);
			separator = (View) root.findViewById(R.id.separator);
			positionSymbol = (TextViewExtended) root.findViewById(R.id.position_symbol);
			pairValue = (TextViewExtended) root.findViewById(R.id.closed_pair_value);
		}
	}

	/**
	 * Views inside open_position_details, including the quote, close, edit and delete buttons. The
	 * leverage-or-point pair shows leverage, point value, or nothing, depending on the position.
	 */
	class OpenPositionViewHolder {

		TextViewExtended positionDailyLabel;
		TextViewExtended positionDaily;
		TextViewExtended positionOpenLabel;
		TextViewExtended positionOpen;
		TextViewExtended positionBuySellLabel;
		TextViewExtended positionBuySellValue;
		TextViewExtended positionDate;
		TextViewExtended positionCostLabel;
		TextViewExtended positionCost;
		TextViewExtended positionMarketValueLabel;
		TextViewExtended positionMarketValue;
		RelativeLayout quoteButton;
		RelativeLayout closeButton;
		RelativeLayout editButton;
		RelativeLayout deleteButton;
		TextViewExtended leverageOrPointValue;
		TextViewExtended leverageOrPointLabel;

		View             rootView;

		public OpenPositionViewHolder(View root) {
			rootView = root;
			positionMarketValueLabel = (TextViewExtended) rootView.findViewById(R.id.market_value_label);
			positionMarketValue = (TextViewExtended) rootView.findViewById(R.id.market_value);
			positionDailyLabel = (TextViewExtended) rootView.findViewById(R.id.daily_label);
			positionDaily = (TextViewExtended) rootView.findViewById(R.id.daily_value);
			positionOpenLabel = (TextViewExtended) rootView.findViewById(R.id.open_label);
			positionOpen = (TextViewExtended) rootView.findViewById(R.id.open_value);
			positionBuySellLabel = (TextViewExtended) rootView.findViewById(R.id.buy_sell_label);
			positionBuySellValue = (TextViewExtended) rootView.findViewById(R.id.buy_sell_value);
			positionDate = (TextViewExtended) rootView.findViewById(com.quaterex.investingCN.R.id.date);
			positionCostLabel = (TextViewExtended) rootView.findViewById(R.id.cost_label);
			positionCost = (TextViewExtended) rootView.findViewById(R.id.cost_value);

			quoteButton = (RelativeLayout) rootView.findViewById(R.id.quote_button);
			closeButton = (RelativeLayout) rootView.findViewById(R.id.close_button);
			editButton = (RelativeLayout) rootView.findViewById(R.id.edit_button);
			deleteButton = (RelativeLayout) rootView.findViewById(R.id.delete_button);
			leverageOrPointValue = (TextViewExtended) rootView.findViewById(R.id.point_value_or_leverage_value);
			leverageOrPointLabel = (TextViewExtended) rootView.findViewById(R.id.point_value_or_leverage_label);
		}
	}

	/**
	 * Views inside close_position_details. Its quote button is looked up by detailed_quote, not
	 * quote_button as in the open holder.
	 */
	class ClosedPositionViewHolder {

		TextViewExtended closedPLLabel;
		TextViewExtended closedPLValue;
		TextViewExtended positionBuySellLabel;
		TextViewExtended positionBuySellValue;
		TextViewExtended closedLabel;
		TextViewExtended closedValue;
		TextViewExtended positionDate;
		TextViewExtended closeDate;
		RelativeLayout quoteButton;
		TextViewExtended leverageOrPointValue;
		TextViewExtended leverageOrPointLabel;
		View rootView;

		public ClosedPositionViewHolder(View root) {
			rootView = root;
			closedPLLabel = (TextViewExtended) rootView.findViewById(R.id.closed_pl_label);
			closedPLValue = (TextViewExtended) rootView.findViewById(R.id.closed_pl_value);
			positionBuySellLabel = (TextViewExtended) rootView.findViewById(R.id.buy_sell_label);
			positionBuySellValue = (TextViewExtended) rootView.findViewById(R.id.buy_sell_value);
			closedLabel = (TextViewExtended) rootView.findViewById(R.id.closed_label);
			closedValue = (TextViewExtended) rootView.findViewById(R.id.closed_value);
			positionDate = (TextViewExtended) rootView.findViewById(com.quaterex.investingCN.R.id.date);
			closedLabel = (TextViewExtended) rootView.findViewById(R.id.closed_at_label);
			closedValue = (TextViewExtended) rootView.findViewById(R.id.closed_at_value);
			closeDate = (TextViewExtended) rootView.findViewById(R.id.close_date);
			leverageOrPointValue = (TextViewExtended) rootView.findViewById(R.id.point_value_or_leverage_value);
			leverageOrPointLabel = (TextViewExtended) rootView.findViewById(R.id.point_value_or_leverage_label);
			quoteButton = (RelativeLayout) rootView.findViewById(R.id.detailed_quote);
		}
	}

	/**
	 * All three holders exist as soon as rootView is inflated. The header and detail sections are
	 * made visible only by their init methods.
	 */
	private HeaderViewHolder        headerViewHolder;
	private OpenPositionViewHolder  openPositionViewHolder;
	private ClosedPositionViewHolder closedPositionViewHolder;
	/**
	 * Stays null until getDataFromDB finds the Realm row for positionId. onResume and
	 * getPortfolioId check it before use.
	 */
	public  PositionDetails         positionDetails;

	/**
	 * All three ids come from the arguments as strings. pairId must parse as a long for the
	 * service request and the quote lookup. portfolioId must parse as an int for getPortfolioName.
	 */
	public String       pairId;
	public String       portfolioId;
	public String       positionId;

	/**
	 * Kept across onCreateView calls, so a re-created view reuses the same inflated tree and
	 * holders.
	 */
	public View rootView;
	protected View footerView;

	private ProgressBar screenSpinner;

	/**
	 * The getters below that read positionDetails assume getDataFromDB has already loaded it.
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

	/**
	 * Null-safe, unlike its neighbours. It returns the portfolio id stored on the loaded position
	 * row, not the portfolioId argument.
	 */
	public String getPortfolioId() {
		return positionDetails != null ? positionDetails.getPortfolioId() : null;
	}

	/**
	 * Looks up the portfolio in the UI Realm by numeric id. It returns "" when no row matches, so
	 * the result is never null. Integer.valueOf throws if portfolioId is null or not numeric.
	 */
	public String getPortfolioName() {
		Realm realm = RealmManager.getUIRealm();
		String portfolioName = "";
		RealmPortfolioItem portfolioItem = realm.where(RealmPortfolioItem.class).equalTo("id", Integer.valueOf(portfolioId)).findFirst();

		if (portfolioItem != null) {
			portfolioName = portfolioItem.getName();
		}
		return portfolioName;
	}

	public String getPositionId() {
		return positionId;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.position_details_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflation and view lookup happen only on the first call.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);

			headerViewHolder = new HeaderViewHolder(rootView.findViewById(R.id.position_details_header));
			openPositionViewHolder = new OpenPositionViewHolder(rootView.findViewById(R.id.open_position_details));
			closedPositionViewHolder = new ClosedPositionViewHolder(rootView.findViewById(R.id.close_position_details));

			screenSpinner = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		}

		// The arguments are re-read on every call, even when the view is reused, and getArguments
		// must not be null.
		positionId = getArguments().getString("ARGS_POSITION_ID");
		pairId = getArguments().getString("ARGS_PAIR_ID");
		portfolioId = getArguments().getString("ARGS_PORTFOLIO_ID");
		closePreviousFragment = getArguments().getBoolean("ARGS_REMOVE_FROM_BACK_STACK", false);
		isFromClosed = getArguments().getBoolean("ARGS_IS_FROM_CLOSED", false);

		// Nothing is drawn here. The result arrives later as a broadcast handled by
		// positionsReceiver.
		refreshInstrument();

		return rootView;
	}

	/**
	 * Finds the position by rowId. If no row matches, it returns without touching positionDetails,
	 * so earlier data or null remains. Otherwise it builds a fresh snapshot and fills the pair
	 * quote fields. The Realm QuoteComponent is preferred; when it is missing, or there is no
	 * context, the content provider is queried instead. The cursor is closed whenever it is
	 * non-null.
	 */
	private void getDataFromDB() {

		Realm realm = RealmManager.getUIRealm();
		RealmPositionItem positionItem = realm.where(RealmPositionItem.class).equalTo("rowId", positionId).findFirst();
		if (positionItem == null) {
			return;
		}
		positionDetails = new PositionDetails(positionItem);
		// componentId is compared as a long, so pairId is parsed here and a non-numeric id throws.
		QuoteComponent qComponent = realm.where(QuoteComponent.class).equalTo("componentId", Long.parseLong(pairId)).findFirst();
		if (qComponent != null && getContext() != null) {
			positionDetails.setPairValue(qComponent.getLast());
			positionDetails.setPairValuePercentageColor(qComponent.getPair_change_color());
			// Formats the change and the change percent into one string through the
			// quote_change_value resource.
			positionDetails.setPairValuePercentage(getContext().getString(R.string.quote_change_value, qComponent.getChange(), qComponent.getChange_precent()));
		} else {
			// Queries the quote URI built from pairId, and only the first row is read.
			Cursor quote = getActivity().getContentResolver().query(getFragmentDataUri(), null, null, null, pairId);

			// On a fresh cursor, moveToNext moves to the first row. An empty cursor leaves the
			// pair fields null.
			if (quote != null && quote.moveToNext()) {
				positionDetails.setPairValue(quote.getString(quote.getColumnIndex("last")));
				positionDetails.setPairValuePercentageColor(quote.getString(quote.getColumnIndex("pair_change_color")));
				positionDetails.setPairValuePercentage(
						getContext().getString(R.string.quote_change_value, quote.getString(quote.getColumnIndex("change")), quote.getString(quote.getColumnIndex("change_precent"))));
			}
			if (quote != null) {
				quote.close();
			}
		}
		positionId = positionItem.getRowId();
		// Asks the activity to rebuild its options menu now that position data is available.
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Appends "quote" and then the numeric pairId to the QuoteDict content URI. For example,
	 * pairId "1" gives CONTENT_URI/quote/1.
	 */
	private Uri getFragmentDataUri() {
		Uri.Builder uri = Uri.withAppendedPath(InvestingContract.QuoteDict.CONTENT_URI, "quote").buildUpon();
		ContentUris.appendId(uri, Long.parseLong(pairId));
		return uri.build();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume positionDetails is still null, and onCreateView has already started
		// the request. The refresh therefore runs only on later resumes, which avoids a duplicate
		// request.
		if (positionDetails != null) {
			refreshInstrument();
		}
	}

	/**
	 * Fills the closed-position section from positionDetails, which must be loaded, then makes
	 * that section visible.
	 */
	private void initClosedDetailedView() {
		closedPositionViewHolder.closedPLLabel.setText(meta.getTerm(R.string.net_PL_closed));
		closedPositionViewHolder.closedPLValue.setText(positionDetails.getClosePl());
		closedPositionViewHolder.closedValue.setText(positionDetails.getCloseValue());
		closedPositionViewHolder.closeDate.setText(positionDetails.getCloseDate());
		closedPositionViewHolder.positionBuySellLabel.setText(positionDetails.getPositionBuySellLabel());
		closedPositionViewHolder.positionBuySellValue.setText(positionDetails.getPositionBuySellValue());
		closedPositionViewHolder.positionDate.setText(positionDetails.getPositionDate());
		String positionLeverage = positionDetails.getPositionLeverage();
		String positionPointValue = positionDetails.getPositionPointValue();
		// Currency positions show leverage as a ratio; a leverage of "50" is shown as "1:50".
		if (positionDetails.isCurrency()) {

			closedPositionViewHolder.leverageOrPointLabel.setText(meta.getTerm(R.string.Leverage));
			closedPositionViewHolder.leverageOrPointValue.setText("1:" + positionLeverage);

		} else {
			// Other positions hide the pair when the point value is empty or zero, in either
			// "0.00" or "0,00" decimal form. Otherwise they show it under the point_value label.
			if (TextUtils.isEmpty(positionPointValue) || positionPointValue.equals("0.00") || positionPointValue.equals("0,00")) {

				closedPositionViewHolder.leverageOrPointLabel.setVisibility(View.GONE);
				closedPositionViewHolder.leverageOrPointValue.setVisibility(View.GONE);
			} else {

				closedPositionViewHolder.leverageOrPointLabel.setText(meta.getTerm(R.string.point_value));
				closedPositionViewHolder.leverageOrPointValue.setText(positionPointValue);

			}

		}

		// Logs an analytics event, then opens the instrument overview for pairId. The route
		// depends on AppUtils.isTablet, and the cast assumes the matching host activity class.
		closedPositionViewHolder.quoteButton.setOnClickListener(v -> {

			AnalyticsTracker2 analyticsTracker2 = new AnalyticsTracker2(getActivity());
			analyticsTracker2.setCategory("Portfolio");
			analyticsTracker2.setAction("Holdings");
			analyticsTracker2.setLabel("Detailed Quote Button");
			analyticsTracker2.sendEvent();

			// Go to Instrument Page

			Bundle args = new Bundle();

			args.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
			args.putLong("item_id", Long.parseLong(pairId));
			args.putBoolean("isFromEarning", false);
			args.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);

			boolean flag = AppUtils.isTablet;
			if (flag) {
				((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, args);
			} else {
				((LiveActivity) getActivity()).tabManager.openFragment(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, args);
			}

		});

		closedPositionViewHolder.rootView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a confirm dialog. On confirm, it sends an ACTION_DELETE_POSITION job to the wakeful
	 * service. The outcome returns as a broadcast with the same action and is handled in
	 * positionsReceiver.
	 */
	private void initDeleteDialog() {
		String confirmMessage;
		confirmMessage = meta.getTerm(R.string.delete_position_confirm);
		String deleteString = meta.getTerm(R.string.portfolio_edit_delete_popup_yes);
		String cancelString = meta.getTerm(R.string.settings_dialog_cancel);

		ConfirmDialogParams params = new ConfirmDialogParams("Delete Confirmation", confirmMessage, deleteString, cancelString);
		QuitConfirmDialog dialog = QuitConfirmDialog.newInstance(params);
		dialog.setOnConfirmListener(() -> {
			Intent serviceIntent = new Intent("com.quaterex.investing.ACTION_DELETE_POSITION");
			serviceIntent.putExtra("portfolio_id", getPortfolioId());
			// The type follows isFromClosed, so a closed position is deleted as "closed".
			serviceIntent.putExtra("com.quaterex.investing.INTENT_POSITION_TYPE", isFromClosed ? "closed" : "open");
			serviceIntent.putExtra("INTENT_ROW_ID", getPositionId());
			serviceIntent.putExtra("com.quaterex.investing.INTENT_LEVERAGE", positionDetails.getPositionLeverage());
			serviceIntent.putExtra("com.quaterex.investing.INTENT_POINT_VALUE", positionDetails.getPositionPointValue());
			// Sends the raw stored type lowercased, for example "BUY" becomes "buy", not the
			// localized label.
			serviceIntent.putExtra("com.quaterex.investing.INTENT_OPERATION", positionDetails.getPositionBuySellLabelOriginal().toLowerCase());
			serviceIntent.putExtra("com.quaterex.investing.INTENT_PAIR_ID", pairId);
			WakefulIntentService.sendWakefulWork(getContext(), serviceIntent);

		});
		dialog.show(Objects.requireNonNull(getActivity().getSupportFragmentManager()), "quit_conformation_dialog");
	}

	/**
	 * The last-updated strip reads the shared timestamp. If it is missing or 0, it shows the
	 * no-items text; otherwise it shows a formatted date. This value goes to formatDate unscaled,
	 * unlike the position dates, which are multiplied by 1000.
	 */
	private void initHeaderView() {
		long lastUpdated = PreferenceManager.getDefaultSharedPreferences(getActivity()).getLong("CONST_PORTFOLIO_SCREEN_PREF_LAST_UPDATED", 0L);
		String lastUpdatedString = "";

		if (lastUpdated <= 0) {
			lastUpdatedString = meta.getTerm(R.string.pull_no_items);
		} else {
			lastUpdatedString =

					meta.getTerm(R.string.pull_last_updated) + " " + AppUtils.formatDate(lastUpdated, "MMM dd, yyyy");
		}

		headerViewHolder.lastUpdatedStrip.setText(lastUpdatedString);
		headerViewHolder.positionName.setText(positionDetails.getPositionName());
		headerViewHolder.closedMarketValue.setText(positionDetails.getPairValue());
		headerViewHolder.positionMarket.setText(positionDetails.getPositionMarket());

		// Closed positions blank the change text. Open positions show it in the color parsed from
		// the stored color string.
		if (isFromClosed) {
			headerViewHolder.pairValue.setText("");
		} else {
			headerViewHolder.pairValue.setText(positionDetails.getPairValuePercentage());
			headerViewHolder.pairValue.setTextColor(ColorUtils.parseColor(positionDetails.getPairValuePercentageColor()));

		}

		headerViewHolder.positionSymbol.setText(positionDetails.getPositionSymbol());

		headerViewHolder.rootView.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills the open-position section and wires its four buttons. positionDetails must be loaded.
	 */
	private void initOpenDetailedView() {

		// The P/L texts carry their percentage in parentheses. Their colors come from
		// Color.parseColor, which throws on a malformed color string.
		openPositionViewHolder.positionDaily.setText(positionDetails.getPositionDaily());
		openPositionViewHolder.positionDaily.setTextColor(positionDetails.getPositionDailyColor());
		openPositionViewHolder.positionOpen.setText(positionDetails.getPositionOpen());
		openPositionViewHolder.positionOpen.setTextColor(positionDetails.getPositionOpenColor());
		openPositionViewHolder.positionCost.setText(positionDetails.getPositionCost());
		openPositionViewHolder.positionMarketValue.setText(positionDetails.getPositionMarketValue());
		openPositionViewHolder.positionBuySellLabel.setText(positionDetails.getPositionBuySellLabel());
		openPositionViewHolder.positionBuySellValue.setText(positionDetails.getPositionBuySellValue());
		openPositionViewHolder.positionDate.setText(positionDetails.getPositionDate());
		String positionLeverage = positionDetails.getPositionLeverage();
		String positionPointValue = positionDetails.getPositionPointValue();
		// Same leverage and point-value rules as the closed view.
		if (positionDetails.isCurrency()) {
			openPositionViewHolder.leverageOrPointLabel.setText(meta.getTerm(R.string.Leverage));

			openPositionViewHolder.leverageOrPointValue.setText("1:" + positionLeverage);

		} else {
			if (TextUtils.isEmpty(positionPointValue) || positionPointValue.equals("0.00") || positionPointValue.equals("0,00")) {


				openPositionViewHolder.leverageOrPointLabel.setVisibility(View.GONE);
				openPositionViewHolder.leverageOrPointValue.setVisibility(View.GONE);
			} else {

				openPositionViewHolder.leverageOrPointLabel.setText(meta.getTerm(R.string.point_value));
				openPositionViewHolder.leverageOrPointValue.setText(positionPointValue);

			}
		}

		openPositionViewHolder.quoteButton.setOnClickListener(v -> {

			AnalyticsTracker2 analyticsTracker2 = new AnalyticsTracker2(getActivity());
			analyticsTracker2.setCategory("Portfolio");
			analyticsTracker2.setAction("Holdings");
			analyticsTracker2.setLabel("Detailed Quote Button");
			analyticsTracker2.sendEvent();

			// Go to Instrument Page

			Bundle args = new Bundle();

			args.putInt("screen_id", ScreenType.INSTRUMENTS_OVERVIEW.getScreenId());
			args.putLong("item_id", Long.parseLong(pairId));
			args.putBoolean("isFromEarning", false);
			args.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);

			boolean flag = AppUtils.isTablet;
			if (flag) {
				((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, args);
			} else {
				((LiveActivity) getActivity()).tabManager.openFragment(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, args);
			}
		});

		// Packs the position fields into arguments and asks the parent to show the close-position
		// screen. This requires the parent fragment to be a MainPagerFragment.
		openPositionViewHolder.closeButton.setOnClickListener(v -> {

			Bundle args = new Bundle();
			args.putString("ARGS_POSITION_ID", positionId);
			args.putString("item_id", pairId);
			args.putString("portfolio_id", positionDetails.getPortfolioId());
			args.putString(IntentExtras.LEVERAGE, positionDetails.getPositionLeverage());
			args.putString(IntentExtras.POINT_VALUE, positionDetails.getPositionPointValue());
			args.putString(IntentExtras.POINT_VALUE_RAW, positionDetails.getPositionPointValueRaw());
			args.putString("POSITION_OPEN_LABEL", positionDetails.getPositionBuySellLabel());
			args.putString("POSITION_OPEN_LABEL_ORIGINAL", positionDetails.getPositionBuySellLabelOriginal());
			args.putString("POSITION_OPEN_VALUE", positionDetails.getPositionBuySellValue());
			// Passes the open time as the raw stored number, before any scaling by 1000.
			args.putLong("POSITION_OPEN_DATE", positionDetails.getPositionTime());
			args.putDouble("POSITION_AMOUNT", positionDetails.getPositionAmount());
			// ARGS_CLOSE_FLAG is always false from this button, while the back-stack flag is
			// forwarded from this screen's own arguments.
			args.putBoolean("ARGS_CLOSE_FLAG", false);
			args.putBoolean("ARGS_REMOVE_FROM_BACK_STACK", closePreviousFragment);

			// Track analytics event
			AnalyticsTracker2 analyticsTracker2 = new AnalyticsTracker2(getActivity());
			analyticsTracker2.setCategory("Portfolio");
			analyticsTracker2.setAction("Holdings");
			analyticsTracker2.setLabel("Close Position Button");
			analyticsTracker2.sendEvent();

			MainPagerFragment parent = (MainPagerFragment) getParentFragment();

			parent.showOtherFragment(FragmentTag.CLOSE_POSITION_FRAGMENT_TAG, args);
		});

		// Delete does not act at once; it only opens the confirmation dialog.
		openPositionViewHolder.deleteButton.setOnClickListener(v -> initDeleteDialog());

		// On tablets the parent fragment shows the edit screen. On phones, EditPositionActivity is
		// started with request code 127 and the same arguments.
		openPositionViewHolder.editButton.setOnClickListener(v -> {

			Bundle args = new Bundle();
			args.putString("ARGS_POSITION_ID", positionId);
			args.putString("ARGS_PORTFOLIO_ID", positionDetails.getPortfolioId());
			args.putString("item_id", pairId);
			args.putString("ARGS_POSITION_NAME", positionDetails.getPositionName());
			args.putString("POSITION_OPEN_VALUE", positionDetails.getOpenPrice());
			args.putString("ARGS_POSITION_MARKET", positionDetails.getPositionMarket());
			args.putString("ARGS_POSITION_SYMBOL", positionDetails.getPositionSymbol());
			args.putString("INTENT_CURRENCY_IN", positionDetails.getPositionCurrencySign());
			args.putString("ARGS_POSITION_DATE", positionDetails.getPositionDate());
			args.putString(IntentExtras.PAIR_ID, pairId);
			args.putDouble("ARGS_POSITION_COMMISSION", positionDetails.getCommission());
			args.putDouble("POSITION_AMOUNT", positionDetails.getPositionAmount());

			// Track analytics event
			AnalyticsTracker2 analyticsTracker2 = new AnalyticsTracker2(getActivity());
			analyticsTracker2.setCategory("Portfolio");
			analyticsTracker2.setAction("Holdings");
			analyticsTracker2.setLabel("Edit Position Tapped");
			analyticsTracker2.sendEvent();

			// Show the edit fragment and pass the position id and other details

			boolean flag = AppUtils.isTablet;
			if (flag) {
				MainPagerFragment parent2 = (MainPagerFragment) getParentFragment();
				parent2.showOtherFragment(FragmentTag.EDIT_POSITION_FRAGMENT_TAG, args);

			} else {
				// Start edit position
				Intent intent = new Intent(getContext(), EditPositionActivity.class);
				intent.putExtras(args);
				startActivityForResult(intent, 127);
			}

		});

		openPositionViewHolder.rootView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onStart() {
		super.onStart();

		// Track screen view
		AnalyticsTracker2 analyticsTracker2 = new AnalyticsTracker2(getActivity());
		analyticsTracker2.setScreenName("Positions Details");
		analyticsTracker2.sendScreen();

		// Listen for instrument data, positions and delete results
		IntentFilter getPositions = new IntentFilter("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
		getPositions.addAction("com.quaterex.investing.ACTION_GET_POSITIONS");
		getPositions.addAction("com.quaterex.investing.ACTION_DELETE_POSITION");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(positionsReceiver, getPositions);
	}

	/** Update the current position id and refresh the data */
	public void updatePositionIdAndUpdate(String newPositionId) {
		positionId = newPositionId;
		getDataFromDB();
	}

	@Override
	public void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(positionsReceiver);
	}

	// Service receiver
	private BroadcastReceiver positionsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// portfolio empty - try to go back to the screen

			if ("com.quaterex.investing.ACTION_GET_POSITIONS".equals(intent.getAction()) && intent.getBooleanExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", false)) {

				//portfolio empty - try to go back to the screen
				if (getActivity() != null && getActivity() instanceof LiveActivity) {

					Bundle args = new Bundle();
					// getPortfolioName never returns null, so portfolioName is null only when
					// portfolioId is null.
					String portfolioName = portfolioId != null ? getPortfolioName() : null;

					if (portfolioId != null && positionDetails != null && portfolioName != null) {
						args.putLong("args_portfolio_id", Long.parseLong(portfolioId));
						args.putString("args_portfolio_name", portfolioName);

						MainPagerFragment parent = (MainPagerFragment) getParentFragment();

						parent.showOtherFragment(FragmentTag.PORTFOLIOS_PAGER_FRAGMENT_TAG, args);

					}
				}

			} else if (intent.getBooleanExtra("INTENT_PORTFOLIO_INVALID_TOKEN", false) && showForceLogOutDialog) {

				restartLifeActivityAndLogOut();
				showForceLogOutDialog = false;

			}
			// if portfolio exists show the positions (success)
			else if ("com.quaterex.investing.ACTION_GET_POSITIONS".equals(intent.getAction()) && intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
				getDataFromDB();
				initHeaderView();
				initOpenDetailedView();

				screenSpinner.setVisibility(View.GONE);

			} else if ("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA".equals(intent.getAction())) {
				// check if this is a closed position
				if (isFromClosed) {
					getDataFromDB();
					initHeaderView();
					initClosedDetailedView();
					screenSpinner.setVisibility(View.GONE);
				} else {
					openPositionRefreshData();
				}

			} else if ("com.quaterex.investing.ACTION_DELETE_POSITION".equals(intent.getAction())) {

				// Any success extra, whatever its value, counts as success. The delete then shows
				// a snackbar and returns to the previous fragment. A missing extra shows the
				// failure message.
				if (intent.hasExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS")) {
					mApp.showSnackbar(getView().findViewById(android.R.id.content), meta.getTerm(R.string.delete_position_confirmation));

					// getting the parent
					MainPagerFragment parent = (MainPagerFragment) getParentFragment();
					parent.showPreviousFragment();
				} else {
					mApp.showSnackbar(getView().findViewById(android.R.id.content), meta.getTerm(R.string.portfolio_action_failed_message));
				}

			}
		}
	};

	/**
	 * Does nothing while the fragment is hidden. Otherwise it requests open positions for this
	 * pair. The portfolio id comes from the arguments, or from the loaded details when the
	 * argument is missing.
	 */
	private void openPositionRefreshData() {

		if (isHidden()) {
			return; // if fragment not visible
		}

		Intent serviceIntent = new Intent("com.quaterex.investing.ACTION_GET_POSITIONS");
		serviceIntent.putExtra("portfolio_id", portfolioId == null ? positionDetails.getPortfolioId() : portfolioId);
		serviceIntent.putExtra("com.quaterex.investing.INTENT_POSITION_TYPE", HoldingsFragment.ViewOptions.OPEN.getName());
		serviceIntent.putExtra("com.quaterex.investing.INTENT_PAIR_ID", pairId);

		WakefulIntentService.sendWakefulWork(getActivity(), serviceIntent);
	}

	/**
	 * Starts the whole load cycle. pairId is parsed as a long, so a null or non-numeric id throws.
	 */
	private void refreshInstrument() {
		Intent serviceIntent = MainService.getIntent("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
		serviceIntent.putExtra("item_id", Long.parseLong(pairId));

		WakefulIntentService.sendWakefulWork(getActivity(), serviceIntent);
	}

	// Logs out and restarts the live activity.
	private void restartLifeActivityAndLogOut() {
		// Logs out first, then starts the same kind of host activity it is running in, passing the
		// extra "mmt" with the value -1.
		mApp.logOut();

		if (getActivity() instanceof LiveActivityTablet) {
			Intent i = new Intent(getActivity(), LiveActivityTablet.class);
			i.putExtra("mmt", -1);
			startActivity(i);
		} else {
			Intent i = new Intent(getActivity(), LiveActivity.class);
			i.putExtra("mmt", -1);
			startActivity(i);
		}
	}

	/**
	 * Copies one Realm position row into plain fields when it is built, and the Realm object is
	 * not kept. The pair quote fields are not on the row and are set afterwards through the
	 * setters. As an inner class, it uses the fragment's meta to produce localized labels.
	 */
	public class PositionDetails {

		String positionSymbol;
		String positionMarket;
		String positionName;
		String positionDaily;
		String positionDailyPercentage;
		String positionDailyColor;
		String positionOpen;
		String positionOpenPercentage;
		String positionOpenColor;
		String positionBuySellLabel;
		String positionBuySellValue;
		String positionDate;
		String positionCost;
		String positionMarketValue;
		String pairValue;
		String pairValuePercentage;
		String pairValuePercentageColor;
		String positionCurrencySign;
		String portfolioId;
		String positionLeverage;
		String positionPointValue;
		String positionPointValueRaw;
		double positionAmount;
		String closeValue;
		String closeDate;
		String closePl;
		String plPercent;
		String plPercentColor;
		boolean isCurrency;
		String openPrice;
		double commission;

		public PositionDetails(RealmPositionItem positionItem) {
			positionSymbol = positionItem.getStockSymbol();
			positionMarket = positionItem.getExchangeName();
			positionName = positionItem.getName();
			positionDaily = positionItem.getPositionDailyPLShort();
			positionDailyPercentage = positionItem.getPositionDailyPLPerc();
			positionDailyColor = positionItem.getPositionDailyPLColor();
			positionOpen = positionItem.getOpenPLShort();
			positionOpenPercentage = positionItem.getOpenPLPerc();
			positionOpenColor = positionItem.getOpenPLColor();
			positionBuySellLabel = positionItem.getType();
			// Amount and open price are joined with " @ ", for example "10 @ 1.2345".
			positionBuySellValue = positionItem.getAmountShort() + " @ " + positionItem.getOpenPrice();
			// The open time is stored as text. getPositionDate and getPositionTime parse it back
			// as seconds.
			positionDate = positionItem.getOpenTime() + "";
			positionCost = positionItem.getCostShort();
			positionMarketValue = positionItem.getPositionMarketValueShort();
			positionCurrencySign = positionItem.getPositionCurrencySign();
			portfolioId = positionItem.getPortfolioId();
			positionLeverage = positionItem.getLeverage() + "";
			positionPointValue = positionItem.getPointValue();
			positionPointValueRaw = positionItem.getPointValueRaw();
			closePl = positionItem.getNetPLShort();
			// Uses the same "amount @ price" form, with the close price.
			closeValue = positionItem.getAmountShort() + " @ " + positionItem.getClosePrice();
			closeDate = positionItem.getCloseDate() + "";
			plPercent = positionItem.getNetPLPerc();
			plPercentColor = positionItem.getNetPLPercColor();
			isCurrency = positionItem.isCurrency();
			positionAmount = positionItem.getAmount();
			openPrice = positionItem.getOpenPrice();
			commission = positionItem.getCommission();
		}

		/**
		 * Returns "" for null. Otherwise it treats the value as seconds, multiplies by 1000 for
		 * milliseconds, and formats it as "MMM dd, yyyy".
		 */
		public String getCloseDate() {
			return closeDate == null ? "" :
					AppUtils.formatDate(Long.parseLong(closeDate) * 1000, "MMM dd, yyyy");
		}

		/**
		 * Html.fromHtml turns markup and entities in the stored text into plain text.
		 */
		public String getClosePl() {
			return Html.fromHtml(closePl).toString();
		}

		public String getCloseValue() {
			return closeValue;
		}

		public double getCommission() {
			return commission;
		}

		public String getOpenPrice() {
			return openPrice;
		}

		public String getPairValue() {
			return pairValue;
		}

		public String getPairValuePercentage() {
			return pairValuePercentage;
		}

		public String getPairValuePercentageColor() {
			return pairValuePercentageColor;
		}

		public String getPortfolioId() {
			return portfolioId;
		}

		public double getPositionAmount() {
			return positionAmount;
		}

		public String getPositionBuySellLabel() {
			// Any value other than exactly "BUY", including "buy" or an empty string, is labelled
			// SELL. A null value throws.
			if (positionBuySellLabel.equals("BUY")) {
				return meta.getTerm(R.string.BUY);
			} else {
				return meta.getTerm(R.string.SELL);
			}
		}

		public String getPositionBuySellLabelOriginal() {
			return positionBuySellLabel;
		}

		public String getPositionBuySellValue() {
			return positionBuySellValue;
		}

		public String getPositionCost() {
			return Html.fromHtml(positionCost).toString();
		}

		public String getPositionCurrencySign() {
			return Html.fromHtml(positionCurrencySign).toString();
		}

		public String getPositionDaily() {
			// Appends the percentage in parentheses before decoding. For example, "+12.3" and
			// "+1.5%" give "+12.3 (+1.5%)".
			return Html.fromHtml(positionDaily.concat(" (").concat(getPositionDailyPercentage()).concat(")")).toString();
		}

		public int getPositionDailyColor() {
			return Color.parseColor(positionDailyColor);
		}

		public String getPositionDailyPercentage() {
			return positionDailyPercentage;
		}

		public String getPositionDate() {
			return positionDate == null ? "" :
					AppUtils.formatDate(Long.parseLong(positionDate) * 1000, "MMM dd, yyyy");
		}

		public String getPositionLeverage() {
			return positionLeverage;
		}

		public String getPositionMarket() {
			return positionMarket;
		}

		public String getPositionMarketValue() {
			return Html.fromHtml(positionMarketValue).toString();
		}

		public String getPositionName() {
			return positionName;
		}

		public String getPositionOpen() {
			return Html.fromHtml(positionOpen.concat(" (").concat(getPositionOpenPercentage()).concat(")")).toString();
		}

		public int getPositionOpenColor() {
			return Color.parseColor(positionOpenColor);
		}

		public String getPositionOpenPercentage() {
			return positionOpenPercentage;
		}

		public int getPositionPlColor() {
			return Color.parseColor(plPercentColor);
		}

		public String getPositionPointValue() {
			return positionPointValue;
		}

		public String getPositionPointValueRaw() {
			return positionPointValueRaw;
		}

		public String getPositionSymbol() {
			return positionSymbol;
		}

		public long getPositionTime() {
			// Returns the stored open time in seconds, unscaled. Parsing throws if the text is not
			// numeric.
			return Long.parseLong(positionDate);
		}

		public String getplPercent() {
			return plPercent;
		}

		public boolean isCurrency() {
			return isCurrency;
		}

		/**
		 * The pair setters are filled by getDataFromDB from the Realm quote or the content
		 * provider. They stay null when neither source has the pair.
		 */
		public void setPairValue(String pairValue) {
			this.pairValue = pairValue;
		}

		public void setPairValuePercentage(String pairValuePercentage) {
			this.pairValuePercentage = pairValuePercentage;
		}

		public void setPairValuePercentageColor(String pairValuePercentageColor) {
			this.pairValuePercentageColor = pairValuePercentageColor;
		}
	}

}
