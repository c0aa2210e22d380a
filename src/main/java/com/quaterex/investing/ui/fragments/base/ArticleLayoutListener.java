package com.quaterex.investing.ui.fragments.base;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaterex.investingCN.R;

/**
 * Once mContent has been laid out, moves the first chart container of articleContent
 * into mContent, followed by an empty content view
 */
class ArticleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final BaseArticleFragment articleFragment;

	ArticleLayoutListener(BaseArticleFragment articleFragment) {
		this.articleFragment = articleFragment;
	}


	@Override
	public void onGlobalLayout() {
		// Runs only once; without this removal, the addView calls below would trigger another
		// layout pass and move another container each time.
		articleFragment.mContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);

		// index of the first invisible child, or the child count when all are visible
		int firstInvisibleIndex = 0;
		for (int i = 0; i < articleFragment.mContent.getChildCount(); i++) {
			if (!articleFragment.isViewVisible(articleFragment.mContent.getChildAt(i))) {
				firstInvisibleIndex = i;
				break;
			}
			firstInvisibleIndex = i + 1;
		}

		// When all children are visible, or mContent is empty, the index equals the child count
		// and nothing is moved.
		if (firstInvisibleIndex == articleFragment.mContent.getChildCount())
			return;// no changes require

		FrameLayout firstChartContainer = null;
		LinearLayout parentRootLayout = null;

		// When several children carry this id, the last one wins.
		for (int i = 0; i < articleFragment.articleContent.getChildCount(); i++) {

			if (articleFragment.articleContent.getChildAt(i).getId() == R.id.linearLayout) {
				parentRootLayout = (LinearLayout) articleFragment.articleContent.getChildAt(i);
				firstChartContainer = (FrameLayout) parentRootLayout.getChildAt(0);
			}
		}

		if ((firstChartContainer != null) && (parentRootLayout != null)) {
			parentRootLayout.removeView(firstChartContainer);
			// The container goes right after the first invisible child, and the empty text view
			// right after it.
			articleFragment.mContent.addView(firstChartContainer, firstInvisibleIndex + 1);

			TextView newContentView = (TextView) View.inflate(articleFragment.mApp.getApplicationContext(), R.layout.article_content, null);
			newContentView.setText("");
			articleFragment.mContent.addView(newContentView, firstInvisibleIndex + 2);
		}
	}
}
