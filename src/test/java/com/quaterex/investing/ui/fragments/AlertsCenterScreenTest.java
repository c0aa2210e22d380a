package com.quaterex.investing.ui.fragments;

import static com.quaterex.investing.ui.fragments.MenuScreenTest.clickable;
import static host.StartApp.settle;
import static host.StartApp.shownText;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.StartApp;

/**
 * The alerts center: More > Alerts opens the feed, whose settings button opens the center; signed
 * out it asks to sign in, signed in its first tab lists the account's instrument alerts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class AlertsCenterScreenTest extends StartedAppTest {

	@Test
	public void theCenterListsTheInstrumentAlertsAndTogglesOne() throws Exception {
		clickable(decor, "More").performClick();
		clickable(decor, "Alerts Center").performClick();
		PortfolioScreenTest.tapActionItem(live, R.drawable.alert_settings_action_bar);

		// signed out: the center asks to sign in
		clickable(decor, "Sign in").performClick();
		PortfolioScreenTest.signIn(live);

		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Gold") != null));
		assertTrue(shownText(decor, "US 500") != null);
		assertTrue(shownText(decor, "2300") != null);

		// Gold's switch turns its alert off at the server, which confirms
		MetaDataHelper meta = MetaDataHelper.getInstance(live);
		rowOf(shownText(decor, "Gold")).findViewById(R.id.notification_on_off).performClick();
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> snackbarSays(meta.getTerm(R.string.alert_inactive))));
	}

	private boolean snackbarSays(String text) {
		android.widget.TextView shown = decor.findViewById(com.google.android.material.R.id.snackbar_text);
		return shown != null && text.contentEquals(shown.getText());
	}

	private static View rowOf(View view) {
		while (view.getId() != R.id.instrument_notification_cell_main_layout) {
			view = (View) view.getParent();
		}
		return (View) view.getParent();
	}
}
