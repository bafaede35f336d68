/*
 * Stand-in for the camera QR-code scanner that the app starts with the action
 * com.obtanex.quameeting.android.SCAN (extras SCAN_WIDTH and SCAN_HEIGHT in, SCAN_RESULT out). The camera is
 * a device and is not rebuilt: the text typed into the field is returned as the scanned code.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity implements View.OnClickListener {
	public EditText code;
	public Button done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		code = new EditText(this);
		code.setHint("二维码内容");
		done = new Button(this);
		done.setText("确定");
		done.setOnClickListener(this);
		layout.addView(code);
		layout.addView(done);
		setContentView(layout);
	}

	@Override
	public void onClick(View view) {
		setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", code.getText().toString()));
		finish();
	}
}
