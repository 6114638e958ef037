/*
 * Base for a detail screen that pages through a list of ContentData in a ViewPager. On a fresh
 * start the list is taken once from SessionData and erased there; after a restore it comes from
 * the saved state. Attaching shows a one-time welcome alert whose "shown" flag is kept in shared
 * preferences, and back presses go to the current page's goBack. Each page selection refreshes the
 * ad and then forwards to an optional extra listener; subclasses set the title and fill the
 * adapter.
 */
package ru.pelrorex.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;

import ru.pelrorex.R;
import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.activity.support.SessionData;
import ru.pelrorex.adapter.PagerAdapter;
import ru.pelrorex.api.news.object.ContentData;

public abstract class BaseListDetailsFragment extends BaseViewPagerFragment {

    public static final String KEY_CONTENT_DATA_LIST = "DetailsFragment:KEY_CONTENT_DATA_LIST";
    public static final String KEY_CONTENT_INDEX = "DetailsFragment:KEY_CONTENT_INDEX";

    public static final String NEWS_PREFERENCES = "news_prefs";
    public static final String PREF_WELCOME_ALERT = "welcome_alert";

    /**
     * Set in onAttach by casting the activity; an activity that is not a BaseAppActivity throws
     * ClassCastException.
     */
    protected BaseAppActivity baseActivity;
    protected HashSet<Long> mReadArticleIds;
    protected ArrayList<ContentData> mContentDataList;
    protected PagerAdapter mViewPagerAdapter;
    protected ViewPager mViewPager;
    protected AlertDialog welcome;
    /**
     * Boxed so null means "not yet read from preferences"; it is read only once per fragment
     * instance.
     */
    protected Boolean showTip;
    protected SharedPreferences mPreferences;
    private ViewPager.OnPageChangeListener mAdditionalListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before setBaseActivity, using getActivity(), which is available after
        // super.onAttach.
        showWelcomeDialog();
        setBaseActivity(((BaseAppActivity) activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mViewPagerAdapter = new PagerAdapter(getFragmentManager());
        setPagerTitle();
        mReadArticleIds = new HashSet<Long>();
        // getBaseActivity depends on onAttach having set the field, which precedes onCreate.
        getBaseActivity().setOnBackPressedListener(new BaseAppActivity.OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {
                int currentPagePosition = mViewPager.getCurrentItem();
                // Back is consumed only when the current page handles it; pages are cast to
                // BaseDetailsFragment.
                BaseDetailsFragment currentFragment = (BaseDetailsFragment) mViewPagerAdapter.getItem(currentPagePosition);
                return currentFragment != null && currentFragment.goBack();
            }
        });
    }

    @Override
    protected abstract void setPagerTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewPager = (ViewPager) inflater.inflate(R.layout.view_pager, container, false);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOnPageChangeListener(mViewPagerOnChangeListener);
        // The content list is loaded before fillInAdapter runs, so the subclass sees
        // mContentDataList.
        getContentData(savedInstanceState);
        fillInAdapter();
        return mViewPager;
    }

    @Override
    protected abstract void fillInAdapter();

    private void getContentData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Fresh start: take the list handed over through SessionData
            if (SessionData.getSessionData().getContentDataList() != null) {
                mContentDataList = SessionData.getSessionData().getContentDataList();
                // Erased after taking it, so the hand-off through SessionData happens only once.
                SessionData.getSessionData().eraseContentDataList();
            }
        } else {
            // Restored: take the list from the saved state
            mContentDataList = savedInstanceState.getParcelableArrayList(KEY_CONTENT_DATA_LIST);
        }
    }

    /**
     * Необходимость отображения диалога зависит от поля showTip,
     * которое при вызове приложения проверяется на наличие и если его нет,
     * то чтение его из SharedPreferences по ключу PREF_WELCOME_ALERT
     * SharedPreferences хранятся в файле NEWS_PREFERENCES
     * После показа диалога в запись сохраняется false, и диалог больше не показывается
     */
    private void showWelcomeDialog() {
        if (showTip == null) {
            mPreferences = getActivity().getSharedPreferences(NEWS_PREFERENCES, Context.MODE_PRIVATE);
            showTip = mPreferences.getBoolean(PREF_WELCOME_ALERT, true);
        }

        if (showTip) {
            AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
            adb.setTitle(getString(R.string.news_welcome_title)).setMessage(getString(R.string.news_welcome_text))
                    .setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    welcome.dismiss();
                }
            });
            welcome = adb.create();
            welcome.show();
            // The false flag is saved with commit, so later attaches, even after restarts, skip
            // the alert.
            showTip = false;
            mPreferences.edit().putBoolean(PREF_WELCOME_ALERT, showTip).commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the index from the arguments, not the pager's current page.
        outState.putInt(KEY_CONTENT_INDEX, getShownIndex());
        outState.putParcelableArrayList(KEY_CONTENT_DATA_LIST, mContentDataList);
    }

    public int getShownIndex() {
        // -1 when the arguments carry no index.
        return getArguments().getInt(KEY_CONTENT_INDEX, -1);
    }

    public BaseAppActivity getBaseActivity() {
        return baseActivity;
    }

    public void setBaseActivity(BaseAppActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    private final ViewPager.OnPageChangeListener mViewPagerOnChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mAdditionalListener != null) {
                mAdditionalListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The qualified super call runs the inherited updateAd, skipping any override in this
            // class or its subclasses; each selection refreshes the ad before forwarding.
            BaseListDetailsFragment.super.updateAd();
            if (mAdditionalListener != null) {
                mAdditionalListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mAdditionalListener != null) {
                mAdditionalListener.onPageScrollStateChanged(state);
            }
        }
    };

    /**
     * A single slot: a new listener replaces the previous one, and null stops forwarding.
     */
    protected void setAdditionalViewPagerListener(ViewPager.OnPageChangeListener listener) {
        mAdditionalListener = listener;
    }

}
