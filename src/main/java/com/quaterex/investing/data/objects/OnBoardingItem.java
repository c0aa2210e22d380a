/*
 * Mutable holder of five string fields (drawable resource name, message, preference, title and
 * target version name), set and read through plain setters and getters. Nothing is validated or
 * defaulted, so each getter returns null until its setter has been called.
 */
package com.quaterex.investing.data.objects;

public class OnBoardingItem {

	private String	drawableResName;
	private String	messageRes;
	private String	preferenceRes;
	private String	titleRes;
	private String	targetVersionName;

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

	public void setDrawableResName(String pDrawableResName) {
		drawableResName = pDrawableResName;
	}

	public void setMessageRes(String pMessageRes) {
		messageRes = pMessageRes;
	}

	public void setPreferenceRes(String pPreferenceRes) {
		preferenceRes = pPreferenceRes;
	}

	public void setTargetVersionName(String pTargetVersionName) {
		targetVersionName = pTargetVersionName;
	}

	public void setTitleRes(String pTitleRes) {
		titleRes = pTitleRes;
	}
}
