/*
 * Loads one page of the feed and, optionally, the team's matches, then prepares each feed entry
 * for display. doInBackground fetches matches first, then feeds; each feed entry is filled in by
 * type (id, post time, formatted date, styled title, rating text, secondary text, image). Entries
 * already present in mCurrentItems and repeats within the page are then removed. Last, when
 * matches came back, they are wrapped in one FeedData placed at index 0, after filtering, so that
 * entry is never processed or dropped. Text, colors and drawables come from the application
 * context held by SportsManager.
 */
package ru.pelrorex.common.task;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ru.pelrorex.R;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.blog.object.PostData;
import ru.pelrorex.api.feed.FeedApi;
import ru.pelrorex.api.feed.object.FeedData;
import ru.pelrorex.api.news.object.NewsData;
import ru.pelrorex.api.photo.object.Photo2;
import ru.pelrorex.api.photo.object.PhotoGallery2;
import ru.pelrorex.api.team.object.TeamProfileMatch;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.SportsManager;
import ru.pelrorex.common.objects.FeedParameters;
import ru.pelrorex.utils.TimeUtils;

public class LoadFeedTask extends BaseLoadingTask<Void, Void, List<FeedData>> {

    private final boolean shouldLoadMatches;
    /**
     * Entries already shown; new entries equal to one of them are dropped. May be null.
     */
    private final List<FeedData> mCurrentItems;

    private final String tag;
    private final FeedParameters parameters;
    /**
     * Taken once from the application context in the constructor.
     */
    private final Resources mResources;

    public LoadFeedTask(FeedParameters parameters,
                        List<FeedData> currentItems,
                        boolean shouldLoadMatches,
                        String tag,
                        OnLoadingDoneListener<List<FeedData>> listener) {
        super(listener);

        mCurrentItems = currentItems;
        this.parameters = parameters;
        this.shouldLoadMatches = shouldLoadMatches;
        this.tag = tag;
        mResources = SportsManager.getInstance().getApplicationContext().getResources();
    }

    @Override
    protected List<FeedData> doInBackground(Void... params) {
        List<FeedData> feedItems = new ArrayList<>();
        List<TeamProfileMatch> matches = loadMatches();
        // The third argument is the current list's size, or null when there is no list, to match
        // the %3$s placeholder.
        Debug.i("shouldLoadMatches: %1$s, matches.size: %2$d, currentItems: %3$s", shouldLoadMatches,
                matches == null ? -1 : matches.size(), mCurrentItems == null ? null : mCurrentItems.size());

        List<FeedData> feeds = loadFeeds();
        // A null or empty feed response leaves feedItems empty, and processFeeds then returns at
        // once.
        if (feeds != null && feeds.size() > 0) {
            feedItems.addAll(feeds);
        }
        processFeeds(feedItems);

        // Inserted last and at index 0, so the matches entry always heads the result and skips
        // processFeeds.
        if (matches != null && matches.size() > 0) {
            FeedData matchesData = new FeedData();
            matchesData.setMatches(matches);
            feedItems.add(0, matchesData);
        }
        return feedItems;
    }

    private List<TeamProfileMatch> loadMatches() {
        List<TeamProfileMatch> matches = null;
        // Returns null when matches are not wanted; the tag reaches the request through
        // BaseParams.
        if (shouldLoadMatches) {
            BaseParams teamMatchesParams = new BaseParams();
            teamMatchesParams.setTag(tag);
            matches = FeedApi.getTeamMatches(teamMatchesParams);
        }
        return matches;
    }

    private List<FeedData> loadFeeds() {
        return FeedApi.getFeeds(parameters);
    }

    private void processFeeds(List<FeedData> items) {
        if (items.size() == 0) return;

        for (FeedData item : items) {
            processFeed(item);
        }
        filterExistingItems(items);
    }

    /**
     * Both contains() and the LinkedHashSet rely on FeedData's equals and hashCode. MATCH entries
     * are kept even when they are already present in mCurrentItems.
     */
    private void filterExistingItems(List<FeedData> items) {
        if (mCurrentItems != null && mCurrentItems.size() > 0) {
            Iterator<FeedData> iterator = items.iterator();
            while (iterator.hasNext()) {
                FeedData feedData = iterator.next();
                boolean isMatch = feedData.getType() == FeedData.Type.MATCH;
                if (!isMatch && mCurrentItems.contains(feedData)) iterator.remove();
            }
        }

        // Duplicates within the page are removed through a LinkedHashSet. The list is rebuilt only
        // when some were found, and it keeps the server's order (first occurrence of each item).
        Set<FeedData> itemsSet = new LinkedHashSet<>(items);
        if (itemsSet.size() != items.size()) {
            items.clear();
            items.addAll(itemsSet);
        }
    }

    private void processFeed(FeedData feed) {
        FeedData.Type type = feed.getType();
        // Types without a case here keep their fields as the server sent them and only get the
        // rating text below.
        switch (type) {
            case NEWS:
                processFeedNews(feed);
                break;

            case BLOG:
                processFeedBlog(feed);
                break;

            case ARTICLE:
                processFeedArticle(feed);
                break;

            case PHOTO:
                processFeedPhoto(feed);
                break;

            case PHOTO_GALLERY:
                processFeedPhotoGallery(feed);
                break;
        }
        // Runs after the per-type step, so the ratings set there for blogs, articles and photos
        // are the ones that get formatted.
        feed.setRatingString(getRatingString(feed.getRating()));
    }

    private String getRatingString(int rating) {
        // A zero rating yields null, meaning no rating text; any other value, including a negative
        // one, is formatted with the pattern.
        return rating == 0 ? null : getString(R.string.feed_rating_pattern, rating);
    }

    private void processFeedNews(FeedData feed) {
        NewsData newsData = feed.getNewsData();
        feed.setId(newsData.getId());
        feed.setTitle(getTitle(newsData.getTitle(), newsData.getCommentCount()));
        feed.setPostTime(newsData.getPostedTime());
        feed.setDateFormatted(getFormattedDate(newsData.getPostedTime()));
        // The entry is marked main when either the boolean field is set or is_main equals 1.
        feed.setMain(newsData.getMain() || newsData.getIs_main() == 1);
    }

    private void processFeedBlog(FeedData feed) {
        PostData postData = feed.getPostData();
        feed.setId(postData.getId());
        feed.setPostTime(postData.getPostedTime());
        feed.setDateFormatted(getFormattedDate(postData.getPostedTime()));
        feed.setTitle(getTitle(postData.getTitle(), postData.getCommentCount()));
        feed.setRating(postData.getRateTotal());
        feed.setSecondaryText(getString(R.string.feed_blog_pattern, postData.getBlogTitle()));
        feed.setImageUrl(postData.getImage());
    }

    private void processFeedArticle(FeedData feed) {
        PostData postData = feed.getArticleData();
        feed.setId(postData.getId());
        feed.setPostTime(postData.getPostedTime());
        feed.setDateFormatted(getFormattedDate(postData.getPostedTime()));
        feed.setTitle(getTitle(postData.getTitle(), postData.getCommentCount()));
        feed.setRating(postData.getRateTotal());
        feed.setSecondaryText(getString(R.string.feed_blog_pattern, postData.getBlogTitle()));
        feed.setImageUrl(postData.getImage());
    }

    private void processFeedPhoto(FeedData feed) {
        Photo2 photo = feed.getPhotoData();
        // Photo and gallery times are multiplied by 1000 before use, unlike news and post times,
        // which are used as given. The 1000L literal keeps the product in long arithmetic, so a
        // value such as 1,500,000,000 does not overflow.
        long postTime = photo.getPostedTime() * 1000L;
        feed.setId(photo.getId());
        feed.setPostTime(postTime);
        feed.setRating(photo.getRateTotal());
        feed.setDateFormatted(getFormattedDate(postTime));
        CharSequence title = getTitle(photo.getGalleryTitle(), photo.getCommentCount());
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        String photoCaption = getString(R.string.feed_photo);
        // Inserting at 0 shifts the comment spans that getTitle set, so they stay on the count;
        // the new color span then covers exactly the caption's characters.
        builder.insert(0, photoCaption);
        int feedColor = mResources.getColor(R.color.feed_card_secondary_color);
        builder.setSpan(new ForegroundColorSpan(feedColor), 0, photoCaption.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        feed.setTitle(builder);
        feed.setImageUrl(photo.getImage());
    }

    private void processFeedPhotoGallery(FeedData feed) {
        PhotoGallery2 photoGallery = feed.getPhotoGallery();
        long postTime = photoGallery.getPostedTime() * 1000L;
        feed.setId(photoGallery.getId());
        feed.setPostTime(postTime);
        feed.setDateFormatted(getFormattedDate(postTime));
        feed.setTitle(getTitle(photoGallery.getTitle(), photoGallery.getCommentCount()));
        feed.setSecondaryText(photoGallery.getContent());
        // The gallery's rating text comes from feed.getRating(), which this method does not set.
        photoGallery.setRatingString(getRatingString(feed.getRating()));
        List<Photo2> list = photoGallery.getList();
        // getList() must not be null here; every photo gets its own rating text and the gallery's
        // id.
        for (Photo2 photo : list) {
            photo.setRatingString(getRatingString(photo.getRateTotal()));
            photo.setGalleryId(photoGallery.getId());
        }
    }

    private String getFormattedDate(long msec) {
        return TimeUtils.getTimeFormattedFeed(msec);
    }

    /**
     * The title must be non-null, since it is trimmed before its HTML is parsed. The comments
     * pattern must end with the count and have at least two characters before it; otherwise the
     * icon and the color land on the wrong characters.
     */
    private CharSequence getTitle(String title, int commentCount) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(Html.fromHtml(title.trim()));

        String commentCountString = String.valueOf(commentCount);
        CharSequence commentCaption = getString(R.string.feed_comments_pattern, commentCountString);
        builder.append(commentCaption);

        Context context = SportsManager.getInstance().getApplicationContext();
        // The comment icon sits two characters before the comment count
        int span = builder.length() - commentCountString.length() - 2;
        // Example: with a builder 30 characters long and the count "12", span is 26, so the icon
        // replaces character 26 and characters 28 and 29 get the comment color.
        builder.setSpan(new ImageSpan(context, R.drawable.ic_feed_comment, ImageSpan.ALIGN_BOTTOM),
                span, span + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.feed_card_comment_color)),
                builder.length() - commentCountString.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private String getString(int resId) {
        return mResources.getString(resId);
    }

    private String getString(int resId, Object... objects) {
        return mResources.getString(resId, objects);
    }
}
