/*
 * Hosts the alert create/edit screen. onCreate reads the launching intent, picks the entry point
 * and whether an existing alert is being edited, and puts either an EditAlertFragment or a
 * CreateAlertFragment into the frame layout. The editMode flag chosen there is shared with two
 * other steps. The action bar setup adds a delete item only in edit mode. Back handling asks for
 * confirmation before leaving a create form whose text has changed.
 */
package com.quaterex.investing.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.ConfirmationDialogComponents;
import com.quaterex.investing.ui.fragments.ConfirmationDialogFragment;
import com.quaterex.investing.ui.fragments.CreateAlertFragment;
import com.quaterex.investing.ui.fragments.EditAlertFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.Objects;

public class AddAlertActivity extends BaseActivity {

	ActionBarManager actionBarManager;

	/**
	 * Only one of these two fragments is created per launch, chosen by editMode; the other stays
	 * null.
	 */
	private EditAlertFragment editAlertFragment;
	private CreateAlertFragment createAlertFragment;

	/**
	 * Set once in onCreate; true means editAlertFragment is the one in use, so menu and back
	 * handling use it to know which fragment field is non-null.
	 */
	boolean editMode = false;


	/**
	 * Builds the dialog texts from localized terms; only the positive button is wired here, and it
	 * finishes the activity.
	 */
	public void showQuitConfirmationDialog() {
		String title = metaData.getTerm(R.string.quit_without_creating_alert);
		String positive = metaData.getTerm(R.string.quit_button);
		String negative = metaData.getTerm(R.string.go_back_button);

		ConfirmationDialogFragment fragment = ConfirmationDialogFragment.newInstance(new ConfirmationDialogComponents("Quit Conformation", title, positive, negative));
		fragment.setOnPositiveClicked(AddAlertActivity.this::finish);
		fragment.show(Objects.requireNonNull(getSupportFragmentManager()), "quit_conformation_dialog");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stays -1 when no branch below matches, for example a launch with none of the known
		// extras, which opens the create fragment.
		int fromWhere = -1;
		Intent initiatedIntent = getIntent();
		boolean showEditFrag = false;
		Bundle extras = new Bundle();

		boolean fromAlertCenter = initiatedIntent.getBooleanExtra("fromAlertCenter", false);
		boolean isUpComingCalendarSearchEarning = initiatedIntent.getBooleanExtra("ALERTS_SEARCH_EARNINGS", false);
		boolean havePairId = initiatedIntent.getStringExtra("value") != null && initiatedIntent.getStringExtra("value").length() > 0;
		boolean isNotificationEdit = initiatedIntent.getBooleanExtra("ALERT_EDIT_EARNINGS", false);
		boolean isEarningNotification = initiatedIntent.getBooleanExtra("Earnings notifications", false);

		// The first matching branch wins, so the checks run in priority order: entry point 0, then
		// 5, the alert center (1), the earnings search (4), a non-empty "value" (edit, 2), and an
		// earnings-notification edit (edit, 4). Example: INTENT_FROM_WHERE 5 with value "123"
		// gives fromWhere 5 and the create fragment, because the value check is never reached.
		boolean fromJoinRequest = initiatedIntent.getIntExtra("INTENT_FROM_WHERE", -1) == 0;
		boolean fromSpread = initiatedIntent.getIntExtra("INTENT_FROM_WHERE", -1) == 5;
		if (fromJoinRequest) {
			fromWhere = 0;
		} else if (fromSpread) {
			fromWhere = 5;
		} else if (fromAlertCenter && !isUpComingCalendarSearchEarning) {
			fromWhere = 1;
		} else if (isUpComingCalendarSearchEarning) {
			fromWhere = 4;
			extras.putBoolean("ALERTS_SEARCH_EARNINGS", true);
			extras.putBoolean("Earnings notifications", isEarningNotification);
		} else if (havePairId) {
			showEditFrag = true;
			fromWhere = 2;
		} else if (isNotificationEdit) {
			showEditFrag = true;
			fromWhere = 4;
			extras.putBoolean("ALERT_EDIT_EARNINGS", true);
			extras.putBoolean("Earnings notifications", isEarningNotification);
		}

		editMode = showEditFrag;
		// Copies every launching extra after the flags above. The keys set there already hold the
		// intent's values, and the fragment also receives keys such as "value".
		if (initiatedIntent.getExtras() != null) {
			extras.putAll(initiatedIntent.getExtras());
		}

		// The fragment gets fromWhere through a setter and the merged extras as arguments before
		// it is attached.
		if (showEditFrag) {
			editAlertFragment = new EditAlertFragment();
			editAlertFragment.setFromWhere(fromWhere);
			editAlertFragment.setArguments(extras);
		} else {
			createAlertFragment = new CreateAlertFragment();
			createAlertFragment.setFromWhere(fromWhere);
			createAlertFragment.setArguments(extras);
		}

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.add_aletr_activity_framelayout,
				showEditFrag ? editAlertFragment
						: createAlertFragment);
		t.commit();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			actionBarManager = new ActionBarManager(this, mApp);
			if (getSupportActionBar() != null) {
				View mCustomActionBarView;
				//Delete Alert
				if (editMode) {
					// The delete item exists only in edit mode. That is why the delete case below
					// can call editAlertFragment: the field is set exactly when editMode is true.
					mCustomActionBarView = actionBarManager.initItems(R.drawable.btn_back, -1,
							R.drawable.delete_alert);
				} else {
					mCustomActionBarView = actionBarManager.initItems(R.drawable.btn_back, -1);
				}

				// Each non-null item looks up its resource id by position at click time; back
				// takes the same path as the system back button.
				for (int i = 0; i < actionBarManager.getItemsCount(); i++) {
					if (actionBarManager.getItemView(i) != null) {
						final int position = i;
						actionBarManager.getItemView(i).setOnClickListener(v -> {
							final int resId = actionBarManager.getItemResourceId(position);
							switch (resId) {
								case R.drawable.btn_back:
									onBackPressed();
									break;
								case R.drawable.delete_alert:
									editAlertFragment.alertDelete();
									break;
							}
						});
					}
				}

				actionBarManager.setTitleText(metaData.getTerm(editMode ? R.string.alerts_edit_alert : R.string.create_alert));
				getSupportActionBar().setCustomView(mCustomActionBarView);

			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onHomeActionClick() {
		finish();
	}

	@Override
	public void onBackPressed() {
		// In edit mode the check stops before touching createAlertFragment, which is null then; in
		// create mode, unchanged text leaves straight away.
		if (!editMode && createAlertFragment.isTextChanged()) {
			showQuitConfirmationDialog();
		} else {
			super.onBackPressed();
		}
	}

	public void doNothing() {
		// Intentionally empty.
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_add_alert;
	}

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}

	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequestBuilder) {}

}
