// Stand-in for the obfuscated MQTT client exception (com.c.a.o), wrapping Paho's MqttException.
package com.c.a;

public class o extends Exception {
	public o(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
