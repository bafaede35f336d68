/*
 * Handles the confirm button of the local-file chooser. It returns the checked item's path to the
 * caller, or shows a toast when nothing is checked or the item is too large.
 */
package com.obtanex.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.obtanex.quameeting.R;

final class ConfirmSelectionClickListener implements View.OnClickListener {

	final ChooseLocationFileActivity activity;

	ConfirmSelectionClickListener(ChooseLocationFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int position = activity.fileListView.getCheckedItemPosition();
		if (position != ListView.INVALID_POSITION) {
			LocationFileItem fi = (LocationFileItem) activity.fileListView.getItemAtPosition(position);
			// Float division keeps the fraction. A count of 3100 gives 3.03 and is rejected, while
			// 3072 gives exactly 3.0 and passes; integer division would let 3100 through.
			if ((float) fi.count / 1024 > 3) {
				Toast.makeText(activity, R.string.send_file_max_ten_billion, Toast.LENGTH_SHORT).show();
			} else {
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra(activity.TAG, fi.path));
				activity.finish();
			}
		} else {
			Toast.makeText(activity, "还没有选中文件", Toast.LENGTH_SHORT).show();
		}
	}

}
