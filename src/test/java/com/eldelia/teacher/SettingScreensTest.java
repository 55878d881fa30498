/*
 * Tests the screens Setting opens: the teacher's details with picture upload, the password change,
 * and the school's contact text; native graphics mode gives bitmaps their real sizes. open clicks
 * a button and returns the activity it started, rows draws each data row and collects one view's
 * text, and picture writes a blank JPEG to a path where the app expects a gallery or crop file.
 * The school message tests reuse these static helpers.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.view.ChangePwd;
import com.eldelia.teacher.view.MainTab;
import com.eldelia.teacher.view.OnlineWork;
import com.eldelia.teacher.view.Setting;
import com.eldelia.teacher.view.TeacherInfo;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Setting's screens: the teacher's details, the password and the school's contact text (the black list: SchoolMessageListTest). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingScreensTest extends AppTest {

	/**
	 * next returns the activity that from started, so the click must come first.
	 */
	static <T extends Activity> T open(Activity from, int button, Class<T> type) {
		from.findViewById(button).performClick();
		return next(from, type);
	}

	/** The text of view id in each row the list's adapter draws. */
	static List<String> rows(ListView list, int id) {
		List<String> rows = new ArrayList<>();
		// Footer views sit at the end of the adapter, so counting stops before them; header views
		// are not subtracted.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			rows.add(text(list.getAdapter().getView(i, null, list), id));
		return rows;
	}

	/** A JPEG, as a gallery or a crop leaves it. */
	static File picture(String path, int w, int h) throws Exception {
		File file = new File(path);
		// Parent folders are created first so that a path under a directory that does not exist
		// yet can still be written.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank ARGB bitmap of the given size is compressed at quality 90; only its width
			// and height matter to the checks.
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	static int checked(Activity a, int id) {
		// Index 0 is the left compound drawable, which marks whether a gender option is chosen.
		return shadowOf(((TextView) a.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	static TeacherInfo teacherInfo(Setting setting) {
		TeacherInfo info = open(setting, R.id.btnInfo, TeacherInfo.class);
		// The name is filled in after the server replies, so a non-empty name means the details
		// have loaded.
		waitFor(() -> text(info, R.id.tvName).length() > 0);
		return info;
	}

	@Test
	public void teacherInfo() throws Exception {
		Setting setting = openSetting(startApp());
		TeacherInfo info = teacherInfo(setting);
		assertEquals("王芳", text(info, R.id.tvName));
		assertEquals("班主任", text(info, R.id.tvManager));
		assertEquals("教书育人，认真负责。", text(info, R.id.txtRemark));
		assertEquals(R.drawable.teacherlist_item_ok, checked(info, R.id.tvWoman));

		info.findViewById(R.id.tvMan).performClick();
		((EditText) info.findViewById(R.id.txtRemark)).setText("新学期，新气象。");
		info.findViewById(R.id.btnOK).performClick();
		waitForToast("信息修改成功");

		// the picture: picked in the gallery, then cropped into the file the app names
		info.findViewById(R.id.imgWrite).performClick();
		// Tapping the picture starts a gallery pick for a result, and the chosen file's URI is
		// returned as that result's data.
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		File chosen = picture(info.getCacheDir() + "/gallery/a.jpg", 400, 300);
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
		// The pick result makes the screen start a crop whose EXTRA_OUTPUT names the file it will
		// read; a 120 x 120 JPEG is written there before RESULT_OK is returned, so the upload can
		// proceed.
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		picture(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 120, 120);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		waitForToast("头像修改成功");
		String url = MainApp.appStatus.getUserModel().getUserPic();
		// The stored picture URL begins with the server's files path followed by up, which shows
		// that the upload reached the server.
		assertTrue(url, url.startsWith(server.infoUrl().replace("/SerAPK/SchInfo.aspx", "/files/up")));

		// A new TeacherInfo screen loads from the server again, so its values prove that the
		// earlier save was kept.
		TeacherInfo again = teacherInfo(setting);
		assertEquals(R.drawable.teacherlist_item_ok, checked(again, R.id.tvMan));
		assertEquals("新学期，新气象。", text(again, R.id.txtRemark));
		ImageView pic = again.findViewById(R.id.imgPic);
		waitFor(() -> pic.getDrawable() != null);
		// A width of 120 matches the cropped file, so the picture shown is the new one.
		assertEquals(120, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());
	}

	static void passwords(ChangePwd c, String old, String pwd, String pwd2) {
		((EditText) c.findViewById(R.id.txtPwdOld)).setText(old);
		((EditText) c.findViewById(R.id.txtPwdNew)).setText(pwd);
		((EditText) c.findViewById(R.id.txtPwdNew2)).setText(pwd2);
		c.findViewById(R.id.btnOK).performClick();
	}

	@Test
	public void changePwd() {
		ChangePwd c = open(openSetting(startApp()), R.id.btnChangePwd, ChangePwd.class);
		passwords(c, PASSWORD, "abc789", "abc788");
		waitForToast("两次密码不一致");
		// New passwords that do not match leave the screen open.
		assertFalse(c.isFinishing());
		passwords(c, PASSWORD, "abc789", "abc789");
		waitFor(c::isFinishing);
		waitForToast("修改密码成功");

		// The relaunched app shows the login form filled in with the new saved password; the old
		// password is refused, and the new one logs in to MainTab.
		Activity login = launch();
		waitFor(() -> login.findViewById(R.id.layLogin).getVisibility() == View.VISIBLE);
		assertEquals("abc789", text(login, R.id.txtPwd));
		((EditText) login.findViewById(R.id.txtPwd)).setText(PASSWORD);
		login.findViewById(R.id.btnLogin).performClick();
		waitForToast("用户名或密码错误");
		((EditText) login.findViewById(R.id.txtPwd)).setText("abc789");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(login::isFinishing);
		next(login, MainTab.class);
	}

	@Test
	public void onlineWork() {
		OnlineWork online = open(openSetting(startApp()), R.id.btnOnline, OnlineWork.class);
		waitFor(() -> text(online, R.id.tvText).length() > 0);
		assertEquals("校长：陈建国\n电话：0571-8800 1234\n邮箱：principal@school.local\n办公室：行政楼 301", text(online, R.id.tvText));
	}
}
