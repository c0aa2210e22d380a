/*
 * Orders calendar filter items by their ids, compared as strings.
 */
package com.quaterex.investing_base.model;

import com.quaterex.investing_base.model.entities.CalendarFilterItem;

import java.util.Comparator;
import java.util.Set;

public class ImportanceDataComparator implements Comparator<CalendarFilterItem> {

    private Set<Integer> mFilterCountries;

    public ImportanceDataComparator(Set<Integer> filterCountries){
        this.mFilterCountries = filterCountries;
    }

    @Override
    public int compare(CalendarFilterItem lhs, CalendarFilterItem rhs) {

        // The comparison is lexicographic on decimal text, so id 10 sorts before 9 and 100 before
        // 20.
        return String.valueOf(lhs.getId()).compareTo(String.valueOf(rhs.getId()));
    }

}
