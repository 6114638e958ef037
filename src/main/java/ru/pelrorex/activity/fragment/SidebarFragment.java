/*
 * onAttach casts the host activity to CallBacks, so the host must implement it. onActivityCreated
 * fills a single-choice list with the titles of SECTIONS. selectSection then turns a position into
 * either a new section fragment handed to the host or the start of the team profile screen.
 */
package ru.pelrorex.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.base.ProfileActivity;
import ru.pelrorex.activity.fragment.calendar.CalendarTournamentFragment;
import ru.pelrorex.activity.fragment.feed.FeedListFragment;
import ru.pelrorex.activity.fragment.gallery.GalleryListFragment;
import ru.pelrorex.activity.fragment.material.MaterialListFragment;
import ru.pelrorex.activity.fragment.news.NewsListFragment;
import ru.pelrorex.activity.fragment.tournament.TournamentInfoOldFragment;
import ru.pelrorex.model.Team;
import ru.pelrorex.model.Teams;

/**
 * The drawer menu: a list of the app's sections. Picking one hands its fragment to the holding
 * activity ("my team" opens the club's profile screen instead); the first section is picked when the menu is first created.
 */
public class SidebarFragment extends ListFragment {

    /**
     * The array order is the menu order, and each title id also picks the fragment in
     * createSection; a new section needs an entry here and a case there, or it opens the feed.
     */
    private static final int[] SECTIONS = {R.string.sidebar_feed, R.string.sidebar_news,
            R.string.sidebar_materials, R.string.sidebar_photo, R.string.sidebar_calendar,
            R.string.sidebar_tournament, R.string.te_my_team};

    private CallBacks mCallBacks;

    public interface CallBacks {
        void onSideBarMenuItemClick(int position, Fragment fragment);

        void closeDrawer();
    }

    public static Fragment newInstance() {
        return new SidebarFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the activity does not implement CallBacks.
        mCallBacks = (CallBacks) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String[] titles = new String[SECTIONS.length];
        for (int i = 0; i < SECTIONS.length; i++) {
            titles[i] = getString(SECTIONS[i]);
        }
        // This layout shows the activated state, which highlights the checked row in single-choice
        // mode.
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_activated_1, titles));
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Only on first creation, so a recreated screen does not replace the section it already
        // shows.
        if (savedInstanceState == null) {
            selectSection(0);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        selectSection(position);
    }

    private void selectSection(int position) {
        // "My team" is never checked, so the previously checked section stays highlighted; the
        // drawer is closed here because the host gets no menu click.
        if (SECTIONS[position] == R.string.te_my_team) {
            Team team = Teams.getMyTeam();
            startActivity(ProfileActivity.getTeamIntent(getActivity(), String.valueOf(team.getTagId()), team.getName()));
            mCallBacks.closeDrawer();
            return;
        }
        getListView().setItemChecked(position, true);
        // A fresh fragment every time, even when the section already shown is picked again.
        mCallBacks.onSideBarMenuItemClick(position, createSection(position));
    }

    private Fragment createSection(int position) {
        int title = SECTIONS[position];
        switch (title) {
            case R.string.sidebar_news:
                return NewsListFragment.newInstance(title);
            case R.string.sidebar_materials:
                return MaterialListFragment.newInstance(title);
            case R.string.sidebar_photo:
                return GalleryListFragment.newInstance(title);
            case R.string.sidebar_calendar:
                return CalendarTournamentFragment.newInstance(title);
            case R.string.sidebar_tournament:
                return TournamentInfoOldFragment.newInstance(title);
            // Covers sidebar_feed and any title without its own case.
            default:
                return FeedListFragment.newInstance(title);
        }
    }
}
