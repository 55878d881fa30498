/*
 * Tests Setting's four switches and its exit dialog. shown reads each switch's right-hand compound
 * drawable as a resource id, so on and off states compare as whole arrays. A newly built Setting
 * is checked as well, which shows that the states are stored and not only drawn. exitAndLogout
 * logs out and checks that Login then shows an empty password. It then starts the app again before
 * testing plain exit, which leaves the activity stack null.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.service.NotificationService;
import com.eldelia.teacher.view.Login;
import com.eldelia.teacher.view.MainTab;
import com.eldelia.teacher.view.Setting;
import com.eldelia.teacher.view.SettingExitDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingTest extends AppTest {
	/**
	 * Order matters: shown and the on and off arrays match switches by position, and the service
	 * switch is last.
	 */
	static final int[] SWITCHES = { R.id.tvVoice, R.id.tvVibration, R.id.btnNight, R.id.btnOnService };

	/** The drawable each switch shows, as its resource id. */
	private static int[] shown(Activity setting) {
		int[] ids = new int[SWITCHES.length];
		for (int i = 0; i < ids.length; i++)
			ids[i] = shadowOf(((TextView) setting.findViewById(SWITCHES[i])).getCompoundDrawables()[2]).getCreatedFromResId();
		return ids;
	}

	@Test
	public void switches() {
		Setting setting = openSetting(startApp());
		int[] off = { R.drawable.teacherlist_item_no, R.drawable.teacherlist_item_no, R.drawable.setting_off, R.drawable.setting_off };
		int[] on = { R.drawable.teacherlist_item_ok, R.drawable.teacherlist_item_ok, R.drawable.setting_on, R.drawable.setting_on };
		assertArrayEquals(off, shown(setting));
		Application app = RuntimeEnvironment.getApplication();
		for (int id : SWITCHES)
			setting.findViewById(id).performClick();
		// Of the four clicks, only the last switch starts NotificationService.
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertArrayEquals(on, shown(setting));
		// A new Setting instance reads the saved states, so every switch shows on there too.
		assertArrayEquals(on, shown(Robolectric.buildActivity(Setting.class).setup().get()));

		setting.findViewById(R.id.btnOnService).performClick();
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Only the service switch turns off; the other three keep their on state.
		on[3] = R.drawable.setting_off;
		assertArrayEquals(on, shown(Robolectric.buildActivity(Setting.class).setup().get()));
	}

	@Test
	public void exitAndLogout() {
		MainTab main = startApp();
		Setting setting = openSetting(main);
		setting.findViewById(R.id.btnExit).performClick();
		SettingExitDialog dialog = next(setting, SettingExitDialog.class);
		dialog.findViewById(R.id.layLogout).performClick();
		// Logout finishes every open screen and starts Login.
		assertTrue(main.isFinishing() && setting.isFinishing() && dialog.isFinishing());
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Login.class.getName(), intent.getComponent().getClassName());
		// the saved password is gone: Login waits for the teacher
		Activity login = Robolectric.buildActivity(Login.class, intent).setup().get();
		waitFor(() -> login.findViewById(R.id.layLogin).isShown());
		// Login finds no saved password, so it shows the form empty and stays open instead of
		// logging in on its own.
		assertEquals("", text(login, R.id.txtPwd));
		assertFalse(login.isFinishing());
		login.finish();

		main = startApp();
		setting = openSetting(main);
		setting.findViewById(R.id.btnExit).performClick();
		dialog = next(setting, SettingExitDialog.class);
		dialog.findViewById(R.id.layExit).performClick();
		assertTrue(main.isFinishing() && setting.isFinishing() && dialog.isFinishing());
		// Plain exit also finishes the screens but leaves no activity stack.
		assertNull(MainApp.appStatus.getActivityStack());
	}
}
