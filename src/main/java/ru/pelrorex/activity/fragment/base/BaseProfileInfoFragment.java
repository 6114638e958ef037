/*
 * Loads the profile data in a BaseLoadingTask once the tag id is known, either when the view is
 * created or when tagIdIsReady reports it. The listener clears mTask, stores the result and builds
 * the list if the view exists; otherwise onViewCreated builds it later from mData. While mData is
 * null, each new view tries to load again. mTask prevents a second task from starting while one
 * runs.
 */
package ru.pelrorex.activity.fragment.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;

import ru.pelrorex.R;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.utils.CommonUtils;
import ru.pelrorex.utils.ViewUtils;

/**
 * Profile page that loads its data once for the profile's tag and shows it as a list of views.
 * The instance is retained, so after a rotation the list is built again from the loaded data
 * (tables then get the columns of the new orientation).
 */
public abstract class BaseProfileInfoFragment<D> extends BaseProfileFragment {
    /**
     * Null before loading and after a failed or empty load, so the next view creation loads again.
     */
    private D mData;
    private BaseLoadingTask<Void, Void, D> mTask;
    private final BaseLoadingTask.OnLoadingDoneListener<D> mTaskListener = new BaseLoadingTask.OnLoadingDoneListener<D>() {
        @Override
        public void onSuccess(D result) {
            // Cleared first so that a later load may start a new task.
            mTask = null;
            onLoadingDone();
            mData = result;
            // Without a view, the data waits in mData for onViewCreated.
            if (hasCreatedView()) {
                showData();
            }
        }

        @Override
        public void onError() {
            mTask = null;
            onLoadingDone();
            // mData is left unchanged, so with no earlier data the page shows the no-data stub.
            if (hasCreatedView()) {
                showData();
            }
        }
    };

    /**
     * Runs on a background thread; null means nothing could be loaded.
     */
    protected abstract D loadData(String tagId);

    /**
     * Adds the views of the loaded data to the page's adapter.
     */
    protected abstract void fillAdapter(MergeAdapter adapter, D data);

    /**
     * Pages that show a statistics table give the rotate tip once they are shown in portrait.
     */
    protected boolean hasStatisticsTable() {
        // Subclasses without a table return false.
        return true;
    }

    @Override
    protected int getLayoutResId(int defaultLayoutResId) {
        return defaultLayoutResId;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mData != null) {
            showData();
        } else {
            // If a task is already running this only waits, and that task's listener shows the
            // data.
            load();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showTipIfNeeded();
    }

    @Override
    protected void tagIdIsReady(String tagId) {
        // load sets the flag again if the tag is still empty.
        setWaitingForInitialInfo(false);
        load();
    }

    @Override
    protected void simpleIdIsReady(String simpleId) {
    }

    /**
     * Adds a bold title row.
     */
    public static void addSection(MergeAdapter adapter, LayoutInflater inflater, CharSequence title) {
        // Inflated without a parent, so the root layout params from the file are dropped.
        TextView view = (TextView) inflater.inflate(R.layout.profile_section_header, null);
        view.setText(title);
        adapter.addView(view);
    }

    /**
     * Adds a "label: value" row, or nothing when the value is empty. Returns the row, or null.
     */
    public static View addInfoRow(MergeAdapter adapter, LayoutInflater inflater, CharSequence label, CharSequence value) {
        // A null or "" value adds no row; callers must allow for the null return.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        View view = inflater.inflate(R.layout.profile_info_row, null);
        ((TextView) view.findViewById(R.id.info_row_label)).setText(label);
        ((TextView) view.findViewById(R.id.info_row_value)).setText(value);
        adapter.addView(view);
        return view;
    }

    private void load() {
        // Without a tag the page waits until the activity learns it.
        if (TextUtils.isEmpty(getTagId())) {
            setWaitingForInitialInfo(true);
        } else if (mTask == null) {
            // Read here so the background thread uses the tag as it was when loading started.
            final String tagId = getTagId();
            onLoadingStarted();
            mTask = new BaseLoadingTask<Void, Void, D>(mTaskListener) {
                @Override
                protected D doInBackground(Void... params) {
                    return loadData(tagId);
                }
            };
            mTask.start();
        }
    }

    private void showData() {
        // A new adapter every time, rebuilt from mData, as happens after a rotation.
        MergeAdapter adapter = new MergeAdapter();
        if (mData != null) {
            fillAdapter(adapter, mData);
        } else {
            adapter.addView(ViewUtils.getNoContentStubView(getString(R.string.profile_no_data), getActivity()));
        }
        getListView().setAdapter(adapter);
        restoreListViewState();
        showTipIfNeeded();
    }

    private void showTipIfNeeded() {
        // All four conditions must hold, and a page that becomes visible again asks for the tip
        // again.
        if (mData != null && getUserVisibleHint() && getActivity() != null && hasStatisticsTable()) {
            CommonUtils.showStatisticsHelpToast(getActivity(), this);
        }
    }
}
