/*
 * When the create screen reports completion, finishes PegroupCreate, first setting RESULT_OK with
 * an empty intent if resultOnBack is true; otherwise the caller gets no OK result.
 */
package com.obtanex.ui.pegroup;

import android.app.Activity;
import android.content.Intent;

import com.obtanex.common.widget.CompletionListener;

final class CreateFinishListener implements CompletionListener {

	final PegroupCreate pegroupCreate;

	CreateFinishListener(PegroupCreate pegroupCreate) {
		this.pegroupCreate = pegroupCreate;
	}

	@Override
	public void onComplete() {
		if (pegroupCreate.resultOnBack) {
			Intent intent = new Intent();
			pegroupCreate.setResult(Activity.RESULT_OK, intent);
		}
		pegroupCreate.finish();
	}
}
