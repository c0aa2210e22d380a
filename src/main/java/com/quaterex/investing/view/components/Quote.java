/*
 * Renders one quote row and opens the instrument screen from it. bind, or bindWithFlag after it
 * records whether to show the exchange flag, stores the QuoteComponent and the holder's views. It
 * then sets the country flag, fills every text, icon and colour through updateViews, and finally
 * snapshots the data into a serializable copy. openInstrumentScreen packs that copy and quoteId
 * into a Bundle for the hosting activity, so bind must have run first. animateUpdate overwrites
 * the price fields from a live update event and clears the blink background after 700 ms.
 */
package com.quaterex.investing.view.components;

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
import com.quaterex.investing.view.QuoteViewHolder;
import com.quaterex.investing.view.activities.LiveActivity;
import com.quaterex.investing.view.activities.LiveActivityTablet;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investingCN.R;
import app.log.AppLogger;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing_base.events.QuoteUpdateEvent;
import com.quaterex.investing_base.model.SerializibleQuoteComponent;
import com.quaterex.investing_base.model.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;

public class Quote extends LinearLayout {

	private static final String TAG = Quote.class.getSimpleName();
	/**
	 * Set by updateViews: true only when the quote's earning alert text equals "Yes", ignoring
	 * case; any other value, or null, gives false.
	 */
	public boolean earningAlert;
	private QuoteComponent quoteComponent;
	/**
	 * Copied from the quote in bind and read by openInstrumentScreen as "item_id"; stays 0 until
	 * bind runs.
	 */
	public long quoteId;
	private QuoteViewHolder viewHolder;
	/**
	 * Only bindWithFlag writes this, and bind never resets it, so a true value carries over to
	 * later plain bind calls on the same view.
	 */
	private boolean showExchangeFlag = false;
	/**
	 * Built at the end of bind and passed as INFO_SECTION_DATA; it is null until bind has run with
	 * a non-null quote.
	 */
	private SerializibleQuoteComponent serializableComponent;

	/**
	 * Unlike the attribute constructor, this one does not inflate quote_list_item.
	 */
	public Quote(Context context) {
		super(context);
	}

	/**
	 * A null quoteComponent leaves the previous copy in place.
	 */
	private void createSerializableComponent(){
		if(quoteComponent != null){
			serializableComponent = new SerializibleQuoteComponent(quoteComponent);
		}
	}

	/**
	 * Looks the drawable up by a fully qualified "package:drawable/name" string, with "d"
	 * prepended to the exchange flag; getIdentifier returns 0 when no such resource exists, and
	 * then flagIcon keeps whatever image it had.
	 */
	private void updateExchangeFlag() {
		String resName = quoteComponent.getExchange_flag();

		if (viewHolder.flagIcon != null && getResources().getIdentifier(getContext().getPackageName() + ":drawable/" + "d" + resName, null, null) != 0)  {
			viewHolder.flagIcon.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(getContext().getPackageName() + ":drawable/" + "d" + resName, null, null)));
		}
	}

	/**
	 * Fields are assigned before updateViews because updateViews and updateExchangeFlag read them;
	 * the serializable copy is made last, from the same quote.
	 */
	public void bind(QuoteComponent quote, QuoteViewHolder viewHolder, String itemTouchableViewSelector) {
		this.quoteComponent = quote;
		this.viewHolder = viewHolder;
		this.quoteId = quote.getId();

		// This is the flag inside this view's own inflated layout, driven by the _ci flag value;
		// it is separate from viewHolder.flagIcon, which updateExchangeFlag sets from
		// getExchange_flag.
		ImageView flag = findViewById(R.id.country_flag);

		// The flag is hidden unless showing is enabled and the "d"-prefixed drawable exists, so a
		// view rebound to another quote does not keep a flag from the previous one.
		if (showExchangeFlag && hasExchangeFlagDrawable(quote.getExchange_flag_ci())) {
			flag.setVisibility(View.VISIBLE);
			flag.setImageResource(getContext().getResources().getIdentifier("d" + quote.getExchange_flag_ci(), "drawable", getContext().getPackageName()));
		} else {
			flag.setVisibility(View.GONE);
		}

		updateViews();
		createSerializableComponent();
	}

	public long getQuoteId() {
		return quoteId;
	}

	/**
	 * Inflates the row layout into this view; layout-editor previews skip inflation.
	 */
	public Quote(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.quote_list_item, this);
		}
	}

	public void bindWithFlag(QuoteComponent quote, QuoteViewHolder quoteViewHolder, String touchableSelector, boolean showExchangeFlag) {
		this.showExchangeFlag = showExchangeFlag;
		bind(quote, quoteViewHolder, touchableSelector);
	}

	private boolean hasExchangeFlagDrawable(String ciExchangeFlag) {
		return getContext().getResources().getIdentifier("d" + ciExchangeFlag, "drawable", getContext().getPackageName()) != 0;
	}

	/**
	 * Needs viewHolder and quoteComponent to be set, which bind does just before calling this.
	 */
	private void updateViews() {
		viewHolder.mainText.setText(quoteComponent.getPair_table_row_main_text());
		viewHolder.subText.setText(quoteComponent.getPair_table_row_main_subtext());

		// show / hide CFD icon
		viewHolder.cfdIcon.setVisibility(quoteComponent.is_cfd() ? VISIBLE : INVISIBLE);

		// update the exchange flag
		updateExchangeFlag();

		viewHolder.lastText.setText(quoteComponent.getLast());
		viewHolder.changeText.setText(getContext().getString(R.string.quote_change_value, quoteComponent.getChange(), quoteComponent.getChange_precent()));
		// The stored timestamp is in seconds and formatTime gets milliseconds; the long literal
		// keeps the product in long, e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms, which
		// would not fit in an int.
		viewHolder.timeText.setText(AppUtils.formatTime(quoteComponent.getLast_timestamp() * 1000L));
		// Color.parseColor throws on a malformed or unsupported colour string; the catch then
		// falls back to the c1 colour resource.
		try {
			viewHolder.changeText.setTextColor(Color.parseColor(quoteComponent.getPair_change_color()));
		} catch (Exception e) {
			viewHolder.changeText.setTextColor(getResources().getColor(R.color.c1));
		}
		earningAlert = "Yes".equalsIgnoreCase(quoteComponent.getEarning_alert());

		// setMarketOpenIcon also stores the open state in the clock icon's tag, which
		// animateUpdate reads later.
		setMarketOpenIcon(quoteComponent.isExchange_is_open());
	}

	/**
	 * Casts the context to LiveActivityTablet or LiveActivity depending on AppUtils.isTablet, so
	 * the view must be hosted directly by the matching activity or the cast throws
	 * ClassCastException.
	 */
	public void openInstrumentScreen(String instrumentType, int parentScreenId) {
		Bundle args = new Bundle();

		args.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);
		args.putLong("item_id", quoteId);
		// If reading the row text throws, the pair name is used instead, and the exception is
		// reported to Crashlytics with the pair id attached.
		try {
			args.putString("instrument_name", quoteComponent.getPair_table_row_main_text());
		} catch (Exception e) {
			args.putString("instrument_name", quoteComponent.getPair_name());
			e.printStackTrace();
			Crashlytics.setLong("pair_id", quoteId);
			Crashlytics.logException(e);
		}
		args.putInt("PARENT_SCREEN_ID", parentScreenId);
		args.putSerializable("INFO_SECTION_DATA", serializableComponent);
		// When instrumentType is null or empty, the key is left out entirely rather than stored
		// empty.
		if (!TextUtils.isEmpty(instrumentType)) {
			args.putString("instrument_type", instrumentType);
		}
		// check if device is tablet
		if (AppUtils.isTablet) {
			((LiveActivityTablet) getContext()).getMenuFragment().showOtherFragment
					(TabletFragmentTagEnum.MARKETS_CONTAINER, args);
		} else {
			((LiveActivity) getContext()).tabManager.openFragment(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, args);
			((LiveActivity) getContext()).closeDrawer();
		}
	}

	/**
	 * Transient state stops adapter-backed lists from reusing this view while the blink colour is
	 * showing; the delayed task clears it. Unlike updateViews, the timestamp is passed to
	 * formatTime unscaled and the percent is wrapped in parentheses here.
	 */
	public void animateUpdate(final QuoteUpdateEvent quoteUpdateEvent, final Object instrumentsList) {
		setHasTransientState(true);
		viewHolder.lastText.setText(quoteUpdateEvent.lastValue);
		viewHolder.lastText.setBackgroundColor(quoteUpdateEvent.blinkColor);
		viewHolder.changeText.setText(getContext().getString(R.string.quote_change_value, quoteUpdateEvent.changeValue, "(" + quoteUpdateEvent.changePercent + ")"));
		viewHolder.changeText.setTextColor(quoteUpdateEvent.changeColor);
		viewHolder.timeText.setText(AppUtils.formatTime(quoteUpdateEvent.timestamp));

		// Handler() with no arguments binds to the calling thread's Looper, so this must be called
		// on a thread that has one, such as the main thread. After 700 ms the task re-enables the
		// list scrollbar (RecyclerView, otherwise a non-null list is cast to ListView) and removes
		// the blink background.
		new Handler().postDelayed(() -> {
            if (instrumentsList instanceof RecyclerView) {
				((RecyclerView) instrumentsList).setVerticalScrollBarEnabled(true);
            } else if (instrumentsList != null) {
				((ListView) instrumentsList).setVerticalScrollBarEnabled(true);
            }
            viewHolder.lastText.setBackgroundColor(Color.TRANSPARENT);
            // Unboxes the clock icon tag as a Boolean; this depends on setMarketOpenIcon having
            // stored it, which bind does through updateViews.
            AppLogger.tag(TAG).debug(viewHolder.mainText.getText() + " Blinked"
					+ (((Boolean) viewHolder.clockIcon.getTag()) ? "" : ", While Market Is Closed! ***BUG***"));
            setHasTransientState(false);
        }, 700);

	}

	/**
	 * The tag caches the last state shown, so the image is set only on the first call (tag null)
	 * or when the open/closed state changes.
	 */
	public void setMarketOpenIcon(boolean isMarketOpen) {
		if((viewHolder.clockIcon.getTag() == null || ((Boolean) viewHolder.clockIcon.getTag() != isMarketOpen))){
			viewHolder.clockIcon.setImageResource(isMarketOpen ? R.drawable.icn_clock_open : R.drawable.icn_clock_closed);
			viewHolder.clockIcon.setTag(isMarketOpen);
		}
	}
}
