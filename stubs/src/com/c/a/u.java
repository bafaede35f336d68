// Stand-in for the obfuscated MQTT client exception thrown on disconnect (com.c.a.u).
package com.c.a;

public class u extends o {
	public u(Throwable cause) {
		super(cause);
	}
}
