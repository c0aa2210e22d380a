/*
 * Declares accessors for the open, close, high and low values, volumes and dates of a chart
 * series, plus a size count.
 */
package com.quaterex.investing_base.model;

import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("UnusedDeclaration")
public interface ChartHighLowDataInterface {
    ArrayList<Number> getOpen();
    ArrayList<Number> getClose();
    ArrayList<Number> getHigh();
    ArrayList<Number> getLow();
    ArrayList<Long> getVolume();
    ArrayList<Date> getDate();
    int getSize();
}
