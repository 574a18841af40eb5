/*
 * Builds a download progress dialog entirely in code and, when it is created, starts a
 * DownloadTask for the stored URL, adding the target directory as a second argument when one was
 * given. The views, URL, directory and running task sit in package-visible fields so
 * RetryClickListener and the task can read or replace them through this dialog. The views and the
 * task exist only after onCreate has run. The class also offers a free-space check on external
 * storage and a shell chmod helper.
 */
package com.gardatec.android.service;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 下载对话框界面
 * 
 */
public class DownloadDialog extends Dialog {
	
	private static final int RETRY_TIMES = 3;
	private static final int K = 1024;
	private static final int M = 1048576;
	// 默认重试3次
	protected int mRetryDownloadTimes = RETRY_TIMES;
	
	protected Context mContext;
	final NumberFormat mPercentNumberFormat = NumberFormat.getPercentInstance();
	/**
	 * The pattern keeps at most two decimals, so 12.3456 is written as 12.35.
	 */
	final DecimalFormat mDecimalFormat = new DecimalFormat("###.##");
	TextView mDownloadHint;
	TextView mProgressPercent;
	TextView mProgressNumber;
	LinearLayout mDownloadInfoLayout;
	ProgressBar mProgress;
	Button mRetryBtn;
	private Button mCancelBtn;
	TextView mDownloadResult;

	String mDownloadURL;
	String mFileDir;

	/**
	 * This task is replaced on every retry, and RetryClickListener cancels the previous one first.
	 */
	DownloadTask mDownloadAsyncTask;

	public DownloadDialog(Context context) {
		super(context);
	}
	/**
	 * 带参数的构造函数
	 * @param context
	 * @param downloadURL
	 */
	public DownloadDialog(Context context, String downloadURL){
		super(context);
		mDownloadURL = downloadURL;
	}
	
	/**
	 * 带参数的构造函数
	 * @param context
	 * @param downloadURL
	 * @param fileDir
	 */
	public DownloadDialog(Context context, String downloadURL, String fileDir) {
		super(context);
		this.mDownloadURL = downloadURL;
		mFileDir = fileDir;
	}

	// 修改文件权限，等同于 chmod permission path
	public void chmod(String permission, String path) {
		try {
			// The parts are joined with single spaces, so permission 755 and path /a/b give "chmod
			// 755 /a/b". exec splits the command on whitespace, so a path containing spaces turns
			// into extra arguments.
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			// waitFor blocks the calling thread until the command ends, and the exit code is not
			// returned, so callers cannot tell whether the permissions changed.
			runtime.exec(command).waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查sdcard空间是否够size大小
	 * 
	 * @param size
	 * @return 空间够：true 空间不够：false
	 */
	public boolean isEnoughSpaceInSDcard(long size) {
		// The flag stays false when storage is not mounted or StatFs throws, so any failure reads
		// as not enough space.
		boolean flag = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File path = Environment.getExternalStorageDirectory();
			String strPath = path.getAbsolutePath();
			StatFs stat = null;
			try {
				stat = new StatFs(strPath);
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				// The test is strictly greater: 1000 free blocks of 4096 bytes give 4,096,000,
				// which passes for size 4,000,000 but fails for exactly 4,096,000. Both factors
				// are long, so the product is computed in long range.
				if (availableBlocks * blockSize > size)
					flag = true;
			} catch (RuntimeException e) {
			}

		}
		return flag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout bg = new LinearLayout(getContext());
		bg.setOrientation(LinearLayout.VERTICAL);
		// Here and below, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
		bg.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		mDownloadHint = new TextView(getContext());
		mDownloadHint.setPadding(10, 10, 0, 0);
		mDownloadHint.setText("正在获取下载文件大小，请稍候...");
		bg.addView(mDownloadHint,
				new LinearLayout.LayoutParams(-2, -2));
		mProgress = new ProgressBar(getContext(), null,
				android.R.attr.progressBarStyleHorizontal);
		mProgress.setIndeterminate(false);
		// A maximum of 100 makes the progress value a percentage.
		mProgress.setMax(100);
		mProgress.setPadding(10, 0, 10, 0);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				-1, -2);
		layoutParams.setMargins(0, 10, 0, 0);
		layoutParams.gravity = Gravity.CENTER;
		mProgress.setLayoutParams(layoutParams);
		bg.addView(mProgress);

		mDownloadInfoLayout = new LinearLayout(getContext());
		mProgressPercent = new TextView(getContext());
		mProgressPercent.setPadding(10, 0, 0, 0);
		mProgressPercent.setText("0%");
		mDownloadInfoLayout.addView(mProgressPercent,
				new LinearLayout.LayoutParams(-2, -2));
		mProgressNumber = new TextView(getContext());
		LinearLayout.LayoutParams progressNumberParams = new LinearLayout.LayoutParams(-2,
				-2);
		progressNumberParams.setMargins(60, 0, 0, 0);
		mDownloadInfoLayout.addView(mProgressNumber,
				progressNumberParams);
		// This reuses the progress bar's params object, so the info row shares its 10 px top
		// margin and centering.
		bg.addView(mDownloadInfoLayout, layoutParams);

		mDownloadResult = new TextView(getContext());
		mDownloadResult.setText("很抱歉下载失败，请检查网络后重新下载");
		LinearLayout.LayoutParams resultParams = new LinearLayout.LayoutParams(-1, -2);
		resultParams.setMargins(20, 10, 0, 0);
		// The result text starts hidden, and RetryClickListener hides it again when a retry
		// begins.
		mDownloadResult.setVisibility(View.GONE);
		bg.addView(mDownloadResult, resultParams);

		LinearLayout btnBg = new LinearLayout(getContext());
		btnBg.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		btnBg.setPadding(10, 10, 10, 5);
		mRetryBtn = new Button(getContext());
		mRetryBtn.setText("重新下载");
		mRetryBtn.setOnClickListener(new RetryClickListener(this));
		mCancelBtn = new Button(getContext());
		mCancelBtn.setText("取消");
		mCancelBtn.setOnClickListener(new CancelClickListener(this));
		// Equal weights of 1.0 split the button row evenly between retry and cancel.
		LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(-2, -2, 1.0f);
		btnParam.gravity = Gravity.CENTER;
		btnBg.addView(mRetryBtn, btnParam);
		btnBg.addView(mCancelBtn, btnParam);
		bg.addView(btnBg);

		setContentView(bg);
		// This is applied after setContentView so the window spans the full width and wraps its
		// height.
		getWindow().setLayout(-1, -2);

		mContext = getContext();

		// 指定了文件目录时一并传给下载任务
		if (null != mFileDir) {
			// The task is started last, after every view exists, because it receives this dialog.
			// The directory is passed only when set, so the argument array has one or two
			// elements.
			mDownloadAsyncTask = (DownloadTask) new DownloadTask(this).execute(new String[] { mDownloadURL,
					mFileDir	});
		}else{
			mDownloadAsyncTask = (DownloadTask) new DownloadTask(this).execute(new String[] { mDownloadURL });
		}
	}

}
