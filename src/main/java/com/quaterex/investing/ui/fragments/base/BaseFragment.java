/*
 * Abstract base for app screens: subclasses give a layout id through getFragmentLayout, which
 * onCreateView inflates. Several lifecycle callbacks fetch the application object into mApp and
 * start its logger, and onCreate loads meta, which the ad banner and error helpers need later.
 * moveTo first runs a sign-up check that may start MandatorySignupActivity, then asks the
 * LiveActivity tab manager to open the target screen. Other helpers load images through Glide
 * (plain, with a fallback, circular, or into a callback), fill a 300x250 ad slot, open article
 * screens in the tablet menu, and show a no-connection snackbar when a request fails.
 */
package com.quaterex.investing.ui.fragments.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import android.support.v4.app.WakefulIntentService;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.data.realm.realm_objects.RealmAnalysis;
import com.quaterex.investing.data.realm.realm_objects.RealmNews;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.LoginStageRequest;
import com.quaterex.investing.ui.activities.LiveActivity;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.activities.MandatorySignupActivity;
import com.quaterex.investing.ui.activities.SignInOutActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.fragments.TabManagerFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.ui.fragments.datafragments.TabletMenuFragment;
import com.quaterex.investing.ui.fragments.searchables.Hinter;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.utilities.misc.FragmentCallbacks;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import io.realm.RealmObject;

import java.util.Observer;

public abstract class BaseFragment extends Fragment implements FragmentCallbacks {

	/**
	 * Uses the runtime subclass name, so each screen logs under its own tag.
	 */
	protected final String TAG = this.getClass().getSimpleName();

	/**
	 * Set by onPause and cleared by the next onResume.
	 */
	protected boolean isFromOnPause = false;
	/**
	 * Cleared in onDetach, while hasBeenAttached stays true once the fragment has been attached.
	 */
	public boolean isAttached = false;
	public boolean hasBeenAttached = false;
	/**
	 * Loaded in onCreate; initAdBottomBanner and showServerError read it, so they must run after
	 * onCreate.
	 */
	public MetaDataHelper meta;

	public InvestingApplication mApp;

	public Hinter hinter;

	/** Held here for as long as the fragment lives: LoginStageRequest keeps only a weak reference. */
	private LoginStageRequest.LoginStageCallback loginStageCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onAttach, onCreate, onCreateView and onResume all set mApp and start the logger before
		// calling super, so mApp is set in whichever of them runs first.
		mApp = (InvestingApplication) getActivity().getApplication();
		mApp.initLogger();
		super.onCreate(savedInstanceState);
		// Lets this screen add items to the options menu.
		setHasOptionsMenu(true);
		meta = MetaDataHelper.getInstance(getActivity().getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mApp = (InvestingApplication) getActivity().getApplication();
		mApp.initLogger();
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(getFragmentLayout(), container, false);
	}

	/**
	 * Subclasses return a view for the action bar; null means this screen supplies none.
	 */
	public View getBarManagerCustomView(ActionBarManager barManager) {
		return null;
	}

	public abstract int getFragmentLayout();

	public void socketUnsubscribe() {

		if (getActivity() != null) {
			// Only sent while an activity is attached, because that activity supplies the context
			// that starts the wakeful service.
			Intent in = new Intent("com.quaterex.investing.ACTION_SOCKET_UNSUBSCRIBE");
			WakefulIntentService.sendWakefulWork(getActivity().getApplicationContext(), in);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		isFromOnPause = true;
	}

	@Override
	public void onResume() {
		mApp = (InvestingApplication) getActivity().getApplication();
		mApp.initLogger();
		super.onResume();
		isFromOnPause = false;
	}

	@Override
	public boolean onBackPressed() {
		// Default: the back press is not consumed, so the caller goes on with its own handling.
		return false;
	}

	@Override
	public void onAttach(Context context) {
		mApp = (InvestingApplication) getActivity().getApplication();
		mApp.initLogger();
		super.onAttach(context);
		isAttached = true;
		hasBeenAttached = true;
		mApp = (InvestingApplication) getActivity().getApplicationContext();
	}

	/**
	 * Screens keep their inflated view for their next onCreateView, so the view leaves its container
	 * here: the fragment manager leaves a child's view in place when the parent is being detached.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		View view = getView();
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	@Override
	public void onDetach() {
		isAttached = false;
		super.onDetach();
	}

	public void moveTo(FragmentTag newFragmentTag, Bundle data) {
		// This method does not wait on the check's outcome; the screen change below goes ahead
		// either way.
		checkMandatorySignUpStatus();

		// Only a LiveActivity has a tab manager; under any other activity, or with no tab manager,
		// nothing opens.
		if (getActivity() instanceof LiveActivity) {
			final TabManagerFragment tabManagerFragment = ((LiveActivity) getActivity()).tabManager;
			if (tabManagerFragment != null)
				tabManagerFragment.openFragment(newFragmentTag, data);
		}
	}

	private void checkMandatorySignUpStatus() {
		// Two gates: the saved preference must ask for a check, and LoginStageRequest must agree
		// one is due; only then is a request sent.
		if (mApp.getBooleanPref(R.string.pref_should_request_login_stage_on_next_request, false)) {
			if (LoginStageRequest.shouldRequestLoginStage(mApp)) {
				loginStageCallback = (shouldShowForceLogin, currentLoginStage, stage) -> {
					if (shouldShowForceLogin) {
						final Intent mandatoryIntent = new Intent(getActivity(), MandatorySignupActivity.class);
						mandatoryIntent.putExtra("INTENT_MANDATORY_LOGIN_SCREEN", stage);
						// Request code 12345 marks the mandatory sign-up result when it comes back
						// to onActivityResult.
						BaseFragment.this.startActivityForResult(mandatoryIntent, 12345);
					}
				};
				new LoginStageRequest(getActivity(), loginStageCallback);
			}
		}
	}

	public void moveToSignInActivity(Bundle extras) {
		Intent signInIntent = new Intent(getActivity(), SignInOutActivity.class);
		if (extras != null) {
			signInIntent.putExtras(extras);
		}
		// Request code 7272 marks the sign-in result; extras, when given, are passed on to the
		// sign-in screen.
		startActivityForResult(signInIntent, 7272);
	}

	public String getAnalyticsScreenName() {
		return null;
	}

	public void loadImage(ImageView view, String url) {

		// Any exception from setting up the load is printed and not rethrown.
		try {
			Glide.with(this.getContext())
			 .load(url)
			 .asBitmap()
			 .into(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadImageWithFallback(ImageView view, String url, int fallbackImgId) {

		try {
			com.bumptech.glide.BitmapTypeRequest requestCreator = Glide.with(this.getContext())
										 .load(url)
										 .asBitmap();

			// Glide shows the fallback drawable if loading the url fails.
			requestCreator.error(fallbackImgId);
			requestCreator.into(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadCircularImageWithGlide(ExtendedImageView imageView, String url, int placeHolderId) {
		// Returns at once when the fragment has no context.
		if (getContext() == null)
			return;
		com.bumptech.glide.BitmapTypeRequest<String> requestCreator =
		  Glide.with(getContext())
		   .load(url)
		   .asBitmap();

		requestCreator.placeholder(placeHolderId);
		requestCreator.centerCrop();
		// The target overrides setResource so the decoded bitmap is shown as a circle instead of
		// as it came.
		requestCreator.into(new BitmapImageViewTarget(imageView) {
			@Override
			protected void setResource(Bitmap resource) {
				// Skips drawing once the fragment has left its activity, since getResources needs
				// an attached fragment.
				if (getActivity() != null) {
					RoundedBitmapDrawable resizedBitmap =
					  RoundedBitmapDrawableFactory.create(getResources(), resource);
					resizedBitmap.setCircular(true);
					imageView.setImageDrawable(resizedBitmap);
				}
			}
		});
	}

	// Reports the resulting drawable (null on failure) to the observer
	public void loadCircularImageWithGlide(ExtendedImageView imageView, String url, int placeHolderId, Observer observer) {
		if (getContext() == null)
			return;
		com.bumptech.glide.BitmapTypeRequest<String> requestCreator =
		  Glide.with(getContext())
		   .load(url)
		   .asBitmap();

		// Unlike the overload above, no placeholder is set.
		requestCreator.centerCrop();
		requestCreator.into(new BitmapImageViewTarget(imageView) {
			@Override
			protected void setResource(Bitmap resource) {
				RoundedBitmapDrawable resizedBitmap = null;
				try {
					resizedBitmap = RoundedBitmapDrawableFactory.create(getResources(), resource);
					resizedBitmap.setCircular(true);
					imageView.setImageDrawable(resizedBitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Called whether or not drawing failed, with null as the Observable argument; the
				// drawable can be non-null even when setImageDrawable threw.
				observer.update(null, resizedBitmap);
			}
		});
	}

	public void loadImageWithCallback(String url, SimpleTarget callback) {
		try {
			// The bitmap goes to the given target instead of a view, so the caller decides what to
			// do with it.
			Glide.with(this.getContext())
			 .load(url)
			 .asBitmap()
			 .into(callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initAdBottomBanner300x250(FrameLayout bottomBanner, String Screen_ID, String MMT_ID,
										  String Section, String analyticsName) {
		boolean showAds = false;
		String adUnitId = meta.getAdUnitId(R.string.ad_inter_unit_id300x250);

		// Nothing happens for a null banner or one that already has a child, so repeated calls do
		// not add a second ad view.
		if (bottomBanner != null && bottomBanner.getChildCount() < 1) {
			showAds = mApp.shouldShowAd(adUnitId);
			if (showAds) {
				PublisherAdView adView = new PublisherAdView(getActivity().getApplicationContext());
				adView.setAdUnitId(adUnitId);
				adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
				// Stops the ad view and its children from taking focus.
				adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

				//adding av to the layout and request the ad
				bottomBanner.removeAllViews();
				bottomBanner.addView(adView);

				//create ad request and insert targeting to the request
				PublisherAdRequest.Builder adReqBuilder = AppUtils.createAdRequestBuilder(mApp);

				// The three ids go to the ad server as custom targeting keys.
				adReqBuilder.addCustomTargeting("MMT_ID", MMT_ID);
				adReqBuilder.addCustomTargeting("Screen_ID", Screen_ID);
				adReqBuilder.addCustomTargeting("Section", Section);

				PublisherAdRequest adRequest = adReqBuilder.build();
				adView.loadAd(adRequest);
				// Logs each request with the analytics screen name and unit id.
				mApp.logAdRequest(adRequest, analyticsName, adUnitId);

			} else {
				// When ads are off for this unit, the slot is hidden so it takes no space.
				bottomBanner.setVisibility(View.GONE);
			}
		}
	}

	public void startArticleFragmentByType(long elementId, String title, int screenId, int parentScreenId, int languageId,
											  RealmObject realmModel, boolean isAnalyses) {

		final Bundle bundle = new Bundle();
		bundle.putLong("item_id", elementId);
		bundle.putBoolean(IntentConsts.SHOW_PREVIOUS, true);
		bundle.putString("activity_title", title);
		bundle.putInt("screen_id", screenId);
		bundle.putInt("PARENT_SCREEN_ID", parentScreenId);
		// Analysis is the default tag; the news branch below overwrites it.
		bundle.putSerializable("SCREEN_TAG", FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG);
		bundle.putInt(IntentConsts.INTENT_LANGUAGE_ID, languageId);
		bundle.putBoolean("IS_ANALYSIS_ARTICLE", isAnalyses);

		// The caller must be inside LiveActivityTablet, or this cast throws; realmModel must be a
		// RealmAnalysis when isAnalyses is true and a RealmNews when it is false.
		TabletMenuFragment menuFragment = ((LiveActivityTablet) getActivity()).getMenuFragment();

		// Without a menu fragment the bundle is built but nothing opens.
		if (menuFragment != null) {
			if (isAnalyses) {
				bundle.putSerializable("SCREEN_TAG", FragmentTag.ANALYSIS_ARTICLE_FRAGMENT_TAG);
				bundle.putParcelable("ANALYSIS_ITEM_DATA", (RealmAnalysis) realmModel);

				// Analysis articles open in the general container, news articles in the news
				// container.
				menuFragment.showOtherFragment(TabletFragmentTagEnum.GENERAL_CONTAINER, bundle);
			} else {
				bundle.putParcelable("NEWS_ITEM_DATA", (RealmNews) realmModel);
				bundle.putSerializable("SCREEN_TAG", FragmentTag.NEWS_ARTICLE_FRAGMENT_TAG);
				menuFragment.showOtherFragment(TabletFragmentTagEnum.NEWS_CONTAINER, bundle);
			}
		}
	}

    /** A request failed: unless it was cancelled, the no-connection message shows on the view. */
    protected void showServerError(Throwable t, retrofit2.Call<?> call, View view) {
        // The stack trace is printed even for cancelled calls.
        t.printStackTrace();
        if (!call.isCanceled() && view != null) {
            mApp.showSnackbar(view, meta.getTerm(R.string.no_connection));
        }
    }
}
