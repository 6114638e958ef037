// Stand-in for CommonsWare's cwac-merge MergeAdapter (not served by any registry): a list adapter
// that shows the added adapters and single views one after another. Only the members the app calls.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

    private final List<ListAdapter> mPieces = new ArrayList<ListAdapter>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        mPieces.add(adapter);
        adapter.registerDataSetObserver(mObserver);
        notifyDataSetChanged();
    }

    /** Adds one view as a row of its own; such rows cannot be clicked. */
    public void addView(final View view) {
        addAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Object getItem(int position) {
                return view;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public boolean isEnabled(int position) {
                return false;
            }

            @Override
            public int getItemViewType(int position) {
                return IGNORE_ITEM_VIEW_TYPE;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return view;
            }
        });
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter piece : mPieces) {
            count += piece.getCount();
        }
        return count;
    }

    /** Index of the piece holding the position; the position within it goes to local[0]. */
    private int findPiece(int position, int[] local) {
        for (int i = 0; i < mPieces.size(); i++) {
            int size = mPieces.get(i).getCount();
            if (position < size) {
                local[0] = position;
                return i;
            }
            position -= size;
        }
        // A position past the end throws here, unlike cwac-merge, whose getItem and getView return
        // null.
        throw new IndexOutOfBoundsException("No row at this position");
    }

    @Override
    public Object getItem(int position) {
        int[] local = new int[1];
        return mPieces.get(findPiece(position, local)).getItem(local[0]);
    }

    @Override
    public long getItemId(int position) {
        // Returns the merged position, unlike cwac-merge, which returns the owning adapter's own
        // item id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (ListAdapter piece : mPieces) {
            count += piece.getViewTypeCount();
        }
        return Math.max(count, 1);
    }

    @Override
    public int getItemViewType(int position) {
        int[] local = new int[1];
        int index = findPiece(position, local);
        int type = mPieces.get(index).getItemViewType(local[0]);
        if (type < 0) {
            return type;
        }
        // Each piece gets its own range of view types, so rows of different pieces are not recycled into each other.
        for (int i = 0; i < index; i++) {
            type += mPieces.get(i).getViewTypeCount();
        }
        return type;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] local = new int[1];
        return mPieces.get(findPiece(position, local)).isEnabled(local[0]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] local = new int[1];
        return mPieces.get(findPiece(position, local)).getView(local[0], convertView, parent);
    }
}
