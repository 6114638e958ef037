/*
 * Runs up to four tasks at once and queues the rest without limit. Core threads are allowed to
 * time out, so threads left idle for 30 seconds end and an idle app keeps none.
 */
package ru.pelrorex.common;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool on which the app's background tasks run.
 */
public class SportsExecutor extends ThreadPoolExecutor {
    private static final int POOL_SIZE = 4;

    public SportsExecutor() {
        super(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        allowCoreThreadTimeOut(true);
    }
}
