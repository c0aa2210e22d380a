/*
 * Holds one filter option with its id, name, key, count and flags. Instances come from three
 * static factories that differ in the selected flag and the enabled default. After creation only
 * key, enabled and extra can change.
 */
package com.quaterex.investing.stockscreener.criteria;

public class FilterCriteria {

	private int id;
	private String name;
	private String key;
	private int count;
	private boolean enabled;
	private boolean selected;
	/**
	 * Starts as an empty string rather than null, even for named-only instances.
	 */
	private String extra = "";

	/**
	 * Marked selected with enabled false; otherwise the same as createWithEnabled.
	 */
	public static FilterCriteria create(int id, String name, String key, int count) {
		FilterCriteria criteria = new FilterCriteria();
		criteria.selected = true;
		criteria.id = id;
		criteria.name = name;
		criteria.key = key;
		criteria.count = count;
		criteria.enabled = false;
		return criteria;
	}

	/**
	 * Sets only the name and marks it unselected, leaving id and count 0, key null and enabled
	 * false.
	 */
	public static FilterCriteria createNamed(String name) {
		FilterCriteria criteria = new FilterCriteria();
		criteria.name = name;
		criteria.selected = false;
		return criteria;
	}

	/**
	 * Same as create, except the caller chooses the enabled flag.
	 */
	public static FilterCriteria createWithEnabled(int id, String name, String key, int count, boolean enabled) {
		FilterCriteria criteria = new FilterCriteria();
		criteria.selected = true;
		criteria.id = id;
		criteria.name = name;
		criteria.key = key;
		criteria.count = count;
		criteria.enabled = enabled;
		return criteria;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public boolean isEnabled() {
		return enabled;
	}


	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public int getCount() {
		return count;
	}

	public String getExtra() {
		return extra;
	}

	public int getId() {
		return id;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
