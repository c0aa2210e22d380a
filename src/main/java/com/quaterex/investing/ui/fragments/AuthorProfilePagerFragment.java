/*
 * Shows an author's profile: a header with photo, name, follow button and optional website link,
 * above a two-page pager with a bio page and an articles page. On the first view creation it reads
 * the fragment arguments, sets the follow button from the local authors table and asks a
 * background service for the profile. The reply arrives as a local broadcast, and only then are
 * the pager and website link built. Follow and unfollow taps send service intents, and their
 * results come back through a second receiver that is registered in onResume and removed in
 * onPause. A profile request cut off by a pause is sent again on the next resume.
 */
package com.quaterex.investing.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import android.support.v4.app.WakefulIntentService;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.quaterex.investing.adapters.AppFragmentStatePagerAdapter;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.entities.AuthorInfo;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.service.MainService;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.pagerIndicator.TabPageIndicator;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.views.MirrorableImageSpan;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AuthorProfilePagerFragment extends BaseFragment {

    public static final String AUTHOR_PROFILE_PAGER_FRAGMENT_TAG = "AuthorProfilePagerFragmentTag";
    public static final String AUTHOR_PROFILE_IMAGE_TAG = "AuthorProfileImageTag";
    public static final String AUTHOR_PROFILE_NAME_TAG = "AuthorProfileNameTag";
    public static final String AUTHOR_PROFILE_ARTICLES_NUM_TAG = "AuthorProfileArticlesNumTag";
    public static final String TAG_STARTED_FROM_AUTHOR_FRAGMENT = "TAG_STARTED_FROM_AUTHOR_FRAGMENT";

    /**
     * getCount returns this constant rather than the list size, so it must match the number of
     * fragments built in the adapter constructor.
     */
    private final int PAGES_COUNT = 2;

    public ViewPager pager;
    public RelativeLayout noDataView;
    private RelativeLayout progressBar;
    public View rootView;
    public AuthorProfilePagerAdapter adapter;
    protected TabPageIndicator indicator;
    /**
     * Index of the selected pager page. It starts from the arguments, is mirrored for
     * right-to-left layouts in the adapter constructor, is applied in initPager, and is updated on
     * each page change for analytics.
     */
    private int currentPosition = 1;

    private TextViewExtended authorName, followText;
    private String authorWebSiteLink;
    private ImageView followV;
    private ProgressBar followSpinner;
    private RelativeLayout followButton, myWebSiteBtn;
    /**
     * Follow state last applied by setFollow or setUnFollow; sendFollowAuthor reads it to decide
     * whether a tap follows or unfollows.
     */
    private boolean isFollow;
    /**
     * Language from the arguments, falling back to the app language; it is sent with the profile
     * request and passed to the articles page.
     */
    private int langId;

    /**
     * Only the id, article count, image and name are stored here, so PAGER_POSITION and the
     * language id fall back to their defaults unless the caller adds them to the arguments later.
     */
    public static AuthorProfilePagerFragment newInstance(String authorId, int mainArticles, String imageUrl, String name) {
        AuthorProfilePagerFragment fragment = new AuthorProfilePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(AUTHOR_PROFILE_ARTICLES_NUM_TAG, mainArticles);
        bundle.putString("AUTHOR_ID", authorId);
        bundle.putString(AUTHOR_PROFILE_IMAGE_TAG, imageUrl);
        bundle.putString(AUTHOR_PROFILE_NAME_TAG, name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so views are bound and data is requested only on the first
        // call; later calls return the same view without a new request.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            langId = getArguments().getInt(IntentConsts.INTENT_LANGUAGE_ID, mApp.getLanguageId());
            pager = (ViewPager) rootView.findViewById(R.id.pager);
            progressBar = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
            indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
            noDataView = (RelativeLayout) rootView.findViewById(R.id.no_data);

            ExtendedImageView authorImage = (ExtendedImageView) rootView.findViewById(R.id.authorImage);
            String authorImageUrl = getArguments().getString(AUTHOR_PROFILE_IMAGE_TAG);
            if (!TextUtils.isEmpty(authorImageUrl))
                loadCircularImageWithGlide(authorImage, authorImageUrl, 0);

            authorName = (TextViewExtended) rootView.findViewById(R.id.authorName);
            String authorNameStr = getArguments().getString(AUTHOR_PROFILE_NAME_TAG);
            SpannableStringBuilder ssb = new SpannableStringBuilder(authorNameStr);
            // Replace the site name in the author's name with the logo image on a new line
            if (!TextUtils.isEmpty(authorNameStr) && authorNameStr.contains("Investing.com")) {
                String replaceStr = authorNameStr.replace("Investing.com", "").trim();
                // If the name is only the site name plus at most one character, the original text
                // is shown unchanged.
                if (replaceStr.length() > 1) {
                    ssb.clear();
                    ssb.append(replaceStr);
                    ssb.append(" ");
                    ssb.setSpan(new MirrorableImageSpan(getActivity(), R.drawable.ic_investing_logo), replaceStr.length(), replaceStr.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Trace for "News - Investing.com": replaceStr is "News -" (length 6), ssb
                    // becomes "News - ", the logo span covers index 6 to 7, and this replaces
                    // index 5 to 6 ("-") with a newline, giving "News " and a line break before
                    // the logo.
                    ssb.replace(replaceStr.length() - 1, replaceStr.length(), "\n");
                }
            }
            authorName.setText(ssb);

            RelativeLayout authorView = (RelativeLayout) rootView.findViewById(R.id.author_view);
            if (!mApp.isLightTheme())
                authorView.setBackgroundColor(getResources().getColor(R.color.author_bg_color));

            followButton = (RelativeLayout) authorView.findViewById(R.id.author_follow_button);
            followText = (TextViewExtended) authorView.findViewById(R.id.author_follow_text);
            followSpinner = (ProgressBar) authorView.findViewById(R.id.author_follow_spinner);
            followV = (ImageView) authorView.findViewById(R.id.author_following_v);
            myWebSiteBtn = (RelativeLayout) authorView.findViewById(R.id.author_sub_title_container);
            // Stays hidden until the profile reply supplies a website URL.
            myWebSiteBtn.setVisibility(View.GONE);

            // Default 1 is the articles page in left-to-right order, because the adapter lists bio
            // first.
            currentPosition = getArguments().getInt("PAGER_POSITION", 1);

            // Follow state comes from the local database before any server data arrives.
            initFollow(getArguments().getString("AUTHOR_ID"));
            requestAuthorProfileData();
        }
        return rootView;
    }

    public class AuthorProfilePagerAdapter extends AppFragmentStatePagerAdapter {

        public List<BaseFragment> fragments;
        private List<String> pagesNames;

        /**
         * Takes the broadcast intent that carried AUTHOR_INFO; the article list and next-page
         * value for the articles page come from the same intent, with -1 when no next page is
         * given.
         */
        private AuthorProfilePagerAdapter(FragmentManager fm, Intent intent) {
            super(fm);
            AuthorInfo authorInfo = intent.getParcelableExtra("AUTHOR_INFO");
            // Collections.reverse below works on this fixed-size list because it only swaps
            // elements.
            fragments = Arrays.asList(
                    AuthorProfileBioFragment.newInstance(authorInfo),
                    AnalysisArticleListFragment.newInstance(ScreenType.AUTHOR_PROFILE.getScreenId(), ScreenType.AUTHOR_PROFILE.getMMT(), getArguments().getString("AUTHOR_ID"),
                            intent.getParcelableArrayListExtra("INTENT_DATA_LIST"), intent.getIntExtra("INTENT_NEXT_PAGE", -1), langId)
            );
            pagesNames = Arrays.asList(meta.getTerm(R.string.my_bio), meta.getTerm(R.string.my_articles));
            // Right-to-left layouts show the pages in reverse order
            if (mApp.isRtl()) {
                Collections.reverse(fragments);
                Collections.reverse(pagesNames);
                // Mirrors the index for the two pages: 1 becomes 0 and 0 becomes 1, so the same
                // logical page is still selected after the lists are reversed.
                currentPosition = fragments.size() - 1 - currentPosition;
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return PAGES_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pagesNames.get(position);
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.author_profile_pager_fragment;
    }

    /**
     * Runs only from dataAuthorReceiver once the profile has arrived. The starting page is applied
     * only when the indicator exists in the layout.
     */
    private void initPager(Intent intent) {
        adapter = new AuthorProfilePagerAdapter(getChildFragmentManager(), intent);
        pager.setAdapter(adapter);
        if (indicator != null) {
            indicator.setViewPager(pager);
            indicator.setHorizontalFadingEdgeEnabled(false);
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                    fireVisitAnalytics();
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            pager.setCurrentItem(currentPosition, false);
        }
    }

    /**
     * Builds the screen name "Author Profile" plus "My Profile" or "My Articles". The label comes
     * from the fragment type at the current index, so it stays right when right-to-left layouts
     * reverse the list. The author name is sent as custom dimension 80.
     */
    private void fireVisitAnalytics() {
        ScreenNameBuilder screenName = new ScreenNameBuilder().add("Author Profile");
        // Before the pager exists, or for an index out of range, only the base name is sent.
        if (adapter != null && adapter.fragments != null && adapter.fragments.size() > currentPosition) {
            if (adapter.fragments.get(currentPosition) instanceof AuthorProfileBioFragment)
                screenName.add("My Profile");
            else if (adapter.fragments.get(currentPosition) instanceof AnalysisArticleListFragment)
                screenName.add("My Articles");
        }
        String strName = getArguments() != null ? getArguments().getString(AUTHOR_PROFILE_NAME_TAG) : null;
        new Tracking(getActivity()).setScreenName(screenName.toString()).setCustomDimension(80, strName).sendScreen();
    }

    /**
     * Handles a single profile reply: it unregisters itself on the first matching broadcast. A
     * reply without an AUTHOR_INFO extra changes nothing, so the loading view stays up. A null
     * value shows the no-data view.
     */
    private BroadcastReceiver dataAuthorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.quaterex.investing.ACTION_AUTHOR_PROFILE".equals(intent.getAction())) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

                if (intent.hasExtra("AUTHOR_INFO")) {
                    AuthorInfo authorInfo = intent.getParcelableExtra("AUTHOR_INFO");
                    if (authorInfo == null) {
                        noDataView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        authorWebSiteLink = authorInfo.author_url;
                        initMyWebSiteBtn();
                        // The pager is built only after the website link is set, and only on a
                        // non-null profile.
                        initPager(intent);
                        noDataView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * The receiver is registered before the work is sent so the reply cannot arrive unheard.
     */
    private void requestAuthorProfileData() {
        IntentFilter intentFilter;
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.quaterex.investing.ACTION_AUTHOR_PROFILE");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dataAuthorReceiver, intentFilter);

        Intent serviceIntent = new Intent("com.quaterex.investing.ACTION_AUTHOR_PROFILE");
        serviceIntent.putExtra("AUTHOR_ID", getArguments().getString("AUTHOR_ID"));
        serviceIntent.putExtra(IntentConsts.INTENT_LANGUAGE_ID, langId);
        WakefulIntentService.sendWakefulWork(getActivity(), serviceIntent);
    }

    /**
     * Follow, unfollow and refresh results from the service are applied here while the fragment is
     * resumed.
     */
    private BroadcastReceiver followReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The created and unfollowed branches act only when the author name argument is
            // non-empty, because the toast text includes it.
            String authorName = getArguments().getString(AUTHOR_PROFILE_NAME_TAG);
            switch (intent.getAction()) {
                case "com.quaterex.investing.ACTION_FOLLOW_ALERT_CREATED":
                    if (!TextUtils.isEmpty(authorName)) {
                        setFollow();
                        SpannableStringBuilder text = AppUtils.buildToastText(getActivity(), meta.getTerm(R.string.followalert_toast), authorName);
                        if (text.length() > 0)
                            mApp.showToast(rootView, text);
                    }
                    break;
                // Asks for an authors refresh with EXTRA_SEND_UPDATE set to true, unlike the false
                // sent by setFollow and setUnFollow. This branch leaves the button in its spinner
                // state.
                case "com.quaterex.investing.ACTION_FOLLOW_ALERT_FAILED":
                    Intent refreshIntent = MainService.getIntent("com.quaterex.investing.ACTION_AUTHORS_REFRESH");
                    refreshIntent.putExtra("EXTRA_SEND_UPDATE", true);
                    WakefulIntentService.sendWakefulWork(getContext(), refreshIntent);
                    break;
                case "com.quaterex.investing.ACTION_AUTHORS_REFRESHED":
                    Cursor cur = null;
                    try {
                        // Same query and "Yes" check as isFollowing. A NullPointerException, such
                        // as from a null "active" value or a detached activity, is swallowed and
                        // neither setter runs. The cursor is closed either way.
                        cur = getActivity().getContentResolver().query(InvestingContract.AuthorsDirectoryDict.CONTENT_URI, null, "author_ID = ?", new String[]{getArguments().getString("AUTHOR_ID")}, null);
                        if (cur != null && cur.moveToFirst() && cur.getString(cur.getColumnIndex("active")).equals("Yes"))
                            setFollow();
                        else setUnFollow();
                    } catch (NullPointerException ignore) {
                    } finally {
                        if (cur != null) cur.close();
                    }
                    break;
                case "com.quaterex.investing.ACTION_UNFOLLOWED_AUTHOR":
                    // An unfollow broadcast is applied only when INTENT_AUTHOR_STATUS is true.
                    if (intent.getBooleanExtra("INTENT_AUTHOR_STATUS", false) && !TextUtils.isEmpty(authorName)) {
                        setUnFollow();
                        SpannableStringBuilder text = AppUtils.buildToastText(getActivity(), meta.getTerm(R.string.followalert_toast_not_follow), authorName);
                        if (text.length() > 0)
                            mApp.showToast(rootView, text);
                    }
                    break;
            }
        }
    };

    /**
     * Returns true only when the first row for this author id has "active" equal to "Yes". No row,
     * a null cursor or a NullPointerException gives false.
     */
    public boolean isFollowing() {
        boolean ans = false;
        Cursor cur = null;
        try {
            cur = getActivity().getContentResolver().query(InvestingContract.AuthorsDirectoryDict.CONTENT_URI, null, "author_ID = ?", new String[]{getArguments().getString("AUTHOR_ID")}, null);
            if (cur != null && cur.moveToFirst() && cur.getString(cur.getColumnIndex("active")).equals("Yes"))
                ans = true;
        } catch (NullPointerException ignore) {
        } finally {
            if (cur != null) cur.close();
        }
        return ans;
    }

    private void setFollow() {
        // A null spinner means the views are not bound yet, so nothing is changed and no refresh
        // is sent.
        if (followSpinner != null) {
            isFollow = true;
            followSpinner.setVisibility(View.GONE);
            followText.setVisibility(View.VISIBLE);
            followButton.setEnabled(true);
            String followText_str = meta.getTerm(R.string.followingAlert);
            followText.setText(followText_str);
            followButton.setBackgroundColor(getResources().getColor(R.color.c510));
            followText.setTextColor(getResources().getColor(R.color.c8));
            followV.setVisibility(View.VISIBLE);

            // Each state change, including the one made by initFollow on screen open, asks the
            // service to refresh the authors table with EXTRA_SEND_UPDATE false.
            Intent serviceIntent = MainService.getIntent("com.quaterex.investing.ACTION_AUTHORS_REFRESH");
            serviceIntent.putExtra("EXTRA_SEND_UPDATE", false);
            WakefulIntentService.sendWakefulWork(getContext(), serviceIntent);
        }
    }

    private void setUnFollow() {
        if (followSpinner != null) {
            isFollow = false;
            followSpinner.setVisibility(View.GONE);
            followText.setVisibility(View.VISIBLE);
            followButton.setEnabled(true);
            // The unfollowed label is the localized follow term with a "+ " prefix.
            String followText_str = "+ " + meta.getTerm(R.string.followalert);
            followText.setText(followText_str);
            followButton.setBackgroundColor(getResources().getColor(R.color.c293));
            followText.setTextColor(getResources().getColor(R.color.c8));
            followV.setVisibility(View.GONE);

            Intent serviceIntent = MainService.getIntent("com.quaterex.investing.ACTION_AUTHORS_REFRESH");
            serviceIntent.putExtra("EXTRA_SEND_UPDATE", false);
            WakefulIntentService.sendWakefulWork(getContext(), serviceIntent);
        }
    }

    /**
     * The tracking event is sent on every tap. Signed-out users get the sign-in popup, tagged with
     * TAG_STARTED_FROM_AUTHOR_FRAGMENT, instead of a follow request.
     */
    View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new Tracking(getActivity()).setCategory("Analysis").setAction("Analysis Article").setLabel("Follow Analysis author").sendEvent();
            if (mApp.isLoggedIn()) {
                sendFollowAuthor(getArguments().getString("AUTHOR_ID"));
            } else {
                AppUtils.trackEvent("Follow Author");
                mApp.showSignInPopup(getActivity(), meta, false, TAG_STARTED_FROM_AUTHOR_FRAGMENT, null, R.string.portfolio_sign_in_popup_title, R.string.portfolio_sign_in_popup_button, "", new int[]{R.string.sign_in_pop_up_text_a, R.string.sign_in_pop_up_text_b, R.string.sign_in_pop_up_text_c});
            }
        }
    };

    private void sendFollowAuthor(String authorID) {
        // The spinner disables the button, which blocks repeat taps until setFollow or setUnFollow
        // enables it again.
        drawSpinner();
        // While following, a tap sends an unfollow request; otherwise it sends a follow request.
        // Both carry the id as FOLLOW_AUTHOR_ID.
        if (isFollow) {
            Intent serviceIntent = new Intent("com.quaterex.investing.ACTION_UNFOLLOW_AUTHOR");
            serviceIntent.putExtra("FOLLOW_AUTHOR_ID", authorID);
            WakefulIntentService.sendWakefulWork(getActivity(), serviceIntent);
        } else {
            Intent serviceIntent = new Intent("com.quaterex.investing.ACTION_FOLLOW_CREATE_ALERT");
            serviceIntent.putExtra("FOLLOW_AUTHOR_ID", authorID);
            WakefulIntentService.sendWakefulWork(getActivity(), serviceIntent);
        }
    }

    private void drawSpinner() {
        followSpinner.setVisibility(View.VISIBLE);
        followText.setVisibility(View.INVISIBLE);
        followV.setVisibility(View.GONE);
        followButton.setEnabled(false);
    }

    /**
     * The button is made visible only on non-tablets; on tablets it keeps its layout visibility.
     * Ids that are empty, "0", "null" or "-1" hide it in every case. The click listener is
     * attached either way.
     */
    private void initFollow(String authorid) {
        if (authorid != null && isFollowing())
            setFollow();
        else setUnFollow();
        if (!AppUtils.isTablet)
            followButton.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(authorid) || authorid.equals("0") || authorid.equals("null") || authorid.equals("-1"))
            followButton.setVisibility(View.GONE);
        followButton.setOnClickListener(followClickListener);
    }

    private void initMyWebSiteBtn() {
        // The URL and the localized "website" term are wrapped in an HTML anchor, and
        // LinkMovementMethod makes the link clickable.
        if (!TextUtils.isEmpty(authorWebSiteLink)) {
            TextViewExtended myWebSiteText = (TextViewExtended) myWebSiteBtn.findViewById(R.id.author_sub_title);
            myWebSiteText.setText(Html.fromHtml("<a href=\"" + authorWebSiteLink + "\">" + meta.getTerm(R.string.website) + "</a>"));
            myWebSiteText.setMovementMethod(LinkMovementMethod.getInstance());
            myWebSiteBtn.setVisibility(View.VISIBLE);
        } else myWebSiteBtn.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intentFilter;
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.quaterex.investing.ACTION_FOLLOW_ALERT_CREATED");
        intentFilter.addAction("com.quaterex.investing.ACTION_FOLLOW_ALERT_FAILED");
        intentFilter.addAction("com.quaterex.investing.ACTION_UNFOLLOWED_AUTHOR");
        intentFilter.addAction("com.quaterex.investing.ACTION_AUTHORS_REFRESHED");
        // Registered on every resume and removed in onPause, so follow results are handled only
        // while the fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(followReceiver, intentFilter);
        // The author data is requested again if it was still loading when the screen paused.
        if (requestDataOnResume) {
            requestDataOnResume = false;
            requestAuthorProfileData();
        }
    }

    /**
     * Set in onPause when the profile had not arrived yet. Unregistering dataAuthorReceiver there
     * drops the pending reply, so onResume sends the request again.
     */
    private boolean requestDataOnResume;

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(followReceiver);
        // LocalBroadcastManager ignores a receiver that is not registered, so this is harmless
        // after the data receiver has already unregistered itself.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataAuthorReceiver);
        // No adapter and a visible loading view mean the profile reply has not been handled yet.
        if (adapter == null && progressBar != null && progressBar.getVisibility() == View.VISIBLE)
            requestDataOnResume = true;
        super.onPause();
    }

}
