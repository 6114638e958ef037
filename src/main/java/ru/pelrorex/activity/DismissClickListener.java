/*
 * Dialog button handler that closes the dialog it was clicked in, whichever button was pressed.
 */
package ru.pelrorex.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final HomeActivity activity;

	DismissClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
