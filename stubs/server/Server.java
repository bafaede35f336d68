/*
 * Stand-in for the app's backend (lingxiapi, adbookapi, userpushapi, postclassname, update,
 * pccontrolserver, pcontrolpoweroff, getorders, uppay, alipay, scanlogin). It is not the real service: it
 * signs users in from its own state and dials no phones.
 *
 * Start (JDK 11+, nothing else):   java stubs/server/Server.java [port] [latest version code, default 1]
 * It listens on 127.0.0.1:18080 (the port in src/main/resources/assets/project.properties).
 *
 * Each request carries f=NAME, p=PARAMS, t=json (form or multipart body, or query string).
 * Plain JSON parameters are read as they are; parameters the client RSA-encrypts (Base64 blocks joined
 * by "###") are decrypted with the stand-in's private key below, whose public half is the rsapublickey
 * setting. Functions answer from the parameters and the state kept here: users, the signed-in user,
 * meetings, groups, companies, friends, collected items, uploaded files and logs. Ids count up.
 * Payments are never made: they always answer unpaid.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Server {
	static final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
	static final List<Map<String, Object>> meetings = new ArrayList<>();
	static final List<Map<String, Object>> groups = new ArrayList<>();
	static final List<Map<String, Object>> compGroups = new ArrayList<>();
	static final List<Map<String, Object>> collected = new ArrayList<>();
	static final List<Map<String, Object>> topics = new ArrayList<>();
	static final List<Map<String, Object>> feeds = new ArrayList<>();
	static final List<Map<String, Object>> orgTopics = new ArrayList<>();
	static final List<Map<String, Object>> customers = new ArrayList<>();
	static final List<Map<String, Object>> logs = new ArrayList<>();
	static final List<byte[]> files = new ArrayList<>();
	/** Friendships, each a pair of uids (pair), made when the side asked agrees (addfriend) or by an address-book upload. */
	static final java.util.Set<String> friends = new java.util.HashSet<>();
	static final Map<String, List<Map<String, Object>>> pushes = new LinkedHashMap<>();
	/** The companies, each kept under its id (compid). */
	static final Map<Integer, Map<String, Object>> companies = new LinkedHashMap<>();
	static int current = 0, nextId = 1, port = 18080;
	/** The latest published version code the update check offers (second argument; default 1, the manifest's). */
	static int latestVersion = 1;
	/** The SMS code last issued to each phone (getcredit), which checkcredit and forgetPassword ask for. */
	static final Map<String, String> codes = new LinkedHashMap<>();
	/** How many codes each phone has been sent (getcredit's tindex, which the client counts to 5). */
	static final Map<String, Integer> codesSent = new LinkedHashMap<>();
	/** The stand-in's own RSA private key (PKCS#8, Base64), made for this stand-in; not the real service's key. */
	static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAL3gsmG/76V+T+co6DmFbdhHAK1tW5KntFYKo/knR1cHMTdkRqnF"
			+ "W5Rjbjre1imBPJjzAZmSVZRXXBP9gRW4E700L9LhEcbxQYtinA7n8xuPO3+gjQjQQpl+/T3ixMCd+1nUu828JjhDCBEuzDalxADn"
			+ "/Etz7TZFDVKCS+UOMBUXAgMBAAECgYEAmkL/KaNCE3X3fJojcPgSMfAdgMij6RYO0Qh8B2P99ZqGRbZWIn+Q05GkcHeyDq5MiQaE"
			+ "ejwFAyumRydhxD906I8WfqSb4DPT1nv+WeWQmdaENltOeRpaZcvCVh4dmoLXLYnnDwMw0mzcUCkMnA1XCRXypqFFsexEttyYACkc"
			+ "40ECQQDvUsIDeYfW+aDf2JZBrSp/oUCoKhgMTSVEh+GhuGSYBwQXQdBcx23ofr0XfcPKiOa1TcnwgxwUOgbLXH7XxNt/AkEAyxvj"
			+ "osBSkSydS1URvQNODY3WRbwFqrqBrjdscgi4uGvXklX2oWUv31dIBqDfZMPLEmlJUTKVMMYz6wV+UwzyaQJADTRjwA1UkWf0mGU6"
			+ "5STI04HyL1UjPoqDI+TbbjDeXAUHFMFs3bGjPtC/XixyQRqMoDRKkBqr0fHhrhbMaNtTwQJAeCg4pAjpD894AqACDXLOE0Cs2bZh"
			+ "F96cZ2eMdW3pcdkCwCSw8kw9ZQBqsNktL5yRH4RABpRJJICtKEWotRM8uQJBAOBf0kj7TNgXP1JkLVVO1B8qHCopvNDDsgMnzHrf"
			+ "9gKazyuA6d2Tx6rDeTrkgmUhqs6K4TJ0hSCdOlXYQPpi9rc=";

	public static void main(String[] args) throws Exception {
		latestVersion = args.length > 1 ? Integer.parseInt(args[1]) : 1;
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("stand-in server on http://127.0.0.1:" + port);
	}

	public static synchronized HttpServer start(int p) throws Exception {
		port = p;
		if (users.isEmpty()) {
			current = addUser("13800000000", "演示用户");
			// the demo user's password 123456, kept as the client sends it (SignHelper.sign)
			users.get(current).put("password", md5("SALT_PLACEHOLDER" + md5("123456")));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
		server.createContext("/", Server::handle);
		server.start();
		return server;
	}

	/** What the conference reports to the meeting's creator (appid 30 pushes): the call running or ended, the creator's call state. */
	@SuppressWarnings("unchecked")
	static void callState(int uid, Map<String, Object> m, int call) {
		List<Map<String, Object>> to = pushes.computeIfAbsent("/userpushapi" + uid, k -> new ArrayList<>());
		if ((num(m.get("call")) > 0) != (call > 0))
			to.add(obj("id", nextId++, "uid", 0, "appid", 30, "content", json(obj("action", "meetstatus",
					"content", obj("meetplaceID", m.get("id"), "meetstate", call > 0 ? 1 : 0, "meetid", m.get("roomid"))))));
		m.put("call", call);
		// the call's end leaves no member in it
		if (call == 0)
			for (Object a : (List<Object>) m.get("actors"))
				cast(a).remove("callstatus");
		// the creator answers the call-back (callstate 2 talking) or hangs up (5)
		memberState(uid, m, users.get(uid).get("phone"), "userstatus", call == 1 ? 2 : call);
	}

	/** A member's call state (userstatus: callstate 1 calling, 2 talking, 5 hung up) or mute (usermute: 10 muted, 11 not), kept on its actor and pushed to the creator; the phone comes with a leading 0. */
	@SuppressWarnings("unchecked")
	static void memberState(int uid, Map<String, Object> m, Object phone, String action, int state) {
		for (Object a : (List<Object>) m.get("actors"))
			if (String.valueOf(cast(a).get("uMobile")).equals(String.valueOf(phone)))
				cast(a).put(action.equals("usermute") ? "mutestatus" : "callstatus", state);
		pushes.computeIfAbsent("/userpushapi" + uid, k -> new ArrayList<>()).add(obj("id", nextId++, "uid", 0, "appid", 30, "content", json(obj("action", action,
				"content", obj("meetplaceID", m.get("id"), "phone", "0" + phone, "callstate", state, "status", 1)))));
	}

	/** The invite a registered member gets (appid 30, meetplace_invite), from the meeting's creator. */
	static void invitePush(Map<String, Object> to, Map<String, Object> m) {
		pushes.computeIfAbsent("/userpushapi" + to.get("uid"), k -> new ArrayList<>()).add(obj("id", nextId++, "uid", m.get("userid"), "touid", to.get("uid"), "appid", 30,
				"content", json(obj("action", "meetplace_invite", "content", obj("meetplaceID", m.get("id"), "uname", m.get("uname"), "title", m.get("title"), "ctime", m.get("ctime"),
						"userid", m.get("userid"), "topicid", m.get("topicid"), "status", 0, "meettime", m.get("meettime"), "endmeettime", m.getOrDefault("endmeettime", ""),
						"place_type", m.get("place_type"), "callin_phone", m.get("callin_phone"))))));
	}

	/** The code an unregistered member is texted to dial in with. */
	static String kiKey(Map<String, Object> m, String phone) {
		return String.format("%04d", Math.floorMod((m.get("id") + phone).hashCode(), 10000));
	}

	static int addUser(String phone, String name) {
		int uid = 10000 + users.size() + 1;
		Map<String, Object> u = obj("uid", uid, "phone", phone, "username", name, "intro", "", "avatar", "0",
				"avatarUrl", "", "password", "", "checkcode", Integer.toHexString((phone + uid).hashCode()));
		users.put(uid, u);
		return uid;
	}

	static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = new LinkedHashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), q);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			List<byte[]> parts = new ArrayList<>();
			if (ct != null && ct.contains("multipart/form-data"))
				parts = parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""), q);
			else
				parseForm(new String(body, StandardCharsets.UTF_8), q);
			String reply;
			String type = "application/json; charset=utf-8";
			synchronized (Server.class) {
				if (path.startsWith("/files/")) {
					send(ex, 200, "image/png", files.get(Integer.parseInt(path.substring(7).split("/")[0])));
					return;
				} else if (path.startsWith("/alipay") || path.startsWith("/company") || path.startsWith("/help") || path.startsWith("/download")) {
					type = "text/html; charset=utf-8";
					reply = "<html><body><p>" + (path.startsWith("/alipay") ? "未支付：支付服务不可用（本地替身服务器）" : "本地替身服务器页面 " + path) + "</p></body></html>";
				} else if (path.startsWith("/update")) {
					// the latest version published is the one the stand-in was started with, whatever the client runs
					int v = latestVersion;
					reply = json(obj("st", 1, "versionCode", v, "versionName", "1." + (v - 1), "descript", "一刻会议", "update_descript", "",
							"url", "http://127.0.0.1:" + port + "/download"));
				} else if (q.containsKey("touid") && !q.containsKey("f")) {
					// a push one side sends another (uid, touid, appid, content; on pccontrolserver the PC queues
					// a message for the phone to send): kept until the receiver fetches it with getPush
					pushes.computeIfAbsent(path + num(q.get("touid")), k -> new ArrayList<>()).add(obj("id", nextId++,
							"uid", num(q.get("uid")), "touid", num(q.get("touid")), "appid", num(q.get("appid")), "content", q.getOrDefault("content", "{}")));
					reply = json(obj("st", 1, "msg", "ok"));
				} else if (path.startsWith("/scanlogin")) {
					// the login a PC page's QR code asks for: the phone signs the PC in as its own user
					Map<String, Object> u = users.get(num(q.get("uid")));
					boolean uploaded = logs.stream().anyMatch(l -> "/adbookapi".equals(l.get("path")) && "AppendUpload".equals(l.get("f")));
					reply = json(u != null && u.get("phone").equals(q.get("phonenum"))
							? obj("st", 1, "msg", "ok", "info", obj("hasup", uploaded ? 1 : 0, "url", "http://127.0.0.1:" + port + "/adbookapi"))
							: obj("st", 0, "msg", "账号不符"));
				} else {
					String f = q.getOrDefault("f", q.getOrDefault("interfaceName", ""));
					Object p = null;
					try {
						p = new Json(q.getOrDefault("p", "")).value();
					} catch (Exception e) {
						if (q.containsKey("p")) // encrypted parameters
							p = new Json(decrypt(q.get("p"))).value();
					}
					Map<String, Object> in = p instanceof Map ? cast(p) : new LinkedHashMap<>();
					if (q.containsKey("filename")) { // an uploaded file's own name (of each part: filenames)
						in.put("filename", q.get("filename"));
						in.put("filenames", q.get("filenames"));
					}
					reply = json(answer(path, f, in, parts.isEmpty() ? null : parts.get(parts.size() - 1), parts));
					logs.add(obj("path", path, "f", f));
				}
			}
			send(ex, 200, type, reply.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> answer(String path, String f, Map<String, Object> in, byte[] file, List<byte[]> parts) throws Exception {
		Map<String, Object> me = users.get(current);
		int uid = (Integer) me.get("uid");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Map<String, Object> company = company(in, uid);
		switch (f) {
		// start and account
		case "nationCode":
			return obj("st", 1, "list", list(obj("country", "中国", "nation_code", "86"), obj("country", "香港", "nation_code", "852"), obj("country", "美国", "nation_code", "1")));
		case "getadlist":
			return obj("st", 1, "rt", obj("ad_list", list(obj("code", 104, "url", "", "text", "我在用一刻会议，邀请你一起来开会"), obj("code", 103, "url", "", "text", "我用一刻会议发起了多方通话，下载一刻会议一起开会"),
					// customer service: its phone (109, dialled 9-18 h) and its web page (108), this stand-in's own
					obj("code", 109, "url", "", "text", "4000018080"), obj("code", 108, "url", "http://127.0.0.1:" + port + "/help", "text", "客服"))));
		case "getConfig": {
			int v = num(in.get("version"));
			// the screens whose visits are counted (their class names, as the client reports them) and their ids
			List<Object> l = new ArrayList<>();
			String[] screens = { "StartActivity", "LoginActivity", "MainActivity", "CallActivity", "AirMeetingDetailActivity", "MeetingDetailActivity",
					"ContactInfoActivity", "NewDialogActivity", "GroupChatroomActivity", "AboutActivity", "HelpActivity" };
			for (int i = 0; i < screens.length; i++)
				l.add(obj("name", screens[i], "id", String.valueOf(i + 1)));
			return obj("st", 1, "change", v < 1 ? 1 : 0, "version", 1, "list", l);
		}
		case "getConf":
			return obj("st", 1, "mqttinfo", obj("version", "1", "server", "127.0.0.1", "port", "1883", "clientid", "" + uid),
					"sipinfo", obj("version", "1", "server", "127.0.0.1", "port", "5060", "protype", "tcp"));
		case "alivelog":
		case "canallog":
		case "usertrace":
		case "saveStat":
			logs.add(in);
			return obj("st", 1, "versionCode", 1, "versionName", "1.0", "url", "", "descript", "", "update_descript", "");
		case "chkUser": {
			// the user of the phone sent, when the password sent (signed by the client) is the one stored
			Map<String, Object> u = byPhone(in.get("username"));
			if (u == null || !u.get("password").equals(in.get("pass")))
				return obj("st", 0, "msg", u == null ? "该手机号未注册" : "密码错误");
			current = (Integer) u.get("uid");
			return loginReply(u);
		}
		case "regUser": {
			current = addUser(String.valueOf(in.getOrDefault("userphone", "139" + String.format("%08d", users.size()))), String.valueOf(in.getOrDefault("username", "新用户" + users.size())));
			users.get(current).put("password", in.getOrDefault("pass", ""));
			return loginReply(users.get(current));
		}
		case "getcredit": {
			// no SMS is sent: the code is printed here and kept for the phone, and tindex counts the codes it was sent
			String phone = String.valueOf(in.get("phone"));
			String code = String.format("%04d", new java.util.Random().nextInt(10000));
			codes.put(phone, code);
			System.out.println("SMS to " + phone + ": 验证码 " + code);
			return obj("st", 1, "msg", "验证码已发送", "tindex", codesSent.merge(phone, 1, Integer::sum), "outphone", "10000");
		}
		case "checkcredit":
			return String.valueOf(in.get("credit")).equals(codes.get(String.valueOf(in.get("phone")))) ? obj("st", 1, "msg", "ok") : obj("st", 0, "msg", "验证码错误");
		case "forgetPassword": {
			// the new password (signed by the client) of the phone sent, with the code issued to it
			Map<String, Object> u = byPhone(in.get("phones"));
			if (u == null || !String.valueOf(in.get("captcha")).equals(codes.get(String.valueOf(in.get("phones")))))
				return obj("st", 0, "msg", u == null ? "该手机号未注册" : "验证码错误");
			u.put("password", in.get("psssword"));
			return obj("st", 1, "msg", "ok");
		}
		case "updateUInfo": {
			// the profile (name, signature, email) or the password (signed by the client) of the user named
			Map<String, Object> u = users.get(num(in.get("uid")));
			if (u == null)
				return obj("st", 0, "msg", "没有这个用户");
			for (String[] k : new String[][] { { "username", "username" }, { "intro", "intro" }, { "email", "email" }, { "psssword", "password" } })
				if (in.containsKey(k[0]))
					u.put(k[1], in.get(k[0]));
			return obj("st", 1, "msg", "ok", "uid", u.get("uid"));
		}
		case "updateActors":
		case "logout":
			return obj("st", 1, "msg", "ok");
		case "postCommand":
			// a command one user sends another (appid 8: a friend request refused, a number swap asked...): what was
			// sent is kept for the receiver's getPush, from the sender
			pushes.computeIfAbsent("/userpushapi" + num(in.get("touid")), k -> new ArrayList<>()).add(obj("id", nextId++,
					"uid", num(in.get("uid")), "touid", num(in.get("touid")), "appid", num(in.getOrDefault("appid", 8)), "content", json(in)));
			return obj("st", 1, "msg", "ok");
		case "getUInfoFromMobile": {
			Map<String, Object> u = byPhone(in.get("mobile"));
			return u == null ? obj("st", 0, "msg", "未注册") : obj("st", 1, "uinfo", obj("UID", u.get("uid"), "UName", u.get("username"), "uMobile", u.get("phone"),
					"intro", u.get("intro"), "avatar", u.get("avatarUrl")), "country", "中国", "nation_code", "86");
		}
		case "getUInfo": {
			Map<String, Object> u = users.get(num(in.get("targetuid")));
			return u == null ? obj("st", 0, "msg", "没有这个用户") : obj("st", 1, "uinfo", user(u));
		}
		case "AppendUpload": {
			if (file != null)
				files.add(file);
			String url = "http://127.0.0.1:" + port + "/files/" + (files.size() - 1);
			if (num(in.get("isava")) == 1) { // the user's own avatar
				me.put("avatarUrl", url);
				me.put("avatar", "" + files.size());
			}
			Map<String, Object> r = obj("st", 1, "url", url, "id", files.size(), "ad_list", list());
			if (path.startsWith("/adbookapi") && num(in.get("isimg")) == 0 && file != null) {
				// an address book ("name,number" lines): registered numbers (lx) become the uploader's friends, the others are
				// listed (notlx); numbers come back as the app stores them
				List<Object> lx = list(), notlx = list();
				for (String line : new String(file, StandardCharsets.UTF_8).split("\n")) {
					String[] nv = line.split(",", 2);
					Map<String, Object> u = nv.length < 2 ? null : byPhone(nv[1]);
					if (u != null)
						friends.add(pair(num(in.getOrDefault("uid", uid)), (Integer) u.get("uid")));
					if (nv.length == 2)
						(u == null ? notlx : lx).add(obj("uMobile", phone(nv[1]), "UID", u == null ? 0 : u.get("uid"), "UName", u == null ? nv[0] : u.get("username"),
								"intro", "", "email", "", "isFriend", u == null ? 0 : 3, "Url", u == null ? "" : u.get("avatarUrl")));
				}
				r.put("lxdata", obj("lx", lx, "notlx", notlx));
			}
			return r;
		}
		case "savecustomer": {
			// a company account's (licenseid) customer: id 0 adds one, another id changes the fields sent of the one kept
			Map<String, Object> c = find(customers, num(in.get("id")));
			if (c == null)
				customers.add(c = obj("id", num(in.get("id")) > 0 ? num(in.get("id")) : nextId++));
			Object id = c.get("id");
			c.putAll(in);
			c.put("id", id);
			// the picture comes as a file part: kept and served under /files/N
			if (file != null) {
				files.add(file);
				c.put("pic", "http://127.0.0.1:" + port + "/files/" + (files.size() - 1));
			}
			return obj("st", 1, "msg", "ok", "id", id, "customer", c);
		}
		// contacts and friends
		case "detectionUserPhoneIsReg":
		case "checkUserReg": {
			// each number asked for (phones or userlist, comma-separated), registered or not
			List<Object> l = new ArrayList<>();
			StringBuilder phones = new StringBuilder(), uids = new StringBuilder();
			for (String phone : String.valueOf(in.getOrDefault("phones", in.getOrDefault("userlist", ""))).split(",")) {
				Map<String, Object> u = byPhone(phone.trim());
				if (phone.trim().isEmpty())
					continue;
				l.add(obj("UID", u == null ? 0 : u.get("uid"), "phone", phone.trim(), "isreg", u == null ? 0 : 1));
				if (u == null)
					continue;
				phones.append(phones.length() > 0 ? "," : "").append(phone.trim());
				uids.append(uids.length() > 0 ? "," : "").append(u.get("uid"));
			}
			return obj("st", 1, "userlist", l, "regphones", phones.toString(), "uids", uids.toString());
		}
		case "getRelation":
			return obj("st", 1, "isfriend", friends.contains(pair(num(in.get("uid1")), num(in.get("uid2")))) ? 3 : 0);
		case "addFriend_phone": {
			Map<String, Object> o = byPhone(in.get("phone"));
			if (o == null) // not registered: the client offers an SMS invite to the number
				return obj("st", 1, "isreg", 0, "phone", in.getOrDefault("phone", ""));
			friendRequest(num(in.getOrDefault("uid", uid)), o, "");
			return obj("st", 1, "isreg", 1, "phone", o.get("phone"), "uid", o.get("uid"), "username", o.get("username"));
		}
		case "addfriend":
		case "addfrdreq": {
			// addfrdreq asks the other user (a friend request pushed to it, appid 9); addfriend is its answer, which makes the friendship
			int other = num(in.get("touid"));
			Map<String, Object> o = users.get(other);
			if (o == null)
				return obj("st", 0, "msg", "用户不存在");
			if (f.equals("addfriend"))
				friends.add(pair(num(in.getOrDefault("uid", uid)), other));
			else
				friendRequest(num(in.getOrDefault("uid", uid)), o, in.getOrDefault("content", ""));
			return obj("st", 1, "username", o.get("username"), "avatarurl", o.get("avatarUrl"), "uinfo",
					obj("uid", other, "Name", o.get("username"), "MobiNo", o.get("phone"), "Url", o.get("avatarUrl"), "email", "", "intro", "", "eid", 0, "isLX", 1, "isFriend", 3));
		}
		case "swapPhoneNumber":
			return obj("st", 1, "eid", 0, "relation", 1, "userphone", me.get("phone"));
		case "delUserPhone":
		case "updateUserPhone":
		case "inviteClient_feedback":
			return obj("st", 1);
		// meetings
		case "meeting_place_invite":
		case "meeting_place_invite_nosms":
		case "meeting_place_callmeeting":
		case "meetapply": {
			int id = nextId++;
			String start = String.valueOf(in.getOrDefault("meettime", "")), end = String.valueOf(in.getOrDefault("endmeettime", ""));
			Map<String, Object> m = obj("id", id, "title", in.getOrDefault("title", "会议" + id), "ctime", now, "meettime", start.isEmpty() ? now : start, "userid", uid, "topicid", id,
					"status", 0, "place_type", f.equals("meeting_place_callmeeting") ? 2 : 1, "invite_status", 1, "callin_phone", "10000", "callout_file", "", "actorname", me.get("username"),
					"roomid", "" + (800000 + id), "uname", me.get("username"), "uinfo", obj("UID", uid, "UName", me.get("username"), "uMobile", me.get("phone"), "Url", me.get("avatarUrl")));
			if (!end.isEmpty())
				m.put("endmeettime", end);
			meetings.add(0, m);
			// the members named (phone, uname): registered ones are online (the signed-in user) or offline, the others
			// are texted a code to dial in with; the creator is an actor too
			List<Object> actors = list(obj("uid", uid, "uname", me.get("username"), "uMobile", me.get("phone"), "ava", me.get("avatarUrl"))), online = list(), offline = list(), noReg = list();
			List<Object> named = in.get("meetactor") instanceof List ? (List<Object>) in.get("meetactor") : list();
			for (String j : String.valueOf(in.getOrDefault("join", "")).split(","))
				if (!j.isEmpty())
					named.add(obj("phone", j.replaceFirst("^0", "")));
			for (Object a : named) {
				String phone = String.valueOf(cast(a).get("phone")), name = String.valueOf(cast(a).getOrDefault("uname", phone));
				Map<String, Object> u = byPhone(phone);
				if (u != me)
					actors.add(obj("uid", u == null ? 0 : u.get("uid"), "uname", u == null ? name : u.get("username"), "uMobile", phone, "ava", u == null ? "" : u.get("avatarUrl")));
				if (u == null)
					noReg.add(obj("uname", name, "phone", phone, "ki_key", kiKey(m, phone)));
				else
					(u == me ? online : offline).add(obj("UName", u.get("username"), "Url", u.get("avatarUrl"), "uMobile", u.get("phone")));
				if (u != null && u != me && f.startsWith("meeting_place_invite"))
					invitePush(u, m);
			}
			m.put("actors", actors);
			if (f.equals("meeting_place_callmeeting"))
				callState(uid, m, 1);
			// the call-out calls the other members too (calling, then talking)
			for (Object a : f.equals("meeting_place_callmeeting") ? actors : list())
				for (int state = 1; state <= 2 && byPhone(cast(a).get("uMobile")) != me; state++)
					memberState(uid, m, cast(a).get("uMobile"), "userstatus", state);
			return obj("st", 1, "msg", "ok", "meetplaceID", id, "topicid", id, "relationcode", "" + (800000 + id), "roomid", m.get("roomid"), "toshowPhone", "10000",
					"idncode", m.get("roomid"), "callin_phone", "10000", "record_url", "", "user_callin", 0, "place_status", 0, "actorname", me.get("username"),
					"userlist", actors, "onLineUser", online, "offLineUser", offline, "noRegUser", noReg);
		}
		case "meeting_message_box":
		case "meeting_place_list": {
			// for the user asking (userid, else the signed-in one): the box holds the meetings others invited it to
			// that it has not answered (joinin), the list the others it made or is named in
			Map<String, Object> asker = users.getOrDefault(num(in.get("userid")), me);
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> m : meetings)
				if ((asker.get("uid").equals(m.get("userid")) || ((List<Object>) m.get("actors")).stream().anyMatch(a -> asker.get("phone").equals(cast(a).get("uMobile"))))
						&& f.equals("meeting_message_box") == (!asker.get("uid").equals(m.get("userid")) && ((List<Object>) m.get("actors")).stream()
						.anyMatch(a -> asker.get("phone").equals(cast(a).get("uMobile")) && !cast(a).containsKey("place_status"))))
					l.add(m);
			return obj("st", 1, "list", l, "pageinfo", obj("curpage", 1, "pagesize", 20, "total", l.size(), "totalpage", 1));
		}
		case "meeting_place_detail":
		case "meeting_place_actors": {
			Map<String, Object> m = find(meetings, in.getOrDefault("meetplaceID", in.get("meetplaceid")));
			if (m == null)
				return obj("st", 0, "msg", "没有会议");
			List<Object> l = new ArrayList<>();
			for (Object a : (List<Object>) m.get("actors"))
				l.add(obj("uid", cast(a).get("uid"), "uname", cast(a).get("uname"), "uMobile", cast(a).get("uMobile"), "actorname", cast(a).get("uname"), "status", 1,
						"ava", cast(a).get("ava") == null ? "" : cast(a).get("ava"), "place_status", cast(a).getOrDefault("place_status", 1), "infstatus", "0",
						"callstatus", cast(a).getOrDefault("callstatus", 0), "mutestatus", cast(a).getOrDefault("mutestatus", 0), "relationcode", m.get("roomid")));
			return obj("st", 1, "msg", "ok", "roomid", m.get("roomid"), "callin_phone", m.get("callin_phone"), "callout_file", m.get("callout_file"), "actorname", m.get("actorname"), "userlist", l);
		}
		case "meeting_place_joinin": {
			Map<String, Object> m = find(meetings, in.get("meetplaceID"));
			if (m == null)
				return obj("st", 0, "msg", "没有会议");
			// the member who replies (phone): accepted (place_status 2) or refused with its reason (0)
			boolean refused = "refuse".equals(in.get("opertor"));
			m.put("invite_status", refused ? 3 : 2);
			for (Object a : (List<Object>) m.get("actors"))
				if (String.valueOf(cast(a).get("uMobile")).equals(String.valueOf(in.get("phone"))))
					cast(a).putAll(obj("place_status", refused ? 0 : 2, "reason", in.getOrDefault("reason", "")));
			// the creator is told the reply (meetplace_joinin), as MeetingPushHandler reads it
			pushes.computeIfAbsent("/userpushapi" + m.get("userid"), k -> new ArrayList<>()).add(obj("id", nextId++, "uid", uid, "touid", m.get("userid"), "appid", 30,
					"content", json(obj("action", "meetplace_joinin", "content", obj("meetplaceID", m.get("id"), "phone", in.get("phone"), "place_status", refused ? 0 : 2)))));
			return obj("st", 1, "msg", "ok");
		}
		case "meeting_place_change":
			// changeinfo: the new title and times are kept
			if (find(meetings, in.get("meetplaceID")) == null)
				return obj("st", 0, "msg", "没有会议");
			for (String k : new String[] { "title", "meettime", "endmeettime" })
				if (!String.valueOf(in.getOrDefault(k, "")).isEmpty())
					find(meetings, in.get("meetplaceID")).put(k, in.get(k));
			if (!"addactor".equals(in.get("opertor")))
				return obj("st", 1, "msg", "ok");
		case "meeting_place_change_actor": {
			// the members added (meetactor) join the meeting: registered ones get the invite, the others are texted a code
			Map<String, Object> m = find(meetings, in.get("meetplaceID"));
			if (m == null)
				return obj("st", 0, "msg", "没有会议");
			List<Object> actors = (List<Object>) m.get("actors"), noReg = list(), online = list(), offline = list();
			for (Object a : in.get("meetactor") instanceof List ? (List<Object>) in.get("meetactor") : list()) {
				String phone = String.valueOf(cast(a).get("phone")), name = String.valueOf(cast(a).getOrDefault("uname", phone));
				Map<String, Object> u = byPhone(phone);
				if (actors.stream().noneMatch(b -> byPhone(cast(b).get("uMobile")) == u && (u != null || phone.equals(cast(b).get("uMobile")))))
					actors.add(obj("uid", u == null ? 0 : u.get("uid"), "uname", u == null ? name : u.get("username"), "uMobile", phone, "ava", u == null ? "" : u.get("avatarUrl")));
				if (u == null)
					noReg.add(obj("uname", name, "phone", phone, "ki_key", kiKey(m, phone)));
				else
					(u == me ? online : offline).add(obj("UName", u.get("username"), "Url", u.get("avatarUrl"), "uMobile", u.get("phone")));
				if (u != null && u != me)
					invitePush(u, m);
			}
			return obj("st", 1, "msg", "ok", "meetplaceID", m.get("id"), "callin_phone", m.get("callin_phone"), "noRegUser", noReg, "onLineUser", online, "offLineUser", offline);
		}
		case "meeting_place_oneTouchInvite":
			// the client keeps its own copy: nothing it reads back changes
			return obj("st", 1, "msg", "ok");
		case "pegroup_edit": {
			// op addactor / delactor (userlist: uid, mobile, name), delete, or none with a new pegroupname (a rename)
			Map<String, Object> g = null;
			for (Map<String, Object> x : groups)
				if (num(x.get("ID")) == num(in.get("pegroupid")))
					g = x;
			if (g == null)
				return obj("st", 0, "msg", "没有群组");
			List<Object> members = (List<Object>) g.get("userlist");
			for (Object a : in.get("userlist") instanceof List ? (List<Object>) in.get("userlist") : list()) {
				members.removeIf(b -> String.valueOf(cast(b).get("mobile")).equals(String.valueOf(cast(a).get("mobile"))));
				if ("addactor".equals(in.get("op")))
					members.add(groupMember(cast(a)));
			}
			if ("delete".equals(in.get("op")))
				groups.remove(g);
			else if (!in.containsKey("op") && in.containsKey("pegroupname"))
				g.put("groupname", in.get("pegroupname"));
			return obj("st", 1, "msg", "ok");
		}
		case "meet_setmute":
		case "meet_recovermute": {
			// the members named (join) are muted or heard again; the room's creator is told by a usermute push
			// (callstate 10 muted, 11 heard, status 1 done), as the conference reports it
			Map<String, Object> m = room(in.get("meet"));
			if (m == null)
				return obj("st", 0, "msg", "没有会议");
			for (Object j : in.get("join") instanceof List ? (List<Object>) in.get("join") : list())
				for (Object a : (List<Object>) m.get("actors"))
					if (String.valueOf(cast(a).get("uMobile")).equals(String.valueOf(j))) {
						cast(a).put("mutestatus", f.equals("meet_setmute") ? 1 : 0);
						pushes.computeIfAbsent("/userpushapi" + m.get("userid"), k -> new ArrayList<>()).add(obj("id", nextId++, "uid", 0, "appid", 30, "content",
								json(obj("action", "usermute", "content", obj("meetid", m.get("roomid"), "phone", "0" + j, "status", 1, "callstate", f.equals("meet_setmute") ? 10 : 11)))));
					}
			return obj("st", 1, "msg", "ok");
		}
		case "meetremove": {
			// the member named (join, a 0-prefixed mobile) leaves the room
			Map<String, Object> m = room(in.get("meet"));
			if (m == null)
				return obj("st", 0, "msg", "没有会议");
			((List<Object>) m.get("actors")).removeIf(a -> String.valueOf(in.get("join")).equals("0" + cast(a).get("uMobile")) || String.valueOf(in.get("join")).equals(cast(a).get("uMobile")));
			return obj("st", 1, "msg", "ok", "roomid", in.get("meet"));
		}
		case "meeting_callout_user": {
			// the members added (addactor) join the meeting named; no phone is dialled
			Map<String, Object> m = find(meetings, in.get("meetplaceID"));
			if (m == null)
				return obj("st", 0, "msg", "没有会议");
			List<Object> actors = (List<Object>) m.get("actors");
			for (Object a : in.get("addactor") instanceof List ? (List<Object>) in.get("addactor") : list()) {
				Map<String, Object> u = byPhone(cast(a).get("phone"));
				if (actors.stream().noneMatch(b -> String.valueOf(cast(b).get("uMobile")).equals(String.valueOf(cast(a).get("phone")))))
					actors.add(obj("uid", u == null ? 0 : u.get("uid"), "uname", u == null ? cast(a).get("uname") : u.get("username"), "uMobile", cast(a).get("phone"), "ava", u == null ? "" : u.get("avatarUrl")));
			}
			return obj("st", 1, "msg", "ok", "roomid", m.get("roomid"));
		}
		case "meetclose":
			if (room(in.get("meet")) == null)
				return obj("st", 0, "msg", "没有会议");
			room(in.get("meet")).put("status", 2);
			return obj("st", 1, "msg", "ok");
		case "meeting_place_acess":
		case "meeting_place_oneTouchCalling":
		case "meeting_place_quit":
		case "meeting_place_Mute":
		case "meeting_place_oneTouchMute":
		case "meeting_place_closemeet": {
			// conference controls on the meeting named: a call or redial runs its conference, which calls its creator
			// (the signed-in user) back; the creator named in a hang-up is hung up (no other phone is dialled), or the call ends
			Map<String, Object> m = find(meetings, in.get("meetplaceID"));
			if (m == null)
				return obj("st", 0, "msg", "没有会议");
			List<Object> named = in.get("meetactor") instanceof List ? (List<Object>) in.get("meetactor") : in.get("join") instanceof List ? (List<Object>) in.get("join") : list();
			int call = num(m.get("call"));
			// a member called while no call runs starts the conference first, which then calls him
			if (f.equals("meeting_place_acess") && call == 0)
				callState(uid, m, call = 1);
			// each member named is muted (flag 0) / unmuted, the creator too; each other member named is called
			// (calling, then talking) or hung up
			for (Object a : named)
				if (f.equals("meeting_place_Mute"))
					memberState(uid, m, cast(a).get("phone"), "usermute", num(in.get("flag")) == 0 ? 10 : 11);
				else if (byPhone(cast(a).get("phone")) != me && f.equals("meeting_place_quit"))
					memberState(uid, m, cast(a).get("phone"), "userstatus", 5);
				else if (byPhone(cast(a).get("phone")) != me && f.equals("meeting_place_acess"))
					for (int state = 1; state <= 2; state++)
						memberState(uid, m, cast(a).get("phone"), "userstatus", state);
			if (f.equals("meeting_place_acess") || f.equals("meeting_place_oneTouchCalling"))
				call = 1;
			else if (f.equals("meeting_place_quit") && named.stream().anyMatch(a -> byPhone(cast(a).get("phone")) == me))
				call = call > 0 ? 5 : call;
			else if (f.equals("meeting_place_closemeet")) {
				call = 0;
				m.put("status", 2);
			}
			if (call != num(m.get("call")))
				callState(uid, m, call);
			return obj("st", 1, "msg", "ok", "meetplaceID", m.get("id"), "roomid", m.get("roomid"), "toshowPhone", m.get("callin_phone"));
		}
		case "getRelationCode":
			// the dial code of the meeting named (meetplaceid): its room's
			return find(meetings, in.get("meetplaceid")) == null ? obj("st", 0, "msg", "没有会议")
					: obj("st", 1, "msg", "ok", "relationcode", find(meetings, in.get("meetplaceid")).get("roomid"));
		case "get_callin_number":
			return obj("st", 1, "msg", "ok", "callin_phone", "10000");
		case "get_answer_number":
			return obj("st", 1, "answer_num", list("10000"));
		case "getinvitetpl":
			return obj("st", 1, "tpl", obj("hastime", "[GROUPNAME]邀请你参加会议，会议时间：", "notime", "[GROUPNAME]邀请你立即参加会议", "groupinvite", "[GROUPNAME]邀请你加入群组"), "list", meetings);
		case "talkcord": {
			// call records: one per meeting, with the actors its room holds (mobiles sent 0-prefixed)
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> m : meetings) {
				List<Object> actors = new ArrayList<>();
				for (Object a : (List<Object>) m.get("actors"))
					actors.add(obj("phone", "0" + cast(a).get("uMobile"), "longtimes", 0, "cardinal", 0, "uid", cast(a).get("uid"), "isreg", num(cast(a).get("uid")) > 0 ? 1 : 0));
				l.add(obj("roomid", m.get("roomid"), "Actornum", actors.size(), "longtime", 0, "starttime", m.get("meettime"), "actors", actors));
			}
			return obj("st", 1, "list", l, "page", obj("total", l.size(), "totalpage", 1));
		}
		case "meetadd": {
			// the members named (join: comma-separated, 0-prefixed mobiles) join the room
			Map<String, Object> m = room(in.get("meet"));
			if (m == null)
				return obj("st", 0, "msg", "没有会议");
			List<Object> actors = (List<Object>) m.get("actors");
			for (String j : String.valueOf(in.getOrDefault("join", "")).split(",")) {
				String phone = j.replaceFirst("^0", "");
				Map<String, Object> u = byPhone(phone);
				if (!j.isEmpty() && actors.stream().noneMatch(a -> phone.equals(cast(a).get("uMobile"))))
					actors.add(obj("uid", u == null ? 0 : u.get("uid"), "uname", u == null ? phone : u.get("username"), "uMobile", phone, "ava", u == null ? "" : u.get("avatarUrl")));
			}
			return obj("st", 1, "page", 1, "roomid", in.get("meet"));
		}
		case "collect_resource":
			// a meeting message is named by the id AddTopic gave it (re_id); the client sends 0 (MeetingMessage.resourceId
			// is set nowhere), and then the newest message sent (AddTopic) is the one collected
			if (!in.containsKey("contents") && !topics.isEmpty())
				in.put("contents", ((Map<String, Object>) (find(topics, in.get("re_id")) != null ? find(topics, in.get("re_id")) : topics.get(topics.size() - 1)).get("p")).getOrDefault("Content", ""));
			collected.add(0, obj("id", nextId++, "contents", in.getOrDefault("contents", ""), "collectTime", now, "retime", now, "collectUserid", uid,
					"uinfo", obj("UID", uid, "UName", me.get("username"), "uMobile", me.get("phone"), "Url", me.get("avatarUrl"))));
			return obj("st", 1, "msg", "ok");
		case "collect_resource_list":
			return obj("st", 1, "list", collected, "pageinfo", obj("curpage", 1, "pagesize", 20, "total", collected.size(), "totalpage", 1));
		case "my_incomedetails":
			// income is paid recharges: none is ever paid here
			return obj("st", 1, "list", list(), "page", obj("curpage", 1, "pagesize", 10, "total", 0, "totalpage", 0));
		case "my_outlaydetails": {
			// outlay is the calls placed: one per meeting, free as no phone is dialled
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> m : meetings)
				l.add(obj("id", m.get("id"), "rtype", 1, "money", "0", "balance", "0", "ctime", m.get("meettime"), "etime", m.get("meettime"), "price", "0",
						"uname", m.get("uname"), "isfriend", 0, "longtimes", 0));
			return obj("st", 1, "list", l, "page", obj("curpage", 1, "pagesize", l.size(), "total", l.size(), "totalpage", 1));
		}
		// personal groups
		case "pegroup_apply": {
			int id = nextId++;
			List<Object> members = list();
			for (Object a : in.get("userlist") instanceof List ? (List<Object>) in.get("userlist") : list())
				members.add(groupMember(cast(a)));
			groups.add(obj("ID", id, "groupname", in.getOrDefault("pegroupname", "群组" + id), "ctime", now, "userlist", members, "owner", num(in.get("userid"))));
			return obj("st", 1, "msg", "ok", "groupid", id, "userlist", members);
		}
		case "mypersongroup": {
			// the groups the user asking (userid) made
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> g : groups)
				if (g.get("owner").equals(num(in.get("userid"))))
					l.add(g);
			return obj("st", 1, "msg", "ok", "userlist", l);
		}
		// company
		case "createcompany":
			company = obj("compid", nextId++, "name", in.getOrDefault("compname", "我的公司"), "owner", num(in.getOrDefault("uid", uid)), "createuid", num(in.getOrDefault("uid", uid)),
					"icon", "", "sign", "", "members", list(num(in.getOrDefault("uid", uid))));
			companies.put((Integer) company.get("compid"), company);
			return companyReply(company);
		case "company_info":
		case "joincompany": {
			// the company named (joincompany), else the user's: answered to the users who created, joined or were invited to it
			List<Object> members = company == null ? list() : castList(company.get("members"));
			if (f.equals("joincompany") && company != null && !members.contains(num(in.get("uid"))))
				members.add(num(in.get("uid")));
			return members.contains(num(in.getOrDefault("uid", uid))) ? companyReply(company) : obj("st", f.equals("joincompany") ? 0 : 1, "msg", "没有公司");
		}
		case "updatecompanyinfo":
			if (company == null)
				return obj("st", 0, "msg", "没有公司");
			company.put("name", in.getOrDefault("compname", company.get("name")));
			return obj("st", 1, "msg", "ok");
		case "delcompanyuser":
			if (company == null)
				return obj("st", 0, "msg", "没有公司");
			castList(company.get("members")).remove((Object) num(in.get("deluid")));
			return obj("st", 1, "msg", "ok");
		case "getCompGroups": {
			// the organisation's groups (adbookapi): the company groups kept here, their members as users
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> g : compGroups)
				if (num(g.get("compid")) == num(in.get("compid"))) {
					List<Object> members = new ArrayList<>();
					for (Object a : castList(g.get("actors")))
						members.add(obj("uid", cast(a).get("uid"), "name", cast(a).get("name"), "avartar", "", "mobile", String.valueOf(cast(a).get("phone")), "type", 0));
					l.add(obj("gid", g.get("groupid"), "gname", g.get("groupname"), "logo", "", "des", "", "func", 1, "chatroomid", g.get("groupid"), "albumid", 0,
							"bbses", list(), "users", members));
				}
			return obj("st", 1, "msg", "ok", "rt", obj("compid", num(in.get("compid")), "list", l));
		}
		case "getCompInfo":
			return obj("st", company != null ? 1 : 0, "msg", company != null ? "ok" : "没有公司", "info", company);
		case "vipcard_getcardinfo":
			// an invite code names the company; the card itself carries no money here
			return company != null ? obj("st", 1, "msg", "ok", "money", "0", "compid", company.get("compid"), "compname", company.get("name")) : obj("st", 0, "msg", "无效的卡号");
		case "companymemberlist": {
			List<Object> l = new ArrayList<>();
			if (company != null)
				for (Object m : castList(company.get("members"))) {
					Map<String, Object> u = users.get(num(m));
					if (u != null)
						l.add(obj("uid", u.get("uid"), "name", u.get("username"), "phone", u.get("phone"), "ava", u.get("avatarUrl"),
								"isallot", ((List<?>) company.getOrDefault("allot", list())).contains(String.valueOf(u.get("uid"))) ? 1 : 0));
				}
			return obj("st", 1, "msg", "ok", "list", l, "isadmin", company != null && company.get("owner").equals(num(in.getOrDefault("uid", uid))) ? 1 : 0, "servicephone", "10000", "isallot", 0);
		}
		case "setautoallot":
			// the members the company's account pays for (users: uids, comma-separated), shown in the member list
			if (company == null)
				return obj("st", 0, "msg", "没有公司");
			company.put("allot", list((Object[]) String.valueOf(in.getOrDefault("users", "")).split(",")));
			return obj("st", 1, "msg", "ok");
		case "create_company_group": {
			int id = nextId++;
			compGroups.add(obj("groupid", id, "compid", num(in.get("compid")), "groupname", in.getOrDefault("groupname", "分组" + id), "gtype", 1, "actors", in.getOrDefault("actors", list())));
			return obj("st", 1, "msg", "ok", "groupid", id);
		}
		case "get_compgroup_list": {
			// the groups of the company asked for
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> g : compGroups)
				if (num(g.get("compid")) == num(in.get("compid")))
					l.add(g);
			return obj("st", 1, "msg", "ok", "list", l);
		}
		case "get_compgroup_actors_detail": {
			// the group's kept members (uid, name, phone) with their avatars
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> g : compGroups)
				if (num(g.get("groupid")) == num(in.get("groupid")))
					for (Object a : castList(g.get("actors")))
						l.add(obj("uid", cast(a).get("uid"), "name", cast(a).get("name"), "phone", String.valueOf(cast(a).get("phone")),
								"ava", users.containsKey(num(cast(a).get("uid"))) ? users.get(num(cast(a).get("uid"))).get("avatarUrl") : ""));
			return obj("st", 1, "msg", "ok", "actors", l);
		}
		case "compgroup_operate": {
			// op addactor / delactor (actors: uid, name, phone) or delgroup
			Map<String, Object> g = null;
			for (Map<String, Object> i : compGroups)
				if (num(i.get("groupid")) == num(in.get("groupid")))
					g = i;
			if (g == null)
				return obj("st", 0, "msg", "没有这个分组");
			List<Object> actors = castList(g.get("actors"));
			for (Object a : castList(in.getOrDefault("actors", list()))) {
				actors.removeIf(o -> num(cast(o).get("uid")) == num(cast(a).get("uid")));
				if ("addactor".equals(in.get("op")))
					actors.add(a);
			}
			if ("delgroup".equals(in.get("op")))
				compGroups.remove(g);
			return obj("st", 1, "msg", "ok");
		}
		case "user_privilege":
			return obj("st", 1, "msg", "ok", "max_pri", 3, "my_pirvilege", json(obj("invite_num", "0", "privilege", company != null && company.get("owner").equals(uid) ? "创建者" : "成员", "resume_pri", "0", "resume_pri_money", "0", "balance_pri", "0", "balance_pri_money", "0")), "pri_str", "1,2,3", "show_str", "成员,管理员,创建者");
		case "new_sipapply":
			return obj("st", 1, "msg", "ok", "toshowPhone", me.get("phone"));
		case "accountbalance":
			// no recharge is ever paid: the balance stays 0
			return obj("st", 1, "msg", "ok", "balance", 0, "money", "0", "tariff", "0", "charge_unit", "元/分钟", "overduetime", 0, "overtime", 0);
		case "presentertime":
			// minutes given come out of the balance, which is 0
			return obj("st", 0, "msg", "余额不足");
		case "vipcardscanfromclient":
			// an invite code joins the company it names; a recharge card is never paid
			if (company != null && !castList(company.get("members")).contains(num(in.getOrDefault("uid", uid))))
				castList(company.get("members")).add(num(in.getOrDefault("uid", uid)));
			if (company != null)
				return companyReply(company);
		// payments: never paid here
		case "paymoney":
		case "unionpay_paymoney":
		case "simcard_paymoney":
			return obj("st", 0, "msg", "未支付：支付服务不可用");
		case "get_weixin_config":
			// the templates of a WeChat share: the client puts the host in "name", the start in "time" and the
			// title in "theme", and appends ?uid=…&meetplaceID=… to the share page
			return obj("st", 1, "wxconfig", obj("title", "name邀请您参加一刻空中会议", "time", "时间：time", "theme", "主题：theme",
					"logoUrl", "", "shareUrl", "http://127.0.0.1:" + port + "/help/meeting"));
		case "getPush": {
			// the pushes sent to this uid (MQTT only tells the device to fetch them), each handed out once
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> m : pushes.getOrDefault(path + num(in.get("uid")), new ArrayList<>())) {
				Map<String, Object> from = users.getOrDefault(num(m.get("uid")), obj("username", "", "avatarUrl", ""));
				l.add(path.startsWith("/pccontrol") ? obj("uid", m.get("uid"), "appid", m.get("appid"), "description", new Json((String) m.get("content")).value())
						: obj("id", m.get("id"), "AppId", m.get("appid"), "FromId", m.get("uid"), "ToId", m.get("touid"), "FromUserName", from.get("username"),
								"FromUserAvatar", from.get("avatarUrl"), "Description", m.get("content")));
			}
			pushes.remove(path + num(in.get("uid")));
			return obj("st", 1, "rt", l);
		}
		case "AddTopic": {
			// a message (topic) with an optional attachment; lid is the sender's local id
			Map<String, Object> t = obj("id", nextId++, "p", in, "ctime", now);
			topics.add(t);
			String url = "";
			if (file != null) {
				files.add(file);
				// the address ends with the file's own name (the part after the last "/"), which the receiver saves it under
				url = fileUrl(new java.io.File(in.getOrDefault("filename", "" + files.size()).toString()).getName());
			}
			// a file is relayed by its kept address (the sender leaves its Content empty)
			t.put("content", file != null ? url : in.getOrDefault("Content", ""));
			// the post goes to the other members named (touser) as a push under the appid it was sent with (3 a new topic, 4 a post),
			// tied to its thread (tid, else itself); tinfo is the thread's first post, as a new topic is read
			List<Object> to = list();
			for (Object u : in.get("touser") instanceof List ? (List<Object>) in.get("touser") : list())
				to.add(obj("UID", num(cast(u).get("uid")), "UName", cast(u).getOrDefault("uname", ""), "ToUname", cast(u).getOrDefault("uname", ""), "SendType", num(cast(u).get("SendType")),
						"Url", users.getOrDefault(num(cast(u).get("uid")), obj("avatarUrl", "")).get("avatarUrl")));
			Map<String, Object> root = find(topics, in.get("tid")) != null ? find(topics, in.get("tid")) : t, rp = (Map<String, Object>) root.get("p");
			Map<String, Object> tinfo = obj("ID", root.get("id"), "CreateId", num(rp.get("uid")), "uname", users.getOrDefault(num(rp.get("uid")), obj("username", "")).get("username"), "Topic", rp.getOrDefault("title", ""),
					"content", root.get("content"), "ttype", num(rp.get("ttype")), "extinfo", String.valueOf(rp.getOrDefault("extinfo", "")), "SendType", num(rp.get("SendType")), "lid", num(rp.get("lid")),
					"recordtype", num(rp.get("recordtype")), "second", num(rp.get("second")), "JDate", root.get("ctime"), "touser", to);
			for (Object u : to)
				if (num(cast(u).get("UID")) != num(in.get("uid")))
					pushes.computeIfAbsent("/userpushapi" + cast(u).get("UID"), k -> new ArrayList<>()).add(obj("id", nextId++, "uid", num(in.get("uid")), "touid", cast(u).get("UID"), "appid", num(in.getOrDefault("appid", 4)),
							"content", json(obj("id", t.get("id"), "ttype", num(in.get("ttype")), "title", in.getOrDefault("title", ""), "content", t.get("content"), "recordtype",
									num(in.get("recordtype")), "second", num(in.get("second")), "time", now, "SendType", 0, "tid", in.getOrDefault("tid", t.get("id")), "pid", in.getOrDefault("pid", t.get("id")),
									"lid", num(in.get("lid")), "tinfo", tinfo))));
			return obj("st", 1, "msg", "ok", "id", t.get("id"), "topicid", t.get("id"), "lid", num(in.get("lid")), "appendid", file != null ? files.size() : 0, "appendurl", url);
		}
		// cooperation feed (plain parameters)
		case "feed_add":
		case "feed_reply":
		case "photo_add": // group album photos: kept as feed items of the album (csid = album id)
		case "photo_reply": {
			// each picture comes as a file part: kept and served under /files/N/its own name, as AddTopic names its file
			if (file != null) {
				List<Object> pics = list();
				String[] names = in.remove("filenames").toString().split("/");
				for (int i = 0; i < parts.size(); i++) {
					files.add(parts.get(i));
					pics.add(fileUrl(names[i]));
				}
				in.put("pics", pics);
			}
			Map<String, Object> item = obj("id", nextId++, "csid", num(in.get("csid")), "title", in.getOrDefault("title", ""), "content", in.getOrDefault("content", ""), "ctime", now,
					"creator", obj("uid", uid, "name", me.get("username"), "ava", me.get("avatarUrl")), "pics", in.getOrDefault("pics", list()), "likes", list(),
					"notice", in.getOrDefault("notice", list()), "replys", list());
			Map<String, Object> parent = find(feeds, in.get("id"));
			if (f.endsWith("_reply") && parent == null)
				return obj("st", 0, "msg", "没有这条协作");
			if (parent != null)
				((List<Object>) parent.get("replys")).add(item);
			else
				feeds.add(0, item);
			return obj("st", 1, "msg", "ok", "feed", item);
		}
		case "feed_list":
		case "photo_list": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> i : feeds)
				if (num(i.get("csid")) == num(in.get("csid")))
					l.add(i);
			return obj("st", 1, "msg", "ok", "total", l.size(), "list", page(l, in));
		}
		case "feed_detail":
		case "feed_praise":
		case "photo_detail":
		case "photo_praise": {
			Map<String, Object> item = find(feeds, in.get("id"));
			if (item == null)
				return obj("st", 0, "msg", "没有这条协作");
			List<Object> likes = (List<Object>) item.get("likes");
			if (f.endsWith("_praise") && likes.stream().noneMatch(u -> num(cast(u).get("uid")) == uid))
				likes.add(obj("uid", uid, "name", me.get("username"), "ava", me.get("avatarUrl")));
			return obj("st", 1, "msg", "ok", "feed", item);
		}
		// organisation topic board (plain parameters)
		case "orgtopic_add": {
			Map<String, Object> parent = find(orgTopics, in.get("id"));
			if (in.get("id") != null && parent == null)
				return obj("st", 0, "msg", "没有这个话题");
			Map<String, Object> topic = obj("id", String.valueOf(nextId++), "orgid", num(in.get("orgid")), "name", me.get("username"), "ava", me.get("avatarUrl"),
					"content", in.getOrDefault("content", ""), "ctime", now, "replycount", 0, "pics", list(), "replies", list());
			if (parent != null) {
				((List<Object>) parent.get("replies")).add(topic);
				parent.put("replycount", ((List<Object>) parent.get("replies")).size());
			} else {
				orgTopics.add(0, topic);
			}
			return obj("st", 1, "msg", "ok", "topic", topic);
		}
		case "orgtopic_list":
		case "orgtopic_detail": {
			Map<String, Object> topic = find(orgTopics, in.get("id"));
			List<Object> l = new ArrayList<>();
			if (f.equals("orgtopic_detail") && topic == null)
				return obj("st", 0, "msg", "没有这个话题");
			if (topic != null)
				l.addAll((List<Object>) topic.get("replies"));
			else
				for (Map<String, Object> i : orgTopics)
					if (num(i.get("orgid")) == num(in.get("orgid")))
						l.add(i);
			int size = Math.max(1, num(in.getOrDefault("pagesize", 10))), page = Math.max(1, num(in.getOrDefault("page", 1)));
			return obj("st", 1, "msg", "ok", "page", page, "pagecount", (l.size() + size - 1) / size, "total", l.size(), "topic", topic, "list", page(l, in));
		}
		case "PCOpen":
			// the phone switches PC control on (enable 1) or off: kept for the user; the reply's message list (rt)
			// is empty, the poller fetches what the PC queued (getPush on pccontrolserver)
			me.put("pcopen", num(in.get("enable")));
			return obj("st", 1, "msg", "ok", "enable", me.get("pcopen"), "rt", list());
		default:
			// every other function (consumeuser, delTopic, ...) changes nothing that
			// the client reads back and is accepted
			return obj("st", 1, "msg", "ok", "id", nextId++);
		}
	}

	/** The registered user with this number (a leading 0 or +86 aside), or null. */
	static Map<String, Object> byPhone(Object phone) {
		String p = phone(phone);
		for (Map<String, Object> u : users.values())
			if (u.get("phone").equals(p))
				return u;
		return null;
	}

	/** The address of the file kept last, ending with its own name as it is (the part a receiver saves it under; only what a path can't hold is quoted). */
	static String fileUrl(String name) throws Exception {
		return new java.net.URI("http", null, "127.0.0.1", port, "/files/" + (files.size() - 1) + "/" + name, null, null).toString();
	}

	/** A number as the app stores it: spaces, dashes and "+" left out, without the country code 86 or a leading 0. */
	static String phone(Object phone) {
		return String.valueOf(phone).replaceAll("[ +-]", "").replaceFirst("^(86|0)", "");
	}

	/** The two users of a friendship, in either order. */
	static String pair(int uid1, int uid2) {
		return Math.min(uid1, uid2) + "/" + Math.max(uid1, uid2);
	}

	/** A friend request from one user, pushed to the other (appid 9) with the asker's details, to be agreed (addfriend) or refused. */
	static void friendRequest(int from, Map<String, Object> to, Object content) {
		Map<String, Object> u = users.getOrDefault(from, obj("username", "", "avatarUrl", "", "intro", "", "phone", ""));
		pushes.computeIfAbsent("/userpushapi" + to.get("uid"), k -> new ArrayList<>()).add(obj("id", nextId++, "uid", from, "touid", to.get("uid"), "appid", 9,
				"content", json(obj("userinfo", obj("uid", from, "email", "", "username", u.get("username"), "avatar", u.get("avatarUrl"), "intro", u.get("intro"),
						"userphone", u.get("phone")), "content", content))));
	}

	/** The company the client names (compid, or an invite code: creditnum), else the latest the user asking (uid) is a member of, or null. */
	static Map<String, Object> company(Map<String, Object> in, int uid) {
		if (in.containsKey("compid") || in.containsKey("creditnum"))
			return companies.get(num(in.getOrDefault("compid", in.get("creditnum"))));
		Map<String, Object> mine = null;
		for (Map<String, Object> c : companies.values())
			if (castList(c.get("members")).contains(num(in.getOrDefault("uid", uid))))
				mine = c;
		return mine;
	}

	/** The conference room (roomid) named, or null. */
	static Map<String, Object> room(Object roomid) {
		for (Map<String, Object> m : meetings)
			if (m.get("roomid").equals(String.valueOf(roomid)))
				return m;
		return null;
	}

	/** The parameters RsaEncryptor sent: Base64 RSA blocks joined by "###" (URL-decoded first if still encoded). */
	static String decrypt(String p) throws Exception {
		if (p.contains("%"))
			p = URLDecoder.decode(p, "UTF-8");
		javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(javax.crypto.Cipher.DECRYPT_MODE, java.security.KeyFactory.getInstance("RSA")
				.generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(PRIVATE_KEY))));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String block : p.split("###"))
			out.write(c.doFinal(java.util.Base64.getDecoder().decode(block.trim())));
		return out.toString(StandardCharsets.UTF_8);
	}

	/** The reply the client stores as its current company: compinfo and its QR details. */
	static Map<String, Object> companyReply(Map<String, Object> company) {
		return obj("st", 1, "msg", "ok", "iscompany", 1, "compinfo", obj("compid", company.get("compid"), "compname", company.get("name"), "compuid", company.get("owner"), "compurl", ""),
				"qrinfo", obj("qrcode_path", "", "url_path", "http://127.0.0.1:" + port + "/company/" + company.get("compid"), "share_pic_path", ""));
	}

	/** The page of l that the request asks for (page from 1, pagesize items a page, 10 when not sent). */
	static List<Object> page(List<Object> l, Map<String, Object> in) {
		int size = Math.max(1, num(in.getOrDefault("pagesize", 10))), page = Math.max(1, num(in.getOrDefault("page", 1)));
		return new ArrayList<>(l.subList(Math.min(l.size(), (page - 1) * size), Math.min(l.size(), page * size)));
	}

	static Map<String, Object> find(List<Map<String, Object>> items, Object id) {
		for (Map<String, Object> i : items)
			if (id != null && String.valueOf(i.get("id")).equals(String.valueOf(id)))
				return i;
		return null;
	}

	/** A person group's member as the client sends it (uid, mobile, name), under the names mypersongroup (userid, mobile, name, Url, isreg) and pegroup_apply's reply (UID, uMobile, UName, Url, isreg) give it back. */
	static Map<String, Object> groupMember(Map<String, Object> a) {
		Map<String, Object> u = byPhone(a.get("mobile"));
		Object uid = u == null ? num(a.get("uid")) : u.get("uid"), name = u == null ? a.getOrDefault("name", a.get("mobile")) : u.get("username"), url = u == null ? "" : u.get("avatarUrl");
		return obj("userid", uid, "UID", uid, "mobile", a.get("mobile"), "uMobile", a.get("mobile"), "name", name, "UName", name, "Url", url, "isreg", u == null ? 0 : 1);
	}

	static Map<String, Object> loginReply(Map<String, Object> u) {
		return obj("st", 1, "uid", u.get("uid"), "userphone", u.get("phone"), "username", u.get("username"), "avatar", u.get("avatarUrl"), "intro", u.get("intro"),
				"pk", "" + u.get("checkcode"), "checkcode", u.get("checkcode"), "new_user", obj("meeting_place_invite", 0));
	}

	static Map<String, Object> user(Map<String, Object> u) {
		return obj("uid", u.get("uid"), "phone", u.get("phone"), "username", u.get("username"), "avatar", u.get("avatar"), "avatarUrl", u.get("avatarUrl"),
				"password", md5(String.valueOf(u.get("password"))), "intro", u.get("intro"));
	}

	/** The MD5 digest in hex, as the client's Md5Util makes it. */
	static String md5(String s) {
		try {
			return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.ISO_8859_1))));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- plumbing: forms, multipart, JSON ----

	static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	static void parseForm(String s, Map<String, String> q) {
		if (s == null)
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i <= 0)
				continue;
			String v = pair.substring(i + 1);
			try {
				v = URLDecoder.decode(v, "UTF-8");
			} catch (Exception e) {
				// plain JSON sent unencoded
			}
			q.put(pair.substring(0, i), v);
		}
	}

	static List<byte[]> parseMultipart(byte[] body, String boundary, Map<String, String> q) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		List<byte[]> files = new ArrayList<>();
		for (String part : s.split("--" + boundary)) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0)
				continue;
			String head = part.substring(0, h);
			String data = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
			int n = head.indexOf("name=\"");
			if (n < 0)
				continue;
			String name = head.substring(n + 6, head.indexOf('"', n + 6));
			if (head.contains("filename=")) {
				files.add(data.getBytes(StandardCharsets.ISO_8859_1));
				q.put("filename", new String(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				q.merge("filenames", new java.io.File(q.get("filename")).getName(), (a, b) -> a + "/" + b); // each file part's own name, in order
			} else
				q.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return files;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> cast(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	static List<Object> castList(Object o) {
		return (List<Object>) o;
	}

	static int num(Object o) {
		try {
			return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o));
		} catch (Exception e) {
			return 0;
		}
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static List<Object> list(Object... items) {
		return new ArrayList<>(List.of(items));
	}

	static String json(Object o) {
		if (o == null)
			return "null";
		if (o instanceof Number || o instanceof Boolean)
			return o.toString();
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				b.append(b.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
			return b.append('}').toString();
		}
		if (o instanceof List) {
			b.append('[');
			for (Object e : (List<?>) o)
				b.append(b.length() > 1 ? "," : "").append(json(e));
			return b.append(']').toString();
		}
		b.append('"');
		for (char c : o.toString().toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return b.append('"').toString();
	}

	/** A small JSON reader for the plain parameters. */
	static class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s.trim();
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				while (next() != '}') {
					String k = (String) value();
					next();
					i++;
					m.put(k, value());
					if (next() == ',')
						i++;
				}
				i++;
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				while (next() != ']') {
					l.add(value());
					if (next() == ',')
						i++;
				}
				i++;
				return l;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				for (i++; s.charAt(i) != '"'; i++) {
					char d = s.charAt(i);
					if (d == '\\') {
						d = s.charAt(++i);
						if (d == 'u') {
							d = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
							i += 4;
						} else if (d == 'n')
							d = '\n';
						else if (d == 't')
							d = '\t';
					}
					b.append(d);
				}
				i++;
				return b.toString();
			}
			int j = i;
			while (i < s.length() && ",}] \n".indexOf(s.charAt(i)) < 0)
				i++;
			String t = s.substring(j, i);
			if (t.equals("true") || t.equals("false"))
				return Boolean.valueOf(t);
			if (t.equals("null"))
				return null;
			return t.contains(".") ? (Object) Double.valueOf(t) : (Object) Long.valueOf(t);
		}

		char next() {
			skip();
			return s.charAt(i);
		}

		void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}
	}
}
