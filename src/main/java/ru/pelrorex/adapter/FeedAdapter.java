/*
 * Keeps its own FeedData list and binds each item to a recycled card through a ViewHolder kept in
 * the view's tag. Replacing or appending items notifies the list, while clearWithOutNotification
 * empties it silently, so the list keeps its old count until the next notification. With MoPub
 * adjustment on, item ids come from the feed data and are declared stable; otherwise the position
 * serves as the id. Gallery cards rebuild their photo strip on every bind.
 */
package ru.pelrorex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.dornevia.nice.view.adapter.NiceAdapter;
import ru.pelrorex.R;
import ru.pelrorex.api.feed.object.FeedData;
import ru.pelrorex.api.photo.object.Photo2;
import ru.pelrorex.utils.ImageUtils;

/**
 * Feed cards as LoadFeedTask prepared them: date, title (with the comment count, bold for main
 * news), rating, secondary text and picture. A photo gallery card also shows a strip of its photos;
 * tapping one goes to OnPhotoGalleryClickListener with the gallery and photo ids.
 */
public class FeedAdapter extends NiceAdapter {
    private final OnPhotoGalleryClickListener mOnPhotoGalleryClickListener;
    /**
     * Loaded once in the constructor and shared by every card and gallery photo, rather than
     * resolved again on each bind.
     */
    private final Drawable mImagePlaceholder;
    private List<FeedData> mItems = new ArrayList<FeedData>();
    private boolean isAdjustMoPub = false;

    public interface OnPhotoGalleryClickListener {
        void onClick(int galleryId, int photoId);
    }

    public FeedAdapter(Context context, OnPhotoGalleryClickListener onPhotoGalleryClickListener) {
        super(context);
        mOnPhotoGalleryClickListener = onPhotoGalleryClickListener;
        mImagePlaceholder = context.getResources().getDrawable(R.drawable.default_photo_web_nine);
    }

    /**
     * Under the MoPub wrapper, rows keep their feed ids as item ids, so the ads placed between
     * them stay with the same rows when pages are added. Rows just dropped by
     * clearWithOutNotification, which the list may still ask about, keep their position as id.
     */
    public void setAdjustMoPub(boolean adjustMoPub) {
        isAdjustMoPub = adjustMoPub;
    }

    public List<FeedData> getItems() {
        return mItems;
    }

    public void setItems(List<FeedData> items) {
        // The given list becomes the adapter's own, and later addItems calls append to it.
        mItems = items;
        notifyDataSetChanged();
    }

    public void addItems(List<FeedData> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new list instead of clearing the current one. A list earlier returned by getItems
     * or passed to setItems is left unchanged.
     */
    public void clearWithOutNotification() {
        mItems = new ArrayList<FeedData>();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public FeedData getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Example: with MoPub on and three items, position 1 returns the second item's feed id,
        // while position 5 returns 5 because the list is shorter.
        return isAdjustMoPub && position < mItems.size() ? getItem(position).getId() : position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are promised stable only when they come from the feed data.
        return isAdjustMoPub;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.feed_adapter_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FeedData feed = getItem(position);

        holder.date.setText(feed.getDateFormatted());
        holder.title.setText(feed.getTitle());
        holder.title.setTypeface(null, feed.isMain() ? Typeface.BOLD : Typeface.NORMAL);
        // A null or empty rating or secondary text hides its view, so no blank line is left on the
        // card.
        setTextOrHide(holder.rating, feed.getRatingString());
        setTextOrHide(holder.secondary, feed.getSecondaryText());
        if (TextUtils.isEmpty(feed.getImageUrl())) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            ImageUtils.displayFeedImage(feed.getImageUrl(), holder.image, mImagePlaceholder);
        }
        bindGallery(holder, feed);
        return convertView;
    }

    private void bindGallery(ViewHolder holder, FeedData feed) {
        // Runs first for every card, so a recycled card never keeps photos from another gallery.
        holder.gallery.removeAllViews();
        // Cards that are not galleries, and galleries with a null photo list, hide the strip. A
        // gallery with an empty list shows an empty frame.
        if (feed.getType() != FeedData.Type.PHOTO_GALLERY || feed.getPhotoGallery().getList() == null) {
            holder.galleryFrame.setVisibility(View.GONE);
            return;
        }
        holder.galleryFrame.setVisibility(View.VISIBLE);
        for (final Photo2 photo : feed.getPhotoGallery().getList()) {
            // Each photo gets a freshly inflated child view, parented to the strip only for its
            // layout parameters until addView attaches it.
            View photoView = getInflater().inflate(R.layout.feed_adapter_gallery_photo, holder.gallery, false);
            ImageUtils.displayFeedImage(photo.getImage(),
                    (ImageView) photoView.findViewById(R.id.feed_gallery_photo_image), mImagePlaceholder);
            setTextOrHide((TextView) photoView.findViewById(R.id.feed_gallery_photo_rating), photo.getRatingString());
            // The listener captures the Photo2 itself, so a tap reports that photo's gallery id
            // and photo id no matter where it sits in the strip.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnPhotoGalleryClickListener.onClick(photo.getGalleryId(), photo.getId());
                }
            });
            holder.gallery.addView(photoView);
        }
    }

    /**
     * Sets the text before the visibility, so a hidden view also holds no stale text.
     */
    private static void setTextOrHide(TextView textView, CharSequence text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private static class ViewHolder {
        private final TextView date;
        private final TextView title;
        private final TextView rating;
        private final TextView secondary;
        private final ImageView image;
        private final View galleryFrame;
        private final LinearLayout gallery;

        private ViewHolder(View v) {
            date = (TextView) v.findViewById(R.id.feed_item_date);
            title = (TextView) v.findViewById(R.id.feed_item_title);
            rating = (TextView) v.findViewById(R.id.feed_item_rating);
            secondary = (TextView) v.findViewById(R.id.feed_item_secondary);
            image = (ImageView) v.findViewById(R.id.feed_item_image);
            galleryFrame = v.findViewById(R.id.feed_item_gallery_frame);
            gallery = (LinearLayout) v.findViewById(R.id.feed_item_gallery);
        }
    }
}
