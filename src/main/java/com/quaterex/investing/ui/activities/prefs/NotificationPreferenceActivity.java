/*
 * Shows the notification settings screen. onPostCreate places a NotificationSettingsFragment,
 * tagged "NotificationFragment", into the preference layout, and onCreateOptionsMenu installs a
 * custom action bar with a back item and a localized title. The back item and the home action call
 * finish. The system back key is passed to the base class's default handling.
 */
package com.quaterex.investing.ui.activities.prefs;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.fragments.datafragments.NotificationSettingsFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class NotificationPreferenceActivity extends BaseActivity {

    @Override
	protected int getActivityLayout() {
		return R.layout.activity_main_preference;
	}
    
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Creating action bar, and set the back button
        
        super.onPrepareOptionsMenu(menu);
        try {
	        // The listeners below capture this instance and ask it for the tapped item's drawable
	        // at click time.
	        final ActionBarManager actionBarMenu = new ActionBarManager(this, mApp);
            
            if (getSupportActionBar() != null)
            {
		        View view = actionBarMenu.initItems(R.drawable.btn_back, -1);
		        for(int i=0;i<actionBarMenu.getItemsCount();i++){
		        	if (actionBarMenu.getItemView(i) != null) {
			        	final int position = i;
						actionBarMenu.getItemView(i).setOnClickListener(v -> {
							// Only the item whose drawable is btn_back reacts. Other non-null
							// items get a listener that does nothing.
							if(actionBarMenu.getItemResourceId(position) == R.drawable.btn_back) finish();
							});
		        	}
		        	
		        }
		        
		        ((TextViewExtended)actionBarMenu.getItemView(1)).setText(metaData.getTerm(R.string.settings_notification_title));
		        
		        // This line is reached only if setting the title did not throw. A caught
		        // NullPointerException leaves the default action bar in place.
		        getSupportActionBar().setCustomView(view);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return true;
       
    }
    
    @Override
    public void onBackPressed() {
		// Unlike the language and main settings screens, the back key here goes through the
		// inherited default handling.
		super.onBackPressed();
	}

	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder paramBuilder) {
		// No footer ad on this screen.
	}
	
	@Override
	public void onHomeActionClick() {
		finish();
	}
    
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    	super.onPostCreate(savedInstanceState);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// The tag lets findFragmentByTag return this fragment. Each creation installs a new
		// instance in place of any existing one.
		fragmentTransaction.replace(R.id.fragment_container, new NotificationSettingsFragment(), "NotificationFragment");
		fragmentTransaction.commit();
    } 

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}
}
