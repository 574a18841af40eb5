/*
 * Static helpers for the tests: starting the billing server at the address in the pay_server_url
 * resource, wiping the quiz database so the next activity seeds it anew, and running the main
 * looper until a condition holds. The helpers keep no state of their own.
 */
package com.zalbera.cexam;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import billingstub.BillingServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the tests: the billing stand-in on the pay setting's address, and waiting for work
 * that background threads (AsyncTasks, the stand-in) hand back to the main looper.
 */
public final class TestSupport {
	private TestSupport() {
	}

	public static BillingServer startBilling() {
		// start binds a local port taken from that URL and throws IllegalStateException if binding
		// fails. A server that a test leaves running without stop therefore breaks the next start.
		return BillingServer.start(RuntimeEnvironment.getApplication().getString(R.string.pay_server_url));
	}

	/** Closes the shared handle and deletes the quiz database, so the next start seeds it anew. */
	public static void freshDatabase() {
		// The shared handle is closed before the file is deleted. The delete result is ignored, so
		// a missing file is fine.
		if (DatabaseHolder.database != null)
			DatabaseHolder.database.close();
		DatabaseHolder.database = null;
		new File(MainActivity.databasePath + QuizDatabaseHelper.DATABASE_NAME).delete();
	}

	/** Runs the main looper's work until condition holds; fails after timeoutMillis. */
	public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			// Pending main-looper work runs before each check, so results posted by background
			// threads are delivered first.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("condition not reached in " + timeoutMillis + " ms");
			try {
				// The deadline is checked only after a round, so the wait can run one round past
				// timeoutMillis.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
