// Stand-in for the support library's FragmentBreadCrumbs (dropped from support-v4, not served at
// 25.3.1): a small view showing the title of the top fragment back-stack entry. Only the members the app calls.
package android.support.v4.app;

import android.content.Context;
import android.widget.TextView;

public class FragmentBreadCrumbs extends TextView implements FragmentManager.OnBackStackChangedListener {

    private FragmentActivity mActivity;

    public FragmentBreadCrumbs(Context context) {
        super(context);
    }

    public void setActivity(FragmentActivity activity) {
        mActivity = activity;
        activity.getSupportFragmentManager().addOnBackStackChangedListener(this);
        onBackStackChanged();
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        CharSequence title = null;
        if (count > 0) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(count - 1);
            title = entry.getBreadCrumbTitle() != null ? entry.getBreadCrumbTitle() : entry.getName();
        }
        // Shows only the top entry's title as plain text, unlike the support library's
        // FragmentBreadCrumbs, which lays out a crumb per entry.
        setText(title);
    }
}
