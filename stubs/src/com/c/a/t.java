// Stand-in for the obfuscated MQTT client persistence type (com.c.a.t); the push service passes null.
package com.c.a;

public interface t {
}
