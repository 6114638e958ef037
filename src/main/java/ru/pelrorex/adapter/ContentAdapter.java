/*
 * Binds ContentData items from the base list to recycled rows. The four child views are cached in
 * a ViewHolder kept in each row's tag, so findViewById runs only once per inflated row. Every
 * field is either set or hidden on each bind, so a recycled row never keeps values from an earlier
 * item.
 */
package ru.pelrorex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ru.pelrorex.R;
import ru.pelrorex.adapter.base.BaseItemsAdapter;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.utils.ImageUtils;
import ru.pelrorex.utils.TimeUtils;

/**
 * Rows of a content list (news, materials, galleries): picture, title (bold for main items), date
 * and comment count. The count is hidden when the list is built without comments or the item has
 * none to count (-1, as galleries).
 */
public class ContentAdapter extends BaseItemsAdapter<ContentData> {
    /**
     * Fixed at construction and applied to every row, whatever its count.
     */
    private final boolean shouldHideComments;

    public ContentAdapter(Context context, boolean shouldHideComments) {
        super(context);
        this.shouldHideComments = shouldHideComments;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.content_adapter_item, parent, false);
            // The holder is stored in the tag only for a newly inflated view. A recycled view
            // already carries one.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContentData data = getItem(position);

        // The title is parsed as HTML. A null title clears the text instead of being passed to
        // Html.fromHtml.
        holder.title.setText(data.getTitle() == null ? null : Html.fromHtml(data.getTitle()));
        // Set on every bind, so a recycled row that was bold turns normal again for an item that
        // is not main.
        holder.title.setTypeface(null, data.isMain() ? Typeface.BOLD : Typeface.NORMAL);
        holder.date.setText(TimeUtils.getTimeFormatted(data.getPostedTime()));
        // Example: a count of 3 shows "3" and a count of 0 shows "0". A count of -1, or any count
        // in a list built with shouldHideComments, hides the view.
        if (shouldHideComments || data.getCommentCount() < 0) {
            holder.comments.setVisibility(View.GONE);
        } else {
            holder.comments.setVisibility(View.VISIBLE);
            holder.comments.setText(String.valueOf(data.getCommentCount()));
        }
        // TextUtils.isEmpty covers both a null and an empty thumbnail, and either one hides the
        // picture.
        if (TextUtils.isEmpty(data.getImageThumb())) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            ImageUtils.displayImage(data.getImageThumb(), holder.image, R.drawable.default_photo_web_nine);
        }
        return convertView;
    }

    private static class ViewHolder {
        private final ImageView image;
        private final TextView title;
        private final TextView date;
        private final TextView comments;

        private ViewHolder(View v) {
            image = (ImageView) v.findViewById(R.id.content_item_image);
            title = (TextView) v.findViewById(R.id.content_item_title);
            date = (TextView) v.findViewById(R.id.content_item_date);
            comments = (TextView) v.findViewById(R.id.content_item_comments);
        }
    }
}
