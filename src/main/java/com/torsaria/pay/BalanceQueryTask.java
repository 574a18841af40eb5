/*
 * Fetches the user's balance in the background and hands it to a CheckResultListener on the UI
 * thread. onPreExecute posts a loading-dialog runnable. doInBackground sends the DES-encoded
 * session id to the address from PayConfig.getValueR, up to 20 times with two-second pauses while
 * the reply is empty or "0", and keeps the last reply in response. handleBalanceResult parses that
 * reply as XML, reports Result_money on success or an empty balance otherwise, and dismisses the
 * loading dialog on every exit path.
 */
package com.torsaria.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.torsaria.pay.login.CheckResultListener;
import com.torsaria.pay.login.LoadingDialog;

import org.w3c.dom.Document;

public class BalanceQueryTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Shared across threads: doInBackground writes it and handleBalanceResult reads it after
	 * onPostExecute.
	 */
	String response = "";
	Context context;
	CheckResultListener callback;
	LoadingDialog progressDialog;
	final PayConnect payConnect;

	public BalanceQueryTask(PayConnect payConnect, Context context,
			CheckResultListener callback) {
		this.payConnect = payConnect;
		this.context = context;
		this.callback = callback;
		this.progressDialog = new LoadingDialog();
	}

	protected void onPreExecute() {
		super.onPreExecute();
		new Handler().post(new LoadingDialogRunnable(this));
	}

	protected Boolean doInBackground(Void... params) {
		try {
			String value = "user_id="
					+ PayTools.getDesEncodeString(PayConnect.SESSIONID,
							"12345678");
			for (int i = 0; i < 20; i++) {
				try {
					this.response = PayConnect.requestSender.send(PayConfig.getValueR(), value
							.trim());
				} catch (Exception e) {
					response = "";
					e.printStackTrace();
				}
				if (PayTools.isNull(this.response) || "0".equals(this.response)) {
					if (i < 20)
						Thread.sleep(2 * 1000);
				} else
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The outcome travels through response, not through this Boolean.
		return false;
	}

	protected void onPostExecute(Boolean result) {
		handleBalanceResult(result);
	}

	protected void handleBalanceResult(Boolean result) {
		try {
			if (!PayTools.isNull(this.response)) {
				Document root = PayTools.buildDocument(this.response);
				if ((root == null)
						|| (root.getElementsByTagName("Result_Code") == null)) {
					if (this.progressDialog != null) {
						this.progressDialog.dismiss();
					}
					return;
				}
				String status = PayTools.getNodeTrimValue(root
						.getElementsByTagName("Result_Code"));
				String description = PayTools.getNodeTrimValue(root
						.getElementsByTagName("Result_String"));
				String amount = PayTools.getNodeTrimValue(root
						.getElementsByTagName("Result_money"));
				// Both Result_Code and Result_String must be present; a reply missing either
				// closes the dialog without calling the listener.
				if ((PayTools.isNull(status)) || (PayTools.isNull(description))) {
					if (this.progressDialog != null) {
						this.progressDialog.dismiss();
					}
					return;
				}
				if ("success".equals(status)) {
					if (this.callback != null)
						this.callback.onBalanceLoaded(this.context, amount);
				} else {
					if (this.callback != null)
						this.callback.onBalanceLoaded(this.context, "");
				}
				if (this.progressDialog != null) {
					this.progressDialog.dismiss();
				}
			} else {
				// Reached when the final attempt still produced an empty reply.
				if (this.progressDialog != null) {
					this.progressDialog.dismiss();
				}
				PayTools.showDialog(this.context, "",
						"",
						android.R.drawable.ic_dialog_info);
			}
		} catch (Exception e) {
			// Any parse or listener exception still closes the loading dialog before the info
			// dialog appears.
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
			}
			e.printStackTrace();
			PayTools.showDialog(this.context, "",
					"",
					android.R.drawable.ic_dialog_info);
		}
	}
}
