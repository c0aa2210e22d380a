/*
 * Loads the product list from the server while a spinner shows, then hands it to a purchase screen
 * placed inside this fragment. onCreateView starts the request each time it runs. A successful
 * response with items is added to this fragment's arguments and passed to either
 * OldPurchaseFragment or PurchaseFragment. A failed or empty response shows an error snackbar and
 * goes back. onPause cancels an in-flight request and onResume sends it again, while onStart and
 * onStop hide and restore the action bar on non-tablet devices.
 */
package com.quaterex.investing.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.data.network.retrofit.RequestClient;
import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investing.data.responses.AndroidProductIDSResponse;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.fragments.base.BaseFragment;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gets the products data, that is, what to show on the preview
 *
 * After collecting this info, shows it in Preview (by calling {@link PurchaseFragment})
 */

public class PurchasePreviewFragment extends BaseFragment {

	private View rootView;
	private ProgressBar progressBar;
	private PurchaseFragment purchaseFragment;
	/**
	 * Pending call, cleared when a response or a non-cancel failure arrives, so onPause cancels
	 * only while it is still set.
	 */
	private Call<AndroidProductIDSResponse> request;
	/**
	 * Set when onPause cancels the call, telling onResume to request again.
	 */
	private boolean requestCancelled;

	@Override
	public int getFragmentLayout() {
		return R.layout.empty_activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(getFragmentLayout(), null, false);
			progressBar = (ProgressBar) rootView.findViewById(R.id.full_screen_loading_spinner);

		}

		// Runs on every view creation, even when rootView is reused.
		getProductsData();

		return rootView;
	}

	private void getProductsData() {
		requestCancelled = false;
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}

		JsonObject body = new JsonObject();
		body.addProperty("action", "get_android_product_ids_v2");

		// The body is a JSON object with a single action field, sent as a string.
		request = RetrofitService.getRetrofitInstance(mApp, RequestClient.class, false).getProducts(body.toString());
		request.enqueue(new Callback<AndroidProductIDSResponse>() {
			@Override
			public void onResponse(@NonNull Call<AndroidProductIDSResponse> call, @NonNull final Response<AndroidProductIDSResponse> response) {
				request = null;

				// A successful response without items is treated as a failure. The items go to
				// the purchase screen with this fragment's arguments.
				if (response.isSuccessful() && response.body().getItems() != null) {
					// Fragment.getArguments returns the fragment's own bundle, so the products are
					// added to it and the same bundle is passed on; a new bundle is used only when
					// none was set.
					Bundle args = getArguments() != null ? getArguments() : new Bundle();
					args.putSerializable(IntentConsts.PRODUCTS_DATA, response.body().getItems());
					openPurchaseFragment(args);
				} else {
					exit(null);
				}
			}

			@Override
			public void onFailure(@NonNull Call<AndroidProductIDSResponse> call, @NonNull Throwable t) {
				// A cancelled call also arrives here and is ignored, because onPause has already
				// cleared request and set requestCancelled.
				if (!call.isCanceled()) {
					request = null;
					exit(t.getLocalizedMessage());
				}
			}
		});
	}

	/**
	 * Both branches replace the content of container_framelayout through the child fragment
	 * manager and then hide the spinner; only the new-screen branch keeps a reference in
	 * purchaseFragment, which onActivityResult forwards to.
	 */
	final void openPurchaseFragment(Bundle args) {
		if (mApp.shouldShowOldPurchaseScreen()) {
			Fragment purchaseFragment = new OldPurchaseFragment();
			purchaseFragment.setArguments(args);

			FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.container_framelayout, purchaseFragment, "oldPurchaseFragment");
			fragmentTransaction.commit();
		}
		else {
		purchaseFragment = new PurchaseFragment();
		purchaseFragment.setArguments(args);

		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.container_framelayout, purchaseFragment, purchaseFragment.getTAG());
		fragmentTransaction.commit();
		}

		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// purchaseFragment is not set when the old purchase screen is shown
		if (purchaseFragment != null) {
			purchaseFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Resends only when onPause cancelled a call; the first load is started by onCreateView
		// instead.
		if (requestCancelled) {
			requestCancelled = false;
			getProductsData();
		}
	}

	@Override
	public void onPause() {

		// An in-flight request is cancelled before pausing, so its callback does not try to open a
		// fragment or go back after the screen has left. It is sent again on resume.
		if (request != null && request.isExecuted()) {
			request.cancel();
			request = null;
			requestCancelled = true;
		}

		super.onPause();
	}

	/**
	 * The snackbar and back navigation happen for every failure. A non-null error is also reported
	 * to Crashlytics, with the message attached as a key before the exception is logged; the
	 * empty-response path passes null and is not reported.
	 */
	final void exit(String error) {
		mApp.showSnackbar(rootView, meta.getTerm(R.string.something_went_wrong_text));

		if (getActivity() != null) {
			getActivity().onBackPressed();
		}

		if (error != null) {
			Crashlytics.setString("getting_products_error", error); // Log the error with message as metadata
			Crashlytics.logException(new Exception("Get Products Error"));
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Hidden here and shown again in onStop, so the action bar is absent only while this
		// screen is started on a non-tablet.
		if (!AppUtils.isTablet) {
			((AppCompatActivity) getActivity()).getSupportActionBar().hide();
		}
	}

	@Override
	public void onStop() {
		if (!AppUtils.isTablet) {
			((AppCompatActivity) getActivity()).getSupportActionBar().show();
		}
		super.onStop();
	}
}
