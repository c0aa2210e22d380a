/*
 * Stores per-screen display data in Realm as four string columns: an identifier, an ordering
 * value, a default flag and the text to show. There is no primary key, so duplicate rows are
 * possible.
 */
package com.quaterex.investing_base.model.realm.realm_objects.data_objects;

import io.realm.RealmObject;

public class ScreenMetadata extends RealmObject {
	private String app_mmt_ID;
	private String entity_order;
	/**
	 * Held as a string rather than a boolean, so callers must parse it, and no value format is
	 * enforced here.
	 */
	private String screen_is_default;
	private String display_text;

	public String getApp_mmt_ID() {
		return app_mmt_ID;
	}

	public void setApp_mmt_ID(String app_mmt_ID) {
		this.app_mmt_ID = app_mmt_ID;
	}

	public String getDisplay_text() {
		return display_text;
	}

	public void setDisplay_text(String display_text) {
		this.display_text = display_text;
	}

	public String getEntity_order() {
		return entity_order;
	}

	public void setEntity_order(String entity_order) {
		this.entity_order = entity_order;
	}

	public String getScreen_is_default() {
		return screen_is_default;
	}

	public void setScreen_is_default(String screen_is_default) {
		this.screen_is_default = screen_is_default;
	}

}
