/*
 * A modal dialog where the user picks a start and end date for one of three historical-data
 * intervals (daily, weekly, monthly) and hands the range to a listener. The caller supplies a map
 * of per-interval start and end Calendars, keyed by each interval's server name. The dialog reads
 * that map when it opens or switches interval, and writes picker changes back into it, so each
 * interval keeps its own range. The setters that touch the pickers work only after onCreate has
 * built the views, while setTitle must be called before it. Pressing Done checks the span against
 * a per-interval maximum, then either reports the range and closes or shows a message.
 */
package com.quaterex.investing.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.HistoricalDataDpTypeEnum;
import com.quaterex.investingCN.R;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Acts as its own OnDateChangedListener for both pickers; onDateChanged tells them apart by view
 * id.
 */
public class HistoricalDataDatePickerDialog extends Dialog implements DatePicker.OnDateChangedListener {

    private DatePicker dpStartDate, dpEndDate;
    private TextViewExtended startPickerPreview, endPickerPreview;
    private TextViewExtended validationMsg, dailyPickerType, weeklyPickerType, monthlyPickerType;
    /**
     * The Calendars currently shown. After onCreate, setStartDate or setEndDate they are the same
     * instances stored in datePickerState, so mutating them updates the map entry directly.
     */
    private Calendar startCal, endCal;
    private HistoricalDataDpTypeEnum currentPickerType;
    private LinearLayout dpStartHeader, dpEndHeader;
    private String dialogTitle;
    private HistoricalDataDatePickerDialogListener listener;
    /**
     * Owned by the caller and mutated in place. It must hold an entry for every interval's server
     * name that can be selected, because lookups dereference the result without a check.
     */
    private HashMap<String, HistoricalDateState> datePickerState;
    /**
     * Restores the text color of unselected interval buttons.
     */
    private ColorStateList defaultTypeTextColors;

    public HistoricalDataDatePickerDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets datePickerState, which onCreate and the interval buttons read;
     * the other two constructors leave it null.
     */
    public HistoricalDataDatePickerDialog(Context context, int themeResId, HashMap<String, HistoricalDateState> datePickerState) {
        super(context, themeResId);
        this.datePickerState = datePickerState;
    }

    protected HistoricalDataDatePickerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Switching interval loads that interval's saved range into both pickers, shows or hides the
     * day column and re-highlights the buttons. Any visible validation message is hidden because
     * it referred to the old interval.
     */
    View.OnClickListener typePickerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            validationMsg.setVisibility(View.GONE);
            switch (v.getId()) {
                case R.id.date_picker_daily:
                    currentPickerType = HistoricalDataDpTypeEnum.DAILY;
                    setStartDate(datePickerState.get(currentPickerType.getServerName()).startDate);
                    setEndDate(datePickerState.get(currentPickerType.getServerName()).endDate);
                    changeDayPickersVisibility(true);
                    break;
                case R.id.date_picker_weekly:
                    currentPickerType = HistoricalDataDpTypeEnum.WEEKLY;
                    setStartDate(datePickerState.get(currentPickerType.getServerName()).startDate);
                    setEndDate(datePickerState.get(currentPickerType.getServerName()).endDate);
                    changeDayPickersVisibility(true);
                    break;
                case R.id.date_picker_monthly:
                    currentPickerType = HistoricalDataDpTypeEnum.MONTHLY;
                    setStartDate(datePickerState.get(currentPickerType.getServerName()).startDate);
                    setEndDate(datePickerState.get(currentPickerType.getServerName()).endDate);
                    // Monthly ranges are chosen by month and year only, so the day column is
                    // hidden and the previews drop the day.
                    changeDayPickersVisibility(false);
                    break;
            }
            selectPickerType(currentPickerType);
        }
    };

    public String getTitle() {
        return dialogTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView; the layout supplies its own title view instead of the
        // window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.historical_data_date_picker_dialog);

        // init UI vars
        dpStartHeader = (LinearLayout) findViewById(R.id.date_picker_start_header);
        dpEndHeader = (LinearLayout) findViewById(R.id.date_picker_end_header);
        dpStartDate = (DatePicker) findViewById(R.id.date_picker_start);
        dpEndDate = (DatePicker) findViewById(R.id.date_picker_end);

        final ImageView closeButton = (ImageView) findViewById(R.id.closeButton);
        RelativeLayout doneButton = (RelativeLayout) findViewById(R.id.dialog_done);

        TextViewExtended title = (TextViewExtended) findViewById(R.id.dialog_title);
        // dialogTitle is applied only here, so setTitle takes effect only if called before the
        // dialog is first created.
        if (dialogTitle != null) {
            title.setText(dialogTitle);
        }

        // Every opening starts on the daily interval, with its saved range and the day column
        // visible.
        currentPickerType = HistoricalDataDpTypeEnum.DAILY;
        dailyPickerType = (TextViewExtended) findViewById(R.id.date_picker_daily);
        weeklyPickerType = (TextViewExtended) findViewById(R.id.date_picker_weekly);
        monthlyPickerType = (TextViewExtended) findViewById(R.id.date_picker_monthly);
        // Read before selectPickerType recolors anything, so it holds the layout's unselected
        // colors.
        defaultTypeTextColors = dailyPickerType.getTextColors();
        validationMsg = (TextViewExtended) findViewById(R.id.date_picker_not_valid_date);
        dailyPickerType.setOnClickListener(typePickerOnClickListener);
        weeklyPickerType.setOnClickListener(typePickerOnClickListener);
        monthlyPickerType.setOnClickListener(typePickerOnClickListener);
        selectPickerType(currentPickerType);


        startPickerPreview = (TextViewExtended) findViewById(R.id.date_picker_start_value);
        endPickerPreview = (TextViewExtended) findViewById(R.id.date_picker_end_value);

        // The two headers act as tabs: only one picker is visible at a time.
        dpStartHeader.setOnClickListener(view -> {
            dpEndDate.setVisibility(View.GONE);
            dpStartDate.setVisibility(View.VISIBLE);
        });
        dpEndHeader.setOnClickListener(view -> {
            dpStartDate.setVisibility(View.GONE);
            dpEndDate.setVisibility(View.VISIBLE);
        });

        closeButton.setOnClickListener(view -> dismiss());

        doneButton.setOnClickListener(view -> {
            // The Calendars reported are the same instances kept in datePickerState.
            if (dateValidator(startCal, endCal, currentPickerType)) {
                if (listener != null) {
                    listener.onPickDate(currentPickerType, startCal, endCal);
                }
                dismiss();
            } else {
                setValidationMsg(currentPickerType);
                validationMsg.setVisibility(View.VISIBLE);
            }
        });


        // startCal and endCal must be set before updateDateString, which reads the month name from
        // them. init also registers this dialog as both pickers' date-change listener.
        startCal = datePickerState.get(currentPickerType.getServerName()).startDate;
        endCal = datePickerState.get(currentPickerType.getServerName()).endDate;
        dpStartDate.init(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), startCal.get(Calendar.DAY_OF_MONTH), this);
        dpEndDate.init(endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH), endCal.get(Calendar.DAY_OF_MONTH), this);
        updateDateString(true);
        updateDateString(false);
    }

    /**
     * Rejects a start later than the end, then limits the span by raw millisecond difference;
     * equal dates give 0 and pass.
     */
    private boolean dateValidator(Calendar start, Calendar end, HistoricalDataDpTypeEnum dpType) {
        if (start.getTimeInMillis() > end.getTimeInMillis()) {
            return false;
        }
        switch (dpType) {
            // 364 × 86,400,000 ms = 31,449,600,000. So 1 Jan to 31 Dec of a non-leap year (364
            // days apart) passes, while 1 Jan to 1 Jan of the next year (365 days) fails.
            case DAILY:
                // at most 364 days
                if (end.getTimeInMillis() - start.getTimeInMillis() <= 31449600000L) {
                    // In this range is valid
                    return true;
                } else {
                    return false;
                }
            // Five times the daily limit: 1820 × 86,400,000 = 157,248,000,000 ms.
            case WEEKLY:
                // at most 1820 days
                if (end.getTimeInMillis() - start.getTimeInMillis() <= 157248000000L) {
                    return true;
                } else {
                    return false;
                }
            // Twenty times the daily limit: 7280 × 86,400,000 = 628,992,000,000 ms.
            case MONTHLY:
                // at most 7280 days
                if (end.getTimeInMillis() - start.getTimeInMillis() <= 628992000000L) {
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }
    }

    /**
     * Finds the day field inside each picker by the platform id android:id/day, so this depends on
     * the picker's layout containing that view.
     */
    private void changeDayPickersVisibility(boolean isVisible) {
        if (isVisible) {
            dpStartDate.findViewById(getContext().getResources().getIdentifier("day", "id", "android")).setVisibility(View.VISIBLE);
            dpEndDate.findViewById(getContext().getResources().getIdentifier("day", "id", "android")).setVisibility(View.VISIBLE);
        } else {
            dpStartDate.findViewById(getContext().getResources().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
            dpEndDate.findViewById(getContext().getResources().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
        }

        // Previews are rebuilt because their format depends on currentPickerType, which the click
        // handler has already changed.
        updateDateString(true);
        updateDateString(false);
    }

    /**
     * Marks exactly one interval button with the selected background and color c570, and gives the
     * other two the normal background and the saved default colors; the default branch treats any
     * other value as daily.
     */
    private void selectPickerType(HistoricalDataDpTypeEnum dpType) {
        switch (dpType) {
            case DAILY:
                dailyPickerType.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.historical_data_dp_type_btn_selected));
                dailyPickerType.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.c570));

                weeklyPickerType.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.historical_data_dp_type_btn));
                weeklyPickerType.setTextColor(defaultTypeTextColors);
                monthlyPickerType.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.historical_data_dp_type_btn));
                monthlyPickerType.setTextColor(defaultTypeTextColors);
                break;
            case WEEKLY:
                dailyPickerType.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.historical_data_dp_type_btn));
                dailyPickerType.setTextColor(defaultTypeTextColors);

                weeklyPickerType.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.historical_data_dp_type_btn_selected));
                weeklyPickerType.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.c570));

                monthlyPickerType.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.historical_data_dp_type_btn));
                monthlyPickerType.setTextColor(defaultTypeTextColors);
                break;
            case MONTHLY:
                dailyPickerType.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.historical_data_dp_type_btn));
                dailyPickerType.setTextColor(defaultTypeTextColors);
                weeklyPickerType.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.historical_data_dp_type_btn));
                weeklyPickerType.setTextColor(defaultTypeTextColors);

                monthlyPickerType.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.historical_data_dp_type_btn_selected));
                monthlyPickerType.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.c570));
                break;
            default:
                dailyPickerType.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.historical_data_dp_type_btn_selected));
                dailyPickerType.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.c570));

                weeklyPickerType.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.historical_data_dp_type_btn));
                weeklyPickerType.setTextColor(defaultTypeTextColors);
                monthlyPickerType.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.historical_data_dp_type_btn));
                monthlyPickerType.setTextColor(defaultTypeTextColors);
                break;
        }
    }

    /**
     * Fills the message with the span-limit term for the interval; any other value leaves the
     * previous text unchanged.
     */
    private void setValidationMsg(HistoricalDataDpTypeEnum dpType) {

        MetaDataHelper metaDataHelper = MetaDataHelper.getInstance(getContext());

        switch (dpType) {
            case DAILY:
                validationMsg.setText(metaDataHelper.getTerm(R.string.historical_max_results_daily));
                break;
            case WEEKLY:
                validationMsg.setText(metaDataHelper.getTerm(R.string.historical_max_results_weekly));
                break;
            case MONTHLY:
                validationMsg.setText(metaDataHelper.getTerm(R.string.historical_max_results_monthly));
                break;
        }
    }

    /**
     * Builds a preview such as "5 Mar 2021", or "Mar 2021" for monthly, using the month's short
     * name in the configuration locale.
     */
    private void updateDateString(boolean isStart) {
        StringBuilder dateString = new StringBuilder();
        if (isStart) {
            if (currentPickerType != HistoricalDataDpTypeEnum.MONTHLY) {
                dateString.append(dpStartDate.getDayOfMonth());
                dateString.append(" ");
            }
            // The month name is taken from startCal while day and year come from the picker. They
            // agree because onDateChanged updates startCal before calling this.
            dateString.append(startCal.getDisplayName(Calendar.MONTH, Calendar.SHORT,
                    getContext().getResources().getConfiguration().locale))
                    .append(" ")
                    .append(dpStartDate.getYear());
            startPickerPreview.setText(dateString.toString());
        } else {
            if (currentPickerType != HistoricalDataDpTypeEnum.MONTHLY) {
                dateString.append(dpEndDate.getDayOfMonth());
                dateString.append(" ");
            }
            dateString.append(endCal.getDisplayName(Calendar.MONTH, Calendar.SHORT,
                    getContext().getResources().getConfiguration().locale))
                    .append(" ")
                    .append(dpEndDate.getYear());
            endPickerPreview.setText(dateString.toString());
        }
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
        // Any change hides the validation message, so the message shows only right after a failed
        // Done.
        validationMsg.setVisibility(View.GONE);
        switch (datePicker.getId()) {
            case R.id.date_picker_start:
                // startCal is already the instance held in the map, so this set updates the saved
                // state. The get and put below re-store the same object under the same key.
                startCal.set(year, month, day);
                HistoricalDateState historicalDateStateStart = datePickerState.get(currentPickerType.getServerName());
                historicalDateStateStart.startDate = startCal;
                datePickerState.put(currentPickerType.getServerName(), historicalDateStateStart);
                updateDateString(true);
                break;
            case R.id.date_picker_end:
                // Mirrors the start case, writing into the endDate of the current interval's saved
                // state.
                endCal.set(year, month, day);
                HistoricalDateState historicalDateStateEnd = datePickerState.get(currentPickerType.getServerName());
                historicalDateStateEnd.endDate = endCal;
                datePickerState.put(currentPickerType.getServerName(), historicalDateStateEnd);
                updateDateString(false);
                break;
        }
    }

    /**
     * The Calendar passed in is kept by reference, so later picker changes mutate it.
     */
    public void setEndDate(Calendar endDate) {
        int year = endDate.get(Calendar.YEAR);
        int month = endDate.get(Calendar.MONTH);
        int day = endDate.get(Calendar.DAY_OF_MONTH);
        // Assigned before updating the picker, so any date-change callback raised by the update
        // writes into this Calendar rather than the previous interval's.
        endCal = endDate;
        dpEndDate.updateDate(year, month, day);
    }

    /**
     * Limits only what the end picker lets the user choose; the span check in dateValidator is
     * separate.
     */
    public void setEndMaxDate(Calendar maxDate) {
        dpEndDate.setMaxDate(maxDate.getTimeInMillis());
    }

    public void setEndMinDate(Calendar minDate) {
        dpEndDate.setMinDate(minDate.getTimeInMillis());
    }

    public void setListener(HistoricalDataDatePickerDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Only re-highlights the buttons. Unlike a button tap, it does not load that interval's range
     * or change the day column, and it needs the views built in onCreate.
     */
    public void setPickerType(HistoricalDataDpTypeEnum type) {
        currentPickerType = type;
        selectPickerType(currentPickerType);
    }

    /**
     * Same contract as setEndDate: the Calendar becomes startCal by reference, assigned before the
     * picker update.
     */
    public void setStartDate(Calendar startDate) {
        int year = startDate.get(Calendar.YEAR);
        int month = startDate.get(Calendar.MONTH);
        int day = startDate.get(Calendar.DAY_OF_MONTH);
        startCal = startDate;
        dpStartDate.updateDate(year, month, day);
    }

    public void setStartMaxDate(Calendar maxDate) {
        dpStartDate.setMaxDate(maxDate.getTimeInMillis());
    }

    public void setStartMinDate(Calendar minDate) {
        dpStartDate.setMinDate(minDate.getTimeInMillis());
    }

    /**
     * A String argument resolves to this overload rather than Dialog.setTitle(CharSequence), so
     * the window title is not set; the text reaches the layout's title view only in onCreate.
     */
    public void setTitle(String title) {
        dialogTitle = title;
    }

    /**
     * Receives the interval and the validated range when Done passes; nothing is reported when no
     * listener is set.
     */
    public interface HistoricalDataDatePickerDialogListener {
        void onPickDate(HistoricalDataDpTypeEnum type, Calendar startCalendar, Calendar endCalendar);
    }

    /**
     * One saved range per interval in datePickerState; the dialog replaces and mutates these
     * fields.
     */
    public static class HistoricalDateState {
        public Calendar startDate;
        public Calendar endDate;
    }
}
