/*
 * Tests Login. Once loaded, the form shows its version and hotline, then the chosen school's name.
 * Refused logins each get their toast: an empty name, a wrong password, a number without rights.
 * Success leads to MainTab. savedLogin checks that the password is not stored as plain text, and
 * that later starts, online and offline, skip the form.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldelia.teacher.app.AppStatus;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.view.MainTab;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class LoginTest extends AppTest {
	@Test
	public void login() {
		Activity login = launch();
		TextView tel = login.findViewById(R.id.tvPubTel);
		// The hotline is filled in after loading, so the wait covers both the form and that text.
		waitFor(() -> login.findViewById(R.id.layLogin).getVisibility() == View.VISIBLE && tel.getText().length() > 0);
		assertEquals("版本1.0", text(login, R.id.tvAPKVerson));
		assertEquals("400-800-1234", tel.getText().toString());
		chooseSchool(login);
		assertEquals("东湖市第一中学", text(login, R.id.tvSchoolName));

		// With no number typed, the login is refused before any request.
		login.findViewById(R.id.btnLogin).performClick();
		waitForToast("请输入办理业务的手机号码");
		((EditText) login.findViewById(R.id.txtLoginName)).setText(TEACHER);
		((EditText) login.findViewById(R.id.txtPwd)).setText("000000");
		login.findViewById(R.id.btnLogin).performClick();
		waitForToast("用户名或密码错误");
		((EditText) login.findViewById(R.id.txtLoginName)).setText("13900000101"); // a parent's number
		((EditText) login.findViewById(R.id.txtPwd)).setText(PASSWORD);
		// A parent's number with the right password is refused for lack of rights.
		login.findViewById(R.id.btnLogin).performClick();
		waitForToast("无权限登录");
		((EditText) login.findViewById(R.id.txtLoginName)).setText(TEACHER);

		((EditText) login.findViewById(R.id.txtPwd)).setText(PASSWORD);
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(login::isFinishing);
		next(login, MainTab.class);
	}

	@Test
	public void savedLogin() throws Exception {
		startApp();
		// the password is kept in neither the settings nor the saved user's file
		Context app = RuntimeEnvironment.getApplication();
		// Only the plain text of the password is looked for, in the "SPM" preferences and in
		// usermodel.dat.
		assertFalse(app.getSharedPreferences("SPM", 0).getAll().toString().contains(PASSWORD));
		assertFalse(new String(Files.readAllBytes(new File(app.getFilesDir(), "usermodel.dat").toPath())).contains(PASSWORD));
		// next start: the saved name and password log in by themselves
		Activity again = launch();
		// A second launch finishes by itself, with the saved number filled into the name field.
		waitFor(again::isFinishing);
		assertEquals(TEACHER, text(again, R.id.txtLoginName));
		next(again, MainTab.class);

		// a restart with no network: the saved user (read back from its file) goes straight to MainTab
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// A new AppStatus is built after the network is removed, so the app's status holder
		// reflects the offline state.
		MainApp.appStatus = new AppStatus(app);
		Activity offline = launch();
		// No wait: without a network, Login finishes during setup, before any request.
		assertTrue(offline.isFinishing());
		next(offline, MainTab.class);
	}
}
