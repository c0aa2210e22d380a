package com.quaterex.investing.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import static host.StartApp.settle;
import static host.StartApp.shownText;
import static host.StartApp.visibleTexts;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterex.investing.adapters.CommentsAdapter;
import com.quaterex.investing.data.enums.TabsTypesEnum;
import com.quaterex.investing.ui.activities.CommentArticleActivity;
import com.quaterex.investing.ui.activities.CommentsActivity;
import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import host.StartApp;

/**
 * Comments: an instrument's Comments tab (Markets > Commodities > Gold > Comments) lists its comments
 * with their last replies (earlier ones on request) and opens a comment's thread with its replies; signed in, a comment and a reply are posted (an
 * empty box sends nothing), votes count, and the comment menu reports and saves a comment (listed
 * and opened under More > Saved items); a news article shows its comments and opens them all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.JobRunner.class, qualifiers = "w360dp-h740dp")
public class CommentsScreenTest extends StartedAppTest {

    @Test
    public void instrumentCommentsListAndAThreadShowsItsReplies() throws Exception {
        openGold();
        // Opened first, the Overview's comments preview shows Gold's two comments, newest first.
        View[] preview = new View[1];
        assertTrue(settle(() -> (preview[0] = live.findViewById(R.id.comments_preview_layout)) != null
                && visibleTexts(preview[0]).contains("Gold is holding above 2,300.")));
        List<String> previewed = visibleTexts(preview[0]);
        assertTrue(previewed.toString(), previewed.indexOf("Central banks keep buying.") >= 0
                && previewed.indexOf("Central banks keep buying.") < previewed.indexOf("Gold is holding above 2,300.")
                && !previewed.contains("Be the first to comment"));
        RecyclerView list = openComments();
        // Two comments, newest first, the older with the row for its earlier replies and its last three replies, and the loading footer.
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(replyRowShows(list, 0, "Central banks keep buying."));
        assertTrue(settle(() -> visibleTexts(list).contains("Gold is holding above 2,300.")));
        assertTrue(visibleTexts(list).contains("Sam Trader"));
        // with its author's picture
        ImageView avatar = rowOf(shownText(list, "Gold is holding above 2,300.")).findViewById(R.id.imageViewCommentAuthor);
        assertTrue(settle(() -> avatar.getDrawable() instanceof RoundedBitmapDrawable));
        // The older comment's reply count, likes and dislikes, each beside its icon.
        assertTrue(visibleTexts(list).containsAll(List.of("(4)", "4", "1")));
        View older = rowOf(shownText(list, "Gold is holding above 2,300."));
        for (int icon : new int[]{R.id.replies_icon, R.id.like_icon, R.id.dislike_icon}) {
            assertTrue(older.findViewById(icon).isShown() && ((ImageView) older.findViewById(icon)).getDrawable() != null);
        }
        // Below it the row for its earlier replies, then its last three; the earlier one comes in above those.
        assertTrue(replyRowShows(list, 2, "View previous replies"));
        AnalysisScreenTest.tap(shownText(list, "View previous replies"));
        assertTrue(replyRowShows(list, 2, "Agreed, the trend is up."));
        assertTrue(replyRowShows(list, 3, "Next stop 2,400."));
        assertTrue(replyRowShows(list, 5, "Either way, I hold."));
        // Dragged to its end, the list asks for the comments older than its last one: there are none, so no row comes again.
        list.scrollBy(0, 2_000);
        assertTrue(settle(() -> visibleTexts(list).contains("Either way, I hold.")));
        long second = System.currentTimeMillis() + 2000;
        assertTrue(settle(() -> list.getAdapter().getItemCount() != 7 || System.currentTimeMillis() > second));
        assertEquals(7, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        assertTrue(settle(() -> shownText(list, "(4)") != null));
        AnalysisScreenTest.tap(shownText(list, "(4)"));
        // The instrument screen goes to the background (its receivers stop) as the thread opens.
        Activity thread = PortfolioScreenTest.open(live);
        assertTrue(thread instanceof CommentsActivity);
        assertTrue(settle(() -> shownText(thread.getWindow().getDecorView(), "Replies") != null));
        // The thread (opened at its end, to reply): the comment, then its replies, oldest first.
        RecyclerView replies = thread.findViewById(R.id.replies_list);
        assertTrue(replyRowShows(replies, 4, "Either way, I hold."));
        assertTrue(replyRowShows(replies, 0, "Gold is holding above 2,300."));
        assertTrue(replyRowShows(replies, 1, "Agreed, the trend is up."));
    }

    @Test
    public void aPostedCommentAndItsReplyShowAndAnEmptyOneIsNotSent() throws Exception {
        RecyclerView list = openGoldComments();
        View box = commentBox(list);
        // The box ends above the drawer's handle.
        int[] boxAt = new int[2];
        int[] handleAt = new int[2];
        box.getLocationInWindow(boxAt);
        live.findViewById(R.id.quotesTitle).getLocationInWindow(handleAt);
        assertTrue(boxAt[1] + box.getHeight() + " > " + handleAt[1], boxAt[1] + box.getHeight() <= handleAt[1]);
        // A guest's send asks to sign in first.
        box.findViewById(R.id.send_button).performClick();
        signInFromPopup();

        // The empty box sends nothing (no loader); the typed comment is posted and shows first.
        box.findViewById(R.id.send_button).performClick();
        assertFalse(box.findViewById(R.id.add_comment_loader).isShown());
        ((EditText) box.findViewById(R.id.add_comment_edit_box)).setText("Buying the dip today.");
        // with a text typed, the box's send shows
        assertTrue(box.findViewById(R.id.send_button).isShown() && ((ImageView) box.findViewById(R.id.send_button)).getDrawable() != null);
        box.findViewById(R.id.send_button).performClick();
        assertTrue(settle(() -> shownText(list, "Buying the dip today.") != null));
        assertEquals("", ((EditText) box.findViewById(R.id.add_comment_edit_box)).getText().toString());
        assertEquals(8, list.getAdapter().getItemCount());
        // A second one shows above it. The list dragged to its end (asking twice for the comments older than its last one)
        // then shows the two new ones, then Gold's two comments with their replies, each once, and no "Be the first to comment".
        ((EditText) box.findViewById(R.id.add_comment_edit_box)).setText("Adding more at 2,290.");
        box.findViewById(R.id.send_button).performClick();
        assertTrue(settle(() -> shownText(list, "Adding more at 2,290.") != null));
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 100);
        }
        View page = (View) box.getParent();
        long second = System.currentTimeMillis() + 2000;
        assertTrue(settle(() -> shownText(page, "Be the first to comment") != null || System.currentTimeMillis() > second));
        assertNull(shownText(page, "Be the first to comment"));
        assertEquals(9, list.getAdapter().getItemCount());
        String[] rows = {"Adding more at 2,290.", "Buying the dip today.", "Central banks keep buying.", "Gold is holding above 2,300.",
                "View previous replies", "Next stop 2,400.", "Or a pullback first.", "Either way, I hold."};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(rows[i], replyRowShows(list, i, rows[i]));
        }
        assertTrue(replyRowShows(list, 1, "Buying the dip today."));  // back on screen for its Reply

        // Its Reply opens its thread, where a posted reply shows below it.
        AnalysisScreenTest.tap(rowOf(shownText(list, "Buying the dip today.")).findViewById(R.id.comment_reply));
        Activity thread = PortfolioScreenTest.open(live);
        View threadBox = thread.findViewById(R.id.add_comment_box);
        assertTrue(settle(() -> shownText(thread.getWindow().getDecorView(), "Buying the dip today.") != null));
        ((EditText) threadBox.findViewById(R.id.add_comment_edit_box)).setText("Me too, at 2,310.");
        threadBox.findViewById(R.id.send_button).performClick();
        RecyclerView replies = thread.findViewById(R.id.replies_list);
        assertTrue(settle(() -> shownText(replies, "Me too, at 2,310.") != null));
        assertEquals("", ((EditText) threadBox.findViewById(R.id.add_comment_edit_box)).getText().toString());
        List<String> texts = visibleTexts(thread);
        assertTrue(texts.toString(), texts.indexOf("Buying the dip today.") < texts.indexOf("Me too, at 2,310."));
    }

    /** A long comment of two lines, shown shortened with its read-more label, keeps its line break. */
    @Test
    public void aLongTwoLineCommentKeepsItsLineBreakWhenShortened() throws Exception {
        RecyclerView list = openGoldComments();
        View box = commentBox(list);
        box.findViewById(R.id.send_button).performClick();
        signInFromPopup();
        ((EditText) box.findViewById(R.id.add_comment_edit_box)).setText("Gold broke out this week.\n"
                + "I expect the move to go on while real yields fall and the dollar stays soft into the meeting.");
        box.findViewById(R.id.send_button).performClick();
        String[] shown = new String[1];
        assertTrue(settle(() -> (shown[0] = visibleTexts(list).stream().filter(t -> t.startsWith("Gold broke out")).findFirst().orElse(null)) != null));
        assertTrue(shown[0], shown[0].startsWith("Gold broke out this week.\nI expect the move") && shown[0].endsWith(".. Read more"));
    }

    /** Turned while a reply is typed, the thread keeps the typed reply. */
    @Test
    public void aTypedReplyStaysWhenTheThreadIsTurned() throws Exception {
        RecyclerView list = openGoldComments();
        assertTrue(settle(() -> shownText(list, "(4)") != null));
        AnalysisScreenTest.tap(shownText(list, "(4)"));
        Activity thread = PortfolioScreenTest.open(live);
        assertTrue(settle(() -> shownText(thread.getWindow().getDecorView(), "Replies") != null));
        ((EditText) thread.findViewById(R.id.add_comment_edit_box)).setText("Holding mine.");
        Activity turned = StartApp.controller(thread).recreate().get();
        assertTrue(settle(() -> shownText(turned.getWindow().getDecorView(), "Replies") != null));
        assertEquals("Holding mine.", ((EditText) turned.findViewById(R.id.add_comment_edit_box)).getText().toString());
    }

    @Test
    public void theFirstCommentOnAnInstrumentWithoutCommentsShows() throws Exception {
        // Markets > Commodities > Crude Oil WTI > Comments, which has none yet.
        View[] found = new View[1];
        assertTrue(settle(() -> (found[0] = shownText(decor, "Commodities")) != null));
        found[0].performClick();
        assertTrue(settle(() -> (found[0] = shownText(decor, "Crude Oil WTI")) != null));
        while (!(found[0] instanceof Quote)) {
            found[0] = (View) found[0].getParent();
        }
        found[0].performClick();
        assertTrue(settle(() -> shownText(decor, "Comments") != null && ((View) shownText(decor, "Comments").getParent()).getWidth() > 0));
        AnalysisScreenTest.tap(shownText(decor, "Comments"));
        assertTrue(settle(() -> (found[0] = noCommentsLine(decor)) != null));
        View box = commentBox(found[0]);
        box.findViewById(R.id.send_button).performClick();
        signInFromPopup();
        ((EditText) box.findViewById(R.id.add_comment_edit_box)).setText("Oil looks oversold.");
        box.findViewById(R.id.send_button).performClick();
        assertTrue(settle(() -> commentsList(decor) != null && shownText(commentsList(decor), "Oil looks oversold.") != null));
        assertFalse(found[0].isShown());
    }

    @Test
    public void votesCountAndTheCommentMenuReportsAndSaves() throws Exception {
        RecyclerView list = openGoldComments();
        assertTrue(settle(() -> shownText(list, "Gold is holding above 2,300.") != null));
        View row = rowOf(shownText(list, "Gold is holding above 2,300."));
        // A guest's vote asks to sign in first.
        row.findViewById(R.id.like).performClick();
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertEquals("Join the discussion: comment and reply\nVote on the comments of other users",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        signInFromPopup();

        // 4 likes and 1 dislike: a like makes 5; a dislike then takes the like back.
        row.findViewById(R.id.like).performClick();
        assertTrue(settle(() -> "5".equals(((TextView) row.findViewById(R.id.like_number)).getText().toString())));
        row.findViewById(R.id.dislike).performClick();
        assertTrue(settle(() -> "2".equals(((TextView) row.findViewById(R.id.dislike_number)).getText().toString())));
        assertEquals("4", ((TextView) row.findViewById(R.id.like_number)).getText().toString());

        // Reported from the comment's menu, the comment shows it is reported.
        row.findViewById(R.id.menu_button).performClick();
        pickInMenu("Report comment");
        assertTrue(settle(() -> row.findViewById(R.id.reported_comment_text).isShown()));

        // Saved, it is listed under More > Saved items.
        row.findViewById(R.id.menu_button).performClick();
        pickInMenu("Save comment");
        assertTrue(settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dismiss_button) != null));
        assertEquals("Dismiss", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dismiss_button)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dismiss_button).performClick();
        MenuScreenTest.clickable(decor, "More").performClick();
        MenuScreenTest.clickable(decor, "Saved Items").performClick();
        assertTrue(settle(() -> shownText(decor, "Gold is holding above 2,300.") != null));
        // Opened from there, it shows under what it is about.
        PortfolioScreenTest.tap(decor, "Gold is holding above 2,300.");
        Activity saved = PortfolioScreenTest.open(live);
        assertTrue(visibleTexts(saved).toString(), settle(() -> visibleTexts(saved).containsAll(List.of("Gold", "Gold is holding above 2,300."))));
    }

    @Test
    public void aNewsArticleShowsItsComments() throws Exception {
        live.tabManager.getTabByTag(TabsTypesEnum.NEWS).getTabButton().performClick();
        // An article with no comments: its actions' comments tab shows no count.
        assertTrue(settle(() -> shownText(decor, "Dollar slips against euro after soft jobs report") != null));
        AnalysisScreenTest.tap(rowOf(shownText(decor, "Dollar slips against euro after soft jobs report")));
        assertTrue(settle(() -> shownText(decor, "Be the first to comment") != null));
        assertFalse(live.findViewById(R.id.comments_num).isShown());
        StartApp.actionItem(decor, R.drawable.btn_back).performClick();
        assertTrue(settle(() -> shownText(decor, "Stocks edge higher as traders await inflation data") != null));
        AnalysisScreenTest.tap(rowOf(shownText(decor, "Stocks edge higher as traders await inflation data")));
        // The article's comments preview: its two comments, newest first.
        assertTrue(settle(() -> visibleTexts(live).contains("CPI will decide the week.")));
        List<String> texts = visibleTexts(live);
        assertTrue(texts.toString(), texts.indexOf("Futures look calm so far.") >= 0
                && texts.indexOf("Futures look calm so far.") < texts.indexOf("CPI will decide the week."));
        // Its actions' comments tab counts them.
        assertTrue(settle(() -> shownText(live.findViewById(R.id.comments_tab), "2") != null));
        // View all opens the article's comments screen with the article's title above them.
        AnalysisScreenTest.tap(shownText(decor, "View all comments"));
        Activity all = PortfolioScreenTest.open(live);
        assertTrue(all instanceof CommentArticleActivity);
        assertTrue(visibleTexts(all).toString(), settle(() -> visibleTexts(all).containsAll(List.of(
                "Stocks edge higher as traders await inflation data", "CPI will decide the week.", "Futures look calm so far."))));
    }

    /** Whether the list's row at position, scrolled to, comes to show text. */
    private static boolean replyRowShows(RecyclerView list, int position, String text) throws Exception {
        list.scrollToPosition(position);
        return settle(() -> list.findViewHolderForAdapterPosition(position) != null
                && shownText(list.findViewHolderForAdapterPosition(position).itemView, text) != null);
    }

    /** Taps the row showing text in the comment's menu (a popup list; rows past its shown height are built as it scrolls). */
    private static void pickInMenu(String text) throws Exception {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        ListView[] menu = new ListView[1];
        assertTrue(settle(() -> (menu[0] = listIn(windows.getRootView(windows.getViewRootNames()[windows.getViewRootNames().length - 1]))) != null
                && menu[0].getChildCount() > 0));
        for (int i = 0; i < menu[0].getCount(); i++) {
            View row = menu[0].getAdapter().getView(i, null, menu[0]);
            if (text.equals(((TextView) row.findViewById(R.id.action_text)).getText().toString())) {
                AnalysisScreenTest.tap(row.findViewById(R.id.action_image));
                return;
            }
        }
        throw new AssertionError(text);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Signs in through the sign-in popup a guest's comment action opens. */
    private void signInFromPopup() throws Exception {
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(settle(() -> shadowOf(live).peekNextStartedActivity() != null));
        PortfolioScreenTest.signIn(live);
        // As a user does, wait for the screen's own requests on return (the user's votes) to be answered.
        assertTrue(settle(StartApp.JobRunner::idle));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The comment box below the comments list. */
    private static View commentBox(View list) {
        View view = list;
        while (view.findViewById(R.id.add_comment_box) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(R.id.add_comment_box);
    }

    /** The list row holding the view. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Opens Markets > Commodities > Gold > Comments and returns its comments list once it holds comments. */
    private RecyclerView openGoldComments() throws Exception {
        openGold();
        return openComments();
    }

    /** Opens Markets > Commodities > Gold, on its Overview. */
    private void openGold() throws Exception {
        View[] found = new View[1];
        assertTrue(settle(() -> (found[0] = shownText(decor, "Commodities")) != null));
        found[0].performClick();
        assertTrue(settle(() -> (found[0] = shownText(decor, "Gold")) != null));
        View row = found[0];
        while (!(row instanceof Quote)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The tab row is built again once the instrument's data is in: wait for the laid-out tab.
        assertTrue(settle(() -> shownText(decor, "Comments") != null && ((View) shownText(decor, "Comments").getParent()).getWidth() > 0));
    }

    /** Taps the instrument's Comments tab and returns its comments list once it holds comments. */
    private RecyclerView openComments() throws Exception {
        AnalysisScreenTest.tap(shownText(decor, "Comments"));
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(settle(() -> (list[0] = commentsList(decor)) != null));
        return list[0];
    }

    /** The Comments tab's shown "Be the first to comment" line (not the Overview preview's), or null. */
    private static View noCommentsLine(View view) {
        if (view.getId() == R.id.comments_preview_layout) {
            return null;
        }
        if (view.getId() == R.id.comments_no_data_view && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = noCommentsLine(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The comments list of the Comments tab (not the Overview's preview list, which has the same id). */
    private static RecyclerView commentsList(View view) {
        if (view.getId() == R.id.comments_preview_layout) {
            return null;
        }
        if (view.getId() == R.id.comments_recycler_view && ((RecyclerView) view).getAdapter() instanceof CommentsAdapter
                && ((RecyclerView) view).getAdapter().getItemCount() > 1) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = commentsList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
