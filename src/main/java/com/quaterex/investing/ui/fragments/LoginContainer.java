/*
 * Hosts the login flow as a stack of child fragments and decides which screen to open first from
 * its arguments: a sign-up carousel, a web-view mandatory sign-up screen, or the sign-in screen.
 * Every screen is pushed through onNewFragmentRequired, which records it in currentFragment and
 * currentScreenEnum and adds it to the child back stack under the enum's name. Back handling reads
 * that name to restore the previous fragment and enum. The static AppUtils.isMandatoryFlow is set
 * once when the view is built and later decides whether back on the main screen goes to the
 * activity or finishes it with a cancel result.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.data.responses.LoginStageResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.MandatorySignupActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.consts.AppConsts;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investing.utilities.misc.LoginScreenController;
import com.quaterex.investingCN.R;

public class LoginContainer extends BaseFragment implements LoginScreenController {

    /**
     * The enum of the top screen; it is kept in step with currentFragment by onNewFragmentRequired
     * and by back navigation.
     */
    private CurrentScreen currentScreenEnum = CurrentScreen.MAIN_SCREEN;
    private BaseFragment currentFragment;
    /**
     * Cached view, so the first child screen is attached only once even if onCreateView runs
     * again.
     */
    private View rootView;

    public enum CurrentScreen {
        MAIN_SCREEN,
        PHONE_VERIFICATION,
        COMPLETE_DETAILS,
        MANDATORY_SIGN_UP,
        SIGN_UP_LANDING_PAGE
    }

    /**
     * onCreateView reads these arguments back; a missing deal id is read there as an empty string.
     */
    public static LoginContainer newInstance(boolean signUp, String bannerDealId) {
        Bundle args = new Bundle();
        args.putBoolean(IntentConsts.SIGN_UP, signUp);
        args.putString("deal_id", bannerDealId);
        LoginContainer fragment = new LoginContainer();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Forwarded only when the top screen is a SignInFragment; otherwise the call has no effect.
     */
    public void changeScreenMode(boolean isMandatoryFlow) {
        if (currentFragment instanceof SignInFragment) {
            SignInFragment signIn = (SignInFragment) currentFragment;
            signIn.changeScreenMode(isMandatoryFlow);
        }
    }

    @Override
    public View getBarManagerCustomView(ActionBarManager barManager) {
        // Before any child is attached there is no custom action bar view.
        if (currentFragment == null) {
            return null;
        }
        return currentFragment.getBarManagerCustomView(barManager);
    }

    @Override
    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public CurrentScreen getCurrentTag() {
        return currentScreenEnum;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on to the top child screen, which may have started the request.
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(CurrentScreen screenToReplace) {
        switch (screenToReplace) {

            case COMPLETE_DETAILS:
            case PHONE_VERIFICATION:
                // The entry at count - 2 is the one under the top, and its name is an enum name
                // because onNewFragmentRequired uses name() for the stack entry. For example, with
                // MAIN_SCREEN then PHONE_VERIFICATION on the stack, index 0 yields "MAIN_SCREEN".
                // At least two entries are needed here.
                String backStackName = getChildFragmentManager().getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount() - 2).getName();
                currentFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(backStackName);
                // valueOf works because every back-stack name here comes from
                // CurrentScreen.name().
                currentScreenEnum = CurrentScreen.valueOf(backStackName);
                // Popping after the lookup removes the top screen and shows the fragment just
                // recorded as current.
                getChildFragmentManager().popBackStackImmediate();
                break;

            case MAIN_SCREEN:
                // The cast holds while MAIN_SCREEN is only attached with a SignInFragment, as at
                // both places in these files.
                if (!((SignInFragment) currentFragment).shouldDisableBack()) {
                    if (AppUtils.isMandatoryFlow) {
                        // In the mandatory flow the activity handles back itself, so the cancel
                        // result below is not set.
                        getActivity().onBackPressed();
                        break;
                    }
                    getActivity().setResult(AppConsts.BACK_FROM_REGISTARTION_CANCELED);
                    getActivity().finish();
                }
                break;

            case MANDATORY_SIGN_UP:
            case SIGN_UP_LANDING_PAGE:
                // back disabled in this screen
                break;
        }

        // Runs after every case, so the menu is rebuilt for whichever screen is now on top.
        getActivity().invalidateOptionsMenu();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getFragmentLayout(), container, false);

            // These defaults remain if reading the arguments throws, except that isSignUp is reset
            // in the catch.
            String bannerDealId = null;
            boolean isSignUp = false;
            boolean isInitialFragment = true;
            boolean isMandatorySignUp = false;
            boolean showCarouselScreen = false;

            try {
                bannerDealId = getArguments().getString("deal_id", "");
                isSignUp = getArguments().getBoolean(IntentConsts.SIGN_UP, false);
                // This flag is written into the container's own arguments Bundle, the same object
                // handed to the mandatory screens below.
                getArguments().putBoolean("IS_INITIAL_FRAGMENT_IN_CONTAINER", isInitialFragment);

                if (getArguments().containsKey("INTENT_MANDATORY_LOGIN_SCREEN")) {
                    isMandatorySignUp = getArguments().getBoolean("IS_MANDATORY_SIGN_UP", false);
                    LoginStageResponse.LoginStage serverResponse = (LoginStageResponse.LoginStage) getArguments().getSerializable("INTENT_MANDATORY_LOGIN_SCREEN");
                    // If the stored stage is null this throws; the catch then leaves
                    // isMandatorySignUp as read and showCarouselScreen false.
                    showCarouselScreen = "native_1".equals(serverResponse.button);
                }
            } catch (NullPointerException e) {
                isSignUp = false;
            }
            // The static flag is overwritten each time this view is first built, and the back
            // handling reads it.
            AppUtils.isMandatoryFlow = isMandatorySignUp;
            // Priority is carousel first, then the web-view mandatory screen, then plain sign-in.
            if (showCarouselScreen) {
                MandatorySignUpCarousel mandatorySignUpCarousel = new MandatorySignUpCarousel();
                mandatorySignUpCarousel.setArguments(getArguments());
                onNewFragmentRequired(CurrentScreen.SIGN_UP_LANDING_PAGE, mandatorySignUpCarousel);
            } else if (isMandatorySignUp) {
                WebViewMandatorySignupFragment mandatorySignupFragment = new WebViewMandatorySignupFragment();
                mandatorySignupFragment.setArguments(getArguments());
                onNewFragmentRequired(CurrentScreen.MANDATORY_SIGN_UP, mandatorySignupFragment);
            } else {
                SignInFragment signInFragment = SignInFragment.newInstance(isSignUp, bannerDealId);
                onNewFragmentRequired(CurrentScreen.MAIN_SCREEN, signInFragment);
            }
        }
        return rootView;
    }

    @Override
    public void onNewFragmentRequired(CurrentScreen screenToAttach, BaseFragment baseFragment) {

        // Inside MandatorySignupActivity, the action bar is reset for every pushed screen except
        // the two mandatory landing screens and sign-in.
        if (getActivity() instanceof MandatorySignupActivity &&
                screenToAttach != CurrentScreen.MANDATORY_SIGN_UP &&
                screenToAttach != CurrentScreen.SIGN_UP_LANDING_PAGE &&
                !(baseFragment instanceof SignInFragment)) {
            ((MandatorySignupActivity) getActivity()).resetActionBar();
        }
        currentFragment = baseFragment;
        currentScreenEnum = screenToAttach;

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The tag and the back-stack name are both the enum name, which
        // onBackPressed(CurrentScreen) depends on.
        ft.replace(R.id.container_framelayout, baseFragment, screenToAttach.name());
        ft.addToBackStack(screenToAttach.name());
        // Allowing state loss lets the commit run after state is saved, at the cost that the
        // change may not survive a restore.
        ft.commitAllowingStateLoss();

        // Menus are refreshed for every screen except sign-in.
        if (!(baseFragment instanceof SignInFragment)) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onBackPressed() {
        // On the main screen of the mandatory flow this returns false and does nothing; every
        // other case is handled here and reports true.
        if (AppUtils.isMandatoryFlow && currentScreenEnum == CurrentScreen.MAIN_SCREEN) {
            return false;
        } else {
            onBackPressed(currentScreenEnum);
            return true;
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.empty_activity;
    }


}
