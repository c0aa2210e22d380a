package com.quaterex.investing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fixed numbers of InvestingViewIds are the ids the packaged resources give the views. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void fixedViewIdFindsTheInflatedView() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(R.layout.default_swiperefresh_head_layout, null);

        View v = root.findViewById(InvestingViewIds.default_header_textview);

        assertTrue(v instanceof TextView);
        assertEquals(R.id.default_header_textview, InvestingViewIds.default_header_textview);
    }
}
