/*
 * Looks up a typed library function name and shows its text from the cfun asset folder, or shows a
 * toast when the name is not recognised.
 */
package com.zalbera.cexam;

import android.view.View;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

class FunctionSearchListener implements View.OnClickListener {
	final MainActivity activity;

	FunctionSearchListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String name = MainActivity.keywordInput.getText().toString();
		if (activity.isLibraryFunction(name)) {
			// Read as MainActivity.onChildClick reads cfun/op.
			try {
				InputStream is = activity.getResources().getAssets().open("cfun/" + name);
				// The buffer is sized from available() and filled by a single read, then decoded
				// as UTF-8.
				byte[] bt = new byte[is.available()];
				is.read(bt);
				activity.funcView.setText(EncodingUtils.getString(bt, "UTF-8"));
				is.close();
			} catch (Exception e) {
				// If opening or reading fails, only the trace is logged and the previous text
				// stays on screen.
				e.printStackTrace();
			}
		} else {
			activity.showToast("没有找到该函数，请输入正确的库函数名!");
		}
	}
}
