/*
 * Flat, serializable record of one earnings entry: period and release dates, EPS and revenue
 * figures with their forecasts, and colour and bold values for display, all kept as strings.
 */
package com.quaterex.investing.data.responses;

import java.io.Serializable;

public class EarningsChartResponse implements Serializable {

    public String period_date;
    public String release_date_ts;
    public String forecast;
    public String eps;
    public String actual;
    public String release_date;
    public String eps_forecast;
    public String bold;
    public String revenue;
    public String revenue_bold;
    public String revenue_forecast;
    public String revenue_color;
    public String color;

}
