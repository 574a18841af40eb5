/*
 * Stand-in for the pay SDK's billing server (com.torsaria.pay sends every request to it; the real
 * service cannot be had here). It answers as the billing service of an account that has paid
 * nothing: orders can be created, but every status, poll and card answer says not paid and every
 * balance is 0, until a test's own call to markPaid(orderId). It also holds the wallet app's
 * installer file (GET /TenpayService.apk). Start: BillingServer.start(baseUrl), or main [baseUrl].
 */
package billingstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BillingServer implements HttpHandler {
	static final String[] KEYS = { "12345678", "YOUR_KEY" };
	/** an empty zip archive, which is what an installer file is */
	static final byte[] APK = Arrays.copyOf(new byte[] { 'P', 'K', 5, 6 }, 22);

	final HttpServer server;
	final String baseUrl;
	final KeyPair rsa;
	final Map<String, Order> orders = new HashMap<String, Order>();
	final Map<String, String> payIds = new HashMap<String, String>();
	final Map<String, String> users = new HashMap<String, String>();

	static class Order {
		String amount = "0";
		String goods = "";
		boolean paid;
	}

	BillingServer(String baseUrl) throws Exception {
		this.baseUrl = baseUrl;
		this.rsa = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		int port = URI.create(baseUrl).getPort();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port < 0 ? 80 : port), 0);
		server.createContext("/", this);
		server.start();
	}

	public static BillingServer start(String baseUrl) {
		try {
			return new BillingServer(baseUrl);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		server.stop(0);
	}

	/** test-only: from now on the status and poll answers for this order say paid */
	public synchronized void markPaid(String orderId) {
		order(orderId).paid = true;
	}

	public static void main(String[] args) {
		String base = args.length > 0 ? args[0] : "http://127.0.0.1:18080/";
		start(base);
		System.out.println("billing stand-in listening at " + base);
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith("/TenpayService.apk")) {
				send(exchange, 200, "application/vnd.android.package-archive", APK);
				return;
			}
			Map<String, String> p = params(exchange);
			String answer = path.endsWith("connect/active") ? xml("Result_Code", "Success")
					: p.isEmpty() ? null : answer(p);
			if (answer == null)
				send(exchange, 404, "text/plain", new byte[0]);
			else
				send(exchange, 200, "text/xml; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	String answer(Map<String, String> p) throws Exception {
		String orderId = p.containsKey("order_id") ? p.get("order_id") : v(p, "cp_order_no");
		Order order = orderId.isEmpty() ? new Order() : order(orderId);
		String amount = p.containsKey("amount") ? p.get("amount") : v(p, "price");
		if (!amount.isEmpty())
			order.amount = amount;
		if (!v(p, "goodsName").isEmpty())
			order.goods = p.get("goodsName");
		String partner = String.format("%010d", v(p, "app_id").hashCode() & 0x7fffffff);

		if (p.containsKey("register") || p.containsKey("password")) {
			String name = v(p, "username"), password = v(p, "password");
			boolean register = p.containsKey("register");
			boolean ok = register ? users.putIfAbsent(name, password) == null
					: password.equals(users.computeIfAbsent(name, k -> password));
			return xml("Result_Code", ok ? "success" : "fail",
					"Result_String", ok ? (register ? "注册成功" : "登录成功") : (register ? "用户已存在" : "密码错误"),
					"Result_money", "0.00");
		}
		if (p.containsKey("pay_uuid")) {
			Order o = orders.get(payIds.getOrDefault(p.get("pay_uuid"), orderId));
			boolean paid = o != null && o.paid;
			return xml("Result_Code", paid ? "success" : "fail", "Result_String", paid ? "支付成功" : "未支付",
					"Result_money", paid ? o.amount : "0", "All_money", paid ? o.amount : "0");
		}
		if (p.containsKey("card_num"))
			return order.paid ? xml("Result_Code", "1", "Result_String", "充值卡已提交")
					: xml("Result_Code", "10123", "Result_String", "充值卡无效");
		if (p.containsKey("merId"))
			return xml("Result_Code", "0000", "Result_String", "下单成功", "TransNumber", id(orderId, "6"));
		if (p.containsKey("out_trade_no"))
			return xml("Pay_Flag", "true", "Partner", des(partner), "Seller", des(partner),
					"Rsa_private", des(Base64.getEncoder().encodeToString(rsa.getPrivate().getEncoded())),
					"Rsa_alipay_public", des(Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded())),
					"Notice_Url", des(baseUrl));
		if (p.containsKey("user_type")) {
			String payUuid = id(orderId, v(p, "pay_type"));
			payIds.put(payUuid, orderId);
			boolean wallet = "5".equals(p.get("pay_type"));
			return xml("pay_uuid", payUuid, "Result_Code", wallet ? "fail" : "success",
					"Result_String", wallet ? "余额不足" : "下单成功");
		}
		if (p.containsKey("pay_type"))
			return xml("order_id", orderId, "resultCode", order.paid ? "1" : "5",
					"resultString", order.paid ? "支付成功" : "未支付", "pay_bill", order.paid ? order.amount : "0",
					"card_bill", order.paid ? order.amount : "0", "Goods_Name", order.goods);
		if (p.containsKey("order_id")) {
			String request = "<SubmitOrder.Req><merchantOrderId>" + orderId + "</merchantOrderId><merchantOrderAmt>"
					+ order.amount + "</merchantOrderAmt></SubmitOrder.Req>";
			return xml("Result_Code", "0000", "Result_String", "下单成功", "Goods_Name", order.goods,
					"Result_Xml", des(URLEncoder.encode(request, "UTF-8")), "Partner", partner,
					"Tenpay_Id", id(orderId, "4"));
		}
		if (p.containsKey("username") || p.containsKey("user_id"))
			return xml("Result_Code", "success", "Result_String", "查询成功", "Result_money", "0.00");
		return xml("resultCode", "0", "resultString", "无待通知订单");
	}

	Order order(String orderId) {
		return orders.computeIfAbsent(orderId, k -> new Order());
	}

	/** stable per order and pay type; a fresh one when the order id arrived empty */
	static String id(String orderId, String payType) {
		return orderId.isEmpty() ? UUID.randomUUID().toString()
				: UUID.nameUUIDFromBytes((orderId + "/" + payType).getBytes(StandardCharsets.UTF_8)).toString();
	}

	static String v(Map<String, String> p, String key) {
		return p.getOrDefault(key, "");
	}

	static Map<String, String> params(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			p.put(key, decode(eq < 0 ? "" : pair.substring(eq + 1), key.equals("goodsName") || key.equals("goodsDesc")));
		}
		return p;
	}

	/** a parameter value as PayTools.getDesEncodeString codes it; goods fields are plain form values */
	static String decode(String raw, boolean form) {
		String value;
		try {
			value = URLDecoder.decode(form ? raw : raw.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return raw;
		}
		String base64 = value.replaceAll("\\s", "");
		if (form || base64.isEmpty())
			return form ? value : "";
		for (String key : KEYS) {
			try {
				byte[] plain = des(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(base64));
				return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(plain)).toString();
			} catch (Exception e) {
			}
		}
		return value;
	}

	static byte[] des(int mode, String key, byte[] input) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"),
				new IvParameterSpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }));
		return cipher.doFinal(input);
	}

	/** answer-side coding: DES with key "12345678", then Base64 */
	static String des(String value) throws Exception {
		return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, KEYS[0], value.getBytes(StandardCharsets.UTF_8)));
	}

	static String xml(String... tagsAndValues) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
		for (int i = 0; i < tagsAndValues.length; i += 2)
			xml.append('<').append(tagsAndValues[i]).append('>')
					.append(tagsAndValues[i + 1].replace("&", "&amp;").replace("<", "&lt;"))
					.append("</").append(tagsAndValues[i]).append('>');
		return xml.append("</response>").toString();
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
