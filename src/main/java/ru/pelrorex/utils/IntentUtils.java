/*
 * Checks whether the system can resolve an intent before launching it. isActivityValid and
 * isServiceValid ask the PackageManager for matching components. goTo and
 * goToWithSimpleDataAndChooser start the activity only when a match exists and otherwise show the
 * error_no_activity toast through ToastUtils. An unresolvable intent therefore produces a message
 * instead of an ActivityNotFoundException.
 */
package ru.pelrorex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import ru.pelrorex.R;

/**
 * Класс со вспомогательными методами для намерений (интентов).
 */
public class IntentUtils {

    private IntentUtils() {
        // should not call a constructor
    }

    /**
     * Проверяет, есть ли на устройстве активити, способная обработать интент.
     * 
     * @param context
     *            activity context
     * @param i
     *            проверяемый intent
     * @return true, если найдена хотя бы одна активити
     */
    public static boolean isActivityValid(Context context, Intent i) {
        boolean res = false;
        PackageManager manager = context.getPackageManager();
        if (manager != null) {
            // Flags 0 apply no filter such as MATCH_DEFAULT_ONLY, so any activity with a matching
            // intent filter counts; a null or empty list gives false.
            List<ResolveInfo> activities = manager.queryIntentActivities(i, 0);
            if (activities != null && activities.size() > 0) {
                res = true;
            }
        }
        return res;
    }

    public static boolean isServiceValid(Context context, Intent i) {
        boolean res = false;
        PackageManager manager = context.getPackageManager();
        if (manager != null) {
            // Same rule as for activities: at least one matching service makes the result true.
            List<ResolveInfo> services = manager.queryIntentServices(i, 0);
            if (services != null && services.size() > 0) {
                res = true;
            }
        }
        return res;
    }

    public static void goTo(Context context, Intent i) {
        if (!isActivityValid(context, i)) {
            ToastUtils.show(context, R.string.error_no_activity);
        } else {
            context.startActivity(i);
        }
    }

    public static void goToWithSimpleDataAndChooser(Context context,
            String simpleData) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Uri.parse does not validate the string; a scheme that nothing handles simply finds no
        // activity and leads to the toast.
        i.setData(Uri.parse(simpleData));
        if (!isActivityValid(context, i)) {
            ToastUtils.show(context, R.string.error_no_activity);
        } else {
            // Starts the chooser instead of the view intent itself, with a null title, so the
            // system picker appears even when a default handler is set.
            context.startActivity(Intent.createChooser(i, null));
        }
    }

}
