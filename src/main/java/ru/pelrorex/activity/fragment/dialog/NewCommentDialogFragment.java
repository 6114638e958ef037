/*
 * Full-screen dialog for writing a new comment or a reply; the type in the arguments only chooses
 * the title. Send with text sets a flag, reports onComplete and dismisses. Cancel, back, touching
 * outside or sending empty text all dismiss, and onDismiss reports onCancel unless the flag was
 * set. The listener is a plain field, so it is not kept across recreation.
 */
package ru.pelrorex.activity.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ru.pelrorex.R;

public class NewCommentDialogFragment extends BaseDialogFragment
{
//region CONSTANTS AND FIELDS

	private static final String ARG_TYPE = "type";
	/**
	 * Any value other than TYPE_REPLY gets the new-comment title.
	 */
	public static final int TYPE_NEW_MESSAGE = 0;
	public static final int TYPE_REPLY = 1;

	private OnActionListener mListener;
	/**
	 * This is cleared only after a successful send, so that dismiss does not also report a cancel.
	 */
	private boolean shouldNotifyOnDismiss = true;

//endregion

//region CONSTRUCTORS

	public NewCommentDialogFragment() {}

//endregion

//region PUBLIC METHODS

	public static NewCommentDialogFragment newInstance(final int type)
	{
		final NewCommentDialogFragment fragment = new NewCommentDialogFragment();
		final Bundle arguments = new Bundle();
		arguments.putInt(ARG_TYPE, type);
		fragment.setArguments(arguments);
		return fragment;
	}

	public static NewCommentDialogFragment newInstance() {return newInstance(TYPE_NEW_MESSAGE);}
//endregion

//region PROTECTED METHODS

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		Dialog dialog = null;
		if (getActivity() == null) return null;

		dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.new_comment_dialog);
		// The attributes are changed before the dialog is shown, so it opens at full size.
		dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
		dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;

		// This expects the arguments that newInstance sets.
		final int type = getArguments().getInt(ARG_TYPE);
		final String title = getDialogTitle(type);
		final TextView dialogTitle = (TextView) dialog.findViewById(R.id.tvPopupHeader);
		dialogTitle.setText(title);
		final EditText commentEditText = (EditText) dialog.findViewById(R.id.edit_comment);
		final Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
		final Button sendButton = (Button) dialog.findViewById(R.id.send_button);

		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				dismiss();
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// Empty or null text is not sent; it dismisses, and onDismiss then reports a
				// cancel.
				if (TextUtils.isEmpty(commentEditText.getText())) dismiss();
				else
				{
					// the comment is delivered via onComplete, so no cancel notification on dismiss
					shouldNotifyOnDismiss = false;
					notifyListenerOnComplete(commentEditText.getText().toString());
					dismiss();
				}
			}
		});

		// The soft keyboard opens with the dialog, ready for typing.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		return dialog;
	}

//endregion

//region PRIVATE METHODS

	private String getDialogTitle(final int type)
	{
		final String title;
		switch (type)
		{
		case TYPE_REPLY:
			title = getString(R.string.new_comment_reply_header);
			break;
		default:
			title = getString(R.string.new_comment_header);
		}
		return title;
	}

//endregion

//region OVERRIDDEN METHODS

	@Override
	public void onDismiss(final DialogInterface dialog)
	{
		super.onDismiss(dialog);
		// Covers the cancel button, back, a touch outside the dialog and an empty send. A dialog
		// torn down with its screen (a rotation, the activity destroyed) is no cancel.
		if (shouldNotifyOnDismiss && isResumed()) notifyListenerOnCancel();
	}

//endregion

//region LISTENERS

	public void setOnActionListener(final OnActionListener listener) {mListener = listener;}

	private void notifyListenerOnComplete(final String message)
	{
		// With no listener, the comment is dropped but the dialog still closes.
		if (mListener != null)
		{
			mListener.onComplete(message);
		}
	}

	private void notifyListenerOnCancel()
	{
		if (mListener != null) mListener.onCancel();
	}

	public interface OnActionListener
	{
		void onComplete(final String message);
		void onCancel();
	}

//endregion
}
