/*
 * Carries a single visibility value that is set at construction.
 */
package com.quaterex.investing_base.model.entities;

public class NotificationEvent {

    public NotificationEvent(int visibility) {
        this.visibility = visibility;
    }

    public int visibility;


}
