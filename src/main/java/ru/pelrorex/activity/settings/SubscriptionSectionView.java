/*
 * Shows one subscription section: the subscribed tags as rows, plus a search that lists new tags
 * with add buttons. The search button starts SearchSubscriptionsTask off the UI thread.
 * onPostExecute parses the JSON into foundSubscriptions and calls createItems, which adds only
 * tags not already subscribed. The add and delete buttons update the SubscriptionManager, move or
 * remove the row, and then start the match service.
 */
package ru.pelrorex.activity.settings;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.api.subscriptions.SubscriptionsApi;
import ru.pelrorex.api.subscriptions.object.Tag;
import ru.pelrorex.push.SubscriptionManager;

/**
 * One section of subscriptions: the subscribed tags plus a search for new ones. setParentActivity
 * must be called before the search button is used. setSectionContent must be called before
 * createItems, addTag or getUnimportedTags, since those need mSubscriptionManager.
 */
public class SubscriptionSectionView extends LinearLayout {

    private LinearLayout layoutForSubscriptions;
    private LinearLayout layoutForFoundItems;
    private EditText queryText;
    private TextView sectionName;
    private Button searchButton;
    private ProgressBar searchProgressBar;
    /**
     * Passed to the search API together with the query.
     */
    private int searchType;
    private TextView noSubscriptionsSign;
    private TextView noSearchResultSign;
    private TextView twSubsMatchesTip;
    private Activity parentActivity;
    /**
     * Replaced on every search, or from outside through setFoundSubscriptions. getFoundTags
     * serializes it.
     */
    private ArrayList<TagInfo> foundSubscriptions = new ArrayList<TagInfo>();
    private SubscriptionManager mSubscriptionManager;
    private String mPushTag;
    /**
     * Sector values decide which list createItem adds a row to and which button state the row
     * gets.
     */
    private static final int SUBSCRIBED_TAGS_SECTOR = 1;
    private static final int SEARCH_TAGS_SECTOR = 2;

    public SubscriptionSectionView(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Attached directly to this layout, so findViewById in setUpViews finds the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.subscription_section, this, true);
        setUpViews();
    }

    private void setUpViews() {

        layoutForSubscriptions = (LinearLayout) findViewById(R.id.subscription_items);
        // Both lists stay hidden until createItem adds a row to them.
        layoutForSubscriptions.setVisibility(View.GONE);
        layoutForFoundItems = (LinearLayout) findViewById(R.id.found_items);
        layoutForFoundItems.setVisibility(View.GONE);
        queryText = (EditText) findViewById(R.id.search_query);
        searchProgressBar = (ProgressBar) findViewById(R.id.search_progress_bar);
        sectionName = (TextView) findViewById(R.id.section_name);
        searchButton = (Button) findViewById(R.id.search_btn);
        noSubscriptionsSign = (TextView) findViewById(R.id.no_subscriptions);
        noSearchResultSign = (TextView) findViewById(R.id.empty_result);
        twSubsMatchesTip = (TextView) findViewById(R.id.twSubsMatchesTip);

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                queryText.clearFocus();
                // The query is trimmed, so whitespace-only input (for example "  " becomes "")
                // shows the toast instead of searching.
                String query = queryText.getText().toString().trim();
                if (query.length() != 0) {
                    // Hides the keyboard before the search starts.
                    InputMethodManager imm = (InputMethodManager) SubscriptionSectionView.this.parentActivity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SubscriptionSectionView.this.queryText.getWindowToken(), 0);
                    // Drops the previous results. A successful search replaces this list with the
                    // parsed response.
                    SubscriptionSectionView.this.foundSubscriptions = new ArrayList<TagInfo>();
                    new SearchSubscriptionsTask().execute(query);
                } else {
                    showErrorToast();
                }
            }

            private void showErrorToast() {
                String text = SubscriptionSectionView.this.parentActivity
                        .getString(R.string.subscriptions_default_search_text);
                Toast toast = Toast.makeText(SubscriptionSectionView.this.parentActivity, text, Toast.LENGTH_SHORT);
                toast.show();
            }
        });

    }

    /**
     * The view is a button of a found row; the row's tag is stored and moves to the subscribed list.
     */
    public void addItem(final View view) {
        // The clicked button's parent is the row, so the buttons must be direct children of
        // TypeItemView in the item layout. The tag is stored first, then the found row is removed
        // and a new subscribed row is built from the same TagInfo.
        final TypeItemView item = (TypeItemView) view.getParent();
        mSubscriptionManager.addSubscription(item.getTagInfo());
        layoutForFoundItems.removeView(item);
        createItem(item.getTagInfo(), SUBSCRIBED_TAGS_SECTOR);
        // Started with false after every add, just as after every delete.
        SubscriptionManager.startMatchSubsService(parentActivity, false);
    }

    /**
     * The view is a button of a subscribed row; the row's tag is removed from storage and the list.
     */
    public void deleteItem(final View view) {
        final TypeItemView item = (TypeItemView) view.getParent();
        mSubscriptionManager.removeSubscription(item.getTagId());
        layoutForSubscriptions.removeView(item);
        // Once the last row is gone, this shows the empty sign and switches the tip text.
        setInfoIfNoSubscriptions();
        SubscriptionManager.startMatchSubsService(parentActivity, false);
    }

    public void createItem(final TagInfo tag, int tagsSector) {

        // Makes the subscribed list visible on every call, including calls for the search sector.
        layoutForSubscriptions.setVisibility(View.VISIBLE);
        final TypeItemView item = (TypeItemView) View.inflate(getContext(), R.layout.type_item, null);
        final ImageButton add = (ImageButton) item.findViewById(R.id.add_item_btn);
        final ImageButton delete = (ImageButton) item.findViewById(R.id.delete_item_btn);

        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The loading state shows only briefly: the row is removed right after, and an
                // added tag gets a freshly inflated row.
                item.setState(TypeItemView.STATE_LOADING);
                addItem(view);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                item.setState(TypeItemView.STATE_LOADING);
                deleteItem(view);
            }
        });

        item.setTagInfo(tag);

        // Any other sector value builds the row but adds it nowhere.
        switch (tagsSector) {

            case SUBSCRIBED_TAGS_SECTOR:
                item.setState(TypeItemView.STATE_DELETE);
                layoutForSubscriptions.setVisibility(View.VISIBLE);
                noSubscriptionsSign.setVisibility(View.GONE);
                layoutForSubscriptions.addView(item);
                break;

            case SEARCH_TAGS_SECTOR:
                item.setState(TypeItemView.STATE_ADD);
                layoutForFoundItems.setVisibility(View.VISIBLE);
                noSearchResultSign.setVisibility(View.GONE);
                layoutForFoundItems.addView(item);
                break;
        }
    }

    public void setSearchType(int type) {

        searchType = type;
    }

    public void setSectionName(String sectionName) {

        this.sectionName.setText(sectionName);
    }

    public void setSectionContent(String subscriptionsTypeTags) {
        // Only the exact string "SubscriptionsMatches" shows the matches tip; every other value
        // hides it. The same string is handed to the SubscriptionManager constructor.
        if (subscriptionsTypeTags.equals("SubscriptionsMatches")) {
            twSubsMatchesTip.setVisibility(View.VISIBLE);
            mPushTag = "match";
        } else {
            mPushTag = "tag";
            twSubsMatchesTip.setVisibility(View.GONE);
        }
        // Existing rows are not cleared first, so a second call appends the stored subscriptions
        // again.
        mSubscriptionManager = new SubscriptionManager(parentActivity, subscriptionsTypeTags);
        for (TagInfo tag : mSubscriptionManager.getSubscriptions()) {

            createItem(tag, SUBSCRIBED_TAGS_SECTOR);
        }
        setInfoIfNoSubscriptions();
    }

    public List<Tag> getUnimportedTags(List<Tag> importedTags) {
        return mSubscriptionManager.getUnimportedTags(importedTags);
    }

    /**
     * Adds only tags not already subscribed. If none remain, the empty-result sign shows; for
     * example, 3 found tags that are all subscribed give "no results".
     */
    public void createItems() {

        boolean isEmpty = true;
        for (TagInfo tag : foundSubscriptions) {
            if (!mSubscriptionManager.checkIfAlreadyAdded(tag)) {

                createItem(tag, SEARCH_TAGS_SECTOR);
                isEmpty = false;
            }

        }
        if (isEmpty) {

            layoutForFoundItems.setVisibility(View.GONE);
            noSearchResultSign.setVisibility(View.VISIBLE);

        } else {

            layoutForFoundItems.setVisibility(View.VISIBLE);
            noSearchResultSign.setVisibility(View.GONE);
        }
    }

    public void setFoundSubscriptions(ArrayList<TagInfo> foundTags) {

        this.foundSubscriptions = foundTags;
    }

    public void setParentActivity(Activity activity) {

        this.parentActivity = activity;
    }

    public void setInfoIfNoSubscriptions() {
        // The tip text switches between its empty and non-empty wording even when the tip itself
        // is hidden.
        if (layoutForSubscriptions.getChildCount() == 0) {
            noSubscriptionsSign.setVisibility(View.VISIBLE);
            twSubsMatchesTip.setText(R.string.tip_subscriptions_matches_empty);
        } else {
            noSubscriptionsSign.setVisibility(View.GONE);
            twSubsMatchesTip.setText(R.string.tip_subscriptions_matches);
        }
    }

    public String getSearchQuery() {
        return queryText.getText().toString();
    }

    public void setSearchQuery(String query) {
        queryText.setText(query);
    }

    public String getFoundTags() {
        return SubscriptionManager.getStringTags(foundSubscriptions);
    }

    public void turnOffSearch() {
        ((RelativeLayout) queryText.getParent()).setVisibility(View.GONE);
        layoutForFoundItems.setVisibility(View.GONE);
    }

    /**
     * Returns true only if the tag was not already stored. The TagInfo is built from the Tag's id,
     * name and sport, with null, 0 and 0 for the remaining constructor arguments.
     */
    public boolean addTag(final Tag tag) {
        boolean isAdded = false;
        if (!mSubscriptionManager.isTagAlreadyAdded(tag)) {

            final TagInfo tagInfo = new TagInfo(tag.getTagId(), tag.getName(),
                    tag.getSportName(), null, 0, 0);
            mSubscriptionManager.addSubscription(tagInfo);
            createItem(tagInfo, SUBSCRIBED_TAGS_SECTOR);
            isAdded = true;
        }
        return isAdded;
    }

    private class SearchSubscriptionsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // A failed request (RestClient throws) gives null: no results.
            try {
                // params[0] is the trimmed query from the click handler.
                return SubscriptionsApi.searchSubscriptions(searchType, params[0]);
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String data) {

            searchProgressBar.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            // Clears the old found rows before either branch runs.
            layoutForFoundItems.removeAllViews();

            // A failed request (null) and the literal text "[]" both mean no results. Any other
            // string is parsed as a JSON array.
            if (data == null || data.equals("[]")) {

                noSearchResultSign.setVisibility(View.VISIBLE);
                layoutForFoundItems.setVisibility(View.GONE);

            } else {

                foundSubscriptions = TagInfo.parseJSONArray(data);
                createItems();
            }
        }

        @Override
        protected void onPreExecute() {

            // The progress bar replaces the button while the task runs, and onPostExecute swaps
            // them back. INVISIBLE keeps the button's space so the layout does not jump.
            searchProgressBar.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.INVISIBLE);
        }
    }
}
