package com.quaterex.investing.ui.fragments;

import static com.quaterex.investing.ui.fragments.MenuScreenTest.clickable;
import static com.quaterex.investing.ui.fragments.PortfolioScreenTest.signIn;
import static host.StartApp.actionItem;
import static host.StartApp.settle;
import static host.StartApp.shownText;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;


import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.StartApp;

/**
 * Saving articles: a guest's save asks for sign-in; signed in, two saved news articles are listed
 * under More > Saved items, and one deleted in the list's edit mode is gone from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class)
public class SavedItemsScreenTest extends StartedAppTest {

	private static final String FIRST = "Stocks edge higher as traders await inflation data";
	private static final String SECOND = "Treasury yields inch up after auction";

	@Test
	public void savedArticlesAreListedAndOneIsDeleted() throws Exception {
		live.tabManager.getTabByTag(TabsTypesEnum.NEWS).getTabButton().performClick();
		assertTrue(settle(() -> shownText(decor, FIRST) != null));
		open(FIRST);
		assertTrue(settle(() -> StartApp.visibleTexts(live).contains(FIRST + ". The stand-in server's sample article body.")));
		// A guest's save opens the sign-in screen; signed in, the save goes through.
		saveTab().performClick();
		signIn(live);
		save();

		actionItem(decor, R.drawable.btn_back).performClick();
		assertTrue(settle(() -> shownText(decor, SECOND) != null));
		open(SECOND);
		assertTrue(settle(() -> StartApp.visibleTexts(live).contains(SECOND + ". The stand-in server's sample article body.")));
		save();

		actionItem(decor, R.drawable.btn_back).performClick();
		clickable(decor, "More").performClick();
		clickable(decor, "Saved Items").performClick();
		assertTrue(settle(() -> shownText(decor, FIRST) != null && shownText(decor, SECOND) != null));

		assertTrue(settle(() -> actionItem(decor, R.drawable.btn_edit) != null));
		actionItem(decor, R.drawable.btn_edit).performClick();
		assertTrue(settle(() -> actionItem(decor, R.drawable.btn_save) != null && actionItem(decor, R.drawable.delete_alert) != null));
		View row = shownText(decor, FIRST);
		while (row.findViewById(R.id.delete_item) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.delete_item).performClick();
		actionItem(decor, R.drawable.btn_save).performClick();
		assertTrue(settle(() -> actionItem(decor, R.drawable.btn_edit) != null && shownText(decor, SECOND) != null));
		assertNull(shownText(decor, FIRST));
	}

	/** Taps the news list's row showing the headline. */
	private void open(String headline) {
		View row = shownText(decor, headline);
		while (!(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		row.performClick();
	}

	/** Taps the open article's save tab and waits for the saved mark the server's answer brings. */
	private void save() throws Exception {
		saveTab().performClick();
		assertTrue(settle(() -> actionItem(saveTab(), R.drawable.ic_bookmark_saved) != null));
	}

	/** The save tab of the article tabs below an open article. */
	private View saveTab() {
		return live.tabManager.rootView.findViewById(R.id.article_action_tabs_container).findViewById(R.id.save_tab);
	}
}
