package com.fentario.OBSDK.model;

/**
 * This class is used to indicate if the item is selected or not.
 */
public class ItemState {

    /**
     * Holds a title and click url with selected and hidden flags. Both flags start false.
     */
    public String title;
    private boolean selected = false;
    private boolean hidden = false;
    public String clickUrl = null;

    public  void setSelected(boolean selected){
        this.selected = selected;
    }

    public boolean isSelected(){
        return this.selected;
    }

    /**
     * Nothing in this class sets hidden, so it stays false.
     */
    public boolean isHidden() {
        return hidden;
    }

    public String getClickUrl(){
        return clickUrl;
    }
}
