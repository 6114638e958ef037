/*
 * Builds a single-choice dialog of team names in Teams.getAll order, so the tapped row index is
 * directly a team index, and the current my-team index from TEPrefs is pre-checked. A tap hands
 * the index to the host activity and then dismisses the dialog.
 */
package ru.pelrorex.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.model.Team;
import ru.pelrorex.model.Teams;
import ru.pelrorex.pref.TEPrefs;

/**
 * Picks "my team" from the app's teams. The index of the pick goes to the host activity, which must
 * implement OnTeamPickedListener.
 */
public class TeamPickerDialog extends DialogFragment {

    public interface OnTeamPickedListener {
        void apply(int which);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<Team> teams = Teams.getAll();
        // Names follow list order, keeping position i equal to team index i.
        String[] names = new String[teams.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = teams.get(i).getName();
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.te_my_team)
                .setSingleChoiceItems(names, TEPrefs.get().getMyTeamIndex(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((OnTeamPickedListener) getActivity()).apply(which);
                        dismiss();
                    }
                })
                .create();
    }
}
