package com.quaterex.investing.ui.activities;

import android.app.Activity;
import android.view.ViewGroup;

import com.quaterex.investing.data.network.retrofit.RetrofitService;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.StartApp;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start as a user makes it: the launcher (SplashSplitter) opens the splash, the splash loads the
 * metadata from the stand-in server, and LiveActivity shows the tabs that the metadata names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class StartTest {

	@Test
	public void startEndsOnLiveActivityWithTabs() throws Exception {
		StandInServer.trustStandIn();
		StandInServer server = StandInServer.start(0);
		try {
			Activity shown = StartApp.startFromLauncher("127.0.0.1:" + server.port());

			assertEquals("com.quaterex.investing.ui.activities.LiveActivity", shown.getClass().getName());
			ViewGroup tabs = shown.findViewById(R.id.tabs_container);
			assertTrue(tabs.isShown());
			assertTrue(tabs.getChildCount() > 0);
			// The tab names are the server's bottom menu items.
			assertTrue(StartApp.visibleTexts(shown).contains("Calendar"));
		} finally {
			server.stop();
			RetrofitService.resetRetrofitInstances();
		}
	}
}
