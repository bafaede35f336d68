package com.obtanex.ui.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.obtanex.common.widget.wheelview.NumericWheelAdapter;
import com.obtanex.common.widget.wheelview.WheelView;

/**
 * Minute picker: a wheel from 1 to the minutes in KEY_INDEX; OK hands the pick to the listener.
 */
public class DialogHandle extends DialogFragment {

	public static final String KEY_FLAG = "flag";
	public static final String KEY_INDEX = "index";

	TimeSelectListener listener;

	public void setTimeSelectListener(TimeSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		int max = Math.max(1, args == null ? 1 : args.getInt(KEY_INDEX, 1));
		final WheelView wheel = new WheelView(getActivity());
		wheel.setAdapter(new NumericWheelAdapter(1, max, null));
		wheel.setCyclic(args != null && args.getBoolean(KEY_FLAG));
		return new AlertDialog.Builder(getActivity()).setView(wheel)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onTimeSelected(wheel.getCurrentItem() + 1);
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).create();
	}
}
