/*
 * Holds one item's five text values: a target version name plus names of preference, title,
 * message and drawable resources, each read and replaced through a plain getter and setter. The
 * no-argument constructor leaves every field null, so a reader must handle unset values. Setters
 * store the string as given, with no check that a named resource exists.
 */
package com.quaterex.investing.view.components.objects;

public class OnBoardingItem {

    private String targetVersionName;
    private String preferenceRes;
    private String titleRes;
    private String messageRes;
    private String drawableResName;

    public OnBoardingItem() {
    }

    public String getDrawableResName() {
        return drawableResName;
    }

    public String getMessageRes() {
        return messageRes;
    }

    public String getPreferenceRes() {
        return preferenceRes;
    }

    public String getTargetVersionName() {
        return targetVersionName;
    }

    public String getTitleRes() {
        return titleRes;
    }

    public void setDrawableResName(String drawableResName) {
        this.drawableResName = drawableResName;
    }

    public void setMessageRes(String messageRes) {
        this.messageRes = messageRes;
    }

    public void setPreferenceRes(String preferenceRes) {
        this.preferenceRes = preferenceRes;
    }

    public void setTargetVersionName(String targetVersionName) {
        this.targetVersionName = targetVersionName;
    }

    public void setTitleRes(String titleRes) {
        this.titleRes = titleRes;
    }
}
