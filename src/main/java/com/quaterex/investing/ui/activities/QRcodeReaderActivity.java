/*
 * Scans a QR code with the back camera and saves the decoded text as both the dev-server and
 * API-domain preferences, then closes. Scanning starts on each onResume once camera permission is
 * held; otherwise permission is requested under request code 21. The grant result either starts
 * the reader or shows a Toast and finishes. onPause releases the reader, so every resume starts it
 * again.
 */
package com.quaterex.investing.ui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import github.nisrulz.qreader.QREader;

public class QRcodeReaderActivity extends BaseActivity {

	/**
	 * Called from onResume; when permission is missing, the answer arrives in
	 * onRequestPermissionsResult under request code 21.
	 */
	private void startScanning() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			//request permission
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, 21);
		} else {
			//permission already granted
			qrReader.initAndStart(cameraView);
		}
	}

	private QREader qrReader;
	private SurfaceView cameraView;

	@Override
	protected int getActivityLayout() {
		return R.layout.qr_code_reader_layout;
	}

	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

	}

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}

	@Override
	public void onHomeActionClick() {

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cameraView = findViewById(R.id.camera_view);
		qrReader = new QREader.Builder(this, cameraView, stringResult -> {
			// The decode callback is moved onto the UI thread before it shows the Toast, writes
			// preferences and finishes.
			runOnUiThread(() -> {
				Toast.makeText(QRcodeReaderActivity.this, stringResult, Toast.LENGTH_LONG).show();

				// Drops cached Retrofit instances so later ones are created after the two domain
				// preferences below change.
				RetrofitService.resetRetrofitInstances();

				mApp.setStringPrefRes(R.string.pref_dev_server, stringResult);
				mApp.setStringPrefRes(R.string.api_domain, stringResult);
				// Only a non-empty result releases the reader here; finish() runs in every case.
				if (stringResult != null && !stringResult.isEmpty()) {
					qrReader.releaseAndCleanup();
				}
				finish();
			});

		}).facing(QREader.BACK_CAM).enableAutofocus(true).height(cameraView.getHeight()).width(cameraView.getWidth()).build();
	}

	@Override
	public void onPause() {
		qrReader.releaseAndCleanup();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Check if the only required permission has been granted
		switch (requestCode) {
			case 21:

				// An empty grantResults array, as for a cancelled request, is treated the same as
				// a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					qrReader.initAndStart(cameraView);
				} else {
					Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
					finish();
				}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		startScanning();
	}
}
