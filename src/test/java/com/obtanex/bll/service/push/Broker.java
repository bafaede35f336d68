package com.obtanex.bll.service.push;

import com.obtanex.ui.StandInServer;

import java.io.File;
import java.io.FileWriter;

/**
 * Debian's mosquitto on 127.0.0.1:1883, the broker the stand-in server's config reply names (the app stores it
 * whenever a config reply arrives), for the tests that push over MQTT. One that listens there is used as it is;
 * one started here ends with the test JVM.
 */
public final class Broker {
	private static int port;

	public static synchronized int ensureStarted() throws Exception {
		int p = 1883;
		if (port > 0 || StandInServer.listening(p))
			return port = p;
		File conf = File.createTempFile("mosquitto", ".conf");
		FileWriter w = new FileWriter(conf);
		w.write("listener " + p + " 127.0.0.1\nallow_anonymous true\n");
		w.close();
		Process broker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.getPath()).redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
		for (int i = 0; i < 100 && !StandInServer.listening(p); i++)
			Thread.sleep(50);
		return port = p;
	}
}
