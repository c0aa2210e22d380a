/*
 * Orders countries whose code is in the given set first, then by name within each group; with set
 * {5}, code 5 "Zambia" sorts before code 7 "Austria".
 */
package com.quaterex.investing_base.model;

import com.quaterex.investing.data.entities.CountryData;

import java.util.Comparator;
import java.util.Set;

public class CountryDataComparator implements Comparator<CountryData> {
	private Set<Integer> mFilterCountries;

	public CountryDataComparator(Set<Integer> filterCountries) {
		mFilterCountries = filterCountries;
	}

	@Override
	public int compare(CountryData lhs, CountryData rhs) {
		// The set and both country names must be non-null.
		boolean isFilteredLeft = mFilterCountries.contains(lhs.getCountryCode());
		boolean isFilteredRight = mFilterCountries.contains(rhs.getCountryCode());

		if (isFilteredLeft && !isFilteredRight) {
			return -1;
		} else if (!isFilteredLeft && isFilteredRight) {
			return 1;
		} else {
			return lhs.getCountryName().compareTo(rhs.getCountryName());
		}
	}
}
