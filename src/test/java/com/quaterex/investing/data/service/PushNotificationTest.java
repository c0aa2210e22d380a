package com.quaterex.investing.data.service;

import static host.StartApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.firebase.messaging.RemoteMessage;
import com.quaterex.investing.ui.activities.AddAlertActivity;
import com.quaterex.investingCN.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import host.StartApp;
import server.StandInServer;

/**
 * Push: a news push and a Gold alert push handed to the FCM receiver post their notifications on their channels;
 * tapping each opens, through SplashSplitter, the article with its body and the instrument page; with the
 * instrument alerts channel turned off, such a push is dropped and the instrument's bell shows its dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class PushNotificationTest {

	private static final String BODY = "Stocks edge higher as traders await inflation data. The stand-in server's sample article body.";

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		StandInServer.trustStandIn();
		server = StandInServer.start(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The FCM receiver gets a push with these data pairs, as the Firebase SDK hands it on. */
	public static void push(String... data) {
		RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
		for (int i = 0; i < data.length; i += 2) {
			message.addData(data[i], data[i + 1]);
		}
		Robolectric.buildService(FireBasePushMessageReceiver.class).create().get().onMessageReceived(message.build());
	}

	@Test
	public void pushesPostOnTheirChannelsAndOpenTheirScreens() throws Exception {
		Activity live = StartApp.startFromLauncher("127.0.0.1:" + server.port());
		NotificationManager manager = live.getSystemService(NotificationManager.class);

		push("MMT", "2", "ID", "5000", "screen_ID", "9", "display_message", "Stocks edge higher");
		// Handed on together, each push keeps its own notification (the service takes them one at a time).
		for (int above = 2300; above <= 2330; above += 10) {
			push("MMT", "1", "ID", "8830", "screen_ID", "22", "ALERT", "true", "display_message", "Gold is above " + above);
		}
		assertTrue(settle(() -> shadowOf(manager).getAllNotifications().size() == 5));
		Notification news = notificationOn(manager, PushHandlerService.GENERAL_NEWS_ID);
		Notification alert = notificationOn(manager, PushHandlerService.INSTRUMENT_ALERT_ID);

		Activity article = StartApp.follow(shadowOf(news.contentIntent).getSavedIntent());
		assertTrue(settle(() -> StartApp.visibleTexts(article).contains(BODY)));

		Activity instrument = StartApp.follow(shadowOf(alert.contentIntent).getSavedIntent());
		assertTrue(settle(() -> StartApp.visibleTexts(instrument).contains("Gold")));
		bell(instrument.getWindow().getDecorView()).performClick();
		assertEquals(AddAlertActivity.class.getName(), shadowOf(instrument).getNextStartedActivity().getComponent().getClassName());

		// the user turns instrument alerts off
		manager.getNotificationChannel(PushHandlerService.INSTRUMENT_ALERT_ID).setImportance(NotificationManager.IMPORTANCE_NONE);
		int shown = shadowOf(manager).getAllNotifications().size();
		push("MMT", "1", "ID", "8830", "screen_ID", "22", "ALERT", "true", "display_message", "Gold is above 2,400");
		StartApp.JobRunner.runEnqueuedWork();
		settle(() -> StartApp.JobRunner.running.get() == 0);
		assertEquals(shown, shadowOf(manager).getAllNotifications().size());
		bell(instrument.getWindow().getDecorView()).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(instrument).getNextStartedActivity());
	}

	/** An earnings push's tap opens the Earnings Calendar (a screen of the Calendar tab) with today's reports. */
	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void earningsPushOpensTheEarningsCalendar() throws Exception {
		NotificationManager manager = StartApp.startFromLauncher("127.0.0.1:" + server.port()).getSystemService(NotificationManager.class);
		push("MMT", "7", "importance", "3", "ci", "5", "display_message", "Globex Inc reports today");
		assertTrue(settle(() -> shadowOf(manager).getAllNotifications().size() == 1));
		Activity earnings = StartApp.follow(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
		assertTrue(settle(() -> StartApp.visibleTexts(earnings).containsAll(java.util.List.of("Earnings Calendar", "Globex Inc GLBX"))));
	}

	private static Notification notificationOn(NotificationManager manager, String channel) {
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			if (channel.equals(n.getChannelId())) {
				return n;
			}
		}
		throw new AssertionError("No notification on " + channel);
	}

	/** The instrument screen's bell in the action bar. */
	private static View bell(View view) {
		if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null
				&& shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.ic_bell_empty) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = bell(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
