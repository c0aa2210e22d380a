package com.quaterex.investing.ui.activities.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import android.support.v4.app.WakefulIntentService;

import androidx.appcompat.app.AppCompatActivity;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.ui.components.DeepLinkManager;
import com.quaterex.investing.utilities.consts.MainServiceConsts;
import com.quaterex.investingCN.R;

/**
 * Splash screen of the phone and tablet launch. SplashSplitter opens it with the launch intent's
 * data (a deep link) and extras (widget launch keys). It asks MainService for the app metadata
 * through MetaDataHelper (terms, settings, language, screens and tabs); MainService answers with
 * the GET_APP_META_DATA broadcast, and MetaDataHelper reloads its sets from it before calling back
 * here. Then the live activity of the subclass opens with the same data and extras, a deep link
 * parsed into EXTRA_DEEP_LINK_BUNDLE first.
 */
public abstract class BaseSplashActivity extends AppCompatActivity implements MetaDataHelper.OnMetaDataLoaded {

	protected InvestingApplication mApp;
	private MetaDataHelper metaDataHelper;

	/**
	 * @return the activity opened when the metadata is loaded
	 */
	public abstract Class getLiveActivity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_splitter);
		mApp = (InvestingApplication) getApplication();
		// The full instance becomes the shared one, so the sets reloaded on the answer are the ones
		// the live activity reads.
		metaDataHelper = MetaDataHelper.getInstance(this);
		metaDataHelper.reloadFromServer(this);
	}

	@Override
	public void onMetaLoadedSuccess() {
		mApp.putPrefLong(R.string.pref_last_metadata_update, System.currentTimeMillis());
		// The terms texts (privacy, disclaimer) are fetched when the loaded metadata names other terms than those stored.
		WakefulIntentService.sendWakefulWork(this, new Intent(MainServiceConsts.ACTION_FETCH_TERMS_AND_CONDITION));
		startLiveActivity();
	}

	/**
	 * Metadata stored by an earlier launch still serves; without any the app cannot show its
	 * screens, so the splash closes with a network error message.
	 */
	@Override
	public void onMetaLoadedFailure() {
		if (mApp.getPrefLong(R.string.pref_last_metadata_update, -1L) > 0) {
			startLiveActivity();
		} else {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void startLiveActivity() {
		// Handed on, the splash stops listening: a later launch's metadata answer must not start a second live activity.
		metaDataHelper.destroy();
		Uri deepLink = getIntent().getData();
		if (deepLink != null) {
			new DeepLinkManager(deepLink, mApp, deepLinkData -> {
				Intent intent = getLiveIntent();
				intent.putExtra("EXTRA_DEEP_LINK_BUNDLE", deepLinkData);
				startActivity(intent);
				finish();
			});
		} else {
			startActivity(getLiveIntent());
			finish();
		}
	}

	private Intent getLiveIntent() {
		Intent intent = new Intent(this, getLiveActivity());
		intent.setData(getIntent().getData());
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}

	@Override
	protected void onDestroy() {
		metaDataHelper.destroy();
		super.onDestroy();
	}
}
