/*
 * Builds feed request parameters and loading tasks, and opens a tapped feed item in the screen for
 * its type. On a tap, onFeedItemClick shows the action-bar progress and hands a copy of the feed
 * list to FilterFeedsTask. In doInBackground, that task turns the items into ContentData, stores
 * the list in SessionData and finds the tapped item's index. The index comes back through the
 * IReturn callback, which hides the progress and, if the fragment still has an activity, calls
 * openFeedItem to start the details screen with that index as an extra.
 */
package ru.pelrorex.common;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.activity.fragment.BaseFragment;
import ru.pelrorex.activity.fragment.blog.PostDetailsActivity;
import ru.pelrorex.activity.fragment.gallery.PhotoViewActivity;
import ru.pelrorex.activity.fragment.news.NewsDetailsActivity;
import ru.pelrorex.activity.support.SessionData;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.feed.object.FeedData;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.api.photo.object.Photo2;
import ru.pelrorex.common.objects.FeedParameters;
import ru.pelrorex.common.objects.IReturn;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.common.task.LoadFeedTask;
import ru.pelrorex.utils.CommonUtils;

public class FeedHelper {

    private FeedHelper() {
    }

    /**
     * Five content types are offered but only four are used as filters, because PHOTO_GALLERY is
     * not passed to setFilters.
     */
    public static FeedParameters getParameters(boolean isMain, final String tagId, final String fromTime) {
        return new FeedParameters.Builder()
                .setAvailableContentTypes(
                        FeedParameters.Types.NEWS,
                        FeedParameters.Types.BLOG,
                        FeedParameters.Types.ARTICLE,
                        FeedParameters.Types.PHOTO,
                        FeedParameters.Types.PHOTO_GALLERY)
                .setFilters(
                        FeedParameters.Types.NEWS,
                        FeedParameters.Types.BLOG,
                        FeedParameters.Types.ARTICLE,
                        FeedParameters.Types.PHOTO)
                .setCount(DEFINED.MAX_ITEMS)
                .setMain(isMain)
                .setTagId(tagId)
                .setFromTime(fromTime)
                .build();
    }

    public static LoadFeedTask getTask(FeedParameters parameters, List<FeedData> currentData, final boolean shouldLoadMatches, final String tagId,
                                       BaseLoadingTask.OnLoadingDoneListener<List<FeedData>> listener) {
        return new LoadFeedTask(parameters, currentData, shouldLoadMatches, tagId, listener);
    }

    public static void filterFeeds(FeedData data, List<FeedData> list, IReturn<Integer> listener) {
        new FilterFeedsTask(data, list, listener).start();
    }

    /**
     * The photo cases start PhotoViewActivity directly and ignore position. News, article and blog
     * set clazz, so openFeedActivity starts the details screen with position. A type outside these
     * five cases leaves clazz null and opens nothing.
     */
    public static void openFeedItem(Context context, int position, final FeedData data) {
        Class<?> clazz = null;

        switch (data.getType()) {
            case PHOTO_GALLERY:
                // Starts the gallery by the item's id narrowed to int, then returns at once.
                Intent intent = PhotoViewActivity.getIntent(context, (int) data.getId());
                context.startActivity(intent);
                return;

            case PHOTO:
                final Photo2 photo = data.getPhotoData();
                Intent photoIntent = PhotoViewActivity.getIntent(context, photo.getGalleryId(), photo.getId());
                context.startActivity(photoIntent);
                // This is a break, not a return, but clazz is still null here, so nothing further
                // is started.
                break;

            case NEWS:
                clazz = NewsDetailsActivity.class;
                break;

            case ARTICLE:
            case BLOG:
                clazz = PostDetailsActivity.class;
                break;
        }

        if (clazz != null) {
            openFeedActivity(context, position, clazz);
        }
    }

    public static void openFeedActivity(Context context, int position, final Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        // When reached from onFeedItemClick, position is an index into the ContentData list that
        // FilterFeedsTask has just placed in SessionData.
        intent.putExtra("DetailsFragment:KEY_CONTENT_INDEX", position);
        context.startActivity(intent);
    }

    public static void onFeedItemClick(final BaseFragment fragment, final FeedData data, final List<FeedData> list) {
        // With null data or a null list the tap does nothing, and the progress is not shown.
        if (data != null && list != null) {
            fragment.showActionBarProgress();

            // Passes a copy so that later changes to the caller's list do not reach the background
            // loop.
            filterFeeds(data, new ArrayList<>(list), new IReturn<Integer>() {
                @Override
                public void apply(Integer value) {
                    // Skips the UI work if the fragment lost its activity while the task ran; in
                    // that case the progress is not hidden.
                    if (fragment.getActivity() != null) {
                        fragment.hideActionBarProgress();

                        // Null means the tapped item was not found, so nothing opens.
                        if (value != null) {
                            FeedHelper.openFeedItem(fragment.getActivity(), value, data);
                        }
                    }
                }
            });
        }
    }

    /**
     * Turns the feed list into ContentData for the tapped item's type and returns the tapped
     * item's index within that list, or null.
     */
    private static class FilterFeedsTask extends BaseLoadingTask<Void, Void, Integer> {

        private final FeedData mData;
        private final List<FeedData> mList;
        private final IReturn<Integer> mListener;

        public FilterFeedsTask(FeedData data, List<FeedData> list, IReturn<Integer> listener) {
            super(null);

            mData = data;
            mList = list;
            mListener = listener;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (mList != null) {
                final ArrayList<ContentData> list = new ArrayList<ContentData>();
                // The switch below uses this type, which is the tapped item's, for every element,
                // so only content of that kind is collected: for NEWS, each element whose news
                // data is non-null.
                final FeedData.Type type = mData.getType();

                for (FeedData data : mList) {
                    if (data != null) {
                        switch (type) {
                            case PHOTO:
                            case PHOTO_GALLERY:
                                // For photos no list is built. The first non-null element returns
                                // 1 at once, and SessionData is left unchanged.
                                return 1;

                            case NEWS:
                                if (data.getNewsData() != null) {
                                    list.add(CommonUtils.convertNewsToContent(data.getNewsData()));
                                }
                                break;

                            case ARTICLE:
                                if (data.getArticleData() != null) {
                                    list.add(CommonUtils.convertPostsToContent(data.getArticleData()));
                                }
                                break;

                            case BLOG:
                                if (data.getPostData() != null) {
                                    list.add(CommonUtils.convertPostsToContent(data.getPostData()));
                                }
                                break;
                        }
                    }
                }

                // The list is stored before the loop below runs. The stored list holds the same
                // objects, so the HTML-to-text changes made in that loop show up there too.
                SessionData.getSessionData().setContentDataList(list);

                int index = -1;

                for (int i = 0; i < list.size(); i++) {
                    final ContentData data = list.get(i);

                    // If ids repeat, the last match wins. Example: tapping news C in [news A, blog
                    // B, news C], where B has no news data, gives the list [A, C] and index 1.
                    if (data.getId() == mData.getId()) {
                        index = i;
                    }

                    // Converts titles and bodies from HTML to plain text in place.
                    data.setTitle(Html.fromHtml(data.getTitle()).toString());
                    data.setContent(Html.fromHtml(data.getContent()).toString());
                }

                return index != -1 ? index : null;
            } else {
                return null;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            // Null results are passed on too, so the callback must handle a missing index.
            if (mListener != null) {
                mListener.apply(result);
            }
        }
    }
}
