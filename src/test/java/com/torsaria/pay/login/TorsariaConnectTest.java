/*
 * Checks that TorsariaConnect forwards to PayConnect. The same singleton comes back and the device
 * id matches the saved preference. The screen status follows the orientation qualifier, and pay
 * starts PayView with the order's extras. confirm reaches the server, closePayView finishes the
 * view, and close replaces PayConnect's instance while the device id stays the same.
 */
package com.torsaria.pay.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torsaria.pay.PayConnect;
import com.torsaria.pay.PayView;
import com.zalbera.cexam.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TorsariaConnectTest extends PayViewTestBase {

	/** TorsariaConnect forwards pay/confirm/closePayView/close/getDeviceId to PayConnect and reads the orientation */
	@Test
	public void forwardsItsCalls() {
		// the app's own (empty) id and key, so PayConnect's static app id stays as later tests expect it
		TorsariaConnect connect = TorsariaConnect.getInstance("", "", host);
		assertSame(connect, TorsariaConnect.getInstance(host));
		String deviceId = connect.getDeviceId(host);
		assertEquals(host.getSharedPreferences("com.torsaria.pay", 0).getString("device_id", ""), deviceId);
		// The default qualifiers give 1; after "+land" the application context gives 2.
		assertEquals(1, connect.getScreenStatus(host));
		RuntimeEnvironment.setQualifiers("+land");
		assertEquals(2, connect.getScreenStatus(RuntimeEnvironment.getApplication()));

		connect.pay(host, "o-tc", "user-1", 30f, "考试激活码", "激活全部题库", "", listener);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals("o-tc", intent.getStringExtra("OrderId"));
		assertEquals("考试激活码", intent.getStringExtra("GoodsName"));
		assertEquals(30f, intent.getFloatExtra("Price", 0), 0f);
		PayView view = Robolectric.buildActivity(PayView.class, intent).setup().get();

		// PayConfirmTask logs the server's answer, which echoes the order id
		connect.confirm("o-tc", 3);
		// The log line is the only visible trace of the confirm call, so the test waits up to
		// 10000 ms for it.
		TestSupport.idleUntil(() -> ShadowLog.getLogsForTag("tagg").stream()
				.anyMatch(log -> log.msg.contains("<order_id>o-tc</order_id>")), 10000);
		connect.closePayView(host);
		assertTrue(view.isFinishing());

		PayConnect before = PayConnect.getInstance(host);
		connect.close();
		// After close, getInstance builds a new PayConnect, yet the device id still matches the
		// one read before.
		assertNotSame(before, PayConnect.getInstance(host));
		assertEquals(deviceId, connect.getDeviceId(host));
	}
}
