package com.quaterex.investing.data.entities;

/**
 * One choice of a calendar filter (an importance level): its id and the label shown for it.
 */
public class CalendarFilterItem {

    private int id;
    private String name;

    public CalendarFilterItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
