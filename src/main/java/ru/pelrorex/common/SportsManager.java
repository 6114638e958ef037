/*
 * Process-wide singleton holding the application Context and a SportsExecutor. Both getters return
 * null until init has run, and each init call replaces both values.
 */
package ru.pelrorex.common;

import android.content.Context;

public class SportsManager {
    private static volatile SportsManager sInstance = null;

    private Context mApplicationContext;

    private SportsExecutor mExecutor;

    public static SportsManager getInstance() {
        // Double-checked locking on the volatile field creates at most one instance, even when
        // several threads make the first call at once.
        SportsManager localInstance = sInstance;
        if (localInstance == null) {
            synchronized (SportsManager.class) {
                localInstance = sInstance;
                if (localInstance == null) {
                    sInstance = localInstance = new SportsManager();
                }
            }
        }

        return localInstance;
    }

    public void init(Context applicationContext) {
        mApplicationContext = applicationContext;

        mExecutor = new SportsExecutor();
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public SportsExecutor getExecutor() {
        return mExecutor;
    }
}
