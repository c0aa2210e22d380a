/*
 * Shows the live quote for one instrument: the last value, change, time, an optional
 * extended-hours row, a description line and a clock icon for whether the market is open. Data
 * arrives three ways. updateData picks either the fragment arguments or the Realm store, where
 * placeData tries QuoteComponent and then RealmInstrumentData with RealmInstrumentAttribute. While
 * the fragment is started, QuoteUpdateEvent pushes arrive over EventBus. All paths share
 * quoteLastTimestamp, in seconds, which placeData and onEvent use to skip older data. onResume
 * subscribes the instrument id to socket quotes and onPause unsubscribes; the open/closed state
 * lives in the clock icon's tag and is mirrored to the parent InstrumentFragment.
 */
package com.quaterex.investing.view.fragments.datafragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.WakefulIntentService;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaterex.investing.view.activities.InstrumentActivity;
import com.quaterex.investing.view.activities.LiveActivity;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.ui.fragments.InstrumentFragment;
import com.quaterex.investing.view.fragments.base.BaseFragment2;
import com.quaterex.investing.helpers.AppUtils;
import app.log.AppLogger;
import com.quaterex.investing_base.events.MarketStatusEvent;
import com.quaterex.investing_base.events.QuoteUpdateEvent;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing_base.model.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing_base.model.realm.realm_objects.RealmInstrumentAttribute;
import com.quaterex.investing_base.model.realm.realm_objects.RealmInstrumentData;
import com.quaterex.investingCN.R;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InstrumentInfoFragment extends BaseFragment2 {

	private final String	LOG_TAG									= getClass().getSimpleName();
	private long			instrumentID;
	/**
	 * Seconds of the newest quote shown, starting at 0; events carry milliseconds, so onEvent
	 * multiplies this by 1000 to compare and divides by 1000 to store.
	 */
	private long			quoteLastTimestamp;
	public TextView			instrumentValue;
	public TextView			instrumentDataChange;
	private QuoteComponent	component;
	/**
	 * Milliseconds the value keeps its highlight colour after blinkView.
	 */
	public int				BLINK_INTERVAL							= 900;
	/**
	 * Copy of the arguments, made once and then reused for the instrument id and the intent quote
	 * fields.
	 */
	private Bundle			dataBundle;
	/**
	 * -1 means the height has not been captured yet; getInitialHeight fills it once.
	 */
	private int				initialHeight							= -1;
	private TextView		instrumentInfoText;
	private View			rootView;
	private ImageView		arrow, clockIcon;
	private View			extendedView;
	private TextView		instrumentExtendedType, instrumentExtendedValue, instrumentExtendedDataChange, instrumentExtendedDataChangePercent,
			instrumentExtendedTime, instrumentExtendedSeparator;
	private TextView		instrumentInfoTime;
	private View			infoLoadingLayout;

	public static InstrumentInfoFragment newInstance(Bundle b) {
		InstrumentInfoFragment fragment = new InstrumentInfoFragment();
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.instrument_info_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated root is kept across onCreateView calls so views are bound only once; initUI
		// must run before updateData because setDataToPlace writes into these fields.
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);
			initUI();
		}

		if (dataBundle == null)
			dataBundle = new Bundle(getArguments());

		// getLong yields 0 when the key is absent, so Realm lookups then search for id 0.
		instrumentID = dataBundle.getLong("INTENT_INSTRUMENT_ID");
		updateData();

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Waits for the first layout that gives the root a positive height, records it as the
		// baseline and removes itself, so later height changes leave the baseline alone.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (rootView.getHeight() > 0) {
					initialHeight = getInitialHeight();
					rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});
	}

	/**
	 * Initializes Layout views
	 */
	private void initUI() {

		infoLoadingLayout = rootView.findViewById(R.id.info_loading_layout);

		instrumentValue = rootView.findViewById(R.id.instrumentValue);
		arrow = rootView.findViewById(R.id.instrumentExtendedArrow);
		instrumentExtendedType = rootView.findViewById(R.id.instrumentExtendedType);
		instrumentExtendedValue = rootView.findViewById(R.id.instrumentExtendedValue);
		instrumentExtendedDataChange = rootView.findViewById(R.id.instrumentExtendedChange);
		instrumentExtendedDataChangePercent = rootView.findViewById(R.id.instrumentExtendedPercent);
		instrumentExtendedTime = rootView.findViewById(R.id.instrumentExtendedTime);
		instrumentExtendedSeparator = rootView.findViewById(R.id.instrumentExtendedSeparator);
		instrumentDataChange = rootView.findViewById(R.id.instrumentDataChange);
		instrumentInfoTime = rootView.findViewById(R.id.instrumentInfoTime);

		clockIcon = (ImageView) rootView.findViewById(R.id.instrumentClock);
		extendedView = rootView.findViewById(R.id.instrumentExtended);

		instrumentInfoText = rootView.findViewById(R.id.instrumentInfoText);
		// The root's tag holds the collapsed flag read by isCollapsed; false means expanded.
		rootView.setTag(false);
	}

	/**
	 * Draws from Realm: a QuoteComponent for this id and language first, then the
	 * RealmInstrumentData plus RealmInstrumentAttribute pair; each path also advances
	 * quoteLastTimestamp.
	 */
	private void placeData() {
		Realm realm = RealmManager.getUIRealm();

		// lang_id is stored as text, hence the language id concatenated with "".
		component = realm.where(QuoteComponent.class).equalTo("componentId", instrumentID).equalTo("lang_id",
				mApp.getLanguageId() + "").findFirst();
		// >= lets an equal timestamp redraw, so a component with timestamp 0 still shows on first
		// load while quoteLastTimestamp is 0.
		if (component != null && component.getLast_timestamp() >= quoteLastTimestamp){
			quoteLastTimestamp = component.getLast_timestamp();
			setDataToPlace(component.getExtended_hours_show_data(), component.getExtended_price(), component.getExtended_change(),
					component.getExtended_change_color(),
					component.getExtended_change_percent(), component.getExtended_localized_last_step_arrow(),
					component.getChange_precent(), component.getPair_change_color(), component.getChange(),
					component.getExtended_shown_unixtime(), component.getLast(),
					component.getLocalized_last_step_arrow(), (component.getLast_timestamp() + ""), component.getPair_innerpage_quote_subtext(),
					component.getCurrency_in(), component.isExchange_is_open());
		} else {
			RealmInstrumentAttribute realmInstrumentAttribute = realm.where(RealmInstrumentAttribute.class)
					.equalTo("id", instrumentID).findFirst();
			RealmInstrumentData realmInstrumentData = realm.where(RealmInstrumentData.class).equalTo("id", instrumentID).findFirst();
			// Both rows are required and the timestamp must be strictly newer, so a row with
			// timestamp 0 is never drawn from here.
			if (realmInstrumentData != null && realmInstrumentAttribute != null && realmInstrumentData.getLast_timestamp() > quoteLastTimestamp){
				quoteLastTimestamp = realmInstrumentData.getLast_timestamp();
				setDataToPlace(realmInstrumentData.getExtended_hours_show_data(), realmInstrumentData.getExtended_price(), realmInstrumentData.getExtended_change(),
						realmInstrumentData.getExtended_change_color(), realmInstrumentData.getExtended_change_percent(),
						realmInstrumentData.getExtended_localized_last_step_arrow(), realmInstrumentData.getChange_precent(),
						realmInstrumentData.getPair_change_color(), realmInstrumentData.getChange(), realmInstrumentData.getExtended_shown_unixtime(),
						realmInstrumentData.getLast(), realmInstrumentData.getLocalized_last_step_arrow(), realmInstrumentData.getLast_timestamp()+"",
						realmInstrumentAttribute.getPair_innerpage_quote_subtext(), realmInstrumentAttribute.getCurrency_in(), realmInstrumentData.isExchange_is_open());
			} else {
				// Nothing is drawn in this case and infoLoadingLayout stays visible, which also
				// makes onEvent ignore live quotes.
				AppLogger.tag(LOG_TAG).debug("InstrumentInfoFragment: No Data");
			}
		}
	}

	/**
	 * Draws the quote passed in the arguments; only the open/closed flag comes from Realm, looked
	 * up by id alone without a language filter, and it falls back to false when no component
	 * exists.
	 */
	private void setDataFromIntent() {

		boolean exchangeIsOpen;

		if(component == null){
			Realm realm = RealmManager.getUIRealm();
			component = realm.where(QuoteComponent.class).equalTo("componentId", instrumentID).findFirst();
			if (component != null)
				exchangeIsOpen = component.isExchange_is_open();
			else
				exchangeIsOpen = false;
		} else {
			exchangeIsOpen = component.isExchange_is_open();
		}

		if (dataBundle == null)
			dataBundle = new Bundle(getArguments());

		// Missing keys become "", except the timestamp, which defaults to "0" and is therefore
		// formatted as epoch time 0.
		setDataToPlace(dataBundle.getString("EXTENDED_HOURS_SHOW_DATA", ""), dataBundle.getString("EXTENDED_PRICE", ""),
				dataBundle.getString("EXTENDED_CHANGE", ""), dataBundle.getString("EXTENDED_CHANGE_COLOR", ""),
				dataBundle.getString("EXTENDED_CHANGE_PERCENT", ""),
				dataBundle.getString("EXTENDED_LOCALIZED_LASTS_TEP_ARROW", ""), dataBundle.getString("CHANGE_PERCENT", ""),
				dataBundle.getString("CHANGE_COLOR", ""), dataBundle.getString("CHANGE_VALUE", ""),
				dataBundle.getString("EXTENDED_SHOW_TIME_STAMP", ""), dataBundle.getString("LAST_VALUE", ""),
				dataBundle.getString("LOCALISED_LAST_STEP_DIRECTION", ""), dataBundle.getString("INTENT_LAST_TIME_STAMP", "0"),
				dataBundle.getString("INTENT_QUOTE_SUB_TEXT", ""), dataBundle.getString("INTENT_CURRENCY_IN", ""), exchangeIsOpen);

		// Runs even if setDataToPlace stopped early on a NullPointerException, so the loader is
		// hidden either way.
		infoLoadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Set views with data
	 */
	private void setDataToPlace(String extendedHoursShowData, String extendedPrice, String extendedChange,
								String extendedChangeColor, String extendedChangePercent, String extendedArrow,
								String changePercent, String changeColor, String changeValue, String extendedShowTimeStamp,
								String lastValue, String lastStepDirection, String lastTimeStamp, String quoteSubText, String currencyIn, boolean isExchangeOpen) {
		// Only NullPointerException is caught; any null view stops the remaining updates, and the
		// stack trace is printed.
		try {
			// A null extendedHoursShowData is treated like "no" and hides the extended row.
			if (extendedHoursShowData == null || extendedHoursShowData.equalsIgnoreCase("no")) {
				extendedView.setVisibility(View.GONE);
			} else {
				extendedView.setVisibility(View.VISIBLE);
				// Only "PreMarket" gets the pre-market label; every other value except "no" falls
				// through to the after-hours label.
				switch (extendedHoursShowData) {
					case "PreMarket":
						instrumentExtendedType.setText(meta.getTerm(R.string.PreMarket));
						break;
					case "After":
						instrumentExtendedType.setText(meta.getTerm(R.string.AfterHours));
						break;
					default:
						instrumentExtendedType.setText(meta.getTerm(R.string.AfterHours));
						break;
				}

				int seperatorColor;

				try {
					// Strings that parseColor rejects, or a null colour, land in the catch and
					// fall back to colour c1; a value such as "#FF0000" parses.
					seperatorColor = Color.parseColor(extendedChangeColor);
				} catch (Exception e) {
					seperatorColor = getResources().getColor(R.color.c1);
				}

				instrumentExtendedValue.setText(extendedPrice);
				instrumentExtendedDataChange.setText(extendedChange);
				instrumentExtendedDataChange.setTextColor(seperatorColor);
				instrumentExtendedDataChangePercent.setText(extendedChangePercent);
				instrumentExtendedDataChangePercent.setTextColor(seperatorColor);

				try {
					// The extended time is in seconds and, unlike the main time below, gets the
					// app's timezone offset added: "120" becomes 120000 ms plus the offset, while
					// non-numeric text is shown as given.
					long timeLong = (Long.parseLong(extendedShowTimeStamp) * 1000) + mApp.getTimezoneOffset();
					String time = AppUtils.formatTime(timeLong);
					instrumentExtendedTime.setText(time);

				} catch (NumberFormatException e) {
					instrumentExtendedTime.setText(extendedShowTimeStamp);
				}

				arrow.setImageResource(mApp.getArrowDrawable(extendedArrow));
				// Runs after every extended text is set, since it measures their widths.
				validateExtendedDataRow();
			}

			instrumentValue.setText(lastValue);
			// Value and percent are joined with one space, e.g. "1.5" and "(0.3%)" give "1.5
			// (0.3%)".
			String change = changeValue + " " + changePercent;

			// The change text is set together with the value, so both show the same data.
			instrumentDataChange.setText(change);

			try {
				instrumentDataChange.setTextColor(Color.parseColor(changeColor));
			} catch (Exception e) {
				instrumentDataChange.setTextColor(getResources().getColor(R.color.c1));
			}

			String time;
			// An empty string is shown as is, since isDigitsOnly accepts it but it cannot be parsed.
			if (!TextUtils.isEmpty(lastTimeStamp) && TextUtils.isDigitsOnly(lastTimeStamp))
				time = AppUtils.formatTime(Long.parseLong(lastTimeStamp) * 1000);
			else
				time = lastTimeStamp;

			instrumentInfoTime.setText(time);

			String quoteSubTextWithCurrency = getString(R.string.instrument_info, quoteSubText);
			String currencyInValue;

			if (!TextUtils.isEmpty(currencyIn)) {

				// The translated template marks the currency with "%", which is replaced and
				// appended after ". " to the description.
				String templateText = meta.getTerm(getString(R.string.instr_currency_in));
				currencyInValue = templateText.replace("%", currencyIn);

				quoteSubTextWithCurrency = quoteSubTextWithCurrency.concat(". " + currencyInValue);
			}

			instrumentInfoText.setText(quoteSubTextWithCurrency);

			// The main arrow is looked up on each call instead of being held in a field.
			ImageView instrumentArrow = (ImageView) rootView.findViewById(R.id.instrumentArrow);
			instrumentArrow.setImageResource(mApp.getArrowDrawable(lastStepDirection));

			// Also pushes the state to the parent InstrumentFragment, so this needs a host
			// activity that getInstrumentFragment can resolve.
			setClockView(isExchangeOpen);

			infoLoadingLayout.setVisibility(View.GONE);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public void updateData() {
		// Before the view exists there is nothing to draw into, so the call does nothing.
		if (rootView != null) {

			// The argument path needs a newer intent quote, a CHANGE_VALUE entry and an entry that
			// did not come from the widget; everything else reads Realm.
			if (isIntentUpdated() && getArguments() != null && getArguments().getString("CHANGE_VALUE") != null
					&& !getArguments().getBoolean("WIDGET_SCREEN_ENTERY", false)) {
				setDataFromIntent();
			} else {
				placeData();
			}
		}
	}

	/**
	 * Returns true if the market is closed or the intent has a more recent quote
	 * than the last quote received.
	 *
	 * @return boolean - is intent updated or not
	 */
	private boolean isIntentUpdated() {
		// A closed market always counts as updated; when open, the argument timestamp string is
		// compared as text with quoteLastTimestamp formatted as HH:mm:ss. Before setClockView has
		// run, isMarketOpen is false, so the first call returns true.
		return !isMarketOpen() || (isMarketOpen() && !TextUtils.isEmpty(getArguments().getString("INTENT_LAST_TIME_STAMP"))
			&& getArguments().getString("INTENT_LAST_TIME_STAMP").compareTo(AppUtils.formatTime(quoteLastTimestamp, "HH:mm:ss")) > 0);
	}

	/**
	 * Returns the shown instrument value, or a placeholder value while the views are not ready.
	 */
	public String getLabel() {
		if (instrumentValue != null)
			return getInstrumentValue();
		return "55555.55";
	}

	public String getInstrumentValue() {
		return instrumentValue.getText().toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Asks the socket service, through a wakeful intent, to stream quotes for this id, sent as
		// a string.
		Intent intent = new Intent("com.quaterex.investing.ACTION_SOCKET_SUBSCRIBE_QUOTES");
		intent.putExtra("socket_quote_id", String.valueOf(instrumentID));
		WakefulIntentService.sendWakefulWork(getActivity().getApplicationContext(), intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		socketUnsubscribe();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering in onStart and unregistering in onStop limits event delivery to while the
		// fragment is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode= ThreadMode.MAIN)
	public void onEvent(QuoteUpdateEvent event) {
		// With a stored 100 seconds, an event needs a timestamp above 100000 ms. After that the
		// steps run in order: store seconds, update views, flag the parent, persist to Realm so
		// later placeData calls see it, and refresh the chart.
		if (instrumentID == event.id && event.timestamp > quoteLastTimestamp * 1000 && infoLoadingLayout.getVisibility() != View.VISIBLE) {
			quoteLastTimestamp = event.timestamp / 1000;
			blinkView(event);
			getInstrumentFragment().setQuoteUpdated(true);
			updateQuote(event);
			updateLastChartValue();
		}
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode= ThreadMode.MAIN)
	public void onEvent(MarketStatusEvent event) {
		if (event.instrumentIds != null) {
			for (int i = 0; i < event.instrumentIds.size(); i++) {
				// Ids arrive as strings; a non-numeric one throws NumberFormatException. The loop
				// stops at the first match.
				if (instrumentID == Long.parseLong(event.instrumentIds.get(i))) {
					setClockView(event.isOpen);
					return;
				}
			}
		}
	}

	private void setClockView(boolean isExchangeOpen) {

		// The tag holds the state that isMarketOpen and isIntentUpdated read back.
		clockIcon.setTag(isExchangeOpen);
		getInstrumentFragment().setExchangeOpen(isExchangeOpen);

		if(isExchangeOpen){
			clockIcon.setImageResource(R.drawable.icn_clock_open);
		} else {
			clockIcon.setImageResource(R.drawable.icn_clock_closed);
		}
	}

	public boolean isMarketOpen() {
		// With no state stored yet the market is treated as closed.
		if (clockIcon == null || clockIcon.getTag() == null)
			return false;
		return ((Boolean) clockIcon.getTag()).booleanValue();
	}

	/**
	 * Used to check if the row need to be minimized.
	 */
	private void validateExtendedDataRow() {

		// measure(0, 0) uses UNSPECIFIED specs, so each view reports its natural unwrapped width.
		instrumentExtendedType.measure(0, 0);
		instrumentExtendedValue.measure(0, 0);
		instrumentExtendedDataChange.measure(0, 0);
		instrumentExtendedDataChangePercent.measure(0, 0);
		instrumentExtendedTime.measure(0, 0);
		instrumentExtendedSeparator.measure(0, 0);

		int extendedTypeWidth = instrumentExtendedType.getMeasuredWidth();
		int extendedValueWidth = instrumentExtendedValue.getMeasuredWidth();
		int extendedDataChangeWidth = instrumentExtendedDataChange.getMeasuredWidth();
		int extendedDataPercentChangeWidth = instrumentExtendedDataChangePercent.getMeasuredWidth();
		int extendedTimeWidth = instrumentExtendedTime.getMeasuredWidth();
		int extendedSeparatorWidth = instrumentExtendedSeparator.getMeasuredWidth();

		// 80dp is reserved for padding and converted to pixels. If the six widths together exceed
		// the screen width minus that, every view shrinks by 10%. Each over-wide call shrinks
		// again, so 20px becomes 18px, then 16.2px.
		float space = 80;
		float textMinimizeFactor = (float) 0.1;
		float unPaddingActivitySeperator = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space, getResources().getDisplayMetrics());

		if ((extendedTypeWidth + extendedValueWidth + extendedDataChangeWidth + extendedDataPercentChangeWidth + extendedSeparatorWidth + extendedTimeWidth) > (AppUtils.getScreenWidth(getActivity()) - unPaddingActivitySeperator)) {

			decreaseTextSize(instrumentExtendedType, textMinimizeFactor);
			decreaseTextSize(instrumentExtendedValue, textMinimizeFactor);
			decreaseTextSize(instrumentExtendedDataChange, textMinimizeFactor);
			decreaseTextSize(instrumentExtendedDataChangePercent, textMinimizeFactor);
			decreaseTextSize(instrumentExtendedTime, textMinimizeFactor);
			decreaseTextSize(instrumentExtendedSeparator, textMinimizeFactor);
		}
	}

	private void decreaseTextSize(TextView textView, float textMinimizeFactor){
		// getTextSize is in pixels, so the new size is set in pixels too, avoiding a second
		// scaling.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textView.getTextSize() * (1 - textMinimizeFactor)));
	}

	private InstrumentFragment getInstrumentFragment(){
		// On tablets the parent comes from the LiveActivityTablet container; otherwise from
		// LiveActivity, and any other host is cast to InstrumentActivity.
		if(AppUtils.isTablet) {
			return (InstrumentFragment) ((LiveActivityTablet) getActivity()).getFragmentContainer().getFragment();
		} else if (getActivity() instanceof LiveActivity){
			return (((LiveActivity) getActivity()).getInstrumentFragment());
		} else {
			return (((InstrumentActivity) getActivity()).getInstrumentFragment());
		}
	}

	/**
	 * Writes the event values straight into the views; the timestamp is passed to formatTime in
	 * milliseconds without the timezone offset.
	 */
	public void blinkView(QuoteUpdateEvent quoteUpdate) {

		if(instrumentValue != null)
			instrumentValue.setText(quoteUpdate.last);
		if(instrumentDataChange != null)
			instrumentDataChange.setText(getContext().getString(R.string.quote_change_value, quoteUpdate.change, "(" + quoteUpdate.changePercent + ")"));
		if(instrumentInfoTime != null)
			instrumentInfoTime.setText(AppUtils.formatTime(quoteUpdate.timestamp));
		if(instrumentDataChange != null)
			instrumentDataChange.setTextColor(quoteUpdate.changeColor);
		if(arrow != null)
			((ImageView) rootView.findViewById(R.id.instrumentArrow)).setImageResource(quoteUpdate.arrow);
		// briefly highlight the value
		if(instrumentValue != null) {
			instrumentValue.setBackgroundColor(quoteUpdate.backgroundColor);
			// The Handler is built on the current thread, the main thread for these events, and
			// clears the highlight after BLINK_INTERVAL.
			new Handler().postDelayed(() -> {
				instrumentValue.setBackgroundColor(0);
			}, BLINK_INTERVAL);
		}
	}

	private void updateQuote(QuoteUpdateEvent quoteUpdate) {
		// Writes the pushed quote into the QuoteComponent for this id, matched without a language
		// filter, inside a Realm transaction.
		RealmManager.getUIRealm().executeTransaction(realm -> {
			QuoteComponent component = realm.where(QuoteComponent.class)
					.equalTo("componentId", instrumentID).findFirst();
			if (component != null) {
				component.setLast(quoteUpdate.last);
				component.setChange(quoteUpdate.change);
				// The percent is wrapped in parentheses, the same form blinkView shows.
				component.setChange_precent("(" + quoteUpdate.changePercent + ")");
				// Stored in seconds to match quoteLastTimestamp and the check in placeData.
				component.setLast_timestamp(quoteUpdate.timestamp / 1000);
			}
		});
	}

	private void updateLastChartValue(){
		if(getActivity() != null && getActivity().getSupportFragmentManager() != null){
			// Finds the parent by fragment tag name, unlike getInstrumentFragment, and does
			// nothing if it is absent.
			InstrumentFragment instrumentFragment = (InstrumentFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabletFragmentTagEnum.INSTRUMENT_FRAGMENT_TAG.name());
			if(instrumentFragment != null) instrumentFragment.getChartFragment().refreshLastValue(true);
		}
	}

	public boolean isCollapsed() {
		try {
			// Returns false whenever the tag is missing, not a Boolean or the root is null.
			return (boolean) rootView.getTag();
		} catch (Exception e) {
			return false;
		}
	}

	public int getInitialHeight() {
		// The first positive height is kept; later calls return it unchanged.
		if (initialHeight == -1) initialHeight = rootView.getHeight();
		return initialHeight;
	}

	public int getCurrentHeight() {
		// Live height, which can differ from the initial one once the view is resized.
		return rootView.getHeight();
	}
}
