/*
 * Shows the counters that ActionsKeeper stores as a list of "name: value" lines, followed by the
 * last reset date. The reset button clears the counters and then rebuilds the same text.
 * onCreateView and the reset click both call showActions, which reads the shared vContent field,
 * so that field must be set before either call.
 */
package ru.pelrorex.activity.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.pelrorex.R;
import ru.pelrorex.common.ActionsKeeper;

/**
 * The counters ActionsKeeper keeps, the date they were last reset, and a reset button.
 */
public class ActionsFragment extends BaseSettingsDetailsFragment {

    /** In the order of R.array.actions_names. */
    private static final String[] ACTIONS = { ActionsKeeper.PREFS_READ_NEWS, ActionsKeeper.PREFS_READ_MATERIALS,
            ActionsKeeper.PREFS_WRITTEN_COMMENTS, ActionsKeeper.PREFS_WRITTEN_MSGS, ActionsKeeper.PREFS_RATED_COMMENTS_PLUS,
            ActionsKeeper.PREFS_RATED_COMMENTS_MINUS, ActionsKeeper.PREFS_RATED_OTHER_PLUS, ActionsKeeper.PREFS_RATED_OTHER_MINUS };

    /**
     * Root view that showActions uses to find its text views; it is set in onCreateView before the
     * first showActions call.
     */
    private View vContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vContent = inflater.inflate(R.layout.actions_fragment, container, false);
        vContent.findViewById(R.id.actions_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting before redrawing makes the screen read the cleared values and the new
                // reset date.
                ActionsKeeper.resetAllActions(getActivity());
                showActions();
            }
        });
        showActions();
        return vContent;
    }

    private void showActions() {
        String[] names = getResources().getStringArray(R.array.actions_names);
        StringBuilder text = new StringBuilder();
        // Index i pairs ACTIONS[i] with names[i], so the string array needs at least
        // ACTIONS.length entries or this throws ArrayIndexOutOfBoundsException. Every line ends
        // with a newline, and trim removes the last one.
        for (int i = 0; i < ACTIONS.length; i++) {
            text.append(names[i]).append(": ").append(ActionsKeeper.getActionValueString(getActivity(), ACTIONS[i])).append('\n');
        }
        ((TextView) vContent.findViewById(R.id.actions_list)).setText(text.toString().trim());

        // A null date means no reset is recorded and shows actions_never_reset; any other value
        // fills actions_reset_date.
        String date = ActionsKeeper.getLastResetDate(getActivity());
        ((TextView) vContent.findViewById(R.id.actions_reset_date)).setText(
                date == null ? getString(R.string.actions_never_reset) : getString(R.string.actions_reset_date, date));
    }
}
