// Stand-in for the obfuscated MQTT client callback interface (com.c.a.af).
package com.c.a;

public interface af {
	/** A message arrived on a subscribed topic. */
	void a(String topic, byte[] payload, int qos, boolean retained);

	/** The connection to the broker was lost. */
	void b();
}
