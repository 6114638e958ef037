/*
 * Stand-in for the listener of Chris Banes' ActionBar-PullToRefresh library (the 0.9 API is not
 * served by a registry): told when the user has pulled a PullToRefreshLayout far enough.
 */
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {
    void onRefreshStarted(View view);
}
