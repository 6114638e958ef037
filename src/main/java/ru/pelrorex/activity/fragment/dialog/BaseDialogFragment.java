/*
 * Lets a dialog be shown with only an activity, under the subclass's simple class name as the
 * fragment tag.
 */
package ru.pelrorex.activity.fragment.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's dialogs: adds showing on an activity under the dialog's class name.
 */
public class BaseDialogFragment extends DialogFragment
{
	public void show(final FragmentActivity activity)
	{
		show(activity.getSupportFragmentManager(), getClass().getSimpleName());
	}
}
