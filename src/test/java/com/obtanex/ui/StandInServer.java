package com.obtanex.ui;

import com.obtanex.util.ConfigReader;
import com.obtanex.util.HttpClient;
import com.obtanex.util.RsaEncryptor;

import org.json.JSONObject;

import java.io.File;
import java.net.Socket;

/** Starts the stand-in server (stubs/server) on 127.0.0.1:18080 for the tests, unless one listens. */
public final class StandInServer {

	private static Process server;
	/** The stand-in's console: it prints there each SMS it would send. */
	static final File LOG = new File("target/stand-in-server.log");

	public static synchronized void ensureStarted() throws Exception {
		if (listening(18080))
			return;
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/server/Server.java", "18080").inheritIO().redirectOutput(LOG).start();
		// the next test JVM starts its own server: this one is gone, port closed, when this JVM ends
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			server.destroy();
			try {
				server.waitFor();
			} catch (InterruptedException e) {
			}
		}));
		for (int i = 0; i < 150 && !listening(18080); i++)
			Thread.sleep(200);
	}

	/** Another phone registers the number with the server (regUser): returns its uid. */
	public static int register(String phone, String name) throws Exception {
		return new JSONObject(HttpClient.post(ConfigReader.getProperty("lingxiapi"), "f=regUser&p="
				+ RsaEncryptor.encryptRsa("{\"userphone\":\"" + phone + "\",\"username\":\"" + name + "\"}") + "&t=json").errorMessage).getInt("uid");
	}

	/** The code the stand-in last texted to the phone. */
	public static String smsCode(String phone) throws Exception {
		String code = null;
		for (String line : java.nio.file.Files.readAllLines(LOG.toPath()))
			code = line.startsWith("SMS to " + phone + ": ") ? line.substring(line.length() - 4) : code;
		return code;
	}

	/** Whether something listens on 127.0.0.1:port. */
	public static boolean listening(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
