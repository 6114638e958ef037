package ru.dornevia.preferences.fragment;

import android.support.v4.app.Fragment;

/**
 * Empty placeholder shown in the detail pane until a preference opens its own details.
 */
public class BaseFragment extends Fragment {
}
