/*
 * Requests the categories endpoint and parses the body with Gson into an array. That array is then
 * copied into a new list.
 */
package ru.pelrorex.api.category;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.taltetro.android.utils.RestClient;

import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.category.object.CategoryData;
import ru.pelrorex.common.MyLogger;

/**
 * Fetches the list of content categories. Any failure gives an empty list, never null.
 */
public class CategoryApi {

    /**
     * One Gson instance is shared by all CategoryApi instances and calls.
     */
    private static Gson mGson = new Gson();

    public List<CategoryData> getCategories() {
        List<CategoryData> list = new ArrayList<CategoryData>();
        try {
            RestClient rest = new RestClient(DEFINED.CATEGORIES);
            MyLogger.i("rest:" + rest.exportRequestString());
            // A network or parse failure throws before addAll, so the list comes back empty rather
            // than partly filled.
            list.addAll(Arrays.asList(mGson.fromJson(rest.getRequest(), CategoryData[].class)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
