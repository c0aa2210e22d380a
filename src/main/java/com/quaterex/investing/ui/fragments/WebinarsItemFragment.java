/*
 * Shows one webinar's detail screen: title, start date, expert image and name, host, class size,
 * an HTML description in a WebView, and an enroll/start button beside an add-to-calendar button.
 * Webinar data from the arguments is drawn at once without button handlers, then a network request
 * fetches the webinar and redraws it with handlers and the right button state. Tapping the button
 * opens a sign-in popup, opens the webinar URL, opens a consent screen, or sends an enrollment
 * request. webinarData, isEnrolled and needVerifyPhone are shared by these paths, and onPause
 * cancels any pending request.
 */
package com.quaterex.investing.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;

import com.quaterex.investingCN.R;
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
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.ShareBuilder;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.Container;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebinarsItemFragment extends BaseFragment {

	/**
	 * Inflated once and kept, so onCreateView reuses the same views and requests data only on the
	 * first call for this instance.
	 */
	private View                        rootView;
	private ProgressBar                 spinner;
	private TextViewExtended            webinarTitle;
	private ExtendedImageView           expertImage;
	private TextViewExtended            webinarDate;
	private ImageButton                 calendarButton;
	private RelativeLayout              enrollButton;
	private ProgressBar                 enrollSpinner;
	private TextViewExtended            enrollText;
	private TextViewExtended            finishedText;
	private View                        content;
	private WebView                     webinarWebview;
	private TextViewExtended            hostedByLabel;
	private TextViewExtended            expertLabel;
	private TextViewExtended            registeredUsersLabel;
	private TextViewExtended            hostedName;
	private TextViewExtended            expertName;
	private TextViewExtended            registeredUsersNum;
	private ImageView                   ticker;
	/**
	 * Starts as the argument webinar (possibly null) and is replaced by the first webinar in the
	 * network response; every renderer and click handler reads it.
	 */
	Webinar webinarData;
	/**
	 * Request code for the consent activity, matched in onActivityResult.
	 */
	private static final int ENROLL = 10;
	/**
	 * Forwarded to the consent screen and updated from its result.
	 */
	boolean needVerifyPhone;
    /**
     * Set true only by a successful enrollment response or a consent result reporting
     * registration; setDataToView reads it to pick the button state.
     */
    boolean isEnrolled = false;
    /**
     * Set when the sign-in popup opens and not cleared here, so every later onResume while logged
     * in reloads the webinar.
     */
    boolean isSignInDialogShown = false;
    /**
     * -1 means no language id was passed, and requestData then omits lang_ID.
     */
    private int langId;

	/**
	 * Kept so onPause can cancel it.
	 */
	retrofit2.Call<WebinarsResponse> screenDataRequest;

	retrofit2.Call<EnrollWebinarResponse> enrollRequest;

	private void insertToCalendar() {
		new Tracking(getActivity()).setCategory("Webinars")
				.setAction("Add Reminder")
				.setLabel("Add Webinar To Calendar").sendEvent();

		Calendar startCal = Calendar.getInstance(TimeZone.getDefault());
		// Timestamps are whole seconds held as strings, so they are parsed and multiplied by 1000
		// for milliseconds; a non-numeric value throws NumberFormatException.
		startCal.setTimeInMillis(Long.parseLong(webinarData.start_timestemp) * 1000);

		Calendar endCal = Calendar.getInstance(TimeZone.getDefault());
		endCal.setTimeInMillis(Long.parseLong(webinarData.end_timestemp) * 1000);
		// The calendar event is made to run one hour past the webinar's end timestamp.
		endCal.add(Calendar.HOUR, 1);

		Intent intent = new Intent(Intent.ACTION_INSERT)
		.setData(Events.CONTENT_URI)
		.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startCal.getTimeInMillis())
		.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endCal.getTimeInMillis())
		.putExtra(Events.TITLE, webinarData.webinar_title)
		.putExtra(Events.DESCRIPTION, Html.fromHtml(webinarData.webinar_description))
		.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);
		startActivity(intent);
	}

	/**
	 * The argument keys written here are read back in onAttach.
	 */
	public static WebinarsItemFragment newInstance(Webinar item, boolean needVerifyPhone) {

		WebinarsItemFragment fragment = new WebinarsItemFragment();

		Bundle args = new Bundle();
		args.putParcelable("WEBINARS_DATA", item);
		args.putBoolean("NEED_VERIFY_PHONE", needVerifyPhone);

		fragment.setArguments(args);

		return fragment;
	}

    /**
     * Lets callers pass a bundle that may hold an item_id, from_push, language id or share flag
     * instead of a webinar object.
     */
    public static WebinarsItemFragment newInstance(Bundle args) {

        WebinarsItemFragment fragment = new WebinarsItemFragment();
        fragment.setArguments(args);

        return fragment;
    }
	@Override
	public String getAnalyticsScreenName() {
		return "Specific Webinar: ";
	}

	@Override
	public int getFragmentLayout() {
		return R.layout.webinars_item;
	}

    /**
     * Builds the query map for the webinar screen; details=1 is always sent, lang_ID only when a
     * language was passed and ispush only for push launches.
     */
    private void requestData(String webinarId) {
        Map<String, String> meta = new HashMap<>();

        meta.put("screen_ID", String.valueOf(ScreenType.WEBINARS.getScreenId()));
        meta.put("details", "1");
        meta.put("webinarID", webinarId);
        if (langId != -1) {
            meta.put("lang_ID", String.valueOf(langId));
        }
        // getArguments() is assumed non-null here, as in onAttach.
        if(getArguments().getBoolean("from_push", false)) {
            meta.put("ispush", "1");
        }

        screenDataRequest = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).getWebinarScreen( meta);
        screenDataRequest.enqueue(new Callback<WebinarsResponse>() {
            @Override
            public void onResponse(@NonNull Call<WebinarsResponse> call, @NonNull Response<WebinarsResponse> response) {

                WebinarsResponse result = response.body();

                // The response counts as good only if it succeeded with a body, data and a webinar.
                // Anything else shows the parent container's retry view.
                if (response.isSuccessful() && result != null && result.data != null && !result.data.isEmpty()
                        && !result.data.get(0).screen_data.webinar_data.webinarsList.isEmpty()) {
                    // Only the first webinar of the first data entry is used.
                    webinarData = result.data.get(0).screen_data.webinar_data.webinarsList.get(0);
                    if (getParentFragment() instanceof Container) {

                        ((Container) getParentFragment()).changeToolbarTitle(WebinarsItemFragment.this.meta, webinarData.webinar_title);
                    }
                    // Passing true attaches the enroll handler and chooses the button state from
                    // the fresh data.
                    setDataToView(true);
                } else {

                    if (getParentFragment() instanceof Container) {
                        ((Container) getParentFragment()).showRetryView();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<WebinarsResponse> call, @NonNull Throwable t) {

                if (getParentFragment() instanceof Container) {
                    ((Container) getParentFragment()).showRetryView();
                }
            }
        });
    }

	/**
	 * Enrolls the logged-in user; only a successful response with a body marks the user enrolled
	 * and redraws the button.
	 */
	private void sendEnrollmentToServer() {
        Map<String, String> meta = new HashMap<>();

        meta.put("screen_ID", String.valueOf(ScreenType.WEBINARS.getScreenId()));
        meta.put("webinarID", webinarData.webinar_ID);

        enrollRequest = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).enrollWebinar( meta);

        enrollRequest.enqueue(new Callback<EnrollWebinarResponse>() {

            @Override
            public void onResponse(@NonNull Call<EnrollWebinarResponse> call, @NonNull Response<EnrollWebinarResponse> response) {

                if (response.isSuccessful() && response.body() != null) {
                    isEnrolled = true;
                    setEnrolledView();
                }
            }

            @Override
            public void onFailure(@NonNull Call<EnrollWebinarResponse> call, @NonNull Throwable t) {

            }
        });
    }

	/**
	 * Fills every view from webinarData. Called with false for the argument data (button hidden)
	 * and with true after the network load. With true, a finished webinar shows the finished text;
	 * an enrolled user sees the start button if the status is "started", else the enrolled state;
	 * a user not enrolled sees the enroll state, even for a started webinar.
	 */
	final void setDataToView(boolean setListeners) {
		spinner.setVisibility(View.GONE);

        webinarTitle.setText(Html.fromHtml(webinarData.webinar_title));

		loadImage(expertImage, webinarData.expertImage);

        // Seconds to milliseconds, then formatted with the pattern shown in the default locale.
        webinarDate.setText(AppUtils.formatDate(Long.parseLong(webinarData.start_timestemp) * 1000L, "EEE, MMM dd, yyyy HH:mm"));

		// The calendar handler is attached on both renders, so it works before the network data
		// arrives.
		calendarButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				insertToCalendar();
			}
		});

		if (setListeners) {
			if ("finished".equals(webinarData.webinarStatus)) {
				setFinishedView();
			} else {
				if (isEnrolled) {
					if ("started".equals(webinarData.webinarStatus)) {
						setStartButton();
					} else {
						setEnrolledView();
					}
				} else {
					setEnrollView();
				}
			}
			enrollButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new Tracking(getActivity()).setCategory("Webinars")
                            .setAction(webinarData.webinar_type)
                            .setLabel("Enroll From Inner Page").sendEvent();
					// Logged-in users go straight to enrollment; others get the sign-in popup, and
					// onResume reloads the data after they sign in.
					if (mApp.isLoggedIn()) {
						startWebinarEnrollement();
					} else {
						AppUtils.trackScreen("Enroll to Webinar");
						@StringRes int[] popupTexts = {
								R.string.webinars_popup_text1,
								R.string.webinars_popup_text2
						};

						// Stays null unless the webinar has a broker deal id, which is then sent
						// as deal_id with the sign-in request.
						ArrayList<Pair<String, String>> requestParams = null;

						if (!TextUtils.isEmpty(webinarData.broker_deal_id)) {
							requestParams = new ArrayList<>();
							requestParams.add(new Pair<>("deal_id", webinarData.broker_deal_id));
						}

						mApp.showSignInPopup(getActivity(), meta, false, "TAG_STARTED_FROM_WEBINARS_ITEM_FRAGMENT", requestParams, R.string.portfolio_sign_in_popup_title, R.string.portfolio_sign_in_popup_button, "", popupTexts);
                        isSignInDialogShown = true;
					}
				}
			});

		} else {
			// Hides the button on the first render until server data decides its state.
			enrollButton.setVisibility(View.GONE);
		}

		hostedByLabel.setText(meta.getTerm(getString(R.string.webinars_hosted_by)));
		expertLabel.setText(meta.getTerm(getString(R.string.webinars_expert)));
		registeredUsersLabel.setText(meta.getTerm(getString(R.string.webinars_class_size)));

		// Without a company name, the label and value of the host row are both hidden.
		if (!TextUtils.isEmpty(webinarData.companyName)) {
			hostedName.setText(webinarData.companyName);
		} else {
			hostedByLabel.setVisibility(View.GONE);
			hostedName.setVisibility(View.GONE);
		}
		expertName.setText(webinarData.fullExpertName);
		registeredUsersNum.setText(webinarData.users_cnt);

		String descriptionHtml = webinarData.webinar_description;


		if (mApp.isDarkTheme()) {
			// Masking with 0xffffff drops the alpha byte so the format gives six hex digits, e.g.
			// 0xFF112233 becomes "#112233".
			int textColor = getResources().getColor(R.color.c8) & 0xffffff;

			//set font color to open webinars item description in dark mode
			descriptionHtml = "<font color='" + String.format("#%06X", textColor) + "'>" + descriptionHtml;
		}

        // wrap the description in a right-to-left paragraph for RTL languages
        if (mApp.isRtl()) {
            // Applied after the dark-theme font tag, so that tag ends up inside the RTL paragraph.
            descriptionHtml = "<html lang=\"he\"><body><p dir=\"rtl\">" + descriptionHtml + "</p></body></html>";
        }

		webinarWebview.getSettings().setDefaultTextEncodingName("utf-8");
		// No base URL is given, and the description is loaded as UTF-8 HTML.
		webinarWebview.loadDataWithBaseURL(null, descriptionHtml, "text/html", "utf-8", null);
		// A transparent background lets the screen's own background show behind the description.
		webinarWebview.setBackgroundColor(0x00000000);

		content.setVisibility(View.VISIBLE);
		expertImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Enabled, pressed-style background, enroll text and calendar button visible; the spinner and
	 * check mark are hidden.
	 */
	final void setEnrollView() {
		enrollButton.setVisibility(View.VISIBLE);
		finishedText.setVisibility(View.GONE);
		enrollSpinner.setVisibility(View.GONE);
		enrollButton.setEnabled(true);
		enrollButton.setBackgroundResource(R.drawable.btn_pressed);
		enrollText.setTextColor(getActivity().getResources().getColor(R.color.c249));
		ticker.setVisibility(View.GONE);
		enrollText.setVisibility(View.VISIBLE);
		enrollText.setText(meta.getTerm(R.string.webinars_enroll));
		calendarButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Disabled so the user cannot enroll again; the check mark is shown and the enroll spinner
	 * hidden, ending the pending state set by startWebinarEnrollement.
	 */
	final void setEnrolledView() {
		enrollButton.setVisibility(View.VISIBLE);
		finishedText.setVisibility(View.GONE);
		enrollSpinner.setVisibility(View.GONE);
		enrollButton.setBackgroundResource(R.color.c510);
		enrollButton.setEnabled(false);
		ticker.setVisibility(View.VISIBLE);
		enrollText.setTextColor(getActivity().getResources().getColor(R.color.c509));
		enrollText.setVisibility(View.VISIBLE);
		enrollText.setText(meta.getTerm(R.string.webinars_enrolled));
		calendarButton.setVisibility(View.VISIBLE);
	}

	/**
	 * A finished webinar shows neither button, only the finished text.
	 */
	private void setFinishedView() {
		enrollButton.setVisibility(View.GONE);
		calendarButton.setVisibility(View.GONE);
		finishedText.setVisibility(View.VISIBLE);
	}

	private void setStartButton() {
		enrollButton.setVisibility(View.VISIBLE);
		finishedText.setVisibility(View.GONE);
		enrollSpinner.setVisibility(View.GONE);
		enrollText.setVisibility(View.VISIBLE);
		enrollText.setText(meta.getTerm(R.string.start_webinar));
		enrollButton.setBackgroundResource(R.color.webinar_start_button);
		enrollButton.setEnabled(true);
		// This tag is what startWebinarEnrollement checks to open the webinar URL instead of
		// enrolling.
		enrollButton.setTag("started");
		ticker.setVisibility(View.GONE);
		enrollText.setTextColor(getActivity().getResources().getColor(R.color.c249));
		calendarButton.setVisibility(View.GONE);
	}

	/**
	 * Called only for logged-in users: a "started" tag opens the webinar URL, a "Commercial
	 * Webinar" opens the consent screen, and anything else sends the enrollment request directly.
	 */
	final void startWebinarEnrollement() {
		if ("started".equals(enrollButton.getTag())) {
			mApp.openUrl(webinarData.gotowebinar_url);
			new Tracking(mApp).setCategory("Webinars")
					.setAction("Start Webinar Button")
					.setLabel("Taps On Start Webinar Button").sendEvent();
		} else {
			if (webinarData.webinar_type.equals("Commercial Webinar")){
				startWebinarsActiveConsent(webinarData);
			}else {
				// The spinner replaces the text while the request is pending.
				enrollSpinner.setVisibility(View.VISIBLE);
				enrollText.setVisibility(View.GONE);
				sendEnrollmentToServer();
			}
		}

	}

	/**
	 * On tablets the consent screen opens as a fragment through the activity's menu fragment with
	 * the same keys newInstance uses, so no result returns to onActivityResult. On phones it opens
	 * as an activity for result under ENROLL.
	 */
	private void startWebinarsActiveConsent(Webinar webinarData){
		// Sets the shared list-open flag in AppUtils to false before leaving this screen.
		AppUtils.isWebinarsListOpen = false;
		if (AppUtils.isTablet){
			Bundle bundle = new Bundle();
			bundle.putParcelable("WEBINARS_DATA", webinarData);
			bundle.putBoolean("NEED_VERIFY_PHONE", needVerifyPhone);

			((LiveActivityTablet)getActivity()).getMenuFragment().showOtherFragment(TabletFragmentTagEnum.WEBINAR_ACTIVE_CONSENT_TAG ,bundle);
		}else {
			Intent goConsentActionIntent = new Intent(getContext(), WebinarActiveConsentActivity.class);
			goConsentActionIntent.putExtra("WEBINARS_DATA", webinarData);
			goConsentActionIntent.putExtra("NEED_VERIFY_PHONE", needVerifyPhone);
			startActivityForResult(goConsentActionIntent, ENROLL);
		}
	}

	/**
	 * Must run after rootView is inflated and before setDataToView, which uses every field bound
	 * here.
	 */
	public void findViews() {
		spinner = (ProgressBar) rootView.findViewById(R.id.webinar_spinner);
		webinarTitle = (TextViewExtended) rootView.findViewById(R.id.webinar_header);
		expertImage = (ExtendedImageView) rootView.findViewById(R.id.webinarImage);
		webinarDate = (TextViewExtended) rootView.findViewById(R.id.webinar_date);
		calendarButton = (ImageButton) rootView.findViewById(R.id.add_calendar);
		enrollButton = (RelativeLayout) rootView.findViewById(R.id.webinar_signup);
		enrollText = (TextViewExtended) rootView.findViewById(R.id.enroll_text);
		ticker = (ImageView) rootView.findViewById(R.id.ticker);
		enrollSpinner = (ProgressBar) rootView.findViewById(R.id.enroll_spinner);
		finishedText = (TextViewExtended) rootView.findViewById(R.id.finished_webinar);
		content = rootView.findViewById(R.id.webinar_content);
		hostedByLabel = (TextViewExtended) rootView.findViewById(R.id.hoster_label);
		expertLabel = (TextViewExtended) rootView.findViewById(R.id.expert_label);
		registeredUsersLabel = (TextViewExtended) rootView.findViewById(R.id.registered_label);
		hostedName = (TextViewExtended) rootView.findViewById(R.id.webinar_hoster);
		expertName = (TextViewExtended) rootView.findViewById(R.id.webinar_expert);
		registeredUsersNum = (TextViewExtended) rootView.findViewById(R.id.webinar_registered);
		webinarWebview = (WebView) rootView.findViewById(R.id.webinar_web_test);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful consent result is handled; data is assumed non-null then.
		if (requestCode == ENROLL && resultCode == Activity.RESULT_OK) {
			// A true registration flag switches the button to the enrolled state without
			// reloading.
			if (data.hasExtra("IS_WEBINAR_REGISTERED") && data.getBooleanExtra("IS_WEBINAR_REGISTERED", false)) {
				isEnrolled = true;
				setEnrolledView();
			}
			if (data.hasExtra("NEED_VERIFY_PHONE")) {
				needVerifyPhone = data.getBooleanExtra("NEED_VERIFY_PHONE", false);
			}
		}
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reads the arguments before onCreateView; webinarData is null when the screen was opened
        // by id alone.
        webinarData = getArguments().getParcelable("WEBINARS_DATA");
        needVerifyPhone = getArguments().getBoolean("NEED_VERIFY_PHONE");
        langId =  getArguments().getInt(IntentConsts.INTENT_LANGUAGE_ID, -1);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), container, false);

            findViews();

            String webinarId;

            // With argument data, the screen is tracked and drawn at once, then refreshed from the
            // server; otherwise only the id is known.
            if (webinarData != null) {
                new Tracking(getActivity()).setScreenName(getAnalyticsScreenName() + webinarData.webinar_title).sendScreen();
                setDataToView(false);
                webinarId = webinarData.webinar_ID;
            } else {
                // A missing item_id yields "0", and e.g. 12345L becomes "12345".
                webinarId = "" + getArguments().getLong("item_id", 0L);
            }

            requestData(webinarId);
        }

		// Checked on every onCreateView, not only the first; webinarData must be non-null here.
		if (getArguments().getBoolean(IntentConsts.SHARE_PUSH, false)) {
			mApp.showShareChooser(webinarData.webinar_description, webinarData.webinar_title, webinarData.webinarHref, getActivity(), meta, false);

			new Tracking(getActivity()).setCategory("Webinars")
					.setAction("Share Webinar")
					.setLabel("Share From Pop Up").sendEvent();
		}

		return rootView;
	}

	/**
	 * Both requests are cancelled and cleared so their callbacks do not redraw this screen after
	 * it leaves the foreground.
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

    @Override
    public void onResume() {
        super.onResume();

        // reload the webinar details once the user signed in from the sign in dialog
        if (mApp.isLoggedIn() && isSignInDialogShown) {

            // Uses the same id fallback as onCreateView.
            String webinarId = webinarData != null ? webinarData.webinar_ID : "" + getArguments().getLong("item_id", 0L);
            requestData(webinarId);
        }
    }

	@Override
	public void onStart() {
		super.onStart();

		// Passes false to the parent Container's ad visibility handler while this screen is
		// started; onStop passes true.
		if (getParentFragment() instanceof Container) {
			((Container) getParentFragment()).handleAdVisibility(false);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (getParentFragment() instanceof Container) {
			((Container) getParentFragment()).handleAdVisibility(true);
		}
	}

	/**
	 * Shares a plain-text message built from the title and link through the app's share template.
	 */
	public void shareWebinar() {
		new Tracking(getContext()).setCategory("Webinars")
				.setAction("Share Webinar")
				.setLabel("Share From Navigation Bar").sendEvent();

		String title = (webinarData.webinar_title != null) ? webinarData.webinar_title : "";
		String full_url = (webinarData.webinarHref != null) ? webinarData.webinarHref : "";
		String longTitle = (webinarData.webinar_description != null) ? webinarData.webinar_description : "";
		// If the title is empty the description takes its slot, with HTML stripped, e.g. a null
		// title and description "<b>Intro</b>" give "Intro".
		String content = getString(R.string.article_share_template, "", Html.fromHtml(title.isEmpty() ? longTitle : title).toString(), "", full_url);
		ShareBuilder.with(getActivity()).setGAScreenName("Webinar").setTitle(title).setType("text/plain").setBody(content).share();
	}
}
