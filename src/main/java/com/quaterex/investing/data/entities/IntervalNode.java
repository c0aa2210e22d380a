/*
 * Holds one interval's start timestamp, open, close, min, max and volume.
 */
package com.quaterex.investing.data.entities;

public class IntervalNode {

	public long start_timestamp;
	public float open;
	public float close;
	public float min;
	public float max;
	public long volume;

}
