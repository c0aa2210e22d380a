/*
 * Hosts either the create-alert or the edit-alert screen, chosen once in onCreate from the intent
 * extras. The isEditing flag set there decides which of the two fragment fields is created, which
 * toolbar buttons and title onCreateOptionsMenu builds, and whether a back press may open the quit
 * dialog. Only the fragment that matches isEditing is created; the other field stays null for the
 * life of the activity.
 */
package com.quaterex.investing.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.ConfirmDialogParams;
import com.quaterex.investing.ui.fragments.CreateAlertFragment;
import com.quaterex.investing.view.fragments.QuitConfirmDialog;
import com.quaterex.investing.ui.fragments.EditAlertFragment;
import com.quaterex.investing_base.util.IntentExtras;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.Objects;

public class AddAlertActivity extends BaseActivity {

    /**
     * Has an empty body, so calling it has no effect.
     */
    public void clearPendingAlert() {
    }

    /**
     * Stays false unless onCreate takes the quote branch or the delete-from-switcher branch.
     */
    boolean isEditing = false;

    /**
     * After onCreate exactly one of these is non-null, the one matching isEditing, so any code
     * using either must check isEditing first.
     */
    private CreateAlertFragment createAlertFragment;
    private EditAlertFragment editAlertFragment;

    ActionBarBuilder toolbarButtons;


    /**
     * Show quit dialog
     */
    public void showQuitDialog() {
        // The title is a fixed literal, while the other three strings are looked up through
        // metaData.
        String title = "Quit Conformation";
        String text = metaData.getTerm(com.quaterex.investingCN.R.string.quit_without_creating_alert);
        String positiveBtn = metaData.getTerm(com.quaterex.investingCN.R.string.quit_button);
        String negativeBtn = metaData.getTerm(com.quaterex.investingCN.R.string.go_back_button);

        final QuitConfirmDialog quitFragment = QuitConfirmDialog.newInstance(new ConfirmDialogParams(title, text, positiveBtn, negativeBtn));
        // The quit listener finishes this activity.
        quitFragment.setQuitListener(() -> AddAlertActivity.this.finish());
        quitFragment.show(Objects.requireNonNull(getSupportFragmentManager()), "quit_conformation_dialog");
    }

    @Override
    public void onBackPressed() {

        // In create mode, back asks for confirmation only when the create fragment reports
        // changes; in edit mode back always goes straight to the superclass. createAlertFragment
        // is non-null here because isEditing is false.
        if (!isEditing) {
            if (createAlertFragment.hasChanges()) {
                showQuitDialog();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onHomeActionClick() {
        finish();
    }

    @Override
    protected int getActivityLayout() {
        return com.quaterex.investingCN.R.layout.activity_add_alert;
    }

    @Override
    public String getAnalyticsScreenName() {
        // No analytics screen name is reported for this screen.
        return null;
    }

    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequestBuilder) {
        // nothing to add to the ad request
    }

    @Override
    public boolean displayDrawer() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays -1 when no branch below matches. The branch order matters: with INTENT_FROM_WHERE
        // 0 the result is 0 whatever else is set. With both fromAlertCenter and the web flag true,
        // the second branch is skipped and the third gives 4.
        int fromWhere = -1;

        Intent data = getIntent();
        Bundle args = new Bundle();

        boolean fromAlertCenter = data.getBooleanExtra("fromAlertCenter", false);
        boolean showWebAlertScreen = data.getBooleanExtra(IntentExtras.SHOW_WEB_ALERT_SCREEN, false);
        // True only for a non-null, non-empty "value" extra, so an empty string "" gives false.
        boolean showQuote = data.getStringExtra("value") != null && data.getStringExtra("value").length() > 0;
        boolean showdeleteFromSwitcher = data.getBooleanExtra(IntentExtras.DELETE_FROM_SWITCHER, false);
        // A missing INTENT_FROM_WHERE reads as -1, which counts as not coming from the web
        // wrapper.
        boolean fromWebWrapper = data.getIntExtra("INTENT_FROM_WHERE", -1) == 0;

        if (fromWebWrapper) {
            fromWhere = 0;
        } else if (fromAlertCenter && !showWebAlertScreen) {
            fromWhere = 1;
        } else if (showWebAlertScreen) {
            fromWhere = 4;
            args.putBoolean(IntentExtras.SHOW_WEB_ALERT_SCREEN, true);
        } else if (showQuote) {
            isEditing = true;
            fromWhere = 2;
        } else if (showdeleteFromSwitcher) {
            fromWhere = 4;
            args.putBoolean(IntentExtras.DELETE_FROM_SWITCHER, true);
            isEditing = true;
        }

        // Every intent extra is copied in after the branch flags. A flag with the same key takes
        // the intent's value, which is true for both flags whenever their branch ran.
        args.putAll(data.getExtras());

        if (isEditing) {
            editAlertFragment = new EditAlertFragment();
            editAlertFragment.setFromWhere(fromWhere);
            editAlertFragment.setArguments(args);
        } else {
            createAlertFragment = new CreateAlertFragment();
            createAlertFragment.setFromWhere(fromWhere);
            createAlertFragment.setArguments(args);
        }

        FragmentTransaction trans = getSupportFragmentManager().a();
        trans.b(com.quaterex.investingCN.R.id.add_aletr_activity_framelayout, isEditing ? editAlertFragment : createAlertFragment);
        trans.a();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Only a NullPointerException is caught. It is printed, the custom view is set only if
            // nothing threw before that call, and the superclass result is still returned.
            toolbarButtons = new ActionBarBuilder(this, mApp);
            if (getSupportActionBar() != null) {

                View actionBar;
                // Same flag as onCreate uses, so the delete button appears only when
                // editAlertFragment was created.
                if (isEditing) {
                    // The -1 entry is the item at index 1, which AddEconomicAlertActivity reads
                    // back as the title TextViewExtended.
                    int[] buttonsArray = new int[]{com.quaterex.investingCN.R.drawable.btn_back, -1, com.quaterex.investingCN.R.drawable.delete_alert};
                    actionBar = toolbarButtons.buildActionBar(buttonsArray);
                } else {
                    int[] buttonsArray = new int[]{com.quaterex.investingCN.R.drawable.btn_back, -1};
                    actionBar = toolbarButtons.buildActionBar(buttonsArray);
                }

                // Only non-null item views get a listener. Each listener looks up its resource id
                // by the captured index and acts only on the back or delete drawables, so a click
                // on any other item does nothing.
                for (int i = 0 ; i < toolbarButtons.getItemsCount() ; i++ ) {
                    if (toolbarButtons.getItemView(i) != null) {
                        final int index = i;
                        toolbarButtons.getItemView(i).setOnClickListener(v -> {
                            int imageId = toolbarButtons.getItemResourceId(index);

                            switch (imageId) {
                                case com.quaterex.investingCN.R.drawable.btn_back:
                                    onBackPressed();
                                    break;
                                case com.quaterex.investingCN.R.drawable.delete_alert:
                                    // The delete drawable is only added when isEditing is true, so
                                    // editAlertFragment is non-null whenever this runs.
                                    editAlertFragment.deleteAlert();
                                    break;
                            }
                        });
                    }
                }
                // The title follows the same isEditing choice as the buttons.
                toolbarButtons.setTitle(metaData.getTerm(isEditing ? com.quaterex.investingCN.R.string.alerts_edit_alert : com.quaterex.investingCN.R.string.create_alert));

                getSupportActionBar().setCustomView(actionBar);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }
}
