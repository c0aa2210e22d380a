/*
 * Groups two lists of articles, analysis items and news items, as plain public fields.
 */
package com.quaterex.investing.data.entities;

import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;

import java.util.ArrayList;

public class ArticlesData {
    public ArrayList<RealmAnalysis> analysis;
    public ArrayList<News> news;
}
