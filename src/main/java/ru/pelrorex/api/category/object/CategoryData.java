/*
 * Adds nothing to CommonData's id and name. It only gives categories their own Parcelable creator,
 * so they come back out of a Parcel as CategoryData.
 */
package ru.pelrorex.api.category.object;

import android.os.Parcel;
import android.os.Parcelable;

import ru.pelrorex.api.team.object.CommonData;

/**
 * A content category (JSON keys id and name). Travels inside ContentData, so it is both
 * Parcelable and Serializable.
 */
public class CategoryData extends CommonData {

    /**
     * Hides CommonData.CREATOR. Both creators read through CommonData(Parcel), so the parcel order
     * stays id, then name.
     */
    public static final Parcelable.Creator<CategoryData> CREATOR = new Parcelable.Creator<CategoryData>() {
        @Override
        public CategoryData createFromParcel(Parcel in) { return new CategoryData(in); }

        @Override
        public CategoryData[] newArray(int size) { return new CategoryData[size]; }
    };

    public CategoryData() {
    }

    /**
     * A category known only by its name, e.g. a blog title.
     */
    public CategoryData(String name) {
        super(name);
    }

    private CategoryData(Parcel in) {
        super(in);
    }
}
