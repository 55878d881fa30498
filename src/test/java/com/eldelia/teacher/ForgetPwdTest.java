/*
 * Walks the forgotten-password screen from Login. An unregistered number is refused and the
 * teacher's number gets an SMS code. A wrong code is refused, then the real code, read from the
 * stub, changes the password. Finally a fresh login with the new password has to reach MainTab.
 */
package com.eldelia.teacher;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.eldelia.teacher.view.ForgetPwd;

import org.junit.Test;

public class ForgetPwdTest extends AppTest {
	@Test
	public void resetPassword() {
		Activity login = launch();
		waitFor(() -> login.findViewById(R.id.layLogin).getVisibility() == View.VISIBLE);
		chooseSchool(login);
		login.findViewById(R.id.btnForgetPwd).performClick();
		ForgetPwd forget = next(login, ForgetPwd.class);

		type(forget, R.id.txtPhoneNum, "13800000099");
		forget.findViewById(R.id.tvGetSMSCode).performClick();
		waitForToast("此手机号未注册");
		type(forget, R.id.txtPhoneNum, TEACHER);
		forget.findViewById(R.id.tvGetSMSCode).performClick();
		waitForToast("验证码发送成功");
		String code = server.lastCode(TEACHER);

		// The wrong code is chosen so it can never equal the issued one: 222222 if the stub issued
		// 111111, otherwise 111111.
		type(forget, R.id.txtSMSCode, code.equals("111111") ? "222222" : "111111");
		type(forget, R.id.txtPwdNew, "abc123");
		type(forget, R.id.txtPwdNew2, "abc123");
		forget.findViewById(R.id.btnOK).performClick();
		waitForToast("验证码错误");
		type(forget, R.id.txtSMSCode, code);
		forget.findViewById(R.id.btnOK).performClick();
		waitForToast("修改密码成功");

		// startApp builds a new Login, so reaching MainTab shows the server now accepts the new
		// password.
		forget.findViewById(R.id.btnBack).performClick();
		startApp(TEACHER, "abc123");
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
