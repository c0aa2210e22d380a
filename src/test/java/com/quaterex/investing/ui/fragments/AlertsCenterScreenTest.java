package com.quaterex.investing.ui.fragments;

import static com.quaterex.investing.ui.fragments.MenuScreenTest.clickable;
import static host.StartApp.settle;
import static host.StartApp.shownText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.StartApp;

/**
 * The alerts center: More > Alerts Center opens the feed, whose settings button opens the center;
 * signed out it asks to sign in, signed in its first tab lists the account's instrument alerts,
 * whose switch and delete mode reach the server, and its bell counts the unseen triggered alerts.
 * The feed lists the triggered alerts and filters them by type; the center's Alerts settings
 * switch e-mail alerts at the server. (This edition's center has no other tabs.) A row of the center
 * opens its alert's edit screen, which saves a new value and deletes the alert.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class AlertsCenterScreenTest extends StartedAppTest {

	@Test
	public void theCenterListsTheInstrumentAlertsTogglesAndDeletesOne() throws Exception {
		clickable(decor, "More").performClick();
		clickable(decor, "Alerts Center").performClick();
		PortfolioScreenTest.tapActionItem(live, R.drawable.alert_settings_action_bar);

		// signed out: the center asks to sign in
		clickable(decor, "Sign in").performClick();
		PortfolioScreenTest.signIn(live);

		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Gold") != null));
		assertTrue(shownText(decor, "US 500") != null);
		assertTrue(shownText(decor, "2300") != null);
		// the feed bell's badge: the account's three triggered alerts, unseen
		countReadsOnTheBell(decor, "3");

		// Gold's switch turns its alert off at the server, which confirms
		MetaDataHelper meta = MetaDataHelper.getInstance(live);
		rowOf(shownText(decor, "Gold")).findViewById(R.id.notification_on_off).performClick();
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> snackbarSays(meta.getTerm(R.string.alert_inactive))));

		// the menu's delete mode: US 500's delete mark, then save
		PortfolioScreenTest.tapActionItem(live, R.drawable.icn_more);
		pickInPopup(meta.getTerm(R.string.alerts_delete_alerts));
		View[] usDelete = new View[1];
		assertTrue(settle(() -> (usDelete[0] = rowOf(shownText(decor, "US 500")).findViewById(R.id.delete_notification_layout)).isShown()));
		usDelete[0].performClick();
		assertTrue(settle(() -> shownText(decor, "US 500") == null));
		PortfolioScreenTest.tapActionItem(live, R.drawable.btn_save);
		assertTrue(settle(() -> meta.getTerm(R.string.Alert_deleted_successfully).equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Gold") != null && shownText(decor, "US 500") == null));
	}

	@Test
	public void theFeedListsTheTriggeredAlertsAndFiltersThemByType() throws Exception {
		// signed out: the feed asks to sign in
		signInFromTheFeed();

		// Gold's alert (over 2300) is met by its 2331.60, US 500's (under 5000) is not; the CPI
		// alert's event was released yesterday
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Gold") != null && shownText(decor, "CPI (YoY)") != null));
		assertTrue(shownText(decor, "US 500") == null);
		// each row in words: the instrument, the condition met, the price now
		assertTrue(shownText(decor, "Gold moved above 2300, now at 2,331.60") != null);

		// the filter without instrument alerts leaves the event
		PortfolioScreenTest.tapActionItem(live, R.drawable.btn_filter_off_down);
		Activity filters = PortfolioScreenTest.open(live);
		PortfolioScreenTest.tap(filters.getWindow().getDecorView(), "Instrument alerts");
		filters.finish();
		PortfolioScreenTest.back(filters, live);
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Gold") == null && shownText(decor, "CPI (YoY)") != null));
	}

	@Test
	public void theAlertsSettingsSwitchEmailAlertsAtTheServer() throws Exception {
		signInFromTheFeed();
		PortfolioScreenTest.tapActionItem(live, R.drawable.alert_settings_action_bar);

		// the user's e-mail alerts are off at the server; the switch turns them on
		SwitchCompat email = openAlertsSettings().findViewById(R.id.email_alert_toggle);
		assertTrue(settle(email::isShown));
		assertFalse(email.isChecked());
		email.performClick();
		assertTrue(settle(() -> email.isShown() && email.isChecked()));

		// opened again, the settings read them on from the server
		Activity settings = (Activity) email.getContext();
		settings.finish();
		PortfolioScreenTest.back(settings, live);
		SwitchCompat again = openAlertsSettings().findViewById(R.id.email_alert_toggle);
		assertTrue(settle(() -> again.isShown() && again.isChecked()));
	}

	@Test
	public void aRowOpensItsAlertWhichIsEditedAndThenDeleted() throws Exception {
		signInFromTheFeed();
		PortfolioScreenTest.tapActionItem(live, R.drawable.alert_settings_action_bar);
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "2300") != null));

		// Gold's row opens its alert; the new value is saved at the server and the center shows it
		clickable(decor, "Gold").performClick();
		Activity edit = PortfolioScreenTest.open(live);
		assertTrue(settle(() -> edit.findViewById(R.id.instrument_value) != null && edit.findViewById(R.id.instrument_value).isShown()));
		assertTrue(settle(() -> "2300".equals(String.valueOf(((EditText) edit.findViewById(R.id.instrument_value)).getHint()))));
		((EditText) edit.findViewById(R.id.instrument_value)).setText("2350");
		edit.findViewById(R.id.create_button).performClick();
		PortfolioScreenTest.back(edit, live);
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "2350") != null));
		assertTrue(shownText(decor, "2300") == null);

		// opened again, the action bar's delete removes it at the server
		clickable(decor, "Gold").performClick();
		Activity again = PortfolioScreenTest.open(live);
		PortfolioScreenTest.tapActionItem(again, R.drawable.delete_alert);
		PortfolioScreenTest.back(again, live);
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Gold") == null && shownText(decor, "US 500") != null));
	}

	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void anAlertCreatedInTheAppIsEditedAndDeletedFromTheCenter() throws Exception {
		// Crude Oil's bell, on its screen from the Commodities page, makes an alert at 90; signed
		// out, creating asks to sign in first (the screen then sends no e-mail choice)
		PortfolioScreenTest.tap(decor, "Commodities");
		PortfolioScreenTest.tap(decor, "Crude Oil WTI");
		assertTrue(settle(() -> live.findViewById(R.id.instrumentPager) != null
				&& ((ViewGroup) live.findViewById(R.id.instrumentPager)).getChildCount() > 0));
		PortfolioScreenTest.tapActionItem(live, R.drawable.ic_bell_empty);
		Activity alert = PortfolioScreenTest.open(live);
		assertTrue(settle(() -> alert.findViewById(R.id.instrument_value) != null));
		// before any tap, the price form's last price reads the metadata's "Last price" beside it
		ViewGroup last = (ViewGroup) alert.findViewById(R.id.last_value).getParent();
		assertTrue(StartApp.visibleTexts(last).toString(), settle(() -> shownText(last, "78.42") != null
				&& shownText(last, MetaDataHelper.getInstance(alert).getTerm(R.string.last_price)) != null));
		((EditText) alert.findViewById(R.id.instrument_value)).setText("90");
		alert.findViewById(R.id.create_button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(settle(() -> shadowOf(alert).peekNextStartedActivity() != null));
		PortfolioScreenTest.signIn(alert);
		alert.findViewById(R.id.create_button).performClick();
		PortfolioScreenTest.back(alert, live);

		// the center lists it with the account's alerts; its row opens it, and the new value is saved
		clickable(decor, "More").performClick();
		clickable(decor, "Alerts Center").performClick();
		PortfolioScreenTest.tapActionItem(live, R.drawable.alert_settings_action_bar);
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "90") != null && shownText(decor, "Gold") != null));
		clickable(decor, "Crude Oil WTI").performClick();
		Activity edit = PortfolioScreenTest.open(live);
		assertTrue(settle(() -> edit.findViewById(R.id.instrument_value) != null && edit.findViewById(R.id.instrument_value).isShown()));
		// the form shows the instrument's last price
		assertTrue(StartApp.visibleTexts(edit).toString(), settle(() -> edit.findViewById(R.id.last_value_text).isShown()
				&& "78.42".contentEquals(((TextView) edit.findViewById(R.id.last_value_text)).getText())));
		((EditText) edit.findViewById(R.id.instrument_value)).setText("95");
		edit.findViewById(R.id.create_button).performClick();
		PortfolioScreenTest.back(edit, live);
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "95") != null && shownText(decor, "90") == null));

		// opened again, the action bar's delete removes it at the server
		clickable(decor, "Crude Oil WTI").performClick();
		Activity again = PortfolioScreenTest.open(live);
		PortfolioScreenTest.tapActionItem(again, R.drawable.delete_alert);
		PortfolioScreenTest.back(again, live);
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "Crude Oil WTI") == null && shownText(decor, "Gold") != null));
	}

	/** More > Alerts Center opens the feed, whose button signs in. */
	private void signInFromTheFeed() throws Exception {
		clickable(decor, "More").performClick();
		clickable(decor, "Alerts Center").performClick();
		clickable(decor, "Sign in").performClick();
		PortfolioScreenTest.signIn(live);
	}

	/** The alerts center's menu: Alerts settings. */
	private Activity openAlertsSettings() throws Exception {
		PortfolioScreenTest.tapActionItem(live, R.drawable.icn_more);
		pickInPopup(MetaDataHelper.getInstance(live).getTerm(R.string.alerts_settings));
		return PortfolioScreenTest.open(live);
	}

	/** Picks the row with this text in the topmost window's list (a ListPopupWindow takes item clicks, not taps). */
	static void pickInPopup(String text) throws Exception {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		String[] names = windows.getViewRootNames();
		View[] found = new View[1];
		assertTrue(text, settle(() -> (found[0] = shownText(windows.getRootView(names[names.length - 1]), text)) != null));
		View row = found[0];
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView list = (ListView) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The feed bell stands in the middle of the bar, its unread count reads count, in its own colour, on the bell. */
	static void countReadsOnTheBell(View decor, String count) throws Exception {
		TextView[] shown = new TextView[1];
		assertTrue(settle(() -> (shown[0] = decor.findViewById(R.id.number_of_unreaded)) != null && shown[0].isShown()
				&& count.contentEquals(shown[0].getText())));
		TextView badge = shown[0];
		Rect bar = new Rect(), bell = new Rect(), at = new Rect();
		decor.findViewById(androidx.appcompat.R.id.action_bar).getGlobalVisibleRect(bar);
		((ViewGroup) badge.getParent()).getChildAt(0).getGlobalVisibleRect(bell);
		badge.getGlobalVisibleRect(at);
		assertTrue(bar + " " + bell + " " + at, bar.centerY() == bell.centerY() && Rect.intersects(bell, at) && bar.contains(at));
		assertTrue(badge.getBackground() instanceof GradientDrawable
				&& ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor() != badge.getCurrentTextColor());
	}

	private boolean snackbarSays(String text) {
		TextView shown = decor.findViewById(com.google.android.material.R.id.snackbar_text);
		return shown != null && text.contentEquals(shown.getText());
	}

	private static View rowOf(View view) {
		while (view.getId() != R.id.instrument_notification_cell_main_layout) {
			view = (View) view.getParent();
		}
		return (View) view.getParent();
	}
}
