package ru.pelrorex.api;

import org.junit.Test;
import org.junit.runner.RunWith;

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
        waitFor(() -> !CategoriesProvider.instance().findCategory(209).getName().isEmpty());
        assertEquals("Хоккей", CategoriesProvider.instance().findCategory(209).getName());
    }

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
        assertNotEquals(first[2].getId(), second[0].getId());

        unreachable("http.proxyPort", () -> assertEquals(0, page(0, 3).length));
    }
}
