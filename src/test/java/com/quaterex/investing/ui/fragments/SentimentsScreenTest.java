package com.quaterex.investing.ui.fragments;

import static com.quaterex.investing.ui.fragments.MenuScreenTest.clickable;
import static host.StartApp.actionItem;
import static host.StartApp.settle;
import static host.StartApp.shownText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investing.ui.fragments.datafragments.SentimentsPagerFragment;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.StartApp;

/**
 * Sentiments: a guest's vote on an instrument's Overview asks for sign-in; signed in, a bull vote
 * on Gold and a bear vote on Crude Oil show the community split and the user's call, both are
 * listed under More > Sentiments with their open rates and changes, and closing one shows its close rate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class, qualifiers = "w360dp-h740dp")
public class SentimentsScreenTest extends StartedAppTest {

	@Test
	public void votesAreListedUnderSentimentsAndOneIsClosed() throws Exception {
		PortfolioScreenTest.tap(decor, "Commodities");
		openInstrument("Gold");
		assertApart(R.id.header, R.id.vote_instruction, R.id.sentiments_button, R.id.bear, R.id.bull);
		live.findViewById(R.id.bull).performClick();
		PortfolioScreenTest.signIn(live);
		live.findViewById(R.id.bull).performClick();
		// the only open call on Gold is bullish: 0% bearish, 100% bullish
		assertTrue(settle(() -> shownText(decor, "You are Bullish on it from 2,331.60") != null));
		assertNotNull(shownText(decor, "100%"));
		assertApart(R.id.header, R.id.sentiments_button, R.id.bear, R.id.vote_rates, R.id.bull, R.id.voted_message);

		actionItem(decor, R.drawable.btn_back).performClick();
		assertTrue(settle(() -> shownText(decor, "How do you see Gold?") == null));
		openInstrument("Crude Oil WTI");
		live.findViewById(R.id.bear).performClick();
		assertTrue(settle(() -> shownText(decor, "You are Bearish on it from 78.42") != null));

		clickable(decor, "More").performClick();
		clickable(decor, "Sentiments").performClick();
		assertTrue(settle(() -> row("Gold") != null && row("Crude Oil WTI") != null));
		assertNotNull(shownText(row("Gold"), "2,331.60"));
		assertNotNull(shownText(row("Gold"), "0.00%"));
		assertNotNull(shownText(row("Crude Oil WTI"), "78.42"));
		assertNotNull(shownText(row("Crude Oil WTI"), "0.00%"));

		shownText(row("Gold"), "Close").performClick();
		assertTrue(settle(() -> shownText(row("Gold"), "Close rate") != null));
		assertNotNull(shownText(row("Gold"), "End date"));
		assertNull(shownText(row("Gold"), "Close"));
		assertNotNull(shownText(row("Crude Oil WTI"), "Close"));
	}

	/** Signed in, with the server gone, More > Sentiments is shown and stops its loader. */
	@Test
	public void aSentimentsListWhoseRequestFailsStopsItsLoader() throws Exception {
		PortfolioScreenTest.signInFromMore(live);
		server.stop();
		clickable(decor, "Sentiments").performClick();
		assertTrue(settle(() -> {
			SentimentsPagerFragment screen = sentiments(live.getSupportFragmentManager());
			return screen != null && screen.getView().isShown() && !screen.getView().findViewById(R.id.loading_layout).isShown();
		}));
	}

	/** The Sentiments screen among the fragments of manager and of their children, or null. */
	private static SentimentsPagerFragment sentiments(FragmentManager manager) {
		for (Fragment fragment : manager.getFragments()) {
			if (fragment instanceof SentimentsPagerFragment) {
				return (SentimentsPagerFragment) fragment;
			}
			SentimentsPagerFragment child = sentiments(fragment.getChildFragmentManager());
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	/** Opens the instrument's screen from the shown list and waits for its Overview's vote question. */
	private void openInstrument(String name) throws Exception {
		View[] found = new View[1];
		assertTrue(settle(() -> (found[0] = shownText(decor, name)) != null));
		View row = found[0];
		while (!(row instanceof Quote)) {
			row = (View) row.getParent();
		}
		row.performClick();
		assertTrue(StartApp.visibleTexts(live).toString(), settle(() -> shownText(decor, "How do you see " + name + "?") != null));
		// its price too (the Overview reads it back when it is left)
		assertTrue(settle(() -> ((TextView) decor.findViewById(R.id.instrumentValue)).length() > 0));
	}

	/** The votes block's views are shown, each with a size, none over another. */
	private void assertApart(int... ids) throws Exception {
		assertTrue(settle(() -> java.util.Arrays.stream(ids).mapToObj(id -> (View) live.findViewById(id))
				.allMatch(view -> view.isShown() && view.getWidth() > 0 && view.getHeight() > 0)));
		Rect[] boxes = new Rect[ids.length];
		for (int i = 0; i < ids.length; i++) {
			View view = live.findViewById(ids[i]);
			int[] at = new int[2];
			view.getLocationOnScreen(at);
			boxes[i] = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
			for (int j = 0; j < i; j++) {
				assertTrue(boxes[j] + " " + boxes[i], !Rect.intersects(boxes[j], boxes[i]));
			}
		}
	}

	/** The shown sentiments list row of the instrument, or null. */
	private View row(String name) {
		View row = shownText(decor, name);
		while (row != null && row.getId() != R.id.main_view) {
			row = row.getParent() instanceof View ? (View) row.getParent() : null;
		}
		return row;
	}
}
