/*
 * Pairs a list of News items with a list of RealmAnalysis records; both lists start null.
 */
package com.quaterex.investing_base.model.entities;

import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;

import java.util.ArrayList;

public class ArticlesData {
    public ArrayList<News> news;
    public ArrayList<RealmAnalysis> analysis;
}
