/*
 * start runs the task on the executor from SportsManager instead of AsyncTask's default.
 * SafeVarargs is allowed here because start is final.
 */
package ru.pelrorex.common.task;

import android.os.AsyncTask;

import ru.pelrorex.common.SportsManager;

/**
 * AsyncTask that runs on the app's shared executor.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final void start(Params... params) {
        executeOnExecutor(SportsManager.getInstance().getExecutor(), params);
    }
}
