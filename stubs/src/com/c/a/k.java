// Stand-in for the obfuscated MQTT client factory (com.c.a.k) the push service calls; the client hands on to Paho.
package com.c.a;

public class k {

	/** spec is "tcp://host@port"; persistence may be null (messages are kept in memory). */
	public static a_2 a(String spec, t persistence) throws o {
		return new a_2(spec.replace('@', ':'));
	}
}
