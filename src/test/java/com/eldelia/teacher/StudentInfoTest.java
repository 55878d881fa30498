/*
 * Opens a student's details from tab 2 while the stub server is stopped, then restarts it and
 * reloads with 刷新. It checks the fields, the dial intent, and that the follow buttons swap while
 * the server's followed group changes with them.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eldelia.teacher.app.ServerIP;
import com.eldelia.teacher.view.StudentInfo;

import org.junit.Test;

import java.net.URI;

import stubs.SchoolServer;

/** StudentInfo from a name on tab 2: 刷新 after a failed load, the details, the dialer, follow and unfollow from the title. */
public class StudentInfoTest extends AppTest {

	@Test
	public void studentInfo() {
		Activity list = StudentListTest.openTab2();
		// opened while the school server is down: 刷新 shows, and loads it once the server is back
		server.stop();
		StudentListTest.row(list, 1, "张小明").findViewById(R.id.tvName).performClick();
		StudentInfo info = next(list, StudentInfo.class);
		StudentListTest.loaded(info);
		// The new server takes the port of ServerIP.SchoolIP, the address the app keeps calling.
		// Assigning it to server lets the later checks use it.
		server = SchoolServer.start(URI.create(ServerIP.SchoolIP).getPort());
		info.findViewById(R.id.btnRefresh).performClick();
		waitFor(() -> text(info, R.id.tvName).length() > 0);
		assertEquals("张小明 13900000101 初一 1班 20240101", text(info, R.id.tvName) + " " + text(info, R.id.tvPhone)
				+ " " + text(info, R.id.tvGrade) + " " + text(info, R.id.tvClass) + " " + text(info, R.id.tvStudentNum));

		info.findViewById(R.id.tvPhone).performClick();
		Intent dial = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:13900000101", dial.getAction() + " " + dial.getData());

		// followed already: unfollow shows, then follow; the list reloaded shows the server's state
		View gz = info.findViewById(R.id.btnGZ), qxgz = info.findViewById(R.id.btnQXGZ);
		assertEquals(View.GONE + " " + View.VISIBLE, gz.getVisibility() + " " + qxgz.getVisibility());
		qxgz.performClick();
		waitForToast("已取消关注");
		assertEquals(View.VISIBLE, gz.getVisibility());
		list.findViewById(R.id.btnRefresh).performClick();
		StudentListTest.loaded(list);
		// substring(0, 11) keeps only the first header and its ';' (5 characters, a space, "[0人]"
		// and ';'), so only the followed count is checked.
		assertEquals("已关注学生 [0人];", StudentListTest.groups(list).substring(0, 11));
		gz.performClick();
		waitForToast("已关注");
		assertEquals(View.VISIBLE, qxgz.getVisibility());
		assertEquals(View.GONE, gz.getVisibility());
	}
}
