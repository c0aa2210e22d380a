/*
 * Edits one portfolio position. onAttach reads the position's values from the fragment arguments,
 * and onCreateView fills the form from them once. Tapping save validates the fields, shows a
 * spinner and sends an edit_position request through Retrofit. Every answer or failure restores
 * the button. onPause cancels a pending request and restores the button, so a cancelled call shows
 * no error.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.responses.GetPortfoliosResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;
import com.google.gson.JsonObject;

import app.log.AppLogger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditPositionFragment extends BaseRealmFragment {
    private String portfolioId;
    /**
     * Defaults to -1 when the POSITION_AMOUNT argument is missing, which then fails the amount
     * check in isFormValid unless the user changes it.
     */
    private double amountValue;
    private String rowId;
    private String priceValue;
    private String nameValue;
    private String marketValue;
    private String symbolValue;
    private String dateValue;
    private String currencyValue;
    private String pairId;
    private String pointValue;
    private double commissionValue;
    private TextViewExtended name;
    private TextViewExtended market;
    private TextViewExtended symbol;
    private TextViewExtended date;
    private TextViewExtended sendButton;
    private EditTextExtended price, amount, commission;
    private TextViewExtended currency;
    private ProgressBar loader;
    /**
     * The pending save call, kept so that onPause can cancel it; it is null when no save is in
     * flight.
     */
    Call<GetPortfoliosResponse> request;
    View rootView;

    private void findViews() {
        name = rootView.findViewById(R.id.name);
        market = rootView.findViewById(R.id.market);
        symbol = rootView.findViewById(R.id.symbol);
        date = rootView.findViewById(R.id.date_value);
        sendButton = rootView.findViewById(R.id.send_button);
        currency = rootView.findViewById(R.id.currency);
        amount = rootView.findViewById(R.id.amount_value);
        price = rootView.findViewById(R.id.price_value);
        commission = rootView.findViewById(R.id.commission_value);
        loader = rootView.findViewById(R.id.button_spinner);
    }

    private void initView() {
        // Disabling the clicked button blocks a second submit until resetButtonState runs from a
        // callback or from onPause.
        sendButton.setOnClickListener((View v) -> {
            if (isFormValid()) {
                v.setEnabled(false);
                sendButton.setText("");
                loader.setVisibility(View.VISIBLE);
                sendDataToServer();
            }
        });
        // The date dialog writes the chosen value straight into the date field, which
        // sendDataToServer later parses.
        date.setOnClickListener(v -> PortfolioUtils.openDateDialog(getContext(), mApp.isDarkTheme(), value -> date.setText((String) value)));
        date.setText(dateValue);
        name.setText(nameValue);
        market.setText(marketValue);
        symbol.setText(symbolValue);
        // String.valueOf on a double always shows a decimal part, so an amount of 5 appears as
        // 5.0.
        amount.setText(String.valueOf(amountValue));
        price.setText(PortfolioUtils.convertToRegularNumber(getContext(), priceValue));
        currency.setText(currencyValue);
        commission.setText(String.valueOf(commissionValue));
    }

    /**
     * Checks the fields in order and stops at the first failure, so only one field is marked. For
     * example, an amount of 0 sets the amount error and the price is never checked. The amount
     * must be above 0, the price must be non-empty and the commission must be 0 or more.
     */
    private boolean isFormValid() {
        boolean isFormValid = true;
        double enteredAmount = PortfolioUtils.validateNumberWithDecimalSeparator(getContext(), amount.getText().toString());
        if (enteredAmount <= 0) {
            amount.setError(meta.getTerm(R.string.invalid_value));
            isFormValid = false;
        }
        else {
            if (price.getText().toString().length() <= 0) {
                price.setError(meta.getTerm(R.string.invalid_value));
                isFormValid = false;
            }
            else {
                double enteredCommission = PortfolioUtils.validateNumberWithDecimalSeparator(getContext(), commission.getText().toString());
                if (enteredCommission < 0) {
                    commission.setError(meta.getTerm(R.string.invalid_value));
                    isFormValid = false;
                }
            }
        }
        return isFormValid;
    }

    final void resetButtonState() {
        sendButton.setEnabled(true);
        sendButton.setText(meta.getTerm(R.string.portfolio_save_changes));
        loader.setVisibility(View.GONE);
    }

    private void sendDataToServer() {
        // The position date has no time, so the current clock time is appended and the combined
        // text is parsed with DEFAULT_DATE. For example, the picked day text followed by " 14:30"
        // fits "MMM dd, yyyy HH:mm".
        final String DEFAULT_TIME = "HH:mm";
        final String DEFAULT_DATE = "MMM dd, yyyy HH:mm";
        String formattedDate = AppUtils.formatDate(System.currentTimeMillis(), DEFAULT_TIME);

        JsonObject positionObject = new JsonObject();
        positionObject.addProperty("action", "edit_position");
        positionObject.addProperty("portfolioid", portfolioId);
        positionObject.addProperty("row_id", rowId);
        positionObject.addProperty("amount", PortfolioUtils.convertToRegularNumber(getContext(), amount.getText().toString()));
        positionObject.addProperty("closeprice", PortfolioUtils.convertToRegularNumber(getContext(), price.getText().toString()));
        positionObject.addProperty("commission", PortfolioUtils.convertToRegularNumber(getContext(), commission.getText().toString()));
        // parseDate yields milliseconds, and dividing by 1000 sends seconds.
        positionObject.addProperty("opendate", String.valueOf(AppUtils.parseDate(date.getText().toString() + " " + formattedDate, DEFAULT_DATE) / 1000));
        // The key sent is "pair_id".
        positionObject.addProperty("pair_ID".toLowerCase(), pairId);
        positionObject.addProperty("pointvalue", pointValue);

        RequestClient requestClient = RetrofitService.getRetrofitInstance(this.mApp, RequestClient.class, false);
        // The server takes a JSON array as a string, so the single object is wrapped in brackets.
        request = requestClient.getPortfoliosScreen("[" + positionObject.toString() + "]");
        request.enqueue(new Callback<GetPortfoliosResponse>() {
            @Override
            public void onResponse(Call<GetPortfoliosResponse> call, Response<GetPortfoliosResponse> response) {
                // The button is restored before the answer is checked, so it becomes usable again
                // whether the save succeeded or not.
                resetButtonState();
                // The server reports a refused edit through the status of a normal answer.
                GetPortfoliosResponse answer = response.body();
                // A missing body or system block is treated the same as a non-ok status.
                if (answer == null || answer.system == null || !"ok".equals(answer.system.status)) {
                    showSaveError();
                }
            }

            @Override
            public void onFailure(Call<GetPortfoliosResponse> call, Throwable t) {
                resetButtonState();
                // Retrofit reports a call cancelled by onPause through onFailure, and this check
                // stops a snackbar from appearing for it.
                if (!call.isCanceled()) {
                    showSaveError();
                }
            }
        });
    }

    private void showSaveError() {
        // Skips the snackbar when the fragment is no longer attached by the time the callback
        // runs.
        if (getContext() != null) {
            mApp.showSnackbar(rootView, meta.getTerm(R.string.something_went_wrong_text));
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.edit_position_fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            portfolioId = getArguments().getString("ARGS_PORTFOLIO_ID");
            rowId = getArguments().getString("ARGS_POSITION_ID");
            priceValue = getArguments().getString("POSITION_OPEN_VALUE");
            nameValue = getArguments().getString("ARGS_POSITION_NAME");
            marketValue = getArguments().getString("ARGS_POSITION_MARKET");
            symbolValue = getArguments().getString("ARGS_POSITION_SYMBOL");
            dateValue = getArguments().getString("ARGS_POSITION_DATE");
            currencyValue = getArguments().getString("INTENT_CURRENCY_IN");
            pairId = getArguments().getString(IntentConsts.POSITION_PAIR_ID);
            pointValue = getArguments().getString(IntentConsts.POSITION_POINT_VALUE_RAW);
            commissionValue = getArguments().getDouble("ARGS_POSITION_COMMISSION");
            // A missing commission reads as 0.0, while a missing amount reads as -1.
            amountValue = getArguments().getDouble("POSITION_AMOUNT", -1);
            AppLogger.tag(TAG).debug("portfolio Id: " + portfolioId + " Row Id: " + rowId  + " Price: " + priceValue
                    + " name: " + nameValue + " market: " + marketValue + " symbol: " + symbolValue + " date: " + dateValue + " currency: " + currencyValue
                    + " commission: " + commissionValue + " amount: " + amountValue);
        }
        else {
            AppLogger.tag(TAG).warn("No arguments provided for the fragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The form is inflated and filled only once; a recreated view reuses it, so values the
        // user typed are kept.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            findViews();
            initView();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        // Cancelling first means the callback that follows sees a cancelled call, and the button
        // is then restored by resetButtonState below.
        if (request != null) {
            request.cancel();
            request = null;
        }
        super.onPause();
        resetButtonState();
    }
}
