/*
 * Holds public string fields, all null by default, with no behavior.
 */
package com.quaterex.investing_base.model.entities;

import java.io.Serializable;

public class BaiduPush implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable after compatible field
	 * changes; changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = -1095935773446666037L;
	public String display_message;
	public String message_url;
	public String event_attr_id;
	public String MMT;
	public String uri;
	public String screen_ID;

	public String gcm_image;
	public String ALERT;

	public String ci;
	public String importance;
	public String lang_ID;
	public String ID;
}
