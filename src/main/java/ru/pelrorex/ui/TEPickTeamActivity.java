/*
 * Lists every club with its logo; a tap saves the row position as the my-team index, opens
 * HomeActivity and closes this screen. Row positions equal indexes in BuildConfig.TEAMS because
 * Teams.getAll copies that list in order.
 */
package ru.pelrorex.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ru.pelrorex.R;
import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.model.Team;
import ru.pelrorex.model.Teams;
import ru.pelrorex.pref.TEPrefs;

/**
 * First run: the user picks a club, which is stored as "my team", and goes on to the home screen.
 */
public class TEPickTeamActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.te_pick_team_title);
		setListAdapter(new ArrayAdapter<Team>(this, android.R.layout.simple_list_item_1, Teams.getAll()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// ArrayAdapter would show the team's toString, so the name is written over the
				// reused TextView here.
				TextView view = (TextView) super.getView(position, convertView, parent);
				Team team = getItem(position);
				view.setText(team.getName());
				view.setCompoundDrawablesWithIntrinsicBounds(team.getLogo(), 0, 0, 0);
				// The gap between logo and name equals the row's left padding.
				view.setCompoundDrawablePadding(view.getPaddingLeft());
				return view;
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		TEPrefs.get().setMyTeamIndex(position);
		startActivity(new Intent(this, HomeActivity.class));
		// Finishing keeps Back from returning to this picker.
		finish();
	}
}
