/*
 * Shows a form for adding a buy or sell position on one instrument to a portfolio, and hands the
 * result to a background service. The instrument's names, last price and currency signs come from
 * a Realm QuoteComponent. Phones read it straight away, while tablets read it only after a service
 * broadcast reports the instrument data loaded. Text watchers keep currency signs at the front of
 * the commission and point value fields, and enable the add button only while the inputs are
 * valid. Pressing add registers a local broadcast receiver and queues wakeful work; its reply
 * either navigates away or restores the button for another try.
 */
package com.quaterex.investing.ui.fragments.datafragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.responses.GetPortfoliosResponse;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class AddPositionFragment extends BaseRealmFragment {

  private TextViewExtended pairName;
  private TextViewExtended marketName;
  private TextViewExtended symbolName;
  private EditTextExtended amountValue;
  private EditTextExtended priceValue;
  private EditTextExtended commissionValue;
  private EditTextExtended pointValue;
  private TextViewExtended pointValueLabel;
  private TextViewExtended leverageLabel;
  /**
   * Starts disabled and only textWatcher enables it; the click handler and the failure branch of
   * positionAddedReceiver toggle it around each send.
   */
  private TextViewExtended addButton;
  private RelativeLayout buyButton;
  private RelativeLayout sellButton;
  private TextViewExtended buyText;
  private TextViewExtended sellText;
  private TextViewExtended dateValue;
  private TextViewExtended leverageValue;

  private View pointValueSeparator;
  private View leverageSeparator;
  private View marketSeparator;

  private ProgressBar loadingSpinner;


  /**
   * Leverage choices from the leverages array resource, expected in the form 1:N, since initData
   * looks up "1:" plus the bundled leverage and the send path strips "1:" back off.
   */
  private ArrayList<String> optionsStrings;
  /**
   * The dialog is held so the adapter's row click can dismiss it; pointValueCurrencySign is the
   * prefix the point value watcher keeps in front, and every reader strips it before parsing or
   * sending.
   */
  private AlertDialog dialog = null;  private String pointValueCurrencySign = "";

  /**
   * Flags from the arguments that choose where the success receiver navigates on tablets, and
   * whether the phone result carries updated position data.
   */
  boolean fromPositionItem = false;
  boolean fromAddPortfolio = false;
  /**
   * Side chosen by the buy and sell toggles, sent as buy or sell; mInEdit guards the commission
   * watcher against re-entry from its own setText calls.
   */
  private boolean isBuyButton = true;  private boolean mInEdit = false;
  /**
   * Same re-entry guard for the point value watcher.
   */
  private boolean mInEditPointValue = false;
  /**
   * Prefix kept at the start of the commission field; set by initData and stripped before the
   * commission is parsed or sent.
   */
  private String currencySign = "";
  /**
   * Inflated once and reused across onCreateView calls, so the layout listener is attached only
   * once.
   */
  private View rootView;
  private long instrumentId;
  /**
   * Leverage and raw point value passed in the arguments; when not empty they replace the
   * instrument's defaults in initData.
   */
  private String bundledPositionsLeverage = "";
  private String bundledPositionsPointValue = "" ;
  private String portfolioId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // On phones initData is called from onCreateView instead; on tablets
    // missingInstrumentsReceiver calls it once the data arrives.
    if (AppUtils.isTablet) {
      // On tablets the instrument data is requested from the service before the form is filled
      getMissingInstruments(getArguments().getLong("item_id", -1L));
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Only the inflation is guarded; the lookups and listeners below run again on every call and
    // rebind to the same views.
    if (rootView == null) {
      rootView = inflater.inflate(getFragmentLayout(), container, false);
      rootView.getViewTreeObserver().addOnGlobalLayoutListener(
              () -> {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                // Difference between the full root height and the visible window frame; above 100
                // pixels, as when the soft keyboard covers part of the window, the form is
                // scrolled to its bottom.
                int heightDiff = rootView.getRootView().getHeight() -
                        (r.bottom - r.top);
                if (heightDiff > 100) {
                  rootView.scrollTo(0, rootView.getBottom());
                }
              });
    }

    amountValue = rootView.findViewById(R.id.amount_value);
    priceValue = rootView.findViewById(R.id.price_value);
    commissionValue = rootView.findViewById(R.id.commission_value);
    pointValue = rootView.findViewById(R.id.point_value_value);
    pairName = rootView.findViewById(R.id.position_name);
    marketName = rootView.findViewById(R.id.position_market);
    symbolName = rootView.findViewById(R.id.position_symbol);
    dateValue = rootView.findViewById(R.id.date_value);
    addButton = rootView.findViewById(R.id.send_button);
    pointValueLabel = rootView.findViewById(R.id.point_value_label);
    leverageValue = rootView.findViewById(R.id.leverage_value);
    leverageLabel = rootView.findViewById(R.id.leverage_label);
    loadingSpinner = rootView.findViewById(R.id.add_btn_loading_spinner);
    buyButton = rootView.findViewById(R.id.buy_button);
    sellButton = rootView.findViewById(R.id.sell_button);
    RelativeLayout layout = rootView.findViewById(R.id.main_layout);
    buyText = rootView.findViewById(R.id.buy_text);
    sellText = rootView.findViewById(R.id.sell_text);
    pointValueSeparator = rootView.findViewById(R.id.point_value_separator);
    leverageSeparator = rootView.findViewById(R.id.leverage_separator);
    marketSeparator = rootView.findViewById(R.id.separator);

    // sendDataToServer parses dateValue with the pattern MMM dd, yyyy followed by a time, so any
    // text placed here has to match that pattern.
    dateValue.setOnClickListener(v -> PortfolioUtils.openDateDialog(getContext(), mApp.isDarkTheme(),
            serializable -> dateValue.setText((String) serializable)));
    leverageValue.setOnClickListener(v -> openLeverageDialog());

    // Stays disabled until textWatcher finds every required field valid.
    addButton.setEnabled(false);
    addButton.setOnClickListener(v -> {
      AppUtils.hideKeyboard(getActivity(), v);
      // Clearing the label, disabling the button and showing the spinner keep a second send from
      // starting while the reply is pending; the failure branch of positionAddedReceiver undoes
      // all three.
      addButton.setText("");
      addButton.setEnabled(false);
      loadingSpinner.setVisibility(View.VISIBLE);

      sendDataToServer();
    });

    layout.setOnClickListener(v -> AppUtils.hideKeyboard(getActivity(), getActivity().getCurrentFocus()));

    // Each toggle restyles both buttons and sets isBuyButton, which sendDataToServer and the
    // success receiver read.
    buyButton.setOnClickListener(v -> {
      buyButton.setBackgroundColor(getResources().getColor(R.color.c540));
      sellButton.setBackground(getResources().getDrawable(R.drawable.border));

      buyText.setTextColor(getResources().getColor(R.color.c8));
      sellText.setTextColor(getResources().getColor(R.color.c420));

      buyText.setTypeface(null, Typeface.BOLD);
      sellText.setTypeface(null, Typeface.NORMAL);

      isBuyButton = true;
    });

    // Selects buy as the default side; only the buy listener needs to exist at this point.
    buyButton.performClick();

    sellButton.setOnClickListener(v -> {
      sellButton.setBackgroundColor(getResources().getColor(R.color.c540));
      buyButton.setBackground(getResources().getDrawable(R.drawable.border));

      sellText.setTextColor(getResources().getColor(R.color.c8));
      buyText.setTextColor(getResources().getColor(R.color.c420));

      sellText.setTypeface(null, Typeface.BOLD);
      buyText.setTypeface(null, Typeface.NORMAL);

      isBuyButton = false;
    });

    buyText.setTypeface(null, Typeface.BOLD);

    // Keeps currencySign at the front of the commission. With sign $, typing into $0 gives $05,
    // which is stripped to 05 and rebuilt as $05 with the cursor at the end. Text cut down to just
    // $ is reset to $, and text made only of signs, such as $$, rebuilds to $ and is then cleared.
    // Empty text or an empty sign is left alone.
    commissionValue.addTextChangedListener(new TextWatcher() {

      @Override
      public void afterTextChanged(Editable s) {

        if (!mInEdit && s.toString().length() > 0 && currencySign.length() > 0) {
          // setText calls afterTextChanged again, and the flag makes those nested calls skip this
          // block.
          mInEdit = true;
          if (s.length() > currencySign.length()) {
            commissionValue.setText(currencySign.concat(commissionValue.getText().toString().replace(currencySign, "")));
            commissionValue.setSelection(commissionValue.length());
            if (commissionValue.getText().toString().length() == 1) {
              commissionValue.setText("");
            }
          } else {
            commissionValue.setText(currencySign);
            commissionValue.setSelection(commissionValue.length());
          }

          mInEdit = false;
        }

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }
    });

    amountValue.setHint(meta.getTerm(R.string.eg));

    // One shared watcher recomputes the add button state after any of these fields changes; it
    // reads the fields directly rather than the Editable passed in.
    amountValue.addTextChangedListener(textWatcher);
    priceValue.addTextChangedListener(textWatcher);
    commissionValue.addTextChangedListener(textWatcher);

    // Loaded before initData runs, which needs it for the leverage default.
    optionsStrings = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.leverages)));

    Bundle bundle = getArguments();
    // Arguments provide the instrument, the target portfolio, the navigation flags and any
    // leverage and point value to prefill.
    instrumentId = getArguments().getLong("item_id");
    portfolioId = bundle.getString("portfolio_id");
    fromPositionItem = bundle.getBoolean(IntentConsts.FROM_POSITION_ITEM, false);
    fromAddPortfolio = bundle.getBoolean("FROM_ADD_PORTFOLIO", false);
    bundledPositionsLeverage = bundle.getString(IntentConsts.POSITION_LEVERAGE, "");
    bundledPositionsPointValue = bundle.getString(IntentConsts.POSITION_POINT_VALUE_RAW, "");

    // Tablets fill the form from missingInstrumentsReceiver after the instrument data arrives.
    if (!AppUtils.isTablet) {
        initData();
    }

    // Today's date in the same pattern sendDataToServer parses back.
    String currentDateString = AppUtils.formatDate(System.currentTimeMillis(), "MMM dd, yyyy");
    dateValue.setText(currentDateString);

    return rootView;
  }

  /**
   * Fills the form from the stored quote and picks which optional fields apply. Point value
   * instruments show the point value and hide leverage. Currency pairs hide point value, market
   * and symbol, and show leverage. Any other instrument keeps the layout's own visibility. It then
   * sets the commission to the prepared sign followed by 0.
   */
  private void initData() {
    // Looks up the instrument by componentId; with no match the form stays unfilled and the
    // commission gets no sign.
    QuoteComponent quoteComponent = RealmManager.getUIRealm().where(QuoteComponent.class).equalTo("componentId", instrumentId).findFirst();

    if (quoteComponent != null) {
      pairName.setText(quoteComponent.getPair_name());
      marketName.setText(quoteComponent.getExchange_name());
      symbolName.setText(quoteComponent.getPair_symbol());
      priceValue.setText(PortfolioUtils.convertToRegularNumber(getContext(), quoteComponent.getLast()));

      // Html.fromHtml turns an HTML-encoded symbol into its plain characters.
      if (quoteComponent.getCurrency_sym() != null) {
        currencySign = Html.fromHtml(quoteComponent.getCurrency_sym()).toString();
      } else {
        currencySign = "";
      }

      if (!TextUtils.isEmpty(quoteComponent.getPoint_value())) {

        //Showing point value fields in case of point value not empty
        pointValueLabel.setVisibility(View.VISIBLE);
        pointValue.setVisibility(View.VISIBLE);
        pointValueSeparator.setVisibility(View.VISIBLE);

        //Hiding irrelevant data in case of point value not empty
        leverageLabel.setVisibility(View.GONE);
        leverageValue.setVisibility(View.GONE);
        leverageSeparator.setVisibility(View.GONE);

        String pointValueValue = quoteComponent.getPoint_value_num();
        if (pointValueValue == null || pointValueValue.isEmpty()) {
          pointValueValue = "";
        }

        pointValueCurrencySign = quoteComponent.getPoint_value_cur();
        if (pointValueCurrencySign == null || pointValueCurrencySign.isEmpty()) {
          pointValueCurrencySign = "";
        }

        pointValueCurrencySign = Html.fromHtml(pointValueCurrencySign).toString();
        pointValueCurrencySign = PortfolioUtils.prepareCurrencySign(pointValueCurrencySign);

        pointValue.setHint(pointValueCurrencySign.concat("0"));

        // A point value passed in the arguments wins over the instrument's own, and either is
        // shown after the currency sign.
        if (!TextUtils.isEmpty(bundledPositionsPointValue)) {
          pointValue.setText(pointValueCurrencySign.concat(bundledPositionsPointValue));
        } else {
          pointValue.setText(pointValueCurrencySign.concat(pointValueValue));
        }

        pointValue.addTextChangedListener(new TextWatcher() {    // keeps the currency sign at the beginning while editing the point value field

          @Override
          public void afterTextChanged(Editable s) {
            if (!mInEditPointValue && s.toString().length() > 0 && pointValueCurrencySign.length() > 0) {
              mInEditPointValue = true;
              if (s.length() > pointValueCurrencySign.length()) {
                pointValue.setText(pointValueCurrencySign.concat(pointValue.getText().toString().replace(pointValueCurrencySign, "")));
                pointValue.setSelection(pointValue.length());
                if (pointValue.getText().toString().length() == 1) {
                  pointValue.setText("");
                }
              } else {
                pointValue.setText(pointValueCurrencySign);
                pointValue.setSelection(pointValueCurrencySign.length());
              }

              mInEditPointValue = false;
            }

          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {

          }
        });

        // Added only in this branch, so point value edits drive the add button only for
        // instruments with a point value.
        pointValue.addTextChangedListener(textWatcher);

      } else if (!TextUtils.isEmpty(quoteComponent.getInternal_pair_type_code()) && quoteComponent.getInternal_pair_type_code().contains("currency")) {
        //Hiding irrelevant data for Currencies
        pointValueLabel.setVisibility(View.GONE);
        pointValue.setVisibility(View.GONE);
        pointValueSeparator.setVisibility(View.GONE);

        marketName.setVisibility(View.GONE);
        symbolName.setVisibility(View.GONE);
        marketSeparator.setVisibility(View.GONE);

        //Showing leverage fields for Currencies
        leverageLabel.setVisibility(View.VISIBLE);
        leverageValue.setVisibility(View.VISIBLE);
        leverageSeparator.setVisibility(View.VISIBLE);

        // Looks for "1:" plus the bundled leverage among the options; bundled 50 selects 1:50 if
        // that entry exists, and otherwise the first option is the default.
        if (!TextUtils.isEmpty(bundledPositionsLeverage) && optionsStrings.contains(String.format("%s%s", "1:", bundledPositionsLeverage))) {

          leverageValue.setText(optionsStrings.get(optionsStrings.indexOf(String.format("%s%s", "1:", bundledPositionsLeverage))));
        } else {
          leverageValue.setText(optionsStrings.get(0));
        }

        // Currency pairs use the app's default sign for the commission instead of the quote's.
        currencySign = AppUtils.DEFAULT_CURRENCY_SIGN;

        // The point value field is hidden in this branch, so this text is neither validated by
        // textWatcher nor sent, and sendDataToServer sends 0 instead.
        if (!TextUtils.isEmpty(bundledPositionsPointValue)) {
          pointValue.setText(bundledPositionsPointValue);
        } else {
          pointValue.setText("1");
        }
      }

      // Applied to whichever sign the branches left, including an empty one when the quote had
      // none.
      currencySign = PortfolioUtils.prepareCurrencySign(currencySign);

      commissionValue.setHint(currencySign.concat("0"));
      // The field starts as the sign plus 0, which already passes the commission check in
      // textWatcher.
      commissionValue.setText(currencySign.concat("0"));

    }
  }

  /**
   * Builds a Holo dialog matching the app's dark or light theme, hides its title, and lists the
   * leverage options through PositionDropdownAdapter.
   */
  private void openLeverageDialog() {

    int theme = mApp.isDarkTheme() ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog;
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), theme));
    View layout = LayoutInflater.from(getActivity()).inflate(R.layout.generic_dialog_layout, null);
    dialogBuilder.setView(layout);
    ListView lvGeneric = layout.findViewById(R.id.lvGeneric);
    layout.findViewById(R.id.tvDialogTitle).setVisibility(View.GONE);
    layout.findViewById(R.id.tvDialogTitleSeperator).setVisibility(View.GONE);

    PositionDropdownAdapter dropdownAdapter = new PositionDropdownAdapter();
    lvGeneric.setAdapter(dropdownAdapter);

    // Stored so a row click in the adapter can dismiss it.
    dialog = dialogBuilder.show();
    dialog.setCanceledOnTouchOutside(true);
  }

  /**
   * The add button is enabled only when all of these hold: amount and price are not empty; the
   * commission without its sign parses to zero or more; and, while the point value field is shown,
   * its unsigned text is not empty and validates above zero. For example, a commission of $ strips
   * to empty and keeps the button disabled, and a point value of $0 fails the above-zero test.
   */
  private TextWatcher textWatcher = new TextWatcher() {

    @Override
    public void afterTextChanged(Editable s) {

      boolean buttonCondition = false;
      boolean commission = false;
      boolean pointValueValid = true;

      // isShown is false when the field or any parent is not visible, so a hidden point value
      // field counts as valid.
      if (pointValue.isShown()) {
        try {
          String pointValueString = pointValue.getText().toString().replace(pointValueCurrencySign, "");
          pointValueValid = pointValueString.length() > 0 && PortfolioUtils.validateNumberWithDecimalSeparator(getContext(), pointValueString) > 0;
        } catch (NumberFormatException e) {
          pointValueValid = false;
          e.printStackTrace();
        }
      }

      // A commission with nothing after the sign leaves commission false.
      if (currencySign != null && commissionValue.getText().toString().replace(currencySign, "").length() > 0) {
        try {
          // The stripped text passes through convertToRegularNumber before parseDouble, and a
          // NumberFormatException marks the commission invalid.
          commission = Double.parseDouble(PortfolioUtils.convertToRegularNumber(getContext(), commissionValue.getText().toString().replace(currencySign, ""))) >= 0;
        } catch (NumberFormatException e) {
          commission = false;
          e.printStackTrace();
        }
      }

      buttonCondition = amountValue.getText().toString().length() > 0 && priceValue.getText().toString().length() > 0 && commission && pointValueValid;

      if (buttonCondition) {
        addButton.setBackgroundColor(getResources().getColor(R.color.c293));
        addButton.setTextColor(getResources().getColor(R.color.c249));
        addButton.setEnabled(true);
      } else {
        addButton.setBackgroundColor(getResources().getColor(R.color.c525));
        addButton.setTextColor(getResources().getColor(R.color.c268));
        addButton.setEnabled(false);
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
  };

  /**
   * Packs the form into an ACTION_ADD_POSITIONS intent and hands it to WakefulIntentService; the
   * reply arrives through positionAddedReceiver.
   */
  private void sendDataToServer() {
    String currentTime;
    // Only the day comes from dateValue; the open time is the current hour and minute.
    currentTime = AppUtils.formatDate(System.currentTimeMillis(), "HH:mm");

    IntentFilter intentFilter = new IntentFilter("com.quaterex.investing.ACTION_ADD_POSITIONS");
    // Registered before the work is sent so the result broadcast cannot be missed. onDestroy
    // unregisters it.
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(positionAddedReceiver, intentFilter);

    Intent serviceIntent = new Intent("com.quaterex.investing.ACTION_ADD_POSITIONS");

    serviceIntent.putExtra("com.quaterex.investing.INTENT_PAIR_ID", Long.toString(instrumentId));
    serviceIntent.putExtra("portfolio_id", portfolioId);
    serviceIntent.putExtra("com.quaterex.investing.INTENT_OPERATION", isBuyButton ? "buy" : "sell");
    serviceIntent.putExtra("com.quaterex.investing.INTENT_AMOUNT", PortfolioUtils.convertToRegularNumber(getContext(), amountValue.getText().toString()));
    serviceIntent.putExtra("com.quaterex.investing.INTENT_PRICE", PortfolioUtils.convertToRegularNumber(getContext(), priceValue.getText().toString()));
    serviceIntent.putExtra("com.quaterex.investing.INTENT_COMMISSION", PortfolioUtils.convertToRegularNumber(getContext(), commissionValue.getText().toString().replace(currencySign, "")));
    // Parsed milliseconds divided by 1000 give the open time in seconds, sent as text.
    serviceIntent.putExtra("com.quaterex.investing.INTENT_OPEN_DATE", String.valueOf(AppUtils.parseDate(dateValue.getText().toString() + " " + currentTime, "MMM dd, yyyy HH:mm") / 1000));

    // Leverage is sent only while its field is visible, without the 1: prefix, so 1:50 goes as 50.
    if (leverageValue.isShown()) {
      serviceIntent.putExtra("com.quaterex.investing.INTENT_LEVERAGE", leverageValue.getText().toString().replace("1:", ""));
    }

    // A hidden point value field is sent as 0, and a visible one is sent without its currency
    // sign.
    if (pointValue.isShown()) {
      serviceIntent.putExtra("com.quaterex.investing.INTENT_POINT_VALUE", pointValue.getText().toString().replace(pointValueCurrencySign, ""));
    } else {
      serviceIntent.putExtra("com.quaterex.investing.INTENT_POINT_VALUE", "0");
    }

    WakefulIntentService.sendWakefulWork(getActivity(), serviceIntent);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    // Both receivers stay registered while paused, so a pending reply is still handled.
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(positionAddedReceiver);
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(missingInstrumentsReceiver);
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Hides the keyboard each time the fragment resumes.
    AppUtils.hideKeyboard(getContext(), rootView);
  }

  @Override
  public int getFragmentLayout() {
    return R.layout.add_position_fragment;
  }

  /**
   * Lists the leverage options in the dialog, marking the one equal to leverageValue's current
   * text, and inflates a fresh row on every getView call.
   */
  class PositionDropdownAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return optionsStrings.size();
    }

    @Override
    public Object getItem(int position) {
      return optionsStrings.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      View viewItem;
      viewItem = inflater.inflate(R.layout.position_sort_dropdown_item, null);

      TextViewExtended positionOptionsName = viewItem.findViewById(R.id.position_option_name);

      positionOptionsName.setText(optionsStrings.get(position));

      // The selection is found by comparing text, so the mark appears only when leverageValue
      // holds one of the option strings exactly.
      if (leverageValue.getText().toString().equals(optionsStrings.get(position))) {
        viewItem.findViewById(R.id.option_indicator).setVisibility(View.VISIBLE);
        positionOptionsName.setTextColor(getResources().getColor(R.color.sibling_selected_color));

      } else {
        viewItem.findViewById(R.id.option_indicator).setVisibility(View.GONE);
        positionOptionsName.setTextColor(getResources().getColor(R.color.c201));
      }

      // Picking a row writes the option into leverageValue and closes the dialog stored by
      // openLeverageDialog.
      viewItem.findViewById(R.id.option_item).setOnClickListener(v -> {

        leverageValue.setText(optionsStrings.get(position));
        dialog.dismiss();
      });

      return viewItem;
    }
  }

  /**
   * Registers missingInstrumentsReceiver before queueing the MainService request, so the
   * completion broadcast finds it.
   */
  private void getMissingInstruments(long instrumentId) {
    IntentFilter intentFilter = new IntentFilter("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(missingInstrumentsReceiver, intentFilter);

    Intent serviceIntent = MainService.getIntent("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA");
    serviceIntent.putExtra("item_id", instrumentId);

    WakefulIntentService.sendWakefulWork(getContext(), serviceIntent);
  }

  /**
   * On a success broadcast, it unregisters itself, swaps the screen spinner for the main info
   * block and fills the form. Any other reply leaves it registered until onDestroy, with the
   * spinner still showing.
   */
  private BroadcastReceiver missingInstrumentsReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("com.quaterex.investing.ACTION_GET_INSTRUMENT_DATA".equals(action)) {
        if (intent.hasExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS") && intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
          LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
          rootView.findViewById(R.id.mainInfo).setVisibility(View.VISIBLE);
          rootView.findViewById(R.id.screen_spinner).setVisibility(View.GONE);
          initData();

        }
      }
    }
  };

/**
 * Handles the add-position reply and unregisters itself first, so each send needs its own
 * registration, which sendDataToServer makes.
 */
private BroadcastReceiver positionAddedReceiver = new BroadcastReceiver() {
  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("com.quaterex.investing.ACTION_ADD_POSITIONS".equals(action)) {
      LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this);
      if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {

        // Group sums for the updated position; when null, the position-item paths are skipped.
        GetPortfoliosResponse.GroupSums responseData = (GetPortfoliosResponse.GroupSums) intent.getSerializableExtra(IntentConsts.GROUP_SUMS_DATA);

        if (AppUtils.isTablet) {
          mApp.showSnackbar(rootView, meta.getTerm(R.string.add_position_confirmation));

          // From the add-portfolio flow, two back stack entries of the menu fragment's manager are
          // popped.
          if (fromAddPortfolio) {

            ((LiveActivityTablet) getActivity()).getMenuFragment().getFragmentManager().popBackStack();
            ((LiveActivityTablet) getActivity()).getMenuFragment().getFragmentManager().popBackStack();

          } else if (fromPositionItem && responseData != null) {

            Bundle bundle = new Bundle();
            bundle.putString("ARGS_PAIR_ID", responseData.pairdId);
            bundle.putString("ARGS_PORTFOLIO_ID", responseData.portfolioID);
            bundle.putString(IntentConsts.POSITION_OPERATION, !isBuyButton ? "sell" : "buy");
            // Point value without its sign while shown, otherwise 0.00.
            bundle.putString(IntentConsts.POSITION_POINT_VALUE, pointValue.isShown() ? pointValue.getText().toString().replace(pointValueCurrencySign, "") : "0.00");
            // Leverage with 1: removed, and 1 when nothing remains; 1:50 gives 50 and an empty
            // field gives 1.
            String leverage = leverageValue.getText().toString().replace("1:", "").equals("") ? "1" : leverageValue.getText().toString().replace("1:", "");
            bundle.putString(IntentConsts.POSITION_LEVERAGE, leverage);

            String openPlColor = responseData.OpenPLColor;
            String dailyPlColor = responseData.DailyPLColor;
            String dailyText = Html.fromHtml(responseData.DailyPL).toString() + "(" + responseData.DailyPLPerc + ")";
            String openPLText = Html.fromHtml(responseData.OpenPL).toString() + "(" + responseData.OpenPLPerc + ")";
            String marketValue = Html.fromHtml(responseData.MarketValueShort).toString();
            String averagePrice;
            // Amount and average price swap sides for right-to-left layouts.
            if (mApp.isRtl()) {
              averagePrice = responseData.AvgPrice + " @ " + responseData.Amount;
            } else {
              averagePrice = responseData.Amount + " @ " + responseData.AvgPrice;
            }

            bundle.putString(IntentConsts.POSITION_MARKET_TEXT, marketValue);
            bundle.putString(IntentConsts.POSITION_AVERAGE_TEXT, averagePrice);
            bundle.putString(IntentConsts.POSITION_DAILY_TEXT, dailyText);
            bundle.putString(IntentConsts.POSITION_DAILY_COLOR, dailyPlColor);
            bundle.putString(IntentConsts.POSITION_OPEN_TEXT, openPLText);
            bundle.putString(IntentConsts.POSITION_OPEN_COLOR, openPlColor);
            bundle.putBoolean("SHOULD_PASS_TO_CONTAINER", true);
            bundle.putBoolean("ADD_TRANSACTION_TO_BACK_STACK", false);

            bundle.putSerializable("SCREEN_TAG", FragmentTag.HOLDINGS_POSITIONS_SUMMARY_FRAGMENT_TAG);

            ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.PORTFOLIO_FRAGMENT_TAG, bundle);
          } else {
            ((LiveActivityTablet) getActivity()).getMenuFragment().showPreviousFragment();
          }
        } else {

          // On phones the result goes back to the calling activity, which is then finished; the
          // toast message is included in every case.
          Intent returnIntent = new Intent();
          if (fromPositionItem && responseData != null) {
            returnIntent.putExtra(IntentConsts.POSITION_OPERATION, !isBuyButton ? "sell" : "buy");
            returnIntent.putExtra(IntentConsts.POSITION_POINT_VALUE, pointValue.isShown() ? pointValue.getText().toString().replace(pointValueCurrencySign, "") : "0.00");

            String leverage = leverageValue.getText().toString().replace("1:", "").equals("") ? "1" : leverageValue.getText().toString().replace("1:", "");

            // Sent as an int here, while the tablet bundle carries a string.
            returnIntent.putExtra(IntentConsts.POSITION_LEVERAGE, Integer.parseInt(leverage));
            returnIntent.putExtra("changePositionItemData", true);
            returnIntent.putExtra("positionItemData", (Serializable) responseData);
          }
          returnIntent.putExtra("toast_message", meta.getTerm(R.string.add_position_confirmation));

          getActivity().setResult(Activity.RESULT_OK, returnIntent);
          getActivity().finish();
        }

      } else {

        // Failure restores the label, button and spinner that the click handler changed, so the
        // user can send again.
        mApp.showSnackbar(rootView, meta.getTerm(R.string.something_went_wrong_text));

        addButton.setEnabled(true);
        addButton.setText(meta.getTerm(R.string.add_position_button));
        loadingSpinner.setVisibility(View.GONE);
      }

    }
    }
  };

  @Override
  public void onStart() {
    super.onStart();

    // Reports an Add Position screen view on every start.
    new Tracking(getActivity())
        .setScreenName("Add Position")
        .sendScreen();
  }

}
