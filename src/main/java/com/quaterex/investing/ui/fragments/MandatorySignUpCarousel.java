/*
 * Shows a sign-up landing screen for the mandatory registration flow: a pager of four feature
 * pages with tab dots, a sign-in link, a close button and terms text. onCreateView builds the view
 * once in a fixed order. parseServerData reads the stage object from the arguments and sets
 * waitingTime and pagerScrollTime. Those two values decide whether a one-second countdown reveals
 * the close button and whether the pager scrolls by itself. Both timers run on main-thread
 * Handlers and are cancelled in onStop.
 */
package com.quaterex.investing.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.responses.LoginStageResponse;
import com.quaterex.investing.fonts.FontManager;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.AuthManager;
import com.quaterex.investing.helpers.RemoteConfigHelper;
import com.quaterex.investing.ui.activities.MandatorySignupActivity;
import com.quaterex.investing.ui.components.CustomTypefaceSpan;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseLandingPage;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.AnalyticsConsts;
import com.quaterex.investing.utilities.consts.AppConsts;
import com.quaterex.investingCN.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

public class MandatorySignUpCarousel extends BaseLandingPage {

    private TabLayout tabLayout;
    private AppCompatImageView closeButton;
    private ViewPager imagesPager;
    private Handler countingHandler;
    private Runnable countingRunnable;
    /**
     * Countdown ticks left before the close button may appear; each tick is 1000 ms.
     */
    private int waitingTime;
    private ImagesAdapter pagerAdapter;
    private LoginStageResponse.LoginStage serverResponse;

    /**
     * Cancels any earlier countdown first, so only one runnable is ever posted. With waitingTime
     * 2, ticks at 1 s and 2 s leave 1 and 0 and repost, and the tick at 3 s reaches -1 and reveals
     * the button. The button therefore appears after waitingTime + 1 seconds.
     */
    private void initCounting() {
        if (countingRunnable != null) {
            countingHandler.removeCallbacks(countingRunnable);
            countingRunnable = null;
            countingHandler = null;
        }
        countingHandler = new Handler();
        countingRunnable = () -> {
            try {
                waitingTime--;
                if (waitingTime < 0) {
                    // A skip_button of "x" always shows the button; any other value defers to the
                    // remote config flag. A null skip_button throws here and is handled by the
                    // catch.
                    if (serverResponse.skip_button.equals("x")) {
                        closeButton.setVisibility(View.VISIBLE);
                    } else {
                        boolean showSkipButton = RemoteConfigHelper.getRemoteBoolean(mApp, "androidShowMandatorySkip");
                        closeButton.setVisibility(showSkipButton ? View.VISIBLE : View.GONE);
                    }
                } else {
                    countingHandler.postDelayed(countingRunnable, 1000);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The catch records which value was null and whether the app was in the background
                // before logging the exception.
                if (serverResponse == null) {
                    Crashlytics.setBool("serverResponse_null", true);
                } else {
                    Crashlytics.setBool("serverResponse.skip_button_null", serverResponse.skip_button == null);
                }
                Crashlytics.setBool("Background", AppUtils.isAppInBackground);
                Crashlytics.logException(e);
            }
        };
        countingHandler.postDelayed(countingRunnable, 1000);
    }

    private void initLoginLink() {
        String alreadyHaveLogin = meta.getTerm(R.string.already_have_login);
        // The first '%' marks where the link starts, and every '%' is removed from the shown text.
        // For "Have one? %Sign in", startLink is 10 and the link covers "Sign in" to the end.
        int startLink = alreadyHaveLogin.indexOf("%");
        String alreadyHaveClearText = alreadyHaveLogin.replaceAll("%", "");
        SpannableStringBuilder emailSignUpSpannableBuilder = new SpannableStringBuilder(alreadyHaveClearText);
        // An absent marker (-1) or a marker at index 0 leaves the text plain, with no link.
        if (startLink > 0) {
            emailSignUpSpannableBuilder.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.c305));
                }

                @Override
                public void onClick(View widget) {
                    SignInFragment signInFragment = SignInFragment.newInstance(false, "", true);
                    // Tapping the link replaces this screen with sign-in as MAIN_SCREEN through
                    // the container's fragment controller.
                    fragmentController.onNewFragmentRequired(LoginContainer.CurrentScreen.MAIN_SCREEN, signInFragment);

                    new Tracking(getActivity())
                            .setCategory("User management")
                            .setAction("Sign Up")
                            .setLabel("Tap on Sign In")
                            .sendEvent();
                }
            }, startLink, emailSignUpSpannableBuilder.length(), 0);
            FontManager fontManager = FontManager.getInstance(getActivity().getAssets(), mApp.getLanguageKey());
            // The bold span covers the same range as the sign-in link.
            emailSignUpSpannableBuilder.setSpan(new CustomTypefaceSpan("", fontManager.getFont(FontManager.FontType.ROBOTO_BOLD)), startLink, emailSignUpSpannableBuilder.length(), 0);
        }

        emailSignIn.setText(emailSignUpSpannableBuilder);
        emailSignIn.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initPagerAutoScroll() {

        // Any running auto-scroll is stopped first, so only one scroll runnable is ever posted.
        stopAutoScrollPager();
        pagerCountingHandler = new Handler();
        pagerCountingRunnable = () -> {
            try {
                // With four pages, position 3 counts as the end and the next step wraps to 0;
                // otherwise it moves forward by one.
                boolean endReached = imagesPager.getCurrentItem() >= (pagerAdapter.getCount() - 1);
                imagesPager.setCurrentItem(endReached ? 0 : imagesPager.getCurrentItem() + 1, true);
                pagerCountingHandler.postDelayed(pagerCountingRunnable, pagerScrollTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

        };
        pagerCountingHandler.postDelayed(pagerCountingRunnable, pagerScrollTime);
    }

    private void initUI() {
        pagerAdapter = new ImagesAdapter();
        // The adapter must be set before setupWithViewPager so the tabs match its four pages.
        imagesPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(imagesPager, true);
        initLoginLink();
        initSocialButtonsView();
        if (mApp.isRtl()) {
            // In RTL the items are reversed, so the last index is the first feature shown.
            imagesPager.setCurrentItem(pagerAdapter.items.size() - 1);
        }
        closeButton.setOnClickListener(view -> {
            MandatorySignupActivity activity = (MandatorySignupActivity) getActivity();
            activity.finishWithResult(AppConsts.RESULT_MOVE_TO_APP);
        });
        // This can show the close button at once, before the countdown has run; the countdown only
        // shows the button or sets it per the flag later.
        if (RemoteConfigHelper.getRemoteBoolean(mApp, "androidShowMandatorySkip"))
            closeButton.setVisibility(View.VISIBLE);
    }

    private void parseServerData() {
        serverResponse = (LoginStageResponse.LoginStage) getArguments().getSerializable("INTENT_MANDATORY_LOGIN_SCREEN");

        if (serverResponse != null && !TextUtils.isEmpty(serverResponse.dealId)) {
            // dealId is parsed with Integer.parseInt, so it must be numeric text.
            setBrokerDealId(Integer.parseInt(serverResponse.dealId));
            logBrokerDealId();
        }
        if (serverResponse != null) {
            mApp.setStringPrefRes(R.string.pref_plan_id, serverResponse.ga_plan_ID);
            mApp.setStringPrefRes(R.string.pref_registration_stage, serverResponse.ga_stage_ID);
            mApp.onRegistrationStageSaved();
        }
        try {
            // A null stage or non-numeric skip_time gives 0, which still starts a countdown of
            // about one second. A negative server value skips the countdown in onCreateView.
            waitingTime = Integer.valueOf(serverResponse.skip_time);
        } catch (Exception ignored) {
            waitingTime = 0;
        }

        try {
            // The auto-scroll delay in milliseconds is read from button_background_clr. The
            // fallback 0, like any value under 1000, leaves auto-scroll off.
            pagerScrollTime = Integer.valueOf(serverResponse.button_background_clr);
        } catch (Exception ignored) {
            pagerScrollTime = 0;
        }
    }

    /**
     * Reads fields of serverResponse, so it runs after parseServerData.
     */
    private void sendScreenAnalytics() {
        HashMap<Integer, String> customDimensions = new HashMap<>();
        customDimensions.put(AnalyticsConsts.CD_POP_UP_PLAN, serverResponse.ga_plan_ID);
        customDimensions.put(AnalyticsConsts.CD_POP_UP_STAGE, serverResponse.ga_stage_ID);
        customDimensions.put(AnalyticsConsts.CD_POP_UP_STEP, serverResponse.stage_calls);

        new Tracking(getActivity())
                .setScreenName("Registration Pop Up")
                .setCustomDimensions(customDimensions)
                .sendScreen();
    }

    @Override
    protected void findViews() {
        super.findViews();
        imagesPager = (ViewPager) rootView.findViewById(R.id.images_pager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.pager_indicator);
        emailSignIn = (TextViewExtended) rootView.findViewById(R.id.sign_in);
        signUpButton = (TextViewExtended) rootView.findViewById(R.id.mail_sign_up);
        closeButton = (AppCompatImageView) rootView.findViewById(R.id.close_button);

        String sampleText = meta.getTerm(R.string.new_terms_and_conditions);
        new AuthManager().setClickableTerms(getActivity(), (TextView) rootView.findViewById(R.id.terms_agreement), sampleText);

        // The first touch stops auto-scroll for good and removes this listener. It returns false
        // so the pager still handles the swipe.
        imagesPager.setOnTouchListener((v, event) -> {
            stopAutoScrollPager();
            imagesPager.setOnTouchListener(null);
            return false;
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        // Views are found before initUI uses them. parseServerData comes before the countdown, the
        // auto-scroll and analytics, because they read the values it sets.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            findViews();
            initUI();
            AppUtils.trackScreen("Mandatory Registraion PopUp");
            initListeners();
            initSocialButtons();
            parseServerData();

            if (waitingTime >= 0) {
                initCounting();
            }
            //Init auto scroll only if the server response includes this value
            if (pagerScrollTime >= 1000) {
                initPagerAutoScroll();
            }

            sendScreenAnalytics();
        }

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timers are private to this class and started only on the first build in
        // onCreateView, so once cancelled here they are not restarted.
        if (countingRunnable != null) {
            countingHandler.removeCallbacks(countingRunnable);
            countingRunnable = null;
            countingHandler = null;
        }
        stopAutoScrollPager();
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.landing_sign_up_layout;
    }


    /**
     * Adapter for a fixed list of four feature pages, reversed when the app is RTL.
     */
    class ImagesAdapter extends PagerAdapter {

        private LinkedList<PagerItem> items = new LinkedList<>();
        private LayoutInflater layoutInflater;

        ImagesAdapter() {
            // getContext() is used here, so the adapter is created only while the fragment is
            // attached.
            layoutInflater = (LayoutInflater) getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

            PagerItem realTimeQuotes = new PagerItem(R.drawable.ic_login_quotes, meta.getTerm(R.string.realtime_quotes), meta.getTerm(R.string.realtime_quotes_text));
            PagerItem advancedPortfolio = new PagerItem(R.drawable.ic_login_portfolio, meta.getTerm(R.string.advanced_portfolio), meta.getTerm(R.string.monitor_portfolio));
            PagerItem personalizedCharts = new PagerItem(R.drawable.ic_login_chart, meta.getTerm(R.string.personalized_charts), meta.getTerm(R.string.charts_description));
            PagerItem realTimeAlerts = new PagerItem(R.drawable.ic_login_alert, meta.getTerm(R.string.realtime_alerts), meta.getTerm(R.string.alerts_description));

            items.add(realTimeQuotes);
            items.add(advancedPortfolio);
            items.add(personalizedCharts);
            items.add(realTimeAlerts);

            if (mApp.isRtl()) {
                Collections.reverse(items);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View item = layoutInflater.inflate(R.layout.login_pager_item, container, false);
            PagerItem itemToAdd = items.get(position);
            AppCompatImageView tempMainImage = (AppCompatImageView) item.findViewById(R.id.main_image);
            TextView tempHeader = (TextViewExtended) item.findViewById(R.id.header);
            TextView tempDescription = (TextViewExtended) item.findViewById(R.id.description);

            tempMainImage.setImageResource(itemToAdd.imageResource);
            tempHeader.setText(itemToAdd.header);
            tempDescription.setText(itemToAdd.description);

            if (mApp.isRtl()) {
                // In RTL each page is inserted at index 0, which matches the reversed item order.
                container.addView(item, 0);
            } else {
                container.addView(item);
            }
            return item;
        }

        /**
         * Pages are removed from the container when the pager destroys them.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, so identity comparison is enough.
            return view == object;
        }
    }

    /**
     * Plain data holder for one page: image resource, header text and description.
     */
    class PagerItem {
        int imageResource;
        String header;
        String description;

        PagerItem(int imageResource, String header, String description) {
            this.imageResource = imageResource;
            this.header = header;
            this.description = description;
        }
    }
}
