/*
 * One shared instance holds a SparseArray of categories keyed by id. init fills it from a
 * background thread and findCategory reads it from any thread, both under the array's own lock.
 */
package ru.pelrorex.common.cache;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;

import ru.pelrorex.api.Api;
import ru.pelrorex.api.category.object.CategoryData;

/**
 * Keeps the content categories, loaded once from the server at start-up, and finds them by id.
 */
public class CategoriesProvider {

    private static final CategoriesProvider sInstance = new CategoriesProvider();

    private final SparseArray<CategoryData> mCategories = new SparseArray<>();

    public static CategoriesProvider instance() {
        return sInstance;
    }

    /**
     * Loads the categories in the background; until they are there, lookups give an empty category.
     */
    public void init(Context context) {
        // Each call starts a new thread and puts every category again. A repeated id overwrites
        // the old entry, so calling init again only refreshes the data.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CategoryData> categories = Api.getCategoryApi().getCategories();
                synchronized (mCategories) {
                    for (CategoryData category : categories) {
                        mCategories.put(category.getId(), category);
                    }
                }
            }
        }).start();
    }

    public CategoryData findCategory(int id) {
        synchronized (mCategories) {
            CategoryData category = mCategories.get(id);
            // A missing id gives a new empty CategoryData with id 0 and name "", so callers need
            // no null check.
            return category != null ? category : new CategoryData();
        }
    }
}
