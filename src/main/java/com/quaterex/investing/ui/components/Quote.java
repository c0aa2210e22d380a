/*
 * Renders one instrument row, either the premarket snapshot or the regular last price, change and
 * time. Other code uses it to flash live price ticks and to open the instrument's detail screen.
 * `setData` must come first: it stores the component and view holder, and `initView` and
 * `prepareSerializableQuoteComponent` read them. `blink` and `openInstrumentFullIntent` depend on
 * that stored state. The clock icon's tag caches the last open or closed state as a Boolean.
 * `updateClock` uses it to skip redundant image changes, `setPremarketImage` clears it, and
 * `blink` reads it for logging.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.enums.SerializibleQuoteComponent;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.events.QuoteBlinkEvent;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.realm.realm_objects.data_objects.PremarketQuote;
import com.quaterex.investing.fonts.InstrumentViewHolder;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investingCN.R;

import app.log.AppLogger;

public class Quote extends LinearLayout {
	/**
	 * Joined as `<package>` plus this plus the flag name, so `getIdentifier` can look the drawable
	 * up by full name with null type and package.
	 */
	private static final String DRAWABLE_DIR = ":drawable/d";

	public long quoteId;
	private InstrumentViewHolder viewHolder;
	private QuoteComponent quoteComponent;
	private boolean showCountryFlag = false;
	public boolean showAsPremarket;
	public boolean isEarningsAlert;
	private SerializibleQuoteComponent serializableQuoteData;

	/**
	 * Inflates no layout, unlike the attribute constructor.
	 */
	public Quote(Context context) {
		super(context);
	}

	public Quote(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflate the layout, except in the editor preview
		if (!isInEditMode()) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.quote_list_item, this);
		}
	}

	/**
	 * Falls back to the `c1` resource color when the server color string fails `isValidColor`.
	 */
	private int getInstrumentColor(String pair_change_color) {
		if (AppUtils.isValidColor(pair_change_color)) {
			return Color.parseColor(pair_change_color);
		} else {
			return getResources().getColor(R.color.c1);
		}
	}

	private void initView() {

		// The premarket branch runs only when requested and premarket data exists; otherwise the
		// regular quote fields are used.
		if (showAsPremarket && quoteComponent.getPremarketData() != null) {
			final PremarketQuote premarketData = quoteComponent.getPremarketData();

			setPremarketImage(premarketData.getMarketStatus());

			viewHolder.timeView.setText(AppUtils.formatTime(premarketData.getTimeInMillis()));

			viewHolder.typeView.setText(premarketData.getExchangeName());
			viewHolder.lastValueView.setText(premarketData.getPrice());
			viewHolder.changeValueView.setText(getContext().getString(R.string.premarket_quote_change_value, premarketData.getChange(), premarketData.getChangePercent()));
			viewHolder.changeValueView.setTextColor(getInstrumentColor(premarketData.getChangeColor()));
		} else {
			viewHolder.typeView.setText(quoteComponent.getPair_table_row_main_subtext());

			setCountryImage();

			if (!TextUtils.isEmpty(quoteComponent.getLast())) {
				// Show values
				viewHolder.lastValueView.setText(quoteComponent.getLast());
				viewHolder.changeValueView.setText(getContext().getString(R.string.quote_change_value, quoteComponent.getChange(), quoteComponent.getChange_precent()));
				viewHolder.changeValueView.setTextColor(getInstrumentColor(quoteComponent.getPair_change_color()));
				// The timestamp is in seconds and is scaled to milliseconds, e.g. 90 becomes
				// 90000, before formatting.
				viewHolder.timeView.setText(AppUtils.formatTime(quoteComponent.getLast_timestamp()*1000L));
			}

			// Control the clock icon
			updateClock(quoteComponent.isExchange_is_open());
		}

		// INVISIBLE rather than GONE keeps the icon's space so rows stay aligned.
		viewHolder.cfdIcon.setVisibility(quoteComponent.is_cfd() ? View.VISIBLE : View.INVISIBLE);

		viewHolder.nameView.setText(quoteComponent.getPair_table_row_main_text());

		// If these values exists display it
		if (!TextUtils.isEmpty(quoteComponent.getLast())) {
			// Set Earnings Alert indicator
			isEarningsAlert = "Yes".equalsIgnoreCase(quoteComponent.getEarning_alert());

			viewHolder.lastValueView.setVisibility(View.VISIBLE);
			viewHolder.changeValueView.setVisibility(View.VISIBLE);
			viewHolder.timeView.setVisibility(View.VISIBLE);
		} else {
			// Hide empty values
			viewHolder.lastValueView.setVisibility(View.GONE);
			viewHolder.changeValueView.setVisibility(View.GONE);
			viewHolder.timeView.setVisibility(View.GONE);
		}
	}

	/**
	 * With no component the previous serializable copy is kept.
	 */
	private void prepareSerializableQuoteComponent() {
		if (quoteComponent != null) {
			serializableQuoteData = new SerializibleQuoteComponent(quoteComponent);
		}
	}

	private void setCountryImage() {
		// If exists add country image
		String imageName = quoteComponent.getExchange_flag();
		// `extraIcon` is optional in some holders. An identifier of 0 means no such drawable, and
		// the current image stays.
		if (viewHolder.extraIcon != null) {
			if (getResources().getIdentifier(getContext().getPackageName() + DRAWABLE_DIR + imageName, null, null) != 0) {
				viewHolder.extraIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(getContext().getPackageName() + DRAWABLE_DIR + imageName, null, null)));
			}
		}
	}

	/**
	 * Unrecognized non-null statuses keep the current icon but still show it. The tag is cleared
	 * so the next `updateClock` call redraws the clock image.
	 */
	private void setPremarketImage(String marketStatus) {

		if (marketStatus != null) {
			if (marketStatus.equalsIgnoreCase("pre")) {
				viewHolder.clockIcon.setImageResource(R.drawable.ic_pre_market);

			} else if (marketStatus.equalsIgnoreCase("after")) {
				viewHolder.clockIcon.setImageResource(R.drawable.ic_after_market);
			}

		}

		viewHolder.clockIcon.setVisibility((marketStatus != null) ? View.VISIBLE : View.GONE);
		viewHolder.clockIcon.setTag(null);

	}

	/**
	 * Marks the view as having transient state so the list does not recycle it mid-flash. After
	 * 700 ms on the creating thread's looper, it re-enables the container's scrollbar, clears the
	 * highlight and drops the transient flag. A container that is not a RecyclerView is cast to
	 * ListView. The percent value is wrapped in parentheses here.
	 */
	public void blink(QuoteBlinkEvent event, Object container) {

		setHasTransientState(true);

		viewHolder.lastValueView.setText(event.lastValue);
		viewHolder.lastValueView.setBackgroundColor(event.blinkColor);
		viewHolder.changeValueView.setText(getContext().getString(R.string.quote_change_value, event.changeValue, "(" + event.changePercent + ")"));
		viewHolder.changeValueView.setTextColor(event.fontColor);
		viewHolder.timeView.setText(AppUtils.formatTime(event.timeStamp));

		Handler handler = new Handler();
		handler.postDelayed(() -> {

			if (container instanceof RecyclerView) {
				((RecyclerView) container).setVerticalScrollBarEnabled(true);
			} else if (container != null) {
				((ListView) container).setVerticalScrollBarEnabled(true);
			}

			viewHolder.lastValueView.setBackgroundColor(Color.TRANSPARENT);

			// Logs only when the clock state is known; a false tag means a tick arrived while the
			// exchange showed closed.
			if (viewHolder.clockIcon.getTag() != null) {
				AppLogger.debug(viewHolder.nameView.getText() + " Blinked" +
						((Boolean) (viewHolder.clockIcon.getTag()) ? "" : ", While Market Is Closed! ***BUG***"));
			}

			setHasTransientState(false);

		}, 700);

	}

	public long getQuoteId() {
		return quoteId;
	}

	/**
	 * Packs the instrument id, display name, parent screen and serializable quote into a bundle.
	 * The host context must be `LiveActivityTablet` on tablets or `LiveActivity` otherwise,
	 * because it is cast directly.
	 */
	public void openInstrumentFullIntent(String instrumentType, int parentScreenId) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
		bundle.putLong("item_id", quoteId);
		try {
			// If reading the row text throws, the pair name is used instead and the failure is
			// reported with the pair id.
			bundle.putString("instrument_name", quoteComponent.getPair_table_row_main_text());
		} catch (Exception e) {
			bundle.putString("instrument_name", quoteComponent.getPair_name());
			e.printStackTrace();
			Crashlytics.setLong("pair_id", quoteId);
			Crashlytics.logException(e);
		}
		bundle.putInt("PARENT_SCREEN_ID", parentScreenId);
		bundle.putSerializable("INFO_SECTION_DATA", serializableQuoteData);

		// Added only when non-empty, so receivers must treat the key as optional.
		if (!TextUtils.isEmpty(instrumentType)) {
			bundle.putString("instrument_type", instrumentType);
		}

		if (AppUtils.isTablet) {
			((LiveActivityTablet) getContext()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
		} else {
			((LiveActivity) getContext()).tabManager.openFragment(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
		}

	}

	/**
	 * Sets id, flag, texts and serializable copy in that order. `showCountryFlag` must already be
	 * set, which the four-argument overload does before delegating. A flag resource id of 0 hides
	 * the flag even when flags are requested.
	 */
	public void setData(QuoteComponent quoteComponent, InstrumentViewHolder holder, String instrumentType) {
		this.quoteComponent = quoteComponent;
		viewHolder = holder;
		quoteId = quoteComponent.getId();

		ImageView countryFlag = (ImageView) findViewById(R.id.country_flag);
		int countryFlagId = AppUtils.getCountryFlagResource(quoteComponent.getExchange_flag_ci(), getContext());
		if (showCountryFlag && countryFlagId != 0) {
			countryFlag.setVisibility(View.VISIBLE);
			countryFlag.setImageResource(countryFlagId);
		} else {
			countryFlag.setVisibility(GONE);
		}

		initView();

		prepareSerializableQuoteComponent();
	}

	public void setData(QuoteComponent quoteComponent, InstrumentViewHolder holder, String instrumentType, boolean showCountryFlag) {
		this.showCountryFlag = showCountryFlag;
		setData(quoteComponent, holder, instrumentType);
	}

	public void updateClock(boolean shouldShowOpen) {
		// Redraws only when no state is cached or it differs. For example, a tag of true with
		// `shouldShowOpen` true changes nothing.
		if (viewHolder.clockIcon.getTag() == null || (Boolean) viewHolder.clockIcon.getTag() != shouldShowOpen) {
			viewHolder.clockIcon.setImageResource(shouldShowOpen ? R.drawable.icn_clock_open : R.drawable.icn_clock_closed);
			viewHolder.clockIcon.setTag(shouldShowOpen);
		}
	}
}
