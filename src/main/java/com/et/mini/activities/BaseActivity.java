/*
 * Every screen change ends in showScreen, which replaces the single content container and pushes a
 * back-stack entry named after the screen's title. Home is built only after the left-menu feed
 * arrives; until then mHomePending is set, and screens requested meanwhile are queued and replayed
 * on top of home. The drawer, toolbar and back-stack methods do nothing until
 * setContentViewAsFragment has created the views they check. When an entry is popped, the name of
 * the new top entry is passed to the left menu.
 */
package com.et.mini.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.et.mini.ETMiniApplication;
import com.et.mini.adapters.CustomCursorAdapter;
import com.et.mini.fragments.BaseFragment;
import com.et.mini.fragments.BookmarkFragment;
import com.et.mini.fragments.LeftFragment;
import com.et.mini.fragments.NewsFragment;
import com.et.mini.fragments.NewsLetterFragment;
import com.et.mini.fragments.TaleTalkNewsFragment;
import com.et.mini.fragments.WebViewFragment;
import com.et.mini.models.LeftMenuModel;
import com.et.mini.newupdate.HomeFragmentNew;
import com.et.mini.permissions.PermissionUtil;
import com.et.mini.share.ShareManager;
import com.et.mini.slideshow.combine.SlideShowGridFragment;
import com.et.mini.util.GAM;
import com.et.mini.util.SearchSuggestionList;
import com.etauto.R;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Base of the app's screens: the toolbar, the drawer with the left menu, one content container
 * whose screens stack up on the back stack, the search action, analytics hits, and the deep link
 * Splash hands on in the launch intent's extras.
 */
public class BaseActivity extends AppCompatActivity {

    // the launch intent's extras that carry a deep link (written by Splash)
    public static final String EXTRA_SCREEN_ID = "deepLinkScreenId";
    public static final String EXTRA_PARAM1 = "deepLinkExtraParam1";
    public static final String EXTRA_PARAM2 = "deepLinkExtraParam2";
    public static final String EXTRA_PARAM3 = "deepLinkExtraParam3";
    public static final String EXTRA_FOR_SHARE = "deepLinkExtraParamForShare";

    // the left menu's templates, each the screen its items open
    public static final String TEMPLATE_HOME = "Home";
    public static final String TEMPLATE_LIST = "List";
    public static final String TEMPLATE_NEWSLETTER = "Newsletter";
    public static final String TEMPLATE_INTERVIEWS = "Interviews";
    public static final String TEMPLATE_SLIDES = "Slides";
    public static final String TEMPLATE_VIDEOS = "Videos";
    public static final String TEMPLATE_WEB = "Web";
    public static final String TEMPLATE_BOOKMARKS = "Bookmarks";
    public static final String TEMPLATE_SHARE_APP = "ShareApp";

    /**
     * The back-stack name given to home, so TEMPLATE_HOME and showHome can find it by name; it is
     * also the menu item name showHome searches for.
     */
    private static final String HOME_ENTRY = "Home";

    /**
     * -1 means no deep link; onCreate sets these fields only when the intent carries
     * EXTRA_SCREEN_ID.
     */
    protected int deepLinkScreenId = -1;
    protected boolean isFromDeepLinking;
    protected String deepLinkExtraParam1;
    protected String deepLinkExtraParam2;
    protected String deepLinkExtraParam3;
    protected boolean deepLinkExtraParamForShare;

    public MenuItem mSearchItem;
    /**
     * Kept so that a menu created later still honours an earlier isSearchViewEnable call.
     */
    private boolean mSearchEnabled = true;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private Toolbar mToolbar;
    private LeftFragment mLeftFragment;
    private View mFeedIssue;
    /**
     * The last back-stack size seen; onBackStackChanged compares against it to tell a pop from a
     * push.
     */
    private int mBackStackCount;

    private ArrayList<LeftMenuModel.LeftMenuDetails> mMenuItems;
    /**
     * True from a home request until showHome runs; while it is set, changeFragment(Fragment,
     * String) queues screens instead of showing them.
     */
    private boolean mHomePending;
    private boolean mHomeLatest;
    private boolean mHomeFromPush;
    /** Screens asked for while home waits for the left menu; they go over home once it shows. */
    private final ArrayList<Object[]> mPendingScreens = new ArrayList<>();

    /**
     * Reads only the deep-link extras; building the screen waits for setContentViewAsFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_SCREEN_ID)) {
            // -1 results when the extra is present but is not an int.
            deepLinkScreenId = intent.getIntExtra(EXTRA_SCREEN_ID, -1);
            deepLinkExtraParam1 = intent.getStringExtra(EXTRA_PARAM1);
            deepLinkExtraParam2 = intent.getStringExtra(EXTRA_PARAM2);
            deepLinkExtraParam3 = intent.getStringExtra(EXTRA_PARAM3);
            deepLinkExtraParamForShare = intent.getBooleanExtra(EXTRA_FOR_SHARE, false);
        }
    }

    /** Sets up the screen: toolbar, drawer holding the left menu, content container. */
    public void setContentViewAsFragment(Fragment firstFragment, String title) {
        // mToolbar, mDrawerLayout, mDrawerToggle and mFeedIssue stay null until this runs, which
        // is why the other methods check them for null.
        setContentView(R.layout.activity_base);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState sets the toggle's icon to match the drawer's current open or closed state.
        mDrawerToggle.syncState();
        mFeedIssue = findViewById(R.id.base_feed_issue);
        // Retry hides the error panel and fetches the menu again; the feed callback then serves
        // any pending home request.
        findViewById(R.id.base_retry_button).setOnClickListener(v -> {
            mFeedIssue.setVisibility(View.GONE);
            loadLeftMenu();
        });
        mLeftFragment = new LeftFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.left_drawer, mLeftFragment).commit();
        // From here on, every push and pop reaches onBackStackChanged.
        getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);
        // With a null fragment the content stays empty until a changeFragment call fills it.
        if (firstFragment != null) {
            changeFragment(firstFragment, title);
        }
    }

    // ------------------------------------------------------------------ switching screens

    public void changeFragment(Fragment fragment) {
        changeFragment(fragment, null);
    }

    public void changeFragment(Fragment fragment, String title) {
        // A screen shown now would end up below home once home is pushed, so it waits in the queue
        // with its title.
        if (mHomePending) {
            mPendingScreens.add(new Object[]{fragment, title});
            return;
        }
        // The title doubles as the back-stack entry name, which onBackStackChanged passes to the
        // left menu.
        showScreen(fragment, title, title);
    }

    /**
     * Back-stack entries are found by entryName. commitAllowingStateLoss lets the commit run after
     * state is saved, for example from a feed callback; a change made then is not kept if the
     * activity is recreated.
     */
    private void showScreen(Fragment fragment, String title, String entryName) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(entryName)
                .commitAllowingStateLoss();
        // A null title keeps the current one, as happens for home.
        if (title != null) {
            setTitle(title);
        }
    }

    /** Home with its Top News tab. */
    public void changeFragment(String template) {
        changeFragment(template, false, false);
    }

    /** Home, opening on the Latest News or (from a push) the Newsletter tab. */
    public void changeFragment(String template, boolean isLatestNews, boolean isFromPush) {
        // The tab flags are kept in fields because the menu may only arrive later, in
        // loadLeftMenu's callback.
        mHomeLatest = isLatestNews;
        mHomeFromPush = isFromPush;
        mHomePending = true;
        // With the menu already fetched, home is shown at once; otherwise a fetch starts and its
        // callback calls showHome.
        if (mMenuItems != null) {
            showHome();
        } else {
            loadLeftMenu();
        }
    }

    /** A left-menu item: its template names the screen it opens. */
    public void changeFragment(String template, LeftMenuModel.LeftMenuDetails item) {
        String name = item.getName();
        // Pops back to the home entry; flag 0 keeps home itself on top. Nothing is popped if no
        // home entry is on the stack.
        if (TEMPLATE_HOME.equalsIgnoreCase(template)) {
            getSupportFragmentManager().popBackStack(HOME_ENTRY, 0);
            return;
        }
        if (TEMPLATE_SHARE_APP.equalsIgnoreCase(template)) {
            ShareManager.getInstance().shareApp(this);
            return;
        }
        // An item opens as web either through its template or through is_web equal to "1". With
        // openExt equal to "1", the URL goes to an outside app and nothing is pushed.
        if (TEMPLATE_WEB.equalsIgnoreCase(template) || "1".equals(item.getIs_web())) {
            if ("1".equals(item.getOpenExt())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getDefaulturl())));
                return;
            }
            WebViewFragment web = new WebViewFragment();
            web.setWeburl(item.getDefaulturl());
            web.setSectionName(name);
            showScreen(web, name, name);
            return;
        }
        // Any other template, including an unknown one, opens a section screen of the type
        // newSectionScreen picks.
        BaseFragment fragment = newSectionScreen(template);
        fragment.setSection(item);
        showScreen(fragment, name, name);
    }

    /** The level-3 sections of a menu item: one screen over all of them, on the first. */
    public void changeFragment(ArrayList<LeftMenuModel.LeftMenuDetails> sections) {
        // A null or empty list opens nothing.
        if (sections == null || sections.isEmpty()) {
            return;
        }
        LeftMenuModel.LeftMenuDetails first = sections.get(0);
        // The first section's template picks the screen type for the whole list.
        BaseFragment fragment = newSectionScreen(first.getTemplate());
        fragment.setSection(first);
        fragment.setSections(sections);
        showScreen(fragment, first.getName(), first.getName());
    }

    /**
     * Slides and Videos share one grid screen; a template that matches nothing, null included,
     * gives NewsFragment, because equalsIgnoreCase(null) is false.
     */
    private BaseFragment newSectionScreen(String template) {
        if (TEMPLATE_NEWSLETTER.equalsIgnoreCase(template)) {
            return new NewsLetterFragment();
        } else if (TEMPLATE_INTERVIEWS.equalsIgnoreCase(template)) {
            return new TaleTalkNewsFragment();
        } else if (TEMPLATE_SLIDES.equalsIgnoreCase(template) || TEMPLATE_VIDEOS.equalsIgnoreCase(template)) {
            return new SlideShowGridFragment();
        } else if (TEMPLATE_BOOKMARKS.equalsIgnoreCase(template)) {
            return new BookmarkFragment();
        }
        return new NewsFragment();
    }

    private void loadLeftMenu() {
        String url = URLDecoder.decode(getString(R.string.LEFT_MENU));
        FeedParams.FeedParamBuilder builder = new FeedParams.GetParamBuilder(url, response -> {
            FeedResponse feedResponse = (FeedResponse) response;
            // Only a successful response carrying a LeftMenuModel counts. Otherwise a toast and
            // the retry panel appear, and mHomePending stays set, so screens keep being queued
            // until a retry succeeds.
            if (feedResponse.hasSucceeded() && feedResponse.getBusinessObj() instanceof LeftMenuModel) {
                mMenuItems = ((LeftMenuModel) feedResponse.getBusinessObj()).getLeftMenuDetails();
                if (mHomePending) {
                    showHome();
                }
            } else {
                showFeedErrorMsg(feedResponse);
                if (mFeedIssue != null) {
                    mFeedIssue.setVisibility(View.VISIBLE);
                }
            }
        }).setActivityTaskId(hashCode()).setModelClassForJson(LeftMenuModel.class)
                .setHttpHeaderParams(ETMiniApplication.getInstance().getHttpParams());
        FeedManager.getInstance().executeRequest(builder.build());
    }

    private void showHome() {
        LeftMenuModel.LeftMenuDetails homeItem = null;
        // The first item named Home, in any letter case, becomes home's own section; if there is
        // none, home gets a null section.
        for (LeftMenuModel.LeftMenuDetails item : mMenuItems) {
            if (HOME_ENTRY.equalsIgnoreCase(item.getName())) {
                homeItem = item;
                break;
            }
        }
        HomeFragmentNew home = new HomeFragmentNew();
        home.setSection(homeItem);
        home.setSections(mMenuItems);
        home.setIsLatestNews(mHomeLatest);
        home.setIsFromPush(mHomeFromPush);
        // Cleared before the queued screens are shown, so that from here on changeFragment shows
        // screens directly.
        mHomePending = false;
        if (mFeedIssue != null) {
            mFeedIssue.setVisibility(View.GONE);
        }
        FragmentManager fm = getSupportFragmentManager();
        // Pops any earlier home entry and every screen above it at once, leaving the new home as
        // the only home entry; with no home entry on the stack, nothing is popped.
        fm.popBackStackImmediate(HOME_ENTRY, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showScreen(home, null, HOME_ENTRY);
        // Queued screens go on top in the order they were asked for; for example, a deep-linked
        // screen requested during startup lands over home, and back returns to home.
        for (Object[] screen : mPendingScreens) {
            showScreen((Fragment) screen[0], (String) screen[1], (String) screen[1]);
        }
        mPendingScreens.clear();
    }

    // ------------------------------------------------------------------ drawer and back

    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
            return;
        }
        // Back pops entries until one remains and then finishes, so the container is never left
        // empty by a pop.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /** After a screen leaves, the left menu marks the item of the screen now showing. */
    private void onBackStackChanged() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        // A push raises the count; only a drop, for example from 3 to 2, counts as a pop.
        boolean popped = count < mBackStackCount;
        mBackStackCount = count;
        // The left menu is told only when its view exists.
        if (!popped || count == 0 || mLeftFragment == null || mLeftFragment.getView() == null) {
            return;
        }
        String name = fm.getBackStackEntryAt(count - 1).getName();
        // Home's entry reaches the menu as "home", an unnamed entry as "", and any other entry as
        // its title.
        mLeftFragment.onBackUpdate(name == null ? "" : (HOME_ENTRY.equals(name) ? "home" : name));
        // Back at home, the drawer indicator returns and the drawer is unlocked.
        if (HOME_ENTRY.equals(name)) {
            setActionBarBackButtonVisibility(false);
        }
    }

    // ------------------------------------------------------------------ action bar

    public void setActionBarBackButtonVisibility(boolean visible) {
        if (mDrawerToggle == null) {
            return;
        }
        // The indicator and the up arrow are exclusive: showing back hides the drawer icon and
        // locks the drawer closed, so a swipe cannot open it over a pushed screen.
        mDrawerToggle.setDrawerIndicatorEnabled(!visible);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(visible);
        }
        if (visible) {
            // With the indicator off, the toggle passes navigation clicks here, so the arrow acts
            // like the back key, including its drawer check.
            mDrawerToggle.setToolbarNavigationClickListener(v -> onBackPressed());
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        mDrawerToggle.syncState();
    }

    /** Back to the plain bar: app colours, a title, no custom view, no list navigation. */
    public void setDefaultActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        // Undoes what a screen may have changed: list navigation, a custom view, a hidden title,
        // the bar's colour and the title colour.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        setActionbarTitleColor(Color.WHITE);
        if (title != null) {
            setTitle(title);
        }
    }

    public void setActionbarTitleColor(int color) {
        if (mToolbar != null) {
            mToolbar.setTitleTextColor(color);
        }
    }

    /** The bar lies over the content, see-through (full-screen images). */
    public void enableActionbarOverlay() {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void disableActionbarOverlay() {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    // ------------------------------------------------------------------ search

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option_menu, menu);
        mSearchItem = menu.findItem(R.id.search);
        // Search is wired only when the item has a SearchView and the search service exists; its
        // visibility is applied from mSearchEnabled either way.
        SearchView searchView = (SearchView) mSearchItem.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchView != null && searchManager != null) {
            // Points the SearchView at SearchActivity's searchable configuration.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(
                    new android.content.ComponentName(this, SearchActivity.class)));
        }
        if (searchView != null) {
            setSuggestions(searchView);
        }
        mSearchItem.setVisible(mSearchEnabled);
        return true;
    }

    /** From two letters on, the server's suggestions show under the box; a pick or a submit opens SearchActivity. */
    private void setSuggestions(final SearchView searchView) {
        // The first result cursor creates the suggestions adapter, and later ones replace its
        // cursor; changeCursor closes the previous one. A null result is ignored.
        final SearchSuggestionList suggestions = new SearchSuggestionList((SearchSuggestionList.OnSuggestionChangeListener) cursor -> {
            if (cursor == null) {
                return;
            }
            if (searchView.getSuggestionsAdapter() == null) {
                searchView.setSuggestionsAdapter(new CustomCursorAdapter(this, cursor));
            } else {
                searchView.getSuggestionsAdapter().changeCursor(cursor);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Stops any suggestion request in flight, then opens SearchActivity with the query
                // under SearchManager.QUERY and collapses the box.
                suggestions.cancelTask();
                startActivity(new Intent(Intent.ACTION_SEARCH).setClass(BaseActivity.this, SearchActivity.class)
                        .putExtra(SearchManager.QUERY, query));
                collapseSearchView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The text is trimmed first, so " a " starts no request while "ab" does.
                if (newText != null && newText.trim().length() >= 2) {
                    suggestions.asyncCallForData(newText.trim());
                }
                // Returning true marks the change as handled, so the SearchView runs no default
                // suggestion query of its own.
                return true;
            }
        });
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning false leaves a highlighted suggestion to the default handling.
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
                if (cursor != null && cursor.moveToPosition(position)) {
                    // setQuery with submit set to true calls onQueryTextSubmit, so a picked
                    // suggestion opens SearchActivity the same way a typed query does.
                    searchView.setQuery(cursor.getString(cursor.getColumnIndex("displayName")), true);
                }
                return true;
            }
        });
    }

    public void isSearchViewEnable(boolean enable) {
        mSearchEnabled = enable;
        // Before the menu exists, only the flag is kept, and onCreateOptionsMenu applies it.
        if (mSearchItem != null) {
            mSearchItem.setVisible(enable);
        }
    }

    public void collapseSearchView() {
        if (mSearchItem != null) {
            mSearchItem.collapseActionView();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the drawer icon shows, the toggle handles the home button and opens or closes the
        // drawer; once the back arrow shows, the home button falls through to onBackPressed.
        if (mDrawerToggle != null && mDrawerToggle.isDrawerIndicatorEnabled() && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ------------------------------------------------------------------ analytics and errors

    public void modifyGAString(String gaString) {
        ETMiniApplication.getInstance().setGaPrefix(gaString);
    }

    public void updateGaAnalytics(String screenPath) {
        GAM.getInstance().setGoogleAnalyticsValue(screenPath);
    }

    public void updateGAEvents(String category, String action, String label) {
        GAM.getInstance().setGoogleAnalyticsEvent(category, action, label);
    }

    /** Attribution event; the attribution SDK records installs only, so it goes nowhere. */
    public void sendApsalarEvent(String event) {
    }

    public void showFeedErrorMsg(FeedResponse feedResponse) {
        // Status code -1201 picks feed_empty; any other code, or a null response, shows
        // feed_failed.
        int message = feedResponse != null && feedResponse.getStatusCode() == -1201
                ? R.string.feed_empty : R.string.feed_failed;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Asks for the accounts permission; with it the account's e-mail is sent. */
    public void checkForPermissions() {
        // Sends user data only when the e-mail permissions are already granted; otherwise nothing
        // happens here, and onRequestPermissionsResult sends the data after a later grant.
        if (PermissionUtil.checkAllRequiredPermissionsGrantedForEmail(this)) {
            ETMiniApplication.getInstance().sendUserData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result of the accounts request is checked.
        if (requestCode == PermissionUtil.REQUEST_CODE_GET_ACCOUNTS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ETMiniApplication.getInstance().sendUserData();
        }
    }
}
