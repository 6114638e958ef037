/*
 * Feeds one layout to both the closed spinner row and its drop-down rows through bind, which the
 * dropDown flag steers: the closed row shows the title and the name, drop-down rows the name and
 * the logo. The team list comes from setItems, and item ids are team tag ids rather than
 * positions.
 */
package ru.pelrorex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.model.Team;

/**
 * Action bar list of the feed: the closed list shows the screen title over the chosen team, the
 * open list the teams with their logos.
 */
public class TEFeedAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final int mLayoutResId;
    private final CharSequence mTitle;
    /**
     * Starts empty so getCount is 0 before setItems; setItems keeps the given list itself, not a
     * copy, and refreshes the views.
     */
    private List<Team> mItems = new ArrayList<Team>();

    public TEFeedAdapter(Context context, int layoutResId, CharSequence title) {
        mInflater = LayoutInflater.from(context);
        mLayoutResId = layoutResId;
        mTitle = title;
    }

    public void setItems(List<Team> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Team getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getTagId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, true);
    }

    private View bind(int position, View convertView, ViewGroup parent, boolean dropDown) {
        if (convertView == null) {
            // Inflated without attaching; the layout must hold the te_feed_spinner_title,
            // te_feed_spinner_name and te_feed_spinner_logo views found below.
            convertView = mInflater.inflate(mLayoutResId, parent, false);
        }
        Team team = getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.te_feed_spinner_title);
        TextView name = (TextView) convertView.findViewById(R.id.te_feed_spinner_name);
        ImageView logo = (ImageView) convertView.findViewById(R.id.te_feed_spinner_logo);

        title.setText(mTitle);
        // Visibility is set on every bind because recycled rows carry their last state; a null
        // title also hides the title view in the closed row.
        title.setVisibility(dropDown || mTitle == null ? View.GONE : View.VISIBLE);
        name.setText(team.getName());
        // A logo of 0 means none, so the view is hidden rather than given resource 0.
        if (dropDown && team.getLogo() != 0) {
            logo.setImageResource(team.getLogo());
            logo.setVisibility(View.VISIBLE);
        } else {
            logo.setVisibility(View.GONE);
        }
        return convertView;
    }
}
