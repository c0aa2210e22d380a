/*
 * One row of instrument search results, where itemType separates header rows from item rows and
 * resultType tags the row as REGULAR, RECENTLY or POPULAR.
 */
package com.quaterex.investing_base.model.entities;

public class SearchInstrumentResult {
    public long pair_ID;
    public String exchange_flag_ci;
    public String search_main_longtext;
    public String search_main_subtext;
    public String search_main_text;
    public String popular_main_text;
    /**
     * New instances default to a regular item until a caller overrides these two fields.
     */
    public ItemType itemType = ItemType.ITEM;
    public ItemResultType resultType = ItemResultType.REGULAR;

    public enum ItemResultType{
        REGULAR, RECENTLY, POPULAR;

        ItemResultType(){

        }
    }

    public enum ItemType{
        HEADER, ITEM
    }
}
