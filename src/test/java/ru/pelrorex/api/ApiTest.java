package ru.pelrorex.api;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;

import ru.pelrorex.api.blog.object.PostData;
import ru.pelrorex.api.category.object.CategoryData;
import ru.pelrorex.api.forum.object.ForumReplyResponse;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.api.news.object.NewsData;
import ru.pelrorex.api.news.object.NewsDataList;
import ru.pelrorex.api.news.params.NewsParams;
import ru.pelrorex.common.cache.CategoriesProvider;
import standin.server.StandInRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static ru.pelrorex.Screens.unreachable;
import static ru.pelrorex.Screens.waitFor;

@RunWith(StandInRunner.class)
public class ApiTest {

    @Test
    public void startUpLoadsTheCategoriesFromTheServer() {
        // Category 209 is loaded in the background at start-up, so the test polls until its name
        // is non-empty before comparing; asserting at once could race the load.
        waitFor(() -> !CategoriesProvider.instance().findCategory(209).getName().isEmpty());
        assertEquals("Хоккей", CategoriesProvider.instance().findCategory(209).getName());
    }

    /**
     * Fetches one page of news, where from is the zero-based offset and count is the page size, so
     * page(0, 3) and page(3, 3) cover items 0–2 and 3–5. The list object itself must not be null,
     * even when the request fails.
     */
    private static NewsData[] page(int from, int count) {
        NewsParams params = new NewsParams();
        params.setFrom(from);
        params.setCount(count);
        NewsDataList list = Api.getNews().getList(params);
        assertNotNull(list);
        return list.getNews();
    }

    @Test
    public void newsListIsPagedAndAFailedRequestGivesTheEmptyList() {
        NewsData[] first = page(0, 3);
        NewsData[] second = page(3, 3);
        assertEquals(3, first.length);
        assertEquals(3, second.length);
        // The two pages must not overlap: the last id of the first page differs from the first id
        // of the second.
        assertNotEquals(first[2].getId(), second[0].getId());

        // Under unreachable with the HTTP proxy port property, the same request fails, and the
        // caller still gets a non-null list that holds zero items.
        unreachable("http.proxyPort", () -> assertEquals(0, page(0, 3).length));
    }

    /**
     * Writes the object into a fresh Parcel and rewinds to position 0 so the creator reads from
     * the start. Without the rewind, the read would begin past the written data.
     */
    private static <T> T parcelled(android.os.Parcelable data, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void postsAndContentKeepTheirFieldsThroughAParcelAndAReplyWithoutMessagePrints() {
        PostData post = new PostData();
        post.setTitle("Итоги тура");
        post.setImage("http://www.portal.example/p.jpg");
        post.setBlogName("tour");
        post.setCategory(new CategoryData("Блоги"));
        PostData back = parcelled(post, PostData.CREATOR);
        assertEquals("Итоги тура", back.getTitle());
        assertEquals("http://www.portal.example/p.jpg", back.getImage());
        assertEquals("tour", back.getBlogName());
        assertEquals("Блоги", back.getCategory().getName());

        ContentData content = new ContentData();
        content.setImage_top("http://www.portal.example/top.jpg");
        assertEquals("http://www.portal.example/top.jpg", parcelled(content, ContentData.CREATOR).getImage_top());

        // Gson leaves the absent message field null, and toString prints it as the word null
        // inside quotes.
        assertEquals("ForumReplyResponse{status='fail', message='null'}",
                new Gson().fromJson("{\"status\":\"fail\"}", ForumReplyResponse.class).toString());
    }
}
