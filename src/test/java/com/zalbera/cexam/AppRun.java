/*
 * Starts the billing server and builds MainActivity under Robolectric with native graphics, then
 * runs its pending main-looper work. It prints every shown, non-empty text depth-first and saves a
 * PNG of the drawn window. The server is stopped even when a step fails.
 */
package com.zalbera.cexam;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import billingstub.BillingServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric hosts MainActivity here. Starts the billing stand-in on the address of
 * the pay code's server setting, shows the first screen, prints its visible texts and writes
 * target/app-run.png. Run with: mvn -q test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
	@Test
	public void run() throws Exception {
		BillingServer server = TestSupport.startBilling();
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Lets posted work finish so the printed texts and the image show the settled first
			// screen.
			shadowOf(Looper.getMainLooper()).idle();
			View root = activity.getWindow().getDecorView();
			printTexts(root);
			// The decor view's laid-out width and height size the bitmap.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/app-run.png")) {
				// PNG is lossless, so the quality argument of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("wrote target/app-run.png");
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View view) {
		// A hidden view hides all its children, so the walk stops there.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
