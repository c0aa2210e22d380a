/*
 * Orders calendar filter items by their ids, compared as text.
 */
package com.quaterex.investing.data.enums;

import com.quaterex.investing.data.entities.CalendarFilterItem;

import java.util.Comparator;
import java.util.Set;

public class ImportanceDataComparator implements Comparator<CalendarFilterItem> {

    private Set<Integer> mFilterCountries;

    public ImportanceDataComparator(Set<Integer> filterCountries) {
        mFilterCountries = filterCountries;
    }

    @Override
    public int compare(CalendarFilterItem seg1, CalendarFilterItem seg2) {
        // Compares the string forms of the ids lexicographically, so for numeric ids 10 sorts
        // before 9, because '1' comes before '9'.
        return String.valueOf(seg1.getId()).compareTo(String.valueOf(seg2.getId()));
    }
}
