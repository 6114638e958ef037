/*
 * Hosts a header, a tab strip and a ViewPager of profile fragments whose list views scroll under a
 * shared sticky header. A subclass supplies a Holder with view ids and sizes, plus the fragment
 * array. onCreate builds the pager from them and restores the selected tab. Each time a page is
 * selected, that page's list view and placeholders are combined with the activity's real tabs and
 * header and handed to one ListViewStickyHelper. The activity also answers the fragments'
 * CallBacks with ids read from its launching Intent. setArguments later pushes new ids to
 * fragments still waiting for them.
 */
package ru.pelrorex.activity.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import ru.pelrorex.R;
import ru.pelrorex.activity.BaseAdHoldingActivity;
import ru.pelrorex.adapter.next.ProfileFragmentAdapter;
import ru.pelrorex.common.Debug;
import ru.pelrorex.views.ScrollBarView;
import ru.pelrorex.views.Tabs;
import ru.pelrorex.views.assist.ListViewStickyHelper;

public abstract class BaseProfileActivity extends BaseAdHoldingActivity implements BaseProfileFragment.CallBacks {
    private static final String ARG_SELECTED_TAB = "arg_selected_tab";
    private Tabs            mTabs;
    private View            mHeader;
    private View            mInitialProgress;
    /**
     * One helper is shared by all pages, and each selection calls start on it again with that
     * page's views.
     */
    private ListViewStickyHelper mStickyHelper = new ListViewStickyHelper();
    private Arguments mArguments;
    private BaseProfileFragment[] mFragments;
    private ScrollBarView mScrollbarView;
    /**
     * Attached only after the first selectTab in onCreate, so it reacts to later page changes;
     * onCreate wires the first page itself.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            onTabSelected(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read first: pages restored in super.onCreate attach and ask for the ids.
        mArguments = fromIntent(getIntent());
        super.onCreate(savedInstanceState);
        Holder holder = getHolder();
        setContentView(holder.layoutResId);
        initActionBar();
        mHeader = findViewById(holder.headerId);
        mTabs = (Tabs) findViewById(holder.tabsId);
        // findViewById returns null when the layout has no such view, and hideInitialProgress
        // checks for that.
        mInitialProgress = findViewById(holder.initialProgressId);
        Debug.i("== null: %s", mInitialProgress == null);
        mScrollbarView = (ScrollBarView) findViewById(holder.scrollBarViewId);
        mStickyHelper.setHeaderHeight(holder.headerHeight);
        // The heights are passed on so that each page's list reserves the same space as the header
        // and tabs drawn over it.
        mFragments = getFragments(holder.headerHeight, holder.tabsHeight);
        ViewPager viewPager = (ViewPager) findViewById(holder.viewPagerId);
        // Pages within four positions of the current one stay attached, so switching tabs rarely
        // needs a new fragment view.
        viewPager.setOffscreenPageLimit(4);
        ProfileFragmentAdapter adapter = new ProfileFragmentAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(adapter);
        mTabs.setUp(viewPager);
        // A fresh launch starts at tab 0; after recreation, the tab stored by onSaveInstanceState
        // is used.
        int position = 0;
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(ARG_SELECTED_TAB, 0);
        }
        mTabs.selectTab(position);
        mTabs.setAdditionalOnPageChangeListener(mOnPageChangeListener);
        // The page-change listener was not attached during selectTab, so the starting page is
        // wired up here.
        onTabSelected(position);
    }

    /**
     * Arguments are flattened into extras with makeBundle, and fromIntent reverses this with
     * fromBundle over the same keys.
     */
    protected static Intent makeIntent(Context context, Class<?> clazz, Arguments arguments) {
        Intent intent = new Intent(context, clazz);
        intent.putExtras(arguments.makeBundle());
        return intent;
    }


    protected static Arguments fromIntent(Intent intent) {
        return Arguments.fromBundle(intent.getExtras());
    }

    protected abstract BaseProfileFragment[] getFragments(int headerHeight, int tabsHeight);

    private void initActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Stores the selected tab so that onCreate can select it again before wiring stickies.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(ARG_SELECTED_TAB, mTabs.getSelectedPosition());
        super.onSaveInstanceState(outState);
    }

    /**
     * Wires sticky scrolling for the page at position now if its view exists. Otherwise it defers
     * the work until that fragment's onViewCreated runs the listener once. position must be a
     * valid index into mFragments.
     */
    private void onTabSelected(int position) {
        final BaseProfileFragment fragment = mFragments[position];
        if (fragment.hasCreatedView()) {
            processWithStickies(fragment);
        } else {
            fragment.setOnViewCreatedListener(new BaseProfileFragment.OnViewCreatedListener() {
                @Override
                public void apply() {
                    processWithStickies(fragment);
                }
            });
        }
    }

    /**
     * The fragment supplies its list view and the placeholders, and the activity adds its own tab
     * strip and header, which exist only here.
     */
    private void processWithStickies(BaseProfileFragment fragment) {
        ListViewStickyHelper.Stickies stickies = fragment.getStickies();
        stickies.setStickyView(mTabs)
                .setHeaderView(mHeader);
        mStickyHelper.start(stickies);
    }

    /**
     * Clearing the reference makes later calls do nothing, so a subclass may call this after every
     * load.
     */
    protected void hideInitialProgress() {
        Debug.i("== null: %s", mInitialProgress == null);
        if (mInitialProgress != null) {
            Debug.i("visibility: %d", mInitialProgress.getVisibility());
            mInitialProgress.setVisibility(View.GONE);
            Debug.i("visibility: %d", mInitialProgress.getVisibility());
            mInitialProgress = null;
        }
    }

    /**
     * Fields are null when the Intent had no extras, because fromBundle then leaves them unset.
     * Fragments read these in onAttach, which is why mArguments is filled before super.onCreate.
     */
    @Override
    public String getTagId() {
        return mArguments.tagId;
    }

    @Override
    public String getSimpleId() {
        return mArguments.simpleId;
    }

    @Override
    public String getCategoryId() {
        return mArguments.categoryId;
    }

    @Override
    public ScrollBarView getScrollBarView() {
        return mScrollbarView;
    }

    protected Arguments getArguments() {
        return mArguments;
    }

    /**
     * For ids that become known after launch: replaces the arguments, then pushes ids to waiting
     * fragments. mFragments must already be built, so this is valid only after onCreate.
     */
    protected void setArguments(Arguments arguments) {
        mArguments = arguments;
        notifyFragmentsInitialInfoIsReady();
    }

    protected abstract Holder getHolder();

    /**
     * Fragments that are not waiting keep the ids they read in onAttach.
     */
    private void notifyFragmentsInitialInfoIsReady() {
        for (BaseProfileFragment fragment  : mFragments) {
            if (fragment.isWaitingForInitialInfo()) {
                notifyFragmentAboutInitialInfoIsReady(fragment);
            }
        }
    }

    /**
     * Only the simple and tag ids are pushed, and the category id stays as read at attach time.
     * The simple id is set first, so a fragment that starts loading on the tag already has the new
     * simple id.
     */
    private void notifyFragmentAboutInitialInfoIsReady(BaseProfileFragment fragment) {
        fragment.setSimpleId(mArguments.simpleId);
        fragment.setTagId(mArguments.tagId);
    }

    /**
     * View ids and sizes a subclass returns from getHolder, with every setter returning this for
     * chaining. Tabs, view pager, progress and scroll bar default to the shared ids. Layout,
     * header id and both heights start at 0 unless set.
     */
    public static class Holder {
        private int tabsId = R.id.tabs;
        private int headerId;
        private int headerHeight;
        private int viewPagerId = R.id.view_pager;
        private int tabsHeight;
        private int layoutResId;
        private int initialProgressId = R.id.llProgress;
        private int scrollBarViewId = R.id.scroll_bar_view;

        public Holder setLayoutResId(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Holder setTabsId(int tabsId) {
            this.tabsId = tabsId;
            return this;
        }

        public Holder setHeaderId(int headerId) {
            this.headerId = headerId;
            return this;
        }

        public Holder setHeaderHeight(int headerHeight) {
            this.headerHeight = headerHeight;
            return this;
        }

        public Holder setViewPagerId(int viewPagerId) {
            this.viewPagerId = viewPagerId;
            return this;
        }

        public Holder setTabsHeight(int tabsHeight) {
            this.tabsHeight = tabsHeight;
            return this;
        }

        public Holder setInitialProgressId(int initialProgressId) {
            this.initialProgressId = initialProgressId;
            return this;
        }

        public Holder setScrollBarViewId(int scrollBarViewId) {
            this.scrollBarViewId = scrollBarViewId;
            return this;
        }
    }

    /**
     * Launch parameters carried as Intent extras; setters return this so calls chain.
     */
    public static class Arguments {
        private String tagId;
        private String simpleId;
        private String categoryId;
        private String title;

        private static final String ARG_TAG_ID = "arg_tag_id";
        private static final String ARG_SIMPLE_ID = "arg_simple_id";
        private static final String ARG_CATEGORY_ID = "arg_category_id";
        private static final String ARG_TITLE = "arg_title";

        public Arguments setTagId(String tagId) {
            this.tagId = tagId;
            return this;
        }

        public Arguments setSimpleId(String simpleId) {
            this.simpleId = simpleId;
            return this;
        }

        public Arguments setCategoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public Arguments setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public Bundle makeBundle() {
            Bundle args = new Bundle();
            args.putString(ARG_TAG_ID, tagId);
            args.putString(ARG_SIMPLE_ID, simpleId);
            args.putString(ARG_CATEGORY_ID, categoryId);
            args.putString(ARG_TITLE, title);
            return args;
        }

        /**
         * A null bundle yields an instance with all four fields null, and keys missing from a
         * non-null bundle also read as null.
         */
        public static Arguments fromBundle(Bundle args) {
            Arguments arguments = new Arguments();
            if (args != null) {
                arguments.tagId = args.getString(ARG_TAG_ID);
                arguments.simpleId = args.getString(ARG_SIMPLE_ID);
                arguments.categoryId = args.getString(ARG_CATEGORY_ID);
                arguments.title = args.getString(ARG_TITLE);
            }
            return arguments;
        }
    }

}
