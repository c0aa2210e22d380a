/*
 * Turns each object of the JSON "doc" array into a RecommendationItem, stored in array order in
 * items. With null JSON or no "doc" array the list stays empty, because the exception from
 * getJSONArray is printed, not thrown.
 */
package com.fentario.OBSDK.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fentario.OBSDK.items.RecommendationItem;

/**
 * This classes represents an array or recommendations, read from the "doc" array.
 */
class RecommendationsBulk extends BaseModel implements Serializable {

    private ArrayList<Recommendation> items = new ArrayList<>();

    public RecommendationsBulk(JSONObject json) {
        super(json);
        if (json == null){
            return;
        }
        try {
            JSONArray jsonArray = json.getJSONArray("doc");
            for(int i=0; i<jsonArray.length(); i++){
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                items.add(new RecommendationItem(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers show in this object.
     */
    public ArrayList<Recommendation> getItems(){
        return items;
    }

    @Override
    public String toString() {
        return "OBRecommendationsBulk: " + items;
    }
}
