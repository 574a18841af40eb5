/*
 * Downloads an APK in the background and hands it to the package installer. download builds an
 * HTTP client, going through the system proxy only when Wi-Fi is not connected, and streams the
 * response into a file on external storage or in the cache directory. While it runs, it
 * republishes one shared DownloadProgress whose state drives updateProgress on the UI thread:
 * state 0 updates the bar and sizes, while states 1 and 2 use up one of the dialog's retries and
 * click its retry button. A returned path goes to installApk; a failure either returns null or
 * cancels the task, so nothing is installed.
 */
package com.gardatec.android.service;

import android.content.Intent;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

// 创建一个类继承AsyncTask, 方便应用该方法异步下载
class DownloadTask extends AsyncTask {
	/**
	 * Least number of newly read bytes between two progress publications.
	 */
	final int chunkSize;
	/**
	 * Assumed total size, used when the response reports no positive content length.
	 */
	final int defaultSize;
	final DownloadDialog dialog;

	DownloadTask(DownloadDialog download) {
		defaultSize = 0x20012c;
		chunkSize = 2048;
		dialog = download;
	}

	// Use the system proxy only when Wi-Fi is not connected
	private HttpHost getProxyHost() {
		String defaultHost = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		boolean wifi = false;

		// Wi-Fi counts as connected only when it is enabled and holds a non-zero IP address; any
		// exception leaves the flag as it was when thrown. A proxy host is returned only when
		// Wi-Fi is not connected and the system reports a default host.
		try {
			if (this.dialog.mContext != null) {

				WifiManager wifiManager = (WifiManager) this.dialog.mContext
						.getSystemService("wifi");
				if (wifiManager != null) {
					wifi = wifiManager.isWifiEnabled();
					if (wifi) {
						WifiInfo info = wifiManager.getConnectionInfo();
						if (info.getIpAddress() != 0) {
							wifi = true;
						} else {
							wifi = false;
						}
					}
				}
			}

		} catch (Exception e) {
		}

		if (!wifi && defaultHost != null) {
			return new HttpHost(defaultHost, port);
		} else {
			return null;
		}
	}

	/**
	 * Builds a client with 15-second connect and read timeouts and redirect following. The
	 * registry holds only the http scheme on port 80, behind a single-connection manager. If
	 * building that fails, a plain DefaultHttpClient with the same params is used instead.
	 */
	private HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		HttpClientParams.setRedirecting(params, true);
		DefaultHttpClient httpClient;

		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			ClientConnectionManager manager = new SingleClientConnManager(
					params, schemeRegistry);
			httpClient = new DefaultHttpClient(manager, params);
		} catch (Exception e) {
			httpClient = new DefaultHttpClient(params);
		}

		return httpClient;
	}

	/**
	 * Receives the path returned by download. A null or empty path, which every failure produces,
	 * installs nothing; otherwise it sets mode 644 through the dialog's chmod helper and opens the
	 * file with a VIEW intent of the APK MIME type.
	 */
	protected void installApk(String fileName) {
		super.onPostExecute(fileName);
		if (fileName != null && fileName.length() != 0) {
			this.dialog.chmod("644", fileName);
			File apkFile = new File(fileName);
			Intent intent = new Intent("android.intent.action.VIEW");
			// Starting an activity from a context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			this.dialog.mContext.startActivity(intent);
			this.dialog.dismiss();
		}

	}

	/**
	 * Runs on the UI thread for each publishProgress and reads only the first element. Because
	 * download republishes one shared object, the values seen here are whatever it holds when this
	 * runs.
	 */
	protected void updateProgress(DownloadProgress... progress) {
		super.onProgressUpdate(progress);
		DownloadProgress prog = progress[0];
		switch (prog.state) {
		default:
			break;
		case 0:
			dialog.mDownloadHint.setText("正在下载，请稍候...");
			dialog.mDownloadInfoLayout.setVisibility(View.VISIBLE);
			dialog.mDownloadResult.setVisibility(View.GONE);
			int divisor;
			String unit;
			// Example: totalBytes 3145728 exceeds 1048576, so sizes show in MB. With bytesDone
			// 1572864, done is 1.5, total is 3.0 and ratio is 0.5, so the bar is set to 50.
			if (prog.totalBytes > 0x100000L) {
				divisor = 0x100000;
				unit = "MB";
			} else {
				divisor = 1024;
				unit = "KB";
			}
			double totalSize = (double) prog.totalBytes / (double) divisor;
			double doneSize = (double) prog.bytesDone / (double) divisor;
			double ratio = (double) prog.bytesDone / (double) prog.totalBytes;
			dialog.mProgress.setProgress((int) (100D * ratio));
			dialog.mProgressNumber.setText(dialog.mDecimalFormat.format(doneSize) + unit
					+ "/" + dialog.mDecimalFormat.format(totalSize) + unit);
			dialog.mProgressPercent
					.setText(dialog.mPercentNumberFormat.format(ratio));
			break;
		// State 1, a general failure, and state 2 below, a network error, differ only in their
		// message. Each failure uses up one retry, and while attempts remain the retry button is
		// clicked to start again.
		case 1:
			dialog.mDownloadInfoLayout.setVisibility(View.GONE);
			dialog.mDownloadResult.setVisibility(View.VISIBLE);
			dialog.mDownloadResult.setText("下载出现异常，正在重试...");
			dialog.mRetryDownloadTimes = dialog.mRetryDownloadTimes - 1;
			// Starting from 3, the first two failures leave 2 and 1 and retry. The third leaves 0,
			// hides the hint and bar, shows the final failure message and resets the count to 3.
			if (dialog.mRetryDownloadTimes > 0) {
				dialog.mDownloadHint.setText("正在获取下载文件大小，请稍候...");
				dialog.mRetryBtn.performClick();
			} else {
				dialog.mDownloadHint.setVisibility(View.GONE);
				dialog.mProgress.setVisibility(View.GONE);
				dialog.mDownloadInfoLayout.setVisibility(View.GONE);
				dialog.mDownloadResult.setVisibility(View.VISIBLE);
				dialog.mDownloadResult.setText("很抱歉下载失败，请检查网络后重新下载。");
				dialog.mRetryDownloadTimes = 3;
			}
			break;

		case 2:
			dialog.mDownloadInfoLayout.setVisibility(View.GONE);
			dialog.mDownloadResult.setVisibility(View.VISIBLE);
			dialog.mDownloadResult.setText("网络连接超时，正在重试...");
			dialog.mRetryDownloadTimes = dialog.mRetryDownloadTimes - 1;
			if (dialog.mRetryDownloadTimes > 0) {
				dialog.mDownloadHint.setText("正在获取下载文件大小，请稍候...");
				dialog.mRetryBtn.performClick();
			} else {
				dialog.mDownloadHint.setVisibility(View.GONE);
				dialog.mProgress.setVisibility(View.GONE);
				dialog.mDownloadInfoLayout.setVisibility(View.GONE);
				dialog.mDownloadResult.setVisibility(View.VISIBLE);
				dialog.mDownloadResult.setText("很抱歉下载失败，请检查网络后重新下载。");
				dialog.mRetryDownloadTimes = 3;
			}
			break;
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// params[0] is the download URL and the optional params[1] is a target directory.
		return download((String[]) params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onProgressUpdate(Object... progress) {
		updateProgress((DownloadProgress[]) progress);
	}

	protected void onPostExecute(Object obj) {
		// After cancel(true), AsyncTask runs onCancelled instead of this method, so a cancelled
		// download never reaches installApk.
		installApk((String) obj);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String download(String... url) {
		String fileName = null;

		int state = 0;
		// Starts with defaultSize as the assumed total and state 0; this same progress object is
		// updated and published throughout.
		int totalBytes = defaultSize;
		DownloadProgress progress = new DownloadProgress(this.dialog, 0x0L,
				totalBytes, state);
		String downloadUrl = url[0];
		String path = null;
		if (url.length > 1) {
			path = url[1];
		}
		
		HttpHost proxy = getProxyHost();

		FileOutputStream fos = null;
		InputStream input = null;

		// Keeps the leading slash: a URL ending in "/app.apk" gives "/app.apk", which is later
		// appended to the chosen directory.
		String fileNamePart = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
		

		HttpClient client = null;
		HttpResponse response = null;
		HttpGet get = null;

		try {
			client = createHttpClient();
			// The proxy becomes the client's default route for every request.
			if (proxy != null) {
				client.getParams()
						.setParameter("http.route.default-proxy", proxy);
			}

			get = new HttpGet(downloadUrl);
			get.setHeader("Accept-Encoding", "deflate");
			// When a proxy is used, X-Online-Host carries the target host name and a fixed
			// User-Agent is sent.
			if (proxy != null) {
				get.addHeader("X-Online-Host", get.getURI().getHost());
				get.addHeader(
						"User-Agent",
						"Mozilla/5.0 (Macintosh; PPC Mac OS X; U; en) Opera 8.0");
			}

			response = client.execute(get);
			int resCode = response.getStatusLine().getStatusCode();
			// Only 200 and 206 are accepted; any other status publishes state 1 and cancels the
			// task.
			if (resCode == 200 || resCode == 206) {
				Header header = response.getFirstHeader("Content-Type");
					// a WAP gateway answered with its own page instead of the file
					if (header != null && header.getValue() != null && header.getValue().indexOf("wap.wml") > 0) {
						// Reached when the Content-Type contains "wap.wml" after its first
						// character. This is reported as state 1 and the task is cancelled, so no
						// file is written.
						Log.d("erik", "cmwap wap.wml content-type found");
						progress.state = 1;
						publishProgress(new DownloadProgress[] { progress });
						cancel(true);
					} else {
						HttpEntity entity = response.getEntity();
						input = entity.getContent();
						if (input != null) {
							long fileSize = entity.getContentLength();
							Log.d("erik", "mProxty =" + proxy);
							Log.d("erik", "mFileSize = " + fileSize);
							// A length of zero or less, which means unknown, falls back to
							// defaultSize, so the bar and size text use that estimate.
							if (fileSize <= 0) {
								fileSize = totalBytes;
							}

							// A directory given by the caller is created if missing. Otherwise
							// external storage is chosen when the dialog reports enough free space
							// for fileSize; if not, the app's cache directory is used.
							if (path != null) {
								File dir = new File(path);
								dir.mkdirs();
							} else {
								if (this.dialog
										.isEnoughSpaceInSDcard(fileSize)) {
									path = Environment
											.getExternalStorageDirectory()
											.getAbsolutePath();
								} else {
									path = this.dialog.mContext.getCacheDir()
											.getAbsolutePath();
								}
							}
							fileName = path + fileNamePart;
							File file = new File(fileName);
							// An existing file or directory at the target is deleted first. If the
							// file still cannot be created, a prefixed name is tried, e.g. dir +
							// "/TenpayPrefixapp.apk".
							if (file.exists()
									|| file.isDirectory()) {
								file.delete();
							}

							if (!file.createNewFile()) {
								fileName = path + "/TenpayPrefix" + fileNamePart.substring(1);
								file = new File(fileName);
								file.createNewFile();
							}

							Log.d("erik", "file path= " + fileName);
							fos = new FileOutputStream(file);
							long visited = 0L;
							long received = 0L;
							byte[] bytes = new byte[1024];
							// Publishes an initial 0-byte update before the first read.
							progress.update(state, fileSize, 0);
							publishProgress(new DownloadProgress[] { progress });
							// Reads 1 KB at a time until end of stream or cancellation, publishing
							// once at least chunkSize bytes have arrived since the last publish.
							// With full 1024-byte reads, that happens after 2048 bytes, then after
							// 4096, and so on.
							while (!isCancelled()) {
								int tempBytes = input.read(bytes);
								if (tempBytes > 0) {
									fos.write(bytes, 0, tempBytes);
									received += tempBytes;
									if (received - visited >= chunkSize) {
										progress.update(received, fileSize, 0);
										publishProgress(new DownloadProgress[] { progress });
										visited = received;
									}
								} else {
									break;
								}
							}
							// Streams are nulled after closing so that the finally block does not
							// close them again.
							if (fos != null) {
								fos.close();
								fos = null;
							}
							if (input != null) {
								input.close();
								input = null;
							}
						} else {
							progress.state = 1;
							publishProgress(new DownloadProgress[] { progress });
							cancel(true);
						}

					}

				

			} else {
				progress.state = 1;
				publishProgress(new DownloadProgress[] { progress });
				cancel(true);
			}
		} catch (ClientProtocolException e) {

			// This handler and the next two report state 2, which shows the network message. The
			// two socket exception types must be caught before IOException, because IOException
			// covers them.
			e.printStackTrace();
			progress.state = 2;
			publishProgress(new DownloadProgress[] { progress });
			return null;
		} catch (SocketTimeoutException e) {

			e.printStackTrace();
			progress.state = 2;
			publishProgress(new DownloadProgress[] { progress });
			return null;

		} catch (SocketException e) {
			e.printStackTrace();
			progress.state = 2;
			publishProgress(new DownloadProgress[] { progress });
			return null;
		} catch (IOException e) {
			// Any other I/O failure, such as failing to create or write the file, reports state 1.
			// Every handler returns null, so installApk does nothing.
			e.printStackTrace();
			progress.state = 1;
			publishProgress(new DownloadProgress[] { progress });
			return null;
		} finally {
			// Always shuts down the connection manager, whether the download succeeded, failed or
			// was cancelled.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}

			try {
				if (fos != null) {
					fos.close();
				}
				if (input != null) {
					input.close();
					input = null;
				}
			} catch (IOException e1) {
			}

		}

		// This is non-null after the read loop ends, including when it stopped on cancellation; in
		// that case AsyncTask skips onPostExecute.
		return fileName;

	}

}
