/*
 * Shows a document's comments in a CommentsPanel that fills the content view, and acts as its
 * expanded-mode delegate. The panel asks the activity for the doc id, class id and comment list,
 * and the activity shows or hides the progress bar around each load.
 */
package ru.pelrorex.activity.fragment.comments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import ru.pelrorex.activity.BaseAdHoldingActivity;
import ru.pelrorex.activity.settings.SettingsActivity;
import ru.pelrorex.api.comments.CommentsApi;
import ru.pelrorex.api.comments.object.CommentsDataList;
import ru.pelrorex.api.comments.params.CommentsParams;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.utils.ViewUtils;
import ru.pelrorex.views.CommentsPanel;

/**
 * The comments of one document in the expanded comments panel. The article and photo pages start
 * it with the document's page name, rate type, data, ids and comments URL as extras.
 */
public class CommentsActivity extends BaseAdHoldingActivity implements CommentsPanel.OnExpandedPanelActionsDelegate {

    private CommentsPanel mCommentsPanel;
    private long mDocId;
    private int mDocClassId;
    private String mCommentsUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras leave the ids at 0 and the URL null.
        mDocId = intent.getLongExtra("INTENT_KEY_DOC_ID", 0);
        mDocClassId = intent.getIntExtra("INTENT_KEY_DOC_CLASS_ID", 0);
        mCommentsUrl = intent.getStringExtra("INTENT_KEY_COMMENTS_URL");

        // The panel is not in a layout; it is added to the content view and fills it.
        mCommentsPanel = new CommentsPanel(this);
        ((ViewGroup) findViewById(ViewUtils.getContentViewCompat())).addView(mCommentsPanel,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCommentsPanel.initialize(this, intent.getStringExtra("INTENT_KEY_PAGE_NAME"),
                intent.getStringExtra("INTENT_KEY_RATE_TYPE"), (ContentData) intent.getParcelableExtra("INTENT_KEY_DATA"));
        mCommentsPanel.setExpandedDelegate(this);
        // Runs after initialize and setExpandedDelegate, so the expanded panel already has its
        // data and can reach this delegate.
        mCommentsPanel.createExpanded();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user signed in to write a comment, so the new-comment dialog opens again.
        if (requestCode == SettingsActivity.AUTHORIZATION_CODE_COMMENT && resultCode == Activity.RESULT_OK) {
            mCommentsPanel.onNewCommentClick();
        }
    }

    @Override
    public long requestDocId() {
        return mDocId;
    }

    @Override
    public int requestDocClassId() {
        return mDocClassId;
    }

    @Override
    public CommentsDataList requestComments(CommentsApi commentsApi, CommentsParams commentsParams) {
        // Every load uses the URL from the intent, with the paging params the panel passes.
        return commentsApi.getComments(mCommentsUrl, commentsParams);
    }

    @Override
    public void onPreLoadComments() {
        showProgressBar();
    }

    @Override
    public void onPostLoadComments() {
        hideProgressBar();
    }
}
