/*
 * Key and value cell of an overview table for one pair and screen; stars defaults to -1 until it
 * is set.
 */
package com.quaterex.investing_base.model.entities;

import java.io.Serializable;

public class OverviewTableValue implements Serializable {
    public String key;
    public String val;
    public String pair_ID;
    public int screen_ID;
    public int stars = -1;
}
