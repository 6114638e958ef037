/*
 * Holds one subscription tag's id, name, sport name, type, tournament id and sport id, and moves
 * it between three forms. These are a Parcel, a JSONObject from toJSON, and a JSON array text read
 * back by parseJSONArray under the same keys. Missing or null inputs fall back to defaults through
 * the full constructor.
 */
package ru.pelrorex.activity.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagInfo implements Parcelable {

    public static final String TAG_ID = "tag_id";
    public static final String TAG_NAME = "tag_name";
    public static final String SPORT_NAME = "sport_name";
    public static final String TAG_TYPE = "type";
    public static final String TOURNAMENT_ID = "tournament_id";
    public static final String SPORT_ID = "sport_id";

    /**
     * Defaults used by the no-argument constructor; the sport id default is also kept when the
     * full constructor receives 0.
     */
    private Integer tagId = 0;
    private String tagName = "";
    private String sportName = "";
    private String type = "";
    private Integer sportId = 208;
    private int tournamentId;

    public TagInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either order alone
     * would scramble the values.
     */
    public TagInfo(Parcel in) {
        tagId = in.readInt();
        tournamentId = in.readInt();
        tagName = in.readString();
        sportName = in.readString();
        type = in.readString();
        sportId = in.readInt();
    }

    public TagInfo(Integer tagId, String tagName, String sportName, String type, int tourId, int sportId) {
        super();
        this.tagId = tagId;
        // Null strings become the literal text "null", so these getters never return null after
        // this constructor.
        this.tagName = (tagName == null) ? "null" : tagName;
        this.sportName = (sportName == null) ? "null" : sportName;
        this.type = (type == null) ? "null" : type;
        this.tournamentId = tourId;
        // A sport id of 0, which parseJSONArray passes for a missing sport_id, keeps the default
        // instead of storing 0.
        if(sportId != 0)
            this.sportId = sportId;
    }

    public String getType() {
        return type;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Returns the id as text; getIntTagId gives the numeric value.
     */
    public String getTagId() {
        return tagId.toString();
    }

    public int getIntTagId() {
        return tagId;
    }

    public String getSportName() {
        return sportName;
    }

    /**
     * Uses the same keys parseJSONArray reads, so an array of these objects can be parsed back
     * into equal fields.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put(TAG_ID,tagId);
            json.put(TOURNAMENT_ID,tournamentId);
            json.put(TAG_NAME,tagName);
            json.put(SPORT_NAME,sportName);
            json.put(TAG_TYPE,type);
            json.put(SPORT_ID,sportId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Text that does not parse as a JSON array gives an empty list. tag_id and tag_name are
     * required: an element lacking either, or not an object, stops parsing and returns the
     * elements read so far. Other fields are optional. An absent sport_name or type becomes
     * "null", an absent tournament_id becomes 0, and an absent sport_id keeps the default through
     * the constructor.
     */
    public static ArrayList<TagInfo> parseJSONArray(String json) {
        JSONArray jsonArray;
        ArrayList<TagInfo> list = new ArrayList<TagInfo>();
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e1) {
            return list;
        }
        for(int i = 0; i < jsonArray.length(); ++i) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                int id = object.getInt(TAG_ID);
                String name = object.getString(TAG_NAME);
                String sportName;
                try {
                    sportName = object.getString(SPORT_NAME);
                } catch (JSONException e1) {
                    sportName = null;
                }
                String type;
                try {
                    type = object.getString(TAG_TYPE);
                } catch (JSONException e) {
                    type = null;
                }
                int tournamentId;
                try {
                    tournamentId = object.getInt(TOURNAMENT_ID);
                } catch (JSONException e) {
                    tournamentId = 0;
                }
                int sportId;
                try {
                    sportId = object.getInt(SPORT_ID);
                } catch (JSONException e) {
                    sportId = 0;
                }
                list.add(new TagInfo(id,name,sportName,type,tournamentId,sportId));
            } catch (JSONException e) {
                break;
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tagId);
        dest.writeInt(tournamentId);
        dest.writeString(tagName);
        dest.writeString(sportName);
        dest.writeString(type);
        dest.writeInt(sportId);
    }

    public static final Parcelable.Creator<TagInfo> CREATOR = new Parcelable.Creator<TagInfo>() {
        public TagInfo createFromParcel(Parcel in) {
            return new TagInfo(in);
        }

        public TagInfo[] newArray(int size) {
            return new TagInfo[size];
        }
    };

    public Integer getSportId() {
        return sportId;
    }

    public void setSportId(Integer sportId) {
        this.sportId = sportId;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }
}
