package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ImageView;

import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investingCN.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import host.StartApp;
import server.StandInServer;

import static host.StartApp.settle;
import static host.StartApp.shownText;

/**
 * An instrument's alert: the bell of the instrument screen opens the alert screen, whose create
 * button sends the alert to the server once signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class InstrumentAlertScreenTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		StandInServer.trustStandIn();
		server = StandInServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void theBellCreatesAnAlertWithTheTypedValue() throws Exception {
		Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
		View decor = live.getWindow().getDecorView();
		PortfolioScreenTest.tap(decor, "Commodities");
		View[] found = new View[1];
		assertTrue(settle(() -> (found[0] = shownText(decor, "Gold")) != null));
		View row = found[0];
		while (!(row instanceof Quote)) {
			row = (View) row.getParent();
		}
		row.performClick();
		assertTrue(settle(() -> live.findViewById(R.id.instrumentPager) != null
				&& ((ViewGroup) live.findViewById(R.id.instrumentPager)).getChildCount() > 0));

		PortfolioScreenTest.tapActionItem(live, R.drawable.ic_bell_empty);
		Activity alert = PortfolioScreenTest.open(live);
		assertTrue(settle(() -> alert.findViewById(R.id.instrument_value) != null));
		// the Create bar reads the metadata's "Create alert"
		assertNotNull(shownText(alert.findViewById(R.id.create_button), MetaDataHelper.getInstance(alert).getTerm(R.string.create_alert)));
		// the last price follows its label
		assertTrue(settle(() -> ((TextView) alert.findViewById(R.id.last_value_text)).length() > 0));
		int[] label = new int[2];
		int[] price = new int[2];
		alert.findViewById(R.id.last_value).getLocationOnScreen(label);
		alert.findViewById(R.id.last_value_text).getLocationOnScreen(price);
		assertTrue(label[0] + alert.findViewById(R.id.last_value).getWidth() < price[0]);
		// no value: the create button does nothing
		alert.findViewById(R.id.create_button).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		// the price form's condition row reads the metadata's "Above"; a tap opens the condition chooser
		assertNotNull(shownText(alert.findViewById(R.id.alert_type), MetaDataHelper.getInstance(alert).getTerm(R.string.above)));
		alert.findViewById(R.id.alert_type).performClick();
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(shownText(chooser.getWindow().getDecorView(), MetaDataHelper.getInstance(alert).getTerm(R.string.select_condition)));
		chooser.dismiss();

		((EditText) alert.findViewById(R.id.instrument_value)).setText("2400");
		alert.findViewById(R.id.create_button).performClick();
		// signed out, the alert screen asks to sign in first
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(settle(() -> shadowOf(alert).peekNextStartedActivity() != null));
		PortfolioScreenTest.signIn(alert);

		// signed in, the alert is sent and the screen closes with the confirmation
		alert.findViewById(R.id.create_button).performClick();
		assertTrue(settle(alert::isFinishing));
		assertEquals(MetaDataHelper.getInstance(alert).getTerm(R.string.alert_confirmation),
				shadowOf(alert).getResultIntent().getStringExtra("toast_message"));
		PortfolioScreenTest.back(alert, live);

		// the bell again, signed in with an e-mail: the form's e-mail row is labelled with the metadata's term
		PortfolioScreenTest.tapActionItem(live, R.drawable.ic_bell_empty);
		Activity next = PortfolioScreenTest.open(live);
		assertTrue(settle(() -> shownText(next.findViewById(R.id.email_layout), MetaDataHelper.getInstance(next).getTerm(R.string.alert_email)) != null));
		// its tick shows its state: a tap draws the other state
		ImageView email = next.findViewById(R.id.email_alerts);
		Drawable shown = email.getDrawable().getCurrent();
		email.performClick();
		assertNotSame(shown, email.getDrawable().getCurrent());
	}
}
