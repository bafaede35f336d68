package com.obtanex.ui.dialog2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Progress dialog with the message ARG_MESSAGE, cancelable per ARG_CANCELABLE.
 */
public class LoadingDialogFragment extends DialogFragment {

	public static final String ARG_CANCELABLE = "cancelable";
	public static final String ARG_MESSAGE = "message";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		ProgressDialog dialog = new ProgressDialog(getActivity());
		if (args != null) {
			dialog.setMessage(args.getString(ARG_MESSAGE));
			setCancelable(args.getBoolean(ARG_CANCELABLE, true));
		}
		return dialog;
	}
}
