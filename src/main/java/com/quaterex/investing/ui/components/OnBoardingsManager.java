/*
 * Tracks which in-app feature hints (coach-mark bubbles) still need showing and shows them. The
 * single shared instance loads mandatory and update hint lists from a bundled JSON asset, then
 * drops entries already marked shown in boolean preferences. Callers ask `showOnBoarding` or
 * `isOnBoardingValid` with a preference key. Once a bubble appears, its key is persisted as shown
 * and removed from the lists. A per-instance counter caps how many bubbles appear, so the cap
 * lasts as long as the singleton does.
 */
package com.quaterex.investing.ui.components;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.objects.OnBoardingData;
import com.quaterex.investing.data.objects.OnBoardingItem;
import com.quaterex.investingCN.R;
import com.google.gson.Gson;
import com.swiftkey.cornedbeef.BubbleCoachMark;
import com.swiftkey.cornedbeef.CoachMark;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

public class OnBoardingsManager {

	private static OnBoardingsManager instance;
	/**
	 * Cap on bubbles counted by `onBoardingShown`; after two, `showOnBoarding` returns early and
	 * `isOnBoardingValid` reports false.
	 */
	private final int NUMBER_OF_DIALOGS_PER_SESSION = 2;
	private LinkedList<OnBoardingItem> mandatoryOnBoardings;
	private LinkedList<OnBoardingItem> updateOnBoardings;
	private InvestingApplication mApp;
	private int sessionOnBoardingCounter = 0;

	/**
	 * With the flag set, every update hint is marked shown and dropped. Otherwise a parsable
	 * version string drops update hints targeting that version or lower. If the string doesn't
	 * parse, `prefVersion` is -1 and only hints whose target name equals the string survive.
	 * Surviving update hints and all mandatory hints are then dropped if their preference is
	 * already true.
	 */
	private void filter(boolean shouldShowUpdateBoardings) {
		List<OnBoardingItem> toRemove = new LinkedList<>();
		if (shouldShowUpdateBoardings) {
			onFreshInstall();
		} else {
			double prefVersion;
			try {
				prefVersion = Double.parseDouble("6.3.5");
			} catch (Exception e) {
				e.printStackTrace();
				prefVersion = -1;
			}

			for (OnBoardingItem item : updateOnBoardings) {
				if (prefVersion == -1 && !item.getTargetVersionName().equals("6.3.5")
					|| prefVersion != -1 && Double.parseDouble(item.getTargetVersionName()) <= prefVersion) {
					toRemove.add(item);
				} else {
					if (mApp.getBooleanPref(item.getPreferenceRes(), false)) { // if already shown
						toRemove.add(item);
					}
				}
			}
			updateOnBoardings.removeAll(toRemove);
			// Emptied so mandatory entries are not mixed with update entries already removed.
			toRemove.clear();
		}

		for (OnBoardingItem item : mandatoryOnBoardings) {
			if (mApp.getBooleanPref(item.getPreferenceRes(), false)) { // if already shown
				toRemove.add(item);
			}
		}
		mandatoryOnBoardings.removeAll(toRemove);
	}

	/**
	 * Searches the update list first and falls back to mandatory, removing the first entry whose
	 * preference key matches.
	 */
	private void filterItem(String itemResource) {
		OnBoardingItem selectedItem = null;
		for (OnBoardingItem item : updateOnBoardings) {
			if (item.getPreferenceRes().equals(itemResource)) {
				selectedItem = item;
				break;
			}
		}
		if (selectedItem == null) { // search in mandatory
			for (OnBoardingItem item : mandatoryOnBoardings) {
				if (item.getPreferenceRes().equals(itemResource)) {
					selectedItem = item;
					break;
				}
			}
			mandatoryOnBoardings.remove(selectedItem);
		} else { // found in update list
			updateOnBoardings.remove(selectedItem);
		}
	}

	/**
	 * The first call creates the instance and decides its filtering; later calls of either
	 * overload return it unchanged.
	 */
	public static OnBoardingsManager getInstance(Context context) {
		if (instance == null) {
			instance = new OnBoardingsManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Does not re-read preferences and relies on the lists already being filtered; mandatory
	 * entries win over update entries with the same key.
	 */
	private OnBoardingItem getValidItemByResource(String resource) {
		if (sessionOnBoardingCounter < NUMBER_OF_DIALOGS_PER_SESSION) {
			for (OnBoardingItem item : mandatoryOnBoardings) {
				if (item.getPreferenceRes().equals(resource)) {
					return item;
				}
			}
			for (OnBoardingItem item : updateOnBoardings) {
				if (item.getPreferenceRes().equals(resource)) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Reads the whole asset in one `read`, sized by `available()`, then maps it with Gson into two
	 * fresh mutable lists.
	 */
	private void loadJsonAssetToLists(Context context) {
		InputStream is;
		try {
			is = context.getAssets().open("onBoardings.json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String json = new String(buffer, "UTF-8");

			OnBoardingData onBoardingData = new Gson().fromJson(json, OnBoardingData.class);

			mandatoryOnBoardings = new LinkedList<>(onBoardingData.mandatoryList);
			updateOnBoardings = new LinkedList<>(onBoardingData.updateList);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void onFreshInstall() {
		for (OnBoardingItem item : updateOnBoardings) {
			mApp.setBoolPref(item.getPreferenceRes(), true);
		}
		updateOnBoardings.clear();
	}

	/**
	 * The bubble is built inside a one-shot global-layout listener, so the anchor is laid out
	 * before the coach mark attaches to it. Nothing is shown or counted unless both title and
	 * message keys are non-empty. The message text is looked up as a term by key.
	 */
	private void showNewFeatureDialog(final Activity activity, final OnBoardingItem item, final View anchorView) {

		// if already shown so don't show again
		if (mApp.getBooleanPref(item.getPreferenceRes(), false)) {
			return;
		}

		anchorView.setTag(item.getDrawableResName());

		anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int[] location = new int[2];
				anchorView.getLocationInWindow(location);
				// Removed on first callback so the bubble is not rebuilt on every later layout
				// pass.
				anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				MetaDataHelper mMetaDataHelper = MetaDataHelper.getInstance(activity);

				if (!TextUtils.isEmpty(item.getTitleRes()) && !TextUtils.isEmpty(item.getMessageRes())) {
					BubbleCoachMark.BubbleCoachMarkBuilder circleViewBuilder = new BubbleCoachMark.BubbleCoachMarkBuilder(activity, anchorView, mMetaDataHelper.getTerm(item.getMessageRes()));

					circleViewBuilder.setBubbleColour(activity.getResources().getColor(R.color.show_case_bg_color));
					circleViewBuilder.setPadding(10);
					circleViewBuilder.setShowBelowAnchor(false);

					CoachMark circleView = circleViewBuilder.build();
					circleView.setDismissOnTouchOutside(true);
					circleView.show();

					onBoardingShown(item.getPreferenceRes());
				}
			}
		});
	}

	/**
	 * Persists the key as shown and drops it from the in-memory lists, without touching the
	 * session counter.
	 */
	public void invalidateOnBoarding(String preferenceRes) {
		mApp.setBoolPref(preferenceRes, true);
		filterItem(preferenceRes);
	}

	public boolean isOnBoardingValid(String resource) {
		OnBoardingItem onBoardingItem = getValidItemByResource(resource);
		return onBoardingItem != null;
	}

	/**
	 * Counts toward the session cap, then persists and removes the hint.
	 */
	public void onBoardingShown(String preferenceRes) {
		sessionOnBoardingCounter++;
		invalidateOnBoarding(preferenceRes);
	}

	public void showOnBoarding(Activity activity, String resource, View anchorView) {
		if (sessionOnBoardingCounter >= NUMBER_OF_DIALOGS_PER_SESSION) {
			return;
		}

		OnBoardingItem itemToActivate = getValidItemByResource(resource);
		if (itemToActivate != null) {
			showNewFeatureDialog(activity, itemToActivate, anchorView);
		}
	}

	public static OnBoardingsManager getInstance(Context context, boolean shouldShowUpdateBoardings) {
		if (instance == null) {
			instance = new OnBoardingsManager(context.getApplicationContext(), shouldShowUpdateBoardings);
		}
		return instance;
	}

	private OnBoardingsManager(Context context) {
		mApp = (InvestingApplication) context;
		loadJsonAssetToLists(context);
		filter(false);
	}

	private OnBoardingsManager(Context context, boolean shouldShowUpdateBoardings) {
		mApp = (InvestingApplication) context;
		loadJsonAssetToLists(context);
		filter(shouldShowUpdateBoardings);
	}
}
