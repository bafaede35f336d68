/*
 * Asks the user whether to update to a newer version, in a dialog shown over an invisible
 * full-screen view. The version name and two description extras from the launch intent form the
 * title and the message. The update and no-update buttons and the dismiss event are handled by
 * listener classes that receive this activity.
 */
package com.obtanex.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class AppUpdateDialogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = new View(this);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// An alpha of 00 makes the view fully transparent, so only the dialog shows.
		view.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		this.setContentView(view);

		Intent intent = getIntent();
		String versionName = intent.getStringExtra("versionName");
		String descript = intent.getStringExtra("descript");
		String update_descript = intent.getStringExtra("update_descript");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("有新版本" + versionName + ", 您需要更新吗？");

		builder.setMessage(descript + "\r\n" + update_descript).setCancelable(true)
				.setPositiveButton("更新", new OpenVersionListener(this))
				.setNegativeButton("不更新", new AppUpdateDismissListener(this));

		AlertDialog alert = builder.create();
		alert.setOnDismissListener(new UpdateDialogDismissListener(this));
		alert.show();
	}

}
