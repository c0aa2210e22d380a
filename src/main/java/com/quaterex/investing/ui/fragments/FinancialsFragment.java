/*
 * Loads an instrument's financial statements and shows the income, balance and cash-flow sections
 * as child fragments, together with a collapsible summary text and a 300x250 ad. The fetch starts
 * from setUserVisibleHint, calling refreshData and then initFragments, and it is repeated on later
 * visibility only while shouldSendRequest is still true after a failure. The pair id and currency
 * come from the arguments that newInstance builds. The root view is cached across onCreateView
 * calls, so the UI setup and the ad insertion run once per instance and the summary text can
 * survive a view rebuild.
 */
package com.quaterex.investing.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.FinancialCategoriesEnum;
import com.quaterex.investing.data.enums.InstrumentScreensEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.RealmManager;
import com.quaterex.investing.data.realm.realm_objects.QuoteComponent;
import com.quaterex.investing.data.responses.FinancialsResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseRealmFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import io.realm.Realm;
import app.log.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class FinancialsFragment extends BaseRealmFragment {
    /**
     * Base character budget per summary line for the phone collapsed view; one, two or three times
     * this value is used depending on how many lines the summary splits into.
     */
    private static final int SUMMARY_MAX_CHAR_LENGTH = 30;
    /**
     * True once the summary shows its full text, which stops the click handler from re-expanding
     * it.
     */
    private boolean isBig = false;
    private TextViewExtended description;
    private FrameLayout adContainer;
    private View rootView;
    private View content;
    private ProgressBar spinner;
    private String pairId;
    private String currency;
    /**
     * In-flight financials call, kept so onPause can cancel it.
     */
    private retrofit2.Call<FinancialsResponse> request;
    /**
     * Last screen data received, exposed through getScreenData.
     */
    FinancialsResponse.ScreenData screenData;

    /**
     * Returns true only when annual income data is present; any exception while following the
     * nested fields, such as a null tbl_data or annual, counts as not received. The two checks
     * below follow the same pattern for balance and cash flow.
     */
    private boolean isIncomeReceived(FinancialsResponse.ScreenData data) {
        boolean incomeReceived = false;

        try {
            if (data.tbl_data.annual.INC != null) {
                incomeReceived = true;
            }
        } catch (Exception ignored) {
        }

        return incomeReceived;
    }

    private boolean isBalanceReceived(FinancialsResponse.ScreenData data) {
        boolean balanceReceived = false;

        try {
            if (data.tbl_data.annual.BAL != null) {
                balanceReceived = true;
            }
        } catch (Exception ignored) {
        }

        return balanceReceived;
    }

    private boolean isCashFlowReceived(FinancialsResponse.ScreenData data) {
        boolean balanceReceived = false;

        try {
            if (data.tbl_data.annual.CAS != null) {
                balanceReceived = true;
            }
        } catch (Exception ignored) {
        }

        return balanceReceived;
    }

    /**
     * Cleared after a successful response and set again on failure, so a visible fragment fetches
     * until it succeeds once.
     */
    boolean shouldSendRequest = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {

            rootView = inflater.inflate(getFragmentLayout(), container, false);
            // These keys match the ones written in newInstance; pairId must be numeric text
            // because initAd parses it as a long.
            pairId = getArguments().getString("item_id");
            currency = getArguments().getString("INTENT_CURRENCY_IN");
            initUI();
            initAd();
        }

        return rootView;
    }

    private void initAd() {
        String adDfpId = meta.getAdUnitId(R.string.ad_inter_unit_id300x250);
        // The child-count check keeps a second ad from being added when the cached view is reused.
        if (mApp.shouldShowAd(adDfpId) && adContainer.getChildCount() < 1) {
            final PublisherAdView adMgr300x250 = new PublisherAdView(getContext().getApplicationContext());
            adMgr300x250.setAdUnitId(adDfpId);

            adMgr300x250.setAdSizes(AdSize.MEDIUM_RECTANGLE);

            adMgr300x250.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            adContainer.addView(adMgr300x250);

            PublisherAdRequest.Builder adRequestBuilder = AppUtils.createAdRequestBuilder(mApp);

            adRequestBuilder.addCustomTargeting("MMT_ID", EntitiesTypesEnum.INSTRUMENTS.getServerCode() + "");
            adRequestBuilder.addCustomTargeting("Screen_ID", ScreenType.INSTRUMENTS_FINANCIALS.getScreenId() + "");

            // Section falls back to the empty string when no UI realm is available.
            String section = "";

            Realm realm = RealmManager.getUIRealm();
            if (realm != null) {

                // The instrument's own DFP section is preferred; when it is missing or empty, the
                // app-wide section for instruments is used instead.
                QuoteComponent quoteComponent = realm.where(QuoteComponent.class).equalTo("componentId", Long.parseLong(pairId)).findFirst();
                if (quoteComponent != null) {
                    section = quoteComponent.getDfpSection();
                    AppLogger.tag(TAG).debug("Found dfp section in quoteComponent");
                }

                if (TextUtils.isEmpty(section)) {
                    section = AppUtils.getAdSection(mApp, EntitiesTypesEnum.INSTRUMENTS);
                }
            }

            // The chosen section is applied both through the helper and as an explicit "Section"
            // custom targeting key.
            AppUtils.addSectionTargeting(section, adRequestBuilder);
            adRequestBuilder.addCustomTargeting("Section", section);


            final PublisherAdRequest adRequest = adRequestBuilder.build();
            adMgr300x250.loadAd(adRequest);
            mApp.logAdRequest(adRequest, "Financial", adDfpId);
        }


    }

    private void initUI() {

        description = (TextViewExtended) rootView.findViewById(R.id.description);

        adContainer = (FrameLayout) rootView.findViewById(com.quaterex.investingCN.R.id.ad_container);

        content = rootView.findViewById(R.id.content);
        spinner = (ProgressBar) rootView.findViewById(R.id.full_screen_loading_spinner);
    }

    /**
     * Builds the fragment with the item id and currency that onCreateView later reads from its
     * arguments.
     */
    public static FinancialsFragment newInstance(String itemId, String mCurrency) {
        FinancialsFragment pageFragment = new FinancialsFragment();

        Bundle args = new Bundle();
        args.putString("item_id", itemId);
        args.putString("INTENT_CURRENCY_IN", mCurrency);

        pageFragment.setArguments(args);
        return pageFragment;
    }

    public FinancialsResponse.ScreenData getScreenData() {
        return screenData;
    }

    /**
     * Shortens text for a three-line collapsed view and appends a colored "... (more)" link as
     * HTML, picking the gray shade from the theme; null or empty input returns empty text. The
     * limit depends on how many lines the text has: with three or more lines the third line is
     * checked against maxTextLength, with two the second against twice it, and with one the whole
     * text against three times it. Text under its limit is returned unchanged.
     */
    private Spanned commentMassageTextGenerator(String commentText, String moreString, int maxTextLength) {

        String finalText = "";
        String realeseTextResult;

        if (commentText != null && commentText.length() > 0) {
            String newLine = System.getProperty("line.separator");
            String readMoreText = "... (" + moreString + ")";
            String readMoreTextToColor;
            if (mApp.isDarkTheme()) {
                readMoreTextToColor = "<font color=#949495>... (" + moreString + ")</font>";
            } else {
                readMoreTextToColor = "<font color=#999999>... (" + moreString + ")</font>";
            }

            // Splits on the system line separator, so the line count decides which truncation
            // branch runs.
            String[] texList = commentText.split(newLine);
            if (texList != null && texList.length > 0) {
                if (texList.length >= 3) {
                    if (texList[2].length() > maxTextLength) {
                        String[] wordsList = texList[2].split(" ");
                        // The first two lines are joined without a separator, and words from the
                        // third line are appended after them; any later lines are not included.
                        finalText = texList[0] + texList[1];
                        for (int i = 0; i < wordsList.length; i++) {
                            // A word is added only while the current length plus the word length
                            // plus the index, minus the link length plus 4, stays within the
                            // limit. Example: with a 30-character limit and a 10-character link
                            // text, the first word of 35 characters stops the loop when the first
                            // two lines already hold 5 characters, since 5 + 35 + 0 - 10 + 4 = 34
                            // > 30.
                            if (finalText.length() + wordsList[i].length() + i - readMoreText.length() + 4 > maxTextLength) {
                                break;
                            } else {
                                finalText += " " + wordsList[i];
                            }
                        }

                        finalText += (" " + readMoreTextToColor);
                        realeseTextResult = finalText;
                    } else {
                        realeseTextResult = commentText;
                    }
                } else if (texList.length == 2) {
                    // The two-line case keeps the first line whole and trims the second against a
                    // budget of twice maxTextLength.
                    if (texList[1].length() > (maxTextLength * 2)) {
                        String[] wordsList = texList[1].split(" ");
                        finalText = texList[0];
                        for (int i = 0; i < wordsList.length; i++) {
                            if (finalText.length() + wordsList[i].length() + i - readMoreText.length() + 4 > maxTextLength * 2) {
                                break;
                            } else {
                                finalText += " " + wordsList[i];
                            }
                        }
                        finalText += (" " + readMoreTextToColor);
                        realeseTextResult = finalText;
                    } else {
                        realeseTextResult = commentText;
                    }
                } else if (texList.length == 1) {
                    if (texList[0].length() > (maxTextLength * 3)) {
                        String[] wordsList = texList[0].split(" ");
                        // In the single-line case each word is prefixed with a space, so the
                        // shortened result starts with a space.
                        finalText = "";
                        for (int i = 0; i < wordsList.length; i++) {
                            if (finalText.length() + wordsList[i].length() + i - readMoreText.length() + 4 > maxTextLength * 3) {
                                break;
                            } else {
                                finalText += " " + wordsList[i];
                            }
                        }
                        finalText += (" " + readMoreTextToColor);
                        realeseTextResult = finalText;
                    } else {
                        realeseTextResult = commentText;
                    }
                } else {
                    realeseTextResult = commentText;
                }
            } else {
                realeseTextResult = commentText;
            }


        } else {
            realeseTextResult = "";
        }

        // Both shortened and unchanged text go through HTML parsing so the colored link renders.
        return Html.fromHtml(realeseTextResult);
    }

    @Override
    public void onPause() {

        // The call is cancelled and dropped only when it has already been executed; otherwise it
        // is left as is.
        if (request != null) {

            if (request.isExecuted()) {
                request.cancel();
                request =  null;
            }
        }

        super.onPause();
    }

    public void refreshData() {

        Map<String, String> options = new HashMap<>();

        options.put("screen_ID", "" + InstrumentScreensEnum.FINANCIALS.getServerCode());
        options.put("pair_ID", pairId);
        // Request options sent to the financials endpoint: the screen code, the instrument id and
        // a tracking flag.
        options.put("TRACKING_FIRED", "true");

        RequestClient client = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false);

        request = client.getFinancialsScreen(options);

        request.enqueue(new retrofit2.Callback<FinancialsResponse>() {
            @Override
            public void onResponse(retrofit2.Call<FinancialsResponse> call, final retrofit2.Response<FinancialsResponse> response) {

                // A response that arrives after the fragment has been detached from its activity
                // is ignored.
                if (response.isSuccessful() && getActivity() != null) {

                    shouldSendRequest = false;

                    // Only the first entry of the response data is read.
                    screenData = response.body().data.get(0).screen_data;

                    initFragments(screenData);

                }
            }

            @Override
            public void onFailure(retrofit2.Call<FinancialsResponse> call, Throwable t) {
                // A failure leaves fetching enabled so the next time the page becomes visible it
                // tries again.
                shouldSendRequest = true;
            }
        });
    }

    /**
     * Replaces each category container only when that category has annual data, commits all three
     * in one child transaction, then fills the summary and swaps the spinner for the content.
     */
    final void initFragments(FinancialsResponse.ScreenData finData) {

        if (getActivity() != null) {
            FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
            if (isIncomeReceived(finData)) {
                mFragmentTransaction.replace(R.id.income_container, FinancialCategoryFragment.newInstance(false, FinancialCategoriesEnum.INCOME, pairId, currency), FinancialCategoriesEnum.INCOME.name());
            }
            if (isBalanceReceived(finData)) {
                mFragmentTransaction.replace(R.id.balance_container, FinancialCategoryFragment.newInstance(false, FinancialCategoriesEnum.BALANCE, pairId, currency), FinancialCategoriesEnum.BALANCE.name());
            }
            if (isCashFlowReceived(finData)) {
                mFragmentTransaction.replace(R.id.cash_flow_container, FinancialCategoryFragment.newInstance(false, FinancialCategoriesEnum.CASH_FLOW, pairId, currency), FinancialCategoriesEnum.CASH_FLOW.name());
            }
            // Containers whose category is missing keep whatever they held before.
            mFragmentTransaction.commit();

            // An empty summary hides the description; tablets show it in full with no collapse
            // logic.
            String summary = finData.fsummary;
            if (TextUtils.isEmpty(summary)) {
                description.setVisibility(View.GONE);
            } else if (AppUtils.isTablet) {
                description.setText(Html.fromHtml(summary));
            } else {

                // Old and new text are compared with spaces and newlines removed, so a summary
                // already shown in full on a reused view is not collapsed again.
                CharSequence oldText = description.getText();
                String oldTextStrin = "";
                if (oldText != null) {
                    oldTextStrin = oldText.toString();
                    oldTextStrin = oldTextStrin.replace(" ", "");
                }
                Spanned summaryString = Html.fromHtml(summary);
                String summaryStringWithout = summaryString.toString();
                summaryStringWithout = summaryStringWithout.replace("\n", " ");
                summaryStringWithout = summaryStringWithout.replace(" ", "");

                // If the text differs it is shown collapsed to three lines with the more link; if
                // it matches it counts as already expanded.
                if (!oldTextStrin.equals(summaryStringWithout)) {
                    description.setEllipsize(TextUtils.TruncateAt.END);
                    description.setMaxLines(3);
                    description.setText(commentMassageTextGenerator(summaryString.toString(), meta.getTerm(R.string.show_more), SUMMARY_MAX_CHAR_LENGTH));
                    isBig = false;
                } else {
                    isBig = true;
                }
                // A tap expands the summary once to up to 100 lines with the full HTML text; later
                // taps do nothing.
                description.setOnClickListener(v -> {
                    if (!isBig) {
                        description.setEllipsize(null);
                        description.setMaxLines(100);
                        description.setText(Html.fromHtml(summaryString.toString()));
                        isBig = true;
                    }
                });
            }

            // Content stays hidden behind the spinner until data has been applied.
            content.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A fetch needs the page to be visible, a prior success not yet recorded, and a context
        // present.
        if (isVisibleToUser && shouldSendRequest && getContext() != null) {
            refreshData();
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.financials_container_layout;
    }
}
