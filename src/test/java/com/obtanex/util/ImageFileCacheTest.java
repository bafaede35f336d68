package com.obtanex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.obtanex.ui.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageFileCacheTest {

	@Test
	public void picturesWithShortLastSegmentsAreCachedApart() throws Exception {
		StandInServer.ensureStarted();
		Application app = RuntimeEnvironment.getApplication();
		String[] urls = new String[2];
		for (int i = 0; i < 2; i++) {
			File picture = new File(app.getCacheDir(), "picture" + i + ".png");
			Files.write(picture.toPath(), ("picture " + i).getBytes());
			Map files = new HashMap();
			files.put("file", picture);
			// the server keeps each upload at an address ending in its number, as ".../files/3"
			urls[i] = new JSONObject(HttpClient.post(ConfigReader.getProperty("lingxiapi"), "f=AppendUpload&p={\"isimg\":1}&t=json", files, 30000).errorMessage).getString("url");
		}
		ImageFileCache cache = new ImageFileCache(app);
		for (int i = 0; i < 2; i++)
			assertEquals("picture " + i, new String(Files.readAllBytes(new File(cache.downloadPic(urls[i])).toPath())));
		// PictureCache (voice records) names its files the same way
		PictureCache records = new PictureCache(app);
		assertNotEquals(records.getFileName(urls[0]), records.getFileName(urls[1]));
	}
}
