/*
 * Stand-in for ActionBar-PullToRefresh's setup entry point (the 0.9 API is not served by a
 * registry): from(activity).theseChildrenArePullable(..).listener(..).setup(layout) hands the
 * listener and the pullable children to the layout.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

    public static SetupWizard from(Activity activity) {
        // The activity is ignored, unlike the library, which uses it to show its header over the
        // action bar.
        return new SetupWizard();
    }

    public static class SetupWizard {
        private OnRefreshListener mListener;
        private View[] mPullableViews;

        public SetupWizard listener(OnRefreshListener listener) {
            mListener = listener;
            return this;
        }

        public SetupWizard theseChildrenArePullable(View... views) {
            mPullableViews = views;
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            layout.setPullableViews(mPullableViews);
            layout.setOnRefreshListener(mListener);
        }
    }
}
