package ru.pelrorex.api;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.ServerSocket;

import ru.pelrorex.api.news.object.NewsData;
import ru.pelrorex.api.news.object.NewsDataList;
import ru.pelrorex.api.news.params.NewsParams;
import ru.pelrorex.common.cache.CategoriesProvider;
import standin.server.StandInRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(StandInRunner.class)
public class ApiTest {

    @Test
    public void startUpLoadsTheCategoriesFromTheServer() throws InterruptedException {
        for (int i = 0; i < 50 && CategoriesProvider.instance().findCategory(209).getName().isEmpty(); i++) {
            Thread.sleep(100);
        }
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
    public void newsListIsPagedAndAFailedRequestGivesTheEmptyList() throws Exception {
        NewsData[] first = page(0, 3);
        NewsData[] second = page(3, 3);
        assertEquals(3, first.length);
        assertEquals(3, second.length);
        assertNotEquals(first[2].getId(), second[0].getId());

        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            assertEquals(0, page(0, 3).length);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
