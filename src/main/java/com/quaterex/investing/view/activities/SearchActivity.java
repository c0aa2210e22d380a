/*
 * Runs the search screen. A text field in a custom action bar feeds debounced queries into
 * whichever search fragment the launch intent selected. onCreate reads the origin, type, portfolio
 * id and notification flag from the intent. A regular launch that did not come from a notification
 * gets a multi-search fragment; every other launch gets an economic, author or plain search
 * fragment. onQueryChanged later routes each query by that same choice. The action bar is built
 * only on the first onCreateOptionsMenu call, and back handling goes through onHomeActionClick.
 */
package com.quaterex.investing.view.activities;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.ActionBarBuilder;
import com.quaterex.investing.view.components.EditTextExtended;
import com.quaterex.investing.ui.fragments.MultiSearchFragment;
import com.quaterex.investing.ui.fragments.searchables.AuthorSearchFragment;
import com.quaterex.investing.ui.fragments.searchables.EconomicSearchFragment;
import com.quaterex.investing.view.fragments.search.SearchHintListener;
import com.quaterex.investing.view.fragments.search.SearchFragment;
import com.quaterex.investingCN.R;
import com.quaterex.investing_base.model.Lang;
import com.quaterex.investing_base.model.SearchOrigin;
import com.quaterex.investing_base.model.SearchType;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class SearchActivity extends BaseActivity implements SearchHintListener {
    /**
     * These tags register each fragment. The economic, author and plain branches query the
     * fragment manager with their tag before creating a new instance.
     */
    public static String multiSearchTag = "TAG_MULTI_SEARCH_FRAGMENT";
    public static String searchTag = "TAG_SEARCH_FRAGMENT";
    public static String economicSearchTag = "TAG_ECONOMIC_SEARCH_FRAGMENT";
    public static String authorSearchTag = "TAG_AUTHOR_SEARCH_FRAGMENT";
    private ActionBarBuilder toolbarBuilder;
    private ImageButton clearButton;
    private EditTextExtended searchEditText;
    public MultiSearchFragment multiSearchFragment;
    private SearchFragment searchFragment;
    private EconomicSearchFragment economicSearchFragment;
    private AuthorSearchFragment authorSearchFragment;
    /**
     * Stays -1 when the intent carries no portfolio_id extra, and is passed on only to the plain
     * SearchFragment.
     */
    protected long portfolioId = -1;
    private SearchOrigin searchOrigin = SearchOrigin.REGULAR;
    private SearchType searchType = SearchType.QUOTES;
    /**
     * Set once in onCreate and read by onQueryChanged to decide which fragment receives each
     * query.
     */
    private boolean isMultiSearch = true;
    boolean fromNotification = false;


    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder builder) {
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public boolean displayDrawer() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromNotification = getIntent().getBooleanExtra("isFromNotification", false);
        // When the origin or type extra is missing, the field defaults REGULAR and QUOTES are
        // kept.
        SearchOrigin origin = (SearchOrigin) getIntent().getSerializableExtra("INTENT_SEARCH_ORIGIN");
        searchOrigin = origin != null ? origin : searchOrigin;
        SearchType type = (SearchType) getIntent().getSerializableExtra("INTENT_SEARCH_TYPE");
        searchType = type != null ? type : searchType;
        portfolioId = getIntent().getLongExtra("portfolio_id", -1);

        // Example: a REGULAR launch with isFromNotification true and no type extra fails this
        // test, and because the type defaults to QUOTES it reaches the plain SearchFragment
        // branch.
        isMultiSearch = searchOrigin == SearchOrigin.REGULAR && !fromNotification;
        FragmentTransaction ft;
        if (isMultiSearch) {
            // The multi-search fragment is always created new and is given the position of the
            // selected search type.
            multiSearchFragment = MultiSearchFragment.newInstance(searchType.getPosition());
            ft = getSupportFragmentManager().a();
            ft.b(R.id.searchContent, multiSearchFragment, multiSearchTag);
            ft.a();
        } else if (searchType == SearchType.ECONOMIC) {
            // A new economic fragment is created and added only when the tagged query returns
            // null; otherwise the returned instance is kept in the field.
            economicSearchFragment = (EconomicSearchFragment) getSupportFragmentManager().a(economicSearchTag);
            if (economicSearchFragment == null) {
                economicSearchFragment = EconomicSearchFragment.newInstance(fromNotification);
                ft = getSupportFragmentManager().a();
                ft.b(R.id.searchContent, economicSearchFragment, economicSearchTag);
                ft.a();
            }
        }else if (searchType == SearchType.AUTHOR) {
            authorSearchFragment = (AuthorSearchFragment) getSupportFragmentManager().a(authorSearchTag);
            if (authorSearchFragment == null) {
                authorSearchFragment = AuthorSearchFragment.newInstance(fromNotification);
                ft = getSupportFragmentManager().a();
                ft.b(R.id.searchContent, authorSearchFragment, authorSearchTag);
                ft.a();
            }
        } else {
            // The plain search fragment follows the same rule, and is the only one that receives
            // the origin and the portfolio id.
            searchFragment = (SearchFragment) getSupportFragmentManager().a(searchTag);
            if (searchFragment == null) {
                searchFragment = SearchFragment.newInstance(fromNotification, searchOrigin, portfolioId);
                ft = getSupportFragmentManager().a();
                ft.b(R.id.searchContent, searchFragment, searchTag);
                ft.a();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The toolbar is built only on the first call. Later calls just return super's result, so
        // the listeners and the TextWatcher are never attached a second time.
        if (toolbarBuilder == null) {
            toolbarBuilder = new ActionBarBuilder(this, mApp);
        } else {
            return super.onCreateOptionsMenu(menu);
        }
        if (getSupportActionBar() != null) {
            View customView = toolbarBuilder.initItems(new int[]{R.drawable.btn_back, R.layout.menu_search});
            customView.setBackgroundResource(R.color.c238);

            searchEditText = toolbarBuilder.getItemViewByResourceId(R.layout.menu_search).findViewById(R.id.menuSearchEditText);
            // The multi-search fragment refreshes the hint itself, and every other mode falls back
            // to the search_hint term.
            if (multiSearchFragment != null) {
                multiSearchFragment.refreshSearchHint();
            } else {
                searchEditText.setHint(metaData.getTerm(R.string.search_hint));
            }
            searchEditText.setHintTextColor(getResources().getColor(R.color.c15));
            // For the Chinese language id, the field is set to plain text input with auto-correct.
            if (mApp.getLanguageId() == Lang.CHINESE.getId()) {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
            }

            clearButton = toolbarBuilder.getItemViewByResourceId(R.layout.menu_search).findViewById(R.id.menuSearchClear);
            // Clearing the text also fires the TextWatcher, so an empty query is still routed
            // after the debounce. The button is hidden right away instead of waiting for the
            // debounce.
            clearButton.setOnClickListener(view -> {
                searchEditText.setText("");
                clearButton.setVisibility(View.INVISIBLE);
            });
            // Every non-null item gets a listener, but only the item whose resource is btn_back
            // does anything. The index is copied into a final local so the lambda can capture it.
            for (int i = 0; i < toolbarBuilder.getItemCount(); i++) {
                if (toolbarBuilder.getItemView(i) != null) {
                    final int index = i;
                    toolbarBuilder.getItemView(i).setOnClickListener(view -> {
                        if (toolbarBuilder.getItemResourceId(index) == R.drawable.btn_back) {
                            onHomeActionClick();
                        }
                    });
                }
            }

            searchEditText.addTextChangedListener(new TextWatcher() {
                Runnable pendingUpdate;
                // The Handler is created on the thread running onCreateOptionsMenu, so the
                // debounced runnables run on that thread's looper. The pending runnable belongs to
                // this one watcher.
                Handler handler = new Handler();

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // debounce: only the last change within 300 ms triggers a search
                    if (pendingUpdate != null) {
                        handler.removeCallbacks(pendingUpdate);
                        pendingUpdate = null;
                    }
                    // Example: typing a, then ab, then abc 100 ms apart cancels the first two
                    // runnables, so onQueryChanged runs once with "abc", 300 ms after the last
                    // keystroke.
                    pendingUpdate = () -> {
                        // The Editable is read when the runnable runs, not when it was posted, so
                        // the button state and the query reflect the text at that moment.
                        clearButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                        onQueryChanged(s != null ? s.toString() : null);
                    };
                    handler.postDelayed(pendingUpdate, 300);
                }
            });
            searchEditText.requestFocus();
            // MATCH_PARENT in both directions lets the custom search view fill the action bar.
            ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getSupportActionBar().a(customView, lp1);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onHomeActionClick() {
        // Back is handed to the plain search fragment whenever one exists; for the multi, economic
        // and author modes the activity simply finishes.
        if (searchFragment != null) {
            searchFragment.handleBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the toolbar back item.
        onHomeActionClick();
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.search_activity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 5512 always forwards the data as RESULT_OK and returns before super. The other
        // branches still reach super; for example, code 123 with a cancelled result finishes only
        // if the result code is 543.
        if (requestCode == 5512) {
            setResult(Activity.RESULT_OK, data);
            finish();
            return;
        }
        if (requestCode == 123
                && resultCode == Activity.RESULT_OK) {
            finish();
        } else if (requestCode == 12345
                && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (resultCode == 543) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each factory sets at most one extra, and onCreate falls back to the field defaults for
     * whichever extra is missing.
     */
    public static Intent createIntentForOrigin(SearchOrigin origin, Context c){
        Intent intent = new Intent(c,SearchActivity.class );
        intent.putExtra("INTENT_SEARCH_ORIGIN", origin);
        return intent;
    }

    public static Intent createIntentForType(SearchType type, Context c){
        Intent intent = new Intent(c,SearchActivity.class );
        intent.putExtra("INTENT_SEARCH_TYPE", type);
        return intent;
    }

    public static Intent createIntent(Context c){
        return new Intent(c, SearchActivity.class);
    }


    /**
     * This relies on the fragment field picked in onCreate for the same isMultiSearch and
     * searchType values being set. For multi-search, the query is stored on the fragment and then
     * run on its current page.
     */
    private void onQueryChanged(String query) {
        if (isMultiSearch) {
            multiSearchFragment.setSearchQuery(query);
            multiSearchFragment.getCurrentPage().search(query);
        } else if (searchType == SearchType.ECONOMIC){
            economicSearchFragment.search(query);
        } else if (searchType == SearchType.AUTHOR){
            authorSearchFragment.search(query);
        }else{
            searchFragment.search(query);
        }
    }

    @Override
    public void setSearchHint(String hint) {
        // searchEditText is assigned only in onCreateOptionsMenu, so hints that arrive before then
        // are dropped.
        if (searchEditText != null) {
            searchEditText.setHint(hint);
        }
    }
}
