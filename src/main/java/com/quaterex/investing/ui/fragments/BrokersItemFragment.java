/*
 * Shows one broker's details, passed in as a serialized Brokers object in the fragment arguments,
 * as a set of labelled sections with a header, an optional ad banner and a scrollable disclaimer.
 * onCreateView inflates and caches the root view once, aligns its text views, then always runs
 * initUIFields followed by initUIValues. initUIValues fills each row from the broker, hides rows
 * whose data is empty, and then hides a section when none of its rows stay visible. onStart and
 * onStop publish the broker name in a static field and ask the parent Container to hide its own
 * ads while this page is shown.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaterex.investing.data.entities.Brokers;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.Category;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.Container;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * Must be hosted inside a Container fragment, since onStart and onStop cast getParentFragment to
 * it.
 */
public class BrokersItemFragment extends BaseFragment {
    /**
     * Static, so it is shared by every instance; it holds the current broker's company name only
     * between onStart and onStop and is null otherwise.
     */
    public static String brokerName;
    /**
     * Inflated once and reused when the fragment's view is created again, so views keep the state
     * left by the previous binding pass.
     */
    private View rootView;
    private Brokers broker;

    /**
     * These views are looked up in initUIFields; label and value views in the same row are hidden
     * together when the broker has no value for that row.
     */
    public ExtendedImageView brokerImage;
    private FrameLayout bannerLayout;
    //HEADER
    public TextViewExtended eurUSdHeaderValue,
            minimumDepositValue,
            applyNowButton,
    //GENERAL INFO
            regulators,
            regulatorsValue,
            forexMajorSpread,
            btcUSdValue,
            eurUSdValue,
            gbpUsdValue,
            usdJpyValue,
    //ACCOUNT OPTIONS
            minimumDepositAccountOptions,
            minimumDepositAccountOptionsValue,
            forexMajorSpread2,
            btcUSdAccountOptionsValue,
            eurUSdAccountOptionsValue,
            gbpUsdAccountOptionsValue,
            usdJpyAccountOptionsValue,
            freeDemoAccount,
            freeDemoAccountValue,
    //FEES AND COMMISSIONS
            forex,
            forexValue,
    //SERVICE DETAILS
            supportedLanguages,
            supportedLanguagesValue,
    //TRADING AND INVESTMENT TOOLS
            tradingPlatforms,
            tradingPlatformsValue;
    private TextViewExtended disclaimerText;
    private TextViewExtended showMoreButton;
    private TextViewExtended companyInformation;
    private Category accountOptionsCategory, companyInformationCategory, generalInfoCategory, feeAndCommissionsCategory,
            serviceDetailsCategory, tradingAndInvestmentCategory;
    /**
     * Section containers whose direct children are counted by getVisibleChildCount to decide
     * whether a whole section is hidden.
     */
    public LinearLayout accountOptionsLL, generalInfoLL, feesAndCommissionsLL, serviceDetailsLL, tradingAndInvestmentToolsLL;
    public long brokerId;

    @Override
    public int getFragmentLayout() {
        return R.layout.brokers_item_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Alignment runs only on the first inflation; later calls reuse the cached tree, whose
        // text views are already aligned.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), null);
            recursiveLoopChildren((ViewGroup) rootView);
        }
        // The arguments must hold a Brokers object under this key; if it is missing, broker is
        // null and initUIValues fails on its first use of it.
        broker = (Brokers) getArguments().getSerializable("BROKERS_ITEM_DATA");
        // Order matters: initUIValues dereferences every view field that initUIFields assigns.
        initUIFields();
        initUIValues();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Depends on onCreateView having set broker first.
        brokerName = broker.company_name;
        ((Container) getParentFragment()).handleAdVisibility(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        brokerName = null;
        ((Container) getParentFragment()).handleAdVisibility(true);
    }

    /**
     * Each id must exist in brokers_item_fragment, otherwise the field is null and initUIValues
     * throws on it; only bannerLayout is checked for null later.
     */
    public void initUIFields() {
        //get all Categories
        accountOptionsCategory = (Category) rootView.findViewById(R.id.acountInfoCategory);
        generalInfoCategory = (Category) rootView.findViewById(R.id.generalInfoCategory);
        feeAndCommissionsCategory = (Category) rootView.findViewById(R.id.feesAndCommissionsCategory);
        serviceDetailsCategory = (Category) rootView.findViewById(R.id.serviceDetailsCategory);
        tradingAndInvestmentCategory = (Category) rootView.findViewById(R.id.tradingAndInvestmentCategory);
        companyInformationCategory = (Category) rootView.findViewById(R.id.companyInformationCategory);

        companyInformation = (TextViewExtended) rootView.findViewById(R.id.tvCompanyInformation);
        showMoreButton = (TextViewExtended) rootView.findViewById(R.id.tvShowMore);

        //HEADER FIELDS
        brokerImage =
                (ExtendedImageView) rootView.findViewById(R.id.brokerImage);

        eurUSdHeaderValue = (TextViewExtended) rootView.findViewById(R.id.tvEurUSDHeaderValue);
        minimumDepositValue = (TextViewExtended) rootView.findViewById(R.id.tvMinimumDepositeValueHeader);
        applyNowButton = (TextViewExtended) rootView.findViewById(R.id.apply_broker_now_btn);

        //GENERAL INFO ELEMENTS
        generalInfoLL = (LinearLayout) rootView.findViewById(R.id.generalInfoLL);
        regulators = (TextViewExtended) rootView.findViewById(R.id.tvBrokerRegulators);
        regulatorsValue = (TextViewExtended) rootView.findViewById(R.id.tvBrokerRegulatorsValue);
        forexMajorSpread = (TextViewExtended) rootView.findViewById(R.id.tvForexMajorSpread);
        btcUSdValue = (TextViewExtended) rootView.findViewById(R.id.tvBtcUsdValue);
        eurUSdValue = (TextViewExtended) rootView.findViewById(R.id.tvEuroUsdValue);
        gbpUsdValue = (TextViewExtended) rootView.findViewById(R.id.tvGbpUsdValue);
        usdJpyValue = (TextViewExtended) rootView.findViewById(R.id.tvUsdJpyValue);

        //ACCOUNT OPTIONS ELEMENTS
        accountOptionsLL = (LinearLayout) rootView.findViewById(R.id.accountOptionsLL);
        minimumDepositAccountOptions = (TextViewExtended) rootView.findViewById(R.id.tvMinimumDeposit);
        minimumDepositAccountOptionsValue = (TextViewExtended) rootView.findViewById(R.id.tvAccountOptionsMinimumDepositValue);

        forexMajorSpread2 = (TextViewExtended) rootView.findViewById(R.id.tvForexMajorSpread2);
        btcUSdAccountOptionsValue = (TextViewExtended) rootView.findViewById(R.id.tvBtcUsdValue2);
        eurUSdAccountOptionsValue = (TextViewExtended) rootView.findViewById(R.id.tvEuroUsdValue2);
        gbpUsdAccountOptionsValue = (TextViewExtended) rootView.findViewById(R.id.tvGbpUsdValue2);
        usdJpyAccountOptionsValue = (TextViewExtended) rootView.findViewById(R.id.tvUsdJpyValue2);
        freeDemoAccount = (TextViewExtended) rootView.findViewById(R.id.tvFreeDemoAccount);
        freeDemoAccountValue = (TextViewExtended) rootView.findViewById(R.id.tvFreeDemoAccountValue);

        //FEESAND COMMISSIONS ELEMENTS
        feesAndCommissionsLL = (LinearLayout) rootView.findViewById(R.id.feesAndCommissionsLL);
        forex = (TextViewExtended) rootView.findViewById(R.id.tvForex);
        forexValue = (TextViewExtended) rootView.findViewById(R.id.tvForexValue);

        //SERVICE DETAILS ELEMENTS
        serviceDetailsLL = (LinearLayout) rootView.findViewById(R.id.serviceDetailsLL);
        supportedLanguages = (TextViewExtended) rootView.findViewById(R.id.tvSupportedLanguages);
        supportedLanguagesValue = (TextViewExtended) rootView.findViewById(R.id.tvSupportedLanguagesValue);

        //TRADING AND INVESTMENT TOOLS
        tradingAndInvestmentToolsLL = (LinearLayout) rootView.findViewById(R.id.tradingAndInvestmentLL);
        tradingPlatforms = (TextViewExtended) rootView.findViewById(R.id.tvTradingPlatforms);
        tradingPlatformsValue = (TextViewExtended) rootView.findViewById(R.id.tvTradingPlatformsValue);

        bannerLayout = (FrameLayout) rootView.findViewById(R.id.ad_article);

        disclaimerText = (TextViewExtended) rootView.findViewById(R.id.disclamerText);
    }

    /**
     * Reads the broker fields and writes text or visibility to each view. Row checks come before
     * the section checks that follow them, because a section is hidden by counting the rows that
     * are still visible.
     */
    public void initUIValues() {
        //Titles
        accountOptionsCategory.setCategoryTitle(meta.getTerm(R.string.broker_account_options));
        generalInfoCategory.setCategoryTitle(meta.getTerm(R.string.general_information));
        feeAndCommissionsCategory.setCategoryTitle(meta.getTerm(R.string.fees_commissions));
        serviceDetailsCategory.setCategoryTitle(meta.getTerm(R.string.service_details));
        tradingAndInvestmentCategory.setCategoryTitle(meta.getTerm(R.string.trading_Invest_tools));
        companyInformationCategory.setCategoryTitle(meta.getTerm(R.string.broker_company_information));

        accountOptionsCategory.hideArrowAndTimeStamp(true);
        generalInfoCategory.hideArrowAndTimeStamp(true);
        feeAndCommissionsCategory.hideArrowAndTimeStamp(true);
        serviceDetailsCategory.hideArrowAndTimeStamp(true);
        tradingAndInvestmentCategory.hideArrowAndTimeStamp(true);
        companyInformationCategory.hideArrowAndTimeStamp(true);

        showMoreButton.setText(meta.getTerm(R.string.show_more));
        // The tag holds the collapsed state: true means collapsed. The company text is not set
        // here, so before the first click it shows whatever the layout provides.
        showMoreButton.setTag(true);
        showMoreButton.setOnClickListener(view -> {
            // Flips the state on each click. The first click turns true into false, so the label
            // becomes the show-less term and the full text is shown; the next click turns it back
            // to the short text.
            showMoreButton.setTag(!(Boolean) showMoreButton.getTag());
            showMoreButton.setText(
                    (Boolean) showMoreButton.getTag() ?
                    		meta.getTerm(R.string.show_more) :
                    		meta.getTerm(R.string.show_less));
            companyInformation.setText((Boolean) showMoreButton.getTag() ?
                    "Example Broker is a leading provider of online foreign exchange (FX) trading, CFD trading, spread betting and related services. The company's mission is to provide global traders with access" :
                    "Example Broker is a leading provider of online foreign exchange (FX) trading, CFD trading, spread betting and related services. The company's mission is to provide global traders with access to the world's largest and most liquid market by offering innovative trading tools, hiring excellent trading educators, meeting strict financial standards and striving for the best online trading experience in the market. Clients have the advantage of mobile trading, one-click order execution and trading from real-time charts. In addition, Example Broker offers educational courses on FX trading and provides trading tools proprietary data and premium resources. Example Broker Institutional Provides retail brokers, small hedge funds and emerging market banks access to wholesale execution and liquidity, while providing high and medium frequency funds access to prime brokerage services via Example Broker Premier.\n" +
                    "Trading foreign exchange and CFDs on margin carries a high level of risk, which may result in losses that could exceed your deposits, therefore may not be suitable for all investors.\"");
        });

        //HEADER
        //image
        loadImage(brokerImage, broker.company_profile_mobile_logo);

        //values
        String eurusd = "-";
        // Only a null spread gives the dash. A value of "0.8" becomes "0.8" followed by a space
        // and the pips term; an empty string is not treated as missing here.
        if (broker.broker_spread_eur_usd != null)
            eurusd = broker.broker_spread_eur_usd + " " + meta.getTerm(R.string.pips);
        eurUSdHeaderValue.setText(eurusd);

        // Set without a check, unlike the account options row below, so a null or empty deposit
        // leaves this header value blank.
        minimumDepositValue.setText(broker.minimumDeposit);

        //button
        if (!TextUtils.isEmpty(broker.aff_urls)) {
            // The click logs a tracking event first, then opens the URL with an ACTION_VIEW
            // intent, so whichever app handles the link shows it.
            applyNowButton.setOnClickListener(view -> {
                //analytics event
                new Tracking(getActivity())
                        .setCategory("Top Brokers")
                        .setAction("Apply Now Button")
                        .setLabel("Tap in Broker Page")
                        .sendEvent();

                Uri broker_url = Uri.parse(broker.aff_urls);
                Intent intent = new Intent(Intent.ACTION_VIEW, broker_url);
                startActivity(intent);
            });
        } else {
            applyNowButton.setVisibility(View.GONE);
        }

        //GENERAL INFO ELEMENTS
        //if there is no regulators value - hide them
        if(!TextUtils.isEmpty(broker.regulators)){
            regulatorsValue.setText(broker.regulators);}
        else {
            regulators.setVisibility(View.GONE);
            regulatorsValue.setVisibility(View.GONE);
        }

        //btcusd value
        if (!TextUtils.isEmpty(broker.broker_btc_usd_spread) && Double.parseDouble(broker.broker_btc_usd_spread) > 0d) {
            // Right-to-left puts the value first: with a label L and value 0.9, LTR shows "L: 0.9"
            // and RTL shows "0.9 :L".
            if (mApp.isRtl())
                btcUSdValue.setText(broker.broker_btc_usd_spread + " :" + getResources().getString(R.string.btc_usd));
            else
                btcUSdValue.setText(getResources().getString(R.string.btc_usd) + ": " + broker.broker_btc_usd_spread);
        } else {
            // The BTC row shows only for a value that parses to a positive number; "0" hides
            // it, and a non-numeric string throws when parsed.
            btcUSdValue.setVisibility(View.GONE);
        }

        //eurusd value
        if (!TextUtils.isEmpty(broker.broker_spread_eur_usd)) {
            if (mApp.isRtl())
                eurUSdValue.setText(broker.broker_spread_eur_usd + " :" + getResources().getString(R.string.eur_usd));
            else
                eurUSdValue.setText(getResources().getString(R.string.eur_usd) + ": " + broker.broker_spread_eur_usd);
        } else {
            eurUSdValue.setVisibility(View.GONE);
        }

        //gbpusd value
        if (!TextUtils.isEmpty(broker.broker_spread_gbp_usd)) {
            if (mApp.isRtl())
                gbpUsdValue.setText(broker.broker_spread_gbp_usd + " :" + getResources().getString(R.string.gbp_usd));
            else
                gbpUsdValue.setText(getResources().getString(R.string.gbp_usd) + ": " + broker.broker_spread_gbp_usd);
        } else {
            gbpUsdValue.setVisibility(View.GONE);
        }

        //usdjpy value
        if (!TextUtils.isEmpty(broker.broker_spread_usd_jpy)) {
            if (mApp.isRtl())
                usdJpyValue.setText(broker.broker_spread_usd_jpy + " :" + getResources().getString(R.string.usd_jpy));
            else
                usdJpyValue.setText(getResources().getString(R.string.usd_jpy) + ": " + broker.broker_spread_usd_jpy);
        } else {
            usdJpyValue.setVisibility(View.GONE);
        }

        //hide Forex Major Spread if all values are hidden
        if (eurUSdValue.getVisibility() == View.GONE && gbpUsdValue.getVisibility() == View.GONE && usdJpyValue.getVisibility() == View.GONE) {
            forexMajorSpread.setVisibility(View.GONE);
        }

        //hide all GENERAL INFO category if all values are hidden(minus the category)
        if (getVisibleChildCount(generalInfoLL) == 0) {
            generalInfoCategory.setVisibility(View.GONE);
        }

        //ACCOUNT OPTION ELEMENTS
        if(!TextUtils.isEmpty(broker.minimumDeposit)) {
            minimumDepositAccountOptionsValue.setText(broker.minimumDeposit); }
        else {
            minimumDepositAccountOptionsValue.setVisibility(View.GONE);
            minimumDepositAccountOptions.setVisibility(View.GONE);
        }
        //btcusd value
        if (!TextUtils.isEmpty(broker.broker_btc_usd_spread) && Double.parseDouble(broker.broker_btc_usd_spread) > 0d) {
            if (mApp.isRtl())
                btcUSdAccountOptionsValue.setText(broker.broker_btc_usd_spread + " :" + getResources().getString(R.string.btc_usd));
            else
                btcUSdAccountOptionsValue.setText(getResources().getString(R.string.btc_usd) + ": " + broker.broker_btc_usd_spread);
        } else {
            btcUSdAccountOptionsValue.setVisibility(View.GONE);
        }
        //eurusd value
        if (!TextUtils.isEmpty(broker.broker_spread_eur_usd)) {
            if (mApp.isRtl())
                eurUSdAccountOptionsValue.setText(broker.broker_spread_eur_usd + " :" + getResources().getString(R.string.eur_usd));
            else
                eurUSdAccountOptionsValue.setText(getResources().getString(R.string.eur_usd) + ": " + broker.broker_spread_eur_usd);
        } else {
            eurUSdAccountOptionsValue.setVisibility(View.GONE);
        }
        //gbpusd value
        if (!TextUtils.isEmpty(broker.broker_spread_gbp_usd)) {
            if (mApp.isRtl())
                gbpUsdAccountOptionsValue.setText(broker.broker_spread_gbp_usd + " :" + getResources().getString(R.string.gbp_usd));
            else
                gbpUsdAccountOptionsValue.setText(getResources().getString(R.string.gbp_usd) + ": " + broker.broker_spread_gbp_usd);
        } else {
            gbpUsdAccountOptionsValue.setVisibility(View.GONE);
        }
        //usdjpy value
        if (!TextUtils.isEmpty(broker.broker_spread_usd_jpy)) {
            if (mApp.isRtl())
                usdJpyAccountOptionsValue.setText(broker.broker_spread_usd_jpy + " :" + getResources().getString(R.string.usd_jpy));
            else
                usdJpyAccountOptionsValue.setText(getResources().getString(R.string.usd_jpy) + ": " + broker.broker_spread_usd_jpy);
        } else {
            usdJpyAccountOptionsValue.setVisibility(View.GONE);
        }
        //hide Forex Major Spread if all values are hidden
        if (eurUSdAccountOptionsValue.getVisibility() == View.GONE && gbpUsdAccountOptionsValue.getVisibility() == View.GONE && usdJpyAccountOptionsValue.getVisibility() == View.GONE) {
            forexMajorSpread2.setVisibility(View.GONE);
        }
        //freedemoaccount value
	    if(!TextUtils.isEmpty(broker.trd_free_demo_account)) {
            // The raw value goes through AppUtils.translateValue together with meta before it is
            // displayed.
            freeDemoAccountValue.setText(AppUtils.translateValue(broker.trd_free_demo_account, meta)); }
	    else {
	        freeDemoAccountValue.setVisibility(View.GONE);
	        freeDemoAccount.setVisibility(View.GONE);
	    }
        //hide all ACCOUNT OPTION  category if all values are hidden(minus the category)
        if (getVisibleChildCount(accountOptionsLL) == 0) {
            accountOptionsCategory.setVisibility(View.GONE);
        }
        //FEESAND COMMISSIONS ELEMENTS
	    if(!TextUtils.isEmpty(broker.user_supports_forex)) {
            // Passed through AppUtils.translateValue like the demo account value.
            forexValue.setText(AppUtils.translateValue(broker.user_supports_forex, meta)); }
	    else {
	        forexValue.setVisibility(View.GONE);
	        forex.setVisibility(View.GONE);
	    }
        //hide the FEES AND COMMISSIONS elements if all values are hidden
        if (getVisibleChildCount(feesAndCommissionsLL) == 0) {
            feesAndCommissionsLL.setVisibility(View.GONE);
        }

        //SERVICE DETAILS ELEMENTS
	    if(!TextUtils.isEmpty(broker.langs)) {
            supportedLanguagesValue.setText(broker.langs); }
	    else {
	        supportedLanguagesValue.setVisibility(View.GONE);
	        supportedLanguages.setVisibility(View.GONE);
	    }
        //hide all SERVICE DETAILS category if all values are hidden (minus the category)
        if (getVisibleChildCount(serviceDetailsLL) == 0) {
            serviceDetailsCategory.setVisibility(View.GONE);
        }

        //TRADING AND INVESTMENT TOOLS ELEMENTS
	    if(!TextUtils.isEmpty(broker.usedPlatforms)) {
            String result = broker.usedPlatforms;
            // Each replace pass works on matches that do not overlap, so a run of commas needs
            // more than one pass: "A,,,B" becomes "A,,B" and then "A,B". The loops stop when no
            // match remains.
            while (result.contains(",,"))
                result = result.replace(",,", ",");
            // Removes empty entries separated by a space: "A, , ,B" becomes "A, ,B" and then
            // "A,B".
            while (result.contains(", ,"))
                result = result.replace(", ,", ",");
            tradingPlatformsValue.setText(result); }
	    else {
	        tradingPlatformsValue.setVisibility(View.GONE);
	        tradingPlatforms.setVisibility(View.GONE);
	    }
        //hide all TRADING AND INVESTMENT TOOLS category if all values are hidden (minus the category)
        if (getVisibleChildCount(tradingAndInvestmentToolsLL) == 0) {
            tradingAndInvestmentCategory.setVisibility(View.GONE);
        }

        //load banner on screen
        if(bannerLayout != null) {
            String adUnitId = meta.getAdUnitId(R.string.ad_inter_unit_id300x250);
	        // When ads are turned off for this unit the container is collapsed, so it takes no
	        // space.
	        if(mApp.shouldShowAd(adUnitId)) {
		        // Because rootView is cached, this runs again when the view is rebuilt; the child
		        // check stops a second ad view from being added to the same container.
		        if(bannerLayout.getChildCount() < 1){
			        // The ad view is built with the application context, not the activity.
			        PublisherAdView mPubBannerView = new PublisherAdView(getActivity().getApplicationContext());
			        mPubBannerView.setAdUnitId(adUnitId);
			        // MEDIUM_RECTANGLE is the 300x250 size that matches this ad unit id.
			        mPubBannerView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                    // Keeps the ad's own views from taking focus inside the page.
                    mPubBannerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			        bannerLayout.addView(mPubBannerView);
			        PublisherAdRequest.Builder mBuilder = AppUtils.createAdRequestBuilder(mApp);
			        // Targeting values are sent as strings, so the numeric codes are joined with
			        // an empty string.
			        mBuilder.addCustomTargeting("MMT_ID", EntitiesTypesEnum.BROKERS_DIRECTORY.getServerCode() + "");
			        mBuilder.addCustomTargeting("Screen_ID", ScreenType.BROKERS.getScreenId() + "");
			        mBuilder.addCustomTargeting("Section", AppUtils.getAdSection(mApp, EntitiesTypesEnum.BROKERS_DIRECTORY));
					// Adds any app-level targeting after the screen-specific keys and before the
					// request is built.
					mApp.addAdTargeting(mBuilder);
			        PublisherAdRequest adRequest = mBuilder.build();
			        mPubBannerView.loadAd(adRequest);
			        //analytic stuff
			        mApp.logAdRequest(adRequest, "BrokerItem", adUnitId);
		        }
	        } else{
		        bannerLayout.setVisibility(View.GONE);
	        }
        }
        // add disclaimer
        disclaimerText.setMovementMethod(new ScrollingMovementMethod());
        // The term text is parsed as HTML, so its markup shows as styled text.
        disclaimerText.setText(Html.fromHtml(meta.getTerm(R.string.disclamer_text)));
        disclaimerText.setVisibility(View.VISIBLE);

        // let the disclaimer scroll inside its scrolling parent
        disclaimerText.setOnTouchListener((v, event) -> {
            // Stops the immediate parent from taking over the gesture, so drags scroll the
            // disclaimer and not the page. Returning false lets the text view still handle the
            // event itself.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });
    }

    /**
     * Returns the number of direct children that are VISIBLE; nested views are not examined, so an
     * empty container gives 0.
     */
    private int getVisibleChildCount(LinearLayout linearLayout) {
        int counter = 0;

        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);

            if (child.getVisibility() == View.VISIBLE) {
                counter++;
            }
        }

        return counter;
    }

    /**
     * Walks the tree depth first, going into every ViewGroup and aligning each leaf TextView to
     * the start of its view, which follows the layout direction. The apply button and the
     * disclaimer keep the alignment set in the layout.
     */
    public void recursiveLoopChildren(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            // ViewGroups are only walked through, never aligned themselves, so only leaf text
            // views are changed.
            if (child instanceof ViewGroup)
                recursiveLoopChildren((ViewGroup) child);
            else {
                if (child != null && child instanceof TextView) {
                    // These two ids are matched exactly; any other text view that needs its own
                    // alignment must be added to this check.
                    if (child.getId() != R.id.apply_broker_now_btn && child.getId() != R.id.disclamerText)
                        child.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                }
            }
        }
    }
}
