/*
 * Builds a TradeNow entity by hand, converts it into a RealmTradeNow and passes it, with a fresh
 * FrameLayout, to the AdManager singleton. The assertions then read the first child that AdManager
 * placed in that container. No server, activity or settle is involved, only the application
 * context.
 */
package com.quaterex.investing.ui.components;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaterex.investing.data.entities.TradeNow;
import com.quaterex.investing.data.entities.TradeNowBTN;
import com.quaterex.investing.data.realm.realm_objects.RealmTradeNow;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A broker's trade-now offer, handed to AdManager the way the markets screen does, shows its buttons and risk text. */
@RunWith(RobolectricTestRunner.class)
public class TradeNowViewTest {

    /**
     * Sets one offer button's label, its background colour string and its text colour string; the
     * colours are given in #RRGGBB form.
     */
    private static TradeNowBTN button(String text, String bgcol, String txtcol) {
        TradeNowBTN button = new TradeNowBTN();
        button.text = text;
        button.bgcol = bgcol;
        button.txtcol = txtcol;
        return button;
    }

    @Test
    public void brokerOfferShowsItsButtonsAndRiskText() {
        Context context = RuntimeEnvironment.getApplication();
        TradeNow tradeNowData = new TradeNow();
        tradeNowData.AND_Broker = "Broker One";
        tradeNowData.AND_URL = "http://localhost/broker";
        tradeNowData.AND_T_URL = "http://localhost/broker/trade?cid=777466";
        tradeNowData.AND_btn = button("Buy with Broker One", "#1E88E5", "#FFFFFF");
        tradeNowData.AND_btn2 = button("Sell with Broker One", "#E53935", "#FFFFFF");
        tradeNowData.AND_RiskNew = "Your capital is at risk.";
        RealmTradeNow realmTradeNow = new RealmTradeNow();
        // showTradeNowFromApi takes a RealmTradeNow, so the entity is copied into one through
        // entityToRealmObject before the call.
        realmTradeNow.entityToRealmObject(tradeNowData);
        FrameLayout tradeNowAdContainer = new FrameLayout(context);

        // The assertions follow with no wait, so the offer view must be attached to the container
        // within this call.
        AdManager.getInstance(context).showTradeNowFromApi(context, realmTradeNow, tradeNowAdContainer, "Markets Trade Now", null);

        assertEquals(View.VISIBLE, tradeNowAdContainer.getVisibility());
        // The offer view is expected to be the container's child at index 0.
        View tradeNowView = tradeNowAdContainer.getChildAt(0);
        assertEquals(View.VISIBLE, tradeNowView.findViewById(R.id.trade_now_buttons).getVisibility());
        // Both button texts and the risk text come straight from the entity fields set above, so a
        // mismatch points at the Realm copy or at the binding.
        assertEquals("Buy with Broker One", ((TextView) tradeNowView.findViewById(R.id.buy_button)).getText().toString());
        assertEquals("Sell with Broker One", ((TextView) tradeNowView.findViewById(R.id.sell_button)).getText().toString());
        assertEquals("Your capital is at risk.", ((TextView) tradeNowView.findViewById(R.id.capital_at_risk_text)).getText().toString());
    }
}
