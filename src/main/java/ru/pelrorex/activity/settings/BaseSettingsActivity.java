package ru.pelrorex.activity.settings;

import ru.dornevia.preferences.BasePreferenceActivity;

/**
 * App side of the settings screens built on the preferences library: the list, the detail pane and
 * the back stack come from BasePreferenceActivity; subclasses give the rows and their actions.
 */
public abstract class BaseSettingsActivity extends BasePreferenceActivity {
}
