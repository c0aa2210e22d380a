/*
 * Holds one earnings row with period and release dates, actual and forecast figures, EPS and
 * revenue values and their display fields, all as strings and outside the BaseResponse wrapper.
 */
package com.quaterex.investing_base.model.responses;

import java.io.Serializable;

public class EarningsChartResponse implements Serializable {

    public String period_date;
    public String release_date;
    public String actual;
    public String forecast;
    public String bold;
    public String eps;
    public String eps_forecast;
    public String revenue;
    public String revenue_forecast;
    public String revenue_color;
    public String revenue_bold;
    public String color;
    public String release_date_ts;

}
