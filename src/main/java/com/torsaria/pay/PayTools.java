/*
 * Static helpers shared by the payment tasks. Protocol values are DES-encrypted and URL-encoded,
 * server XML is parsed into DOM documents and read by its first matching tag, and dialogs are
 * forced onto the main thread. An instance bound to a Context adds dialing, a connectivity check
 * and a raw HTTP call whose redirect handler receives the instance.
 */
package com.torsaria.pay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 支付工具：参数编码、XML解析、对话框、格式与网络请求
 */
public class PayTools {
	final Context context;
	String redirectLocation;

	PayTools(Context context) {
		this.context = context;
	}

	/**
	 * Null and empty both count as missing; a string of spaces does not.
	 */
	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 协议参数编码：DES 加密后 URL 编码
	 */
	public static String getDesEncodeString(String value, String key) {
		try {
			// Any exception from encryption or encoding returns "", so callers append an empty
			// parameter instead of failing.
			return URLEncoder.encode(new DesCipher(key).encryptString(value), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getDesDecodeString(String value, String key) {
		return new DesCipher(key).decryptString(value);
	}

	public static String getNodeTrimValue(NodeList list) {
		// Returns null, not "", when the tag is absent, so callers test the result with isNull.
		if (list == null || list.getLength() == 0)
			return null;
		// Only the first matching element counts, trimmed of surrounding whitespace.
		return list.item(0).getTextContent().trim();
	}

	public static Document buildDocument(String xml) {
		try {
			// Malformed or null input returns null after logging; callers check for null.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void showDialog(Context context, String title, String message, int iconResId) {
		showDialog(context, title, message, iconResId, null);
	}

	public static void showDialog(Context context, String title, String message, int iconResId, DialogInterface.OnClickListener ok) {
		// Off the main thread the call is replayed there through DialogShowRunnable, because
		// AlertDialog has to be built on the UI thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new DialogShowRunnable(context, title, message, iconResId, ok));
			return;
		}
		// With a null listener the button still shows and simply dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setIcon(iconResId).setPositiveButton("确定", ok).show();
	}

	static ProgressDialog showProgress(Context context, String title, String message, boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}

	public static String getDecFormat(float value) {
		// Always two decimals, e.g. 5 gives "5.00" and 0.5 gives "0.50".
		return new DecimalFormat("0.00").format(value);
	}

	static int getDisplaySize(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	static String getOutTradeNo() {
		// A 14-digit local timestamp followed by a random number from 1000 to 9999, giving 18
		// digits.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + new Random().nextInt(9000));
	}

	static JSONObject string2JSON(String text, String separator) {
		JSONObject json = new JSONObject();
		try {
			// separator is a regular expression for String.split, so characters such as "|" need
			// escaping.
			for (String part : text.split(separator)) {
				// Splits at the first "=", so "a=b=c" gives key "a" and value "b=c"; parts
				// starting with "=" or without one are skipped.
				int index = part.indexOf("=");
				if (index > 0)
					json.put(part.substring(0, index), part.substring(index + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 隐藏字符串：不做解码，原样返回
	 */
	static String getDecodeString(String s) {
		return s;
	}

	static String getEncodeString(String s) {
		return s;
	}

	void callTel(String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(intent);
	}

	boolean isConnect() {
		NetworkInfo info = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 参数为空时用 GET 请求，返回 [0] = HttpResponse
	 */
	Object[] getHttpResponse(String url, ArrayList<NameValuePair> params, Object extra) throws IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		// Redirects are handled by LocationRedirectHandler, which receives this instance.
		client.setRedirectHandler(new LocationRedirectHandler(this));
		HttpUriRequest request = new HttpGet(url);
		// With no params a GET is sent; otherwise a UTF-8 form-encoded POST.
		if (params != null && params.size() > 0) {
			request = new HttpPost(url);
			((HttpPost) request).setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		}
		return new Object[] { client.execute(request) };
	}
}
