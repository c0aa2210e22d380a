/*
 * Holds one chart candle persisted by Realm: its start timestamp, max, min, open, close and
 * volume.
 */
package com.quaterex.investing_base.model.realm.realm_objects;

import io.realm.RealmObject;

public class RealmChartEntity extends RealmObject {

	private long start_timestamp;
	/**
	 * Prices are floats with a 24-bit mantissa, so only about seven significant digits survive;
	 * for example, 16777217 is stored as 16777216.
	 */
	private float max;
	private float min;
	private float open;
	private float close;

	public long getStart_timestamp() {
		return start_timestamp;
	}

	public void setStart_timestamp(long start_timestamp) {
		this.start_timestamp = start_timestamp;
	}

	public float getOpen() {
		return open;
	}

	public void setOpen(float open) {
		this.open = open;
	}

	public float getClose() {
		return close;
	}

	public void setClose(float close) {
		this.close = close;
	}

	public float getMin() {
		return min;
	}

	public void setMin(float min) {
		this.min = min;
	}

	public float getMax() {
		return max;
	}

	public void setMax(float max) {
		this.max = max;
	}

	/**
	 * Declared after the accessors but still persisted like the other fields.
	 */
	private float entityVolume;

	public float getEntityVolume() {
		return entityVolume;
	}

	public void setEntityVolume(float entityVolume) {
		this.entityVolume = entityVolume;
	}
}
