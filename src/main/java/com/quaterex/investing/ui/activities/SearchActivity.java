/*
 * Search screen whose intent extras choose the search origin and type. A regular search not opened
 * from a notification uses MultiSearchFragment, opened on the tab for the type; otherwise one
 * economic, author or instrument fragment is used. The action bar has a back button and a search
 * field, and typing is debounced by 300 ms before performSearch sends the query to the fragment
 * chosen in onCreate. As a Hinter, it lets fragments change the field's hint. Some child results
 * close the screen, and back goes to the instrument fragment when one exists.
 */
package com.quaterex.investing.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.SearchOrigin;
import com.quaterex.investing.data.enums.SearchType;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.ActionBarManager;
import com.quaterex.investing.ui.components.EditTextExtended;
import com.quaterex.investing.ui.fragments.MultiSearchFragment;
import com.quaterex.investing.ui.fragments.searchables.AuthorSearchFragment;
import com.quaterex.investing.ui.fragments.searchables.EconomicSearchFragment;
import com.quaterex.investing.ui.fragments.searchables.Hinter;
import com.quaterex.investing.ui.fragments.searchables.InstrumentSearchFragment;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class SearchActivity extends BaseActivity implements Hinter {

	/**
	 * These tags are used with findFragmentByTag so the single-type fragments are reused after the
	 * activity is recreated.
	 */
	public static String multiSearchFragmentTag = "TAG_MULTI_SEARCH_FRAGMENT";
	public static String searchFragmentTag = "TAG_SEARCH_FRAGMENT";
	public static String economicSearchFragmentTag = "TAG_ECONOMIC_SEARCH_FRAGMENT";
	public static String authorSearchFragmentTag = "TAG_AUTHOR_SEARCH_FRAGMENT";

	public MultiSearchFragment multiSearchFragment;
	private InstrumentSearchFragment instrumentSearchFragment;
	private EconomicSearchFragment economicSearchFragment;
	private AuthorSearchFragment authorSearchFragment;
	/**
	 * -1 means no portfolio was given; the value is passed only to InstrumentSearchFragment.
	 */
	protected long portfolioId = -1;

	private EditTextExtended searchEditText;
	private ImageButton clearButton;
	private ActionBarManager actionBarManager;

	private SearchOrigin searchOrigin = SearchOrigin.REGULAR;
	private SearchType searchType = SearchType.QUOTES;
	/**
	 * Set in onCreate; it decides which fragment performSearch and the hint setup use.
	 */
	private boolean useMultiSearch = true;
	boolean fromNotification = false;

	@Override
	protected int getActivityLayout() {
		return R.layout.search_activity;
	}

	@Override
	protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

	}

	@Override
	public String getAnalyticsScreenName() {
		return null;
	}

	/**
	 * The field is created in onCreateOptionsMenu, so a hint requested before that point is
	 * dropped.
	 */
	@Override
	public void changeHint(final String hint) {
		if (searchEditText != null) {
			searchEditText.setHint(hint);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 5512 or result 543 passes the data back as RESULT_OK and returns without calling
		// super; the other two cases finish and still reach super below.
		if (requestCode == 5512 || resultCode == 543) {
			setResult(RESULT_OK, data);
			finish();
			return;
		} else if (requestCode == 123 && resultCode == RESULT_OK) {
			finish();
		} else if (requestCode == 12345 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back is routed the same way as the home button.
		onHomeActionClick();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fromNotification = getIntent().getBooleanExtra("isFromNotification", false);

		SearchOrigin mode = (SearchOrigin) getIntent().getSerializableExtra("INTENT_SEARCH_ORIGIN");
		// A missing extra keeps the default REGULAR origin; the type below likewise falls back to
		// QUOTES.
		searchOrigin = mode == null ? searchOrigin : mode;

		SearchType type = (SearchType) getIntent().getSerializableExtra("INTENT_SEARCH_TYPE");
		searchType = type == null ? searchType : type;

		portfolioId = getIntent().getLongExtra("portfolio_id", -1);

		// For example, REGULAR origin opened from a notification gives false, so a single-type
		// fragment is used.
		useMultiSearch = searchOrigin == SearchOrigin.REGULAR && !fromNotification;

		if(useMultiSearch) {
			// getPosition() picks the starting tab. This branch does not look up an existing
			// fragment by tag; it replaces the content each time.
			multiSearchFragment = MultiSearchFragment.newInstance(searchType.getPosition());
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.searchContent, multiSearchFragment, multiSearchFragmentTag);
			transaction.commit();
		}
		else {
			if (searchType == SearchType.ECONOMIC) {
				// Reuses a fragment that was restored under its tag, and creates and adds one only
				// when none is found.
				economicSearchFragment = (EconomicSearchFragment) getSupportFragmentManager().findFragmentByTag(economicSearchFragmentTag);
				if (economicSearchFragment == null) {
					economicSearchFragment = EconomicSearchFragment.newInstance(fromNotification);
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.searchContent, economicSearchFragment, economicSearchFragmentTag);
					transaction.commit();
				}
			} else if (searchType == SearchType.AUTHOR) {
				authorSearchFragment = (AuthorSearchFragment) getSupportFragmentManager().findFragmentByTag(authorSearchFragmentTag);
				if (authorSearchFragment == null) {
					authorSearchFragment = AuthorSearchFragment.newInstance(fromNotification);
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.searchContent, authorSearchFragment, authorSearchFragmentTag);
					transaction.commit();
				}
			} else {
				instrumentSearchFragment = (InstrumentSearchFragment) getSupportFragmentManager().findFragmentByTag(searchFragmentTag);
				if (instrumentSearchFragment == null) {
					instrumentSearchFragment = InstrumentSearchFragment.newInstance(fromNotification, searchOrigin, portfolioId);
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.searchContent, instrumentSearchFragment, searchFragmentTag);
					transaction.commit();
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The null check builds the custom bar only once, even if the options menu is created
		// again.
		if (actionBarManager == null) {
			actionBarManager = new ActionBarManager(this, mApp);

			if (getSupportActionBar() != null) {

				// init action bar menu
				View actionBarView = actionBarManager.initItems(R.drawable.btn_back, R.layout.menu_search);

				actionBarView.setBackgroundResource(R.color.c238);

				searchEditText = actionBarManager.getItemViewById(R.layout.menu_search).findViewById(R.id.menuSearchEditText);
				// With multi search the fragment sets the hint; otherwise the generic search hint
				// term is used.
				if(multiSearchFragment != null) {
					multiSearchFragment.updateSearchHint();
				}
				else {
					searchEditText.setHint(metaData.getTerm(R.string.search_hint));
				}
				searchEditText.setHintTextColor(getResources().getColor(R.color.c15));

				// For Chinese, the field is set to plain text input with autocorrect.
				if (mApp.getLanguageId() == Lang.CHINESE.getId()) {
					searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
				}

				clearButton = actionBarManager.getItemViewById(R.layout.menu_search).findViewById(R.id.menuSearchClear);

				clearButton.setOnClickListener(v -> {
					searchEditText.setText("");
					clearButton.setVisibility(View.INVISIBLE);
				});

				// Every non-null item gets a listener, but only the item whose resource is the
				// back drawable reacts; the search item ignores clicks.
				for (int i = 0; i < actionBarManager.getItemsCount(); i++) {
					if (actionBarManager.getItemView(i) != null) {
						// The copy gives the lambda an effectively final index to capture.
						int itemIndex = i;
						actionBarManager.getItemView(i).setOnClickListener(v -> {
							if (actionBarManager.getItemResourceId(itemIndex) == R.drawable.btn_back) {
								onHomeActionClick();
							}
						});
					}
				}

				// Adding listener to analyze input while user is typing.
				// The search runs only after typing pauses for 300 ms.
				searchEditText.addTextChangedListener(new TextWatcher() {

					private Handler handler = new Handler();
					private Runnable pending;

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(final CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(final Editable s) {

						// Cancelling the queued search means only the last edit runs. For example,
						// typing "a", "ab" and "abc" less than 300 ms apart gives one search for
						// "abc", 300 ms after the last key.
						if (pending != null) {
							handler.removeCallbacks(pending);
							pending = null;
						}

						pending = () -> {
							String query = null;

							// The clear button's visibility is updated only when the delayed run
							// fires, not on each keystroke.
							clearButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);

							if (s != null) {
								query = s.toString();
							}

							performSearch(query);
						};

						handler.postDelayed(pending, 300);
					}
				});

				searchEditText.requestFocus();

				// MATCH_PARENT in both directions makes the custom view fill the action bar.
				ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

				// Show the custom action bar view.
				getSupportActionBar().setCustomView(actionBarView, layoutParams);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onHomeActionClick() {
		// This field is set only on the single-type instrument path, so that fragment handles back
		// there; in every other mode the activity finishes.
		if (instrumentSearchFragment != null) {
			instrumentSearchFragment.onHomeActionClick();
		} else {
			finish();
		}
	}

	/**
	 * Sets only the origin; the type stays at its QUOTES default.
	 */
	public static Intent newIntentWithOrigin(SearchOrigin origin, Context context) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("INTENT_SEARCH_ORIGIN", origin);
		return intent;
	}

	/**
	 * Sets only the type; the origin stays REGULAR, so multi search opens on that type's tab
	 * unless the intent is from a notification.
	 */
	public static Intent newIntentWithType(SearchType type, Context context) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("INTENT_SEARCH_TYPE", type);
		return intent;
	}

	public static Intent newIntent(Context context) {
		return new Intent(context, SearchActivity.class);
	}

	/**
	 * Uses the fragment field that onCreate set for the current mode. With multi search the last
	 * query is stored before the current section searches.
	 */
	private void performSearch(final String query) {
		if(useMultiSearch) {
			multiSearchFragment.setLastQuery(query);
			multiSearchFragment.getCurrentSection().search(query);
		}
		else {
			if (searchType == SearchType.ECONOMIC) {
				economicSearchFragment.search(query);

			} else if (searchType == SearchType.AUTHOR) {
				authorSearchFragment.search(query);
			} else {
				instrumentSearchFragment.search(query);
			}
		}
	}
}
