/*
 * Renders one of three calendar lists in a RecyclerView: economic events, IPO events or dividend
 * events. Which constructor is used decides which list is set, and every method branches on
 * whichever list is non-null. getItemViewType reads sentinel ids and the holiday map to pick a
 * CalendarLayoutTypesEnum ordinal for each row. onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it, with economic rows taking their name, currency, importance and
 * flag from calendarAttrs. updateEvent writes live socket values into a matching economic row,
 * moves the current-time row and refreshes the list. Taps open screens through the hosting
 * activity, cast to the tablet or phone activity depending on AppUtils.isTablet.
 */
package com.quaterex.investing.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.adapters.listeners.AdViewHolder;
import com.quaterex.investing.adapters.listeners.DayHeaderViewHolder;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.CalendarAttr;
import com.quaterex.investing.data.entities.Ecal;
import com.quaterex.investing.data.entities.HolidayData;
import com.quaterex.investing.data.entities.SocketEvent;
import com.quaterex.investing.data.enums.CalendarLayoutTypesEnum;
import com.quaterex.investing.data.enums.InstrumentScreensEnum;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.responses.DividendCalendarResponse;
import com.quaterex.investing.data.responses.IpoCalendarResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.Bulls;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.views.MirrorableImageSpan;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.AdLayoutCallback;
import com.quaterex.investingCN.R;

import timber.log.Timber;

import java.util.HashMap;
import java.util.LinkedList;

public class CalendarAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Index of the current-time row as last bound or found; -1 means unknown. updateEvent checks
     * it before use and searches again when it no longer points at a -2 row.
     */
    private int timestampPosition = -1;
    private MetaDataHelper metaDataHelper;
    /**
     * Only one of these three lists is expected per instance. getItemCount checks ecal first,
     * while getItemViewType and isFooterPosition check IPO first.
     */
    private LinkedList<Ecal> ecalEvents;
    private LinkedList<IpoCalendarResponse.IpoEvent> ipoEvents;
    private LinkedList<DividendCalendarResponse.DividendEvent> dividendEvents;
    /**
     * Keyed by event attribute id. Economic rows look up their display data with
     * ecal.event_attr_ID, and updateEvent with its eventId argument.
     */
    private LongSparseArray<CalendarAttr> calendarAttrs;
    /**
     * Keyed by the decimal string of an economic row id, so row id 512 is looked up as "512".
     */
    private HashMap<String, HolidayData> holidays;
    private AdLayoutCallback adLayoutCallback;
    /**
     * Picks between the two holiday layouts and decides which holiday fields are bound.
     */
    private boolean isHolidayCalendar;
    /**
     * For IPO rows, true shows price and value labels and attaches no tap listener; false shows
     * last price and price and makes the row open the instrument.
     */
    private boolean showIpoPrice;

    // region constructor
    public CalendarAdapter(Context context, LinkedList<Ecal> data,
                           LongSparseArray<CalendarAttr> calendarAttrs,
                           HashMap<String, HolidayData> holidays,
                           AdLayoutCallback adLayoutCallback, boolean isHolidayCalendar) {
        // Economic calendar constructor. The IPO and dividend lists stay null, so the ecal
        // branches apply; the list and maps are stored as the caller's own references.
        this.context = context;
        this.ecalEvents = data;
        this.calendarAttrs = calendarAttrs;
        this.holidays = holidays;
        metaDataHelper = MetaDataHelper.getInstance(context);
        this.adLayoutCallback = adLayoutCallback;
        this.isHolidayCalendar = isHolidayCalendar;
    }

    public void setEcalEvents(LinkedList<Ecal> data) {
        // Unlike the IPO and dividend setters this does not call notifyDataSetChanged, so the
        // caller must do so for the list to redraw.
        this.ecalEvents = data;
    }

    public CalendarAdapter(Context context, LinkedList<IpoCalendarResponse.IpoEvent> data, boolean showPrice, AdLayoutCallback adLayoutCallback) {
        // IPO calendar constructor; calendarAttrs and holidays stay null, so holiday and economic
        // branches are never reached.
        this.context = context;
        metaDataHelper = MetaDataHelper.getInstance(context);
        this.ipoEvents = data;
        this.showIpoPrice = showPrice;
        this.adLayoutCallback = adLayoutCallback;
    }

    public void setIpoEvents(LinkedList<IpoCalendarResponse.IpoEvent> data) {
        this.ipoEvents = data;
        notifyDataSetChanged();
    }

    public CalendarAdapter(Context context, LinkedList<DividendCalendarResponse.DividendEvent> data, AdLayoutCallback adLayoutCallback) {
        // Dividend calendar constructor; showIpoPrice keeps its default false, which only IPO rows
        // read.
        this.context = context;
        metaDataHelper = MetaDataHelper.getInstance(context);
        this.dividendEvents = data;
        this.adLayoutCallback = adLayoutCallback;
    }
    // endregion

    // region setters

    public void setCalendarAttrs(LongSparseArray<CalendarAttr> calendarAttrs) {
        // No notifyDataSetChanged here; new attributes appear only when rows are next bound.
        this.calendarAttrs = calendarAttrs;
    }

    public void setHolidays(HashMap<String, HolidayData> holidays) {
        this.holidays = holidays;
    }

    public void setDividendEvents(LinkedList<DividendCalendarResponse.DividendEvent> dividendEvents) {
        this.dividendEvents = dividendEvents;
        notifyDataSetChanged();
    }

    // endregion

    @Override
    public int getItemCount() {
        // The first non-null list gives the count, checked in the order ecal, IPO, dividend; with
        // none set an error is logged and the list is empty.
        if (ecalEvents != null) {
            return ecalEvents.size();
        } else if (ipoEvents != null) {
            return ipoEvents.size();
        } else if (dividendEvents != null) {
            return dividendEvents.size();
        } else {
            Timber.e("Calendars Adapter: No data set selected");
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Row ids mark special rows: -1 a day header, -2 the current time, -3 the ads footer.
        if (isFooterPosition(position)) {
            return CalendarLayoutTypesEnum.FOOTER.ordinal();
        } else if (ipoEvents != null && ipoEvents.get(position).pairId == -1L) {
            return CalendarLayoutTypesEnum.DAY_HEADER.ordinal();
        } else if (ipoEvents != null) {
            return CalendarLayoutTypesEnum.IPO_EVENT.ordinal();
        } else if (ecalEvents != null && ecalEvents.get(position).row_ID == -1L) {
            return CalendarLayoutTypesEnum.DAY_HEADER.ordinal();
        } else if (ecalEvents != null && ecalEvents.get(position).row_ID == -2L) {
            return CalendarLayoutTypesEnum.TIME_STAMP.ordinal();
        } else if (holidays != null && holidays.containsKey("" + ecalEvents.get(position).row_ID)) {
            return CalendarLayoutTypesEnum.HOLIDAY.ordinal();
        } else if (dividendEvents != null && dividendEvents.get(position).pairId == -1) {
            return CalendarLayoutTypesEnum.DAY_HEADER.ordinal();
        } else if (dividendEvents != null) {
            return CalendarLayoutTypesEnum.DIVIDEND_EVENT.ordinal();
        } else {
            // Any economic row that is not footer, header, time or holiday lands here.
            return CalendarLayoutTypesEnum.ECONOMIC_EVENT.ordinal();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // getItemViewType returns enum ordinals, so indexing values() turns the ordinal back into
        // the type; the type is recomputed from the current data for each bind.
        CalendarLayoutTypesEnum type = CalendarLayoutTypesEnum.values()[getItemViewType(position)];

        switch (type) {
            case DAY_HEADER:
                DayHeaderViewHolder holder = (DayHeaderViewHolder) viewHolder;
                if (ecalEvents != null) {
                    // Economic headers carry their label in the row's name, while IPO and dividend
                    // headers format the row timestamp in the app locale.
                    holder.dayHeader.setText(ecalEvents.get(position).name);
                } else if (ipoEvents != null) {
                    holder.dayHeader.setText(AppUtils.formatDate(ipoEvents.get(position).timestamp, "EEEE, MMMM dd", Lang.getLocale(context)));
                } else if (dividendEvents != null) {

                    // Dividend headers prefix the formatted date with the ex-dividend term and " -
                    // ".
                    holder.dayHeader.setText(metaDataHelper.getTerm(R.string.ex_div_date).concat(" - ")
                            .concat(AppUtils.formatDate(dividendEvents.get(position).timestamp, "EEEE, MMMM dd", Lang.getLocale(context))));
                } else {
                    Timber.e("No Data set is selected");
                }
                break;

            case TIME_STAMP:
                // Remembers where the time row was bound so updateEvent can usually skip its
                // search.
                this.timestampPosition = position;

                TimestampViewHolder timestampViewHolder = (TimestampViewHolder) viewHolder;
                // Shows the device clock at bind time, not the row's timestamp; it changes only
                // when the row is bound again.
                timestampViewHolder.time.setText(AppUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
                break;

            case HOLIDAY:
                HolidayViewHolder holidayViewHolder = (HolidayViewHolder) viewHolder;
                HolidayData holidayData = holidays.get("" + ecalEvents.get(position).row_ID);
                // A non-zero result means a bundled flag named "d" plus the country id exists and
                // is loaded by that name; otherwise the flag is fetched from flag_link through the
                // hosting activity, which must be a BaseActivity.
                if (AppUtils.getCountryFlagResource(holidayData.country_ID, context) != 0) {
                    holidayViewHolder.flagImage.setImageDrawable(context.getResources()
                            .getDrawable(context.getResources()
                                    .getIdentifier(context.getPackageName() + ":drawable/d" + holidayData.country_ID, null, null)));
                } else {
                    ((BaseActivity) context).loadImage(holidayViewHolder.flagImage, holidayData.flag_link);
                }

                // Holiday calendar mode shows the exchange's long name and the ccc field, and
                // hides the holiday-name line when that name is empty.
                if (isHolidayCalendar) {
                    holidayViewHolder.title.setText(holidayData.exchange_name_long);
                    if (TextUtils.isEmpty(holidayData.holiday_name)) {
                        holidayViewHolder.earlyMarketClose.setVisibility(View.GONE);
                    } else {
                        holidayViewHolder.earlyMarketClose.setText(holidayData.holiday_name);
                        holidayViewHolder.earlyMarketClose.setVisibility(View.VISIBLE);
                    }
                    holidayViewHolder.countryName.setText(holidayData.ccc);
                } else {
                    // Non-calendar mode formats the title from the country and holiday names; the
                    // early-close line replaces %TIME% in the term with holiday_early_close and is
                    // hidden when that field is empty.
                    holidayViewHolder.title.setText(context.getString(R.string.holidays_template, holidayData.country_name_translated, holidayData.holiday_name));
                    if (!TextUtils.isEmpty(holidayData.holiday_early_close)) {
                        String text = metaDataHelper.getTerm(R.string.holiday_calendar_early_close).replace("%TIME%", holidayData.holiday_early_close);

                        holidayViewHolder.earlyMarketClose.setText(text);
                        holidayViewHolder.earlyMarketClose.setVisibility(View.VISIBLE);
                    } else {
                        holidayViewHolder.earlyMarketClose.setVisibility(View.GONE);
                    }
                }

                // The last row drops its separator entirely; GONE also frees its space.
                if (position == getItemCount() - 1) {
                    holidayViewHolder.bottomSeparator.setVisibility(View.GONE);
                } else {
                    holidayViewHolder.bottomSeparator.setVisibility(View.VISIBLE);
                }
                break;

            case FOOTER:
                AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
                // The ad frame is handed to the callback on every bind of the footer; with no
                // callback the frame is left as is.
                if (adLayoutCallback != null) {
                    adLayoutCallback.onAdLayoutLoaded(adViewHolder.adFrame);
                }
                break;

            case ECONOMIC_EVENT:
                Ecal ecal = ecalEvents.get(position);
                // No attribute for the id gives null here, and the first field read inside the try
                // then throws; the catch below reports it with the attribute id.
                CalendarAttr calendarAttr = calendarAttrs.get(ecal.event_attr_ID);
                try {
                    EconomicEventViewHolder eventHolder = (EconomicEventViewHolder) viewHolder;
                    eventHolder.title.setText(calendarAttr.event_name);
                    eventHolder.countryName.setText(calendarAttr.event_currency);

                    // Importance is stored as text, so a non-numeric value throws
                    // NumberFormatException and the rest of the row is left unbound.
                    eventHolder.bulls.setImportance(Integer.parseInt(calendarAttr.event_importance));

                    // A tentative flag of "Yes", in any letter case, replaces the time with the
                    // tentative term.
                    if ("Yes".equalsIgnoreCase(ecal.tentative)) {
                        eventHolder.time.setText(metaDataHelper.getTerm(R.string.ec_tentative));
                    } else {
                        eventHolder.time.setText(AppUtils.formatDate(ecal.getTimeStamp(), "HH:mm"));
                    }

                    if (AppUtils.getCountryFlagResource(calendarAttr.event_country_ID, context) != 0) {
                        eventHolder.flagImage.setImageDrawable(context.getResources()
                                .getDrawable(context.getResources()
                                        .getIdentifier(context.getPackageName() + ":drawable/d" + calendarAttr.event_country_ID, null, null)));
                    } else {
                        ((BaseActivity) context).loadImage(eventHolder.flagImage, calendarAttr.flag_link);
                    }

                    // The title is built in steps: name, then event_ref appended with no
                    // separator, then the preliminary and speech icons, each reading the title's
                    // current text.
                    if (!TextUtils.isEmpty(ecal.event_ref)) {
                        eventHolder.title.append(ecal.event_ref);
                    }

                    if ("Yes".equalsIgnoreCase(ecal.perliminary)) {
                        String text = eventHolder.title.getText().toString();
                        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                        // A space and a no-break space are appended, and the icon span replaces
                        // the final character, the no-break space, so the icon sits one space
                        // after the text.
                        ssb.append(" \u00A0");
                        ssb.setSpan(new MirrorableImageSpan(context, R.drawable.ic_preliminary), ssb.length() - 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        eventHolder.title.setText(ssb);
                    }


                    // Events without numbers hide the actual/forecast/previous line.
                    if (calendarAttr.event_has_no_numbers) {
                        eventHolder.dataValues.setVisibility(View.GONE);

                        if ("Yes".equalsIgnoreCase(calendarAttr.event_is_speech)) {
                            String text = eventHolder.title.getText().toString();
                            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                            // Here the order is reversed: a no-break space then a normal space,
                            // with the speech icon covering that final space.
                            ssb.append("\u00A0 ");
                            ssb.setSpan(new MirrorableImageSpan(context, R.drawable.ic_speech, true), ssb.length() - 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            eventHolder.title.setText(ssb);
                        }
                    } else {
                        eventHolder.dataValues.setVisibility(View.VISIBLE);
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                        String actualTerm = metaDataHelper.getTerm(R.string.ec_actual) + " ";
                        // Builds "Actual v | Forecast v | Previous v". Actual is bold and colored
                        // or shows the hourglass, forecast always uses color c261, and previous
                        // uses the revised color and gets an icon when revised_from is set.
                        stringBuilder.append(actualTerm).append(buildValueText(ecal.event_actual, ecal.event_actual_color, ecal.sandclock, false, true)).append(" | ")
                                .append(metaDataHelper.getTerm(R.string.ec_forecast)).append(" ").append(
                                buildValueText(ecal.event_forecast, "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.c261)), false, false, false)).append(" | ")
                                .append(metaDataHelper.getTerm(R.string.ec_previous)).append(" ").append(buildValueText(ecal.event_previous, ecal.event_revised_color, false, !TextUtils.isEmpty(ecal.event_revised_from), false));

                        eventHolder.dataValues.setText(stringBuilder);
                    }

                    // The listener is set on each bind and replaces the one from earlier binds.
                    // event_ID is parsed to a long when the row is tapped, not when it is bound.
                    eventHolder.itemView.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        bundle.putLong("item_id", Long.parseLong(calendarAttr.event_ID));
                        bundle.putInt("screen_id", ScreenType.CALENDAR_OVERVIEW.getScreenId());
                        bundle.putString("INTENT_COUNTRY_ID", calendarAttr.event_country_ID);

                        if (AppUtils.isTablet) {
                            bundle.putSerializable("SCREEN_TAG", FragmentTag.CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG);
                            ((LiveActivityTablet) context).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.CALENDAR_CONTAINER, bundle);
                        } else {
                            ((LiveActivity) context).tabManager.openFragment(FragmentTag.CALENDAR_ECONOMIC_EVENT_FRAGMENT_TAG, bundle);
                        }
                    });

                    // A row just above the time row keeps its separator's space but hides it
                    // (INVISIBLE); the last row removes it (GONE); all other rows show it.
                    if (position + 1 < ecalEvents.size() && ecalEvents.get(position + 1).row_ID == -2L) {
                        eventHolder.bottomSeparator.setVisibility(View.INVISIBLE);
                    } else {
                        if (position == getItemCount() - 1) {
                            eventHolder.bottomSeparator.setVisibility(View.GONE);
                        } else {
                            eventHolder.bottomSeparator.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // ecal is declared before the try, so its attribute id can be attached to the
                    // crash report.
                    Crashlytics.setString("item_id", "" + ecal.event_attr_ID);
                    Crashlytics.logException(e);
                }

                break;

            case IPO_EVENT:
                IpoCalendarResponse.IpoEvent ipo = ipoEvents.get(position);
                IpoViewHolder ipoHolder = (IpoViewHolder) viewHolder;

                // Name and symbol fill the same earning_name template that dividend rows use.
                ipoHolder.companyName.setText(context.getString(R.string.earning_name, ipo.companyName, ipo.companySymbol));
                int resourceID = AppUtils.getCountryFlagResource(ipo.countryId, context);
                // The icon is set only when a bundled flag exists; no remote fallback is used
                // here, unlike economic and holiday rows.
                if (resourceID != 0) {
                    ipoHolder.exchangeIcon.setImageResource(resourceID);
                }

                if (showIpoPrice) {
                    ipoHolder.lastPrice.setText(metaDataHelper.getTerm(R.string.ipo_price));
                    ipoHolder.lastPriceValue.setText(ipo.price);
                    ipoHolder.priceValue.setText(ipo.value);
                    ipoHolder.price.setText(metaDataHelper.getTerm(R.string.ipo_value));
                } else {
                    ipoHolder.lastPrice.setText(metaDataHelper.getTerm(R.string.last_price));
                    ipoHolder.lastPriceValue.setText(ipo.lastPrice);
                    ipoHolder.priceValue.setText(ipo.price);
                    ipoHolder.price.setText(metaDataHelper.getTerm(R.string.ipo_price));

                    ipoHolder.itemView.setOnClickListener(view -> {
                        // A tap first sends an analytics event, then opens the instrument page
                        // with no sub-screen.
                        new Tracking(context).setCategory("Calendar").setAction("IPO Calendar").setLabel("Tapped On Specific IPO Event").sendEvent();
                        openInstrument(ipo.pairId, null);
                    });
                }

                ipoHolder.exchangeValue.setText(ipo.exchangeName);

                break;

            case DIVIDEND_EVENT:
                DividendCalendarResponse.DividendEvent dividendEvent = dividendEvents.get(position);
                DividendViewHolder dividendHolder = (DividendViewHolder) viewHolder;

                dividendHolder.companyName.setText(context.getString(R.string.earning_name, dividendEvent.companyName, dividendEvent.stockSymbol));
                // Amount and yield reuse the earning_name template as a pair.
                dividendHolder.amountYieldValue.setText(context.getString(R.string.earning_name, dividendEvent.cashAmountDecorated, dividendEvent.yieldDecorated));
                // The payment timestamp is in seconds; times 1000L it becomes milliseconds in long
                // arithmetic, e.g. 1700000000 becomes 1700000000000.
                dividendHolder.paymentDateValue.setText(AppUtils.formatDate(dividendEvent.paymentDateTimestamp * 1000L, "MMM d, yyyy", Lang.getLocale(context)));
                dividendHolder.typeValue.setText(dividendEvent.type);

                int iconRes = AppUtils.getCountryFlagResource(dividendEvent.countryId, context);
                if (iconRes != 0) {
                    dividendHolder.exchangeIcon.setImageResource(iconRes);
                }

                dividendHolder.itemView.setOnClickListener(view -> {
                    // Dividend rows open the instrument straight on its dividends sub-screen.
                    openInstrument(dividendEvent.pairId, InstrumentScreensEnum.DIVIDENDS);
                });

                break;

            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // viewType is the ordinal that getItemViewType produced.
        CalendarLayoutTypesEnum type = CalendarLayoutTypesEnum.values()[viewType];

        switch (type) {
            case DAY_HEADER:
                View dayHeaderView = LayoutInflater.from(context).inflate(R.layout.event_day_header, viewGroup, false);
                return new DayHeaderViewHolder(dayHeaderView);
            case TIME_STAMP:
                View timestampView = LayoutInflater.from(context).inflate(R.layout.event_current_timestamp, viewGroup, false);
                return new TimestampViewHolder(timestampView);
            case HOLIDAY:
                View holidayView;
                // The holiday layout must match isHolidayCalendar, since binding fills different
                // fields per mode.
                if (isHolidayCalendar) {
                    holidayView = LayoutInflater.from(context).inflate(R.layout.holiday_calendar_list_item, viewGroup, false);
                } else {
                    holidayView = LayoutInflater.from(context).inflate(R.layout.holiday_list_item, viewGroup, false);
                }
                return new HolidayViewHolder(holidayView);

            case FOOTER:
                View adView = LayoutInflater.from(context).inflate(R.layout.ads_framelayout, viewGroup, false);
                return new AdViewHolder(adView);

            case ECONOMIC_EVENT:
                View ecalView = LayoutInflater.from(context).inflate(R.layout.economic_event_list_item, viewGroup, false);
                return new EconomicEventViewHolder(ecalView);

            case IPO_EVENT:
                View ipoView = LayoutInflater.from(context).inflate(R.layout.ipo_event_item, viewGroup, false);
                return new IpoViewHolder(ipoView);

            case DIVIDEND_EVENT:
                View dividendView = LayoutInflater.from(context).inflate(R.layout.dividend_event_item, viewGroup, false);
                return new DividendViewHolder(dividendView);
        }
        // Reached only for an enum constant with no case above; then null is returned.
        Timber.d("No View Type is selected");
        return null;
    }

    // region viewHolders

    public class EconomicEventViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the views of economic_event_list_item for binding.
         */
        private TextViewExtended title, time;
        private TextViewExtended countryName;
        private AppCompatImageView flagImage;
        private Bulls bulls;
        private TextViewExtended dataValues;
        private View bottomSeparator;

        public EconomicEventViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            flagImage = itemView.findViewById(R.id.flag);
            bulls = itemView.findViewById(R.id.bulls);
            bottomSeparator = itemView.findViewById(R.id.bottom_separator);
            countryName = itemView.findViewById(R.id.country_name);
            dataValues = itemView.findViewById(R.id.data_values);

            ConstraintLayout infoConstarint = itemView.findViewById(R.id.info_constarint);
        }
    }

    public class TimestampViewHolder extends RecyclerView.ViewHolder {
        /**
         * The single text view that shows the clock time.
         */
        private TextViewExtended time;

        public TimestampViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
        }
    }

    public class HolidayViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shared by both holiday layouts; the binder uses countryName only in holiday calendar
         * mode.
         */
        private TextViewExtended title, earlyMarketClose, countryName;
        private ExtendedImageView flagImage;
        private View bottomSeparator;

        public HolidayViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            flagImage = itemView.findViewById(R.id.flag);
            bottomSeparator = itemView.findViewById(R.id.bottom_separator);
            earlyMarketClose = itemView.findViewById(R.id.early_market_close);
            countryName = itemView.findViewById(R.id.country_name);
        }
    }

    public class IpoViewHolder extends RecyclerView.ViewHolder {
        /**
         * lastPrice/price are label views and lastPriceValue/priceValue their values; which labels
         * they get depends on showIpoPrice.
         */
        private TextViewExtended companyName;
        private TextViewExtended lastPrice;
        private TextViewExtended lastPriceValue;
        private TextViewExtended priceValue;
        private TextViewExtended price;
        private TextViewExtended exchangeValue;
        private ExtendedImageView exchangeIcon;

        public IpoViewHolder(View itemView) {
            super(itemView);
            exchangeIcon = itemView.findViewById(R.id.exchange_icon);
            companyName = itemView.findViewById(R.id.company_name);
            lastPrice = itemView.findViewById(R.id.last_price);
            lastPriceValue = itemView.findViewById(R.id.last_price_value);
            priceValue = itemView.findViewById(R.id.price_value);
            price = itemView.findViewById(R.id.price);
            exchangeValue = itemView.findViewById(R.id.exchange_value);
            itemView.findViewById(R.id.bottom_separator);
        }
    }

    public class DividendViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the views of dividend_event_item for binding.
         */
        private TextViewExtended companyName;
        private TextViewExtended amountYieldValue;
        private TextViewExtended paymentDateValue;
        private TextViewExtended typeValue;
        private ExtendedImageView exchangeIcon;

        public DividendViewHolder(View itemView) {
            super(itemView);
            exchangeIcon = itemView.findViewById(R.id.exchange_icon);
            companyName = itemView.findViewById(R.id.company_name);
            amountYieldValue = itemView.findViewById(R.id.amount_yield_value);
            paymentDateValue = itemView.findViewById(R.id.payment_date_value);
            typeValue = itemView.findViewById(R.id.type_value);
            itemView.findViewById(R.id.bottom_separator);
        }
    }

    // endregion

    //region EventsSocket

    public void updateEvent(final SocketEvent eventObj, final long eventId) {
        // Updates only events known in calendarAttrs. The attribute is keyed by eventId, while the
        // row is matched by comparing its row id, as a string, with eventObj.event_ID.
        if (calendarAttrs.indexOfKey(eventId) >= 0) {
            CalendarAttr eventAttribute = calendarAttrs.get(eventId);

            Ecal currentEcal = null;
            for (Ecal ecal : ecalEvents) {
                if (("" + ecal.row_ID).equals(eventObj.event_ID)) {
                    currentEcal = ecal;
                    break;
                }
            }

            if (currentEcal != null) {
                String actual_color = eventObj.actual_color;
                String rev_from_col = eventObj.rev_from_col;

                // Colors go onto the attribute as well as the row, so both carry the new values.
                eventAttribute.event_actual_color = actual_color;
                eventAttribute.event_revised_color = rev_from_col;

                // New values overwrite the row's old ones, including with empty or null values the
                // socket sends; they show on the next bind.
                currentEcal.event_actual_color = actual_color;
                currentEcal.event_revised_color = rev_from_col;
                currentEcal.event_previous = eventObj.previous;
                currentEcal.event_forecast = eventObj.forecast;
                currentEcal.event_actual = eventObj.actual;
                currentEcal.event_revised_from = eventObj.rev_from;

                // The cached position is trusted only if it is in range and still holds the -2
                // row; otherwise the list is scanned and stays -1 when no time row exists.
                if (timestampPosition < 0 || timestampPosition >= ecalEvents.size() || ecalEvents.get(timestampPosition).row_ID != -2L) {
                    timestampPosition = -1;
                    for (int i = 0; i < ecalEvents.size(); i++) {
                        if (ecalEvents.get(i).row_ID == -2L) {
                            timestampPosition = i;
                            break;
                        }
                    }
                }

                // Move the current time row before the first event that is still in the future
                if (timestampPosition >= 0) {
                    Ecal tmpEcal = ecalEvents.remove(timestampPosition);
                    int at = ecalEvents.size();
                    // Example: list [E0, E1, T, E2] with T at 2; after removal it is [E0, E1, E2],
                    // the loop starts at 1, E1 is past, E2 at index 2 is future, so T goes back to
                    // 2.
                    for (int i = timestampPosition - 1; i < ecalEvents.size(); i++) {
                        if (ecalEvents.get(i).getTimeStamp() > System.currentTimeMillis()) {
                            // The row is taken out before searching, so every later index has shifted
                            // down by one. Starting at timestampPosition - 1 re-checks the event that
                            // came just before it. The row is put back ahead of the first event whose
                            // time is after now, or at the end when none is.
                            at = i;
                            break;
                        }
                    }
                    ecalEvents.add(at, tmpEcal);
                }

                // Rows may have moved as well as changed, so the whole list is refreshed.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Tries the string as a color first; on IllegalArgumentException it is treated as a name.
     */
    private int resolveColor(InvestingApplication application, String colorToMap) {
        try {
            return Color.parseColor(colorToMap);
        } catch (IllegalArgumentException e) {
            // Fall back to named colors stored in the preferences
            switch (colorToMap) {
                case "greenFont":
                    // "greenFont" and "font_color_red" map to their stored colors and every other
                    // name to the stored black; the stored value must itself parse as a color.
                    return Color.parseColor(application.getPrefString("font_color_green", null));
                case "font_color_red":
                    return Color.parseColor(application.getPrefString("font_color_red", null));
                default:
                    return Color.parseColor(application.getPrefString("font_color_black", null));
            }
        }
    }

    //endregion

    private SpannableStringBuilder buildValueText(String value, String valueColor, boolean isSandClock, boolean shouldDisplayIconByColor, boolean shouldBoldify) {
        // Null or empty becomes "" so the span indices below use length 0.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }

        InvestingApplication application = (InvestingApplication) context.getApplicationContext();

        // U+202D forces left-to-right order for the value in right-to-left layouts; U+202C
        // appended at the end closes it. The marker shifts the value to start at index 1.
        SpannableStringBuilder builder = new SpannableStringBuilder("\u202D" + value);

        if (shouldBoldify) {
            // For value "2.1%" (length 4) the span covers indices 0 to 5, the marker plus the
            // value, leaving out the space appended next.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, value.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(" ");
        if (isSandClock) {
            // The icon span covers index value.length(); for an empty value that is the marker at
            // index 0.
            builder.setSpan(new MirrorableImageSpan(context, R.drawable.ic_hourglass), value.length(), value.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // With a null valueColor no color is resolved and the span is null.
            ForegroundColorSpan span = valueColor == null ? null : new ForegroundColorSpan(resolveColor(application, valueColor));
            builder.setSpan(span, 0, value.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (shouldDisplayIconByColor) {
                // The icon goes on the same index as the hourglass case, within the colored range.
                builder.setSpan(new MirrorableImageSpan(context, R.drawable.ic_last), value.length(), value.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        builder.append("\u202C");
        return builder;
    }

    private boolean isFooterPosition(int position) {

        // Checked in the same order as getItemViewType: IPO, then ecal, then dividend. A -3 id
        // marks the footer, and a null element is not a footer.
        if (ipoEvents != null) {
            return (ipoEvents.get(position) != null && ipoEvents.get(position).pairId == -3L);
        } else if (ecalEvents != null) {
            return (ecalEvents.get(position) != null && ecalEvents.get(position).row_ID == -3L);
        } else if (dividendEvents != null) {
            return (dividendEvents.get(position) != null && dividendEvents.get(position).pairId == -3);
        }
        return false;
    }

    private void openInstrument(long instrumentId, InstrumentScreensEnum instrumentScreen) {
        // Builds the instrument bundle; screen_id is added only when a sub-screen is given, using
        // its server code.
        Bundle bundle = new Bundle();
        bundle.putLong("item_id", instrumentId);
        bundle.putSerializable("SCREEN_TAG", FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG);

        if (instrumentScreen != null) {
            bundle.putInt("screen_id", instrumentScreen.getServerCode());
        }

        // Tablet builds show the instrument in the markets container; phone builds move the tab
        // manager to the instrument fragment.
        if (AppUtils.isTablet) {
            ((LiveActivityTablet) context).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.MARKETS_CONTAINER, bundle);
        } else {
            ((LiveActivity) context).tabManager.moveTo(FragmentTag.MARKETS_INSTRUMENT_FRAGMENT_TAG, bundle);
        }
    }

}
