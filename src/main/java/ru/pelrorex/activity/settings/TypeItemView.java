/*
 * Displays one tag row with its name and sport name, and setState switches between an add button,
 * a delete button and a progress bar. Child views are looked up once inflation finishes. So
 * setState and setTagInfo only work on a view inflated from a layout containing those child ids.
 */
package ru.pelrorex.activity.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.pelrorex.R;

public class TypeItemView extends RelativeLayout {

    public static final int STATE_ADD = 1;
    public static final int STATE_DELETE = 2;
    public static final int STATE_LOADING = 3;

    private TextView itemName;
    private TextView itemCategory;
    private ImageButton addItemButton;
    private ImageButton deleteItemButton;
    private ProgressBar progressBar;
    private TagInfo tagInfo;

    public TypeItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpViews();
    }

    private void setUpViews() {
        itemName = (TextView)findViewById(R.id.item_name);
        itemCategory = (TextView)findViewById(R.id.item_category);
        addItemButton = (ImageButton)findViewById(R.id.add_item_btn);
        deleteItemButton = (ImageButton)findViewById(R.id.delete_item_btn);
        progressBar = (ProgressBar)findViewById(R.id.item_progress_bar);
    }

    /**
     * Exactly one of the three controls is visible afterwards; any other value leaves the
     * visibility unchanged.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_ADD:
                addItemButton.setVisibility(VISIBLE);
                deleteItemButton.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                break;
            case STATE_DELETE:
                addItemButton.setVisibility(GONE);
                deleteItemButton.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                break;
            case STATE_LOADING:
                addItemButton.setVisibility(GONE);
                deleteItemButton.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * The type, id and TagInfo getters read this stored object, so they need this call first.
     */
    public void setTagInfo(final TagInfo tag) {
        tagInfo = tag;
        itemName.setText(tagInfo.getTagName());
        itemCategory.setText(tagInfo.getSportName());
    }

    public String getType() {
        return tagInfo.getType();
    }

    public String getTagId() {
        return tagInfo.getTagId();
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }
}
