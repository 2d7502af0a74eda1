/*
 * Keeps each open WebSocket session in a static map keyed by session id and sends every reply back
 * to the sender only. Sends to one session are serialized by locking its endpoint instance. A
 * failed send removes that session, closes it and broadcasts a disconnect notice to the remaining
 * sessions.
 */
package com.ralberel.websocket;

import com.ralberel.util.ToolUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.websocket.CloseReason;
import javax.websocket.EndpointConfig;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.PathParam;
import javax.websocket.server.ServerEndpoint;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@ServerEndpoint("/websocket/{type}")
@Component
public class WebSocketServer {

	private static final Logger log = LoggerFactory.getLogger(WebSocketServer.class);

	/**
	 * Maps each session id to the endpoint object registered at open; start adds entries and end
	 * removes them.
	 */
	private static final Map<String, Object> connections = new ConcurrentHashMap<>();

	private Session session;
	// 用来接收web端选中的数据，以字符串形式以逗号分割
	private String ids = "";

	@OnOpen
	public void start(Session session, EndpointConfig config, @PathParam("type") String type) {

		log.debug("Operator type :" + type + " has connected....");

		this.session = session;

		connections.put(session.getId(), this);

		System.out.println("nsp session_id:" + session.getId());

		String data = "hello, welcome to connect websocket!";

		sendTo(session.getId(), data);
	}

	@OnClose
	public void end(Session session, CloseReason reason, @PathParam("type") String type) {

		// Removes the entry by the session stored at open, not by the session parameter.
		connections.remove(this.session.getId());
	}

	@OnMessage
	public void incoming(Session session, String message, @PathParam("type") String type) {

		if ("ping".equals(message)) {
			message = "pong";
		}

		// Filtering runs after the ping check, so a pong reply is filtered too.
		String formatMessage = ToolUtil.HtmlFilter(message);

		if ("web".equals(type)) {

			if (message.contains("ids=")) {

				// Takes the text between the first and second equals sign of the filtered message
				// and strips quotes, so ids=3,4 gives 3,4.
				String idsStr = formatMessage.split("=", -1)[1].replace("\"", "");

				// Selections build up across messages on this connection: an earlier 1,3 plus 3,4
				// becomes 1,3,3,4 before strRemoveDuplicate runs, and that result is also echoed
				// back.
				ids = StringUtils.isNotEmpty(ids) ? ids.concat(",").concat(idsStr) : idsStr;

				ids = formatMessage = ToolUtil.strRemoveDuplicate(ids);
			}

			formatMessage = String.format("消息 %s:%s", type, formatMessage);
		}

		sendTo(session.getId(), formatMessage);
	}

	@OnError
	public void onError(Throwable t, @PathParam("type") String type) throws Throwable {

		log.error("Chat Error: " + t.toString());
	}

	/**
	 * @Description: 单独发送
	 */
	private static void sendTo(String wsSessionId, String msg) {

		sendUser(wsSessionId, msg);

	}

	/**
	 * @Description: 给指定用户发送消息
	 */
	public static void sendUser(String wsSessionId, String msg) {

		WebSocketServer c = (WebSocketServer) connections.get(wsSessionId);
		if (c != null) {
			try {
				synchronized (c) {
					c.session.getBasicRemote().sendText(msg);
				}
			} catch (IOException e) {
				log.debug("Chat Error: Failed to send message to client");
				e.printStackTrace();
				// The failed session is removed before the broadcast, so the notice is not sent
				// back to it.
				connections.remove(wsSessionId);
				try {
					c.session.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				String message = String.format("* %s",
						"has been disconnected.");
				broadcast(message);
			}
		}

	}

	/**
	 * @Description: 群发
	 */
	public static void broadcast(String msg) {
		System.out.println(" n001 size:" + connections.size());
		// Iterating a ConcurrentHashMap key set tolerates the removals made here and by other
		// threads, and closed sessions are skipped.
		for (String key : connections.keySet()) {
			System.out.println(" n002 key:" + key);
			WebSocketServer client = null;

			try {
				client = (WebSocketServer) connections.get(key);
				if (client == null) {
					continue;
				}
				// The lock on the client instance, also taken by sendUser, keeps concurrent sends
				// from calling sendText on the same session at the same time.
				synchronized (client) {
					if (client.session.isOpen()) {
						System.out.println("send nsp001 msg:" + msg);
						client.session.getBasicRemote().sendText(msg);
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
				connections.remove(key);
				try {
					client.session.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				String message = String.format("* %s",
						"has been disconnected.Send message failed.");
				// The recursive call happens after the removal, and each failure makes the map
				// smaller, so the nesting depth is bounded by the number of failing sessions.
				broadcast(message);
			}
		}

	}


}
