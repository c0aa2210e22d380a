package com.quaterex.investing.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.fonts.InstrumentViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The quotes list shows each bound quote's name, last price and change in its row. */
@RunWith(RobolectricTestRunner.class)
public class QuoteAdapterTest {

    private static QuoteComponent quote(long id, String name, String last, String change) {
        QuoteComponent quote = new QuoteComponent();
        quote.setId(id);
        quote.setComponentId(id);
        quote.setPair_table_row_main_text(name);
        quote.setPair_table_row_main_subtext("Index");
        quote.setLast(last);
        quote.setChange(change);
        quote.setChange_precent("+0.5%");
        quote.setLast_timestamp(1700000000L);
        return quote;
    }

    @Test
    public void rowsShowTheQuotesNamesAndPrices() {
        Context context = RuntimeEnvironment.getApplication();
        QuoteRecyclerAdapter adapter = new QuoteRecyclerAdapter(context,
                Arrays.asList(quote(1, "Dow Jones", "35,100.50", "+175.20"), quote(2, "Nasdaq", "14,020.75", "-12.10")),
                -1, (QuoteRecyclerAdapter.OnQuoteClickListener) null);
        FrameLayout parent = new FrameLayout(context);

        InstrumentViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        InstrumentViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);

        assertEquals(2, adapter.getItemCount());
        assertEquals("Dow Jones", first.nameView.getText().toString());
        assertEquals("35,100.50", first.lastValueView.getText().toString());
        assertTrue(first.changeValueView.getText().toString().contains("+175.20"));
        assertEquals("Nasdaq", second.nameView.getText().toString());
        assertEquals("14,020.75", second.lastValueView.getText().toString());
        assertTrue(second.changeValueView.getText().toString().contains("-12.10"));
    }
}
