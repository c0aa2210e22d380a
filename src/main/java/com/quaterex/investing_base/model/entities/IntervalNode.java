/*
 * Price candle for one interval: start time, min and max prices, open, close and volume.
 */
package com.quaterex.investing_base.model.entities;

public class IntervalNode {
    public long start_timestamp;
    public float min;
    public float max;
    public float open;
    public float close;
    public long volume;

}
