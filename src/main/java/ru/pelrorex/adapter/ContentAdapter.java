package ru.pelrorex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.dornevia.nice.view.adapter.NiceAdapter;
import ru.pelrorex.R;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.utils.ImageUtils;
import ru.pelrorex.utils.TimeUtils;

/**
 * Rows of a content list (news, materials, galleries): picture, title (bold for main items), date
 * and comment count. The count is hidden when the list is built without comments or the item has
 * none to count (-1, as galleries).
 */
public class ContentAdapter extends NiceAdapter {
    private final boolean shouldHideComments;
    private ArrayList<ContentData> mItems = new ArrayList<ContentData>();

    public ContentAdapter(Context context, boolean shouldHideComments) {
        super(context);
        this.shouldHideComments = shouldHideComments;
    }

    public ArrayList<ContentData> getItems() {
        return mItems;
    }

    public void setItems(ArrayList<ContentData> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void add(ArrayList<ContentData> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ContentData getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.content_adapter_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContentData data = getItem(position);

        holder.title.setText(data.getTitle() == null ? null : Html.fromHtml(data.getTitle()));
        holder.title.setTypeface(null, data.isMain() ? Typeface.BOLD : Typeface.NORMAL);
        holder.date.setText(TimeUtils.getTimeFormatted(data.getPostedTime()));
        if (shouldHideComments || data.getCommentCount() < 0) {
            holder.comments.setVisibility(View.GONE);
        } else {
            holder.comments.setVisibility(View.VISIBLE);
            holder.comments.setText(String.valueOf(data.getCommentCount()));
        }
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
