package com.obtanex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.obtanex.quameeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/** Picking a local file to send (at most 3 MB), and a web page's tel: link dialling. */
@RunWith(RobolectricTestRunner.class)
public class FilePagesTest {

	@Test
	public void pickOneFileUpToThreeMegabytes() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		root.mkdirs();
		try (RandomAccessFile big = new RandomAccessFile(new File(root, "big.bin"), "rw")) {
			big.setLength(4 * 1024 * 1024);
		}
		try (RandomAccessFile small = new RandomAccessFile(new File(root, "small.txt"), "rw")) {
			small.setLength(2048);
		}
		ChooseLocationFileActivity chooser = Robolectric.buildActivity(ChooseLocationFileActivity.class).setup().get();
		ListView list = (ListView) chooser.findViewById(R.id.file_list);
		for (int i = 0; i < list.getCount(); i++) {
			if (((LocationFileItem) list.getItemAtPosition(i)).name.equals("big.bin"))
				list.setItemChecked(i, true);
		}
		chooser.findViewById(R.id.set).performClick();
		assertEquals(chooser.getString(R.string.send_file_max_ten_billion), ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < list.getCount(); i++) {
			if (((LocationFileItem) list.getItemAtPosition(i)).name.equals("small.txt"))
				list.setItemChecked(i, true);
		}
		chooser.findViewById(R.id.set).performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertEquals(new File(root, "small.txt").getAbsolutePath(), shadowOf(chooser).getResultIntent().getStringExtra(chooser.TAG));
	}

	@Test
	public void telLinkDials() {
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("title", "帮助").putExtra("url", "http://127.0.0.1:18080/help")).setup().get();
		shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "tel:10086");
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals("tel:10086", dial.getDataString());
	}
}
