/*
 * Fetches a feed and a team's match calendar from JSON endpoints and turns them into lists.
 * getFeeds builds its URL from FeedParameters and parses with a Gson that routes every feed item
 * through FeedDeserializer. That deserializer reads the item's doc_type_id and fills at most one
 * payload field of a fresh FeedData. getTeamMatches uses a plain Gson instead. Both methods catch
 * every exception, log it and return the list they hold, so a failed call yields an empty list
 * rather than an error.
 */
package ru.pelrorex.api.feed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.taltetro.android.utils.RestClient;

import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.blog.object.PostData;
import ru.pelrorex.api.feed.object.FeedData;
import ru.pelrorex.api.feed.object.FeedDataList;
import ru.pelrorex.api.feed.object.TeamProfileMatchList;
import ru.pelrorex.api.news.object.NewsData;
import ru.pelrorex.api.photo.object.Photo2;
import ru.pelrorex.api.photo.object.PhotoGallery2;
import ru.pelrorex.api.team.object.TeamProfileMatch;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.MyLogger;
import ru.pelrorex.common.objects.FeedParameters;

public class FeedApi {

    /**
     * Sent as the count parameter of every calendar request.
     */
    private static final String FEED_MATCHES_COUNT = "3";

    public static List<FeedData> getFeeds(FeedParameters params) {
        // The whole query comes from params.exportString(), appended straight to the path; unlike
        // getTeamMatches, no addParam calls are made here.
        RestClient rest = new RestClient("http://www.feedhost.example/stat/export/iphone/tag_lenta_with_filters.json"
                + params.exportString());
        List<FeedData> feedList = new ArrayList<>();
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(FeedData.class, new FeedDeserializer());
            Gson gson = gsonBuilder.create();
            MyLogger.i("rest: " + rest.exportRequestString());
            // If this parse gives null, or its feed array is null, the next line throws and the
            // catch returns the still-empty list.
            FeedDataList feedDataList = gson.fromJson(rest.getRequest(), FeedDataList.class);
            feedList.addAll(Arrays.asList(feedDataList.getFeed()));
        } catch (Exception e) {
            Debug.e(e, "Exception: " + e);
        }
        return feedList;
    }

    public static List<TeamProfileMatch> getTeamMatches(BaseParams params) {
        RestClient rest = new RestClient("http://www.feedhost.example/stat/export/iphone/team_calendar.json");
        List<TeamProfileMatch> list = new ArrayList<>();
        try {
            if (params.getTag() != null) {
                rest.addParam("tag", params.getTag());
            }
            rest.addParam("count", FEED_MATCHES_COUNT);

            Gson gson = new Gson();
            TeamProfileMatchList matchList = gson.fromJson(rest.getRequest(), TeamProfileMatchList.class);
            list.addAll(Arrays.asList(matchList.getMatches()));
            // Logged only after a successful parse, unlike getFeeds, which logs before the
            // request.
            MyLogger.i("rest: " + rest.exportRequestString());
        } catch (Exception e) {
            Debug.e(e, "Exception: " + e);
        }
        return list;
    }

    /**
     * Десериализатор, который определяет тип в зависимости от содержимого
     */
    private static class FeedDeserializer implements JsonDeserializer<FeedData> {

        private static final String DOC_TYPE = "doc_type_id";

        private static final int DOC_TYPE_BLOG = 1;
        private static final int DOC_TYPE_ARTICLE = 3;
        private static final int DOC_TYPE_PHOTO_GALLERY = 4;
        private static final int DOC_TYPE_PHOTO = 5;
        private static final int DOC_TYPE_VIDEO = 11;
        private static final int DOC_TYPE_NEWS = 7;

        /**
         * A plain Gson without the adapter, so parsing an item into its payload class does not
         * call back into this deserializer.
         */
        private static final Gson sGson = new Gson();

        @Override
        public FeedData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final JsonObject jsonObject = json.getAsJsonObject();
            final FeedData feedData = new FeedData();
            // A missing doc_type_id makes get return null and this line throw; that aborts the
            // whole feed parse, not just this item.
            int docType = jsonObject.get(DOC_TYPE).getAsInt();
            switch (docType) {
                // Blog and article items both parse into PostData but land in different fields,
                // which is how FeedData.getType tells them apart.
                case DOC_TYPE_BLOG:
                    feedData.setPostData(sGson.fromJson(json, PostData.class));
                    break;
                case DOC_TYPE_ARTICLE:
                    feedData.setArticleData(sGson.fromJson(json, PostData.class));
                    break;
                case DOC_TYPE_PHOTO_GALLERY:
                    feedData.setPhotoGallery(sGson.fromJson(json, PhotoGallery2.class));
                    break;
                case DOC_TYPE_PHOTO:
                    feedData.setPhotoData(sGson.fromJson(json, Photo2.class));
                    break;
                case DOC_TYPE_NEWS:
                    feedData.setNewsData(sGson.fromJson(json, NewsData.class));
                    break;
                // Unmatched types, including DOC_TYPE_VIDEO (11), return a FeedData with no
                // payload set; its getType then reports NEWS.
                default:
                    break;
            }

            return feedData;
        }
    }

}
