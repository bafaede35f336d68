// Stand-in for the obfuscated MQTT 3 client (com.c.a.a_2): a small wrapper handing on to Paho's MqttClient.
package com.c.a;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class a_2 {
	private final String uri;
	private MqttClient client;
	private int published;

	a_2(String uri) {
		this.uri = uri;
	}

	/** Connects with clientId; cleanSession and the keep-alive interval in seconds as given. */
	public void a(String clientId, boolean cleanSession, short keepAlive) throws o {
		try {
			client = new MqttClient(uri, clientId, new MemoryPersistence());
			MqttConnectOptions options = new MqttConnectOptions();
			options.setCleanSession(cleanSession);
			options.setKeepAliveInterval(keepAlive);
			client.connect(options);
		} catch (MqttException e) {
			throw new o(e);
		}
	}

	/** Registers the callback for arriving messages and a lost connection. */
	public void a(final af callback) {
		client.setCallback(new MqttCallback() {
			public void connectionLost(Throwable cause) {
				callback.b();
			}

			public void messageArrived(String topic, MqttMessage message) {
				callback.a(topic, message.getPayload(), message.getQos(), message.isRetained());
			}

			public void deliveryComplete(IMqttDeliveryToken token) {
			}
		});
	}

	public boolean b() {
		return client != null && client.isConnected();
	}

	public void a(String[] topics, int[] qos) throws o {
		try {
			client.subscribe(topics, qos);
		} catch (MqttException e) {
			throw new o(e);
		}
	}

	/** Returns the number of this publication, counting from 1. */
	public int a(String topic, byte[] payload, int qos, boolean retained) throws o {
		try {
			MqttMessage message = new MqttMessage(payload);
			message.setQos(qos);
			message.setRetained(retained);
			client.publish(topic, message);
			return ++published;
		} catch (MqttException e) {
			throw new o(e);
		}
	}

	public void a() throws u {
		try {
			client.disconnect();
			client.close();
		} catch (MqttException e) {
			throw new u(e);
		}
	}
}
