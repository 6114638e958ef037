/*
 * Shows an indeterminate ProgressDialog whose title is the stored message and whose body is empty.
 * ProgressDialog.show creates and shows it at once. A null or empty message gives no dialog.
 */
package ru.pelrorex.activity.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

public class ProgressDialogFragment extends BaseDialogFragment
{
//region CONSTANTS AND FIELDS

	public static final String ARG_MESSAGE = "arg_message";

//endregion

//region CONSTRUCTORS

	public ProgressDialogFragment() {}

//endregion

//region PUBLIC METHODS

	public static ProgressDialogFragment newInstance(final String message)
	{
		final Bundle args = new Bundle();
		args.putString(ARG_MESSAGE, message);
		final ProgressDialogFragment f = new ProgressDialogFragment();
		f.setArguments(args);
		return f;
	}

//endregion

//region PROTECTED METHODS

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		ProgressDialog dialog = null;

		if (getActivity() == null) return null;

		// This expects the arguments that newInstance sets.
		final String message = getArguments().getString(ARG_MESSAGE);
		if (!TextUtils.isEmpty(message))
		{
			dialog = ProgressDialog.show(getActivity(), message, null, true);
		}

		return dialog;
	}

//endregion
}
