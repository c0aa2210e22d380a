/*
 * Lets the user name the current screener criteria and save them. A tap on the save button, while
 * no save is running and with a logged-in user and a non-blank name, swaps the button text for a
 * progress bar and sends a wakeful work intent with the criteria and name. A local broadcast
 * receiver, registered from onStart to onStop, reads the result flag, restores the button, shows a
 * snackbar and on success returns to the main screener fragment. Users who are not logged in go to
 * the tablet login fragment or to the sign-in activity.
 */
package com.quaterex.investing.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quaterex.investing.data.enums.TabletFragmentTagEnum;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.LiveActivityTablet;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.ui.fragments.containers.FragmentTag;
import com.quaterex.investing.utilities.analytics.ScreenNameBuilder;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

public class StockScreenerSaveScreen extends BaseFragment {
  private View rootView;
  private EditTextExtended screenName;
  private RelativeLayout saveButton;
  private TextViewExtended buttonText;
  private ProgressBar saveProgressBar;
  private TextViewExtended title;
  private BroadcastReceiver saveReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // A missing extra reads as false, so it is handled as a failure.
      boolean isSaveOk = intent.getBooleanExtra("INTENT_SAVED_SCREEN_OK", false);
      if (isSaveOk) {
        saveProgressBar.setVisibility(View.GONE);
        buttonText.setVisibility(View.VISIBLE);
        // The snackbar needs an attached activity; on success the return to the main screener
        // fragment happens either way.
        if (getActivity() != null) {
          mApp.showSnackbar(rootView, meta.getTerm(R.string.save_screen_confirmation));
        }
        StockScreenerContainer.getInstance().showOtherFragment(FragmentTag.STOCK_SCREENER_MAIN, null);
      } else {
        buttonText.setVisibility(View.VISIBLE);
        saveProgressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
          mApp.showSnackbar(rootView, meta.getTerm(R.string.general_update_failure));
        }
      }
    }
  };

  /**
   * Runs on every onCreateView, including when the kept root view is reused.
   */
  private void initUI() {
    screenName = (EditTextExtended) rootView.findViewById(R.id.screen_name);
    saveButton = (RelativeLayout) rootView.findViewById(R.id.screen_save);
    buttonText = (TextViewExtended) rootView.findViewById(R.id.button_text);
    title = (TextViewExtended) rootView.findViewById(com.quaterex.investingCN.R.id.title);
    saveProgressBar = (ProgressBar) rootView.findViewById(R.id.save_in_progress);
    setTitleGravity();
    screenName.setHint(meta.getTerm(R.string.enter_screen_name));
    screenName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Whitespace-only names count as empty, the same test the click handler uses before
        // saving.
        if (s.toString().trim().length() > 0) {
          saveButton.setBackgroundColor(getActivity().getResources().getColor(R.color.c293));
        } else {
          saveButton.setBackgroundColor(getActivity().getResources().getColor(R.color.c24));
        }
      }
    });
    saveButton.setOnClickListener(v -> {
      // A visible progress bar means a save is in flight, so repeated taps are ignored until the
      // receiver hides it.
      if (saveProgressBar.getVisibility() == View.GONE) {
        if (mApp.isLoggedIn()) {
          if (screenName.getText().toString().trim().length() > 0) {
            buttonText.setVisibility(View.GONE);
            saveProgressBar.setVisibility(View.VISIBLE);
            AppUtils.hideKeyboard(getContext(), saveButton);
            new Tracking(getActivity()).setCategory("Stock Screener").setAction("Save Screen").setLabel("Save Button").sendEvent();
            saveScreen();
          }
        } else if (AppUtils.isTablet) {
          // On tablets the activity is cast to LiveActivityTablet to open the login fragment
          // through its menu fragment.
          LiveActivityTablet liveMain = (LiveActivityTablet) getActivity();
          liveMain.getMenuFragment().showOtherFragment(TabletFragmentTagEnum.LOGIN_FRAGMENT_TAG, null);
        } else {
          AppUtils.setSignInSource("Stock Screener Save Screen");
          moveToSignInActivity(null);
        }
      }
    });
  }

  public static StockScreenerSaveScreen newInstance() {
    Bundle args = new Bundle();
    StockScreenerSaveScreen fragment = new StockScreenerSaveScreen();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The root view and screen tracking are created once per instance; initUI below still runs on
    // each call.
    if (rootView == null) {
      rootView = inflater.inflate(getFragmentLayout(), container, false);
      ScreenNameBuilder screenBuilder = new ScreenNameBuilder();
      screenBuilder.add("Stock Screener");
      screenBuilder.add("Save Screen");
      new Tracking(getActivity()).setScreenName(screenBuilder.toString()).sendScreen();
    }
    initUI();
    return rootView;
  }

  private void saveScreen() {
    Intent intent = new Intent("com.quaterex.investing.ACTION_STOCK_SCREENER_SAVE_SCREEN");
    // Criteria come from the main screener fragment held by the shared container; the name is sent
    // untrimmed.
    intent.putExtra("STOCK_SCREENER_CRITERIAS_LIST", StockScreenerContainer.getInstance().stockScreenerFragment.prepareCriterias());
    intent.putExtra("STOCK_SCREENER_SAVE_SCREEN_NAME", screenName.getText().toString());
    WakefulIntentService.sendWakefulWork(getContext(), intent);
  }

  @Override
  public void onStart() {
    super.onStart();
    // A result broadcast sent while this fragment is stopped is not received here.
    IntentFilter filter = new IntentFilter("com.quaterex.investing.ACTION_STOCK_SCREENER_SAVE_SCREEN");
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(saveReceiver, filter);
  }

  @Override
  public void onStop() {
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(saveReceiver);
    super.onStop();
  }

  /**
   * In right-to-left layouts the title moves to the right; its layout params must be LinearLayout
   * params for the cast.
   */
  private void setTitleGravity() {
    if (mApp.isRtl()) {
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) title.getLayoutParams();
      lp.gravity = Gravity.RIGHT;
      title.setLayoutParams(lp);
    }
  }

  @Override
  public int getFragmentLayout() {
    return R.layout.stock_screener_savescreen;
  }
}
