/*
 * Bundles, for each calendar kind, an icon drawable id, an mmt string resource id, an analytics
 * label and the fragment tag to open. The fields are public and read directly.
 */
package com.quaterex.investing_base.model;

import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investingCN.R;

/**
 * this enum carries the data of each calendar type:<br>
 * 1 - iconResource (drawable resource)<br>
 * 2 - mmtResource (string resource)<br>
 * 3 - analyticsResource (analytics label)<br>
 * 4 - fragmentTag (tag of the fragment to show)<br>
 */
public enum CalendarTypes {

    ECONOMIC(R.drawable.ic_economic_calendar, R.string.mmt_calendar, "Economic Events", FragmentTag.CALENDAR_ECONOMIC_CALENDAR_PAGER_FRAGMENT),
    EARNINGS(R.drawable.menu_earnings_calendar, R.string.mmt_earnings_calendar, "Earnings Events", FragmentTag.EARNINGS),
    DIVIDEND(R.drawable.menu_dividend_calendar, R.string.mmt_dividend_calendar, "Dividend Events", FragmentTag.DIVIDEND_CALENDAR),
    IPO(R.drawable.ic_ipo_calendar, R.string.mmt_ipo_calendar, "IPO Events", FragmentTag.IPO_CALENDAR),
    /**
     * HOLIDAYS reuses the economic calendar pager tag, so fragmentTag alone cannot tell HOLIDAYS
     * apart from ECONOMIC.
     */
    HOLIDAYS(R.drawable.ic_holidays, R.string.mmt_holiday_calendar, "Holiday Events", FragmentTag.CALENDAR_ECONOMIC_CALENDAR_PAGER_FRAGMENT);

    public int iconResource;
    public int mmtResource;
    public String analyticsResource;
    public FragmentTag fragmentTag;

    /**
     * The argument order is icon, mmt string, analytics label, tag: belonging feeds iconResource
     * and analLabel feeds analyticsResource.
     */
    private CalendarTypes(int belonging, int mmt, String analLabel, FragmentTag fragmentTag) {
        this.iconResource = belonging;
        this.mmtResource = mmt;
        this.analyticsResource = analLabel;
        this.fragmentTag = fragmentTag;
    }
}
