/*
 * Serializable key/value row for a pair and screen; stars starts at -1.
 */
package com.quaterex.investing.data.entities;

import java.io.Serializable;

public class OverviewTableValue implements Serializable {

	public int stars = -1;
	public int screen_ID;
	public String pair_ID;
	public String key;
	public String val;


}
