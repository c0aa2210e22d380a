package com.quaterex.investing.ui.fragments.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.quaterex.investing.data.entities.User;
import com.quaterex.investing.data.enums.SocialNetworksEnum;
import com.quaterex.investing.data.realm.realm_objects.RealmPhoneCountry;
import com.quaterex.investing.data.responses.AuthenticationResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.helpers.AuthManager;
import com.quaterex.investing.ui.activities.MandatorySignupActivity;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.LoginContainer;
import com.quaterex.investing.ui.fragments.SignInFragment;
import com.quaterex.investing.utilities.analytics.AnalyticsController;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.misc.LoginScreenController;
import com.quaterex.investingCN.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * Base landing screen fragment for log-in
 */
public class BaseLandingPage extends BaseFragment implements AuthManager.AuthListener {

	private RelativeLayout facebookButton;

	private RelativeLayout googleButton;

	private ProgressBar facebookLoader;

	private ProgressBar googleLoader;

	private GoogleSignInClient googleSignInClient;

	private TextViewExtended facebookButtonText;

	private TextViewExtended googleButtonText;

	private CallbackManager facebookCallbackManager;

	private AuthManager signInUtils;

	protected LoginScreenController fragmentController;

	protected GoogleSignInAccount account;

	protected View rootView;

	protected TextViewExtended emailSignIn;

	protected TextViewExtended signUpButton;

	//Will hold the DealId if exists
	private int brokerDealId;

	//Holds the social login buttons
	protected View socialSection;

	//How long should we stay on each page of the pager
	public int pagerScrollTime;

	public Handler pagerCountingHandler;
	public Runnable pagerCountingRunnable;

	@Override
	public int getFragmentLayout(){
		//Should be implemented by extending classes
		return 0;
	}

	protected void findViews(){
		socialSection = rootView.findViewById(R.id.social_section);
		facebookButton = rootView.findViewById(R.id.facebook_button);
		googleButton = rootView.findViewById(R.id.google_button);
		facebookButtonText = rootView.findViewById(R.id.facebook_button_text);
		googleButtonText = rootView.findViewById(R.id.google_button_text);
		facebookLoader = rootView.findViewById(R.id.facebook_loader);
		googleLoader = rootView.findViewById(R.id.google_loader);
	}

	protected void initListeners(){
		signUpButton.setOnClickListener(v -> handleSignUpClick());
	}

	protected void handleSignUpClick(){
		new Tracking(getActivity()).setCategory("Registrations").setAction("Registration Pop Up").setLabel("Sign Up Button").sendEvent();
		fragmentController.onNewFragmentRequired(LoginContainer.CurrentScreen.MAIN_SCREEN, SignInFragment.newInstance(true, "", true));
	}

	/**
	 * Init all the buttons of the socials,
	 * If there are no socials the buttons will be hidden
	 */
	protected void initSocialButtons(){
		// Splitting an empty setting still yields one empty element, so the size check alone never
		// catches "no networks"; the isEmpty check does.
		List<String> nets = Arrays.asList(meta.getSetting(R.string.social_nets).split(","));
		// Both loaders are reset here so the buttons start enabled and show their "continue with"
		// labels.
		if(nets.size() != 0 && !TextUtils.isEmpty(meta.getSetting(R.string.social_nets))){
			showHideSocialLoading(SocialNetworksEnum.GOOGLE, View.GONE);
			showHideSocialLoading(SocialNetworksEnum.FACEBOOK, View.GONE);
			if(mApp.isGooglePlayServicesAvailable2() && nets.contains("GP")){
				googleSignInClient = signInUtils.getGoogleSignInClient(getContext());
				googleButton.setOnClickListener(v -> {
					stopAutoScrollPager();
					showHideSocialLoading(SocialNetworksEnum.GOOGLE, View.VISIBLE);
					new Tracking(getActivity()).setCategory("User management").setAction("Social Authentication").setLabel("Tap on Social - G+").sendEvent();
					// A cached Google account is signed out first so the account chooser is shown
					// again instead of silently reusing the previous account.
					if(GoogleSignIn.getLastSignedInAccount(getContext()) != null){
						Auth.GoogleSignInApi.signOut(googleSignInClient.asGoogleApiClient());
					}
					Intent signInIntent = googleSignInClient.getSignInIntent();
					signInIntent.putExtra("networkId", SocialNetworksEnum.GOOGLE);
					// The intent is started from the activity, so its result arrives at the
					// activity with this raw request code.
					getActivity().startActivityForResult(signInIntent, 9999);
				});
			}else{
				googleButton.setVisibility(View.GONE);
			}
			if(nets.contains("FB")){
				facebookButton.setOnClickListener(v -> {
					stopAutoScrollPager();
					showHideSocialLoading(SocialNetworksEnum.FACEBOOK, View.VISIBLE);
					new Tracking(getActivity()).setCategory("User management").setAction("Social Authentication").setLabel("Tap on Social - Facebook").sendEvent();
					handleFacebookClick();
				});
			}else{
				facebookButton.setVisibility(View.GONE);
			}
		}else{
			googleButton.setVisibility(View.GONE);
			facebookButton.setVisibility(View.GONE);
		}
		// This override runs last, so it hides Google even when the settings list contains "GP".
		if(mApp.shouldHideGoogleSignIn()){
			googleButton.setVisibility(View.GONE);
		}
	}

	protected void initSocialButtonsView(){

		GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.login_stage_button);
		drawable.setColor(getResources().getColor(R.color.facebook_button));
		TextViewExtended fbButtonText = facebookButton.findViewById(R.id.facebook_button_text);
		fbButtonText.setBackgroundDrawable(drawable);

		GradientDrawable gplus_drawable = (GradientDrawable) getResources().getDrawable(R.drawable.login_stage_button);
		gplus_drawable.setColor(getResources().getColor(R.color.c8));
		TextViewExtended gplusButtonText = googleButton.findViewById(R.id.google_button_text);
		gplusButtonText.setBackgroundDrawable(gplus_drawable);
	}

	/**
	 * Handles Facebook button click
	 */
	private void handleFacebookClick(){
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// The token is only reused when present and passing this check; otherwise a new login flow
		// is started.
		boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
		if(isLoggedIn){
			signInUtils.loginWithFacebook(getContext(), accessToken);
		}else{
			// A fresh callback manager is created on each login attempt, and onActivityResult
			// forwards results to the latest one.
			facebookCallbackManager = CallbackManager.Factory.create();
			LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>(){
				@Override
				public void onSuccess(LoginResult loginResult){
					signInUtils.loginWithFacebook(getContext(), loginResult.getAccessToken());
				}

				@Override
				public void onCancel(){
					showHideSocialLoading(SocialNetworksEnum.FACEBOOK, View.GONE);
				}

				@Override
				public void onError(FacebookException error){
					showHideSocialLoading(SocialNetworksEnum.FACEBOOK, View.GONE);
					showToast(R.string.email_missing_failed_title);
					new Tracking(getActivity()).setCategory("User management").setAction("Social Authentication").setLabel("Facebook authentication failure").sendEvent();
				}
			});
			LoginManager.getInstance().logInWithReadPermissions(
					getActivity(),
					Arrays.asList("email", "public_profile"));
		}
	}

	/**
	 * Change the state of the social loading according to the network type
	 * @param sne Type of the social network
	 * @param visibility Visibility like View.VISIBLE
	 */
	private void showHideSocialLoading(SocialNetworksEnum sne, int visibility){
		switch(sne){
		case GOOGLE:
			// The label is restored only for View.GONE; any other visibility blanks the text while
			// the loader shows.
			googleButtonText.setText((visibility == View.GONE) ? meta.getTerm(R.string.sign_in_screen_continue_with).concat(" Google") : "");
			// The button is disabled while its loader is VISIBLE to stop repeated taps from
			// starting overlapping sign-ins.
			googleButton.setEnabled(!(visibility == View.VISIBLE));
			googleLoader.setVisibility(visibility);
			break;
		case FACEBOOK:
			facebookButtonText.setText((visibility == View.GONE) ? meta.getTerm(R.string.sign_in_screen_continue_with).concat(" Facebook") : "");
			facebookButton.setEnabled(!(visibility == View.VISIBLE));
			facebookLoader.setVisibility(visibility);
			break;
		}
	}

	/**
	 * Shows a message on the root view
	 * @param message Message Resource ID
	 */
	private void showToast(int message){
		mApp.showSnackbar(rootView, getString(message));
	}

	protected void logBrokerDealId(){
		if(mApp.getBooleanPref(R.string.pref_show_deal_id, false)){
			Timber.tag("sign_in_deal_id").d("DealId > %s", brokerDealId);
			Intent intent = new Intent("get_dfp_log");
			intent.putExtra("log", "DealId = " + brokerDealId);
			LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
		}
	}

	/**
	 * Sets the {@link BaseLandingPage#brokerDealId}
	 * @param brokerDealId Broker id to be set
	 */
	protected void setBrokerDealId(int brokerDealId){
		this.brokerDealId = brokerDealId;
	}

	/**
	 * Receive the results of google and facebook authentications, spread it by {@link AuthManager}
	 * @param requestCode Request Code from parent Activity
	 * @param resultCode Result Code from parent Activity
	 * @param data Intent from parent Activity
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only the low 16 bits are compared, because a fragment-started request can arrive with
		// extra high bits; the Facebook check uses this masked value while the Google check below
		// uses the raw code.
		int mRequestCode = requestCode & 0xffff;
		// A cancel from either provider resets both buttons, since the result alone does not say
		// which network was tapped.
		if(resultCode == Activity.RESULT_CANCELED){
			showHideSocialLoading(SocialNetworksEnum.FACEBOOK, View.GONE);
			showHideSocialLoading(SocialNetworksEnum.GOOGLE, View.GONE);
		}
		// The Facebook result is forwarded only if a login flow registered a callback manager;
		// when an existing token was reused, facebookCallbackManager stays null and the result is
		// dropped.
		if(mRequestCode == 0xface){
			if(facebookCallbackManager != null){
				facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
			}
		}else if(requestCode == 9999){
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			try{
				// On ApiException the stack trace is printed and the Google loader is reset; a message
				// is shown unless the result code was RESULT_CANCELED.
				account = task.getResult(ApiException.class);
				signInUtils.requestGoogleToken(getContext(), account.getEmail());
			}catch(ApiException exception){
				exception.printStackTrace();
				showHideSocialLoading(SocialNetworksEnum.GOOGLE, View.GONE);
				if(resultCode != Activity.RESULT_CANCELED){
					showToast(R.string.email_missing_failed_title);
				}
			}
		}
	}

	@Override
	public void onAttach(Context context){
		super.onAttach(context);
		try{
			// A parent that is not a LoginScreenController is only logged, leaving
			// fragmentController null for later calls.
			fragmentController = ((LoginScreenController)getParentFragment());
		}catch(ClassCastException e){
			Timber.e("Parent fragment should implement LoginScreenController");
		}
		// AuthManager is created on attach, so it exists before onResume registers receivers with
		// this fragment as listener.
		signInUtils = new AuthManager();
	}

	@Override
	public void onPause(){
		super.onPause();
		// Receivers are unregistered on pause and re-registered on resume, so auth callbacks reach
		// this fragment only while it is resumed.
		signInUtils.unregisterReceiver(getContext());
	}

	@Override
	public void onResume(){
		super.onResume();
		signInUtils.registerReceiver(getContext(), this);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// References are cleared on destroy; callbacks arriving afterwards would see null
		// signInUtils or account.
		googleSignInClient = null;
		facebookCallbackManager = null;
		signInUtils = null;
		fragmentController = null;
		account = null;
	}

	/**
	 * There was a successful login, update the signed in user and close the sign-up screen
	 */
	@Override
	public void onSignInComplete(){
		// Without an activity the sign-in is only logged and the user state is not updated.
		if(getActivity() != null){
			mApp.onSignInCompleted();
			signInUtils.updateSignedInUser(mApp);
			AnalyticsController.getInstance(mApp).updateTrackerWithUserId();
			((MandatorySignupActivity)getActivity()).finishWithResult(222);
		}else{
			Timber.e("Operation couldn't finish properly, probably fragment not attached");
		}
	}

	/**
	 * After successful google sign-in, sends the authentication request with the account details
	 *
	 * @param token Google Token created for user
	 */
	@Override
	public void onGoogleTokenReceived(String token){

		// A missing photo URL is sent as an empty string rather than left out.
		String account_image_url = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";

		Intent intent = new Intent("com.quaterex.investing.ACTION_AUTHENTICATE");
		intent.putExtra("user_id", account.getId());
		intent.putExtra("firstname", account.getGivenName());
		intent.putExtra("lastname", account.getFamilyName());
		intent.putExtra("email", account.getEmail());
		intent.putExtra("image_url", account_image_url);
		intent.putExtra("AUTH_NETWORK_ID", SocialNetworksEnum.GOOGLE.getCode());
		intent.putExtra("token", token);
		//If we have a broker deal id send it as param when signing
		if(this.brokerDealId > 0){
			intent.putExtra("broker_deal_id", this.brokerDealId);
		}
		signInUtils.startSocialRegister(getContext(), intent);
		// The account is cleared once sent, so it is used only once per Google sign-in.
		account = null;
	}

	/**
	 * After successful Facebook Sign-up
	 */
	@Override
	public void onFacebookFinished(User user){
		Intent intent = new Intent("com.quaterex.investing.ACTION_AUTHENTICATE");

		intent.putExtra("user_id", user.userId);
		intent.putExtra("firstname", user.firstName);
		intent.putExtra("lastname", user.lastName);
		intent.putExtra("email", user.email);
		intent.putExtra("image_url", user.imageUrl);
		intent.putExtra("AUTH_NETWORK_ID", SocialNetworksEnum.FACEBOOK.getCode());
		intent.putExtra("token", user.token);
		//If we have a broker deal id send it as param when signing
		if(this.brokerDealId > 0){
			intent.putExtra("broker_deal_id", this.brokerDealId);
		}

		signInUtils.startSocialRegister(getContext(), intent);
	}

	@Override
	public void onErrorReceived(String step, int fieldID, User user){
		Timber.d("onErrorReceived");
	}

	/**
	 * After user wants to save changes in login stage.
	 *
	 * @param step      String with next action to show on screen
	 * @param next_step String with next next action
	 * @param user      User Entity with details filled by user (or retrieved from social user details)
	 */
	@Override
	public void onNextActionReceived(String step, String next_step, User user){
		showHideSocialLoading(SocialNetworksEnum.GOOGLE, View.GONE);
		showHideSocialLoading(SocialNetworksEnum.FACEBOOK, View.GONE);

		// The pair's first value is the broker flag and its second is the screen type, passed to
		// showConfirmationScreen in swapped order.
		Pair<Boolean, Integer> pair = signInUtils.resolveNextAction(step, next_step, user, fragmentController);

		// For "save_incomplete", no confirmation screen is shown.
		if(!step.equals("save_incomplete")){
			showConfirmationScreen(user, pair.second, pair.first);
		}
	}

	/**
	 * Either goes back or lets {@link AuthManager} show the confirmation screen
	 *
	 * @param user User Entity with details filled by user
	 * @param type Type of screen
	 */
	@Override
	public void showConfirmationScreen(User user, int type, boolean isBroker){
		// A signed-in user with an incomplete profile is sent back instead of shown the
		// confirmation screen.
		if(mApp.isLoggedIn() && (!AppUtils.isProfileComplete(mApp))){
			onBackPressed();
		}else{
			signInUtils.showPhoneVerification(user, type, isBroker, fragmentController);
		}
	}

	@Override
	public void onBroadcastFailed(){
		Timber.d("onBroadcastFailed");
	}

	@Override
	public void onErrorsListReceived(List<AuthenticationResponse.Data.Errors> authErrors){
		Timber.d("onErrorsListReceived");
	}

	@Override
	public void onEmailAlreadyExists(){
		Timber.d("onEmailAlreadyExists");
	}

	@Override
	public void onCountrySelected(RealmPhoneCountry country){
		Timber.d("onCountrySelected");
	}

	@Override
	public void onBrokerNameReceived(String name, int friendlyId){
		Timber.d("onBrokerNameReceived");
	}

	@Override
	public void onEmailConfirmationSent(){
		Timber.d("onEmailConfirmationSent");
	}

	@Override
	public void showPopup(int title, int text, int subtitle){
		Timber.d("showPopup");
	}

	protected void stopAutoScrollPager(){
		// The handler is stopped only while a runnable is set; both are then cleared, so repeated
		// calls do nothing.
		if(pagerCountingRunnable != null){
			pagerCountingHandler.removeCallbacks(pagerCountingRunnable);

			pagerCountingRunnable = null;
			pagerCountingHandler = null;
		}
	}
}
