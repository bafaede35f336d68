package com.obtanex.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpDownloaderTest {

	@Test
	public void fileSentWithoutLengthIsWrittenWhole() throws Exception {
		final byte[] picture = "a picture sent in chunks".getBytes();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// length 0: chunked transfer, no Content-Length
			ex.sendResponseHeaders(200, 0);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(picture);
			}
		});
		server.start();
		try {
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
			HttpResult result = HttpDownloader.downloadFile(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/avatar.png", file.getPath());
			assertEquals(1, result.errorType);
			assertEquals(new String(picture), new String(Files.readAllBytes(file.toPath())));
		} finally {
			server.stop(0);
		}
	}
}
