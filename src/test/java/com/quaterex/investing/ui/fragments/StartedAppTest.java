package com.quaterex.investing.ui.fragments;

import android.app.Activity;
import android.view.View;

import com.quaterex.investing.ui.activities.LiveActivity;

import org.junit.After;
import org.junit.Before;

import host.StartApp;
import server.StandInServer;

/** The app started from the launcher against a stand-in server of its own, for the portfolio screen tests. */
abstract class StartedAppTest {

	protected StandInServer server;
	protected LiveActivity live;
	protected View decor;
	/** The started activity: LiveActivityTablet on a tablet, where live is null. */
	protected Activity started;

	@Before
	public void setUp() throws Exception {
		StandInServer.trustStandIn();
		server = StandInServer.start(0);
		started = StartApp.startFromLauncher("127.0.0.1:" + server.port());
		live = started instanceof LiveActivity ? (LiveActivity) started : null;
		decor = started.getWindow().getDecorView();
	}

	@After
	public void tearDown() {
		server.stop();
	}
}
