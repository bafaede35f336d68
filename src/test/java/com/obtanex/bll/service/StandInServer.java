package com.obtanex.bll.service;

import java.io.File;
import java.net.Socket;

/** Starts the stand-in server (stubs/server) on 127.0.0.1:18080 for the tests, unless one listens. */
public final class StandInServer {

	public static synchronized void ensureStarted() throws Exception {
		if (listening())
			return;
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process server = new ProcessBuilder(java, "stubs/server/Server.java", "18080").inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		for (int i = 0; i < 150 && !listening(); i++)
			Thread.sleep(200);
	}

	static boolean listening() {
		try (Socket s = new Socket("127.0.0.1", 18080)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
