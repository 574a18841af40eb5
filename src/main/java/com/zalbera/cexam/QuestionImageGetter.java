/*
 * Opens the named asset and decodes it with Drawable.createFromStream, then sets its bounds to its
 * intrinsic size so Html lays it out unscaled.
 */
package com.zalbera.cexam;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.IOException;
import java.io.InputStream;

/**
 * Resolves the image names marked @##name$$@ in the question text: asset <name> at its own size,
 * or null when the asset is missing.
 */
class QuestionImageGetter implements Html.ImageGetter {
	final MainActivity activity;

	QuestionImageGetter(MainActivity activity) {
		this.activity = activity;
	}

	public Drawable getDrawable(String source) {
		try {
			InputStream in = activity.getAssets().open(source);
			Drawable drawable = Drawable.createFromStream(in, source);
			in.close();
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		} catch (IOException e) {
			// A missing asset and a failed read both end here, so the image is left out of the
			// text.
			return null;
		}
	}
}
