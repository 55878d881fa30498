/*
 * Holds app-wide state for MainApp. The logged-in UserModel is restored from a file in the app's
 * private files folder when this is constructed, and it is written back on every setUserModel.
 * Open activities are kept in a list that callers add to and remove from. finishAll, used by
 * MainApp for exit and re-login, ends every listed activity.
 */
package com.eldelia.teacher.app;

import android.app.Activity;
import android.content.Context;

import com.eldelia.teacher.model.UserModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user (kept in a file, so it outlives a restart) and the open screens.
 */
public class AppStatus {

	private static final String USER_FILE = "usermodel.dat";

	private Context context;

	private UserModel userModel;

	private List<Activity> activityStack = new ArrayList<Activity>();

	public AppStatus(Context context) {
		this.context = context;

		File file = new File(context.getFilesDir(), USER_FILE);
		if (file.exists()) {
			try {
				// Uses Java serialization, so UserModel must be Serializable and match the stored
				// form; a failed read only prints the error and leaves userModel null.
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
				try {
					userModel = (UserModel) in.readObject();
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public UserModel getUserModel() {
		return userModel;
	}

	public void setUserModel(UserModel userModel) {
		this.userModel = userModel;

		try {
			// Overwrites the file on every call; a null user is written as a null object and reads
			// back as null.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), USER_FILE)));
			try {
				out.writeObject(userModel);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the open screens, null while none is open
	 */
	public List<Activity> getActivityStack() {
		// Callers must check for null, because an empty list is never returned.
		return activityStack.isEmpty() ? null : activityStack;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * finishes every open screen
	 */
	public void finishAll() {
		// Loops over a copy so that a removeActivity call made while an activity finishes cannot
		// disturb the iteration.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		activityStack.clear();
	}
}
