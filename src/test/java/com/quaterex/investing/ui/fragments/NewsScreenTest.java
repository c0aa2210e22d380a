package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investingCN.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import host.StartApp;
import server.StandInServer;

/**
 * From the started app, the News tab shows the latest headlines the stand-in server serves, and a
 * tap on a headline opens the article with its title and body; at the end of the list the next page
 * comes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class NewsScreenTest {

	private static final String HEADLINE = "Stocks edge higher as traders await inflation data";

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

	/** Runs the main looper until the check holds (the answers come in on other threads). */
	private static void waitFor(BooleanSupplier check) throws InterruptedException {
		for (int i = 0; i < 200 && !check.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(check.getAsBoolean());
	}

	/** Starts the app and opens the News tab, once its first headline shows. */
	private FragmentActivity openNewsTab() throws Exception {
		FragmentActivity live = (FragmentActivity) StartApp.startFromLauncher("127.0.0.1:" + server.port());
		TabManagerFragment tabs = (TabManagerFragment) live.getSupportFragmentManager().findFragmentByTag("TABS_MANAGER");
		tabs.getTabByTag(TabsTypesEnum.NEWS).getTabButton().performClick();
		waitFor(() -> StartApp.visibleTexts(live).contains(HEADLINE));
		return live;
	}

	@Test
	public void newsGridLoadsTheNextPageAtTheEnd() throws Exception {
		FragmentActivity live = openNewsTab();
		RecyclerView grid = live.findViewById(R.id.grid_recycler_view);

		// the data set's twelfth headline is on the second page
		String last = "Treasury yields inch up after auction";
		waitFor(() -> {
			grid.scrollBy(0, 10_000);
			return StartApp.visibleTexts(grid).contains(last);
		});
	}

	@Test
	public void newsTabShowsHeadlinesAndTheTappedArticle() throws Exception {
		FragmentActivity live = openNewsTab();
		RecyclerView grid = live.findViewById(R.id.grid_recycler_view);
		grid.findViewHolderForAdapterPosition(0).itemView.performClick();

		waitFor(() -> StartApp.visibleTexts(live).contains(HEADLINE + ". The stand-in server's sample article body."));
		assertEquals(HEADLINE, ((TextView) live.findViewById(R.id.newsTitle)).getText().toString());
	}
}
