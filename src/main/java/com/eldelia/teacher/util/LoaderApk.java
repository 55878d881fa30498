/*
 * Compares a given version string with the installed one, and downloads an APK over HTTP on its
 * own thread before handing the file to the system installer. Progress and outcome reach the UI
 * only through the Handler passed in, so the caller's handler must handle the three ids named in
 * the class comment.
 */
package com.eldelia.teacher.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.eldelia.teacher.R;
import com.eldelia.teacher.app.MainApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Version check and download of a new APK. The handler gets R.id.tvTitle for progress (arg1 total
 * bytes, arg2 bytes done), then R.id.btnOK once the installer is started or R.id.btnNO on failure;
 * obj is always a String.
 */
public class LoaderApk {
	private Context context;
	private Handler handler;

	public LoaderApk(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 比较版本: true when version is higher than the installed versionName, compared number by
	 * number between the dots ("1.10" is higher than "1.9"; a missing part counts as 0).
	 */
	public boolean isHigherAPK(String version) {
		// Stays empty if the package lookup fails; that splits to one empty part, which counts as
		// 0.
		String installed = "";
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Example with version "1.10" and installed "1.9": the parts 1 and 1 match, then 10 > 9
		// returns true. "2.0" against "2" compares 2 with 2 and 0 with 0 and returns false.
		String[] newParts = version.trim().split("\\.");
		String[] oldParts = installed == null ? new String[0] : installed.trim().split("\\.");
		for (int i = 0, j = Math.max(newParts.length, oldParts.length); i < j; i++) {
			int n = i < newParts.length ? toInt(newParts[i]) : 0;
			int o = i < oldParts.length ? toInt(oldParts[i]) : 0;
			if (n != o) {
				return n > o;
			}
		}
		return false;
	}

	private int toInt(String part) {
		// Parts must be digits; anything else throws NumberFormatException out of isHigherAPK.
		return part.equals("") ? 0 : Integer.parseInt(part.trim());
	}

	/**
	 * 下载新版本 into MainApp.Path_Temp on a worker thread, then starts the installer.
	 */
	public void downLoad(final String version, final String url) {
		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					File dir = new File(MainApp.Path_Temp);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// Downloading the same version again overwrites the earlier file of the same
					// name.
					final File file = new File(dir, "update_" + version + ".apk");
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					InputStream is = conn.getInputStream();
					// getContentLength returns -1 when the server sends no length, which turns off
					// the progress messages below.
					int total = conn.getContentLength();
					FileOutputStream os = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int len, done = 0, percent = -1;
					while ((len = is.read(buffer)) != -1) {
						os.write(buffer, 0, len);
						done += len;
						// One progress message per whole percent; no progress when the size is
						// unknown.
						if (total > 0 && (int) (done * 100L / total) != percent) {
							// 100L keeps done * 100 from overflowing: 25,000,000 bytes times 100
							// is 2,500,000,000, past the int maximum.
							percent = (int) (done * 100L / total);
							handler.obtainMessage(R.id.tvTitle, total, done, "").sendToTarget();
						}
					}
					os.close();
					is.close();

					final Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// Needed because context may not be an Activity, and starting an activity from
					// any other context requires a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Posted to the handler's thread, so the installer starts and btnOK is sent
					// there, after the file is fully written and closed.
					handler.post(new Runnable() {
						public void run() {
							context.startActivity(intent);
							Message msg = handler.obtainMessage(R.id.btnOK, "新版本下载完成,正在安装");
							handler.sendMessage(msg);
						}
					});
				} catch (IOException e) {
					handler.obtainMessage(R.id.btnNO, "新版本下载失败,请检查网络").sendToTarget();
				} finally {
					// The connection is released on success and on failure alike.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}
}
