/*
 * Serializable key/value pair with getters only; Gson reads the JSON name "val" into value.
 */
package com.quaterex.investing.data.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrackingValues implements Serializable {

    @SerializedName("val")
    private String value;
    private String key;

    public TrackingValues() {
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Takes key first, then value, which is the reverse of the field order.
     */
    public TrackingValues(String key, String value) {
        super();
        this.key = key;
        this.value = value;
    }

}
