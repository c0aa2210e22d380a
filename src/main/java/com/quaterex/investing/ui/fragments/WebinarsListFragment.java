/*
 * Shows a pull-to-refresh list of webinars that is fetched again each time the fragment resumes,
 * and lets the user enroll in, start or open each one. requestWebinarsData loads the webinars and
 * the user's registered ids and hands them to setDataToView. setDataToView builds or refills the
 * inner WebinarsAdapter and rebuilds webinarsIds, so that an id's index is also its row position.
 * A tap on a row's button either opens a consent screen for "Commercial Webinar" items or sends an
 * enrollment request; for a signed-out user it instead shows a sign-in popup and stores the id in
 * webinarIdToEnroll, so the next successful load can finish the enrollment. Both pending calls are
 * cancelled in onPause, and the parent container's ad is hidden from onStart until onStop.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.realm.realm_objects.data_objects.Webinar;
import com.quaterex.investing.data.responses.EnrollWebinarResponse;
import com.quaterex.investing.data.responses.WebinarsResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.WebinarActiveConsentActivity;
import com.quaterex.investing.ui.activities.WebinarsItemActivity;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.swiperefreshlayout.CustomSwipeRefreshLayout;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.Container;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as an ad callback too: onDfpAdRequest tags ad requests for this screen, and onStart/onStop
 * toggle the parent container's ad visibility.
 */
public class WebinarsListFragment extends BaseFragment implements FragmentCallbacks.AdCallbacks {

    /**
     * Kept across onCreateView calls, so the layout is inflated and initView runs only once per
     * fragment instance.
     */
    private View rootView;
    private RecyclerView webinarsRecyclerView;
    private TextViewExtended noData;
    private ProgressBar spinner;
    private CustomSwipeRefreshLayout pullToRefresh;
    /**
     * Ids of the webinar rows in list order. The adapter appends its footer after them, so index i
     * here is adapter position i. It is rebuilt on every non-empty load and cleared on an empty
     * one.
     */
    private LinkedList<String> webinarsIds = new LinkedList<>();
    /**
     * Held so onPause can cancel the list request. Each new request replaces it.
     */
    Call<WebinarsResponse> screenDataRequest;
    WebinarsAdapter adapter;
    Call<EnrollWebinarResponse> enrollRequest;
    /**
     * Set only on phones, from the screen's UI settings. It is passed to the consent and detail
     * screens and stays false on tablets.
     */
    boolean needVerifyPhone = false;

    /**
     * Empty means no enrollment is pending. It is set when a signed-out user taps enroll and is
     * reset to "" in setDataToView before that enrollment is attempted.
     */
    private String webinarIdToEnroll = "";

    public static WebinarsListFragment newInstance(Bundle data) {

        WebinarsListFragment fragment = new WebinarsListFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Requests the webinars screen, with the screen id as its only parameter. It runs from
     * onResume and from pull-to-refresh, and only a successful response with a body reaches
     * setDataToView.
     */
    private void requestWebinarsData() {

        Map<String, String> params = new HashMap<>();
        params.put("screen_ID", "" + ScreenType.WEBINARS.getScreenId());

        screenDataRequest = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).getWebinarScreen(params);
        screenDataRequest.enqueue(new Callback<WebinarsResponse>() {
            @Override
            public void onResponse(@NonNull Call<WebinarsResponse> call, @NonNull Response<WebinarsResponse> response) {
                if (response.isSuccessful()) {
                    WebinarsResponse webinarsResponse = response.body();

                    if(webinarsResponse != null){
                        // The webinar list and the registered ids both come from the first element
                        // of data.
                        List<Webinar> webinars = webinarsResponse.data.get(0).screen_data.webinar_data.webinarsList;

                        // On a non-empty value, "1" turns phone verification on and any other
                        // value turns it off. An empty or missing value keeps the previous
                        // setting.
                        if(!AppUtils.isTablet && webinarsResponse.screenUI != null && !TextUtils.isEmpty(webinarsResponse.screenUI.webinar_need_verify_phone)){
                            needVerifyPhone = webinarsResponse.screenUI.webinar_need_verify_phone.equals("1");
                        }

                        setDataToView(webinars, webinarsResponse.data.get(0).screen_data.webinar_data.userRegistrations);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<WebinarsResponse> call, @NonNull Throwable t) {
                // Cancellation comes from onPause, while the fragment is leaving the screen, so
                // the views are left untouched.
                if (call.isCanceled()) {
                    return;
                }
                spinner.setVisibility(View.GONE);
                pullToRefresh.refreshComplete();
                // The empty message appears only if no list was ever shown, so a failed refresh
                // keeps the rows from an earlier load.
                if (adapter == null) {
                    noData.setText(meta.getTerm(R.string.webinars_no_webinars));
                    noData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends an enrollment for one webinar, then maps the numeric registration code in the reply to
     * the status string stored on that row.
     */
    private void sendEnrollmentToServer(String webinarId) {

        Map<String, String> params = new HashMap<>();
        params.put("screen_ID", "" + ScreenType.WEBINARS.getScreenId());
        params.put("webinarID", webinarId);
        enrollRequest = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).enrollWebinar(params);
        enrollRequest.enqueue(new Callback<EnrollWebinarResponse>() {
            @Override
            public void onResponse(@NonNull Call<EnrollWebinarResponse> call, @NonNull Response<EnrollWebinarResponse> response) {
                if (response.isSuccessful()) {
                    EnrollWebinarResponse enrollWebinarResponse = response.body();
                    if (enrollWebinarResponse == null || enrollWebinarResponse.data == null){
                        return;
                    }

                    String webinarRegistration;

                    // Example: a reply code of "2" becomes "in_queue". Any code other than "1",
                    // "2" or "3" returns without updating the adapter.
                    switch (enrollWebinarResponse.data.get(0).screen_data.webinar_registration) {
                        case "1":
                            webinarRegistration = "registered";
                            break;
                        case "2":
                            webinarRegistration = "in_queue";
                            break;
                        case "3":
                            webinarRegistration = "enter_password";
                            break;
                        default:
                            return;
                    }

                    // Looks the webinar up by id, stores the status, redraws its row and shows the
                    // popup with the webinar title.
                    adapter.updateWebinarEnrollment(webinarId, webinarRegistration);
                }
            }

            @Override
            public void onFailure(@NonNull Call<EnrollWebinarResponse> call, @NonNull Throwable t) {
                // Rebinds every row, which rebuilds each button from its data and removes the
                // spinner shown by the tap. This also runs when onPause cancels the call.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Copies the ids in list order; e.g. webinars with ids "7" and "9" give ["7", "9"], matching
     * rows 0 and 1.
     */
    private void createWebinarsIdsList(List<Webinar> webinars){
        webinarsIds.clear();
        for (int i = 0; i < webinars.size(); i++) {
            webinarsIds.add(webinars.get(i).webinar_ID);
        }
    }

    /**
     * Hides the loading indicators, then either shows the rows or shows the empty message.
     * Afterwards it completes an enrollment that was left pending before sign-in.
     */
    final void setDataToView(List<Webinar> webinars, final List<Integer> userRegistrations) {
        spinner.setVisibility(View.GONE);
        pullToRefresh.refreshComplete();

        if (webinars != null && !webinars.isEmpty()) {
            createWebinarsIdsList(webinars);
            noData.setVisibility(View.GONE);

            // The first load creates and attaches the adapter. Later loads refill the same adapter
            // and redraw all rows.
            if (adapter == null) {
                adapter = new WebinarsAdapter(webinars, userRegistrations);
                webinarsRecyclerView.setAdapter(adapter);
            } else {
                adapter.initData(webinars, userRegistrations);
                adapter.notifyDataSetChanged();
            }

            // Runs only once the user is logged in. webinarIdToEnroll stays set until a load
            // happens while signed in.
            if (mApp.isLoggedIn()){
                if (!TextUtils.isEmpty(webinarIdToEnroll)){
                    Webinar webinar = adapter.getWebinarDataById(webinarIdToEnroll);
                    // Cleared before the checks, so the pending enrollment is tried once even if
                    // the id is no longer in the list.
                    webinarIdToEnroll = "";

                    // webinar_ID is parsed as an int to match the registration list. For example,
                    // id "1234" with registrations [1234] does nothing, and a null registration
                    // list counts as not registered.
                    if (webinar != null && (userRegistrations == null || !userRegistrations.contains(Integer.parseInt(webinar.webinar_ID)))){
                        if (webinar.webinar_type.equals("Commercial Webinar")){
                            adapter.startWebinarsActiveConsent(webinar);
                        }else {
                            sendEnrollmentToServer(webinar.webinar_ID);
                        }
                    }
                }
            }
        } else {
            // With no webinars the adapter is emptied, so no old rows stay visible below the
            // empty message.
            webinarsIds.clear();
            if (adapter != null) {
                adapter.initData(new ArrayList<>(), userRegistrations);
                adapter.notifyDataSetChanged();
            }
            noData.setText(meta.getTerm(R.string.webinars_no_webinars));
            noData.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Looks up the views in rootView, so it must run after inflation. It sets a vertical linear
     * layout for the list.
     */
    public void initView() {

        webinarsRecyclerView = rootView.findViewById(R.id.webinars_recycler_view);
        noData = rootView.findViewById(R.id.webinars_no_data);
        spinner = rootView.findViewById(R.id.webinars_spinner);
        pullToRefresh = rootView.findViewById(R.id.pull_to_refresh);

        webinarsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        webinarsRecyclerView.setHasFixedSize(false);
        // A pull repeats the same request. setDataToView or onFailure then ends the refresh
        // animation.
        pullToRefresh.setOnRefreshListener(() -> {
            requestWebinarsData();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view kept from an earlier call, so the list and adapter survive view
        // recreation.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);
            initView();
        }
        return rootView;
    }

    /**
     * The ordinal is the int view type handed to RecyclerView. onCreateViewHolder maps it back
     * with values()[viewType].
     */
    enum ViewTypes {
        WEBINAR, FOOTER
    }

    /**
     * Holds one row per webinar plus a footer row at the end. It reads and writes the fragment's
     * webinarsIds, needVerifyPhone and webinarIdToEnroll.
     */
    public class WebinarsAdapter extends RecyclerView.Adapter {

        private List<Webinar> webinarsData;
        private List<Integer> userRegistrations;

        WebinarsAdapter(List<Webinar> webinarsData, List<Integer> userRegistrations) {
            initData(webinarsData, userRegistrations);
        }

        /**
         * Copies the given list before appending the footer, so the caller's list is not changed.
         * With n webinars there are n + 1 items, and the footer sits at index n.
         */
        public void initData(List<Webinar> webinarsData, List<Integer> userRegistrations) {
            this.userRegistrations = userRegistrations;
            this.webinarsData = new ArrayList<>(webinarsData);

            // trailing null entry is shown as the footer
            this.webinarsData.add(null);
        }

        @Override
        public int getItemViewType(int position) {
            // Only the appended footer entry is null, so every other position is a webinar row.
            if (webinarsData.get(position) == null) {
                return ViewTypes.FOOTER.ordinal();
            } else {
                return ViewTypes.WEBINAR.ordinal();
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            // Turns the ordinal from getItemViewType back into the enum constant.
            ViewTypes vType = ViewTypes.values()[viewType];

            int layoutId = 0;

            switch (vType) {
                case WEBINAR:
                    layoutId = R.layout.webinars_list_item;
                    break;
                case FOOTER:
                    layoutId = R.layout.list_footer;
                    break;
            }

            // create a new view
            view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);

            switch (vType) {
                case WEBINAR:
                    return new WebinarViewHolder(view);
                case FOOTER:
                    return new FooterViewHolder(view);
            }
            // Both enum constants return inside the switch, so this is reached only if a constant
            // is added without a case.
            return null;
        }

        /**
         * Uses the index in webinarsIds as the row index. With ids ["7", "9"], "9" gives index 1
         * and webinarsData.get(1); an unknown id gives null.
         */
        private Webinar getWebinarDataById(String webinarId){
            int index = webinarsIds.indexOf(webinarId);
            if (index != -1){
                return webinarsData.get(index);
            }else{
                return null;
            }
        }

        /**
         * Stores the status on the Webinar object itself. onBindViewHolder treats any non-empty
         * status as registered when the row is next drawn.
         */
        final void updateWebinarEnrollment(String webinarId, String webinar_registration) {
            Webinar webinar = getWebinarDataById(webinarId);
            if(webinar != null){

                webinar.webinar_registration = webinar_registration;
                notifyItemChanged(webinarsIds.indexOf(webinarId));

                List<Pair<String, String>> popupParams = new ArrayList<>();
                popupParams.add(new Pair<>("WEBINAR_TITLE", webinar.webinar_title));

                // Shows the app's popup with the webinar title as a parameter and the success text
                // as its message.
                mApp.showSignInPopup(getActivity(), meta, false, "TAG_STARTED_FROM_WEBINARS_LIST_FRAGMENT", popupParams, R.string.settings_share_app, R.string.webinars_share, meta.getTerm(R.string.webinars_success), null);
            } else {
                // The id is not in the current list, so every row is redrawn instead.
                notifyDataSetChanged();
            }
        }

        /**
         * Opens the consent screen for a webinar, passing its data and the phone-verification
         * flag. A signed-out user also gets the pending-login redirect flag set first.
         */
        private void startWebinarsActiveConsent(Webinar webinar) {
            if (!mApp.isLoggedIn()) {
                AppUtils.pendingLoginRedirect = true;
            }

            // The consent screen tells where it was opened from.
            AppUtils.isWebinarsListOpen = true;
            // Tablets show the consent screen as a fragment in the tablet activity's menu, which
            // requires the host activity to be LiveActivityTablet. Phones start an activity
            // instead.
            if(AppUtils.isTablet) {
                Bundle args = new Bundle();
                args.putParcelable("WEBINARS_DATA", webinar);
                args.putBoolean("NEED_VERIFY_PHONE", needVerifyPhone);

                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.WEBINAR_ACTIVE_CONSENT_TAG, args);
            }
            else {
                Intent intent = new Intent(getContext(), WebinarActiveConsentActivity.class);
                intent.putExtra("WEBINARS_DATA", webinar);
                intent.putExtra("NEED_VERIFY_PHONE", needVerifyPhone);
                getContext().startActivity(intent);
            }
        }

        /**
         * Shows an enabled start button. The "started" tag makes a later tap skip the loading
         * spinner.
         */
        private void setStartButton(WebinarViewHolder viewHolder) {
            viewHolder.enrollSpinner.setVisibility(View.GONE);
            viewHolder.enrollText.setVisibility(View.VISIBLE);
            viewHolder.enrollText.setText(meta.getTerm(R.string.start_webinar));
            viewHolder.enrollButton.setBackgroundResource(R.color.webinar_start_button);
            viewHolder.enrollButton.setEnabled(true);
            viewHolder.enrollButton.setTag("started");
            viewHolder.ticker.setVisibility(View.GONE);
            viewHolder.enrollText.setTextColor(getActivity().getResources().getColor(R.color.c249));
        }

        /**
         * Shows an enabled enroll button. The tag is cleared because view holders are recycled
         * between rows.
         */
        private void setEnrollButton(WebinarViewHolder viewHolder) {
            viewHolder.enrollSpinner.setVisibility(View.GONE);
            viewHolder.enrollText.setVisibility(View.VISIBLE);
            viewHolder.enrollText.setText(meta.getTerm(R.string.webinars_enroll));
            viewHolder.enrollButton.setEnabled(true);
            viewHolder.enrollButton.setTag(null);
            viewHolder.enrollButton.setBackgroundResource(R.drawable.btn_pressed);
            viewHolder.ticker.setVisibility(View.GONE);
            viewHolder.enrollText.setTextColor(getActivity().getResources().getColor(R.color.c249));
        }

        /**
         * Shows a disabled "enrolled" state with the ticker icon visible.
         */
        private void setEnrolledButton(WebinarViewHolder viewHolder) {
            viewHolder.enrollSpinner.setVisibility(View.GONE);
            viewHolder.enrollText.setVisibility(View.VISIBLE);
            viewHolder.enrollText.setText(meta.getTerm(R.string.webinars_enrolled));
            viewHolder.enrollButton.setBackgroundResource(R.color.c510);
            viewHolder.enrollButton.setEnabled(false);
            viewHolder.ticker.setVisibility(View.VISIBLE);
            viewHolder.enrollText.setTextColor(getActivity().getResources().getColor(R.color.c509));
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            switch (ViewTypes.values()[getItemViewType(position)]) {
                case WEBINAR:
                    WebinarViewHolder viewHolder = (WebinarViewHolder) holder;

                    final Webinar data = webinarsData.get(position);

                    // && binds before ||, so a row counts as registered if its id is in
                    // userRegistrations or it has a non-empty local status. The status is then set
                    // to "registered", even when it was "in_queue" or "enter_password".
                    if (userRegistrations != null && userRegistrations.contains(Integer.parseInt(data.webinar_ID)) || !TextUtils.isEmpty(data.webinar_registration)) {

                        data.webinar_registration = "registered";
                        // Among registered rows, only a webinarStatus of "started" shows the start
                        // button.
                        if ("started".equals(data.webinarStatus)) {
                            setStartButton(viewHolder);
                        } else {
                            setEnrolledButton(viewHolder);
                        }
                    } else {
                        setEnrollButton(viewHolder);
                    }

                    // start_timestemp holds seconds, and the parse turns it into milliseconds;
                    // e.g. "60" becomes 60000.
                    final long webinarStartTimestamp = Long.parseLong(data.start_timestemp) * 1000;

                    final long webinarStartTimestampForClick = Long.parseLong(data.start_timestemp) * 1000;

                    viewHolder.webinarTitle.setText(Html.fromHtml(data.webinar_title));
                    loadImage(viewHolder.expertImage, data.expertImage);

                    viewHolder.date.setText(AppUtils.formatDate(webinarStartTimestamp, "EEE, MMM dd, yyyy HH:mm"));
                    viewHolder.author.setText(data.fullExpertName);

                    viewHolder.enrollButton.setOnClickListener(v -> {
                        // If the start time has already passed, the button opens the webinar
                        // details instead of enrolling.
                        if (webinarStartTimestampForClick < System.currentTimeMillis()) {
                            enterWebinarItem(data);
                        } else {
                            new Tracking(getActivity()).setCategory("Webinars").setAction(data.webinar_type).setLabel("Enroll From Webinars List").sendEvent();

                            // A started row keeps its text visible. Every other row swaps the text
                            // for the spinner while the tap is handled.
                            if (!"started".equals(viewHolder.enrollButton.getTag())) {
                                viewHolder.enrollSpinner.setVisibility(View.VISIBLE);
                                viewHolder.enrollText.setVisibility(View.GONE);
                            }

                            // For a logged-in user: commercial webinars go to consent, a started
                            // webinar opens its URL, and any other webinar sends an enrollment.
                            if (mApp.isLoggedIn()) {
                                if (data.webinar_type.equals("Commercial Webinar")){
                                    startWebinarsActiveConsent(data);
                                } else {
                                    if ("started".equals(data.webinarStatus)) {
                                        mApp.openUrl(data.gotowebinar_url);
                                        new Tracking(mApp).setCategory("Webinars").setAction("Start Webinar Button").setLabel("Taps On Start Webinar Button").sendEvent();
                                    } else {
                                        sendEnrollmentToServer(data.webinar_ID);
                                    }
                                }

                            } else {
                                AppUtils.trackEvent("Enroll to Webinar");

                                // The two message strings form the sign-in popup's body.
                                int[] popupBody = {R.string.webinars_popup_text1, R.string.webinars_popup_text2};

                                List<Pair<String, String>> params = null;
                                // The deal id is passed to the popup only when the webinar has
                                // one; otherwise the parameters stay null.
                                if (!TextUtils.isEmpty(data.broker_deal_id)){
                                    params = new ArrayList<>();
                                    params.add(new Pair<>("deal_id", data.broker_deal_id));
                                }
                                // Closing the popup restores the enroll button, which removes the
                                // spinner shown by the tap.
                                mApp.showSignInPopup(getActivity(), meta, false, "TAG_STARTED_FROM_WEBINARS_LIST_FRAGMENT", params, R.string.portfolio_sign_in_popup_title,
                                        R.string.portfolio_sign_in_popup_button, "", popupBody)
                                        .setOnDismissListener(dialog -> setEnrollButton(viewHolder));
                                // enrollment resumes in setDataToView once the user has signed in
                                webinarIdToEnroll = data.webinar_ID;
                            }
                        }
                    });

                    // A tap anywhere else on the row always opens the details, whatever the start
                    // time.
                    viewHolder.itemView.setOnClickListener(v -> enterWebinarItem(data));
                    break;
            }
        }

        /**
         * Opens the detail screen, passing the webinar and the phone-verification flag. Tablets
         * show it in a general container tagged WEBINAR_ITEM, and phones start a separate
         * activity.
         */
        private void enterWebinarItem(Webinar webinar) {
            if (AppUtils.isTablet) {
                Bundle args = new Bundle();
                args.putParcelable("WEBINARS_DATA", webinar);
                args.putBoolean("NEED_VERIFY_PHONE", needVerifyPhone);
                args.putSerializable("SCREEN_TAG", FragmentTag.WEBINAR_ITEM);

                ((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, args);
            } else {
                Intent intent = new Intent(getContext(), WebinarsItemActivity.class);
                intent.putExtra("WEBINARS_DATA", webinar);
                intent.putExtra("NEED_VERIFY_PHONE", needVerifyPhone);
                getContext().startActivity(intent);
            }
        }

        /**
         * Includes the footer, so a non-empty list reports one more item than there are webinars.
         */
        @Override
        public int getItemCount() {
            return webinarsData.size();
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.webinars_list_fragment;
    }

    /**
     * Holds the footer layout only; nothing is bound to it in onBindViewHolder.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View footerView) {
            super(footerView);

        }
    }

    /**
     * Caches the row's views once, so that onBindViewHolder and the button-state methods can
     * update them without lookups.
     */
    public class WebinarViewHolder extends RecyclerView.ViewHolder {
        TextViewExtended webinarTitle;
        ExtendedImageView expertImage;
        TextViewExtended date;
        TextViewExtended author;
        TextViewExtended enrollText;
        RelativeLayout enrollButton;
        ImageView ticker;
        ProgressBar enrollSpinner;

        WebinarViewHolder(View itemView) {
            super(itemView);

            webinarTitle = itemView.findViewById(R.id.webinarTitle);
            expertImage = itemView.findViewById(R.id.webinarImage);
            date = itemView.findViewById(R.id.list_date);
            author = itemView.findViewById(R.id.list_by);
            enrollButton = itemView.findViewById(R.id.list_enroll);
            enrollText = itemView.findViewById(R.id.enroll_text);
            ticker = itemView.findViewById(R.id.ticker);
            enrollSpinner = itemView.findViewById(R.id.enroll_spinner);
        }

    }
/**
 * Cancels both pending calls and drops the references. The callbacks see the cancellation, and a
 * later onResume starts a fresh list request.
 */
@Override
    public void onPause() {
        if (screenDataRequest != null) {
            screenDataRequest.cancel();
            screenDataRequest = null;
        }

        if (enrollRequest != null) {
            enrollRequest.cancel();
            enrollRequest = null;
        }
        super.onPause();
    }

    /**
     * Reloads the list on every resume. This also picks up a sign-in made elsewhere, so a pending
     * enrollment can complete.
     */
    @Override
    public void onResume() {
        super.onResume();

        requestWebinarsData();
    }

    /**
     * Adds this screen's entity code as the MMT_ID custom targeting value on ad requests.
     */
    @Override
    public void onDfpAdRequest(PublisherAdRequest.Builder adRequest) {
        adRequest.addCustomTargeting("MMT_ID", "" + EntitiesTypesEnum.WEBINARS_DIRECTORY.getServerCode());
    }

    /**
     * Hides the parent container's ad while this fragment is started, and onStop shows it again.
     * The parent fragment must be a Container.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((Container) getParentFragment()).handleAdVisibility(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((Container) getParentFragment()).handleAdVisibility(true);
    }

}
