/*
 * Shows a dialog where the user picks a minimum and maximum from a filter's list of step values
 * with a range seek bar, and stores the choice as a small JSON preference. The constructor only
 * stores its inputs. onCreate sizes the window, binds the views in initUI and then calls setData.
 * setData turns the steps into sorted numeric labels, merges in any saved min and max, and hands
 * off to initData, which places the thumbs and shows the values, and to initListeners. The seek
 * bar listener and the done button share labels, stepsByLabel, minIndex and maxIndex, so initUI
 * has to run before setData.
 */
package com.quaterex.investing.ui.components.rangeSeekBar;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.responses.CryptoResponses;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.datafragments.CryptoFiltersFragment;
import com.quaterex.investingCN.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CryptoRangeCriteriaDialog extends Dialog {

    private InvestingApplication mApp;
    private String criteriaName;
    private ArrayList<Double> labels = new ArrayList<>();
    /**
     * Maps each numeric label back to its step string in the form it was received, so the saved
     * JSON keeps that format and not the re-parsed double.
     */
    private HashMap<Double, String> stepsByLabel = new HashMap<>();
    private double curMax;
    private double curMin;
    /**
     * Current thumb positions as indexes into labels. initData sets them, the seek bar listener
     * updates them and the done button reads them.
     */
    private int minIndex;
    private int maxIndex;
    private CryptoResponses.Filter filterData;
    CryptoFiltersFragment.DialogFinished callback;
    private Activity activity;
    private int prefResource;

    private RangeSeekBar rangeSeekBar;
    private TextViewExtended leftValue;
    private TextViewExtended rightValue;
    private TextViewExtended doneBtn;
    private TextViewExtended cancelBtn;
    private TextViewExtended criteriaNameTextView;


    public CryptoRangeCriteriaDialog(final Activity activity, InvestingApplication app, CryptoResponses.Filter filterData, String criteriaName, int prefResource,
                                     CryptoFiltersFragment.DialogFinished callback) {
        // The Holo dialog theme follows the application's dark-theme flag.
        super(activity, app.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog);
        this.callback = callback;
        this.activity = activity;
        mApp = app;
        this.criteriaName = criteriaName;
        this.filterData = filterData;
        this.prefResource = prefResource;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.crypto_range_dialog);

        // On phones the dialog is 90% of the screen width, for example 1080 px becomes 972 px.
        // Tablets keep the theme's default size.
        if (!AppUtils.isTablet) {
            Window window = this.getWindow();
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            window.setLayout((int) ((double) metrics.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        initUI();
        setData();
    }

    /**
     * Needs the views bound by initUI, because initData writes into them. With no saved preference
     * and no numeric steps, labels is empty and labels.get(0) throws IndexOutOfBoundsException.
     */
    public void setData() {

        // Steps that fail the numeric check are skipped, so labels can be shorter than
        // filterData.steps and indexes into the two lists may not line up; stepsByLabel keeps each
        // label's own step string for the done button.
        for (String step : filterData.steps) {
            final String stepString = step;
            // Convert comma-decimal formatted steps into a parseable number
            if (AppUtils.usesCommaDecimalSeparator(mApp)) {
                // Grouping dots are removed before the comma becomes a decimal point, so "1.234,5"
                // becomes "1234,5" and then "1234.5". In the other order the grouping dot would
                // stay as a second decimal point.
                step = step.replaceAll("\\.", "");
                step = step.replaceAll(",", "\\.");
            }
            if (AppUtils.isNumeric(step)) {
                labels.add(Double.valueOf(step));
                stepsByLabel.put(Double.valueOf(step), stepString);
            }
        }
        // The saved JSON written by the done button. A null default means no earlier choice.
        String pref = mApp.getPrefString(prefResource, null);

        if(!TextUtils.isEmpty(pref)){
            Gson gson = new Gson();

            CryptoResponses.Filter chosenFilter = gson.fromJson(pref, CryptoResponses.Filter.class);

            String minString = chosenFilter.min;
            String maxString = chosenFilter.max;

            if (AppUtils.usesCommaDecimalSeparator(mApp)) {
                minString = minString.replaceAll("\\.", "");
                minString = minString.replaceAll(",", "\\.");

                maxString = maxString.replaceAll("\\.", "");
                maxString = maxString.replaceAll(",", "\\.");
            }
            // Double.valueOf throws NumberFormatException if the saved string is not numeric after
            // conversion.
            final double min = Double.valueOf(minString);
            final double max = Double.valueOf(maxString);

            curMin = min;
            curMax = max;
            // A saved bound that is not one of the steps is added as an extra label so the thumbs
            // can sit on it. Sorting afterwards keeps index order equal to value order.
            if(!labels.contains(curMin)){
                labels.add(curMin);
                stepsByLabel.put(curMin, chosenFilter.min);
            }
            if(!labels.contains(curMax)){
                labels.add(curMax);
                stepsByLabel.put(curMax, chosenFilter.max);
            }
            Collections.sort(labels);
        }else {
            // Without a saved choice the full range is selected. This branch does not sort, so the
            // first and last labels are taken in step order.
            curMin = labels.get(0);
            curMax = labels.get(labels.size() - 1);
        }

        initData();
        initListeners();
    }

    private void initData(){
        // indexOf compares Double values with equals. The saved bounds were added to labels in the
        // branch above, so they are found there.
        int minIndex = labels.indexOf(curMin);
        int maxIndex = labels.indexOf(curMax);
        this.minIndex = minIndex;
        this.maxIndex = maxIndex;

        // The seek bar works in index space, not in values: 5 labels give a range from 0 to 4, and
        // each whole position selects one label.
        rangeSeekBar.setRange((float) 0, (float) labels.size() - 1);
        rangeSeekBar.setValue(minIndex, maxIndex);

        // Both the integer part and the full string form of the label are passed to
        // KMNumbers.formatNumbers.
        final long leftValLong = Double.valueOf(labels.get(minIndex)).longValue();
        final long rightValLong = Double.valueOf(labels.get(maxIndex)).longValue();

        String leftValueFormatted = KMNumbers.formatNumbers(leftValLong, "" + String.valueOf(labels.get(minIndex)));
        String rightValueFormatted = KMNumbers.formatNumbers(rightValLong, "" + String.valueOf(labels.get(maxIndex)));

        String leftVal = leftValueFormatted;
        String rightVal = rightValueFormatted;

        // In comma-decimal locales every dot in the formatted text is shown as a comma.
        if (AppUtils.usesCommaDecimalSeparator(mApp)) {
            leftVal = leftVal.replaceAll("\\.", ",");
            rightVal = rightVal.replaceAll("\\.", ",");
        }
        leftValue.setText(leftVal);
        rightValue.setText(rightVal);
    }

    private void initListeners(){
        rangeSeekBar.setOnRangeChangedListener((view, min, max, isFromUser) -> {
            // The seek bar may report the label count itself; clamp to the last label
            if (min >= labels.size()) {
                min = min - 1;
            }
            if (max >= labels.size()) {
                max = max - 1;
            }

            // Truncation maps a fractional thumb position to a label index, for example 3.7
            // becomes 3.
            min = (int) min;
            max = (int) max;
            // The clamped positions are stored, so the done button saves the labels shown.
            minIndex = (int) min;
            maxIndex = (int) max;

            final long leftValLong = Double.valueOf(labels.get((int) min)).longValue();
            final long rightValLong = Double.valueOf(labels.get((int) max)).longValue();

            String leftValueFormatted = KMNumbers.formatNumbers(leftValLong, "" + String.valueOf(labels.get((int) min)));
            String rightValueFormatted = KMNumbers.formatNumbers(rightValLong, "" + String.valueOf(labels.get((int) max)));

            String leftVal = leftValueFormatted;
            String rightVal = rightValueFormatted;

            if (AppUtils.usesCommaDecimalSeparator(mApp)) {
                leftVal = leftVal.replaceAll("\\.", ",");
                rightVal = rightVal.replaceAll("\\.", ",");

            }
            leftValue.setText(leftVal);
            rightValue.setText(rightVal);
        });

        doneBtn.setOnClickListener(v -> {
            // The JSON holds the original step strings of the chosen labels, which setData parses
            // back on the next opening.
            String json = parseToJson(stepsByLabel.get(labels.get(minIndex)),stepsByLabel.get(labels.get(maxIndex)));
            // Logs the JSON that is about to be saved.
            Timber.tag("ROBIN").d(json);
            mApp.setStringPrefRes(prefResource, json);
            // The caller receives the shown texts joined as "left  -  right", for example "10  -
            // 500".
            callback.onDonePressed(leftValue.getText() + "  -  " + rightValue.getText());
            dismiss();
        });

        // Cancel leaves the stored preference unchanged.
        cancelBtn.setOnClickListener(v -> {
            callback.onCancelPressed();
            dismiss();
        });
    }

    /**
     * Binds the dialog's views and shows the criteria name. It must run before setData, which
     * writes into leftValue, rightValue and rangeSeekBar.
     */
    private void initUI(){
        criteriaNameTextView = (TextViewExtended) findViewById(R.id.criteria_name);
        rightValue = (TextViewExtended) findViewById(R.id.right_value);
        leftValue = (TextViewExtended) findViewById(R.id.left_value);
        rangeSeekBar = (RangeSeekBar) findViewById(R.id.seekbar);
        doneBtn = (TextViewExtended) findViewById(R.id.done_button);
        cancelBtn = (TextViewExtended) findViewById(R.id.cancel_button);
        criteriaNameTextView.setText(criteriaName);
    }

    /**
     * Produces {"min":...,"max":...}, which setData reads back through Gson into a Filter on the
     * next opening.
     */
    private String parseToJson(String min, String max){
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("min", new JsonPrimitive(min));
        jsonObject.add("max", new JsonPrimitive(max));
        return jsonObject.toString();
    }
}
