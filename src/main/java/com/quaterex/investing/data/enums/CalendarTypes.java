/*
 * Describes each calendar type by an icon drawable, a menu title string, an analytics label and a
 * fragment tag. The resource values come from the generated R class, so these fields hold integer
 * ids, not images or text.
 */
package com.quaterex.investing.data.enums;

import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investingCN.R;

public enum CalendarTypes {
    ECONOMIC(R.drawable.ic_economic_calendar, R.string.mmt_calendar, "Economic Events", FragmentTag.CALENDAR_ECONOMIC_PAGER_FRAGMENT),
    EARNINGS(R.drawable.menu_earnings_calendar, R.string.mmt_earnings_calendar, "Earnings Events", FragmentTag.EARNINGS),
    DIVIDEND(R.drawable.menu_dividend_calendar, R.string.mmt_dividend_calendar, "Dividend Events", FragmentTag.DIVIDEND_CALENDAR),
    IPO(R.drawable.ic_ipo_calendar, R.string.mmt_ipo_calendar, "IPO Events", FragmentTag.IPO_CALENDAR),
    /**
     * Reuses the economic pager fragment tag, so holidays and economic events carry the same
     * fragment tag.
     */
    HOLIDAYS(R.drawable.ic_holidays, R.string.mmt_holiday_calendar, "Holiday Events", FragmentTag.CALENDAR_ECONOMIC_PAGER_FRAGMENT);

    /**
     * The fields are public and mutable, so assigning one changes that constant everywhere in the
     * process.
     */
    public int mmtResource;
    public FragmentTag fragmentTag;
    public int iconResource;
    public String analyticsResource;

    CalendarTypes(int iconRes, int mmtRes, String analyticsRes, FragmentTag fragment) {
        iconResource = iconRes;
        mmtResource = mmtRes;
        analyticsResource = analyticsRes;
        fragmentTag = fragment;
    }
}
