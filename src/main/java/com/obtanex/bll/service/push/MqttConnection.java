package com.obtanex.bll.service.push;

import android.os.Message;
import android.util.Log;

import com.c.a.af;
import com.c.a.o;
import com.c.a.u;
import com.obtanex.common.AppContext;
import com.obtanex.util.CommonUtils;

// 表示与一个指定MQTT主机和数据topic的连接
class MqttConnection implements af {

	/**
	 * Set to null by disconnect; subscribeToTopic and publishToTopic check for null and for a
	 * false client.b() before using it.
	 */
	com.c.a.a_2 client = null;
	final PushService pushService;	
	
	public MqttConnection(PushService pushService, String brokerHostName, String topic) throws o {	
		this.pushService = pushService;
		
		// 创建客户端，并连接到服务器端
		client = com.c.a.k.a("tcp://" + brokerHostName + "@" + PushService.mqttPort, PushService.mqttPersistence);
		// 以topic作为客户端ID连接到服务器
		client.a(topic, PushService.cleanStart, PushService.keepAliveSeconds);
		// 添加回调类,当一条消息到达时，它的a()将会回调
		client.a((af) this);
		
		// 订阅关于该topic的消息
		try {
			subscribeToTopic(topic);
		} catch (o e) {
			try {
				// client.a() is called and any u it throws is ignored, so the caller receives the
				// original o from subscribing.
				client.a();
			} catch (u ignored) {
			}
			throw e;
		}

		pushService.log("Connection established to " + brokerHostName + " on topic " + topic);
		// save start time
		pushService.lastConnectTime = System.currentTimeMillis();
		
		// 启动keep-alive（定期发送ping）
		pushService.startKeepAlives();
		
		Log.i("DemoPushService", "MQTTConnection");
		Log.i("DemoPushService", "MQTTConnection");
	}
	
	private void subscribeToTopic(String topicName) throws o {
		Log.i("DemoPushService", "subscribeToTopic");
		
		// With no client, or a false client.b(), nothing is subscribed and no exception is thrown,
		// so the constructor still logs success and starts keep-alives.
		if (client==null || !client.b()) {
			// 如果没有连接时，我们并不考虑连接访问接口		
			pushService.log("Connection error" + "No connection");	
		} else {	
			String[] topics = {topicName};
			client.a(topics, PushService.qualitiesOfService);//topic:发布的消息类型（自定义）qos :服务器为了发布信息所预留的资源级别
		}
	}
	
	public int publishToTopic(String topicName, String message) throws o {
		Log.i("DemoPushService", "publishToTopic:" + message);
		// Stays 0 when there is no usable client, so callers get 0 instead of an exception;
		// otherwise it is whatever client.a returns.
		int retval = 0;
		if (client==null || !client.b()) {
			// 服务器不可获取时，考虑访问接口
			pushService.log("No connection to public to");		
		} else {
			// getBytes() uses the platform default charset, the same one new String(payload) uses
			// when a message is received in a.
			retval = client.a(topicName, message.getBytes(), PushService.qualityOfService, PushService.retainedPublish);
		}
		return retval;
	}

	public void disconnect() {
		// 手机已经不需要的连接到服务
		try {
		    // Keep-alives stop first; if client.a() throws u, client keeps its reference and the
		    // error is only logged.
		    pushService.stopKeepAlives();
			client.a();
			client = null;
		} catch (u e) {
			pushService.logError("MqttException" + (e.getMessage() != null? e.getMessage():" NULL") , e);
		}
	}
	
	@Override
	public void a(String topic, byte[] payload, int qos, boolean retained) {	
		// Of the four arguments only payload is used; an empty body counts as a non-command and
		// falls through to sendGetPush.
		String messageBody = new String(payload);// 普通的消息作为文本进行操作，因此将其进行编码
		Log.i("DemoPushService", "Got message: " + messageBody);
		if(CommonUtils.isNotEmpty(messageBody) && messageBody.startsWith("cmd_")){
			if (pushService.handler != null) {
				// Sends what=1 with the full string, cmd_ prefix included, which
				// PushMessageHandler strips; with a null handler the command is dropped.
				Message msg = Message.obtain(pushService.handler, 1, messageBody);
				pushService.handler.sendMessage(msg);
		    }
		}else{
			pushService.sendGetPush();
		}

	}

	/**
	 * Clearing pushService.connection before reconnectIfNecessary() lets a new connection replace this one.
	 * Reconnect happens only while the network is up.
	 */
	@Override
	public void b() {
		Log.i("DemoPushService", "connectionLost");
	    pushService.log("Loss of connection" + "connection downed");
        // 注销已经设置了的alarm
		pushService.stopKeepAlives();
		// 获取一个新的client连接id，因为当用户回来时我们需要连接到客户端
		pushService.connection = null;
		if (pushService.isNetworkConnected()) {
			pushService.reconnectIfNecessary();
		}
	}

	public void sendKeepAlive() throws o {
		// 发布一个“keep alive”消息
		pushService.log("Sending keep alive");
		// Topic is alive_ plus the push id, e.g. alive_42, with body alive; with no connection
		// publishToTopic only logs.
		publishToTopic("alive_"+AppContext.getInstance().getPushId(), "alive"); 
	}
	
	public void sendSms() throws o {
		// 发布一条消息
		pushService.log("Sending sms");
		// Here the topic is the bare push id, e.g. 42, with body send msg.
		String imei = "" + AppContext.getInstance().getPushId();
		publishToTopic(imei, "send msg");
	}
}
