package com.quaterex.investing.view.components.objects;

/**
 * this class will be the items for the alert type list
 *
 */
public class AlertTypeItem {

    /**
     * Label shown for this entry in the alert type list; typeId is the value the entry stands for.
     */
    public String text;
    public int typeId;

    public AlertTypeItem(String text, int typeId) {
        this.text = text;
        this.typeId = typeId;
    }
}
