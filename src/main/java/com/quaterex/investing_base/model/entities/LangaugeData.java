/*
 * Maps a language record to a ContentValues row keyed by lang_ID under _id.
 */
package com.quaterex.investing_base.model.entities;

import android.content.ContentValues;

public class LangaugeData extends BaseEntity {
    public String lang_dir;
    public long lang_ID;
    public String iso_639_lang_code;
    public String lang_foreign;
    public int order_index;

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("_id", lang_ID);
        cv.put("lang_dir", lang_dir);
        cv.put("iso_639_lang_code", iso_639_lang_code);
        cv.put("lang_foreign", lang_foreign);
        return cv;
    }

    /**
     * Builds the base row, then adds the caller's position as lang_order_index. The order_index
     * field is not used by either overload.
     */
    public ContentValues toContentValues(int order) {
        ContentValues cv = toContentValues();
        cv.put("lang_order_index", order);
        return cv;
    }
}
