/*
 * Reads single values from properties files loaded off the classpath.
 */
package com.obtanex.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigReader {

	public static String getChannel() {
		String channel = "";
		try {
			InputStream is;
			Properties properties = null;
			properties = new Properties();
			is = ConfigReader.class.getResourceAsStream("/assets/canle.properties");
			properties.load(is);
			is.close();
			channel = properties.getProperty("canle");
		} catch (IOException e) {
			e.printStackTrace();
			// Only a read failure falls back to this channel; a missing key leaves channel null.
			channel = "qua_defaultchannel";
		}
		return channel;
	}
	
	public static String getProperty(String key) {
		Properties properties = new Properties();
		InputStream is;
		String ret = "";
		is = ConfigReader.class.getResourceAsStream("/assets/project.properties");
		try {
			properties.load(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If loading failed the properties are empty, so this lookup returns null, just as it does
		// for an absent key.
		ret = properties.getProperty(key);
		return ret;
	}
}
