/*
 * A banner that shows one or two colored trade buttons and an optional risk line, built from a
 * RealmTradeNow record. The constructor inflates the layout and caches its child views.
 * initTradeNow then hides the view or fills the buttons from the record's text and color strings.
 * Any exception during filling is logged to Crashlytics with the record's fields, and the view is
 * hidden. The caller gets the buttons layout or null.
 */
package com.quaterex.investing.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.realm.realm_objects.RealmTradeNow;
import com.quaterex.investingCN.R;

public class TradeNowView extends LinearLayout {
  Context context;
  private RelativeLayout tradeNowTextAndButton;
  private TextViewExtended tradeNowButton;
  private TextViewExtended tradeNowText;
  private LinearLayout tradeNowBuySellLayout;
  private TextViewExtended tradeNowBuyButton;
  private TextViewExtended tradeNowSellButton;
  private TextViewExtended tradeNowRisk;
  private boolean isReplacementsOk = true;

  public TradeNowView(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The inflated layout becomes the single child, full width and wrapped height. The
    // findViewById calls that follow search inside it.
    addView(inflater.inflate(R.layout.trade_now_view, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    tradeNowTextAndButton = findViewById(R.id.text_button_layout);
    tradeNowButton = findViewById(R.id.trade_now_button);
    tradeNowText = findViewById(R.id.trade_now_text);
    tradeNowBuySellLayout = findViewById(R.id.trade_now_buttons);
    tradeNowBuyButton = findViewById(R.id.buy_button);
    tradeNowSellButton = findViewById(R.id.sell_button);
    tradeNowRisk = findViewById(R.id.capital_at_risk_text);

    this.context = context;
  }

  /**
   * Only the primary text, text color and background color are required. The second-button and
   * risk fields may be empty.
   */
  private boolean isTradeNowEmpty(RealmTradeNow tradeNowRealm) {
    return TextUtils.isEmpty(tradeNowRealm.getText()) || TextUtils.isEmpty(tradeNowRealm.getTxtcol()) || TextUtils
        .isEmpty(tradeNowRealm.getBgcol());
  }

  /**
   * Expects the view's background to be a LayerDrawable with a GradientDrawable layer tagged
   * circular_corners, and recolors only that layer. A background of another type throws a
   * ClassCastException, which initTradeNow's catch handles.
   */
  private void setCircularCornersBackground(View view, int color) {
    LayerDrawable toolbarLayerDrawable = (LayerDrawable) view.getBackground();
    GradientDrawable circularCornersDrawable = ((GradientDrawable) toolbarLayerDrawable.findDrawableByLayerId(R.id.circular_corners));
    circularCornersDrawable.setColor(color);
  }


  /**
   * Returns tradeNowBuySellLayout when the banner is shown. It returns null when the banner is
   * hidden for a paid user, when required fields are empty, or when filling fails.
   */
  public View initTradeNow(RealmTradeNow tradeNowRealm, InvestingApplication investingApplication) {
    LinearLayout layoutView = null;
    try {

      // The paid-user check runs before the record is touched. With a null record, isTradeNowEmpty
      // throws a NullPointerException, which is why the catch block tests for null.
      if (((InvestingApplication) context.getApplicationContext()).isPaidUser() || isTradeNowEmpty(tradeNowRealm)) {
        setVisibility(GONE);
        return layoutView;
      }
      if (!TextUtils.isEmpty(tradeNowRealm.getANDtradenowID())) {
        investingApplication.logEvent(null, "TradeNow deal id : " + tradeNowRealm.getANDtradenowID(), null);
      } else {
        investingApplication.logEvent(null, "TradeNow deal id : no deal", null);
      }

      // A non-empty second button text selects the two-button form, and only this form parses the
      // second button's colors. Both forms hide the single text-and-button layout and use the
      // buy/sell row.
      if (!TextUtils.isEmpty(tradeNowRealm.getSecondButtonText())) {
        tradeNowTextAndButton.setVisibility(GONE);
        tradeNowBuySellLayout.setVisibility(VISIBLE);

        tradeNowBuySellLayout.setBackgroundColor(getResources().getColor(R.color.c214));

        //set the buy button colors.
        setCircularCornersBackground(tradeNowBuyButton, Color.parseColor(tradeNowRealm.getBgcol()));
        tradeNowBuyButton.setTextColor(Color.parseColor(tradeNowRealm.getTxtcol()));
        tradeNowBuyButton.setText(tradeNowRealm.getText());

        //set the sell button colors.
        setCircularCornersBackground(tradeNowSellButton, Color.parseColor(tradeNowRealm.getSecondButtonBackground()));
        tradeNowSellButton.setTextColor(Color.parseColor(tradeNowRealm.getSecondButtonTextColor()));
        tradeNowSellButton.setText(tradeNowRealm.getSecondButtonText());
        layoutView = tradeNowBuySellLayout;

      } else {
        // Single-button form: the sell button is hidden, so only the primary colors and text are
        // used.
        tradeNowTextAndButton.setVisibility(GONE);
        tradeNowBuySellLayout.setVisibility(VISIBLE);
        tradeNowSellButton.setVisibility(GONE);

        tradeNowBuySellLayout.setBackgroundColor(getResources().getColor(R.color.c214));

        //set the buy button colors.
        setCircularCornersBackground(tradeNowBuyButton, Color.parseColor(tradeNowRealm.getBgcol()));
        tradeNowBuyButton.setTextColor(Color.parseColor(tradeNowRealm.getTxtcol()));
        tradeNowBuyButton.setText(tradeNowRealm.getText());
        layoutView = tradeNowBuySellLayout;

      }

      //set the risk text if it's not empty.
      if (!TextUtils.isEmpty(tradeNowRealm.getRiskText())) {
        tradeNowRisk.setText(tradeNowRealm.getRiskText());
        tradeNowRisk.setVisibility(VISIBLE);
      } else {
        tradeNowRisk.setVisibility(GONE);
      }


    } catch (Exception e) {
      // Color.parseColor throws on a value it can't read. For example, "1A73E8" has no leading '#'
      // and is not a color name, so it lands here, the view is hidden and null is returned.
      if (tradeNowRealm != null) {
        Crashlytics.setString("Bgcol", tradeNowRealm.getBgcol());
        Crashlytics.setString("Txtcol", tradeNowRealm.getTxtcol());
        Crashlytics.setString("Text", tradeNowRealm.getText());
        Crashlytics.setString("Obj", tradeNowRealm.toString());
      }
      else {
        Crashlytics.setString("tradeNowRealm", "null");
      }
      Crashlytics.logException(e);

      e.printStackTrace();
      setVisibility(GONE);
      layoutView = null;
    }

    return layoutView;
  }

  public boolean isReplacementsOk() {
    return isReplacementsOk;
  }
}
