/*
 * A subclass reports failure by returning null from its background work, since onPostExecute maps
 * null to onError. A null listener simply receives nothing.
 */
package ru.pelrorex.common.task;

/**
 * Loads in the background and hands the result to the listener on the main thread: onSuccess for
 * a result, onError for null. Nothing is delivered once notification is skipped or the task is
 * cancelled.
 */
public abstract class BaseLoadingTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    private final OnLoadingDoneListener<Result> mListener;
    /**
     * Volatile because it may be set from the main thread while the task runs on another thread.
     * It is read only in onPostExecute.
     */
    private volatile boolean mShouldSkipNotification;

    public BaseLoadingTask(OnLoadingDoneListener<Result> listener) {
        mListener = listener;
    }

    public void setShouldSkipNotification(boolean shouldSkipNotification) {
        mShouldSkipNotification = shouldSkipNotification;
    }

    @Override
    protected void onPostExecute(Result result) {
        // A cancelled task never reaches this point, because AsyncTask calls onCancelled instead.
        if (mListener != null && !mShouldSkipNotification) {
            if (result == null) {
                mListener.onError();
            } else {
                mListener.onSuccess(result);
            }
        }
    }

    public interface OnLoadingDoneListener<T> {
        void onSuccess(T result);

        void onError();
    }
}
