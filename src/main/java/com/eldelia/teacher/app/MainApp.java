/*
 * Application entry point that sets up process-wide statics before any screen runs: instance, the
 * AppStatus holding the saved user, and Path_Temp. Other code reaches them through these static
 * fields. It also starts and stops NotificationService and offers exit and re-login, both of which
 * finish all listed activities.
 */
package com.eldelia.teacher.app;

import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

import com.eldelia.teacher.service.NotificationService;
import com.eldelia.teacher.view.Login;

import java.io.File;

public class MainApp extends Application {

	public static MainApp instance;

	public static AppStatus appStatus;

	/**
	 * 1: new messages came in, LinkmanList reloads on its next resume and sets it back to 0
	 */
	public static int newListMan = 0;

	/**
	 * temp folder for pictures and recordings
	 */
	public static String Path_Temp;

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		appStatus = new AppStatus(this);

		// getExternalFilesDir returns null when shared storage is unavailable, in which case the
		// internal cache folder is used instead.
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getCacheDir();
		}
		File temp = new File(dir, "temp");
		// mkdirs does nothing when the folder already exists.
		temp.mkdirs();
		Path_Temp = temp.getAbsolutePath();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void startMyService() {
		startService(new Intent(this, NotificationService.class));
	}

	public void stopMyService() {
		stopService(new Intent(this, NotificationService.class));
	}

	/**
	 * 退出程序
	 */
	public void exitApp() {
		appStatus.finishAll();
		stopMyService();
	}

	/**
	 * 重新登录
	 */
	public void ReLogin() {
		appStatus.finishAll();
		Intent intent = new Intent(this, Login.class);
		// NEW_TASK is needed because the activity is started from the Application context, not
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
