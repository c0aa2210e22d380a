/*
 * Loads an instrument's profile from the server and fills a cached view tree with its sector,
 * industry, employee count, contact details, HTML description and top executives.
 * setUserVisibleHint reads the id from the arguments. It calls refreshData at once if a context
 * exists; otherwise it sets shouldSendRequest so that onCreateView or onResume sends the request
 * later. refreshData enqueues a Retrofit screen call. A usable profile goes to updateUI; any other
 * response hides the spinner and either shows the no-data text or reports to Crashlytics. onPause
 * cancels the in-flight call and, if the spinner was still showing, marks the request to be sent
 * again.
 */
package com.quaterex.investing.ui.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.entities.InstrumentProfile;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.responses.ScreenDataResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.Category;
import com.quaterex.investing.ui.components.ExpandableTextView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investingCN.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment showing the profile page of an instrument.
 */
public class InstrumentProfileFragment extends BaseFragment {

	/**
	 * Set only in setUserVisibleHint from the "item_id" argument written by newInstance;
	 * refreshData sends it as pair_ID.
	 */
	private long instrumentId; //pair id
	private View rootView;
	private ProgressBar progressBar;
	private ExpandableTextView descriptionTextView;
	private TextViewExtended sectorTitleTextView;
	private TextViewExtended sectorTextView;
	private TextViewExtended industryTitleTextView;
	private TextViewExtended industryTextView;
	private TextViewExtended employeesTitleTextView;
	private TextViewExtended employeesTextView;
	private TextViewExtended addressTextView;
	private TextViewExtended addressTitleTextView;
	private TextViewExtended phoneTitleTextView;
	private TextViewExtended phoneTextView;
	private TextViewExtended websiteTextView;
	private TextViewExtended websiteTitleTextView;
	private TextViewExtended noDataTextView;
	private Category contactCategory;
	private Category topExecutiveCategory;
	/**
	 * In-flight screen request; onPause cancels it and sets it back to null.
	 */
	private Call<ScreenDataResponse> request;
	/**
	 * Defers refreshData until views exist. It is set when the visibility hint arrives before a
	 * context, or when onPause cancels a request whose spinner was still visible, and cleared at
	 * the end of refreshData.
	 */
	private boolean shouldSendRequest = false;

	public InstrumentProfileFragment() {
	}

    /**
     * Stores the id under "item_id", the key setUserVisibleHint reads back.
     */
    public static InstrumentProfileFragment newInstance(long itemId) {
        InstrumentProfileFragment fragment = new InstrumentProfileFragment();

		Bundle args = new Bundle();
		args.putLong("item_id", itemId);
		fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated, so the child views
        // bound in initViews stay valid.
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), null, false);

            initViews(rootView);

        }

        // Sends a request that was deferred by setUserVisibleHint or by onPause.
        if (shouldSendRequest) {
            refreshData();
        }

        return rootView;
    }

    @Override
    public void onPause() {
        if (request != null) {
            // Resend on return only if the spinner is still visible, meaning no response arrived;
            // updateUI and hideProgressBar both hide it once a result has been handled.
            shouldSendRequest = progressBar != null && progressBar.getVisibility() == View.VISIBLE;
            // After cancel, onFailure sees isCanceled and skips hiding the spinner and logging, so
            // the resend decision above stands.
            request.cancel();
            request = null;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The progressBar check ensures initViews has run, since refreshData touches progressBar
        // without a null check.
        if (shouldSendRequest && progressBar != null) {
            refreshData();
        }
    }

    private void initViews(View rootView) {
        noDataTextView = rootView.findViewById(R.id.profile_no_data);

		descriptionTextView = rootView.findViewById(R.id.instrument_profile_description);

		sectorTitleTextView = rootView.findViewById(R.id.instrument_profile_sector_title);
		sectorTextView = rootView.findViewById(R.id.instrument_profile_sector_content);

		industryTitleTextView = rootView.findViewById(R.id.instrument_profile_industry_title);
		industryTextView = rootView.findViewById(R.id.instrument_profile_industry_content);

		employeesTitleTextView = rootView.findViewById(R.id.instrument_profile_employees_title);
		employeesTextView = rootView.findViewById(R.id.instrument_profile_employees_content);

		addressTextView = rootView.findViewById(R.id.instrument_profile_address);
		addressTitleTextView = rootView.findViewById(R.id.instrument_profile_address_title);

		phoneTitleTextView = rootView.findViewById(R.id.instrument_profile_phone_title);
		phoneTextView = rootView.findViewById(R.id.instrument_profile_phone);

		websiteTextView = rootView.findViewById(R.id.instrument_profile_website);
		websiteTitleTextView = rootView.findViewById(R.id.instrument_profile_website_title);

		progressBar = rootView.findViewById(R.id.instrument_profile_spinner);

        contactCategory = rootView.findViewById(R.id.instrument_profile_contact_section_title);
        // Section headers take their titles from meta terms and hide the header arrow and
        // timestamp.
        contactCategory.setCategoryTitle(meta.getTerm(R.string.ContactInformation));
        contactCategory.hideArrowAndTimeStamp(true);

		topExecutiveCategory = rootView.findViewById(R.id.instrument_profile_top_executives_section_title);
		topExecutiveCategory.setCategoryTitle(meta.getTerm(R.string.top_executives));
		topExecutiveCategory.hideArrowAndTimeStamp(true);
    }

    private void handleEventDescription(final ExpandableTextView descriptionTextView, String description) {

		// The HTML is rendered in compact mode; the text starts collapsed and each tap toggles
		// between collapsed and expanded.
		descriptionTextView.setText(new SpannableString(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_COMPACT)));
        descriptionTextView.collapseText();
        descriptionTextView.setOnClickListener(v -> {
            if (descriptionTextView.isExpanded()) {
                descriptionTextView.collapseText();
            } else {
                descriptionTextView.expandText();
            }
        });
    }

    public void refreshData() {
        // The spinner stays visible for the request's lifetime; onPause reads this visibility to
        // decide whether to resend.
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        // Both ids are sent as decimal strings, e.g. id 123 becomes "123".
        params.put("pair_ID", instrumentId + "");
        params.put("screen_ID", ScreenType.INSTRUMENTS_PROFILE.getScreenId() + "");
        // Kept in request so onPause can cancel it.
        request = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).getScreen(params);
        request.enqueue(new Callback<ScreenDataResponse>() {

            @Override
            public void onResponse(@NonNull Call<ScreenDataResponse> call, @NonNull Response<ScreenDataResponse> response) {
                // The whole chain is checked, from body, to a non-empty data list, to the first
                // item's instrument_profile and its commonData; only the first data item is used.
                if (response.body() != null && response.body().data != null && !response.body().data.isEmpty() && response.body().data.get(0).screen_data.instrument_profile != null
                        && response.body().data.get(0).screen_data.instrument_profile.commonData != null) {
                    final InstrumentProfile profile = response.body().data.get(0).screen_data.instrument_profile;
                    updateUI(profile);
                } else {
                    hideProgressBar();
                    // With no view left there is nowhere to show the text, so the empty response
                    // is reported instead.
                    if (getView() != null) {
                        showNoDataText();
                    } else {
                        sendException("response is null");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ScreenDataResponse> call, @NonNull Throwable t) {
                // Cancelled calls come from onPause, which has already recorded whether to resend,
                // so they are ignored here.
                if (!call.isCanceled()) {
                    hideProgressBar();
                    sendException(t.getMessage());
                }
            }
        });

        // Cleared right after enqueue so a deferred request is sent only once.
        shouldSendRequest = false;
    }

    /**
     * Null messages are dropped; otherwise the message is stored as a Crashlytics key and a
     * fixed-text exception is logged.
     */
    final void sendException(String t) {
        if (t != null) {
			Crashlytics.setString("getting_instrument_profile_error", t);
			Crashlytics.logException(new Exception("Get Instrument Profile Error"));
        }
    }

    final void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    final void showNoDataText() {
        if (noDataTextView != null) {
            noDataTextView.setVisibility(View.VISIBLE);
        }
    }

    final void updateUI(final InstrumentProfile profile) {
		// Hides no-data text left from an earlier empty response and reveals both section headers.
		rootView.findViewById(R.id.profile_no_data).setVisibility(View.GONE);
		contactCategory.setVisibility(View.VISIBLE);
		topExecutiveCategory.setVisibility(View.VISIBLE);

		if (profile.commonData != null) {

			// Each row follows one pattern: a non-empty value sets the value and a "Label: " title
			// and shows both, while an empty value hides both so no label is left without content.
			if (!TextUtils.isEmpty(profile.commonData.sector)) {
				sectorTextView.setText(profile.commonData.sector);
				sectorTitleTextView.setText(meta.getTerm(R.string.sector).concat(": "));
				sectorTextView.setVisibility(View.VISIBLE);
				sectorTitleTextView.setVisibility(View.VISIBLE);
			} else {
				sectorTextView.setVisibility(View.GONE);
				sectorTitleTextView.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(profile.commonData.industry)) {
				industryTextView.setText(profile.commonData.industry);
				industryTitleTextView.setText(meta.getTerm(R.string.industry).concat(": "));
				industryTextView.setVisibility(View.VISIBLE);
				industryTitleTextView.setVisibility(View.VISIBLE);
			} else {
				industryTextView.setVisibility(View.GONE);
				industryTitleTextView.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(profile.commonData.employees)) {
				employeesTextView.setText(profile.commonData.employees);
				employeesTitleTextView.setText(meta.getTerm(R.string.employees).concat(": "));
				employeesTextView.setVisibility(View.VISIBLE);
				employeesTitleTextView.setVisibility(View.VISIBLE);
			} else {
				employeesTextView.setVisibility(View.GONE);
				employeesTitleTextView.setVisibility(View.GONE);
			}
		}

		if (profile.contactInfo != null) {
			// Joins address1, address2 and country, adding a space after each of the first two and
			// skipping empty parts; e.g. "1 Main St", "" and "UK" give "1 Main St UK".
			String address = (!TextUtils.isEmpty(profile.contactInfo.address1) ? profile.contactInfo.address1 + " " : "") +
					(!TextUtils.isEmpty(profile.contactInfo.address2) ? profile.contactInfo.address2 + " " : "") +
					(!TextUtils.isEmpty(profile.contactInfo.country) ? profile.contactInfo.country : "");
			if (!TextUtils.isEmpty(address)) {
				addressTextView.setText(address);
				addressTitleTextView.setText(meta.getTerm(R.string.address).concat(": "));
				addressTextView.setVisibility(View.VISIBLE);
				addressTitleTextView.setVisibility(View.VISIBLE);
			} else {
				addressTextView.setVisibility(View.GONE);
				addressTitleTextView.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(profile.contactInfo.phone)) {
				phoneTextView.setText(profile.contactInfo.phone);
				phoneTitleTextView.setText(meta.getTerm(R.string.profile_phone).concat(": "));
				phoneTextView.setVisibility(View.VISIBLE);
				phoneTitleTextView.setVisibility(View.VISIBLE);
			} else {
				phoneTextView.setVisibility(View.GONE);
				phoneTitleTextView.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(profile.contactInfo.url)) {
				websiteTextView.setText(profile.contactInfo.url);
				websiteTitleTextView.setText(meta.getTerm(R.string.website).concat(": "));
				websiteTextView.setVisibility(View.VISIBLE);
				websiteTitleTextView.setVisibility(View.VISIBLE);
			} else {
				websiteTextView.setVisibility(View.GONE);
				websiteTitleTextView.setVisibility(View.GONE);
			}

			// Tapping the website row opens the profile's url through mApp.openUrl.
			websiteTextView.setOnClickListener(view -> mApp.openUrl(profile.contactInfo.url));
		}

        if (!TextUtils.isEmpty(profile.description)) {
            handleEventDescription(descriptionTextView, profile.description);
            descriptionTextView.setVisibility(View.VISIBLE);
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }

		// Tapping the sector opens the stock screener filtered by stockScreener.sector, not
		// commonData.sector. On a tablet it is shown in the menu's general container with
		// SCREEN_TAG set; otherwise moveTo navigates to it.
		sectorTextView.setOnClickListener(view -> {
			if (profile.stockScreener != null && profile.stockScreener.sector != null) {
				Bundle args = new Bundle();
				args.putBoolean("from_instrument_profile", true);
				args.putString("sector", profile.stockScreener.sector);
				if (AppUtils.isTablet) {
					args.putSerializable("SCREEN_TAG", FragmentTag.STOCK_SCREENER);
					((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, args);
				} else {
					moveTo(FragmentTag.STOCK_SCREENER, args);
				}
			}
		});

		// Same navigation as the sector row, filtered by stockScreener.industry.
		industryTextView.setOnClickListener(view -> {
			if (profile.stockScreener != null && profile.stockScreener.industry != null) {
				Bundle args = new Bundle();
				args.putBoolean("from_instrument_profile", true);
				args.putString("industry", profile.stockScreener.industry);
				if (AppUtils.isTablet) {
					args.putSerializable("SCREEN_TAG", FragmentTag.STOCK_SCREENER);
					((LiveActivityTablet) getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, args);
				} else {
					moveTo(FragmentTag.STOCK_SCREENER, args);
				}
			}
		});

		//dynamic views for top executors
		addDynamicTopExecutorsViews(profile.topExecutives);

        // The spinner is hidden only after every section has been filled.
        hideProgressBar();
    }

	/**
	 * The container is cleared first so a refresh does not duplicate rows; a null list leaves it
	 * empty.
	 */
	private void addDynamicTopExecutorsViews(ArrayList<InstrumentProfile.TopExecutive> topExecutives) {
		//dynamic views for top executors
		LinearLayout topExecutivesContainer = rootView.findViewById(R.id.top_executives_container);
		topExecutivesContainer.removeAllViews();

		if(topExecutives == null) {
			return;
		}

		for (InstrumentProfile.TopExecutive executive : topExecutives) {
			// One inflated row per executive, showing name and title.
			View executiveItem = LayoutInflater.from(getContext()).inflate(R.layout.top_executive_item, null);
			TextViewExtended executiveName = executiveItem.findViewById(R.id.top_executive_name);
			executiveName.setText(executive.name);
			TextViewExtended executiveTitle = executiveItem.findViewById(R.id.top_executive_title);
			executiveTitle.setText(executive.title);
			topExecutivesContainer.addView(executiveItem);
		}
	}

    @Override
    public int getFragmentLayout() {
        return R.layout.instrument_profile_fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
			// The id is read each time the page becomes visible; without a context the request
			// waits for onCreateView or onResume.
			instrumentId = getArguments().getLong("item_id");
			if (getContext() == null) {
                shouldSendRequest = true;
            } else {
                refreshData();
            }
        }
    }
}
