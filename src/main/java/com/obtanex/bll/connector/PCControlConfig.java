/*
 * Loads the PC-control server address and power-off command from ConfigReader properties once, at
 * construction, and exposes them through read-only getters.
 */
package com.obtanex.bll.connector;

import com.obtanex.util.ConfigReader;

class PCControlConfig {
	private String server;
	private String powerOffCommand;

	public PCControlConfig() {
		server = "";
		powerOffCommand = "";
		
		server = ConfigReader.getProperty("pccontrolserver");
		powerOffCommand = ConfigReader.getProperty("pcontrolpoweroff");
	}

	public String getServer() {
		return server;
	}

	public String getPowerOffCommand() {
		return powerOffCommand;
	}
}
