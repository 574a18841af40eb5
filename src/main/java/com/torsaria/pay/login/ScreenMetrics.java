/*
 * Lazily created singleton that refreshes the screen width from the given context on every
 * getInstance call; orientation is read from the configuration each time rather than cached.
 */
package com.torsaria.pay.login;

import android.content.Context;

/**
 * 屏幕宽度与方向（1 竖屏，2 横屏）。
 */
public class ScreenMetrics {
	private static ScreenMetrics instance;
	int screenWidth;

	public static ScreenMetrics getInstance(Context context) {
		if (instance == null)
			instance = new ScreenMetrics();
		instance.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		return instance;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenType(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	public int getScreenStatus(Context context) {
		return getScreenType(context);
	}
}
