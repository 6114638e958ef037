/*
 * Shows a tournament calendar as a two-page pager: page 0 lists matches under a season and
 * tournament selector header, and page 1 lists matches for a picked date under a date header.
 * Seasons loaded by the base class reach the inner adapter through onSeasonsAndTournamentsLoaded,
 * which refreshes the header selector and forces the change listener to fire. Match results reach
 * the adapter through onMatchesLoaded. A new date picked on page 1 updates the header text, then
 * goes back through OnLoadMatchesListener, which stores it on the fragment and starts a fetch.
 * mAdapter is set in onCreateView, before initSeasonsAndTournaments, and both load callbacks
 * dereference it.
 */
package ru.pelrorex.activity.fragment.calendar;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import ru.pelrorex.common.Debug;
import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.dialog.CalendarDialogFragment;
import ru.pelrorex.adapter.next.CalendarAdapter;
import ru.pelrorex.api.calendar.object.CalendarData;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.api.tournament.object.SeasonData;
import ru.pelrorex.common.objects.SectionAdapterItem;
import ru.pelrorex.utils.TimeUtils;
import ru.pelrorex.views.ListViewWithRemovableHeaders;
import ru.pelrorex.views.SeasonsAndTournamentsView;

public class CalendarTournamentFragment extends BaseCalendarFragment
{
//region CONSTANTS AND FIELDS

	private CalendarTournamentViewPagerAdapter mAdapter;

//region LISTENERS

	private final CalendarTournamentViewPagerAdapter.OnLoadMatchesListener mOnLoadMatchesListener
	  = new CalendarTournamentViewPagerAdapter.OnLoadMatchesListener()
	{
		@Override public void apply(String date)
		{
			// The date is stored before fetchItems runs. Its text comes from DateWrapper.toString:
			// the year digits, then a two-digit one-based month and a two-digit day.
			setTournamentsDate(date);
			fetchItems(false, true);
		}
	};
//endregion

//endregion

//region CONSTRUCTORS

	public CalendarTournamentFragment() {Debug.i();}

//endregion

//region PUBLIC METHODS

	public static CalendarTournamentFragment newInstance(final int titleResId)
	{
		Debug.e();
		final Bundle args = new Bundle();
		args.putInt(ARG_TITLE_RES_ID, titleResId);
		final CalendarTournamentFragment f = new CalendarTournamentFragment();
		f.setArguments(args);
		return f;
	}

//endregion

//region PROTECTED METHODS

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// The base layout's selector is hidden because this screen shows its own selector as a
		// list header on page 0.
		rootView.findViewById(R.id.seasons_and_tournaments_view).setVisibility(View.GONE);

		mAdapter = new CalendarTournamentViewPagerAdapter(getActivity(),
		  getOnMatchClickListener(),
		  getCalendarAdapterOnMenuClickListener(),
		  getSeasonsAndTournamentsOnChangeListener(),
		  mOnLoadMatchesListener);
		// The adapter is handed to the base before initSeasonsAndTournaments, so the load
		// callbacks find mAdapter already set.
		super.setViewPagerAdapter(mAdapter);

		super.initSeasonsAndTournaments();

		return rootView;
	}

	@Override
	protected void onSeasonsAndTournamentsLoaded(final List<SeasonData> seasonDataList)
	{
		// This only forwards the list; the adapter stores it and refreshes the header selector if
		// page 0 has been built.
		mAdapter.setSeasonsAndTournamentsItems(seasonDataList);
	}

	@Override
	protected void onMatchesLoaded(final List<CalendarData> items)
	{
		//noinspection ConstantConditions
		if (getActivity() != null)
		{
			// This runs only while an activity is attached; a result that arrives after detach is
			// dropped.
			mAdapter.setItems(items);
		}
	}

	/**
	 * Both loading hooks are empty, so this screen shows no loading state of its own.
	 */
	@Override protected void startLoading() {}
	@Override protected void stopLoading() {}

//endregion

//region INNER CLASSES

	private static class CalendarTournamentViewPagerAdapter extends CalendarViewPagerAdapter
	{
//region CONSTANTS AND FIELDS

		private SeasonsAndTournamentsView mSeasonsAndTournamentsView;
		/**
		 * Like the selector header, this is created once and reused each time the date page is
		 * rebuilt.
		 */
		private TextView mMatchesByDateHeader;

		/**
		 * This list is kept so that a selector header created after the seasons load can still be
		 * filled from it in getGroupsView.
		 */
		private List<SeasonData> mSeasonsAndTournaments = new ArrayList<SeasonData>();
		/**
		 * These hold the last non-null lists for pages 0 and 1; a rebuilt page whose item has no
		 * list reuses them, or shows empty the first time.
		 */
		private List<SectionAdapterItem<MatchData>> mMatches = new ArrayList<SectionAdapterItem<MatchData>>();
		private List<SectionAdapterItem<MatchData>> mMatchesByDate = new ArrayList<SectionAdapterItem<MatchData>>();

		/**
		 * This starts at today and is replaced only when the dialog returns a different date.
		 */
		private CalendarDialogFragment.DateWrapper mDateWrapper = CalendarDialogFragment.DateWrapper.newInstance();

//region LISTENERS

		private final SeasonsAndTournamentsView.OnChangeListener mSeasonsAndTournamentsOnChangeListener;
		private OnLoadMatchesListener mLoadMatchesListener;

		public interface OnLoadMatchesListener
		{
			void apply(String date);
		}
//endregion

//endregion

//region CONSTRUCTORS

		public CalendarTournamentViewPagerAdapter(final Context context,
		                                          final OnMatchClickListener onMatchClickListener,
		                                          final CalendarAdapter.ClickListener menuClickListener,
		                                          final SeasonsAndTournamentsView.OnChangeListener onChangeListener,
		                                          final OnLoadMatchesListener loadMatchesListener)
		{
			super(context, onMatchClickListener, menuClickListener);
			mSeasonsAndTournamentsOnChangeListener = onChangeListener;
			mLoadMatchesListener = loadMatchesListener;
		}

//endregion

//region PROTECTED METHODS

		@Override
		protected View getView(final int position, final ViewPager container)
		{
			// Only positions 0 and 1 have a page; any other position throws AssertionError.
			final View view;
			switch (position)
			{
			case 0:
				view = getGroupsView(position, container);
				break;
			case 1:
				view = getDateView(position, container);
				break;
			default:
				throw new AssertionError("Unregistered type of view");
			}

			return view;
		}

//endregion

//region PRIVATE METHODS

		private View getGroupsView(final int position, final ViewGroup container)
		{
			final View view = getBaseView(container);
			final ListView listView = (ListView) view.findViewById(R.id.list_view);
			final View emptyView = view.findViewById(R.id.list_view_empty_view);

			if (mSeasonsAndTournamentsView == null)
			{
				// The header is inflated against the list for its layout params but not attached;
				// addHeaderView attaches it below.
				mSeasonsAndTournamentsView = (SeasonsAndTournamentsView) getInflater().inflate(R.layout.seasons_and_tournaments_view_header,
				  listView,
				  false);
				mSeasonsAndTournamentsView.setTournament(true);
				mSeasonsAndTournamentsView.setOnChangeListener(mSeasonsAndTournamentsOnChangeListener);
				mSeasonsAndTournamentsView.setValues(mSeasonsAndTournaments, true);
				// Configuration happens once, on first creation; later seasons arrive through
				// setSeasonsAndTournamentsItems.
				mSeasonsAndTournamentsView.setSecondSpinnerRelevantSelection();
			}

			// the header view is reused, so detach it from its previous list first
			if (mSeasonsAndTournamentsView.getParent() != null)
			{
				final ListViewWithRemovableHeaders vp = (ListViewWithRemovableHeaders) mSeasonsAndTournamentsView.getParent();
				vp.clearHeaders();
			}

			listView.addHeaderView(mSeasonsAndTournamentsView);

			final CalendarAdapter adapter = new CalendarAdapter(getContext(), getMatchMenuClickListener());
			super.initEmptyView(adapter, emptyView);
			// A null list keeps the previous mMatches instead of clearing the page.
			if (getItem(position).getList() != null)
			{
				mMatches = getItem(position).getList();
			}
			adapter.setItems(mMatches);

			listView.setAdapter(adapter);
			super.initOnMatchClickListener(listView);

			return view;
		}

		private View getDateView(final int position, final ViewGroup container)
		{
			final View view = getBaseView(container);
			final ListView listView = (ListView) view.findViewById(R.id.list_view);
			final View emptyView = view.findViewById(R.id.list_view_empty_view);

			if (mMatchesByDateHeader == null)
			{
				mMatchesByDateHeader = (TextView) getInflater().inflate(R.layout.calendar_tournament_date_picker_header,
				  listView,
				  false);
				mMatchesByDateHeader.setOnClickListener(new View.OnClickListener()
				{
					@Override public void onClick(final View v)
					{
						// The dialog opens on the currently stored date.
						final CalendarDialogFragment f = CalendarDialogFragment.newInstance(mDateWrapper);
						f.setListener(new CalendarDialogFragment.OnDoneListener()
						{
							@Override public void apply(final CalendarDialogFragment.DateWrapper dateWrapper)
							{
								// Picking the same date again does nothing, so no header update or
								// reload happens.
								if (mDateWrapper == null || !mDateWrapper.equals(dateWrapper)) {
									mDateWrapper = dateWrapper;
									setMatchesByDateHeaderText();
									notifyShouldLoadMatchesByDate();
								}
							}
							@Override public void canceled() {}
						});
						// The cast assumes the adapter's context is a FragmentActivity, which is
						// what the fragment passes in.
						f.show((FragmentActivity) getContext());
					}
				});
			}

			// the header view is reused, so detach it from its previous list first
			if (mMatchesByDateHeader.getParent() != null)
			{
				final ListViewWithRemovableHeaders vp = (ListViewWithRemovableHeaders) mMatchesByDateHeader.getParent();
				vp.clearHeaders();
			}

			// The text is reset on every rebuild so that the reused header matches mDateWrapper.
			setMatchesByDateHeaderText();

			listView.addHeaderView(mMatchesByDateHeader);

			final CalendarAdapter adapter = new CalendarAdapter(getContext(), getMatchMenuClickListener());
			super.initEmptyView(adapter, emptyView);
			if (getItem(position).getList() != null)
			{
				mMatchesByDate = getItem(position).getList();
			}
			adapter.setItems(mMatchesByDate);

			listView.setAdapter(adapter);
			super.initOnMatchClickListener(listView);

			return view;
		}

		private void setMatchesByDateHeaderText()
		{
			if (mDateWrapper == null) {
				// With no stored date, the header shows the current time.
				mMatchesByDateHeader.setText(TimeUtils.getTimeFormatted(System.currentTimeMillis()));
			}
			else {
				final Calendar c = Calendar.getInstance();
				// Calendar.set changes only year, zero-based month and day, so the time of day
				// stays at the current one.
				c.set(mDateWrapper.getYear(), mDateWrapper.getMonth(), mDateWrapper.getDay());
				mMatchesByDateHeader.setText(TimeUtils.getTimeFormatted(c.getTimeInMillis()));
			}
		}

		private void notifyShouldLoadMatchesByDate()
		{
			// For example, month index 0 and day 7 become "01" and "07" after the year digits.
			mLoadMatchesListener.apply(mDateWrapper.toString());
		}

		private View getBaseView(final ViewGroup container)
		{
			// The view is not attached here; it is returned to the pager code to add.
			return getInflater().inflate(R.layout.calendar_tournament_view_pager_item, container, false);
		}

		private void setSeasonsAndTournamentsItems(final List<SeasonData> seasonDataList)
		{
			// This is stored even if no header exists yet, so getGroupsView can fill a header
			// built later.
			mSeasonsAndTournaments = seasonDataList;
			// A selector already built for page 0 shows the new list, with the selection that the
			// forced notification below tells the change listener of.
			if (mSeasonsAndTournamentsView != null)
			{
				mSeasonsAndTournamentsView.setValues(seasonDataList, true);
				mSeasonsAndTournamentsView.setSecondSpinnerRelevantSelection();
			}
			SeasonsAndTournamentsView.forceNotification(mSeasonsAndTournamentsOnChangeListener, seasonDataList);
		}

//endregion
	}

//endregion
}
