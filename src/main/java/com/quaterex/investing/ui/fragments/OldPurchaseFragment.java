/*
 * Renders the ad-free subscription pricing screen and runs Google Play in-app billing for a
 * monthly and a yearly subscription. Views are built once in onCreateView through init: an image
 * carousel on the regular layout or server-driven sale styling on the sale layout, plus a
 * collapsible FAQ. On each onStart, initInventory opens the billing helper and queries both SKUs.
 * handleInventoryResult then records any owned subscription in the application object and fills in
 * the prices, and only after that are the select buttons wired. A click either launches the
 * purchase flow or sends the user to sign in. The request code that comes back from sign-in is
 * kept so the next successful inventory query can resume that purchase automatically.
 */
package com.quaterex.investing.ui.fragments;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import com.android.billing.util.IabHelper;
import com.android.billing.util.IabResult;
import com.android.billing.util.Inventory;
import com.android.billing.util.Purchase;
import com.android.billing.util.SkuDetails;
import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.entities.Sale;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.network.NetworkClient;
import com.quaterex.investing.data.responses.AndroidProductIDSResponse;
import com.quaterex.investing.fonts.FontManager;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.SignInOutActivity;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.RestorePurchaseManager;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;
import com.google.android.material.tabs.TabLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Depends on the "google products data" argument, which holds the two product SKUs, the sale type
 * and any sale styling, and on mApp/meta from BaseFragment for preferences, translated terms and
 * purchase state.
 */
public class OldPurchaseFragment extends BaseFragment {

    public static final String TAG = "purchase fragment";
    // Request Codes for in app purchase responses
    private static final int REQUEST_CODE_MONTHLY = 10001;
    private static final int REQUEST_CODE_YEARLY = 10002;
    /**
     * Set just before opening sign-in so that onActivityResult records the next returned request
     * code only once; it is cleared there.
     */
    private boolean askedUserToSignIn = false;
    /**
     * Request code of a completed sign-in detour (REQUEST_CODE_MONTHLY or REQUEST_CODE_YEARLY), or
     * 0 for none. The inventory callback consumes it and resets it to 0, so a purchase is resumed
     * at most once per sign-in.
     */
    private int userSignedInWithCode = 0;
    /**
     * Chooses both the layout and the branch taken in init, setInvPricesToViews and preparePrice,
     * so it must be assigned before getFragmentLayout is called.
     */
    private boolean saleInProgress;

    private View rootView;
    private RestorePurchaseManager restorePurchaseManager;
    private ImagesAdapter pagerAdapter;
    private ViewPager imagesPager;
    /**
     * Delay in milliseconds between automatic carousel page changes.
     */
    private int pagerScrollTime = 3500;
    private Handler pagerCountingHandler;
    private Runnable pagerCountingRunnable;
    private IabHelper inAppPurchase;
    /**
     * Stays null when no product arguments were passed; onStart then skips the billing setup and
     * the select buttons are never wired.
     */
    private AndroidProductIDSResponse.Data.Products purchaseProducts;
    private RestorePurchaseManager.ChooseAccountCallback chooseAccountCallback;
    /**
     * Request code handed to launchSubscriptionPurchaseFlow; IabHelper.handleActivityResult
     * matches the returned result against it.
     */
    private int mCurRequestCode;
    /**
     * Holders for the two pricing cards, created in init and later filled in by the sale styling,
     * the inventory prices and the click wiring.
     */
    private SelectButtonHolder monthlyLayout;
    private SelectButtonHolder yearlyLayout;

    /**
     * The request code becomes the activity result code of the phone sign-in screen and so selects
     * which subscription is resumed after sign-in. The tablet path opens the login fragment in the
     * menu and does not go through startActivityForResult.
     */
    private void goToSignInScreen(int codeResult) {
        askedUserToSignIn = true;
        if (AppUtils.isTablet) {
            ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
        } else {
            Intent i = new Intent(getActivity(), SignInOutActivity.class);
            startActivityForResult(i, codeResult);
        }
    }

    /**
     * Picks the sale layout or the regular layout from saleInProgress. The two layouts must both
     * contain the view ids that init looks up.
     */
    @Override
    public int getFragmentLayout() {
        return saleInProgress ? R.layout.sale_pricing_screen : R.layout.pricing_screen;
    }

    /**
     * Every result goes through three independent handlers in order. The billing helper gets the
     * first chance, and unhandled results fall through to super. The account chooser callback,
     * once created by restorePurchase, receives the picked account only for request code 159 with
     * extras and is told of a failure for any other result. Finally, a pending sign-in stores the
     * request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Pass on the activity result to the helper for handling
        if (inAppPurchase == null || !inAppPurchase.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        if (chooseAccountCallback != null) {
            // The account name is read from the standard AccountManager.KEY_ACCOUNT_NAME extra
            // returned by the account picker.
            if (requestCode == 159 && data != null && data.getExtras() != null) {
                String accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
                chooseAccountCallback.onAccountSelected(accountName);
            } else {
                chooseAccountCallback.onFailed();
            }
        }

        // userSignedInWithCode is only read after a later inventory query, which normally runs on
        // the onStart that follows the return from the sign-in activity.
        if (askedUserToSignIn) {
            askedUserToSignIn = false;
            userSignedInWithCode = requestCode;
        }
    }

    /**
     * The root view is cached. A later call, for example when returning from the back stack,
     * returns the same view without re-running init or the screen analytics. saleInProgress is
     * still recomputed on each call, so a changed sale preference does not swap the already built
     * layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sale mode needs an active sale in the application object and the stop-sale preference
        // left unset or false.
        saleInProgress = mApp.isSaleInProgress() && !mApp.getBooleanPref(R.string.pref_stop_sale_mode, false);
        if (getArguments() != null) {
            purchaseProducts = (AndroidProductIDSResponse.Data.Products) getArguments()
                    .getSerializable("google products data");
        }
        // The inflated root is expected to be a ScrollView, because the FAQ handlers cast rootView
        // when scrolling to the bottom.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), null);
            init();
            sendScreenArrivalAnalytics();
        }
        return rootView;
    }

    /**
     * Disposes of whichever billing helper is currently held, whether it came from the inventory
     * setup or from a purchase flow. Exceptions thrown while disposing are only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (inAppPurchase != null) {
                inAppPurchase.dispose();
            }
            inAppPurchase = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the action bar, the mobile ad container and the tab bar while the screen is visible on
     * a LiveActivity; onStop restores them.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (getActivity() instanceof LiveActivity) {
            // setting the action bar
            LiveActivity activity = ((LiveActivity) getActivity());
            activity.getSupportActionBar().setShowHideAnimationEnabled(false);
            activity.getSupportActionBar().hide();
            activity.tabManager.mobileAdContainer.setVisibility(View.GONE);
            activity.tabManager.tabsContainer.setVisibility(View.GONE);
        }

        // Billing setup and the inventory query run on every start, so prices and ownership are
        // refreshed each time the screen becomes visible, for example after returning from
        // sign-in.
        if (purchaseProducts != null) {
            initInventory(purchaseProducts);
        }
    }

    @Override
    public void onStop() {
        if (getActivity() instanceof LiveActivity) {
            // setting the action bar
            LiveActivity activity = ((LiveActivity) getActivity());
            activity.getSupportActionBar().setShowHideAnimationEnabled(false);
            activity.getSupportActionBar().show();
            activity.tabManager.mobileAdContainer.setVisibility(View.VISIBLE);
            activity.tabManager.tabsContainer.setVisibility(View.VISIBLE);
        }
        super.onStop();
    }

    /**
     * Receives the outcome of launchSubscriptionPurchaseFlow. A failed result is dropped silently.
     * On success the SKU is matched against product1 (monthly) and product2 (yearly); a SKU
     * matching neither is ignored.
     */
    private final IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                return;
            }

            // The expiry date is estimated locally as purchase time plus 32 days, which is
            // 2,764,800,000 ms, rather than read from the store.
            if (purchase.getSku().equals(purchaseProducts.product1.name)) {
                timber.log.Timber.d("Purchased Monthly Subscription: %s", result);

                // All purchase state is written into the application object and uploaded before
                // the restart, so the restarted app already treats the user as paid.
                mApp.setPurchaseName(purchase.getSku());
                mApp.setPurchaseToken(purchase.getToken());
                mApp.setPurchaseDate(purchase.getPurchaseTime());
                mApp.setPurchaseExpDate(
                        purchase.getPurchaseTime() + TimeUnit.DAYS.toMillis(32L));
                mApp.setPurchaseState(1);
                mApp.setShowPurchasePopup(true);
                mApp.uploadPurchaseInfo();
                mApp.setPaid(true);

                // Restart Application
                NetworkClient.CallCaseId = "BuyComplitedMonthly";
                meta.restartMetaAndStartActivity(getActivity(), true);

                sendPurchaseAnalytics("Purchase Monthly [%s]");

            } else if (purchase.getSku().equals(purchaseProducts.product2.name)) {
                // Same bookkeeping as the monthly branch, except that the estimated expiry is
                // purchase time plus 366 days.
                timber.log.Timber.d("Purchased Yearly Subscription: %s", result);


                mApp.setPurchaseName(purchase.getSku());
                mApp.setPurchaseToken(purchase.getToken());
                mApp.setPurchaseDate(purchase.getPurchaseTime());
                mApp.setPurchaseExpDate(
                        purchase.getPurchaseTime() + TimeUnit.DAYS.toMillis(366L));
                mApp.setPurchaseState(1);
                mApp.setShowPurchasePopup(true);
                mApp.uploadPurchaseInfo();
                mApp.setPaid(true);

                // Restart Application
                NetworkClient.CallCaseId = "BuyComplitedYearly";
                meta.restartMetaAndStartActivity(getActivity(), true);

                sendPurchaseAnalytics("Purchase Yearly [%s]");
            }
        }
    };

    /**
     * Styles one FAQ box from the sale's qNA colours: a rounded background, an arrow tint and the
     * question and answer text colours. Nothing changes when qNA is absent. Color.parseColor
     * throws on a colour string it cannot parse.
     */
    private void setQAndABoxLayout(int viewId, Sale saleData) {
        if (saleData.qNA != null) {
            QuestionAnswerHolder qAndAHolder = new QuestionAnswerHolder(rootView.findViewById(viewId));

            GradientDrawable qAndABg = new GradientDrawable();
            qAndABg.setCornerRadius(getResources().getDimension(R.dimen.q_and_a_border_radius));
            qAndABg.setColor(Color.parseColor(saleData.qNA.getBgColor()));
            qAndAHolder.root.setBackground(qAndABg);

            // SRC_ATOP paints the arrow colour over the handle image's opaque pixels only, so its
            // shape is kept.
            PorterDuffColorFilter qAndABgExpandColorFilter =
                    new PorterDuffColorFilter(Color.parseColor(saleData.qNA.getArrowColor()), PorterDuff.Mode.SRC_ATOP);
            qAndAHolder.handle.setColorFilter(qAndABgExpandColorFilter);
            if (saleData.qNA.question != null) {
                qAndAHolder.question.setTextColor(Color.parseColor(saleData.qNA.question.getColor()));
            }
            if (saleData.qNA.answer != null) {
                qAndAHolder.answer.setTextColor(Color.parseColor(saleData.qNA.answer.getColor()));
                qAndAHolder.answer.setLinkTextColor(Color.parseColor(saleData.qNA.answer.getLinkColor()));
            }
        }
    }

    /**
     * Builds the screen name from the arguments. It lower-cases the whole path and turns spaces
     * into underscores, then appends the UTM source unchanged. For example, source "Menu Item"
     * with no sale type gives
     * "/ad-free-subscription/?source=android&medium=menu_item&campaign=no_campaign".
     */
    private void sendScreenArrivalAnalytics() {
        String campaign = (purchaseProducts == null || TextUtils.isEmpty(purchaseProducts.saleType))
                ? "no campaign"
                : purchaseProducts.saleType;

        String source = "", utmSource = "";
        if (getArguments() != null) {
            source = getArguments().getString("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY", "");
            utmSource = getArguments().getString("analytics source utm", "");
        }
        String screenName = "/ad-free-subscription/?source=Android&medium=" + source + "&campaign=" + campaign;

        // The raw source value is also sent as custom dimension 67.
        new Tracking(getActivity())
                .setScreenName(screenName.replaceAll(" ", "_").toLowerCase() + utmSource)
                .setCustomDimension(67, source)
                .sendScreen();
    }

    /**
     * Builds every static part of the screen once: the card holders, the carousel (regular mode
     * only), the five FAQ entries and the sixth one in sale mode, the card titles, and then either
     * the theme colouring with the yearly savings label or the server-driven sale styling. Prices
     * and click handlers are not set here; they wait for the inventory query.
     */
    private void init() {
        monthlyLayout = new SelectButtonHolder(rootView.findViewById(R.id.monthly_button));
        yearlyLayout = new SelectButtonHolder(rootView.findViewById(R.id.yearly_button));

        if (!saleInProgress) {
            imagesPager = rootView.findViewById(R.id.images_pager);
            TabLayout indicator = rootView.findViewById(R.id.pager_indicator);
            pagerAdapter = new ImagesAdapter();

            imagesPager.setAdapter(pagerAdapter);
            indicator.setupWithViewPager(imagesPager, true);

            // In RTL the adapter reverses its items, so the pager starts on the last index, which
            // holds the first benefit.
            if (mApp.isRtl()) {
                imagesPager.setCurrentItem(pagerAdapter.items.size() - 1);
            }

            // The first touch stops auto-scrolling for good and removes this listener. Returning
            // false lets the pager still handle the swipe itself.
            imagesPager.setOnTouchListener((v, event) -> {
                stopAutoScrollPager();
                imagesPager.setOnTouchListener(null);
                return false;
            });
            initPagerAutoScroll();

        }

        // Each FAQ entry toggles its answer between GONE and VISIBLE. The handle's scaleY of -1
        // flips the arrow while the answer is open.
        final QuestionAnswerHolder firstOption = new QuestionAnswerHolder(rootView.findViewById(R.id.first));
        firstOption.question.setText(meta.getTerm(R.string.ad_free_Q_1));
        firstOption.root.setOnClickListener(view -> {
            if (firstOption.answer.getVisibility() == View.GONE) {
                firstOption.handle.setScaleY(-1);
                firstOption.answer.setVisibility(View.VISIBLE);
                firstOption.answer.requestFocus();
            } else {
                firstOption.handle.setScaleY(1);
                firstOption.answer.setVisibility(View.GONE);
            }
        });
        firstOption.answer.setText(meta.getTerm(R.string.ad_free_A_1));

        final QuestionAnswerHolder secondOption = new QuestionAnswerHolder(rootView.findViewById(R.id.second));
        secondOption.question.setText(meta.getTerm(R.string.ad_free_Q_2));
        secondOption.root.setOnClickListener(view -> {
            if (secondOption.answer.getVisibility() == View.GONE) {
                secondOption.handle.setScaleY(-1);
                secondOption.answer.setVisibility(View.VISIBLE);
                secondOption.answer.requestFocus();
            } else {
                secondOption.handle.setScaleY(1);
                secondOption.answer.setVisibility(View.GONE);
            }
        });
        secondOption.answer.setText(meta.getTerm(R.string.ad_free_A_2));

        final QuestionAnswerHolder thirdOption = new QuestionAnswerHolder(rootView.findViewById(R.id.third));
        thirdOption.question.setText(meta.getTerm(R.string.ad_free_Q_3));
        thirdOption.root.setOnClickListener(view -> {
            if (thirdOption.answer.getVisibility() == View.GONE) {
                thirdOption.handle.setScaleY(-1);
                thirdOption.answer.setVisibility(View.VISIBLE);
                thirdOption.answer.requestFocus();
            } else {
                thirdOption.handle.setScaleY(1);
                thirdOption.answer.setVisibility(View.GONE);
            }
        });
        thirdOption.answer.setText(meta.getTerm(R.string.ad_free_A_3));

        final QuestionAnswerHolder fourthOption = new QuestionAnswerHolder(rootView.findViewById(R.id.fourth));
        fourthOption.question.setText(meta.getTerm(R.string.ad_free_Q_4));
        fourthOption.root.setOnClickListener(view -> {
            if (fourthOption.answer.getVisibility() == View.GONE) {
                fourthOption.handle.setScaleY(-1);
                fourthOption.answer.setVisibility(View.VISIBLE);
                fourthOption.answer.requestFocus();
            } else {
                fourthOption.handle.setScaleY(1);
                fourthOption.answer.setVisibility(View.GONE);
            }
        });
        // The fourth answer may carry a tappable phrase that starts a restore-purchase check. A
        // term containing '@' is shown as plain text instead.
        String restoreEnglishDefault = meta.getTerm(R.string.ad_free_A_4);
        if (!restoreEnglishDefault.contains("@")) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    restorePurchase();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            SpannableString restoreSS = new SpannableString(restoreEnglishDefault);
            // The tappable phrase is the text between the first two percent characters listed in
            // the pattern. For "Tap %here% to restore", the split gives "Tap ", "here" and " to
            // restore", so the span covers 4 to 8 in "Tap here to restore" once the markers are
            // removed.
            String[] termWords = restoreEnglishDefault.split("[%\u066A]");
            // With no marker the split yields one piece; the unmodified SpannableString is then
            // shown with no link.
            if (termWords.length > 1) {
                int startSpan = termWords[0].length();
                int endSpan = startSpan + termWords[1].length();
                restoreSS = new SpannableString(restoreEnglishDefault.replaceAll("[%\u066A]", ""));
                restoreSS.setSpan(clickableSpan, startSpan, endSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is what makes the ClickableSpan respond to taps. The
                // highlight colour replaces the default tap highlight.
                fourthOption.answer.setMovementMethod(LinkMovementMethod.getInstance());
                fourthOption.answer.setHighlightColor(getResources().getColor(R.color.c409));
            }
            fourthOption.answer.setText(restoreSS);
        } else {
            fourthOption.answer.setText(restoreEnglishDefault);
        }

        final QuestionAnswerHolder fifthOption = new QuestionAnswerHolder(rootView.findViewById(R.id.fifth));
        fifthOption.question.setText(meta.getTerm(R.string.ad_free_Q_5));
        fifthOption.root.setOnClickListener(view -> {
            if (fifthOption.answer.getVisibility() == View.GONE) {
                fifthOption.handle.setScaleY(-1);
                fifthOption.answer.setVisibility(View.VISIBLE);
                // On the regular layout the fifth entry is the last one, so opening it scrolls to
                // the bottom. The 200 ms delay lets the newly visible answer be laid out before
                // fullScroll measures the content.
                if (!saleInProgress) {
                    new Handler().postDelayed(() -> ((ScrollView) rootView).fullScroll(ScrollView.FOCUS_DOWN), 200);
                } else {
                    fifthOption.answer.requestFocus();
                }
            } else {
                fifthOption.handle.setScaleY(1);
                fifthOption.answer.setVisibility(View.GONE);
            }
        });
        fifthOption.answer.setText(meta.getTerm(R.string.ad_free_A_5));

        // Sale mode shows a sixth FAQ entry. It also turns the yearly price into a smaller
        // struck-through regular price; the intro price is later placed in sale_price by
        // setInvPricesToViews.
        if (saleInProgress) {
            rootView.findViewById(R.id.sixth).setVisibility(View.VISIBLE);
            final QuestionAnswerHolder sixthOption = new QuestionAnswerHolder(rootView.findViewById(R.id.sixth));
            sixthOption.question.setText(meta.getTerm(R.string.ad_free_sale_Q1));
            sixthOption.root.setOnClickListener(view -> {
                if (sixthOption.answer.getVisibility() == View.GONE) {
                    sixthOption.handle.setScaleY(-1);
                    sixthOption.answer.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(() -> ((ScrollView) rootView).fullScroll(ScrollView.FOCUS_DOWN), 200);
                } else {
                    sixthOption.handle.setScaleY(1);
                    sixthOption.answer.setVisibility(View.GONE);
                }
            });
            sixthOption.answer.setText(meta.getTerm(R.string.ad_free_sale_A1));

            yearlyLayout.save_percent.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the card's layout space reserved until the intro
            // price arrives.
            yearlyLayout.sale_price.setVisibility(View.INVISIBLE);
            yearlyLayout.sale_per_period.setVisibility(View.INVISIBLE);
            yearlyLayout.price.setTextSize(18);
            yearlyLayout.price.setPaintFlags(yearlyLayout.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The monthly card has no billing note and no savings badge. INVISIBLE keeps both cards
        // aligned.
        monthlyLayout.billing_time.setVisibility(View.INVISIBLE);
        monthlyLayout.save_percent.setVisibility(View.INVISIBLE);

        monthlyLayout.period_title.setText(meta.getTerm(R.string.remove_ads_monthly));
        yearlyLayout.period_title.setText(meta.getTerm(R.string.remove_ads_yearly));

        // Regular mode colours the cards by theme. The dark theme greys the monthly select button.
        // The light theme tints the yearly button orange and gives the monthly button orange text.
        if (!saleInProgress) {
            if (mApp.isDarkTheme()) {
                monthlyLayout.select.getBackground()
                        .setColorFilter(getResources().getColor(R.color.select_gray_bg), PorterDuff.Mode.SRC_IN);
            } else {
                yearlyLayout.select.getBackground()
                        .setColorFilter(getResources().getColor(R.color.pricing_screen_orange),
                                PorterDuff.Mode.OVERLAY);
                monthlyLayout.select.setTextColor(getResources().getColor(R.color.pricing_screen_orange));
            }
            // Regular mode reads purchaseProducts.product2.deal here, so the product arguments are
            // expected to be present by then.
            setYearlySaveView();
        } else {
            setSaleViews(purchaseProducts.sale);
        }

    }

    /**
     * Applies server-provided sale styling: background colour or image, the three headline texts,
     * both pricing cards, the disclaimer, the FAQ title and all six FAQ boxes. The loading spinner
     * is hidden in both outcomes. A null sale leaves the layout's default look in place.
     */
    private void setSaleViews(Sale sale) {

        monthlyLayout.billing_time.setVisibility(View.GONE);
        RelativeLayout loadLayout = rootView.findViewById(R.id.sale_spinner_layout);
        if (sale == null) {
            loadLayout.setVisibility(View.GONE);
            return;
        }

        // The background colour is set first; a non-empty image URL is then loaded by Glide into a
        // separate image view.
        if (sale.bg != null) {
            ((ConstraintLayout) rootView.findViewById(R.id.sale_container))
                    .setBackgroundColor(Color.parseColor(sale.bg.getColor()));
            if (!TextUtils.isEmpty(sale.bg.url)) {
                ImageView bgImage = rootView.findViewById(R.id.sale_bg);
                Glide.with(getContext()).load(sale.bg.url).into(bgImage);
            }

        }

        setTitleText(R.id.sale_top_section_first_define, sale.txt_1);
        setTitleText(R.id.sale_top_section_second_define, sale.txt_2);
        setTitleText(R.id.sale_top_section_third_define, sale.txt_3);

        setActionButtons(monthlyLayout, sale.monthButton);
        setActionButtons(yearlyLayout, sale.yearButton);

        if (sale.disclaimer != null && !TextUtils.isEmpty(sale.disclaimer.txt)) {
            TextViewExtended disclaimerText = rootView.findViewById(R.id.disclaimer);
            disclaimerText.setText(sale.disclaimer.txt);
            disclaimerText.setTextColor(Color.parseColor(sale.disclaimer.getColor()));

        }

        if (sale.qNA != null && !TextUtils.isEmpty(sale.qNA.txt)) {
            TextViewExtended qAndATitle = rootView.findViewById(R.id.q_and_a);
            qAndATitle.setText(sale.qNA.txt);
            qAndATitle.setTextColor(Color.parseColor(sale.qNA.getColor()));
        }

        // Styling is applied to the sixth box too, which init has made visible in sale mode.
        setQAndABoxLayout(R.id.first, sale);
        setQAndABoxLayout(R.id.second, sale);
        setQAndABoxLayout(R.id.third, sale);
        setQAndABoxLayout(R.id.fourth, sale);
        setQAndABoxLayout(R.id.fifth, sale);
        setQAndABoxLayout(R.id.sixth, sale);

        loadLayout.setVisibility(View.GONE);
    }

    /**
     * Styles one pricing card from server data. The card background is a rounded GradientDrawable
     * built from the radius, fill and border values. The title, the price and period, and the
     * select button are each styled only when their data is present, and the intro-price views are
     * styled only on the yearly card.
     */
    private void setActionButtons(SelectButtonHolder selectButtonHolder, Sale.SaleButton buttonData) {
        // Silently skips a card the sale data leaves out, so that card keeps its layout defaults.
        if (selectButtonHolder == null || buttonData == null) {
            return;
        }
        GradientDrawable buttonBg = new GradientDrawable();
        buttonBg.setCornerRadius(buttonData.radiusCorner);
        buttonBg.setColor(Color.parseColor(buttonData.getBgColor()));
        buttonBg.setStroke(buttonData.borderLineSize, Color.parseColor(buttonData.getBorderLineColor()));
        selectButtonHolder.root.setBackground(buttonBg);
        if (buttonData.title != null && !TextUtils.isEmpty(buttonData.title.txt)) {
            selectButtonHolder.period_title.setText(buttonData.title.txt);
            selectButtonHolder.period_title
                    .setFont(getContext(), FontManager.FontType.fromIndex(buttonData.fontIndex));
            selectButtonHolder.period_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonData.title.fontSize);
            selectButtonHolder.period_title.setTextColor(Color.parseColor(buttonData.title.getColor()));
        }

        if (buttonData.price != null) {
            if (buttonData.price.amount != null) {
                selectButtonHolder.price.setTextColor(Color.parseColor(buttonData.price.amount.getColor()));
                selectButtonHolder.price.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonData.price.amount.fontSize);
                selectButtonHolder.price.setFont(getContext(),
                        FontManager.FontType.fromIndex(buttonData.price.amount.fontIndex));
            }
            if (buttonData.price.period != null) {
                selectButtonHolder.per_period.setTextColor(Color.parseColor(buttonData.price.period.getColor()));
                selectButtonHolder.per_period
                        .setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonData.price.period.fontSize);
                selectButtonHolder.per_period.setFont(getContext(),
                        FontManager.FontType.fromIndex(buttonData.price.period.fontIndex));
            }
        }
        if (buttonData.selectButton != null) {
            if (buttonData.selectButton.buttonText != null && !TextUtils
                    .isEmpty(buttonData.selectButton.buttonText.txt)) {
                selectButtonHolder.select.setText(buttonData.selectButton.buttonText.txt);
                selectButtonHolder.select.setTextColor(Color.parseColor(buttonData.selectButton.buttonText.getColor()));
                // This size uses the default scaled-pixel unit of setTextSize; the other texts
                // pass COMPLEX_UNIT_SP explicitly to the same effect.
                selectButtonHolder.select.setTextSize(buttonData.selectButton.buttonText.fontSize);
                selectButtonHolder.select
                        .setFont(getContext(),
                                FontManager.FontType.fromIndex(buttonData.selectButton.buttonText.fontIndex));

                GradientDrawable selectBg = new GradientDrawable();
                selectBg.setCornerRadius(buttonData.selectButton.radiusCorner);
                selectBg.setColor(Color.parseColor(buttonData.selectButton.getBgColor()));
                selectBg.setStroke(buttonData.selectButton.borderLineSize,
                        Color.parseColor(buttonData.selectButton.getBorderLineColor()));
                selectButtonHolder.select.setBackground(selectBg);

                selectButtonHolder.select.setShadowLayer(buttonData.selectButton.shadowSize,
                        1, 1, Color.parseColor(buttonData.selectButton.getShadowColor()));
            }
        }

        // Only the yearly card has intro-price views in use, so the root view id decides whether
        // they are styled.
        if (selectButtonHolder.root.getId() == R.id.yearly_button && buttonData.introPrice != null) {
            if (buttonData.introPrice.amount != null) {
                selectButtonHolder.sale_price.setTextColor(Color.parseColor(buttonData.introPrice.amount.getColor()));
                selectButtonHolder.sale_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonData.introPrice.amount.fontSize);
                selectButtonHolder.sale_price.setFont(getContext(), FontManager.FontType.fromIndex(buttonData.introPrice.amount.fontIndex));
            }
            if (buttonData.introPrice.period != null) {
                selectButtonHolder.sale_per_period.setTextColor(Color.parseColor(buttonData.introPrice.period.getColor()));
                selectButtonHolder.sale_per_period.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonData.introPrice.period.fontSize);
                selectButtonHolder.sale_per_period.setFont(getContext(), FontManager.FontType.fromIndex(buttonData.introPrice.period.fontIndex));
            }
        }
        // The billing-time colour is applied on both cards, even though the monthly one was hidden
        // in setSaleViews.
        selectButtonHolder.billing_time.setTextColor(Color.parseColor(buttonData.getAnnuallyTxtColor()));
    }

    /**
     * Fills the regular-mode savings badge from the yearly product's deal text. Every lowercase
     * 'x' in the term is replaced by the deal's digits, and then the first '%' is removed. For
     * example, deal "40% off" gives "40", so "Save x%" becomes "Save 40".
     */
    private void setYearlySaveView() {

        String save_title = meta.getTerm(R.string.remove_ads_save);
        save_title = save_title.replace("x", purchaseProducts.product2.deal.replaceAll("\\D+", ""));
        save_title = save_title.replaceFirst("%", "");
        yearlyLayout.save_percent.setText(save_title);
    }

    /**
     * Runs only when Google Play services are available. Setup is asynchronous, and a failed setup
     * disposes of the helper and nulls it. After a successful setup, both SKUs are queried with
     * details, and the rest of the screen is driven from that callback.
     */
    private void initInventory(final AndroidProductIDSResponse.Data.Products products) {
        if (mApp.isGooglePlayServicesAvailable2()) {
            inAppPurchase = new IabHelper(getContext(), InvestingApplication.buildEncodedKey());
            inAppPurchase.enableDebugLogging(false);
            inAppPurchase.startSetup(result -> {
                if (!result.isSuccess()) {
                    try {
                        inAppPurchase.dispose();
                        inAppPurchase = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        List<String> additionalSkuList = new ArrayList<>();
                        additionalSkuList.add(products.product1.name);
                        additionalSkuList.add(products.product2.name);
                        // The first argument asks for SKU details as well as purchases;
                        // handleInventoryResult needs those details for the prices.
                        inAppPurchase.queryInventoryAsync(true, additionalSkuList, (result1, inventory) -> {
                            if (inventory != null && result1.isSuccess()) {
                                // Handle Inventory
                                handleInventoryResult(inventory);

                                // Resumes a purchase the user started before signing in, but only
                                // if they are now logged in. The code is reset either way so it
                                // does not fire again on a later start.
                                switch (userSignedInWithCode) {
                                    case REQUEST_CODE_MONTHLY:
                                        if (mApp.isLoggedIn()) {
                                            purchaseMonthlySubscription();
                                        }
                                        userSignedInWithCode = 0;
                                        break;
                                    case REQUEST_CODE_YEARLY:
                                        if (mApp.isLoggedIn()) {
                                            purchaseYearlySubscription();
                                        }
                                        userSignedInWithCode = 0;
                                        break;
                                }
                                // Select buttons are wired only after a successful query, so they
                                // stay inert until prices are shown.
                                initClicks();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Records an owned subscription found in the inventory, then fills in the prices. The monthly
     * SKU is checked first, so if both are owned the monthly one is recorded. With neither owned,
     * only the expiry date is reset to 0.
     */
    private void handleInventoryResult(Inventory inventory) {

        long period = 0;
        Purchase mSubscription = null;

        if (inventory.hasPurchase(purchaseProducts.product1.name)) {
            mSubscription = inventory.getPurchase(purchaseProducts.product1.name);
            period = TimeUnit.DAYS.toMillis(32L);
        } else if (inventory.hasPurchase(purchaseProducts.product2.name)) {
            mSubscription = inventory.getPurchase(purchaseProducts.product2.name);
            period = TimeUnit.DAYS.toMillis(366L);
        }
        if (mSubscription != null) {
            mApp.setPurchaseName(mSubscription.getSku());
            mApp.setPurchaseToken(mSubscription.getToken());
            mApp.setPurchaseDate(mSubscription.getPurchaseTime());
            // As in the purchase listener, expiry is estimated as purchase time plus 32 or 366
            // days. Unlike that listener, no popup is requested, no paid flag is set and no
            // restart happens.
            mApp.setPurchaseExpDate(mSubscription.getPurchaseTime() + period);
            mApp.setPurchaseState(1);
            mApp.uploadPurchaseInfo();
        } else {
            mApp.setPurchaseExpDate(0L);
        }

        setInvPricesToViews(inventory);
    }

    /**
     * Fills the price texts and reveals them, then removes the shimmer placeholders. The yearly
     * main price passes regularPrice = saleInProgress. During a sale it therefore shows the
     * regular price, which init struck through, and the intro price goes to sale_price.
     */
    private void setInvPricesToViews(Inventory inventory) {
        String monthlyPrice = preparePrice(inventory.getSkuDetails(purchaseProducts.product1.name), false, false);
        String yearlyPrice = preparePrice(inventory.getSkuDetails(purchaseProducts.product2.name), true, saleInProgress);
        monthlyLayout.price.setText(monthlyPrice);
        yearlyLayout.price.setText(yearlyPrice);
        monthlyLayout.price.setVisibility(View.VISIBLE);
        monthlyLayout.per_period.setVisibility(View.VISIBLE);
        yearlyLayout.price.setVisibility(View.VISIBLE);
        yearlyLayout.per_period.setVisibility(View.VISIBLE);

        // The second call, with regularPrice false, returns the intro price when one exists.
        // Without one it returns the regular price again.
        if (saleInProgress) {
            //Yearly sale price
            String yearly_price = preparePrice(inventory.getSkuDetails(purchaseProducts.product2.name), true, false);
            if (!TextUtils.isEmpty(yearly_price)) {
                yearlyLayout.sale_price.setVisibility(View.VISIBLE);
                yearlyLayout.sale_per_period.setVisibility(View.VISIBLE);
                yearlyLayout.sale_price.setText(yearly_price);
            }
        }
        yearlyLayout.root.findViewById(R.id.shimmer_view_container).setVisibility(View.GONE);
        monthlyLayout.root.findViewById(R.id.shimmer_view_container).setVisibility(View.GONE);
    }

    /**
     * Converts store micros to a two-decimal per-month price followed by a space and the currency
     * symbol. It uses the intro price only when regularPrice is false, a sale is running and the
     * intro amount is positive. For a yearly price of 47,990,000 micros: 47.99 divided by 12 gives
     * 3.99916, shown as "4.00" plus the symbol.
     */
    private String preparePrice(SkuDetails skuDetails, boolean yearly, boolean regularPrice) {
        try {
            double price = 0.0;

            if(regularPrice || !saleInProgress || skuDetails.getIntroductoryPriceAmountMicros() <= 0) {
                price = (double) skuDetails.getPriceAmountMicros() / 1000000;
            } else {
                price = (double) skuDetails.getIntroductoryPriceAmountMicros() / 1000000;
            }
            if (yearly) {
                // Yearly prices are shown as a monthly equivalent so the two cards compare
                // directly.
                price = price / 12;
            }
            // The number instance follows the default locale, so grouping and decimal separators
            // vary by device.
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMinimumFractionDigits(2);
            numberFormat.setMaximumFractionDigits(2);

            return numberFormat.format(price) + " " + Currency.getInstance(skuDetails.getPriceCurrencyCode())
                        .getSymbol();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.setString("productDetails", skuDetails.toString());
            Crashlytics.setBool("yearly", yearly);
            Crashlytics.setBool("regularPrice", regularPrice);
            Crashlytics.logException(e);
            if(!saleInProgress || skuDetails.getIntroductoryPriceAmountMicros() <= 0) {
                return  skuDetails.getPrice();
            } else {
                return  skuDetails.getIntroductoryPrice();
            }
        }
    }

    /**
     * A tap on either select button logs the click, then buys directly when logged in. Otherwise
     * it goes to sign-in with that plan's request code, so the inventory callback can resume the
     * purchase afterwards.
     */
    private void initClicks() {
        monthlyLayout.select.setOnClickListener(view -> {
                sendPurchaseAnalytics("Clicked Monthly [%s]");

                if (mApp.isLoggedIn()) {
                    purchaseMonthlySubscription();
                } else {
                    goToSignInScreen(REQUEST_CODE_MONTHLY);
                }
        });
        yearlyLayout.select.setOnClickListener(view -> {
            sendPurchaseAnalytics("Clicked Yearly [%s]");

            if (mApp.isLoggedIn()) {
                purchaseYearlySubscription();
            } else {
                goToSignInScreen(REQUEST_CODE_YEARLY);
            }
        });
    }

    /**
     * Starts a self-rescheduling loop that advances the carousel every pagerScrollTime ms and
     * wraps at the ends. An existing loop is cancelled first so two loops never run together.
     */
    private void initPagerAutoScroll() {
        stopAutoScrollPager();
        pagerCountingHandler = new Handler();
        pagerCountingRunnable = () -> {
            try {
                if (mApp.isRtl()) {
                    // RTL moves backwards. From index 0 it jumps to getCount() - 1, for example 2
                    // with three items; otherwise it goes to the previous index.
                    boolean already_first = imagesPager.getCurrentItem() == 0;
                    imagesPager.setCurrentItem(
                            (already_first ? pagerAdapter.getCount() : imagesPager.getCurrentItem()) - 1, true);
                    pagerCountingHandler.postDelayed(pagerCountingRunnable, pagerScrollTime);
                } else {
                    // LTR moves forwards and wraps from the last index back to 0.
                    boolean already_last = imagesPager.getCurrentItem() >= pagerAdapter.getCount() - 1;
                    imagesPager.setCurrentItem(already_last ? 0 : imagesPager.getCurrentItem() + 1, true);
                    pagerCountingHandler.postDelayed(pagerCountingRunnable, pagerScrollTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        // The first page change happens after one full interval, not immediately.
        pagerCountingHandler.postDelayed(pagerCountingRunnable, pagerScrollTime);
    }

    /**
     * Removes the pending callback and clears both fields. The null check makes repeated calls
     * harmless.
     */
    private void stopAutoScrollPager() {
        if (pagerCountingRunnable != null) {
            pagerCountingHandler.removeCallbacks(pagerCountingRunnable);
            pagerCountingRunnable = null;
            pagerCountingHandler = null;
        }
    }

    /**
     * Sets up a fresh billing helper, replacing the field, and launches the monthly subscription
     * flow once setup succeeds. The returned activity result reaches the helper through
     * onActivityResult using mCurRequestCode.
     */
    private void purchaseMonthlySubscription() {
        mCurRequestCode = REQUEST_CODE_MONTHLY;
        inAppPurchase = new IabHelper(getContext(), InvestingApplication.buildEncodedKey());
        inAppPurchase.startSetup(result -> {
            if (!result.isSuccess()) {
                timber.log.Timber.d("Problem setting up In-app Billing: " + result, new Object[0]);
            } else if (inAppPurchase != null) {
                // The launch is skipped if the helper field has been cleared before setup
                // completes, for example by onDestroy.
                inAppPurchase.launchSubscriptionPurchaseFlow(getActivity(), purchaseProducts.product1.name, mCurRequestCode,
                        purchaseFinishedListener);
            }
        });
    }

    /**
     * Same flow as the monthly purchase, for the yearly product2 SKU with REQUEST_CODE_YEARLY.
     */
    private void purchaseYearlySubscription() {
        mCurRequestCode = REQUEST_CODE_YEARLY;
        inAppPurchase = new IabHelper(getContext(), InvestingApplication.buildEncodedKey());
        inAppPurchase.startSetup(result -> {
            if (!result.isSuccess()) {
                timber.log.Timber.d("Problem setting up In-app Billing: " + result, new Object[0]);
            } else if (inAppPurchase != null) {
                inAppPurchase.launchSubscriptionPurchaseFlow(getActivity(), purchaseProducts.product2.name, mCurRequestCode,
                        purchaseFinishedListener);
            }
        });
    }

    /**
     * The restore manager and its account callback are created lazily, once per fragment, and
     * reused. The callback is also stored in a field so onActivityResult can deliver the chosen
     * account to it. A failed selection has no effect here.
     */
    private void restorePurchase() {

        if (restorePurchaseManager == null) {
            chooseAccountCallback = new RestorePurchaseManager.ChooseAccountCallback() {
                @Override
                public void onAccountSelected(String accountName) {
                    restorePurchaseManager.checkServerForPurchase(accountName);
                }

                @Override
                public void onFailed() {

                }
            };
            restorePurchaseManager = new RestorePurchaseManager(meta, mApp, (BaseActivity) getActivity(),
                    chooseAccountCallback);
        }
        restorePurchaseManager.checkStatus();
    }

    /**
     * The format string's %s is filled with the sale type, or "no campaign" when none is set, and
     * the label is the source argument. "Clicked Yearly [%s]" with no sale type becomes "Clicked
     * Yearly [no campaign]".
     */
    private void sendPurchaseAnalytics(String one) {
        String source = "";
        if (getArguments() != null && getArguments().getString("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY") != null)
            source = getArguments().getString("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY");

        new Tracking(getActivity()).setCategory("Ad-Free Subscription")
                .setAction(
                        String.format(one, purchaseProducts == null || TextUtils.isEmpty(purchaseProducts.saleType)
                                ? "no campaign"
                                : purchaseProducts.saleType))
                .setLabel(source).sendEvent();
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Paid version";
    }

    /**
     * Supplies the three benefit pages of the regular-mode carousel. instantiateItem returns the
     * inflated view itself as the page key, which is why isViewFromObject compares by identity.
     */
    class ImagesAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;
        /**
         * Order is fixed in the constructor and reversed for RTL, so index 0 is always the page
         * shown first in reading order.
         */
        private LinkedList<PagerImageItem> items = new LinkedList<>();

        ImagesAdapter() {
            layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            items.add(new PagerImageItem(R.drawable.purchase_bullet_1,
                    meta.getTerm(R.string.ad_free_new_benefit_1)));
            items.add(new PagerImageItem(R.drawable.purchase_bullet_2,
                    meta.getTerm(R.string.ad_free_new_benefit_2)));
            items.add(new PagerImageItem(R.drawable.purchase_bullet_3,
                    meta.getTerm(R.string.ad_free_new_benefit_3)));
            // Together with the starting position set in init and the backward auto-scroll, this
            // makes RTL users see the first benefit first.
            if (mApp.isRtl()) {
                Collections.reverse(items);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // Not necessary
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Inflates a page and fills it with the item's image and text. The RTL branch inserts each
         * page at child index 0 of the container.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layout = layoutInflater.inflate(R.layout.purchase_pager_item, container, false);
            PagerImageItem pagerItem = items.get(position);
            AppCompatImageView imageView = layout.findViewById(R.id.main_image);
            TextView description = layout.findViewById(R.id.description);
            imageView.setImageResource(pagerItem.imageResource);
            description.setText(pagerItem.description);
            if (mApp.isRtl()) {
                container.addView(layout, 0);//ViewPager doesn't support rtl views
            } else {
                container.addView(layout, position);
            }
            return layout;
        }
    }

    /**
     * Pairs a drawable resource id with an already translated benefit text for one carousel page.
     */
    class PagerImageItem {
        int imageResource;
        String description;

        PagerImageItem(int imageResource, String description) {
            this.imageResource = imageResource;
            this.description = description;
        }
    }

    /**
     * Caches the question, answer and arrow views of one FAQ box, looked up under the given root.
     * The same ids are reused by every box.
     */
    class QuestionAnswerHolder {
        TextViewExtended question, answer;
        View root;
        AppCompatImageView handle;

        QuestionAnswerHolder(View root) {
            this.root = root;
            question = (TextViewExtended) root.findViewById(R.id.question);
            handle = (AppCompatImageView) root.findViewById(R.id.handle);
            answer = (TextViewExtended) root.findViewById(R.id.answer);
        }
    }

    /**
     * Styles a headline text view only when the view exists and the data has non-empty text. A
     * font size of 16 sp or more also enables uniform auto-sizing between 16 sp and that size in 1
     * sp steps. With fontSize 24, for example, a long headline can shrink to anywhere from 24 down
     * to 16 sp to fit.
     */
    public void setTitleText(int id, Sale.SaleObjectProperties properties) {
        TextViewExtended title = (TextViewExtended) rootView.findViewById(id);
        if (title != null && properties != null && !TextUtils.isEmpty(properties.txt)) {
            title.setText(properties.txt);
            title.setTextColor(Color.parseColor(properties.getColor()));
            title.setFont(getContext(), FontManager.FontType.fromIndex(properties.fontIndex));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, properties.fontSize);
            if (properties.fontSize >= 16) {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(title,
                        TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title, 16, properties.fontSize, 1, TypedValue.COMPLEX_UNIT_SP);
            }
            // The shadow offset is fixed at 1 by 1; only the blur radius and colour come from the
            // data.
            title.setShadowLayer(properties.shadowSize, 1, 1, Color.parseColor(properties.getShadowColor()));
        }
    }

    /**
     * Caches the text views of one pricing card under its root. per_period is bound to the
     * price_label view id.
     */
    class SelectButtonHolder {
        TextViewExtended period_title;
        TextViewExtended save_percent;
        TextViewExtended price;
        TextViewExtended per_period;
        TextViewExtended select;
        TextViewExtended billing_time;
        TextViewExtended sale_price;
        TextViewExtended sale_per_period;
        View root;

        SelectButtonHolder(View root) {
            this.root = root;
            period_title = (TextViewExtended) root.findViewById(R.id.period_title);
            save_percent = (TextViewExtended) root.findViewById(R.id.save_percent);
            price = (TextViewExtended) root.findViewById(R.id.price);
            per_period = (TextViewExtended) root.findViewById(R.id.price_label);
            select = (TextViewExtended) root.findViewById(R.id.select);
            billing_time = (TextViewExtended) root.findViewById(R.id.billing_time);
            sale_price = (TextViewExtended) root.findViewById(R.id.sale_price);
            sale_per_period = (TextViewExtended) root.findViewById(R.id.sale_per_period);
        }
    }
}
