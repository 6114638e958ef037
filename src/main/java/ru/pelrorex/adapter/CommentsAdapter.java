/*
 * Binds a list of CommentData to recycled comment rows and sends row actions back to the host
 * screen. Each getView call builds a fresh RatingUpdatable that captures that row's comment. A
 * vote result therefore always lands on the comment that was voted on, even after the row view has
 * been recycled for another position.
 */
package ru.pelrorex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import ru.pelrorex.R;
import ru.pelrorex.api.comments.object.CommentData;
import ru.pelrorex.api.comments.object.ParentCommentData;
import ru.pelrorex.api.rate.RateData;
import ru.pelrorex.views.BaseCommentItemView;

/**
 * Comment rows (BaseCommentItemView): author, date, text, the quoted parent comment and the
 * rating with its plus and minus buttons. Reply and votes go to OnPanelAction with the row's
 * position; a vote's result updates the comment through the RatingUpdatable handed along.
 * Comments with and without a parent use separate row types.
 */
public class CommentsAdapter extends BaseAdapter {
    /**
     * These are the values returned by getItemViewType. They must stay within
     * 0..getViewTypeCount()-1, which here is 0 and 1.
     */
    private static final int TYPE_WITHOUT_PARENT = 0;
    private static final int TYPE_WITH_PARENT = 1;

    private final LayoutInflater mInflater;
    private final OnPanelAction mOnPanelAction;
    /**
     * Not final, because setItems swaps the list. add appends into whichever list is current, so
     * the list handed to the constructor or to setItems is itself extended.
     */
    private ArrayList<CommentData> mItems;

    public interface RatingUpdatable {
        void updateRating(RateData rateData);
    }

    public interface OnPanelAction {
        void onReply(int position);

        void onPlus(int position, RatingUpdatable view);

        void onMinus(int position, RatingUpdatable view);
    }

    public CommentsAdapter(ArrayList<CommentData> items, Context context, OnPanelAction onPanelAction) {
        mItems = items;
        mInflater = LayoutInflater.from(context);
        mOnPanelAction = onPanelAction;
    }

    /**
     * Does not call notifyDataSetChanged, and neither does add. The caller must notify for the
     * rows to redraw.
     */
    public void setItems(ArrayList<CommentData> items) {
        mItems = items;
    }

    public void add(ArrayList<CommentData> items) {
        mItems.addAll(items);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public CommentData getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A comment whose getParentInfo is null gets type 0 and any other comment gets type 1.
        // This way a view the list recycles always comes from a row of the same kind.
        return getItem(position).getParentInfo() == null ? TYPE_WITHOUT_PARENT : TYPE_WITH_PARENT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast relies on comments_adapter_item having a BaseCommentItemView at its root.
        BaseCommentItemView view = (BaseCommentItemView) convertView;
        if (view == null) {
            view = (BaseCommentItemView) mInflater.inflate(R.layout.comments_adapter_item, parent, false);
        }
        final CommentData comment = getItem(position);
        view.setUsername(comment.getUserName());
        view.setDate(comment.getPostedTime());
        view.setContent(comment.getContent());
        ParentCommentData parentInfo = comment.getParentInfo();
        // Set on every bind, because the parent user name and text are only filled when a parent
        // exists.
        view.setHasParent(parentInfo != null);
        if (parentInfo != null) {
            view.setParentUserName(parentInfo.getUserName());
            view.setParentComment(parentInfo.getContent());
        }
        view.setRating(comment.getRateTotal());

        final RatingUpdatable ratingUpdatable = new RatingUpdatable() {
            @Override
            public void updateRating(RateData rateData) {
                // A null result leaves both the comment and the list untouched.
                if (rateData != null) {
                    comment.setRateTotal(rateData.getRate_after());
                    comment.setRatePlus(rateData.getRate_plus());
                    comment.setRateMinus(rateData.getRate_fuuu());
                    // Redraws through the adapter rather than the row view, because this callback
                    // holds only the comment and not the view that showed it.
                    notifyDataSetChanged();
                }
            }
        };
        view.setOnReplyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnPanelAction.onReply(position);
            }
        });
        view.setRatingOnClickListener(new BaseCommentItemView.RatingOnClickListener() {
            @Override
            public void onPlus(BaseCommentItemView view) {
                // The host gets the position captured at bind time, along with the callback that
                // writes the vote result back into this comment.
                mOnPanelAction.onPlus(position, ratingUpdatable);
            }

            @Override
            public void onMinus(BaseCommentItemView view) {
                mOnPanelAction.onMinus(position, ratingUpdatable);
            }
        });
        return view;
    }
}
