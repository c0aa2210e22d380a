/*
 * Shows the privacy policy and the disclaimer as two tabs over one shared text view. onCreate
 * loads both texts and tab labels, reduces the HTML to plain text and sends a privacy-policy
 * screen view. onCreateView builds the view once, starting on the privacy tab, and wires both tab
 * buttons. isPrivacy records which tab is shown, so a button swaps the text, selection states and
 * analytics screen only when it actually switches tabs.
 */
package com.quaterex.investing.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

public class DisclaimerPrivacyFragment extends BaseFragment{
    String privacyTabString;
    String disclaimerTabString;
    String privacyString;
    String disclaimerString;

    /**
     * True while the privacy text is shown; it lives with the cached view, so it survives view
     * recreation.
     */
    private boolean isPrivacy = true;

    private View rootView;
    private RelativeLayout privacyButton;
    private RelativeLayout disclaimerButton;
    private TextViewExtended privacy;
    private TextViewExtended disclaimer;

    private MetaDataHelper metaData;

	/**
	 * When the privacy label is smaller, the disclaimer label auto-sizes between 6 sp and the
	 * privacy size in 1 sp steps. For example, privacy at 14 sp and disclaimer at 16 sp caps the
	 * disclaimer at 14 sp.
	 */
	private void resizeText() {
    	if (privacy.getTextSize() < disclaimer.getTextSize()) {

			float spSize = AppUtils.convertPxToSp(getContext(), privacy.getTextSize());

			disclaimer.setAutoSizeTextTypeUniformWithConfiguration(6, (int) spSize, 1, TypedValue.COMPLEX_UNIT_SP);
		}
	}

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Asks the activity to rebuild its options menu for this screen.
        if (context instanceof Activity)
        {
            ((Activity) context).invalidateOptionsMenu();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        metaData = meta;

        // The privacy text comes from a stored preference and is empty if none was saved.
        // Html.fromHtml(...).toString() drops the markup and keeps the plain text.
        privacyString = Html.fromHtml(mApp.getPrefString(R.string.pref_privacy_text_received, "")).toString();
        disclaimerString = Html.fromHtml(metaData.getTerm(R.string.disclaimer_text)).toString();
        privacyTabString = metaData.getTerm(R.string.privacy_tab);
        disclaimerTabString = metaData.getTerm(R.string.disclaimer_tab);


        // The screen name joins the analytics name and "privacy-policy" with "/", matching the tab
        // that is shown first.
        ScreenNameBuilder screenName = new ScreenNameBuilder("/");
        screenName.add(getAnalyticsScreenName());
        screenName.add("privacy-policy");
        new Tracking(getActivity())
                .setScreenName(screenName.toString())
                .sendScreen();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once; later calls return the cached view with whichever tab was last shown.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);

            privacy = rootView.findViewById(R.id.privacy);
            disclaimer = rootView.findViewById(R.id.disclaimer);
            privacyButton = rootView.findViewById(R.id.privacyButton);
            disclaimerButton = rootView.findViewById(R.id.disclaimerButton);
            privacy.setText(privacyTabString);
            disclaimer.setText(disclaimerTabString);

            final TextViewExtended contentText = rootView.findViewById(R.id.contentText);
            contentText.setText(privacyString);

            // Privacy is the starting tab, in step with the initial true value of isPrivacy.
            privacyButton.setSelected(true);
            disclaimerButton.setSelected(false);
            privacyButton.setOnClickListener(v -> {
                // switch only if disclaimer is selected
                if (!isPrivacy){
                    contentText.setText(privacyString);
                    isPrivacy = true;
                    privacyButton.setSelected(true);
                    disclaimerButton.setSelected(false);

                    ScreenNameBuilder screenName = new ScreenNameBuilder("/");
                    screenName.add(getAnalyticsScreenName());
                    screenName.add("privacy-policy");
                    new Tracking(getActivity())
                            .setScreenName(screenName.toString())
                            .sendScreen();
                }
            });

            disclaimerButton.setOnClickListener(v -> {
                // switch only if privacy is selected
                if (isPrivacy){
                    contentText.setText(disclaimerString);
                    isPrivacy = false;
                    privacyButton.setSelected(false);
                    disclaimerButton.setSelected(true);

                    ScreenNameBuilder screenName = new ScreenNameBuilder("/");
                    screenName.add(getAnalyticsScreenName());
                    screenName.add("disclaimer");
                    new Tracking(getActivity())
                            .setScreenName(screenName.toString())
                            .sendScreen();
                }
            });

            resizeText();
        }
        return rootView;
    }

    public boolean shouldShowBack() {
        // False when no arguments were given or the flag is absent.
        return getArguments() != null && getArguments().getBoolean("INTENT_SHOW_BACK_BUTTON", false);
    }

    @Override
    public String getAnalyticsScreenName() {
        // First part of both tab screen names.
        return "about-us";
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.disclaimer_privacy_fragment;
    }
}
