/*
 * Shared calendar flow: the seasons load first, and the subclass shows them in its selector. Each
 * selector change fills the two request params and calls fetchItems. One FetchMatchesTask then
 * loads the chosen pages, marks followed matches and passes the result to onMatchesLoaded.
 * Subclasses supply the pager adapter, the loading indicator and what to do with seasons and
 * matches. At most one match load is tracked, in mTask together with the two page flags.
 */
package ru.pelrorex.activity.fragment.calendar;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.BaseFragment;
import ru.pelrorex.activity.fragment.dialog.CalendarDialogFragment;
import ru.pelrorex.activity.settings.SubscriptionsFragment;
import ru.pelrorex.adapter.base.BaseViewPagerAdapter;
import ru.pelrorex.adapter.next.CalendarAdapter;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.calendar.CalendarApi;
import ru.pelrorex.api.calendar.object.CalendarData;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.common.MatchHelper;
import ru.pelrorex.common.objects.SectionAdapterItem;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.common.task.FetchMatchesTask;
import ru.pelrorex.push.SubscriptionManager;
import ru.pelrorex.utils.CommonUtils;
import ru.pelrorex.views.SeasonsAndTournamentsView;

/**
 * Calendar base: a pager of match lists fed by FetchMatchesTask. Page 0 holds the matches of the
 * chosen season grouped by stage, page 1 the matches of the tournament on one date.
 */
public abstract class BaseCalendarFragment extends BaseFragment
{
	/**
	 * Request for page 0 (tournament, season, month); the seasons lookup uses it too.
	 */
	private final BaseParams mParams = new BaseParams();
	/**
	 * Request for page 1: tournament and date.
	 */
	private final BaseParams mTournamentsByDateParams = new BaseParams();
	private static final String KEY_PAGE = "BaseCalendarFragment:KEY_PAGE";
	private ViewPager mViewPager;
	/**
	 * The page shown before a rotation: the pager goes back to it once the pages are loaded again.
	 */
	private int mRestoredPage;
	/**
	 * The running match load, or null when none runs; it is cleared by either listener callback.
	 */
	private FetchMatchesTask mTask;
	/**
	 * Which pages the running task loads, so a replacing fetchItems can keep loading them.
	 */
	private boolean mLoadingByGroups;
	private boolean mLoadingByDate;

	public interface OnMatchClickListener
	{
		void onMatchClick(MatchData match);
	}

	private final OnMatchClickListener mOnMatchClickListener = new OnMatchClickListener()
	{
		@Override public void onMatchClick(final MatchData match)
		{
			startActivity(MatchHelper.getMatchInfoIntent(getActivity(), match.getId(),
			  match.getCommand1().getName(), match.getCommand2().getName(), match.getCategoryId()));
		}
	};

	/**
	 * The row menu is offered before kick-off only: it follows or unfollows the match.
	 */
	public static final CalendarAdapter.ClickListener MATCH_MENU_CLICK_LISTENER = new CalendarAdapter.ClickListener()
	{
		@Override public void onOverflowClick(final View view, final BaseAdapter adapter, final MatchData item)
		{
			final PopupMenu menu = new PopupMenu(view.getContext(), view);
			// The label is picked when the menu opens, from the flag as it is then.
			menu.getMenu().add(item.isFavorite() ? R.string.calendar_match_unfollow : R.string.calendar_match_follow);
			menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
			{
				@Override public boolean onMenuItemClick(final MenuItem menuItem)
				{
					final Context appContext = view.getContext().getApplicationContext();
					final SubscriptionManager manager = getMatchSubscriptions(appContext);
					if (item.isFavorite()) {
						CommonUtils.deleteMatchFromPrefs(item.getId(), manager, appContext);
					} else {
						CommonUtils.addMatchToPrefs(item.getId(),
						  MatchHelper.getMatchTitle(appContext, item.getCommand1().getName(), item.getCommand2().getName()),
						  CommonUtils.getSportNameById(item.getCategoryId(), appContext), item.getTournamentId(),
						  item.getTime(), item.getCategoryId(), manager, appContext);
					}
					item.setFavorite(!item.isFavorite());
					// Redraws the list so the row, and the next menu, show the new state.
					adapter.notifyDataSetChanged();
					return true;
				}
			});
			menu.show();
		}
	};

	/**
	 * A season (and month) chosen, or forced after the seasons load: both pages load for it.
	 */
	private final SeasonsAndTournamentsView.OnChangeListener mSeasonsAndTournamentsOnChangeListener
	  = new SeasonsAndTournamentsView.OnChangeListener()
	{
		@Override public void onChange(final SeasonData season, final String month)
		{
			// A null season keeps the previous season and tournament and only changes the month.
			if (season != null) {
				mParams.setSeasonId(String.valueOf(season.getId()));
				// Page 1 follows the tournament of the chosen season.
				mTournamentsByDateParams.setTournamentId(String.valueOf(season.getTournamentId()));
			}
			mParams.setMonth(month);
			fetchItems(true, true);
		}
	};

	private final BaseLoadingTask.OnLoadingDoneListener<List<CalendarData>> mMatchesListener
	  = new BaseLoadingTask.OnLoadingDoneListener<List<CalendarData>>()
	{
		@Override public void onSuccess(final List<CalendarData> result)
		{
			// Cleared first: if stopLoading or onMatchesLoaded starts a new fetch, a still-set
			// mTask would make fetchItems merge in the finished task's pages and cancel it.
			mTask = null;
			stopLoading();
			if (getActivity() == null) return;
			// A page not loaded this time may have a null list and is skipped; the result list
			// itself is iterated without a null check.
			for (final CalendarData page : result) {
				if (page.getList() != null) markFollowedMatches(getActivity(), page.getList());
			}
			onMatchesLoaded(result);
			// Pages exist only after onMatchesLoaded, so the restore waits until now. Resetting to
			// 0 keeps later loads from jumping back, and page 0 needs no move.
			if (mRestoredPage > 0) {
				mViewPager.setCurrentItem(mRestoredPage, false);
				mRestoredPage = 0;
			}
		}

		@Override public void onError()
		{
			mTask = null;
			stopLoading();
		}
	};

	public BaseCalendarFragment()
	{
		// Both requests start with DEFINED.TEMPLATE_TOURNAMENT_ID until a season is chosen.
		mParams.setTournamentId(DEFINED.TEMPLATE_TOURNAMENT_ID);
		mTournamentsByDateParams.setTournamentId(DEFINED.TEMPLATE_TOURNAMENT_ID);
		// The date is what DateWrapper.newInstance() gives, in the form setTournamentsDate
		// expects.
		mTournamentsByDateParams.setDate(CalendarDialogFragment.DateWrapper.newInstance().toString());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View rootView = inflater.inflate(R.layout.base_calendar_fragment, container, false);
		mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		// 0 on a first creation, so nothing is restored.
		mRestoredPage = savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_PAGE);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_PAGE, mViewPager.getCurrentItem());
	}

	@Override
	public void onDestroy()
	{
		if (mTask != null) {
			// The task is marked to skip notification before it is cancelled, so its result is not
			// meant to reach the listener after the fragment is gone.
			mTask.setShouldSkipNotification(true);
			mTask.cancel(true);
		}
		super.onDestroy();
	}

	protected OnMatchClickListener getOnMatchClickListener() {return mOnMatchClickListener;}

	protected CalendarAdapter.ClickListener getCalendarAdapterOnMenuClickListener() {return MATCH_MENU_CLICK_LISTENER;}

	protected SeasonsAndTournamentsView.OnChangeListener getSeasonsAndTournamentsOnChangeListener() {return mSeasonsAndTournamentsOnChangeListener;}

	/**
	 * Needs onCreateView to have run, since mViewPager is set there.
	 */
	protected void setViewPagerAdapter(final CalendarViewPagerAdapter adapter)
	{
		mViewPager.setAdapter(adapter);
	}

	/**
	 * Loads the tournament's seasons; the subclass hands them to its selector, whose change
	 * listener then loads the matches.
	 */
	protected void initSeasonsAndTournaments()
	{
		startLoading();
		// This task is not kept in mTask, so neither fetchItems nor onDestroy cancels it; its
		// listener checks getActivity instead.
		new BaseLoadingTask<Void, Void, List<SeasonData>>(new BaseLoadingTask.OnLoadingDoneListener<List<SeasonData>>()
		{
			@Override public void onSuccess(final List<SeasonData> result)
			{
				stopLoading();
				if (getActivity() != null && result != null) onSeasonsAndTournamentsLoaded(result);
			}

			@Override public void onError()
			{
				stopLoading();
			}
		})
		{
			@Override protected List<SeasonData> doInBackground(final Void... params)
			{
				// The seasons are requested with mParams, so the tournament set there, the
				// template id by default, decides which seasons come.
				return CalendarApi.getTournamentSeasons(mParams);
			}
		}.start();
	}

	protected abstract void onSeasonsAndTournamentsLoaded(final List<SeasonData> seasonDataList);

	protected abstract void onMatchesLoaded(final List<CalendarData> items);

	protected abstract void startLoading();

	protected abstract void stopLoading();

	/**
	 * @param date yyyyMMdd, as CalendarDialogFragment.DateWrapper.toString() gives it
	 */
	protected void setTournamentsDate(final String date)
	{
		mTournamentsByDateParams.setDate(date);
	}

	/**
	 * Starts one load of the chosen pages. A load still running is replaced, and the pages it was
	 * loading are loaded by the new one as well.
	 */
	protected void fetchItems(boolean loadByGroups, boolean loadByDate)
	{
		// Example: a page-0 load is running and fetchItems(false, true) is called; the new task
		// loads both pages, because loadByGroups becomes true.
		if (mTask != null) {
			loadByGroups |= mLoadingByGroups;
			loadByDate |= mLoadingByDate;
			// The replaced task is silenced so it cannot deliver a result older than the new one.
			mTask.setShouldSkipNotification(true);
			mTask.cancel(true);
		}
		mLoadingByGroups = loadByGroups;
		mLoadingByDate = loadByDate;
		startLoading();
		mTask = new FetchMatchesTask(mParams, mTournamentsByDateParams, loadByGroups, loadByDate, mMatchesListener);
		mTask.start();
	}

	private static SubscriptionManager getMatchSubscriptions(final Context context)
	{
		// A new manager on each call, always for the match subscriptions type.
		return new SubscriptionManager(context, SubscriptionsFragment.SUBSCRIPTIONS_TYPE_MATCHES);
	}

	/**
	 * Gives followed matches the favourite mark.
	 */
	public static void markFollowedMatches(final Context context, final List<SectionAdapterItem<MatchData>> rows)
	{
		final SubscriptionManager manager = getMatchSubscriptions(context);
		for (final SectionAdapterItem<MatchData> row : rows) {
			// Section headers carry no match. Every match gets true or false, so a mark from an
			// earlier load is cleared when the match is no longer followed.
			if (!row.isSectionHeader()) row.get().setFavorite(manager.isIdAlreadyAdded(row.get().getId()));
		}
	}

	/**
	 * One page per CalendarData, titled by it. Every setItems rebuilds all pages, so each page
	 * binds its list again; a page whose CalendarData has no list keeps what it showed.
	 */
	protected abstract static class CalendarViewPagerAdapter extends BaseViewPagerAdapter<CalendarData>
	{
		private final OnMatchClickListener mOnMatchClickListener;
		private final CalendarAdapter.ClickListener mMatchMenuClickListener;

		public CalendarViewPagerAdapter(final Context context, final OnMatchClickListener onMatchClickListener,
		                                final CalendarAdapter.ClickListener menuClickListener)
		{
			super(context);
			mOnMatchClickListener = onMatchClickListener;
			mMatchMenuClickListener = menuClickListener;
		}

		@Override public CharSequence getPageTitle(final int position)
		{
			return getItem(position).getTitle();
		}

		protected CalendarAdapter.ClickListener getMatchMenuClickListener() {return mMatchMenuClickListener;}

		/**
		 * The empty view is shown while the adapter has no rows; the list and its headers stay.
		 */
		protected void initEmptyView(final CalendarAdapter adapter, final View emptyView)
		{
			// The observer only reacts to changes, so until the adapter's first change the empty
			// view keeps the visibility its layout gives it.
			adapter.registerDataSetObserver(new DataSetObserver()
			{
				@Override public void onChanged()
				{
					emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
				}
			});
		}

		protected void initOnMatchClickListener(final ListView listView)
		{
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
				{
					// getItemAtPosition counts any list header views; toMatch gives null for
					// section headers, so clicks on them do nothing.
					final MatchData match = toMatch(parent.getItemAtPosition(position));
					if (match != null) mOnMatchClickListener.onMatchClick(match);
				}
			});
		}
	}

	/**
	 * A calendar row's item is either the match or its SectionAdapterItem; headers give null.
	 */
	@SuppressWarnings("unchecked")
	public static MatchData toMatch(final Object item)
	{
		// The cast is unchecked: content that is not a MatchData fails with ClassCastException
		// where the caller uses it.
		if (item instanceof SectionAdapterItem) return ((SectionAdapterItem<MatchData>) item).get();
		return item instanceof MatchData ? (MatchData) item : null;
	}
}
