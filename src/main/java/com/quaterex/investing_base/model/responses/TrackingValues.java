/*
 * Holds one key and value pair; Gson reads and writes the value field under the JSON name "val"
 * because of its SerializedName annotation.
 */
package com.quaterex.investing_base.model.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrackingValues implements Serializable {

	private String key;

	@SerializedName("val")
	private String value;

	public String getKey() {
		return key;
	}

	@SuppressWarnings("unused")
	public String getValue() {
		return value;
	}

	@SuppressWarnings("unused")
	public TrackingValues(){

	}

	public TrackingValues(String key, String value) {
		this.key = key;
		this.value = value;
	}

}
