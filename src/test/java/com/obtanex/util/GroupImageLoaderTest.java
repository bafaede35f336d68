package com.obtanex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obtanex.quameeting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupImageLoaderTest {

	@Test
	public void groupAvatarIsDrawnFromFourPictures() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };
		List urls = new ArrayList();
		for (int i = 0; i < colors.length; i++) {
			Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
			picture.eraseColor(colors[i]);
			File file = new File(app.getCacheDir(), "member" + i + ".png");
			FileOutputStream out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			urls.add("file://" + file.getAbsolutePath());
		}

		final String[] result = new String[1];
		final boolean[] success = new boolean[1];
		GroupImageLoader loader = new GroupImageLoader(app, 90, 2, R.drawable.empty_pic);
		loader.setCallback(new GroupImageCallback() {
			public void onGroupImageReady(int requestCode, String path, boolean ok) {
				result[0] = path;
				success[0] = ok;
			}
		});
		loader.generateGroupImage(7, urls);
		for (int i = 0; i < 200 && result[0] == null; i++) {
			// a collection while the pictures load must not cancel one of them
			System.gc();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}

		assertNotNull(result[0]);
		assertTrue(success[0]);
		// Every picture was loaded (success) and drawn into one square of the grid size.
		assertTrue(result[0].contains("/piccache/"));
		Bitmap avatar = BitmapFactory.decodeFile(result[0]);
		assertEquals(90, avatar.getWidth());
		assertEquals(90, avatar.getHeight());
	}
}
