/*
 * Holds a status string and a list of EarningsEventAlert entries.
 */
package com.quaterex.investing.data.entities;

import android.content.ContentValues;

import java.util.ArrayList;

public class EarningsAlertRegister extends BaseEntity {
    public String status;
    public ArrayList<EarningsEventAlert> data;


    @Override
    public ContentValues toContentValues() {
        return null;
    }
}
