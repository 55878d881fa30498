/*
 * Verifies that a student's picture, loaded from the URL the server returns, fills the image view
 * in both the expandable student list and the StudentInfo screen. picture waits for the
 * asynchronous load and checks that the view's tag holds the URL it was loaded from. It then
 * returns the bitmap, so its 48-pixel size can be compared with the server's file.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.eldelia.teacher.model.StudentModel;
import com.eldelia.teacher.view.MainTab;
import com.eldelia.teacher.view.StudentInfo;

import org.junit.Test;

/** A student's picture in StudentList and StudentInfo comes from the URL the server gives. */
public class PictureTest extends AppTest {
	private static Bitmap picture(ImageView view, String url) {
		waitFor(() -> view.getDrawable() != null);
		// The tag records which URL filled the view, which ties the shown bitmap to this student's
		// URL.
		assertEquals(url, view.getTag());
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void studentPictures() {
		MainTab main = startApp();
		main.findViewById(R.id.btnTwo).performClick();
		Activity students = main.getLocalActivityManager().getActivity("tab2");
		ExpandableListView list = students.findViewById(R.id.listStudent);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		String url = ((StudentModel) list.getExpandableListAdapter().getChild(0, 0)).getPic();
		// the server's own picture of student 101: a 48 x 48 PNG
		assertEquals(server.infoUrl().replace("/SerAPK/SchInfo.aspx", "/files/user1_101.png"), url);
		View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		assertEquals(48, picture(row.findViewById(R.id.imgPic), url).getWidth());
		row.findViewById(R.id.tvName).performClick();
		StudentInfo info = next(students, StudentInfo.class);
		assertEquals(48, picture(info.findViewById(R.id.imgPic), url).getHeight());
	}
}
