/*
 * Holds a flag id and country string and lets them pass between Android components through
 * Parcelable, with Serializable as a second route. CREATOR rebuilds instances through the Parcel
 * constructor, so writeToParcel and that constructor must agree on field order.
 */
package ru.pelrorex.api.team.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CountryFlag implements Serializable, Parcelable {
    private int flag_id;
    private String flag_country;

    public static final Parcelable.Creator<CountryFlag> CREATOR = new Parcelable.Creator<CountryFlag>(){
        @Override
        public CountryFlag createFromParcel(Parcel in) {
            return new CountryFlag(in);
        }

        @Override
        public CountryFlag[] newArray(int size) {
            return new CountryFlag[size];
        }
    };

    /**
     * Reads the int first, then the string, matching writeToParcel; swapping either side would put
     * values into the wrong fields.
     */
    public CountryFlag(Parcel in) {
        setFlagId(in.readInt());
        setFlagCountry(in.readString());
    }

    public int getFlagId() {
        return flag_id;
    }

    public void setFlagId(int flag_id) {
        this.flag_id = flag_id;
    }

    public String getFlagCountry() {
        return flag_country;
    }

    public void setFlagCountry(String flag_country) {
        this.flag_country = flag_country;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getFlagId());
        dest.writeString(getFlagCountry());
    }
}
