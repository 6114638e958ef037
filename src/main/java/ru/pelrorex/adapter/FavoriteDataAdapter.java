/*
 * Builds each favourites row from one shared layout. The base class sets the name and then passes
 * the logo and details views to bindRow, so each subclass decides what those two views show and
 * whether they are visible.
 */
package ru.pelrorex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ru.pelrorex.R;
import ru.pelrorex.adapter.base.BaseItemsAdapter;
import ru.pelrorex.api.team.object.CommonData;

/**
 * Rows of a favourites list: one named item each, with the picture and detail line that
 * subclasses bind in bindRow.
 */
public abstract class FavoriteDataAdapter extends BaseItemsAdapter<CommonData> {
    public FavoriteDataAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no holder here, so the three views are looked up again on every bind.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.favorite_adapter_item, parent, false);
        }
        CommonData item = getItem(position);
        ((TextView) convertView.findViewById(R.id.favorite_item_name)).setText(item.getName());
        bindRow(item, (ImageView) convertView.findViewById(R.id.favorite_item_logo),
                (TextView) convertView.findViewById(R.id.favorite_item_details));
        return convertView;
    }

    /**
     * Runs on every bind, including for recycled rows, so an implementation must set both views
     * completely each time.
     */
    protected abstract void bindRow(CommonData item, ImageView logo, TextView details);
}
