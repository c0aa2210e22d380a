package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static host.StartApp.settle;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.adapters.NewsListAdapter;
import com.quaterex.investing.adapters.listeners.AdSeparatorViewHolder;
import com.quaterex.investing.adapters.listeners.ArticleViewHolder;
import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investing.ui.activities.ExternalArticleActivity;
import com.quaterex.investing.ui.activities.ImageViewerActivity;
import com.quaterex.investing.ui.components.DeepLinkTest;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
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

		// the data set's last headline is on the second page
		waitFor(() -> {
			grid.scrollBy(0, 10_000);
			return StartApp.visibleTexts(grid).contains(PARTNER);
		});
	}

	@Test
	public void newsTabShowsHeadlinesAndTheTappedArticle() throws Exception {
		FragmentActivity live = openNewsTab();
		RecyclerView grid = live.findViewById(R.id.grid_recycler_view);
		// its tickers' changes: US 500's first
		ArticleViewHolder first = (ArticleViewHolder) grid.findViewHolderForAdapterPosition(0);
		assertEquals("US500", first.firstSymbol.getText().toString());
		assertEquals("+0.52%", first.firstChange.getText().toString());
		first.itemView.performClick();

		waitFor(() -> StartApp.visibleTexts(live).contains(HEADLINE + ". The stand-in server's sample article body."));
		assertEquals(HEADLINE, ((TextView) live.findViewById(R.id.newsTitle)).getText().toString());
		// its picture above it
		waitFor(() -> ((ImageView) live.findViewById(R.id.titleBigImage)).getDrawable() instanceof BitmapDrawable);
	}

	/**
	 * At phone size the News pager's titles stand above its pages, apart, and a tap on one turns the page;
	 * a news article's bar shows back, its title and search; its four actions take the tab bar's place below
	 * its text, and text size and share work from them.
	 */
	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void newsTitlesAndTheArticlesActions() throws Exception {
		FragmentActivity live = openNewsTab();
		View decor = live.getWindow().getDecorView();
		TextView economy = StartApp.shownText(decor, "Economy");
		titlesAbovePages(economy);
		MarketsScreenTest.tapTitle(economy);
		MarketsScreenTest.tapTitle((TextView) ((ViewGroup) economy.getParent()).getChildAt(0));
		AnalysisScreenTest.tap(waitForOnScreen(decor, HEADLINE));
		TextView text = waitForOnScreen(decor, HEADLINE + ". The stand-in server's sample article body.");
		barShows(live, "Latest News", R.drawable.btn_search);
		actionsBesideTheText(live, text, HEADLINE);
	}

	/** The article's bar: back, its title, and its item, each on screen. */
	private static void barShows(FragmentActivity live, String title, int item) throws Exception {
		assertTrue(settle(() -> live.findViewById(R.id.screen_title) != null
				&& title.equals(((TextView) live.findViewById(R.id.screen_title)).getText().toString())));
		assertTrue(CalendarScreenTest.whollyOnScreen(live.findViewById(R.id.screen_title)));
		assertTrue(CalendarScreenTest.whollyOnScreen(StartApp.actionItem(live.getWindow().getDecorView(), R.drawable.btn_back)));
		assertTrue(CalendarScreenTest.whollyOnScreen(StartApp.actionItem(live.getWindow().getDecorView(), item)));
	}

	private static TextView waitForOnScreen(View decor, String text) throws Exception {
		assertTrue(text, settle(() -> AnalysisScreenTest.onScreenText(decor, text) != null));
		return AnalysisScreenTest.onScreenText(decor, text);
	}

	/** The pager's titles are on screen above its pages, and its pages take the rest of its screen. */
	static void titlesAbovePages(TextView title) {
		View indicator = (View) title.getParent().getParent().getParent().getParent();
		View pager = ReflectionHelpers.getField(indicator, "viewPager");
		View screen = (View) pager.getParent();
		int[] titleAt = new int[2];
		int[] pagerAt = new int[2];
		int[] screenAt = new int[2];
		title.getLocationOnScreen(titleAt);
		pager.getLocationOnScreen(pagerAt);
		screen.getLocationOnScreen(screenAt);
		assertTrue(title.getGlobalVisibleRect(new Rect()));
		assertTrue(titleAt[1] + " " + pagerAt[1], titleAt[1] >= screenAt[1] && titleAt[1] < pagerAt[1]);
		assertEquals(screenAt[1] + screen.getHeight(), pagerAt[1] + pager.getHeight());
	}

	/**
	 * The article's actions: comments (with its count when it has comments), save, share and text size, each
	 * with its icon, side by side in the tab bar's place below the article's text; text size makes the text
	 * larger, share offers the headline to the device's sharing apps.
	 */
	static void actionsBesideTheText(FragmentActivity live, TextView text, String headline) throws Exception {
		View row = live.findViewById(R.id.article_action_tabs_container);
		assertTrue(settle(row::isShown));
		int[] rowAt = new int[2];
		row.getLocationOnScreen(rowAt);
		Rect shownText = new Rect();
		assertTrue(text.getGlobalVisibleRect(shownText));
		assertTrue(shownText.bottom + " " + rowAt[1], shownText.bottom <= rowAt[1]);
		View tabBar = live.findViewById(R.id.tabs_container);
		int[] tabBarAt = new int[2];
		tabBar.getLocationOnScreen(tabBarAt);
		assertEquals(tabBarAt[1], rowAt[1]);
		assertEquals(tabBar.getHeight(), row.getHeight());
		int right = rowAt[0];
		for (int id : new int[]{R.id.comments_tab, R.id.share_tab, R.id.save_tab, R.id.text_size_tab}) {
			ViewGroup tab = row.findViewById(id);
			int[] at = new int[2];
			tab.getLocationOnScreen(at);
			assertTrue(tab.isShown() && at[1] == rowAt[1] && tab.getHeight() == row.getHeight() && at[0] >= right);
			right = at[0] + tab.getWidth();
			ImageView icon = (ImageView) tab.getChildAt(0);
			int[] iconAt = new int[2];
			icon.getLocationOnScreen(iconAt);
			assertTrue(icon.isShown() && icon.getDrawable() != null && icon.getHeight() > 0
					&& iconAt[0] >= at[0] && iconAt[0] + icon.getWidth() <= right && iconAt[1] >= at[1] && iconAt[1] + icon.getHeight() <= at[1] + tab.getHeight());
		}
		TextView count = live.findViewById(R.id.comments_num);
		if (count.isShown()) {
			int[] at = new int[2];
			int[] iconAt = new int[2];
			count.getLocationOnScreen(at);
			live.findViewById(R.id.comments_tab_icon).getLocationOnScreen(iconAt);
			assertTrue(at[0] >= iconAt[0] + live.findViewById(R.id.comments_tab_icon).getWidth());
		}

		float size = text.getTextSize();
		live.findViewById(R.id.text_size_tab).performClick();
		AnalysisScreenTest.tap(popupText("Large"));
		assertTrue(settle(() -> text.getTextSize() > size));

		ComponentName sharing = new ComponentName("com.example.sharing", "com.example.sharing.Send");
		IntentFilter takesText = new IntentFilter(Intent.ACTION_SEND);
		takesText.addCategory(Intent.CATEGORY_DEFAULT);
		takesText.addDataType("text/plain");
		shadowOf(live.getPackageManager()).addActivityIfNotPresent(sharing);
		shadowOf(live.getPackageManager()).addIntentFilterForActivity(sharing, takesText);
		while (shadowOf(live).getNextStartedActivity() != null) {
			// screens started before
		}
		live.findViewById(R.id.share_tab).performClick();
		Intent chooser = shadowOf(live).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).startsWith("\"" + headline + "\""));
	}

	/** The shown text in the topmost window (a popup's list). */
	private static TextView popupText(String text) throws Exception {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		TextView[] found = {null};
		assertTrue(text, settle(() -> {
			String[] names = windows.getViewRootNames();
			return (found[0] = StartApp.shownText(windows.getRootView(names[names.length - 1]), text)) != null;
		}));
		return found[0];
	}

	/**
	 * The latest news in the kinds of the screen's layout, each with its headline and picture: full
	 * screen, wide, wide without overlap, two boxes side by side, a text-first row; the ad row after
	 * the fifth headline gets no ad, so it stays collapsed and the row above shows its separator; image-first
	 * rows are list rows, two of them whole on the screen at once.
	 */
	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void newsTabShowsEachRowKind() throws Exception {
		FragmentActivity live = openNewsTab();
		RecyclerView grid = live.findViewById(R.id.grid_recycler_view);
		Map<Integer, String> kinds = new TreeMap<>();
		List<View> boxes = new ArrayList<>();
		Set<Integer> pictured = new HashSet<>();
		int[] rows = {0};
		waitFor(() -> {
			int shown = 0;
			for (int i = 0; i < grid.getChildCount(); i++) {
				RecyclerView.ViewHolder holder = grid.getChildViewHolder(grid.getChildAt(i));
				if (holder instanceof ArticleViewHolder && ((ArticleViewHolder) holder).viewType == NewsListAdapter.ItemType.ROW_IMAGE_FIRST.ordinal()
						&& holder.itemView.getTop() >= 0 && holder.itemView.getBottom() <= grid.getHeight()) {
					shown++;
				}
				if (holder instanceof ArticleViewHolder && ((ArticleViewHolder) holder).articleImage.getHeight() > 0) {
					kinds.putIfAbsent(((ArticleViewHolder) holder).viewType, ((ArticleViewHolder) holder).articleTitle.getText().toString());
					if (((ArticleViewHolder) holder).articleImage.getDrawable() instanceof BitmapDrawable) {
						pictured.add(((ArticleViewHolder) holder).viewType);
					}
					if (((ArticleViewHolder) holder).viewType == NewsListAdapter.ItemType.BOX.ordinal() && !boxes.contains(holder.itemView)) {
						boxes.add(holder.itemView);
					}
				} else if (holder instanceof AdSeparatorViewHolder && ((AdSeparatorViewHolder) holder).adFrame.getChildCount() > 0
						&& !((AdSeparatorViewHolder) holder).adFrame.isShown()) {
					RecyclerView.ViewHolder above = grid.findViewHolderForAdapterPosition(holder.getAdapterPosition() - 1);
					if (above instanceof ArticleViewHolder && ((ArticleViewHolder) above).bottomSeparator != null && ((ArticleViewHolder) above).bottomSeparator.isShown()) {
						kinds.put(NewsListAdapter.ItemType.AD_ROW_SLIM.ordinal(), "ad collapsed");
					}
				}
			}
			rows[0] = Math.max(rows[0], shown);
			grid.scrollBy(0, 300);
			return kinds.keySet().containsAll(Arrays.asList(0, 1, 2, 3, 4, 9)) && pictured.containsAll(Arrays.asList(0, 1, 2, 3, 4))
					&& boxes.size() >= 2 && rows[0] >= 2;
		});
		kinds.remove(NewsListAdapter.ItemType.ROW_IMAGE_FIRST.ordinal());
		assertEquals(Arrays.asList("Central bank holds rates steady, signals patience", "Dollar slips against euro after soft jobs report",
				HEADLINE, "Gold climbs to two-week high on rate-cut bets", "Acme Corp beats quarterly estimates, raises outlook",
				"ad collapsed"), new ArrayList<>(kinds.values()));
		assertEquals(boxes.get(0).getTop(), boxes.get(1).getTop());
		assertTrue(boxes.get(0).getRight() <= boxes.get(1).getLeft());
	}

	private static final String PARTNER = "Euro traders eye payrolls, a partner's view";

	/** News > Economy > the partner's article: its view counted once, the related items, its full story outside. */
	@Test
	public void externalArticleShowsRelatedItemsAndOpensItsPage() throws Exception {
		FragmentActivity live = openPartnerArticle();
		View decor = live.getWindow().getDecorView();
		// The items sharing its instrument (EUR/USD): two news and one analysis.
		assertTrue(settle(() -> StartApp.visibleTexts(live).contains("Central bank holds rates steady, signals patience")));
		assertTrue(StartApp.visibleTexts(live).containsAll(Arrays.asList("Dollar slips against euro after soft jobs report", "EUR/USD: range trade favoured")));
		// Not related (another instrument), though on the Economy and latest lists.
		assertFalse(StartApp.visibleTexts(live).contains("Treasury yields inch up after auction"));
		assertTrue(settle(() -> server.views("news", 5012) == 1));

		tapLink(decor, "Read the full article");
		Intent external = shadowOf(live).getNextStartedActivity();
		assertEquals(ExternalArticleActivity.class.getName(), external.getComponent().getClassName());
		assertEquals("https://partner.example.com/euro-payrolls", external.getStringExtra(IntentConsts.INTENT_EXTERNAL_ARTICLE_URL));

		// Read again: the view was counted already.
		live.onBackPressed();
		AnalysisScreenTest.tap(waitForText(decor, PARTNER));
		assertTrue(settle(() -> StartApp.visibleTexts(live).contains("Central bank holds rates steady, signals patience")));
		assertEquals(1, server.views("news", 5012));
	}

	/** A site link to the partner's article opens it by its id, with the related items. */
	@Test
	public void aLinkToThePartnersArticleShowsItsRelatedItems() throws Exception {
		StartApp.startFromLauncher("127.0.0.1:" + server.port());
		View article = DeepLinkTest.open("https://www.host.example/news/economy/euro-traders-eye-payrolls-5012");
		assertTrue(settle(() -> StartApp.visibleTexts(article).contains("EUR/USD heads into the payrolls report.")));
		assertTrue(settle(() -> StartApp.visibleTexts(article).contains("Central bank holds rates steady, signals patience")));
	}

	/**
	 * The partner's article's bar shows back, its title and text size; the links inside it open the instrument, the event,
	 * the news and the analysis article; its image the viewer.
	 */
	@Test
	@Config(qualifiers = "w360dp-h740dp")
	public void articleLinksOpenTheirScreens() throws Exception {
		FragmentActivity live = openPartnerArticle();
		View decor = live.getWindow().getDecorView();
		barShows(live, "Economy", R.drawable.btn_text_size);
		// The instrument screen with its Overview table.
		followLink(live, "EUR/USD", () -> live.findViewById(R.id.table_replace) != null
				&& StartApp.shownText(live.findViewById(R.id.table_replace), "Open") != null);
		followLink(live, "Nonfarm Payrolls", () -> StartApp.visibleTexts(live).contains("Bureau of Labor Statistics"));
		followLink(live, "The dollar's slip", () -> StartApp.visibleTexts(live)
				.contains("Dollar slips against euro after soft jobs report. The stand-in server's sample article body."));
		followLink(live, "The range-trade view", () -> StartApp.visibleTexts(live).contains("EUR/USD: range trade favoured. Sample analysis text."));

		ImageView image = null;
		for (View v : decor.getTouchables()) {
			image = v instanceof ImageView && v.getTag() != null && v.getTag().toString().contains("news12_chart") ? (ImageView) v : image;
		}
		ImageView inArticle = image;
		assertTrue(settle(() -> inArticle.getDrawable() instanceof BitmapDrawable));
		image.performClick();
		Intent viewer = shadowOf(live).getNextStartedActivity();
		assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
		ImageViewerActivity shown = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get();
		assertTrue(StartApp.visibleTexts(shown).contains("EUR/USD this week"));
		// the picture loads in place of the spinner
		assertTrue(settle(() -> ((ImageView) shown.findViewById(R.id.articleImage)).getDrawable() instanceof BitmapDrawable
				&& !shown.findViewById(R.id.imageLoader).isShown()));
	}

	/** Taps the link, waits for the screen it opens, and goes back to the article. */
	private static void followLink(FragmentActivity live, String link, BooleanSupplier opened) throws Exception {
		tapLink(live.getWindow().getDecorView(), link);
		assertTrue(link, settle(opened));
		live.onBackPressed();
		assertTrue(settle(() -> StartApp.visibleTexts(live).contains("EUR/USD heads into the payrolls report.")));
	}

	/** News tab > Economy page > the partner's headline, once its body shows. */
	private FragmentActivity openPartnerArticle() throws Exception {
		FragmentActivity live = (FragmentActivity) StartApp.startFromLauncher("127.0.0.1:" + server.port());
		View decor = live.getWindow().getDecorView();
		TabManagerFragment tabs = (TabManagerFragment) live.getSupportFragmentManager().findFragmentByTag("TABS_MANAGER");
		tabs.getTabByTag(TabsTypesEnum.NEWS).getTabButton().performClick();
		assertTrue(settle(() -> StartApp.shownText(decor, "Economy") != null));
		AnalysisScreenTest.tap(StartApp.shownText(decor, "Economy"));
		// The page's list scrolled down as a finger does, until the headline shows.
		assertTrue(settle(() -> {
			scrollLists(decor);
			return StartApp.shownText(decor, PARTNER) != null;
		}));
		AnalysisScreenTest.tap(StartApp.shownText(decor, PARTNER));
		assertTrue(settle(() -> StartApp.visibleTexts(live).contains("EUR/USD heads into the payrolls report.")));
		return live;
	}

	private static void scrollLists(View view) {
		if (view instanceof RecyclerView && view.isShown()) {
			view.scrollBy(0, 200);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				scrollLists(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static TextView waitForText(View decor, String text) throws Exception {
		assertTrue(text, settle(() -> StartApp.shownText(decor, text) != null));
		return StartApp.shownText(decor, text);
	}

	/**
	 * Touches the link with the text as a finger does (down and up on it). The host measures text
	 * without widths, so the data set's links start their paragraphs.
	 */
	private static void tapLink(View decor, String link) throws Exception {
		TextView[] holder = {null};
		assertTrue(link, settle(() -> {
			for (View v : decor.getTouchables()) {
				CharSequence t = v instanceof TextView ? ((TextView) v).getText() : "";
				int at = t.toString().indexOf(link);
				if (at >= 0 && v.isShown() && ((TextView) v).getLayout() != null && t instanceof Spanned
						&& ((Spanned) t).getSpans(at, at + 1, ClickableSpan.class).length > 0) {
					holder[0] = (TextView) v;
				}
			}
			return holder[0] != null;
		}));
		TextView text = holder[0];
		int at = text.getText().toString().indexOf(link);
		Layout layout = text.getLayout();
		int line = layout.getLineForOffset(at);
		float x = layout.getPrimaryHorizontal(at) + text.getTotalPaddingLeft() - text.getScrollX();
		float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop() - text.getScrollY();
		text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}
}
