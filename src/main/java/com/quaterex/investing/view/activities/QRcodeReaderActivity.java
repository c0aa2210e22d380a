/*
 * Scans a QR code with the camera and saves the decoded text as both the dev-server and the
 * API-domain preference, then closes the screen. The reader is built in onCreate and started in
 * onResume once camera permission is held. If permission is not yet held, it starts from the
 * permission callback instead, matched by request code 21. It is released in onPause, so each
 * resume starts it again. The decode callback resets ServiceFactory before writing the new value.
 */
package com.quaterex.investing.view.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.controller.network.services.ServiceFactory;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import github.nisrulz.qreader.QREader;

public class QRcodeReaderActivity extends BaseActivity {

    private SurfaceView cameraView;
    private QREader qrReader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraView = findViewById(R.id.camera_view);

        // The decode callback posts all of its work with runOnUiThread, so the Toast, the
        // preference writes and finish run on the UI thread whichever thread delivers the result.
        qrReader = new QREader.Builder(this, cameraView, data -> {
            runOnUiThread(() -> {
                Toast.makeText(QRcodeReaderActivity.this, data, Toast.LENGTH_LONG).show();
                // The factory is reset first, and then the same scanned text is written under both
                // pref_dev_server and api_domain, so the two preferences always end up equal after
                // a scan.
                ServiceFactory.reset();
                mApp.setStringPrefRes(R.string.pref_dev_server,data);
                mApp.setStringPrefRes(R.string.api_domain,data);
                // The reader is released here only for non-empty text, but finish runs either way,
                // and onPause releases the reader again as the activity goes away.
                if (data != null && !data.isEmpty()){
                    qrReader.releaseAndCleanup();
                }
                finish();
            });

        }).facing(0)
                .enableAutofocus(true)
                .height(cameraView.getHeight())
                .width(cameraView.getWidth())
                .build();
    }

    @Override
    public void onPause() {
        // The camera is freed before super.onPause each time the screen leaves the foreground, and
        // onResume starts it again through startCameraScan.
        qrReader.releaseAndCleanup();
        super.onPause();
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder builder) {
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public boolean displayDrawer() {
        return false;
    }

    @Override
    public void onHomeActionClick() {
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.qr_code_reader_layout;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code 21 here matches the one passed to requestPermissions in
        // startCameraScan. Only a grant for the single requested CAMERA permission starts the
        // reader; any other outcome shows a short notice and closes the screen.
        switch (requestCode) {
            case 21: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    qrReader.initAndStart(cameraView);
                } else {
                    Toast.makeText(QRcodeReaderActivity.this, "Permission denied", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the permission check and the reader start repeat after
        // each pause.
        startCameraScan();
    }

    private void startCameraScan() {

        // Camera permission is needed to show the camera preview
        // and detect QR Codes, so we first check if the
        // permission has been granted.
        // Otherwise we request the permission and
        // initialize in the OnRequestPermissionsResultCallback.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 21 routes the user's answer to onRequestPermissionsResult, which starts
            // the reader once the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 21);
        } else {
            qrReader.initAndStart(cameraView);
        }

    }
}
