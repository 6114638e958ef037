/*
 * Every change reads the whole JSON array from the private preferences file, edits the list in
 * memory and writes it all back. No cached copy is kept, so there is nothing to keep in sync.
 */
package ru.pelrorex.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelrorex.common.objects.SidebarFavoriteTeam;

/**
 * Keeps the favourite teams as a JSON array in the shared preferences.
 */
public class FavoriteTeamsProvider {
    private static final String PREFS_NAME = "favorite_teams";
    private static final String KEY_TEAMS = "teams";

    private final SharedPreferences mPrefs;
    private final Gson mGson = new Gson();

    public FavoriteTeamsProvider(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A team whose tag id is already kept is not added again.
     */
    public void addItem(SidebarFavoriteTeam team) {
        // A missing key reads as "[]", so the first add starts from an empty list. The
        // Arrays.asList result is wrapped in an ArrayList because it cannot grow.
        List<SidebarFavoriteTeam> teams = new ArrayList<SidebarFavoriteTeam>(Arrays.asList(
                mGson.fromJson(mPrefs.getString(KEY_TEAMS, "[]"), SidebarFavoriteTeam[].class)));
        for (SidebarFavoriteTeam item : teams) {
            if (item.getTagId() == team.getTagId()) {
                return;
            }
        }
        teams.add(team);
        mPrefs.edit().putString(KEY_TEAMS, mGson.toJson(teams)).commit();
    }
}
