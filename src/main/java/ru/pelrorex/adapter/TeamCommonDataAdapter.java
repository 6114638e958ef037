/*
 * Resolves the sport name once in the constructor and reuses it on every row. The logo is looked
 * up on each bind by scanning all known teams.
 */
package ru.pelrorex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.pelrorex.api.team.object.CommonData;
import ru.pelrorex.model.Team;
import ru.pelrorex.model.Teams;
import ru.pelrorex.utils.CommonUtils;
import ru.pelrorex.utils.ImageUtils;

/**
 * Favourite teams of one sport: the row shows the club's logo (the default logo for clubs the
 * app does not know) and the sport.
 */
public class TeamCommonDataAdapter extends FavoriteDataAdapter {
    private final String mSportName;

    public TeamCommonDataAdapter(Context context, int categoryId) {
        super(context);
        mSportName = CommonUtils.getSportNameById(categoryId, context);
    }

    @Override
    protected void bindRow(CommonData item, ImageView logo, TextView details) {
        // Starts from the default logo and keeps the last team whose tag id matches and whose logo
        // is not 0. A team with logo 0 never replaces the default.
        int logoResId = ImageUtils.getDefaultTeamLogo();
        for (Team team : Teams.getAll()) {
            if (team.getTagId() == item.getId() && team.getLogo() != 0) {
                logoResId = team.getLogo();
            }
        }
        logo.setImageResource(logoResId);
        // Both views are made visible on every bind, since the shared row layout leaves their
        // visibility to bindRow.
        logo.setVisibility(View.VISIBLE);
        details.setText(mSportName);
        details.setVisibility(View.VISIBLE);
    }
}
