/*
 * Title and message travel in the arguments Bundle, so they outlive re-creation. The listener is
 * only a field, so a re-created dialog has none until setOnActionClickedListener is called again,
 * and the null checks let clicks pass silently until then.
 */
package ru.pelrorex.activity.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Yes/no question. The answer goes to OnActionClicked; a null title shows none.
 */
public class ConfirmDialogFragment extends BaseDialogFragment
{
	private static final String ARG_TITLE = "arg_title";
	private static final String ARG_MESSAGE = "arg_message";

	private OnActionClicked mListener;

	public static ConfirmDialogFragment newInstance(final String title, final String message)
	{
		final Bundle args = new Bundle();
		// A null title is stored as null, and setTitle then shows no title.
		args.putString(ARG_TITLE, title);
		args.putString(ARG_MESSAGE, message);
		final ConfirmDialogFragment f = new ConfirmDialogFragment();
		f.setArguments(args);
		return f;
	}

	public void setOnActionClickedListener(final OnActionClicked listener) {mListener = listener;}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		return new AlertDialog.Builder(getActivity())
				.setTitle(getArguments().getString(ARG_TITLE))
				.setMessage(getArguments().getString(ARG_MESSAGE))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(final DialogInterface dialog, final int which)
					{
						if (mListener != null) mListener.onPositive();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
				{
					// Only a press of the cancel button reaches onNegative; dismissing the dialog
					// with back or outside touch calls neither callback.
					@Override
					public void onClick(final DialogInterface dialog, final int which)
					{
						if (mListener != null) mListener.onNegative();
					}
				})
				.create();
	}

	public interface OnActionClicked
	{
		void onPositive();
		void onNegative();
	}
}
