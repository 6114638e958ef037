/*
 * Subclasses supply the callbacks, which must be ready by onActivityCreated, when the adapter is
 * taken from them. A row click casts the row's item to Preference, so the adapter's items must be
 * Preference objects.
 */
package ru.dornevia.preferences.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import ru.dornevia.preferences.adapter.BasePreferencesAdapter;
import ru.dornevia.preferences.model.Preference;

/**
 * Shows the adapter of its callbacks and hands row clicks back to them. Subclasses say where the
 * callbacks come from.
 */
public abstract class BaseListFragment extends ListFragment {

    public abstract CallBacks getCallBacks();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taken only once, so a new adapter returned by the callbacks later is not picked up.
        setListAdapter(getCallBacks().getPreferencesAdapter());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        getCallBacks().onPreferenceClick((Preference) l.getItemAtPosition(position));
    }

    public interface CallBacks {
        BasePreferencesAdapter getPreferencesAdapter();
        void onPreferenceClick(Preference preference);
    }
}
