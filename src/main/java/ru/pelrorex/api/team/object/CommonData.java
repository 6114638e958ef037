/*
 * Gson fills id and name from JSON. To pass between components, the same two fields go through a
 * Parcel, written and read in the order id then name, or through Java serialization.
 */
package ru.pelrorex.api.team.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A named item (JSON keys id and name): a stadium, trainer, manager or league of a team profile, an
 * entry of a favourites list; CategoryData builds on it.
 */
public class CommonData implements Parcelable, Serializable {
    private int id;
    /**
     * Empty by default, so getName is not null for an item made without a name, unless a null is
     * set by Gson or by the String constructor.
     */
    private String name = "";

    public static final Parcelable.Creator<CommonData> CREATOR = new Parcelable.Creator<CommonData>() {
        @Override
        public CommonData createFromParcel(Parcel in) { return new CommonData(in); }

        @Override
        public CommonData[] newArray(int size) { return new CommonData[size]; }
    };

    public CommonData() {
    }

    /**
     * Protected, so only subclasses such as CategoryData can make a named item, and its id stays
     * 0.
     */
    protected CommonData(String name) {
        this.name = name;
    }

    protected CommonData(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
