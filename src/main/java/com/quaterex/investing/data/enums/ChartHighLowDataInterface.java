/*
 * Exposes chart price series as lists of high, low, close, open, volume and date values, with a
 * size reported by getSize.
 */
package com.quaterex.investing.data.enums;

import java.util.ArrayList;
import java.util.Date;

public interface ChartHighLowDataInterface {
    ArrayList<Number> getHigh();

    ArrayList<Number> getLow();

    ArrayList<Number> getClose();

    ArrayList<Number> getOpen();

    ArrayList<Long> getVolume();

    ArrayList<Date> getDate();

    int getSize();
}
